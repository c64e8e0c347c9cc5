/*
 * Abstract presenter for the fans screen. It passes a PausableHandler to BasePresenter and
 * declares the two requests the fragment makes: loading a page of fans and setting follow state.
 */
package com.torsanor.app.ui.community.topic.fans;

import com.torsanor.app.ui.BasePresenter;
import com.obvezo.PausableHandler;

public abstract class TopicFansPresenter extends BasePresenter<TopicFansView> {

    public TopicFansPresenter(PausableHandler model) {
        super(model);
    }

    /**
     * 查询话题达人
     */
    public abstract void loadFans(String topicId, int page, int pageSize);

    /*
    * 关注与取消关注
    * */
    public abstract void setFollow(String userId, boolean follow);

}

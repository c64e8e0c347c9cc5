/*
 * Callbacks the topic detail presenter drives. Each load (detail, normal posts, essence posts) and
 * each action (follow, collect, delete) has its own success method and its own error method taking
 * a display message.
 */
package com.torsanor.app.ui.community.topic.detail;

import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.ui.BaseView;

import java.util.List;

public interface TopicDetailView extends BaseView<TopicDetailPresenter> {

    void showNormalError(String message);

    void showNormalPosts(List<TimelineModel> data);

    void showTopicDetail(SocialModel data);

    void showTopicFans(List<AccountUser> data);

    void showDetailError(String message);

    void showTopPosts(List<TimelineModel> data);

    void showEssenceError(String message);

    void showEssencePosts(List<TimelineModel> data);

    void showFollowError(String msg);

    void showCollectError(String message);

    /**
     * Called only after the server confirms, with the state that was requested.
     */
    void setFollowState(boolean isFollowed);

    void setCollectState(boolean isCollected);

    void showDeleteError(String message);

    void onTopicDeleted();

}

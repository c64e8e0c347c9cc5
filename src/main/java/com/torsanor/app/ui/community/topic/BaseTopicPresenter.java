/*
 * Presenter contract over TopicView: load every section for a car brand id, and set a topic's
 * follow state to the given flag.
 */
package com.torsanor.app.ui.community.topic;

import com.torsanor.app.ui.BasePresenter;
import com.obvezo.PausableHandler;

public abstract class BaseTopicPresenter extends BasePresenter<TopicView> {
    public BaseTopicPresenter(PausableHandler handle) {
        super(handle);
    }

    public abstract void loadTopics(String carBrandId);

    public abstract void followTopic(String topicId, boolean follow);
}

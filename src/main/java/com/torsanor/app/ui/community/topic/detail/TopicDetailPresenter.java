/*
 * Declares the operations a topic detail presenter must offer, tied to TopicDetailView through
 * BasePresenter. These cover loading the detail and its paged post lists, following the topic,
 * collecting a post and deleting the topic. The constructor only forwards the PausableHandler.
 */
package com.torsanor.app.ui.community.topic.detail;

import com.torsanor.app.ui.BasePresenter;
import com.obvezo.PausableHandler;

public abstract class TopicDetailPresenter extends BasePresenter<TopicDetailView> {

    public TopicDetailPresenter(PausableHandler handler) {
        super(handler);
    }

    public abstract void loadTopicDetail(String id, String topicId, int p, boolean onlyElite);

    public abstract void loadEssencePosts(String id, String topicId, long essenceId, int p);

    public abstract void followTopic(String topicId, boolean follow);

    public abstract void collectPost(String postId, int postType, boolean collect);

    public abstract void deleteTopic(String topicId);

    public abstract void loadNormalPosts(String carBrandId, String topicId, long l, int p);
}

/*
 * Screen callbacks: showPosts and showTopics receive loaded data, while showError and
 * showLoadError receive a message to display.
 */
package com.torsanor.app.ui.community.post;

import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BaseView;

import java.util.List;
import java.util.Map;

public interface PostView extends BaseView<PostBasePresenter> {
    void showPosts(Map<String, List<SocialModel>> posts);

    void showError(String error);

    void showTopics(List<SocialModel> topics);

    void showLoadError(String msg);
}

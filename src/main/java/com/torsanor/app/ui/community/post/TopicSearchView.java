/*
 * Callbacks through which the search presenter delivers a page of topics or an error message.
 */
package com.torsanor.app.ui.community.post;

import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BaseView;

import java.util.List;

public interface TopicSearchView extends BaseView<TopicSearchPresenter> {

    void showTopics(List<SocialModel> contacts);

    void showError(String error);
}

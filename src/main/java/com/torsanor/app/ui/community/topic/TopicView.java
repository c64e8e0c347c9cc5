/*
 * Contract the presenter uses to push results to the screen: each section (banners, followed
 * topics, hot topics, news, activities) arrives in its own call, alongside refresh, message and
 * error callbacks.
 */
package com.torsanor.app.ui.community.topic;

import com.torsanor.app.bean.Banner;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BaseView;

import java.util.List;

public interface TopicView extends BaseView<BaseTopicPresenter> {

    void showHotTopics(List<SocialModel> data);

    void showNews(List<SocialModel> news);

    void startRefresh(boolean forceClear);

    void showBanners(List<Banner> banners);

    void showActivities(List<SocialModel> activities);

    void showFollowedTopics(List<SocialModel> topics);

    void showMessage(String s);

    void showError(String msg);
}

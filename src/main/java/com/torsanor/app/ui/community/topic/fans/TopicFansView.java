/*
 * Callbacks the presenter uses to report to the fans screen: a loaded page or a load error, and
 * the outcome of a follow change identified by user id.
 */
package com.torsanor.app.ui.community.topic.fans;

import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.BaseView;

import java.util.List;

public interface TopicFansView extends BaseView<TopicFansPresenter> {

    void onLoadError(String msg);

    void onFansLoaded(List<AccountUser> list);

    void onFollowSuccess(String userId, boolean follow);

    void onFollowError(String msg, String userId);
}

/*
 * Callbacks the presenter uses to report a loaded page, a load error, a successful follow change
 * carrying the SocialAction, and a failed follow carrying the message and user id.
 */
package com.torsanor.app.ui.my.adorables;

import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialAction;
import com.torsanor.app.ui.BaseView;

import java.util.List;

public interface AdorablesView extends BaseView<AdorablesPresenter> {

    void onAdorablesLoaded(List<AccountUser> list);

    void onLoadError(String message);

    void onFollowChanged(SocialAction socialAction);

    void onFollowFailed(String message, String userId);
}

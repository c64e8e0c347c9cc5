/*
 * Callback that receives the loaded AccountUser for display.
 */
package com.torsanor.app.ui.community.post;

import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.BaseView;

public interface UserInfoView2  extends BaseView<UserInfoPresenter> {

    void showUserInfo(AccountUser userInfo);
}

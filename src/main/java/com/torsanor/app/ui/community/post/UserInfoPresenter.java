/*
 * Abstract presenter whose implementations load the current user's info for a UserInfoView2.
 */
package com.torsanor.app.ui.community.post;

import com.torsanor.app.ui.BasePresenter;
import com.obvezo.PausableHandler;

public abstract class UserInfoPresenter extends BasePresenter<UserInfoView2> {
    public UserInfoPresenter(PausableHandler model) {
        super(model);
    }

    public abstract void loadUserInfo();
}

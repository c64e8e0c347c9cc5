/*
 * Abstract presenter for the likes list: it passes the PausableHandler to BasePresenter and
 * declares loading one page and toggling a follow.
 */
package com.torsanor.app.ui.my.adorables;

import com.torsanor.app.ui.BasePresenter;
import com.obvezo.PausableHandler;

public abstract class AdorablesPresenter extends BasePresenter<AdorablesView> {

    public AdorablesPresenter(PausableHandler model) {
        super(model);
    }

    public abstract void loadAdorables(AdorablesRequest request);

    /**
     * isFollow is the user's current state, not the desired one.
     */
    public abstract void followUser(String userId, boolean isFollow);

}

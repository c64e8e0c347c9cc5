/*
 * Handles the retry button of the route failure dialog by starting the failed calculation again.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class RetryListener implements OnButtonClickListener {
    private final RouteCalculateListener owner;

    RetryListener(RouteCalculateListener owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view) {
        // Reuses every input stored on the failed listener. The call builds a new listener,
        // because the old one has already removed itself from navi.
        RouteHelper.calculateRouteAndShow(owner.activity, owner.aMap, owner.navi, owner.start,
                owner.end, owner.wayPoints, owner.strategy, owner.callback);
        dialog.dismiss();
    }
}

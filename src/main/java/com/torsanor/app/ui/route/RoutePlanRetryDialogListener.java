/*
 * Retry button for a failed route search to a spot. It closes the dialog and asks the click
 * listener to plan the route again.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class RoutePlanRetryDialogListener
    implements OnButtonClickListener
{

    final RoutePlanListener outer;

    RoutePlanRetryDialogListener(RoutePlanListener routePlanListener)
    {
        super();
        outer = routePlanListener;
    }

    @Override
    public void onButtonClick(DialogPlus dialogPlus, View view)
    {
        dialogPlus.dismiss();
        // Starts a fresh search with a new progress dialog and a new RoutePlanListener.
        outer.outer.planRoute();
    }
}

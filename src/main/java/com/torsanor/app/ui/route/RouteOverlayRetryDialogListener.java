/*
 * Retry button for a failed final-leg drawing. It closes the dialog and runs planRoute again.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class RouteOverlayRetryDialogListener
    implements OnButtonClickListener
{

    final RouteOverlayCallback outer;

    RouteOverlayRetryDialogListener(RouteOverlayCallback callback)
    {
        super();
        outer = callback;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view)
    {
        dialog.dismiss();
        // Restarts from the first route search to the spot, because the stops from stopIndex on
        // were already removed.
        outer.outer.outer.outer.planRoute();
    }
}

/*
 * Retry button for a failed leg-to-spot drawing. It closes the dialog and runs planRoute on the
 * original click listener again.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class RouteCalcRetryDialogListener
    implements OnButtonClickListener
{

    final RouteCalcCallback outer;

    RouteCalcRetryDialogListener(RouteCalcCallback callback)
    {
        super();
        outer = callback;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view)
    {
        dialog.dismiss();
        // Restarts from the first route search to the spot, not only the failed leg, since the
        // stops from stopIndex on were already removed.
        outer.outer.outer.planRoute();
    }
}

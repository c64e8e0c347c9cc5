/*
 * Exit button for a failed final-leg drawing. It closes the dialog, marks the fragment as exit
 * requested, then sends a back press to the hosting activity.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class RouteOverlayExitDialogListener
        implements OnButtonClickListener {

    final RouteOverlayCallback outer;

    RouteOverlayExitDialogListener(RouteOverlayCallback routeOverlayCallback) {
        super();
        outer = routeOverlayCallback;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view) {
        dialog.dismiss();
        NavigationPlugSelectFragment fragment = outer.outer.outer.outer.owner;
        // Set before the back press, so the flag is already true while that press is handled.
        fragment.exitRequested = true;
        outer.outer.outer.outer.owner.getActivity().onBackPressed();
    }
}

/*
 * Exit button for a failed route search to a spot. It closes the dialog, marks the fragment as
 * exit requested, then sends a back press to the hosting activity.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class RoutePlanExitDialogListener
    implements OnButtonClickListener
{

    final RoutePlanListener outer;

    RoutePlanExitDialogListener(RoutePlanListener listener)
    {
        super();
        outer = listener;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view)
    {
        dialog.dismiss();
        NavigationPlugSelectFragment fragment = outer.outer.owner;
        // The flag is set first, so it is already true while the back press is handled.
        fragment.exitRequested = true;
        fragment.getActivity().onBackPressed();
    }
}

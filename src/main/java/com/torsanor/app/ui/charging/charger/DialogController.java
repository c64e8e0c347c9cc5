/*
 * Holds one DialogPlus reference that subclasses assign, and dismisses it only while it is
 * showing, returning whether a dismissal happened; onDismissed is an empty hook that subclasses
 * may override.
 */
package com.torsanor.app.ui.charging.charger;

import com.orhanobut.dialogplus.DialogPlus;

public class DialogController {

    protected DialogPlus dialog;

    protected boolean dismissIfShowing(DialogPlus dialogToDismiss) {
        if (dialogToDismiss != null && dialogToDismiss.isShowing()) {
            dialogToDismiss.dismiss();
            return true;
        }
        return false;
    }

    public boolean dismissDialog() {
        return dismissIfShowing(dialog);
    }

    public void onDismissed() {
    }
}

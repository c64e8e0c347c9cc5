/*
 * Click handler that sets RESULT_OK on the activity hosting a BindPhoneNextFragment and then
 * finishes that activity.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.view.View;

class BindPhoneFinishListener implements View.OnClickListener {

    final BindPhoneNextFragment fragment;

    BindPhoneFinishListener(BindPhoneNextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }
}

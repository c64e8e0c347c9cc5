/*
 * Handles taps on the fail and success buttons of the vehicle verification view. It picks the
 * vehicle, records an analytics event, and asks for confirmation before anything is submitted.
 * Confirming creates a ConfirmCallback, which reads this listener's fragment, dialog, spot and
 * onVerifiedListener fields to submit.
 */
package com.torsanor.app.ui.charging.panel;

import android.view.View;

import com.torsanor.app.R;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.UserVehicleRecord;
import com.torsanor.app.ui.charging.panel.comment.CommentListFragment;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.view.gallery.FancyCoverFlow;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

final class VerifyClickListener implements View.OnClickListener {

    final List records;
    final FancyCoverFlow coverFlow;
    final BaseFragment fragment;
    final DialogPlus dialog;
    final Spot spot;
    final VerifyDialog.OnVerifiedListener onVerifiedListener;

    VerifyClickListener(List records, FancyCoverFlow coverFlow, BaseFragment fragment, DialogPlus dialog, Spot spot, VerifyDialog.OnVerifiedListener onVerifiedListener) {
        this.records = records;
        this.coverFlow = coverFlow;
        this.fragment = fragment;
        this.dialog = dialog;
        this.spot = spot;
        this.onVerifiedListener = onVerifiedListener;
    }

    @Override
    public void onClick(View v) {
        UserVehicleRecord record;
        String message;
        int result;
        // With several vehicles the user picks in the cover flow, so its selected item is used;
        // with one, the cover flow is never shown and the only record is taken.
        record = records.size() > 1 ? (UserVehicleRecord) coverFlow.getSelectedItem() : (UserVehicleRecord) records.get(0);
        // Any view other than the fail button counts as success. Result 0 means failure and 1
        // success, and is passed unchanged to the submission.
        if (v.getId() == R.id.fail) {
            result = 0;
            // The analytics event name differs by whether the fragment is the comment list or
            // another screen.
            if (fragment instanceof CommentListFragment) {
                AnalyticsHelper.onEvent(fragment.getActivity(), "充电验证失败-发表点评");
            } else {
                AnalyticsHelper.onEvent(fragment.getActivity(), "充电验证失败-车主验证");
            }
            message = "确定提交验证结果为充电失败?";
        } else {
            result = 1;
            if (fragment instanceof CommentListFragment) {
                AnalyticsHelper.onEvent(fragment.getActivity(), "充电验证成功-发表点评");
            } else {
                AnalyticsHelper.onEvent(fragment.getActivity(), "充电验证成功-车主验证");
            }
            message = "确定提交验证结果为充电成功?";
        }

        // Cancel only closes the prompt; the verify dialog stays open so the user can choose
        // again.
        MessageDialog.create(fragment.getActivity(), "提示", message, "取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }, "确定", new ConfirmCallback(this, record, result)).show();
    }
}

/*
 * Click handler for a failed post's resend button: it opens ResendDialog with a fixed failure
 * message and hands itself to ResendDialogListener, which reads the adapter, post and holder kept
 * here.
 */
package com.torsanor.app.ui.community.dynamic.category;

import android.view.View;

import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.ui.community.ResendDialog;
import com.torsanor.lib.recyclerview.BaseViewHolder;

class ResendClickListener implements View.OnClickListener {

    final TimelineAdapter adapter;
    final TimelineModel model;
    /**
     * The holder is kept rather than a position, so the row position is read when a dialog item is
     * chosen, not when the row was bound.
     */
    final BaseViewHolder holder;

    ResendClickListener(TimelineAdapter adapter, TimelineModel model, BaseViewHolder holder) {

        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ResendDialog.show(adapter.fragment, new ResendDialogListener(this),
                "您的动态消息发送失败, 请点”再试一次“来重\n新发送此消息");
    }
}

/*
 * Shows the delete confirmation for a topic row. The cancel button only dismisses the dialog, and
 * the confirm button passes this listener to TopicDeleteConfirmListener, which reads the adapter
 * and model from its fields. bindTopic attaches it to the delete control alone, so unlike the
 * article and video listeners it checks no view id.
 */
package com.torsanor.app.ui.my.mainpage;

import android.view.View;

import com.torsanor.app.bean.SocialModel;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class TopicDeleteClickListener implements View.OnClickListener {
    final UserDynamicAdapter adapter;
    final SocialModel model;
    final int position;

    TopicDeleteClickListener(UserDynamicAdapter adapter, SocialModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MessageDialog.create(adapter.activity,
                null,
                "请确认是否删除?",
                "取消",
                new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                },
                "确定",
                new TopicDeleteConfirmListener(this))
                .show();
    }
}

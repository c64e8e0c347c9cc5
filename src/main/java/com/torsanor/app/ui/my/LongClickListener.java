/*
 * Shows a remove-from-blacklist dialog when a user row is long-pressed. The dialog's confirm
 * button hands off to RemoveConfirmListener, which reads this listener's user and adapter.
 */
package com.torsanor.app.ui.my;

import android.view.View;

import com.torsanor.app.bean.AccountUser;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class LongClickListener implements View.OnLongClickListener {
    /**
     * Final, so the confirm and success steps act on the same user the row was bound with.
     */
    final AccountUser user;
    final BlackListAdapter adapter;

    LongClickListener(BlackListAdapter adapter, AccountUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    /**
     * Returns true so the long press is consumed and the row's click listener does not also open
     * the user page.
     */
    @Override
    public boolean onLongClick(View view) {
                MessageDialog.create(// 弹出删除对话框
                        adapter.fragment.getActivity(),
                        null,
                        "移出黑名单",
                        "取消",
                        new OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogPlus dialog, View container) {
                                dialog.dismiss();
                            }
                        },
                        "移出黑名单",
                        new RemoveConfirmListener(this))
                        .show();

        return true;
    }
}

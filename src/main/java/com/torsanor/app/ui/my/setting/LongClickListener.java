/*
 * Opens a confirmation dialog when an address row is long-pressed. Cancel only dismisses the
 * dialog, while delete passes this row's adapter and address to DeleteClickListener. Returning
 * true marks the long press as handled, so the row's normal tap does not also fire and select the
 * address.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;

import com.torsanor.app.ui.my.UserAddress;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class LongClickListener implements View.OnLongClickListener {
    final AddressListAdapter adapter;
    final UserAddress address;

    LongClickListener(AddressListAdapter adapter, UserAddress address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public boolean onLongClick(View view) {
        MessageDialog.create(adapter.fragment.getActivity(), null,
                "您可以选择删除地址", "取消",
                new OnButtonClickListener() {

                    @Override
                    public void onButtonClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                    }
                }, "删除地址",
                new DeleteClickListener(this)).show();
        return true;
    }
}

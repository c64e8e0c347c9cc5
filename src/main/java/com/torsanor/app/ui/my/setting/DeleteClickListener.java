/*
 * Runs when the user confirms deleting an address in the long-press dialog. It closes the dialog
 * and sends a delete request for that address's id on the io scheduler, retrying as
 * HttpUtils.retryOnTimeout decides. The reply is delivered on the address-list fragment's handler
 * to DeleteCallback. Any error only shows a network-error message. The subscription is handed to
 * that fragment.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;

import com.torsanor.app.api.ApiFactory;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;

import rx.schedulers.Schedulers;

class DeleteClickListener implements OnButtonClickListener {

    final LongClickListener longClickListener;
    DeleteClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onButtonClick(DialogPlus dialogPlus, View view) {
        dialogPlus.dismiss();
        Subscription subscription = ApiFactory.createMyApi()
                .deleteAddress(longClickListener.address.getAddressId())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<BaseModel>retryOnTimeout())
                .observeOn(HandlerScheduler.create(longClickListener.adapter.fragment.getHandler()))
                .subscribe(new DeleteCallback(this), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showNetworkError();
                    }
                });
        longClickListener.adapter.fragment.addCallback(subscription);
    }
}

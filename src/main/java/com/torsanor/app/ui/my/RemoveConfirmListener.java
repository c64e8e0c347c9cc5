/*
 * Handles the confirm button of the remove dialog by calling setUserBlocked for the long-pressed
 * user with 0 as the second argument. The reply is handed to RemoveSuccessAction, which reads back
 * through this listener's longClickListener field.
 */
package com.torsanor.app.ui.my;

import android.view.View;

import com.torsanor.app.api.ApiFactory;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;

import rx.schedulers.Schedulers;

class RemoveConfirmListener implements OnButtonClickListener {

    final LongClickListener longClickListener;

    RemoveConfirmListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View container) {
        // The dialog closes right away. The request runs on an io thread, and its result is
        // observed on the fragment's handler.
        dialog.dismiss();
        Subscription subscription = ApiFactory.createMyApi()
                .setUserBlocked(longClickListener.user.getId(), 0)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(longClickListener.adapter.fragment.getHandler()))
                .subscribe(
                        new RemoveSuccessAction(this),
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A network error only shows a toast; the row stays in the list.
                                ToastUtils.showNetworkError();
                            }
                        });
        // Registered with the fragment's subscriptions, like the fragment's own page loads.
        longClickListener.adapter.fragment.addCallback(subscription);
    }
}

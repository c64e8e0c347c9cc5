/*
 * Sends the topic delete once the user confirms, on the same path as the article delete but with
 * the codes 20 and 8. The call runs on the IO scheduler, retries as HttpUtils.retryOnTimeout()
 * decides, and reports on the fragment's handler. There TopicDeleteResponseAction removes the row,
 * or an error shows the network-error toast.
 */
package com.torsanor.app.ui.my.mainpage;

import android.view.View;

import com.torsanor.app.api.ApiFactory;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;

import rx.schedulers.Schedulers;

class TopicDeleteConfirmListener implements OnButtonClickListener {
    final TopicDeleteClickListener clickListener;

    TopicDeleteConfirmListener(TopicDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view) {
        Subscription subscription = ApiFactory.getSocialApi()
                .doSocialAction(clickListener.model.getModelId(), 20, 8)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(clickListener.adapter.fragment.getHandler()))
                .subscribe(new TopicDeleteResponseAction(this), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showNetworkError();
                    }
                });
        // The fragment receives the subscription through addCallback before the dialog closes;
        // nothing waits for the reply.
        clickListener.adapter.fragment.addCallback(subscription);
        dialog.dismiss();
    }
}

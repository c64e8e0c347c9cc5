/*
 * Sends the video delete once the user confirms, with the same codes 2 and 8 that the article
 * delete uses. The call runs on the IO scheduler, retries as HttpUtils.retryOnTimeout() decides,
 * and reports on the fragment's handler. There VideoDeleteResponseAction removes the matching row
 * or shows the server message.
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

class VideoDeleteConfirmListener implements OnButtonClickListener {
    final VideoClickListener clickListener;

    VideoDeleteConfirmListener(VideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view) {
        Subscription subscription = ApiFactory.getSocialApi()
                .doSocialAction(clickListener.model.getModelId(), 2, 8)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(clickListener.adapter.fragment.getHandler()))
                .subscribe(new VideoDeleteResponseAction(this), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showNetworkError();
                    }
                });
        // An error that survives the retries only shows the network-error toast. The subscription
        // is handed to the fragment with addCallback, and the dialog closes without waiting.
        clickListener.adapter.fragment.addCallback(subscription);
        dialog.dismiss();
    }
}

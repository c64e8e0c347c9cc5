package com.torsanor.app.ui.my.message;

import android.view.View;

import com.torsanor.app.api.ApiFactory;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import rx.Subscription;

import rx.schedulers.Schedulers;

class DeleteClickListener implements View.OnClickListener {
    final MessageLongClickListener longClickListener;
    final MessageDialog dialog;

    DeleteClickListener(MessageLongClickListener longClickListener, MessageDialog dialog) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Subscription s = ApiFactory.createMessageApi()
                .hideSession(longClickListener.session.getSessionId())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(longClickListener.adapter.fragment.getHandler()))
                .subscribe(new DeleteSuccessCallback(this), new DeleteErrorCallback(this));
        longClickListener.adapter.fragment.addCallback(s);
    }
}

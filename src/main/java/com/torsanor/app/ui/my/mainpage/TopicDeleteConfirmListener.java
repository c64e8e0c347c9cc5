package com.torsanor.app.ui.my.mainpage;

import android.view.View;

import com.torsanor.app.api.ApiFactory;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.orhanobut.dialogplus.DialogPlus;

import h.j;
import h.l.b_2;

import rx.schedulers.Schedulers;

/**
 * Sends the delete request for this topic's model id with arguments 20 and 8. Articles and videos
 * use 2 and 8.
 */
class TopicDeleteConfirmListener implements OnButtonClickListener {
    final TopicDeleteClickListener clickListener;

    TopicDeleteConfirmListener(TopicDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view) {
        j subscription = ApiFactory.getSocialApi()
                .deleteModel(clickListener.model.getModelId(), 20, 8)
                .b(Schedulers.io())
                .a(HttpUtils.scheduler())
                .a(HandlerScheduler.create(clickListener.adapter.fragment.getHandler()))
                .a(new TopicDeleteResponseAction(this), new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showError();
                    }
                });
        // The subscription is handed to the fragment through addCallback.
        clickListener.adapter.fragment.addCallback(subscription);
        dialog.a();
    }
}

package com.torsanor.app.ui.route;

import android.view.View;

import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Confirm action of the clear-all dialog. It empties the list, then deletes every row of the
 * matching table off the main thread.
 */
class ClearAllClickListener implements View.OnClickListener {
    final SelectAddressAdapter adapter;
    final int addressType;
    final SelectAddressFragment fragment;

    ClearAllClickListener(SelectAddressAdapter.HistoryMoreHolder historyMoreHolder, SelectAddressAdapter adapter, int addressType, SelectAddressFragment fragment) {
        this.adapter = adapter;
        this.addressType = addressType;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The list is emptied before the database delete runs, and history is not reloaded
        // afterwards.
        adapter.clearItems();
        Subscription subscription = Observable.create(new ClearAllOnSubscribe(this))
                .b(Schedulers.io())
                .a(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        //do nothings
                    }
                }, HttpUtils.emptyErrorAction());
        // This subscription is handed to the fragment, which the single-word delete does not do.
        fragment.addSubscription(subscription);
    }
}

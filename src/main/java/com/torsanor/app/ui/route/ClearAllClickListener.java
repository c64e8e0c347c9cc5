package com.torsanor.app.ui.route;

import android.view.View;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Confirm action of the clear-all dialog. It empties the list, then deletes every row of the
 * matching table off the main thread: the route search history for RouteHistorAdapter, the start
 * or destination words for SelectAddressAdapter. The holder argument is not stored.
 */
class ClearAllClickListener implements View.OnClickListener {

    final RouteHistorAdapter adapter;
    final SelectAddressAdapter selectAddressAdapter;
    final int addressType;
    final BaseFragment fragment;

    ClearAllClickListener(RouteHistorAdapter.HistoryMoreHolder holder, RouteHistorAdapter adapter, NavigationRouteFragment fragment) {
        this.adapter = adapter;
        this.selectAddressAdapter = null;
        this.addressType = 0;
        this.fragment = fragment;
    }

    ClearAllClickListener(SelectAddressAdapter.HistoryMoreHolder historyMoreHolder, SelectAddressAdapter adapter, int addressType, SelectAddressFragment fragment) {
        this.adapter = null;
        this.selectAddressAdapter = adapter;
        this.addressType = addressType;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The adapter is emptied before the database delete. Nothing reloads afterwards, so the
        // list stays empty even if the delete fails.
        Observable.OnSubscribe<String> deleteAll;
        if (selectAddressAdapter != null) {
            selectAddressAdapter.clearItems();
            deleteAll = new ClearAllOnSubscribe(this);
        } else {
            adapter.clearItems();
            deleteAll = new ClearAllAction(this);
        }
        Subscription subscription = Observable.create(deleteAll)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String location) {
                    }
                }, HttpUtils.emptyErrorAction());
        fragment.addCallback(subscription);
    }
}

package com.torsanor.app.ui.route;

import android.view.View;

import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Confirm action of the clear-all dialog. The holder argument is not stored.
 */
class ClearAllClickListener implements View.OnClickListener {

    RouteHistorAdapter adapter;
    NavigationRouteFragment fragment;

    ClearAllClickListener(RouteHistorAdapter.HistoryMoreHolder holder, RouteHistorAdapter adapter, NavigationRouteFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The adapter is emptied before the database delete. Nothing reloads afterwards, so the
        // list stays empty even if the delete fails.
        adapter.clearItems();
        Subscription subscription = Observable.create(new ClearAllAction(this))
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

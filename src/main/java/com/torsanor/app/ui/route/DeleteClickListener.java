/*
 * Deletes one route search history entry when its delete icon is tapped. The row leaves the
 * adapter at once, then DeleteRouteAction removes the stored record on the io scheduler.
 * DeleteSuccessAction then reloads the history on the fragment's handler thread so the list
 * matches storage, and errors go to an empty error action.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import com.torsanor.app.bean.RouteSearchHistory;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

class DeleteClickListener implements View.OnClickListener {
    final RouteHistorAdapter adapter;
    final RouteSearchHistory history;
    final NavigationRouteFragment fragment;

    DeleteClickListener(final RouteHistorAdapter.HistoryHolder historyHolder, RouteHistorAdapter adapter, RouteSearchHistory history, NavigationRouteFragment fragment) {
        this.adapter = adapter;
        this.history = history;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        adapter.removeItem(history);

        Observable.create(new DeleteRouteAction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new DeleteSuccessAction(this), HttpUtils.emptyErrorAction());
    }
}

/*
 * Deletes the listener's history record through the DAO session for the adapter's activity, on the
 * io scheduler that DeleteClickListener picks, then emits a single null and completes so that the
 * reload runs.
 */
package com.torsanor.app.ui.route;

import com.torsanor.app.dao.DaoHelper;

import rx.Observable;
import rx.Subscriber;

class DeleteRouteAction implements Observable.OnSubscribe<Void> {

    final DeleteClickListener listener;

    DeleteRouteAction(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        DaoHelper.Instance(listener.adapter.activity)
                .getDaoSession()
                .getRouteSearchHistoryDao()
                .delete(listener.history);
        subscriber.onNext(null);
        subscriber.onCompleted();
    }
}

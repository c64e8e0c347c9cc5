/*
 * Deletes every saved route search history row when subscribed, then emits one null item and
 * completes, or passes any exception to onError; ClearAllClickListener subscribes to it on the io
 * scheduler.
 */
package com.torsanor.app.ui.route;

import com.torsanor.app.dao.DaoHelper;

import rx.Observable;
import rx.Subscriber;

class ClearAllAction implements Observable.OnSubscribe<String> {

    final ClearAllClickListener listener;

    ClearAllAction(ClearAllClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            DaoHelper.Instance(listener.fragment.getActivity()).getDaoSession().getRouteSearchHistoryDao().deleteAll();
            subscriber.onNext(null);
            subscriber.onCompleted();
        }
        catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

/*
 * Deletes the listener's word from the start table when addressType is 1, or from the destination
 * table otherwise, then emits a single null and completes.
 */
package com.torsanor.app.ui.route;

import com.torsanor.app.dao.DaoHelper;

import rx.Observable;
import rx.Subscriber;

class DeleteWordOnSubscribe implements Observable.OnSubscribe<Void> {
    final HistoryDeleteListener listener;

    DeleteWordOnSubscribe(HistoryDeleteListener historyDeleteListener) {
        this.listener = historyDeleteListener;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        if (listener.addressType == 1)
            DaoHelper.Instance(listener.adapter.activity).getDaoSession().getStartWordDao().delete(listener.word);
        else
            DaoHelper.Instance(listener.adapter.activity).getDaoSession().getDestinationWordDao().delete(listener.word);
        // The null item is what fires the subscriber's onNext handler, which runs the follow-up
        // reload.
        subscriber.onNext(null);
        subscriber.onCompleted();
    }
}

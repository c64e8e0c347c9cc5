/*
 * Deletes every saved start or destination word, chosen by the listener's addressType, then emits
 * one null item and completes. Any exception thrown by the lookup or the delete goes to onError
 * instead.
 */
package com.torsanor.app.ui.route;

import com.torsanor.app.dao.DaoHelper;

import rx.Observable;
import rx.Subscriber;

class ClearAllOnSubscribe implements Observable.OnSubscribe<String> {

    final ClearAllClickListener listener;

    ClearAllOnSubscribe(ClearAllClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            // An addressType of 1 selects the start-word table; any other value, including 0,
            // clears the destination table.
            if (listener.addressType == 1)
                DaoHelper.Instance(listener.fragment.getActivity()).getDaoSession().getStartWordDao().deleteAll();
            else
                DaoHelper.Instance(listener.fragment.getActivity()).getDaoSession().getDestinationWordDao().deleteAll();
            subscriber.onNext(null);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}

/*
 * Deletes the listener's word through the word DAO, reaching the DAO session via the adapter's
 * activity. It calls no method on the subscriber. The delete runs on the subscribing thread, which
 * DeleteWordClickListener sets to Schedulers.io().
 */
package com.torsanor.app.ui.charging.search;

import com.torsanor.app.dao.DaoHelper;

import rx.Subscriber;

class DeleteWordSubscribe implements rx.Observable.OnSubscribe<Void> {

    final DeleteWordClickListener listener;

    DeleteWordSubscribe(DeleteWordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        DaoHelper.Instance(listener.adapter.activity).getDaoSession().getWordDao().delete(listener.word);
    }
}

/*
 * Deletes one search-history word through the DAO session. It reaches the word and the adapter's
 * activity through the listener that created it, and it runs on the io thread that the listener
 * subscribes on.
 */
package com.torsanor.app.ui.charging.search;

import com.torsanor.app.dao.DaoHelper;

import rx.Subscriber;

class DeleteWordAction implements rx.Observable.OnSubscribe<Void> {

    final DeleteClickListener listener;

    DeleteWordAction(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        DaoHelper.Instance(listener.adapter.activity).getDaoSession().getWordDao().delete(listener.word);
    }
}

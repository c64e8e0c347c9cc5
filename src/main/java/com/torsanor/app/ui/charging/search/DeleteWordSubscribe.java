package com.torsanor.app.ui.charging.search;

import com.torsanor.app.dao.DaoHelper;

import h.i_2;

/**
 * Deletes the listener's word through the word DAO, reaching the database through the adapter's
 * activity.
 */
class DeleteWordSubscribe implements h.c_2.j<Void> {

    final DeleteWordClickListener listener;

    DeleteWordSubscribe(DeleteWordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(i_2<? super Void> subscriber) {
        DaoHelper.Instance(listener.adapter.activity).getDaoSession().getWordDao().delete(listener.word);
    }
}

package com.torsanor.app.ui.charging.search;

import com.torsanor.app.dao.DaoHelper;

import h.i_2;

/**
 * Deletes the clicked word from the stored history, using the adapter's activity to reach the DAO.
 */
class DeleteWordAction implements h.c_2.j<Void> {

    final DeleteClickListener listener;

    DeleteWordAction(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(i_2<? super Void> subscriber) {
        // Nothing is passed to the subscriber, so no value, completion or error is ever delivered.
        DaoHelper.Instance(listener.adapter.activity).getDaoSession().getWordDao().delete(listener.word);
    }
}

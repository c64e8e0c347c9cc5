/*
 * Handles a tap on a history row's delete icon. The word leaves the adapter's list at once.
 * DeleteWordAction then removes it from the local word table on an io-scheduler thread, and any
 * error goes to the shared empty error action.
 */
package com.torsanor.app.ui.charging.search;

import android.view.View;

import com.torsanor.app.dao.Word;
import com.obvezo.appbase.http.HttpUtils;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

class DeleteClickListener implements View.OnClickListener {

    /**
     * DeleteWordAction reads this word to know which stored entry to delete.
     */
    final Word word;
    /**
     * DeleteWordAction reaches the activity through this adapter to open the DAO session.
     */
    final SearchSpotsHistoryAdapter adapter;

    DeleteClickListener(SearchSpotsHistoryAdapter.HistoryHolder holder, SearchSpotsHistoryAdapter adapter, Word word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        // The list changes before the database delete runs, so the row disappears without waiting
        // on storage.
        adapter.removeItem(word);
        rx.Observable.create(new DeleteWordAction(this)).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                }, HttpUtils.emptyErrorAction());
    }
}

package com.torsanor.app.ui.charging.search;

import android.view.View;

import com.torsanor.app.dao.Word;
import com.obvezo.appbase.http.HttpUtils;

import h.l.b_2;

import rx.schedulers.Schedulers;

/**
 * The holder argument is not stored; only the word and the adapter are kept.
 */
class DeleteClickListener implements View.OnClickListener {

    final Word word;
    final SearchSpotsHistoryAdapter adapter;

    DeleteClickListener(SearchSpotsHistoryAdapter.HistoryHolder holder, SearchSpotsHistoryAdapter adapter, Word word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        // The word leaves the list before the stored row is deleted, so the row vanishes without
        // waiting. The delete is handed to Schedulers.io(), and errors go to
        // HttpUtils.emptyErrorAction().
        adapter.removeItem(word);
        h.c_2.a(new DeleteWordAction(this)).b(Schedulers.io())
                .a(new b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                }, HttpUtils.emptyErrorAction());
    }
}

/*
 * Handles a tap on a history row's delete icon. It removes the word from the adapter at once, then
 * deletes the stored row on an IO thread through DeleteWordSubscribe. Nothing is done with the
 * result, and errors go to HttpUtils.emptyErrorAction().
 */
package com.torsanor.app.ui.charging.search;

import android.view.View;

import com.torsanor.app.dao.Word;
import com.obvezo.appbase.http.HttpUtils;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

class DeleteWordClickListener implements View.OnClickListener {

    final Word word;
    final WordHistoryAdapter adapter;

    DeleteWordClickListener(WordHistoryAdapter.WordHistoryHolder holder, WordHistoryAdapter adapter,
                            Word word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        // The row leaves the list before the database delete starts, so the UI doesn't wait on the
        // IO thread.
        adapter.removeItem(word);
        rx.Observable.create(new DeleteWordSubscribe(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, HttpUtils.emptyErrorAction());
    }


}

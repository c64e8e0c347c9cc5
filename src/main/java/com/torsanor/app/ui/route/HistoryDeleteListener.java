/*
 * Handles a tap on a history row's delete icon. The row is removed from the adapter at once. The
 * word is then deleted from storage on the io scheduler, and the reload runs on the fragment's
 * handler once the delete finishes. Errors go to an empty error action.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import com.torsanor.app.dao.Word;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

class HistoryDeleteListener implements View.OnClickListener {
    final SelectAddressAdapter adapter;
    final Word word;
    final int addressType;
    final SelectAddressFragment fragment;

    HistoryDeleteListener(SelectAddressAdapter.HistoryHolder historyHolder, SelectAddressAdapter adapter, Word word, int addressType, SelectAddressFragment fragment) {
        this.adapter = adapter;
        this.word = word;
        this.addressType = addressType;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Removing the row first updates the list without waiting on the database; the later
        // reload shows the stored data again.
        adapter.removeItem(word);
        Observable.create(new DeleteWordOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new DeleteDoneAction(this), HttpUtils.emptyErrorAction());
    }
}

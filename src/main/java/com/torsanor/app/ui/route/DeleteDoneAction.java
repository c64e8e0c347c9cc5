/*
 * Runs after one history word is deleted and asks the listener's fragment to reload its history
 * list.
 */
package com.torsanor.app.ui.route;

import rx.functions.Action1;

class DeleteDoneAction implements Action1<Void> {

    final HistoryDeleteListener listener;

    DeleteDoneAction(HistoryDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Void aVoid) {
        listener.fragment.loadHistory();
    }
}

/*
 * Runs on the fragment's handler thread after a delete completes and reloads the fragment's search
 * history.
 */
package com.torsanor.app.ui.route;

import rx.functions.Action1;

class DeleteSuccessAction implements Action1<Void> {
    final DeleteClickListener listener;

    DeleteSuccessAction(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Void aVoid) {
        listener.fragment.loadSearchHistory();
    }
}

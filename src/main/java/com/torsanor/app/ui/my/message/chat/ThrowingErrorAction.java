package com.torsanor.app.ui.my.message.chat;

import h.l.b_2;

/**
 * Single shared instance. The argument is cast to Throwable and passed to reportLoadError.
 */
public final class ThrowingErrorAction implements b_2 {
    public static final ThrowingErrorAction INSTANCE = new ThrowingErrorAction();

    private ThrowingErrorAction() {
    }

    @Override
    public final void call(Object throwable) {
        ChatFragment.SpotLoadTransformer.reportLoadError((Throwable) throwable);
        throw null;
    }
}

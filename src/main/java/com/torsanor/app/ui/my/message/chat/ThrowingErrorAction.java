/*
 * Singleton RxJava action that casts its argument to Throwable and passes it to
 * SpotLoadTransformer.reportLoadError.
 */
package com.torsanor.app.ui.my.message.chat;

import rx.functions.Action1;

public final class ThrowingErrorAction implements Action1 {
    public static final ThrowingErrorAction INSTANCE = new ThrowingErrorAction();

    private ThrowingErrorAction() {
    }

    @Override
    public final void call(Object throwable) {
        SpotLoadTransformer.reportLoadError((Throwable) throwable);
        throw null;
    }
}

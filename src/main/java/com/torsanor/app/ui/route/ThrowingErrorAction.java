/*
 * Singleton RxJava error action that casts its argument to Throwable and passes it to
 * PlugSaveOnSubscribe.throwAsAppException. A non-Throwable argument fails the cast.
 */
package com.torsanor.app.ui.route;

public final class ThrowingErrorAction implements rx.functions.Action1 {

    public static final ThrowingErrorAction INSTANCE = new ThrowingErrorAction();

    private ThrowingErrorAction() {
    }

    @Override
    public final void call(Object throwable) {
        Throwable exception = (Throwable) throwable;
        PlugSaveOnSubscribe.throwAsAppException(exception);
    }
}

/*
 * Single shared RxJava error callback that casts each error to Throwable and hands it to
 * SpotInfoFetcher.logError. The private constructor keeps INSTANCE the only object.
 */
package com.torsanor.app.ui.my.site;

import rx.functions.Action1;

public final class ErrorHandler implements Action1 {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    private ErrorHandler() {
    }

    @Override
    public final void call(Object error) {
        SpotInfoFetcher.logError((Throwable) error);
    }
}

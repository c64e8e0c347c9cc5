package com.torsanor.app.transform;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Works for any element type because it changes only the threads, not the items themselves.
 */
public class IoThreadTransformer<T> implements h.c_2.m<T, T> {

    // subscribe on the io scheduler, observe on the main thread
    @Override
    public h.c_2<T> call(h.c_2<T> defaultObservable) {
        return defaultObservable.b(Schedulers.io()).a(AndroidSchedulers.mainThread());
    }
}

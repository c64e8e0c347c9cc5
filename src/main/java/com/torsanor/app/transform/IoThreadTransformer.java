package com.torsanor.app.transform;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Works for any element type because it changes only the threads, not the items themselves.
 */
public class IoThreadTransformer<T> implements Observable.Transformer<T, T> {

    // subscribe on the io scheduler, observe on the main thread
    @Override
    public Observable<T> call(Observable<T> defaultObservable) {
        return defaultObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

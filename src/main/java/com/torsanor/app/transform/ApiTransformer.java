/*
 * Turns a stream of RootBean responses into a stream of their data, subscribed on the io scheduler
 * and observed on the Android main thread; failed responses arrive as ApiException.
 */
package com.torsanor.app.transform;

import com.torsanor.app.bean.RootBean;

import rx.Observable;

public class ApiTransformer<T> implements Observable.Transformer<RootBean<T>, T> {

    // switch threads first, then unwrap the RootBean payload
    @Override
    public Observable<T> call(Observable<RootBean<T>> defaultObservable) {
        return defaultObservable.compose(new IoThreadTransformer<RootBean<T>>())
                .compose(new RootBeanTransformer<T>());
    }
}

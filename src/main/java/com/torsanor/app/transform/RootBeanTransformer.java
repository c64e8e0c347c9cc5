/*
 * Unwraps each RootBean into its payload; a failed response becomes an ApiException built from its
 * message and code.
 */
package com.torsanor.app.transform;

import com.torsanor.app.bean.RootBean;

import rx.Observable;
import rx.functions.Func1;

public class RootBeanTransformer<T> implements Observable.Transformer<RootBean<T>, T> {

    // emits the data on success, an ApiException otherwise
    @Override
    public Observable<T> call(Observable<RootBean<T>> defaultObservable) {
        return defaultObservable.flatMap(new Func1<RootBean<T>, Observable<T>>() {
            @Override
            public Observable<T> call(RootBean<T> rootBean) {
                if (rootBean.isSuccess()) {
                    // A successful response with null data still emits one null item. An error
                    // item ends the stream, so later responses are not delivered.
                    return Observable.just(rootBean.getData());
                } else {
                    return Observable.error(new ApiException(rootBean.getMessage(), rootBean.getCode()));
                }
            }
        });
    }
}

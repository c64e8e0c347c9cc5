package com.torsanor.app.transform;

import com.torsanor.app.bean.RootBean;

/**
 * Turns a stream of RootBean into a stream of its data, so callers only ever see the payload or an
 * error.
 */
public class ApiTransformer<T> implements h.c_2.m<RootBean<T>, T> {

    // switch threads first, then unwrap the RootBean payload
    @Override
    public h.c_2<T> call(h.c_2<RootBean<T>> defaultObservable) {
        return defaultObservable.a(new IoThreadTransformer<RootBean<T>>())
                .a(new RootBeanTransformer<T>());
    }
}

package com.torsanor.app.transform;

import com.torsanor.app.bean.RootBean;

import h.l.o;

public class RootBeanTransformer<T> implements h.c_2.m<RootBean<T>, T> {

    // emits the data on success, an ApiException otherwise
    @Override
    public h.c_2<T> call(h.c_2<RootBean<T>> defaultObservable) {
        return defaultObservable.c(new o<RootBean<T>, h.c_2<T>>() {
            @Override
            public h.c_2<T> call(RootBean<T> rootBean) {
                // Only isSuccess picks the branch, and on success getData is passed on as it is,
                // null included.
                if (rootBean.isSuccess()) {
                    return h.c_2.b(rootBean.getData());
                } else {
                    return h.c_2.a(new ApiException(rootBean.getMessage(), rootBean.getCode()));
                }
            }
        });
    }
}

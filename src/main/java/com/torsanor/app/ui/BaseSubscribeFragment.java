/*
 * Fragment base that subscribes to observables with an observer that does nothing and passes each
 * resulting subscription to addCallback; it reports no page name.
 */
package com.torsanor.app.ui;

import com.obvezo.appbase.app.BaseFragment;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import java.util.ArrayList;

public abstract class BaseSubscribeFragment extends BaseFragment {

    public BaseSubscribeFragment() {
        new ArrayList<>();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    public void subscribe(Observable o) {
        // Items, errors and completion are all ignored here, so callers must do their work in
        // operators such as doOnNext and doOnError before subscribing.
        Subscription s = o.subscribe(new Observer() {
            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
        addCallback(s);
    }
}

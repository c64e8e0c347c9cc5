package com.torsanor.app.ui;

import com.obvezo.PausableHandler;

import h.j;
import h.q.b_2;

public abstract class BasePresenter<T> {

    protected PausableHandler model;
    protected T view;
    private b_2 subscriptions = new b_2();

    public BasePresenter(PausableHandler model) {
        this.model = model;
    }

    public void attachView(T view) {
        this.view = view;
    }


    /**
     * After this the presenter can't be reused: addSubscription or a second detachView would hit
     * the null subscription set.
     */
    public void detachView() {
        view = null;
        model = null;
        subscriptions.c();
        subscriptions = null;
        onDetach();
    }


    protected void addSubscription(j subscription) {
        subscriptions.a(subscription);
    }

    protected abstract void onDetach();
}

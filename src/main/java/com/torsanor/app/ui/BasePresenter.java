/*
 * Holds a presenter's view and model between attachView and detachView, and collects subscriptions
 * so that detaching clears them all before the subclass's onDetach runs.
 */
package com.torsanor.app.ui;

import com.obvezo.PausableHandler;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T> {

    protected PausableHandler model;
    protected T view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(PausableHandler model) {
        this.model = model;
    }

    public void attachView(T view) {
        this.view = view;
    }


    /**
     * Once this runs, view and model are null, so results arriving later find both fields empty.
     */
    public void detachView() {
        view = null;
        model = null;
        subscriptions.clear();
        subscriptions = null;
        onDetach();
    }


    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected abstract void onDetach();
}

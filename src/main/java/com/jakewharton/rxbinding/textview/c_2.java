/*
 * Subscribing on the UI thread sets the view's single editor-action listener to one that wraps
 * each action in an event, asks the predicate, and emits accepted events. Unsubscribing sets the
 * listener to null on the main thread, which clears whatever listener is set at that moment, and a
 * second subscription replaces the first one's listener.
 */
package com.jakewharton.rxbinding.textview;

import android.view.KeyEvent;
import android.widget.TextView;

import rx.Subscriber;
import rx.Observable;
import rx.functions.Func1;

final class c_2 implements Observable.OnSubscribe<TextViewEditorActionEvent> {

	final TextView view;
	final Func1<? super TextViewEditorActionEvent, Boolean> handled;

	c_2(TextView view, Func1<? super TextViewEditorActionEvent, Boolean> handled) {
		this.view = view;
		this.handled = handled;
	}

	@Override
	public void call(final Subscriber<? super TextViewEditorActionEvent> subscriber) {
		com.jakewharton.rxbinding.internal.Preconditions.checkUiThread();

		final TextView.OnEditorActionListener watcher = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				TextViewEditorActionEvent evt = TextViewEditorActionEvent.create(v, actionId, event);
				// Returning true marks the action consumed, so the TextView skips its default
				// handling. Rejected actions return false and are not emitted.
				if (handled.call(evt)) {
					if (!subscriber.isUnsubscribed()) {
						subscriber.onNext(evt);
					}
					return true;
				}
				return false;
			}
		};
		view.setOnEditorActionListener(watcher);

		subscriber.add(new rx.android.MainThreadSubscription() {
			@Override
			protected void onUnsubscribe() {
				view.setOnEditorActionListener(null);
			}
		});
	}
}

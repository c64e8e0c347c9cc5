/*
 * Same flow as c_2 but emits only the raw action id, with no event object built. Subscribing on
 * the UI thread sets a listener that passes each id to the predicate and emits accepted ones. The
 * view holds one such listener, so a later subscription replaces an earlier one, and unsubscribing
 * sets it to null on the main thread.
 */
package com.jakewharton.rxbinding.textview;

import android.view.KeyEvent;
import android.widget.TextView;

import rx.Subscriber;
import rx.Observable;
import rx.functions.Func1;

final class d_2 implements Observable.OnSubscribe<Integer> {

	final TextView view;
	final Func1<? super Integer, Boolean> handled;

	d_2(TextView view, Func1<? super Integer, Boolean> handled) {
		this.view = view;
		this.handled = handled;
	}

	@Override
	public void call(final Subscriber<? super Integer> subscriber) {
		com.jakewharton.rxbinding.internal.Preconditions.checkUiThread();

		final TextView.OnEditorActionListener watcher = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An accepted action is consumed even when the subscriber has unsubscribed, so it never
				// falls through to the default handling.
				if (handled.call(actionId)) {
					if (!subscriber.isUnsubscribed()) {
						subscriber.onNext(actionId);
					}
					return true;
				}
				// A rejected id is not emitted, and the false result lets the view fall back to
				// its default action handling.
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

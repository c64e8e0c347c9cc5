/*
 * Emits a TextView's text on subscription and after each change: a TextWatcher forwards each
 * onTextChanged value while subscribed. Unsubscribing removes exactly that watcher on the main
 * thread, so several subscriptions can coexist.
 */
package com.jakewharton.rxbinding.textview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;

final class e_2 implements Observable.OnSubscribe<CharSequence> {

	final TextView view;

	e_2(TextView view) {
		this.view = view;
	}

	@Override
	public void call(final Subscriber<? super CharSequence> subscriber) {
		com.jakewharton.rxbinding.internal.Preconditions.checkUiThread();

		final TextWatcher watcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				if (!subscriber.isUnsubscribed()) {
					subscriber.onNext(s);
				}
			}
		};
		view.addTextChangedListener(watcher);

		subscriber.add(new rx.android.MainThreadSubscription() {
			@Override
			protected void onUnsubscribe() {
				view.removeTextChangedListener(watcher);
			}
		});

		// Sent after the watcher and its cleanup are in place, so the first value is the current
		// text and no later change is missed.
		subscriber.onNext(view.getText());
	}
}

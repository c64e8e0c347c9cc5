package com.jakewharton.rxbinding.textview;

import android.view.KeyEvent;
import android.widget.TextView;

import h.i_2;
import h.l.o;

final class c_2 implements h.c_2.j<TextViewEditorActionEvent> {

	final TextView view;
	final o<? super TextViewEditorActionEvent, Boolean> handled;

	c_2(TextView view, o<? super TextViewEditorActionEvent, Boolean> handled) {
		this.view = view;
		this.handled = handled;
	}

	@Override
	public void call(final i_2<? super TextViewEditorActionEvent> subscriber) {
		com.jakewharton.rxbinding.a.b_2.a();

		// Only actions accepted by handled are emitted and consumed. Returning false lets the
		// TextView apply its default handling.
		final TextView.OnEditorActionListener watcher = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				TextViewEditorActionEvent evt = TextViewEditorActionEvent.a(v, actionId, event);
				if (handled.call(evt)) {
					if (!subscriber.a()) {
						subscriber.a(evt);
					}
					return true;
				}
				return false;
			}
		};
		view.setOnEditorActionListener(watcher);

		// A TextView keeps a single editor action listener, so teardown clears whatever listener
		// is set at that moment.
		subscriber.a(new rx.android.a_2() {
			@Override
			protected void c() {
				view.setOnEditorActionListener(null);
			}
		});
	}
}

package com.jakewharton.rxbinding.textview;

import android.view.KeyEvent;
import android.widget.TextView;

import h.i_2;
import h.l.o;

final class d_2 implements h.c_2.j<Integer> {

	final TextView view;
	final o<? super Integer, Boolean> handled;

	d_2(TextView view, o<? super Integer, Boolean> handled) {
		this.view = view;
		this.handled = handled;
	}

	@Override
	public void call(final i_2<? super Integer> subscriber) {
		com.jakewharton.rxbinding.a.b_2.a();

		final TextView.OnEditorActionListener watcher = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An accepted action is consumed even when subscriber.a() is true, so it never
				// falls through to the default handling.
				if (handled.call(actionId)) {
					if (!subscriber.a()) {
						subscriber.a(actionId);
					}
					return true;
				}
				return false;
			}
		};
		// This replaces any editor action listener already on the view.
		view.setOnEditorActionListener(watcher);

		subscriber.a(new rx.android.a_2() {
			@Override
			protected void c() {
				view.setOnEditorActionListener(null);
			}
		});
	}
}

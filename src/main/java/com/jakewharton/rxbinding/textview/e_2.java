package com.jakewharton.rxbinding.textview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import h.i_2;

final class e_2 implements h.c_2.j<CharSequence> {

	final TextView view;

	e_2(TextView view) {
		this.view = view;
	}

	@Override
	public void call(final i_2<? super CharSequence> subscriber) {
		com.jakewharton.rxbinding.a.b_2.a();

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
				if (!subscriber.a()) {
					subscriber.a(s);
				}
			}
		};
		// A TextView can hold several text watchers, so teardown removes only this one.
		view.addTextChangedListener(watcher);

		subscriber.a(new rx.android.a_2() {
			@Override
			protected void c() {
				view.removeTextChangedListener(watcher);
			}
		});

		// Emits the current text right after setup, before any edit, so the first value is the
		// initial contents.
		subscriber.a(view.getText());
	}
}

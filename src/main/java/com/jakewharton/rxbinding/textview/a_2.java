/*
 * Static entry points that check their arguments for null and wrap a TextView in Observables that
 * emit editor-action ids, whole editor-action events, or text changes. Each subscription runs the
 * matching OnSubscribe (d_2, c_2 or e_2), which installs its own listener on the view and removes
 * it on unsubscribe.
 */
package com.jakewharton.rxbinding.textview;

import android.widget.TextView;

import rx.Observable;
import rx.functions.Func1;

public final class a_2 {

	/**
	 * Passes the shared predicate Functions.FUNC1_ALWAYS_TRUE as handled, so callers do not
	 * need to supply one.
	 */
	public static Observable<Integer> a(TextView view) {
		com.jakewharton.rxbinding.internal.Preconditions.checkNotNull(view, "view == null");
		return b(view, com.jakewharton.rxbinding.internal.Functions.FUNC1_ALWAYS_TRUE);
	}

	public static Observable<Integer> b(TextView view, Func1<? super Integer, Boolean> handled) {
		com.jakewharton.rxbinding.internal.Preconditions.checkNotNull(view, "view == null");
		com.jakewharton.rxbinding.internal.Preconditions.checkNotNull(handled, "handled == null");
		return Observable.create(new d_2(view, handled));
	}

	/**
	 * The predicate decides both whether an event is emitted and whether the listener reports the
	 * action as consumed to the TextView.
	 */
	public static Observable<TextViewEditorActionEvent> a(TextView view, Func1<? super TextViewEditorActionEvent, Boolean> handled) {
		com.jakewharton.rxbinding.internal.Preconditions.checkNotNull(view, "view == null");
		com.jakewharton.rxbinding.internal.Preconditions.checkNotNull(handled, "handled == null");
		return Observable.create(new c_2(view, handled));
	}

	/**
	 * The Observable emits the current text at once on subscription, then once per change.
	 */
	public static Observable<CharSequence> b(TextView view) {
		com.jakewharton.rxbinding.internal.Preconditions.checkNotNull(view, "view == null");
		return Observable.create(new e_2(view));
	}
}

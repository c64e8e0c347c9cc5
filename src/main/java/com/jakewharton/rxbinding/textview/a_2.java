package com.jakewharton.rxbinding.textview;

import android.widget.TextView;

import h.l.o;

public final class a_2 {

	/**
	 * Passes the shared predicate com.jakewharton.rxbinding.a.a_2.b as handled, so callers do not
	 * need to supply one.
	 */
	public static h.c_2<Integer> a(TextView view) {
		com.jakewharton.rxbinding.a.b_2.a(view, "view == null");
		return b(view, com.jakewharton.rxbinding.a.a_2.b);
	}

	public static h.c_2<Integer> b(TextView view, o<? super Integer, Boolean> handled) {
		com.jakewharton.rxbinding.a.b_2.a(view, "view == null");
		com.jakewharton.rxbinding.a.b_2.a(handled, "handled == null");
		return h.c_2.a(new d_2(view, handled));
	}

	/**
	 * This follows the same contract as b, but each event carries the view, the action id and the
	 * key event.
	 */
	public static h.c_2<TextViewEditorActionEvent> a(TextView view, o<? super TextViewEditorActionEvent, Boolean> handled) {
		com.jakewharton.rxbinding.a.b_2.a(view, "view == null");
		com.jakewharton.rxbinding.a.b_2.a(handled, "handled == null");
		return h.c_2.a(new c_2(view, handled));
	}

	public static h.c_2<CharSequence> b(TextView view) {
		com.jakewharton.rxbinding.a.b_2.a(view, "view == null");
		return h.c_2.a(new e_2(view));
	}
}

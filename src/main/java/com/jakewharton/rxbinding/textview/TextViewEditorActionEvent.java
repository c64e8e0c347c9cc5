/*
 * Immutable value for one editor action on a TextView: the view, the action id and a KeyEvent that
 * may be null, built only through create. Equality compares the view by identity, the id by value
 * and the key event with null-aware equals, and hashCode mixes the same three parts, so equal
 * events hash alike.
 */
package com.jakewharton.rxbinding.textview;

import android.view.KeyEvent;
import android.widget.TextView;

public final class TextViewEditorActionEvent extends com.jakewharton.rxbinding.view.ViewEvent<TextView> {

	private final int actionId;
	private final KeyEvent keyEvent;

	public static TextViewEditorActionEvent create(TextView view, int actionId, KeyEvent keyEvent) {
		return new TextViewEditorActionEvent(view, actionId, keyEvent);
	}

	private TextViewEditorActionEvent(TextView view, int actionId, KeyEvent keyEvent) {
		super(view);
		this.actionId = actionId;
		this.keyEvent = keyEvent;
	}

	public int actionId() {
		return actionId;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;

		if (!(o instanceof TextViewEditorActionEvent))
			return false;

		TextViewEditorActionEvent other = (TextViewEditorActionEvent) o;
		return other.view() == view()
				&& other.actionId == actionId
				&& (other.keyEvent == null ? keyEvent == null : other.keyEvent.equals(keyEvent));
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 37 * result + view().hashCode();
		result = 37 * result + actionId;
		// A null key event adds 0, matching equals, which treats two null key events as equal.
		result = 37 * result + (keyEvent == null ? 0 : keyEvent.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "TextViewEditorActionEvent{" +
				"view=" + view() +
				", actionId=" + actionId +
				", keyEvent=" + keyEvent +
				'}';
	}
}

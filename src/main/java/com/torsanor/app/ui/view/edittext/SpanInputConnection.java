/*
 * Wraps the keyboard connection that PostEditText creates. Both text-entry methods read the
 * selection from the view's text, delete a non-empty range and then pass the call on. Typing over
 * a span that snapping or the delete filter selected therefore replaces the whole span.
 */
package com.torsanor.app.ui.view.edittext;

import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * An InputConnection that deletes the current non-empty selection
 * before committing or composing new text.
 */
class SpanInputConnection extends InputConnectionWrapper {

    private final PostEditText editText;

    SpanInputConnection(PostEditText editText, InputConnection target, boolean mutable) {
        super(target, mutable);
        this.editText = editText;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        Editable content = editText.getEditableText();
        int selStart = Selection.getSelectionStart(content);
        int selEnd = Selection.getSelectionEnd(content);
        // Either end may be -1 when nothing is selected, and the ends may be reversed; min and max
        // keep the range ordered, so a selection from 7 back to 3 deletes 3..7.
        if (selStart != -1 && selEnd != -1 && selStart != selEnd) {
            editText.getText().delete(Math.min(selStart, selEnd), Math.max(selStart, selEnd));
        }
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        Editable content = editText.getEditableText();
        int selStart = Selection.getSelectionStart(content);
        int selEnd = Selection.getSelectionEnd(content);
        // Composing text gets the same check, so keyboards that compose before committing also
        // replace the selection.
        if (selStart != -1 && selEnd != -1 && selStart != selEnd) {
            editText.getText().delete(Math.min(selStart, selEnd), Math.max(selStart, selEnd));
        }
        return super.setComposingText(text, newCursorPosition);
    }

}

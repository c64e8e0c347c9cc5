/*
 * Turns a backspace into a clickable span into a selection of that whole span. When a deletion
 * happens with no range selected and a span covers the deleted end, the filter selects the span
 * and returns the removed text, so nothing is deleted. The next backspace finds a selection, the
 * filter returns null, and the span goes in one step.
 */
package com.torsanor.app.ui.view.edittext;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import com.obvezo.utils.span.URLSpan;

class SpanDeleteFilter implements InputFilter {
    /**
     * Set through PostEditText.setDelete. When false, a span whose text contains "#" is never
     * selected, so each backspace into it stays cancelled.
     */
    private boolean allowDelete = true;

    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        int selectionStart = Selection.getSelectionStart(dest);
        int selectionEnd = Selection.getSelectionEnd(dest);
        if ((selectionStart == -1 || selectionEnd == -1 || selectionStart == selectionEnd)
                && TextUtils.isEmpty(source)) {
            ClickableSpan[] spans = dest
                    .getSpans(dstart, dend, ClickableSpan.class);
            if (spans != null && spans.length != 0
                    && dest instanceof Spannable) {
                ClickableSpan candidate = null;
                for (ClickableSpan span : spans) {
                    // The candidate is the span that contains the deletion(范围包含删除范围)
                    if (dest.getSpanEnd(span) >= dend
                            && dest.getSpanStart(span) <= dend) {
                        candidate = span;
                        break;
                    }
                }
                if (candidate != null) {
                    int spanStart = dest.getSpanStart(candidate);
                    int spanEnd = dest.getSpanEnd(candidate);

                    if (allowDelete || !((URLSpan) candidate).getText().contains("#")) {
                        Selection.setSelection((Spannable) dest, spanStart, spanEnd);
                    }
                    return dest.subSequence(dstart, dend);
                }
            }
        }
        return null;
    }
}

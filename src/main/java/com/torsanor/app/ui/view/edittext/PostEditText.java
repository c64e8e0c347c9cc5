/*
 * An EditText that treats each clickable span as one unit. On most devices a SpanDeleteFilter
 * turns a backspace into a span into a selection of the whole span, and onSelectionChanged snaps a
 * cursor inside a span to its nearer edge. SpanInputConnection then replaces a selected span when
 * the keyboard types. On devices matched by isQikuDevice no filter is installed, and onKey does
 * the span selection instead.
 */
package com.torsanor.app.ui.view.edittext;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.obvezo.utils.span.URLSpan;

public class PostEditText extends EditText implements View.OnKeyListener {

    /**
     * When false, deletes that would remove a span whose text contains "#" are blocked.
     */
    private boolean allowDelete = true;
    /**
     * Null on devices matched by isQikuDevice, so setDelete checks it before use.
     */
    private SpanDeleteFilter spanFilter;

    public PostEditText(Context context) {
        this(context, null);
    }

    public PostEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Returns the first span of the type that touches offset, including one that starts or ends
     * exactly there, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSpan(Spanned spanned, int offset, Class<T> clazz) {
        Object[] spans = spanned.getSpans(offset, offset, clazz);
        if (spans.length > 0) {
            return (T) spans[0];
        } else {
            return null;
        }
    }

    private boolean isQikuDevice() {
        return "QiKU".equals(android.os.Build.MANUFACTURER);
    }

    /**
     * Every constructor ends here, so the filter and the key listener are set up however the view
     * is created.
     */
    private void initialize() {
        if (!isQikuDevice()) {
            spanFilter = new SpanDeleteFilter();
            addInputFilter(spanFilter);
        }
        setOnKeyListener(this);
    }

    public PostEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PostEditText(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new SpanInputConnection(this, super.onCreateInputConnection(outAttrs), false);
    }

    /**
     * Appends after the filters already set, such as a length limit, so those keep running first.
     */
    public void addInputFilter(InputFilter inputFilter) {
        InputFilter[] inputFilters = getFilters();
        InputFilter[] result = new InputFilter[inputFilters.length + 1];
        System.arraycopy(inputFilters, 0, result, 0, inputFilters.length);
        result[inputFilters.length] = inputFilter;
        setFilters(result);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (isQikuDevice()) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                int selectionStart = getSelectionStart();
                int selectionEnd = getSelectionEnd();
                // With a range selected, the first URLSpan whose text occurs in the selection
                // decides. A protected span consumes the key; otherwise the span is removed and
                // the default delete clears the plain text.
                if (selectionStart != selectionEnd) {
                    String selectionString = getText().toString().substring(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
                    URLSpan selectSpan = null;
                    for (URLSpan urlSpan : getURLSpans()) {
                        if (selectionString.contains(urlSpan.getText())) {
                            selectSpan = urlSpan;
                            break;
                        }
                    }
                    if (selectSpan != null) {
                        if (selectSpan.getText().contains("#") && !allowDelete) {
                            return true;
                        }
                        getText().removeSpan(selectSpan);
                    }
                    return false;
                }
                URLSpan[] urlSpans = getURLSpans();
                int count = 0;
                for (URLSpan urlSpan : urlSpans) {
                    String spanHref = urlSpan.getText();
                    // Each search starts at the end of the previous match, so repeated identical
                    // texts map to successive occurrences.
                    final int start = getText().toString().indexOf(spanHref, count);
                    final int end = start + spanHref.length();
                    // A cursor inside a match or at either end of it, but not at 0, selects the
                    // whole match. Returning false then lets the default delete remove it in one
                    // keypress: in "a #tag b" with the cursor at 6, the range 2..6 is selected and
                    // deleted.
                    if (start != -1 && selectionStart != 0 && selectionStart >= start && selectionStart <= end) {
                        if (spanHref.contains("#") && !allowDelete) {
                            return true;
                        }
                        Selection.setSelection(getText(), start, end);
                        return false;
                    }
                    count = end;
                }
                return false;
            }
        } else {
            // Collapsed-cursor deletes are left to the filter here; this only blocks deleting a
            // range that contains a protected span's text.
            if (!allowDelete && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                int selectionStart = getSelectionStart();
                int selectionEnd = getSelectionEnd();
                if (selectionStart != selectionEnd) {
                    String selectionString = getText().toString().substring(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
                    for (URLSpan urlSpan : getURLSpans()) {
                        if (selectionString.contains(urlSpan.getText()) && urlSpan.getText().contains("#")) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the masked action equals ACTION_DOWN, the parent is asked not to intercept the rest of
        // this gesture.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
        if (spanFilter != null) {
            spanFilter.setAllowDelete(allowDelete);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        int[] selection = snapSelection(selStart, selEnd);
        if (selection[0] != selStart || selection[1] != selEnd) {
            // This re-enters the method with edge offsets, which snap to themselves, so the
            // snapping stops after one pass.
            Selection.setSelection(this.getText(), selection[0], selection[1]);
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    private int[] snapSelection(int start, int end) {
        int[] selection = new int[2];
        // A collapsed cursor stays collapsed, while each end of a range snaps on its own.
        if (start == end) {
            selection[0] = selection[1] = snapOffset(start);
        } else {
            selection[0] = snapOffset(start);
            selection[1] = snapOffset(end);
        }
        return selection;
    }


    // Moves an offset inside a clickable span to the nearer edge of that span.
    private int snapOffset(int offset) {
        ClickableSpan span = getSpan(getText(), offset, ClickableSpan.class);
        if (span != null) {
            int spanStart = getText().getSpanStart(span);
            int spanEnd = getText().getSpanEnd(span);

            // For a span over 3..7, offset 4 goes to 3, 6 goes to 7, and 5 (equal distance) goes
            // to 3. Offsets 3 and 7 are left alone.
            if (offset > spanStart && offset < spanEnd) {
                int distToStart = offset - spanStart;
                int distToEnd = spanEnd - offset;
                if (distToStart > distToEnd) {
                    offset = spanEnd;
                } else {
                    offset = spanStart;
                }
            }
        }
        return offset;
    }

    private URLSpan[] getURLSpans() {
        return getText().getSpans(0, getText().length(), URLSpan.class);
    }
}

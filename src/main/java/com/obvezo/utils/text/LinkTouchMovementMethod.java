/*
 * Tracks one touched LinkSpan between ACTION_DOWN and ACTION_UP. It marks the span pressed and
 * selects its range, then on release picks a click or a long click by how long the touch lasted.
 * Any move off the span, or a cancel, releases it with no click. Returning false when no link is
 * under the finger leaves the event to the TextView.
 */
package com.obvezo.utils.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Link handling for TextViews: the touched {@link LinkSpan} is drawn pressed, a tap clicks it and
 * a long press goes to its long-click listener when it has one. Touches outside links are left to
 * the TextView, so the row around it still gets clicks.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    /**
     * Created on the first call and never replaced; every TextView using it shares the same
     * pressedSpan and downTime.
     */
    private static LinkTouchMovementMethod instance;

    /**
     * Non-null only from an ACTION_DOWN on a link until release, which is the state the later
     * events check.
     */
    private LinkSpan pressedSpan;
    private long downTime;

    protected LinkTouchMovementMethod() {
    }

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = findSpan(widget, buffer, event);
                if (pressedSpan == null) {
                    Selection.removeSelection(buffer);
                    // Returning false leaves the touch to the TextView, so the row around it can
                    // still take the click.
                    return false;
                }
                downTime = event.getEventTime();
                pressedSpan.setPressed(true);
                // Selecting the span's range shows which link is being pressed.
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                widget.invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving onto other text or another link releases the span, so the following
                // ACTION_UP finds nothing and no click fires.
                if (pressedSpan != null && findSpan(widget, buffer, event) != pressedSpan) {
                    release(widget, buffer);
                }
                return pressedSpan != null;
            case MotionEvent.ACTION_UP:
                if (pressedSpan == null) {
                    return false;
                }
                // Kept in a local because release sets the field to null before the click is sent.
                LinkSpan span = pressedSpan;
                release(widget, buffer);
                // Measured only on release, so a long click fires when the finger lifts, not when
                // the timeout passes. If the timeout were 500 ms, holding 600 ms counts as long.
                boolean longPress = event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout();
                // A long press on a span with no long-click listener still counts as a normal
                // click.
                if (longPress && span.getOnLongClickListener() != null) {
                    span.getOnLongClickListener().onLongClick(widget);
                } else {
                    span.onClick(widget);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pressedSpan != null) {
                    release(widget, buffer);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void release(TextView widget, Spannable buffer) {
        pressedSpan.setPressed(false);
        pressedSpan = null;
        Selection.removeSelection(buffer);
        widget.invalidate();
    }

    private static LinkSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns view coordinates into layout coordinates by removing padding and adding the scroll
        // offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal clamps to the nearest character, so touches in the blank space
        // past a line's end are rejected here first.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        LinkSpan[] spans = buffer.getSpans(offset, offset, LinkSpan.class);
        // Where spans overlap at the offset, the first one getSpans returns is used.
        return spans.length > 0 ? spans[0] : null;
    }
}

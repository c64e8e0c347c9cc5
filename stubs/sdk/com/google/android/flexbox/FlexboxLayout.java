// Working replacement for Google's FlexboxLayout (flexbox not served): a wrapping row layout.
package com.google.android.flexbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torsanor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement for Google's FlexboxLayout (flexbox not served): lays its children out in a
 * row and, with flexWrap="wrap", starts a new line when the next child does not fit. Lines are
 * placed one under the other; justifyContent spreads the children along each line.
 */
public class FlexboxLayout extends ViewGroup {
    private static final int FLEX_WRAP_NOWRAP = 0;
    private static final int FLEX_WRAP_WRAP = 1;

    private static final int JUSTIFY_CONTENT_FLEX_START = 0;
    private static final int JUSTIFY_CONTENT_FLEX_END = 1;
    private static final int JUSTIFY_CONTENT_CENTER = 2;
    private static final int JUSTIFY_CONTENT_SPACE_BETWEEN = 3;
    private static final int JUSTIFY_CONTENT_SPACE_AROUND = 4;

    private final int flexWrap;
    private final int justifyContent;
    /** Child indexes where each line starts, from the last measure pass. */
    private final List<Integer> lineStarts = new ArrayList<>();

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexboxLayout, defStyleAttr, 0);
        // Only flexWrap and justifyContent are read. The library's FlexboxLayout also honours
        // flexDirection, alignItems and alignContent, but here children always run left to right
        // and sit at the top of their line. Any flexWrap value other than wrap keeps every child
        // on one line.
        flexWrap = a.getInt(R.styleable.FlexboxLayout_flexWrap, FLEX_WRAP_NOWRAP);
        justifyContent = a.getInt(R.styleable.FlexboxLayout_justifyContent, JUSTIFY_CONTENT_FLEX_START);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        lineStarts.clear();
        int lineWidth = 0, lineHeight = 0, totalHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // When not wrapping, the library shrinks overflowing children, because flexShrink
            // defaults to 1. Here they keep their measured widths, and the line runs past the
            // available width.
            if (lineStarts.isEmpty() || (flexWrap == FLEX_WRAP_WRAP && lineWidth > 0 && lineWidth + w > maxLineWidth)) {
                totalHeight += lineHeight;
                lineStarts.add(i);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            widest = Math.max(widest, lineWidth);
        }
        totalHeight += lineHeight;
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int line = 0; line < lineStarts.size(); line++) {
            int start = lineStarts.get(line);
            int end = line + 1 < lineStarts.size() ? lineStarts.get(line + 1) : getChildCount();
            int used = 0, count = 0, lineHeight = 0;
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                used += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                count++;
            }
            int free = Math.max(0, available - used);
            float x = getPaddingLeft();
            float gap = 0;
            switch (justifyContent) {
                case JUSTIFY_CONTENT_FLEX_END:
                    x += free;
                    break;
                case JUSTIFY_CONTENT_CENTER:
                    x += free / 2f;
                    break;
                case JUSTIFY_CONTENT_SPACE_BETWEEN:
                    gap = count > 1 ? free / (float) (count - 1) : 0;
                    break;
                case JUSTIFY_CONTENT_SPACE_AROUND:
                    gap = count > 0 ? free / (float) count : 0;
                    x += gap / 2;
                    break;
                default:
                    break;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int left = Math.round(x) + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + gap;
            }
            top += lineHeight;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Only the size and the margins are read. The library's LayoutParams also reads layout_order,
     * layout_flexGrow, layout_flexShrink, layout_alignSelf and layout_flexBasisPercent, which this
     * stub ignores.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}

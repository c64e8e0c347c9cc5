/*
 * When intercept is set, takes over every gesture at its first event, so children never get
 * touches but the view can still scroll.
 */
package com.obvezo.appbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that can take every touch for itself, so its children get none (e.g. a form shown
 * read-only) while it still scrolls.
 */
public class TouchableScrollView extends ScrollView {

    /**
     * False by default, so touches reach the children as in a plain ScrollView.
     */
    private boolean intercept;

    public TouchableScrollView(Context context) {
        super(context);
    }

    public TouchableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept) {
            // super still runs, so ScrollView keeps its gesture tracking up to date. Returning
            // true then sends the rest of the gesture to its own onTouchEvent.
            super.onInterceptTouchEvent(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * A TextView styled as an outlined label: every constructor sets 5 dp horizontal and 1 dp vertical
 * padding, and each setTextColor(int) call also gives it a rectangular background outlined with a
 * 1 px stroke in that same color.
 */
package com.obvezo.appbase.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvezo.utils.KeyboardUtils;

public class LabelTextView extends TextView {
    public LabelTextView(Context context) {
        super(context);
        applyPadding();
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPadding();
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyPadding();
    }

    @TargetApi(21)
    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyPadding();
    }

    private void applyPadding() {
        int dp5px = KeyboardUtils.dpToPx(getContext(), 5f);
        int dp1px = KeyboardUtils.dpToPx(getContext(), 1f);
        setPadding(dp5px, dp1px, dp5px, dp1px);
    }

    @Override
    public void setTextColor(int color) {
        GradientDrawable background = new GradientDrawable();
        // The stroke width is in pixels, so the border stays 1 px on any screen density.
        background.setStroke(1, color);
        background.setShape(GradientDrawable.RECTANGLE);
        // From Jelly Bean on, setBackground is used; on older versions, setBackgroundDrawable is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(background);
        } else {
            setBackgroundDrawable(background);
        }
        super.setTextColor(color);
    }
}

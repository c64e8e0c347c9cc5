// Working replacement for SpinKit's SpinKitView (SpinKit not served).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.torsanor.app.R;

/**
 * Working replacement for SpinKit's SpinKitView (SpinKit not served): an indeterminate progress
 * bar drawn by an animated sprite. Styles: ThreeBounce (the default here) and Pulse.
 */
public class SpinKitView extends ProgressBar {
    private static final int STYLE_PULSE = 4;
    private static final int STYLE_THREE_BOUNCE = 6;

    private final Sprite sprite;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinKitView, defStyleAttr, 0);
        int style = a.getInt(R.styleable.SpinKitView_SpinKit_Style, STYLE_THREE_BOUNCE);
        int color = a.getColor(R.styleable.SpinKitView_SpinKit_Color, 0xffffffff);
        a.recycle();
        sprite = style == STYLE_PULSE ? new Pulse() : new ThreeBounce();
        sprite.setColor(color);
        setIndeterminate(true);
        setIndeterminateDrawable(sprite);
    }
}

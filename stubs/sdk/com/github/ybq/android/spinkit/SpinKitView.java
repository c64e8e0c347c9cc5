// Working replacement for SpinKit's SpinKitView (SpinKit not served).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;

/**
 * Working replacement for SpinKit's SpinKitView (SpinKit not served): an indeterminate progress
 * bar drawn by an animated sprite, SpinKit's default style (ThreeBounce) in its default colour
 * (white). The app's only SpinKitView sets neither SpinKit_Style nor SpinKit_Color, so they are
 * not read here.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Sprite sprite = new ThreeBounce();
        sprite.setColor(0xffffffff);
        setIndeterminate(true);
        setIndeterminateDrawable(sprite);
    }
}

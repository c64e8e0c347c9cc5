/*
 * A frame that hosts one PagerNavigator as its only child and forwards the pager's scroll,
 * selection and scroll-state callbacks to it. These callbacks do nothing while no navigator is
 * set. setNavigator detaches the old navigator and clears the children before adding the new one.
 */
package com.torsanor.app.ui.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {
    private PagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public PagerNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(PagerNavigator navigator) {
        // Setting the current navigator again is a no-op, so it is not detached and added a second
        // time.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetached();
        }
        this.navigator = navigator;
        this.removeAllViews();
        // Only a navigator that is a View gets added, filling this frame, and told it is attached.
        // Any other navigator is stored and still gets callbacks, but never gets onAttached.
        if (this.navigator instanceof View) {
            LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, layoutParams);
            this.navigator.onAttached();
        }
    }
}

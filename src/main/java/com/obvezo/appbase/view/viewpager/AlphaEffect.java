/*
 * Linear alpha fade for one page, driven by PageAnimator: progress 0 gives fromAlpha and progress
 * 1 gives toAlpha, so fading from 1 to 0 sets 0.75 at progress 0.25.
 */
package com.obvezo.appbase.view.viewpager;

import android.view.View;

/**
 * Fades the view from one alpha to another while the pager leaves the page.
 */
public class AlphaEffect extends PageAnimator.Effect {

    private final float fromAlpha;
    private final float toAlpha;

    public AlphaEffect(int page, float fromAlpha, float toAlpha) {
        super(page);
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    protected void apply(View view, float progress) {
        view.setAlpha(fromAlpha + (toAlpha - fromAlpha) * progress);
    }
}

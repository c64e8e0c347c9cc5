/*
 * Linear translation effect for one page under PageAnimator. The int endpoints are blended by the
 * float progress, so fromX 0 and toX 200 at progress 0.25 give a translationX of 50.
 */
package com.obvezo.appbase.view.viewpager;

import android.view.View;

/**
 * Moves the view from one translation to another (in pixels) while the pager leaves the page.
 */
public class PlugClusterer extends PageAnimator.Effect {

    private final int fromX;
    private final int toX;
    private final int fromY;
    private final int toY;

    public PlugClusterer(int page, int fromX, int toX, int fromY, int toY) {
        super(page);
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    protected void apply(View view, float progress) {
        view.setTranslationX(fromX + (toX - fromX) * progress);
        view.setTranslationY(fromY + (toY - fromY) * progress);
    }
}

/*
 * Extends ViewPager with a list of PageAnimators, which a page-change listener added in the
 * constructor feeds with every scroll position and offset. Animators can be added at any time,
 * since the listener reads the list on each event. setup applies the current page at offset 0 so
 * views start in place before any scroll.
 */
package com.obvezo.appbase.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager that drives {@link PageAnimator}s with its scroll position, so views laid over the
 * pages move and fade as the user swipes.
 */
public class SCViewPager extends ViewPager {

    private final List<PageAnimator> animators = new ArrayList<>();

    public SCViewPager(Context context) {
        this(context, null);
    }

    public SCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (PageAnimator animator : animators) {
                    animator.onPageScrolled(position, positionOffset);
                }
            }
        });
    }

    public void addViewAnimator(PageAnimator animator) {
        animators.add(animator);
    }

    /**
     * Puts every animated view in its place for the current page; call once the animators are
     * added.
     */
    public void setup() {
        for (PageAnimator animator : animators) {
            // Without this call, views keep their layout values until the first scroll event
            // arrives.
            animator.onPageScrolled(getCurrentItem(), 0f);
        }
    }
}

/*
 * Declares the callbacks an under-title mark needs: the three pager page-change events, plus
 * onPositionDataProvide, which hands it the title bounds it positions itself against.
 */
package com.torsanor.app.ui.view.indicator;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark drawn under the titles. positions holds each title's bounds inside the navigator.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<Rect> positions);
}

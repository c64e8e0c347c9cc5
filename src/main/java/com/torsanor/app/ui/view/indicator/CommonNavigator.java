/*
 * Builds a row of title views and one indicator from a NavigatorAdapter and moves them as a pager
 * scrolls. init tears down and rebuilds all child views; it runs when attached, when a new adapter
 * is set while attached and whenever the adapter reports a change. onLayout records each title's
 * bounds and hands them to the indicator, and onPageScrolled uses the same bounds to keep the
 * scroll row centred on the moving page. currentIndex survives rebuilds and is clamped to the new
 * title count.
 */
package com.torsanor.app.ui.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a NavigatorAdapter with the adapter's indicator drawn over them. The row
 * scrolls horizontally unless adjust mode is on, in which case it stays fixed to the view width.
 * padding is the gap put between neighbouring titles. With skimOver, titles that a scroll passes
 * over are shown as left. Settings take effect on the next notifyDataSetChanged.
 */
public class CommonNavigator extends FrameLayout implements PagerNavigator {

    private NavigatorAdapter adapter;
    /**
     * Null in adjust mode or before the first build, and then the row is never scrolled.
     */
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private boolean skimOver;
    private int padding;
    /**
     * Set between onAttached and onDetached; gates rebuilds in setAdapter.
     */
    private boolean attached;
    private int currentIndex;
    /**
     * Bounds of each title in titleContainer, refreshed on every layout.
     */
    private final List<Rect> positions = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any adapter change rebuilds the whole row.
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(NavigatorAdapter adapter) {
        // The same adapter again changes nothing and is not re-registered.
        if (this.adapter == adapter) return;
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Before attachment the build waits for onAttached.
        if (attached) {
            init();
        }
    }

    /**
     * Read only by init, so it applies at the next rebuild.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // Null before the first build or when no adapter is set; getChildAt gives null for an
        // index out of range.
        if (titleContainer == null) return null;
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            // Goes through the adapter so the registered observer runs init.
            adapter.notifyDataSetChanged();
        }
    }

    private void init() {
        removeAllViews();
        scrollView = null;
        titleContainer = null;
        indicator = null;
        // With no adapter the navigator stays empty after clearing.
        if (adapter == null) return;
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.createTitleView(context, i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Gap goes before every title but the first: 3 titles with padding 10 get margins 0,
            // 10, 10.
            if (i > 0) lp.leftMargin = padding;
            titleContainer.addView(title, lp);
        }
        content.addView(titleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the titles, so the indicator draws on top of them.
        indicator = adapter.createNavigator(context);
        // An indicator that is not a View is left out of the layout but still gets the callbacks.
        if (indicator instanceof View) {
            content.addView((View) indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Clamps to the new count: index 5 with 3 titles becomes 2; with no titles, min gives -1
        // and max brings it to 0.
        currentIndex = Math.max(0, Math.min(currentIndex, count - 1));
        selectCurrentTitle();
    }

    /**
     * Shows the title at currentIndex as selected and every other title as deselected.
     */
    private void selectCurrentTitle() {
        if (titleContainer == null) return;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == currentIndex) {
                getPagerTitleView(i).onSelected(i, count);
            } else {
                getPagerTitleView(i).onDeselected(i, count);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Nothing to measure until init has built both titles and an indicator.
        if (titleContainer == null || indicator == null) return;
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            positions.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        indicator.onPositionDataProvide(positions);
        // Puts the indicator back on the current page with no offset after each layout.
        indicator.onPageScrolled(currentIndex, 0, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) return;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = getPagerTitleView(i);
            // Position 1 at offset 0.3 gives title 1 onLeave and title 2 onEnter, both with 0.3.
            if (i == position) {
                title.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset, true);
            } else if (skimOver) {
                // With skimOver every other title is shown fully left.
                title.onLeave(i, count, 1f, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Keeps the title being scrolled to near the middle of the row.
        if (scrollView != null && position >= 0 && position < positions.size()) {
            Rect current = positions.get(position);
            // On the last page the next rect is the current one, so the centre stays put.
            Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
            // Centre slides between the two titles: centres 100 and 300 at offset 0.25 give 150.
            float center = current.centerX() + (next.centerX() - current.centerX()) * positionOffset;
            // Scrolls so that centre sits mid-view: width 400 asks for -50, which
            // HorizontalScrollView clamps to 0.
            scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so later rebuilds and layouts keep this page selected.
        currentIndex = position;
        selectCurrentTitle();
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttached() {
        attached = true;
        init();
    }

    @Override
    public void onDetached() {
        // Views stay in place; only the flag changes, so setAdapter stops rebuilding until
        // attached again.
        attached = false;
    }
}

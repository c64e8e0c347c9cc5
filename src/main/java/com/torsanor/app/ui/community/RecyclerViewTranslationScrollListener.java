/*
 * Moves registered views along translationY as a RecyclerView scrolls, using the scroll delta that
 * matches the LinearLayoutManager's orientation. A positive step larger than an item's
 * scrollThreshold animates top items to minus topThreshold and bottom items to bottomOffset. A
 * negative step of that size animates every item back to 0. Top items also need the running total
 * scrolledY to exceed topThreshold. That total is summed from every delta since the listener began
 * receiving callbacks. Each TranslateItem keeps the two animators last started for it, so the
 * listener can cancel one direction before starting the other.
 */
package com.torsanor.app.ui.community;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class RecyclerViewTranslationScrollListener extends RecyclerView.OnScrollListener {

    /**
     * A running sum of deltas, not the list's real offset, clamped at 0. Example: deltas of +30
     * then -50 give 0, not -20, and a later +10 gives 10.
     */
    private int scrolledY = 0;

    private List<TranslateItem> topItems;
    private List<TranslateItem> bottomItems;

    /**
     * Both adders create their list on first use and accept duplicates, and each copy is then
     * animated once.
     */
    public void addBottomItem(TranslateItem translateItem) {
        if (bottomItems == null) {
            bottomItems = new ArrayList<>();
        }
        bottomItems.add(translateItem);
    }

    public void addTopItem(TranslateItem translateItem) {
        if (topItems == null) {
            topItems = new ArrayList<>();
        }
        topItems.add(translateItem);
    }

    /**
     * Only ClassCastException is turned into IllegalStateException. A layout manager that is not a
     * LinearLayoutManager or one of its subclasses makes every onScrolled call throw.
     */
    private int getOrientation(RecyclerView mRecyclerView) {
        try {
            return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getOrientation();
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int type = getOrientation(recyclerView);
        // For vertical lists dy is copied into dx, so the rest of the method works on one
        // variable. Horizontal lists keep dx, yet the views still move on translationY.
        if (type == LinearLayoutManager.VERTICAL) {
            dx = dy;
        }
        scrolledY += dx;
        if (scrolledY < 0) {
            scrolledY = 0;
        }

        int scrolled = scrolledY;

        // A zero delta, as in a callback with no movement, matches neither branch and changes
        // nothing.
        if (dx > 0) {
            if (topItems != null) {
                for (TranslateItem translateItem : topItems) {
                    View view = translateItem.getView();
                    // Example: with topThreshold 100 and scrollThreshold 5, a step of 20 at
                    // scrolled 80 leaves the top item in place. The same step at scrolled 120
                    // starts its move to -100.
                    if (dx > translateItem.scrollThreshold && scrolled > translateItem.topThreshold
                            && (translateItem.showAnimator == null || !translateItem.showAnimator.isRunning())) {
                        // The pending return is cancelled first, so the two animators never drive
                        // translationY at once.
                        if (translateItem.hideAnimator != null) {
                            translateItem.hideAnimator.cancel();
                        }
                        translateItem.showAnimator = ObjectAnimator
                                .ofFloat(view, "translationY", ViewHelper.getTranslationY(view), -translateItem.topThreshold);
                        translateItem.showAnimator.setDuration(translateItem.duration).start();
                    }
                }
            }

            if (bottomItems != null) {
                for (TranslateItem translateItem : bottomItems) {
                    View view = translateItem.getView();
                    if (dx > translateItem.scrollThreshold
                            && (translateItem.showAnimator == null || !translateItem.showAnimator.isRunning())) {
                        if (translateItem.hideAnimator != null) {
                            translateItem.hideAnimator.cancel();
                        }
                        translateItem.showAnimator = ObjectAnimator
                                .ofFloat(view, "translationY", ViewHelper.getTranslationY(view), translateItem.bottomOffset);
                        translateItem.showAnimator.setDuration(translateItem.duration).start();
                    }
                }
            }

        } else if (dx < 0) {

            if (topItems != null) {
                for (TranslateItem translateItem : topItems) {
                    View view = translateItem.getView();
                    // The return ignores scrolledY, so a large enough negative step brings top
                    // items back even far down the list.
                    if (dx < -translateItem.scrollThreshold
                            && (translateItem.hideAnimator == null || !translateItem.hideAnimator.isRunning())) {
                        if (translateItem.showAnimator != null) {
                            translateItem.showAnimator.cancel();
                        }
                        translateItem.hideAnimator = ObjectAnimator.ofFloat(view, "translationY", ViewHelper.getTranslationY(view), 0);
                        translateItem.hideAnimator.setDuration(translateItem.duration).start();
                    }
                }
            }

            if (bottomItems != null) {
                for (TranslateItem translateItem : bottomItems) {
                    View view = translateItem.getView();
                    if (dx < -translateItem.scrollThreshold
                            && (translateItem.hideAnimator == null || !translateItem.hideAnimator.isRunning())) {
                        if (translateItem.showAnimator != null) {
                            translateItem.showAnimator.cancel();
                        }
                        translateItem.hideAnimator = ObjectAnimator.ofFloat(view, "translationY", ViewHelper.getTranslationY(view), 0);
                        translateItem.hideAnimator.setDuration(translateItem.duration).start();
                    }
                }
            }
        }

    }

    /**
     * A separate type from ItemTranslationScrollListener.TranslateItem despite having the same
     * fields, so items built for one listener cannot be added to the other.
     */
    public static class TranslateItem {
        private View view;
        private int topThreshold;
        /**
         * 往上滑超过 {@link #scrollThreshold} 后当前view才会上移
         */
        private int scrollThreshold;
        private int duration;
        /**
         * 底部偏移量
         */
        private int bottomOffset;

        /**
         * Replaced on each start. The isRunning checks in onScrolled use it to avoid restarting an
         * animation that is already in progress.
         */
        private ValueAnimator showAnimator;

        private ValueAnimator hideAnimator;

        public TranslateItem(View view, int topThreshold, int scrollThreshold, int bottomOffset, int duration) {
            this.view = view;
            this.topThreshold = topThreshold;
            this.scrollThreshold = scrollThreshold;
            this.duration = duration;
            this.bottomOffset = bottomOffset;
        }

        public View getView() {
            return view;
        }
    }

}

/*
 * Slides registered views along the Y axis as a NestedScrollView scrolls. A scroll step in the
 * positive direction that is larger than an item's threshold animates the view to its offset, and
 * a large enough step in the negative direction animates it back to 0. Each TranslateItem carries
 * its own thresholds, target offset and duration, plus the two animators last started for it, and
 * onScrollChange reads and replaces those animators directly. Top items go to minus topThreshold,
 * but only once scrollY has passed topThreshold; bottom items go to bottomOffset wherever the
 * scroll position is. Every animation starts from the view's current translationY, so a reversal
 * mid-animation carries on from where the view is.
 */
package com.torsanor.app.ui.community;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class ItemTranslationScrollListener implements NestedScrollView.OnScrollChangeListener {

    /**
     * Read only by onScrollChange; both loops over it are skipped while it is null.
     */
    private List<TranslateItem> topItems;
    private List<TranslateItem> bottomItems;

    /**
     * The list is created on the first add. Duplicates are not checked, so an item added twice is
     * processed twice on each scroll event.
     */
    public void addBottomItem(TranslateItem translateItem) {
        if (bottomItems == null) {
            bottomItems = new ArrayList<>();
        }
        bottomItems.add(translateItem);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // This is the step of one event, not a running total. With scrollThreshold 5, a step of 8
        // starts an animation, while any number of steps of 3 never do. A step of 0 matches
        // neither branch.
        int dy = scrollY - oldScrollY;

        if (dy > 0) {
            if (topItems != null) {
                for (TranslateItem translateItem : topItems) {
                    View view = translateItem.getView();
                    // The running-show check keeps a burst of scroll events from restarting the
                    // same animation. The pending hide is cancelled first, so the two animators
                    // never drive translationY at the same time.
                    if (dy > translateItem.scrollThreshold && scrollY > translateItem.topThreshold
                            && (translateItem.showAnimator == null || !translateItem.showAnimator.isRunning())) {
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
                    if (dy > translateItem.scrollThreshold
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

        } else if (dy < 0) {

            if (topItems != null) {
                for (TranslateItem translateItem : topItems) {
                    View view = translateItem.getView();
                    // The size of the negative step must exceed scrollThreshold: with a threshold
                    // of 5, dy must be -6 or lower.
                    if (dy < -translateItem.scrollThreshold
                            && (translateItem.hideAnimator == null || !translateItem.hideAnimator.isRunning())) {
                        if (translateItem.showAnimator != null) {
                            translateItem.showAnimator.cancel();
                        }
                        // A target of 0 returns the view to its untranslated position, for top and
                        // bottom items alike.
                        translateItem.hideAnimator = ObjectAnimator.ofFloat(view, "translationY", ViewHelper.getTranslationY(view), 0);
                        translateItem.hideAnimator.setDuration(translateItem.duration).start();
                    }
                }
            }

            if (bottomItems != null) {
                for (TranslateItem translateItem : bottomItems) {
                    View view = translateItem.getView();
                    if (dy < -translateItem.scrollThreshold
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
     * Holds the per-view settings and the last animators started for the view. The enclosing
     * listener reads these private fields directly, which nested-class access allows.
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
         * Holds the animation toward the offset, while hideAnimator holds the one back to 0. Each
         * is replaced on every start, so only the latest one is tracked.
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

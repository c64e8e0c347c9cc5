/*
 * Holds a list of page effects for one view and, on every pager scroll, picks which effects run.
 * Within each effect kind (its exact class), only the best-ranked effect for the current position
 * is applied. That is the effect for the current page with the scroll offset, else the nearest
 * later one at progress 0, else the nearest earlier one at progress 1. Effects of different
 * classes never compete, so an alpha effect and a translation effect apply together.
 */
package com.obvezo.appbase.view.viewpager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The effects on one view while an {@link SCViewPager} scrolls: each effect acts while the pager
 * moves from its page to the next.
 */
public class PageAnimator {

    /**
     * Changes the view as the pager scrolls from page {@link #page} (progress 0) to the next page
     * (progress 1).
     */
    public abstract static class Effect {
        protected final int page;

        protected Effect(int page) {
            this.page = page;
        }

        protected abstract void apply(View view, float progress);
    }

    private final View view;
    /**
     * The order of adding breaks ties in governs when two effects of one class name the same page.
     */
    private final List<Effect> effects = new ArrayList<>();

    public PageAnimator(View view) {
        this.view = view;
    }

    public void add(Effect effect) {
        effects.add(effect);
    }

    /**
     * Effects of one kind (alpha, translation) are applied one at a time: the effect of the
     * current page follows the scroll; without one, the view keeps the start of the next effect
     * ahead, or else the end of the last effect behind.
     */
    void onPageScrolled(int position, float positionOffset) {
        for (int i = 0; i < effects.size(); i++) {
            Effect effect = effects.get(i);
            if (governs(i, position)) {
                // Example: alpha effects for pages 0 and 2 rank 10001 and 1 at position 1, so page
                // 2's effect governs with progress 0 and the view holds its starting alpha.
                effect.apply(view, effect.page == position ? positionOffset : effect.page > position ? 0f : 1f);
            }
        }
    }

    /**
     * Whether the effect at index has the lowest rank among the effects of its kind, the first
     * added winning a tie.
     */
    private boolean governs(int index, int position) {
        Effect effect = effects.get(index);
        int rank = rank(effect, position);
        for (int i = 0; i < effects.size(); i++) {
            Effect other = effects.get(i);
            if (i == index || other.getClass() != effect.getClass()) {
                continue;
            }
            int otherRank = rank(other, position);
            if (otherRank < rank || otherRank == rank && i < index) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lower is preferred: the current page, then the nearest page ahead, then the nearest behind.
     */
    private static int rank(Effect effect, int position) {
        if (effect.page == position) {
            return 0;
        }
        if (effect.page > position) {
            return effect.page - position;
        }
        // Adding 10000 ranks every earlier page after every later one, as long as the later pages
        // lie fewer than 10000 ahead.
        return 10000 + (position - effect.page);
    }
}

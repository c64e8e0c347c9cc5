package com.obvezo.appbase.view.viewpager;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        Map<Class<?>, Effect> governing = new HashMap<>();
        Map<Class<?>, Float> progress = new HashMap<>();
        for (Effect effect : effects) {
            Class<?> kind = effect.getClass();
            Effect chosen = governing.get(kind);
            if (chosen != null && rank(chosen, position) <= rank(effect, position)) {
                continue;
            }
            governing.put(kind, effect);
            progress.put(kind, effect.page == position ? positionOffset : effect.page > position ? 0f : 1f);
        }
        for (Map.Entry<Class<?>, Effect> entry : governing.entrySet()) {
            entry.getValue().apply(view, progress.get(entry.getKey()));
        }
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
        return 10000 + (position - effect.page);
    }
}

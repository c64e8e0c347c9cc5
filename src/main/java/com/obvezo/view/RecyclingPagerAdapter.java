/*
 * Gives ViewPager the view reuse of a list adapter. instantiateItem takes a scrapped view of the
 * page's type, passes it to getView, tags the result with its type and adds it to the container.
 * destroyItem removes the page and files it under that tag, ready for a later page of the same
 * type.
 */
package com.obvezo.view;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that builds its pages through {@link #getView(int, View, ViewGroup)} like a
 * list adapter: pages removed from the pager are kept (per view type) and handed back as
 * convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Scrapped page views keyed by view type; destroyItem fills these lists and instantiateItem
     * drains them from the end.
     */
    private final SparseArray<List<View>> scrapViews = new SparseArray<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        List<View> scrap = scrapViews.get(viewType);
        View convertView = scrap != null && !scrap.isEmpty() ? scrap.remove(scrap.size() - 1) : null;
        View view = getView(position, convertView, container);
        view.setTag(R.id.recycling_pager_view_type, viewType);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Object type = view.getTag(R.id.recycling_pager_view_type);
        // A missing or non-Integer tag falls back to type 0.
        int viewType = type instanceof Integer ? (Integer) type : 0;
        List<View> scrap = scrapViews.get(viewType);
        if (scrap == null) {
            scrap = new ArrayList<>();
            scrapViews.put(viewType, scrap);
        }
        scrap.add(view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key object.
        return view == object;
    }
}

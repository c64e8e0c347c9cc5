/*
 * Binds the sort panel's views into a FilteringFragmentSmart and routes their clicks to it. The
 * four sort rows and the root view are each looked up, stored on the target and given a click
 * listener that forwards to target.onClick. priceExplain and mContent are only stored. bind must
 * run before the fragment reads any of these fields, and unbind clears all seven fields so that
 * the fragment no longer references views from a destroyed layout.
 */
package com.torsanor.app.ui.charging.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class FilteringFragmentSmart$$ViewBinder<T extends FilteringFragmentSmart> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string appears in the failure that ButterKnife raises when the id is
        // missing from the layout, naming both the field and the click method that needed it.
        view = (View) finder.findRequiredView(source, R.id.smart_sort_layout, "field 'smartSort' and method 'onClick'");
        target.smartSort = (RelativeLayout) finder.castView(view, R.id.smart_sort_layout, "field 'smartSort'");
        // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
        // double tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.distance_sort_layout, "field 'distanceSort' and method 'onClick'");
        target.distanceSort = (RelativeLayout) finder.castView(view, R.id.distance_sort_layout, "field 'distanceSort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.score_sort_layout, "field 'scoreSort' and method 'onClick'");
        target.scoreSort = (RelativeLayout) finder.castView(view, R.id.score_sort_layout, "field 'scoreSort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.price_low_to_high_sort_layout, "field 'priceLowSort' and method 'onClick'");
        target.priceLowSort = (RelativeLayout) finder.castView(view, R.id.price_low_to_high_sort_layout, "field 'priceLowSort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The price explanation layout is only stored and gets no click listener.
        target.priceExplain = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.price_explain_layout, "field 'priceExplain'"), R.id.price_explain_layout, "field 'priceExplain'");
        // mRoot is kept as a plain View with no cast. Its listener lets a tap on the backdrop
        // reach onClick, which then closes the panel.
        view = (View) finder.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onClick'");
        target.mRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mContent = (View) finder.findRequiredView(source, R.id.content, "field 'mContent'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field lets the old view tree be collected while the fragment object lives
        // on.
        target.smartSort = null;
        target.distanceSort = null;
        target.scoreSort = null;
        target.priceLowSort = null;
        target.priceExplain = null;
        target.mRoot = null;
        target.mContent = null;
    }
}

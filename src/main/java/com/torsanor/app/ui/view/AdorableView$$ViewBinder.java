/*
 * Binds AdorableView's like list and like count to views in its layout. Clicks on either are
 * forwarded to AdorableView.onClick through debouncing listeners. Both views are required, so
 * binding fails with the quoted description if one is missing. unbind clears the two fields only.
 */
package com.torsanor.app.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class AdorableView$$ViewBinder<T extends AdorableView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.like_list, "field 'mLikeList' and method 'onClick'");
        target.mLikeList = (RecyclerView) finder.castView(view, R.id.like_list, "field 'mLikeList'");
        // This listener sits on the RecyclerView itself, apart from the click handlers that the
        // adapter sets on each avatar cell.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.like_count, "field 'mLikeCount' and method 'onClick'");
        target.mLikeCount = (TextView) finder.castView(view, R.id.like_count, "field 'mLikeCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mLikeList = null;
        target.mLikeCount = null;
    }
}

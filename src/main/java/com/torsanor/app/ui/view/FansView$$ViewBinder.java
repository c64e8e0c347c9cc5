/*
 * Looks up the R.id.like_list view in the given source, casts it to RecyclerView and stores it in
 * the target's mLikeList field; unbind sets that field back to null.
 */
package com.torsanor.app.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class FansView$$ViewBinder<T extends FansView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mLikeList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.like_list, "field 'mLikeList'"), R.id.like_list, "field 'mLikeList'");
    }

    @Override
    public void unbind(T target) {
        target.mLikeList = null;
    }
}

/*
 * Binds the detail fragment's views after the base binder has bound its own. Each required view is
 * cast into its field, and clicks on the comment input go to the fragment's onClick through a
 * debouncing listener. unbind clears the same six fields after the base class does, so the
 * fragment holds none of these views once unbound.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.torsanor.app.ui.common.postDetail.BasePostDetailFragment$$ViewBinder;

public class SpotCommentDetailFragment$$ViewBinder<T extends SpotCommentDetailFragment> extends BasePostDetailFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so the inherited fields are set before these.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws with the given description when the id is missing, so each of
        // these ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.brand_name, "field 'mBrandName'");
        target.mBrandName = finder.castView(view, R.id.brand_name, "field 'mBrandName'");
        view = finder.findRequiredView(source, R.id.brand_name_layout, "field 'mBrandNameLayout'");
        target.mBrandNameLayout = finder.castView(view, R.id.brand_name_layout, "field 'mBrandNameLayout'");
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.image_top, "field 'mImageTop'");
        target.mImageTop = finder.castView(view, R.id.image_top, "field 'mImageTop'");
        view = finder.findRequiredView(source, R.id.like, "field 'mLike'");
        target.mLike = finder.castView(view, R.id.like, "field 'mLike'");
        // The input view is not stored in a field; only its click listener is set.
        view = finder.findRequiredView(source, R.id.input_comment, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling these releases the views so the fragment does not hold them after unbinding.
        target.mBrandName = null;
        target.mBrandNameLayout = null;
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mImageTop = null;
        target.mLike = null;
    }
}

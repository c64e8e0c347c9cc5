/*
 * Connects the four annotated view fields of a TopicDetailFragment to views found in the source by
 * resource id. It also sends the post button's clicks to the fragment's onClick through a
 * debouncing listener. unbind clears the same four fields.
 */
package com.torsanor.app.ui.community.topic.detail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class TopicDetailFragment$$ViewBinder<T extends TopicDetailFragment> implements ButterKnife.ViewBinder<T> {

    public TopicDetailFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.refresh_topic_detail, "field 'mRefreshLayout'"),
                R.id.refresh_topic_detail, "field 'mRefreshLayout'");
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.tool_bar_topic_detail, "field 'mToolbar'"), R.id.tool_bar_topic_detail, "field 'mToolbar'");
        target.mPostRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_topic_detail_post, "field 'mPostRecycler'"), R.id.recycler_topic_detail_post, "field 'mPostRecycler'");

        // The post button view is looked up once and used for both the field and the click
        // listener, so its error text names both.
        View view = (View) finder.findRequiredView(source, R.id.fab_topic_detail_post, "field 'mFabPost' and method 'onClick'");
        target.mFabPost = (ImageView) finder.castView(view, R.id.fab_topic_detail_post, "field 'mFabPost'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listener set in bind is left on the view.
        target.mRefreshLayout = null;
        target.mToolbar = null;
        target.mPostRecycler = null;
        target.mFabPost = null;
    }
}

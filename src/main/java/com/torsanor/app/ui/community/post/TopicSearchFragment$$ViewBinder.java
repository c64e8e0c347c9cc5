/*
 * ButterKnife binder for TopicSearchFragment: bind looks up the view with id recyclerview and
 * assigns it to mRecyclerView, and unbind clears that field again.
 */
package com.torsanor.app.ui.community.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class TopicSearchFragment$$ViewBinder<T extends TopicSearchFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the given field description if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");

    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;

    }
}

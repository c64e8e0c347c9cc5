/*
 * ButterKnife binder for TopicSelectFragment: bind looks up the view with id hot_topic_list and
 * assigns it to mTopicList, and unbind clears that field again.
 */
package com.torsanor.app.ui.community.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class TopicSelectFragment$$ViewBinder<T extends TopicSelectFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the given field description if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.hot_topic_list, "field 'mTopicList'");
        target.mTopicList = finder.castView(view, R.id.hot_topic_list, "field 'mTopicList'");

    }

    @Override
    public void unbind(T target) {
        target.mTopicList = null;

    }
}

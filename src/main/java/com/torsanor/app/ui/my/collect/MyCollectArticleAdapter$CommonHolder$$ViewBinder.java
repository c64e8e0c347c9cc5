/*
 * Looks up the seven views shared by article and video rows and stores them in CommonHolder's
 * fields; unbind clears the same fields. The ArticleHolder and VideoHolder binders extend this
 * class and call super.bind and super.unbind first, so these fields are filled before the subclass
 * fields. Each lookup is required: a missing id throws, with the field name in the message.
 */
package com.torsanor.app.ui.my.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

/**
 * CommonHolder's own constructor never calls ButterKnife.bind, so this binder runs only through a
 * subclass binder's super call.
 */
public class MyCollectArticleAdapter$CommonHolder$$ViewBinder<T extends MyCollectArticleAdapter.CommonHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // cover is kept as a plain View, and so is post_content_layout below.
        view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
        target.mCover = view;
        view = finder.findRequiredView(source, R.id.user_info, "field 'userInfoView'");
        target.userInfoView = finder.castView(view, R.id.user_info, "field 'userInfoView'");
        // The adapter reflects each TimelineModel's checked flag in this button during select
        // mode.
        view = finder.findRequiredView(source, R.id.radioButton, "field 'radioButton'");
        target.radioButton = finder.castView(view, R.id.radioButton, "field 'radioButton'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.post_content_layout, "field 'mPostContentLayout'");
        target.mPostContentLayout = view;
        // post_content must be the ExpandableTextView type that bindCommon fills and expands.
        view = finder.findRequiredView(source, R.id.post_content, "field 'mPostContent'");
        target.mPostContent = finder.castView(view, R.id.post_content, "field 'mPostContent'");
    }

    @Override
    public void unbind(T target) {
        // Clears each field that bind assigned, in the same order.
        target.mCover = null;
        target.userInfoView = null;
        target.radioButton = null;
        target.time = null;
        target.address = null;
        target.mPostContentLayout = null;
        target.mPostContent = null;
    }
}

package com.torsanor.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

/**
 * Binds the feedback text and submit button by id. findRequiredView fails if the layout lacks
 * either id.
 */
public class FeedbackFragment$$ViewBinder<T extends FeedbackFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these releases the views when the fragment unbinds.
        target.mContent = null;
        target.submit = null;
    }
}

/*
 * Binds the spot name and address text views of a feedback row onto FeedBackHolder, on top of the
 * shared row fields set by the base binder, and nulls them on unbind.
 */
package com.torsanor.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChatAdapter$FeedBackHolder$$ViewBinder<T extends ChatAdapter.FeedBackHolder> extends ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // castView checks the found view against the TextView field type and fails with the quoted
        // description on a mismatch.
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mContent = null;
        target.mDescription = null;
    }
}

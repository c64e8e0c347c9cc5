/*
 * Binds the single message text view of a plain text row onto TextHolder, after the base binder
 * has filled the shared row views, and clears it on unbind together with those shared fields.
 */
package com.torsanor.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChatAdapter$TextHolder$$ViewBinder<T extends ChatAdapter.TextHolder> extends ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mContent = null;
    }
}

/*
 * Binds the views of one AtMeAdapter$DataHolder row. bind looks up nine views by id in the source
 * and stores each in the holder field of the same name. Every lookup uses findRequiredView, so a
 * row layout missing any of these ids fails during bind with a message naming the field. castView
 * gives each view the field's declared type: ImageView for icon, more and message, and TextView
 * for the other six.
 */
package com.torsanor.app.ui.my.message.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class AtMeAdapter$DataHolder$$ViewBinder<T extends AtMeAdapter$DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
        target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
        view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
        target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
        view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
        target.mComment = finder.castView(view, R.id.comment, "field 'mComment'");
        view = finder.findRequiredView(source, R.id.like, "field 'mLike'");
        target.mLike = finder.castView(view, R.id.like, "field 'mLike'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same nine fields that bind set, so the holder no longer refers to the row's
        // views.
        target.mIcon = null;
        target.mName = null;
        target.mDate = null;
        target.mMore = null;
        target.mMessage = null;
        target.mContent = null;
        target.mAddress = null;
        target.mComment = null;
        target.mLike = null;
    }
}

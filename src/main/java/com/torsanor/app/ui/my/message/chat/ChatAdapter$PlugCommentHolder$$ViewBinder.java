/*
 * Binds the eleven views of a spot review, question or validation card onto PlugCommentHolder
 * after the shared row fields, and nulls every one of them on unbind. ChatAdapter.bindPlugComment
 * then fills the card. Both the left and the right card layouts are created as PlugCommentHolder,
 * so each of them must carry all eleven ids.
 */
package com.torsanor.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChatAdapter$PlugCommentHolder$$ViewBinder<T extends ChatAdapter.PlugCommentHolder> extends ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // mPlugIconLayout and mValidationLayout are stored as plain Views; for mValidationLayout
        // the adapter only switches its visibility.
        view = finder.findRequiredView(source, R.id.plug_icon_layout, "field 'mPlugIconLayout'");
        target.mPlugIconLayout = view;
        view = finder.findRequiredView(source, R.id.plug_icon, "field 'mPlugIcon'");
        target.mPlugIcon = finder.castView(view, R.id.plug_icon, "field 'mPlugIcon'");
        view = finder.findRequiredView(source, R.id.plug_icon_count, "field 'mPlugIconCount'");
        target.mPlugIconCount = finder.castView(view, R.id.plug_icon_count, "field 'mPlugIconCount'");
        view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
        target.mCompany = finder.castView(view, R.id.company, "field 'mCompany'");
        view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
        // The rating id is cast to the RatingBar field type, so it must be a RatingBar in both
        // layouts for setRating in the adapter to work.
        view = finder.findRequiredView(source, R.id.rating, "field 'mRatingbar'");
        target.mRatingbar = finder.castView(view, R.id.rating, "field 'mRatingbar'");
        view = finder.findRequiredView(source, R.id.validation_layout, "field 'mValidationLayout'");
        target.mValidationLayout = view;
        view = finder.findRequiredView(source, R.id.model, "field 'mModel'");
        target.mModel = finder.castView(view, R.id.model, "field 'mModel'");
        view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
        target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
        view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
        target.mComment = finder.castView(view, R.id.comment, "field 'mComment'");
        view = finder.findRequiredView(source, R.id.plug_tag, "field 'mPlugTag'");
        target.mPlugTag = finder.castView(view, R.id.plug_tag, "field 'mPlugTag'");
    }

    @Override
    public void unbind(T target) {
        // Base fields are cleared first through super.unbind, then the card's own fields; the
        // order does not matter, because each step only sets a field to null.
        super.unbind(target);
        target.mPlugIconLayout = null;
        target.mPlugIcon = null;
        target.mPlugIconCount = null;
        target.mCompany = null;
        target.mAddress = null;
        target.mRatingbar = null;
        target.mValidationLayout = null;
        target.mModel = null;
        target.mStatus = null;
        target.mComment = null;
        target.mPlugTag = null;
    }
}

/*
 * Binds the nine child views of UserInfoView to its annotated fields by id, and clears them again
 * on unbind. ButterKnife uses it when UserInfoView calls ButterKnife.bind(this), with the view
 * itself as the source. unbind sets each field back to null, so the target no longer holds the
 * views.
 */
package com.torsanor.app.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class UserInfoView$$ViewBinder<T extends UserInfoView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.re_send, "field 'mReSend'");
        target.mReSend = (TextView) finder.castView(view, R.id.re_send, "field 'mReSend'");
        view = finder.findRequiredView(source, R.id.user_brand_layout, "field 'mUserBrandLayout'");
        target.mUserBrandLayout = (LinearLayout) finder.castView(view, R.id.user_brand_layout, "field 'mUserBrandLayout'");
        // The share id fills the field named mAction.
        view = finder.findRequiredView(source, R.id.share, "field 'mAction'");
        target.mAction = (ImageView) finder.castView(view, R.id.share, "field 'mAction'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.certified, "field 'mCertified'");
        target.mCertified = (ImageView) finder.castView(view, R.id.certified, "field 'mCertified'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = (TextView) finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.name_layout, "field 'mNameLayout'");
        target.mNameLayout = (RelativeLayout) finder.castView(view, R.id.name_layout, "field 'mNameLayout'");
        view = finder.findRequiredView(source, R.id.send_message, "field 'mSendMessage'");
        target.mSendMessage = (ImageView) finder.castView(view, R.id.send_message, "field 'mSendMessage'");
        view = finder.findRequiredView(source, R.id.comment_time, "field 'mCommentTime'");
        target.mCommentTime = (TextView) finder.castView(view, R.id.comment_time, "field 'mCommentTime'");
    }

    @Override
    public void unbind(T target) {
        target.mReSend = null;
        target.mUserBrandLayout = null;
        target.mAction = null;
        target.mIcon = null;
        target.mCertified = null;
        target.mName = null;
        target.mNameLayout = null;
        target.mSendMessage = null;
        target.mCommentTime = null;
    }
}

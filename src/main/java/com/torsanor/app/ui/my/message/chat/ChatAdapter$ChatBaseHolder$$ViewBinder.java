/*
 * Fills the six row views that every chat holder shares (root, date, avatar, certification badge,
 * error marker, progress) from the inflated item view, and clears them on unbind. Each
 * holder-specific binder extends this one and calls super.bind before its own lookups, so these
 * fields are ready for ChatAdapter.bindBase.
 */
package com.torsanor.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChatAdapter$ChatBaseHolder$$ViewBinder<T extends ChatAdapter.ChatBaseHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing, so
        // every row layout must contain all six ids; mRoot, mErrorImage and progress are plain
        // View fields and need no cast.
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = view;
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        target.mUserCertifyIcon = finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        view = finder.findRequiredView(source, R.id.error_image, "field 'mErrorImage'");
        target.mErrorImage = view;
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progress'");
        target.progress = view;
    }

    @Override
    public void unbind(T target) {
        target.mRoot = null;
        target.mDate = null;
        target.mIcon = null;
        target.mUserCertifyIcon = null;
        target.mErrorImage = null;
        target.progress = null;
    }
}

/*
 * Binds the eight views of one follow-notice row to the fields of MessageFollowAdapter.DataHolder,
 * and clears them again. bind looks up each id in the row view passed as source, using
 * findRequiredView with a field description for its error message, then casts the view to the
 * field's type. unbind nulls the same fields so the holder lets go of its views.
 */
package com.torsanor.app.ui.my.message.center;

import android.view.View;

import com.torsanor.app.R;

public class MessageFollowAdapter$DataHolder$$ViewBinder<T extends MessageFollowAdapter.DataHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_item_id, "field 'mItemLayout'");
        target.mItemLayout = finder.castView(view, R.id.user_item_id, "field 'mItemLayout'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.add_follow, "field 'mAddFollow'");
        // mAddFollow and mFollowed are declared as plain View, so the view that is found is stored
        // without a castView step; the same happens for mFollowed.
        target.mAddFollow = view;
        view = finder.findRequiredView(source, R.id.followed, "field 'mFollowed'");
        target.mFollowed = view;
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        target.mUserCertifyIcon = finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        view = finder.findRequiredView(source, R.id.profile, "field 'mProfile'");
        target.mProfile = finder.castView(view, R.id.profile, "field 'mProfile'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set, in the same order.
        target.mItemLayout = null;
        target.mIcon = null;
        target.mName = null;
        target.mAddFollow = null;
        target.mFollowed = null;
        target.progressBar = null;
        target.mUserCertifyIcon = null;
        target.mProfile = null;
    }
}

/*
 * Binds the seven views of one follow/fans row inside a UserFriendsAdapter.DataHolder. Each view
 * is looked up by id in the row view and cast to its field's type, and a missing id fails with the
 * quoted field name. unbind clears every field, so a discarded holder keeps no views.
 */
package com.torsanor.app.ui.my.followandfans;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class UserFriendsAdapter$DataHolder$$ViewBinder<T extends com.torsanor.app.ui.my.followandfans.UserFriendsAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The row's outer layout is bound here, but the adapter sets its click listener on itemView
    // instead.
    view = finder.findRequiredView(source, R.id.user_item_id, "field 'mItemLayout'");
    target.mItemLayout = finder.<LinearLayout>castView(view, R.id.user_item_id, "field 'mItemLayout'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.<ImageView>castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.<TextView>castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.add_follow, "field 'mAddFollow'");
    // Both follow buttons are plain View fields, so they are assigned without a cast. The adapter
    // uses only their visibility and clicks.
    target.mAddFollow = view;
    view = finder.findRequiredView(source, R.id.followed, "field 'mFollowed'");
    target.mFollowed = view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.<ProgressBar>castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    target.mUserCertifyIcon = finder.<ImageView>castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
  }

  @Override public void unbind(T target) {
    target.mItemLayout = null;
    target.mIcon = null;
    target.mName = null;
    target.mAddFollow = null;
    target.mFollowed = null;
    target.progressBar = null;
    target.mUserCertifyIcon = null;
  }
}

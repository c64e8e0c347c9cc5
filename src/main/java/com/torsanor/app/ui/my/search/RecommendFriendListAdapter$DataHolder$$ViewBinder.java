/*
 * Binds the five views of one recommended-friend row into a RecommendFriendListAdapter.DataHolder
 * and releases them again. Each id is looked up as a required view, so a row layout lacking any of
 * them fails when the holder is built. The first four are cast to their field types, while the
 * message view is stored as a plain View, and R.id.eid is the view that fills mDescription. unbind
 * nulls every field.
 */
package com.torsanor.app.ui.my.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class RecommendFriendListAdapter$DataHolder$$ViewBinder<T extends RecommendFriendListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    target.mUserCertifyIcon = finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    view = finder.findRequiredView(source, R.id.eid, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.eid, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = view;
  }

  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mUserCertifyIcon = null;
    target.mDescription = null;
    target.mMessage = null;
  }
}

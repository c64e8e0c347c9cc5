/*
 * Copies views out of one user row into the fields of a SelectUserAdapter row holder, and clears
 * those fields again. bind looks up each view by resource id with the ButterKnife finder, casts it
 * to the field's type and stores it. unbind sets the same six fields back to null, so the holder
 * no longer references that row's views.
 */
package com.torsanor.app.ui.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SelectUserAdapter$DataHolder$$ViewBinder<T extends com.torsanor.app.ui.other.SelectUserAdapter.DataHolder> implements ButterKnife.ViewBinder<T>
{

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing any of these ids fails here, and the quoted
    // field name labels that failure.
    view = finder.findRequiredView(source, R.id.user_item_id, "field 'mItemLayout'");
    target.mItemLayout = (LinearLayout) finder.castView(view, R.id.user_item_id, "field 'mItemLayout'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    // titleLayout is declared as a plain View, so it is stored without a cast.
    target.titleLayout = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    target.mUserCertifyIcon = (ImageView) finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
  }

  @Override
  public void unbind(T target) {
    // Cleared in the same set of fields that bind filled, so none are left pointing at a detached
    // row.
    target.mItemLayout = null;
    target.titleLayout = null;
    target.mIcon = null;
    target.title = null;
    target.mName = null;
    target.mUserCertifyIcon = null;
  }
}

/*
 * Binds the five view fields of the blacklist row holder from an inflated row and clears them
 * again. Each field is looked up by its layout id and, except the root, cast to the field's
 * declared type.
 */
package com.torsanor.app.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class BlackListAdapter$DataHolder$$ViewBinder<T extends com.torsanor.app.ui.my.BlackListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws when its id is missing, so a row layout without any one of these five ids
   * fails when the holder is bound.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    target.mUserCertifyIcon = finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
    // The root is kept as a plain View with no cast, because only click and long-click listeners
    // are set on it.
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
  }

  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mContent = null;
    target.mUserCertifyIcon = null;
    target.mRoot = null;
  }
}

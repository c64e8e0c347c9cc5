/*
 * Connects TorsanorLoginFragment's fields to views in its layout and sends clicks on forget, login
 * and bg_view to the fragment's single onClick, which tells them apart by id. Dividers are stored
 * as plain Views without a cast, and bg_view gets only a listener, no field. unbind clears every
 * stored field but leaves the listeners on the views.
 */
package com.torsanor.app.ui.my.login;

import android.view.View;

import com.torsanor.app.R;

/**
 * Binds the views of content_torsanor_login. All of them are required, so a layout missing any
 * id fails during bind.
 */
public class TorsanorLoginFragment$$ViewBinder<T extends TorsanorLoginFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.area, "field 'mArea'");
    target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
    view = finder.findRequiredView(source, R.id.area_layout, "field 'mAreaLayout'");
    target.mAreaLayout = finder.castView(view, R.id.area_layout, "field 'mAreaLayout'");
    view = finder.findRequiredView(source, R.id.userName, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.userName, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.user_name_del, "field 'mUserNameDel'");
    target.mUserNameDel = finder.castView(view, R.id.user_name_del, "field 'mUserNameDel'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.password_del, "field 'mPasswordDel'");
    target.mPasswordDel = finder.castView(view, R.id.password_del, "field 'mPasswordDel'");
    // forget is both a field and a click source, so it is stored and then given a debouncing
    // listener that drops a tap arriving too soon after the previous one.
    view = finder.findRequiredView(source, R.id.forget, "field 'mForget' and method 'onClick'");
    target.mForget = finder.castView(view, R.id.forget, "field 'mForget'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    // Same pattern as forget; each listener passes the clicked view on, so onClick sees R.id.login
    // for this one.
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onClick'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider2 = view;
    // The description names only the method, because bg_view is looked up for its click and never
    // stored on the target.
    view = finder.findRequiredView(source, R.id.bg_view, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * After this the fields are null, so fragment code that runs later must not touch them until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mArea = null;
    target.mAreaLayout = null;
    target.mUserName = null;
    target.mUserNameDel = null;
    target.mPassword = null;
    target.mPasswordDel = null;
    target.mForget = null;
    target.mContent = null;
    target.mLogin = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
  }
}

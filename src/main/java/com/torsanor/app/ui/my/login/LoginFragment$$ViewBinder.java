/*
 * Binds the login screen's views to fields of LoginFragment, sends clicks on four of them to its
 * onClick, and clears the fields again on unbind. bind looks up each id in source with
 * findRequiredView and casts the view to the field's type where that type is a widget. It adds a
 * DebouncingOnClickListener to login, more, forget and register. unbind nulls the eight fields but
 * leaves the listeners on the views. Each description string names the field or method that needs
 * the view, for the error raised when the id is missing.
 */
package com.torsanor.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each view is fetched before its field is assigned,
    // so a missing id stops binding before any later field is set.
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.smaill_icon, "field 'mSmallIcon'");
    target.mSmallIcon = finder.castView(view, R.id.smaill_icon, "field 'mSmallIcon'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.nickname, "field 'mNickName'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassEdit'");
    target.mPassEdit = finder.castView(view, R.id.password, "field 'mPassEdit'");
    view = finder.findRequiredView(source, R.id.password_layout, "field 'mPasswordLayout'");
    // password_layout is kept as a plain View, so no cast is needed; divider1 below is handled the
    // same way.
    target.mPasswordLayout = view;
    view = finder.findRequiredView(source, R.id.password_del, "field 'mPasswordDel'");
    target.mPasswordDel = finder.castView(view, R.id.password_del, "field 'mPasswordDel'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onClick'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    // The debouncing listener keeps a rapid double tap from starting two logins through onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider1 = view;
    // more, forget and register have no field, only a click listener, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.forget, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; the click listeners stay on the views and still reach
    // target.
    target.mIcon = null;
    target.mSmallIcon = null;
    target.mNickName = null;
    target.mPassEdit = null;
    target.mPasswordLayout = null;
    target.mPasswordDel = null;
    target.mLogin = null;
    target.mDivider1 = null;
  }
}

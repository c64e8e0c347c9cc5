/*
 * Connects the new-password screen's two password fields, their clear icons and the next button to
 * the fragment. `bind` looks up and casts each required view. Only the next button gets a click
 * handler, and `unbind` clears all five fields.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class ResetPasswordFragment$$ViewBinder<T extends ResetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A layout without one of these ids fails at `findRequiredView`. The string names the field in
   * that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.password_del, "field 'mPasswordDel'");
    target.mPasswordDel = finder.castView(view, R.id.password_del, "field 'mPasswordDel'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'mNewPassword'");
    target.mNewPassword = finder.castView(view, R.id.new_password, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.repassword_del, "field 'mRepasswordDel'");
    target.mRepasswordDel = finder.castView(view, R.id.repassword_del, "field 'mRepasswordDel'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    // Rapid repeat taps are dropped before reaching `onClick`, which submits the form.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears exactly the fields set by `bind`.
   */
  @Override public void unbind(T target) {
    target.mPassword = null;
    target.mPasswordDel = null;
    target.mNewPassword = null;
    target.mRepasswordDel = null;
    target.mNext = null;
  }
}

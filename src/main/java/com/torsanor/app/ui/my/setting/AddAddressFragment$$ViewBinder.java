/*
 * Connects the add-address form layout to the fragment's fields and click handling. bind looks up
 * each required view by id, casts it into the matching field and gives the submit view and the
 * area row debounced click listeners that both call the fragment's onClick. unbind then clears the
 * fields so the fragment stops holding views it no longer shows.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.obvezo.appbase.view.switchbutton.SwitchButton;

public class AddAddressFragment$$ViewBinder<T extends AddAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name_edit, "field 'mUserNameEdit'");
    target.mUserNameEdit = finder.castView(view, R.id.user_name_edit, "field 'mUserNameEdit'");
    view = finder.findRequiredView(source, R.id.user_phone_edit, "field 'mUserPhoneEdit'");
    target.mUserPhoneEdit = finder.castView(view, R.id.user_phone_edit, "field 'mUserPhoneEdit'");
    view = finder.findRequiredView(source, R.id.user_area_text, "field 'mUserAreaText'");
    target.mUserAreaText = finder.castView(view, R.id.user_area_text, "field 'mUserAreaText'");
    view = finder.findRequiredView(source, R.id.user_address_edit, "field 'mUserAddressEdit'");
    target.mUserAddressEdit = finder.castView(view, R.id.user_address_edit, "field 'mUserAddressEdit'");
    view = finder.findRequiredView(source, R.id.switch_button, "field 'mSwitchButton'");
    target.mSwitchButton = finder.castView(view, R.id.switch_button, "field 'mSwitchButton'");
    // The submit view is both a field and a click target, so the view just looked up also receives
    // the listener below.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The area row is looked up only to attach its listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.user_area_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are nulled here; the listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mUserNameEdit = null;
    target.mUserPhoneEdit = null;
    target.mUserAreaText = null;
    target.mUserAddressEdit = null;
    target.mSwitchButton = null;
    target.mSubmit = null;
  }
}

/*
 * Binds the main settings layout to SettingFragment. For each id it looks up a required view,
 * stores it in the matching field where one exists, and attaches a debouncing listener that
 * forwards to the target's OnClick. Two rows, black_list_layout and clear_cache_layout, get a
 * listener but no field. my_block, system_block and call_us_layout get a field but no listener.
 * unbind clears exactly the eight stored fields.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The description string names
    // the field and method for that error.
    view = finder.findRequiredView(source, R.id.base_info, "field 'mBaseInfo' and method 'OnClick'");
    // castView converts the found View to the field's declared type, a LinearLayout here. If the
    // view does not fit that type, it reports the field name.
    target.mBaseInfo = finder.castView(view, R.id.base_info, "field 'mBaseInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_block, "field 'mMyBlock'");
    target.mMyBlock = finder.castView(view, R.id.my_block, "field 'mMyBlock'");
    view = finder.findRequiredView(source, R.id.account_safe, "field 'mAccountSafe' and method 'OnClick'");
    target.mAccountSafe = finder.castView(view, R.id.account_safe, "field 'mAccountSafe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.common_setting, "field 'mCommonSetting' and method 'OnClick'");
    target.mCommonSetting = finder.castView(view, R.id.common_setting, "field 'mCommonSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.system_block, "field 'mSystemBlock'");
    target.mSystemBlock = finder.castView(view, R.id.system_block, "field 'mSystemBlock'");
    view = finder.findRequiredView(source, R.id.contact_us, "field 'mContactUs' and method 'OnClick'");
    target.mContactUs = finder.castView(view, R.id.contact_us, "field 'mContactUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.call_us_layout, "field 'mCallUsLayout'");
    target.mCallUsLayout = finder.castView(view, R.id.call_us_layout, "field 'mCallUsLayout'");
    view = finder.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'OnClick'");
    // mLogout is declared as a TextView, so this cast targets TextView while the other stored rows
    // are LinearLayout.
    target.mLogout = finder.castView(view, R.id.logout, "field 'mLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // This row gets a listener only, because the fragment has no field for it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.black_list_layout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_cache_layout, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls each stored view reference so the fragment holds no views after its view is gone. The
    // listeners set in bind stay attached to the views themselves.
    target.mBaseInfo = null;
    target.mMyBlock = null;
    target.mAccountSafe = null;
    target.mCommonSetting = null;
    target.mSystemBlock = null;
    target.mContactUs = null;
    target.mCallUsLayout = null;
    target.mLogout = null;
  }
}

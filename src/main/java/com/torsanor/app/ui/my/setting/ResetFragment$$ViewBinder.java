/*
 * Connects the reset screen's fields to the views in the inflated layout and forwards clicks on
 * three of them to the fragment. `bind` looks up each view by id, casts it to the field's type and
 * stores it on the target. It also attaches click handlers to the area row, the get-code button
 * and the next button. `unbind` clears the same eight fields so the target no longer holds the
 * views.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class ResetFragment$$ViewBinder<T extends ResetFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through `findRequiredView`, so a layout missing any of these ids fails here.
   * The description string names the field in that error. The same `view` variable is reused, and
   * each listener is attached to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area, "field 'mArea'");
    target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
    view = finder.findRequiredView(source, R.id.area_layout, "field 'mAreaLayout' and method 'onClick'");
    target.mAreaLayout = finder.castView(view, R.id.area_layout, "field 'mAreaLayout'");
    // `DebouncingOnClickListener` drops clicks that arrive in quick succession, so a double tap
    // reaches `onClick` once. All three listeners call the same `onClick`, which tells them apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.email, "field 'mNameEdit'");
    target.mNameEdit = finder.castView(view, R.id.email, "field 'mNameEdit'");
    view = finder.findRequiredView(source, R.id.email_del, "field 'emailClear'");
    target.emailClear = finder.castView(view, R.id.email_del, "field 'emailClear'");
    view = finder.findRequiredView(source, R.id.verification_code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.verification_code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.verification_code_del, "field 'codeClear'");
    target.codeClear = finder.castView(view, R.id.verification_code_del, "field 'codeClear'");
    view = finder.findRequiredView(source, R.id.get_verification_code, "field 'mVerification' and method 'onClick'");
    target.mVerification = finder.castView(view, R.id.get_verification_code, "field 'mVerification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears exactly the fields `bind` assigned. Listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mArea = null;
    target.mAreaLayout = null;
    target.mNameEdit = null;
    target.emailClear = null;
    target.mCode = null;
    target.codeClear = null;
    target.mVerification = null;
    target.mNext = null;
  }
}

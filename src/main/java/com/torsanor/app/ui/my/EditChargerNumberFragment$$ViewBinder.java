/*
 * Binds the charger-number screen's input field and its clear icon by id, casting each to its
 * field type, and nulls both on unbind. A layout missing either id makes bind throw.
 */
package com.torsanor.app.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class EditChargerNumberFragment$$ViewBinder<T extends com.torsanor.app.ui.my.EditChargerNumberFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.charger_number_edit, "field 'mChargerNumberEdit'");
    target.mChargerNumberEdit = finder.castView(view, R.id.charger_number_edit, "field 'mChargerNumberEdit'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mSearchDel'");
    target.mSearchDel = finder.castView(view, R.id.delete, "field 'mSearchDel'");
  }

  @Override
  public void unbind(T target) {
    target.mChargerNumberEdit = null;
    target.mSearchDel = null;
  }
}

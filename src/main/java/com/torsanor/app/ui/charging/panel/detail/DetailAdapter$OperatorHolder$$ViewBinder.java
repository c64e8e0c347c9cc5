/*
 * Connects an OperatorHolder to its operator row: bind finds the operator layout, the logo, the
 * name, the service-ask button and the two description texts by id and stores each in the holder,
 * and unbind clears them.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class DetailAdapter$OperatorHolder$$ViewBinder<T extends DetailAdapter.OperatorHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // operator_layout is the container bindOperator hides for operate type 2, so it must be a
    // LinearLayout in this layout.
    view = finder.findRequiredView(source, R.id.operator_layout, "field 'mOperatorLayout'");
    target.mOperatorLayout = finder.castView(view, R.id.operator_layout, "field 'mOperatorLayout'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.service_ask, "field 'mServiceAsk'");
    target.mServiceAsk = finder.castView(view, R.id.service_ask, "field 'mServiceAsk'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.charger_description, "field 'mChargerDescription'");
    target.mChargerDescription = finder.castView(view, R.id.charger_description, "field 'mChargerDescription'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mOperatorLayout = null;
    target.mIcon = null;
    target.mName = null;
    target.mServiceAsk = null;
    target.mDescription = null;
    target.mChargerDescription = null;
  }
}

/*
 * Binds the via-spot row holder's nine fields to views found by id, casting each to its field
 * type, and nulls every field on unbind. A missing id in the inflated layout makes
 * findRequiredView fail while the row is bound.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SelectedPlugAdapter$VHSelectedPlug$$ViewBinder<T extends SelectedPlugAdapter.VHSelectedPlug> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is declared as a plain View, so the found view is assigned without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    // Field names differ from ids from here on: list binds to mList, operator to mOperator,
    // charges to mCharges and charger_types to mChargerTypes.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.operator, "field 'mOperator'");
    target.mOperator = finder.castView(view, R.id.operator, "field 'mOperator'");
    view = finder.findRequiredView(source, R.id.charges, "field 'mCharges'");
    target.mCharges = finder.castView(view, R.id.charges, "field 'mCharges'");
    view = finder.findRequiredView(source, R.id.charger_types, "field 'mChargerTypes'");
    target.mChargerTypes = finder.castView(view, R.id.charger_types, "field 'mChargerTypes'");
  }

  /**
   * Every field set in bind is cleared here, so unbind leaves no view references behind.
   */
  @Override public void unbind(T target) {
    target.line = null;
    target.distance = null;
    target.icon = null;
    target.company = null;
    target.type = null;
    target.mList = null;
    target.mOperator = null;
    target.mCharges = null;
    target.mChargerTypes = null;
  }
}

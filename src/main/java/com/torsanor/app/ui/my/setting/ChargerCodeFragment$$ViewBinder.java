/*
 * Binds the seven view fields of ChargerCodeFragment to views looked up by id in the given source,
 * and clears them again. bind fetches each id with findRequiredView, which throws when the view is
 * absent, then casts it to the field's declared type. unbind nulls the same seven fields, so the
 * fragment keeps no view references after its view is gone.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChargerCodeFragment$$ViewBinder<T extends ChargerCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text next to each id only names the field in the error raised when the id is
    // missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.user_description_text, "field 'mUserDescriptionText'");
    target.mUserDescriptionText = finder.castView(view, R.id.user_description_text, "field 'mUserDescriptionText'");
    view = finder.findRequiredView(source, R.id.charger_code_image_view, "field 'mChargerCodeImageView'");
    target.mChargerCodeImageView = finder.castView(view, R.id.charger_code_image_view, "field 'mChargerCodeImageView'");
    view = finder.findRequiredView(source, R.id.charger_code_ll, "field 'mChargerCodeLl'");
    target.mChargerCodeLl = finder.castView(view, R.id.charger_code_ll, "field 'mChargerCodeLl'");
    view = finder.findRequiredView(source, R.id.charging_code, "field 'mChargingCode'");
    target.mChargingCode = finder.castView(view, R.id.charging_code, "field 'mChargingCode'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.user_name_text, "field 'mUserNameText'");
    target.mUserNameText = finder.castView(view, R.id.user_name_text, "field 'mUserNameText'");
    view = finder.findRequiredView(source, R.id.set_charging_code, "field 'mSetChargingCode'");
    target.mSetChargingCode = finder.castView(view, R.id.set_charging_code, "field 'mSetChargingCode'");
  }

  /**
   * Clears exactly the fields that bind assigned; any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.mUserDescriptionText = null;
    target.mChargerCodeImageView = null;
    target.mChargerCodeLl = null;
    target.mChargingCode = null;
    target.mIcon = null;
    target.mUserNameText = null;
    target.mSetChargingCode = null;
  }
}

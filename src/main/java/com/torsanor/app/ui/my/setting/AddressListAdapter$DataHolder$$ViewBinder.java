/*
 * Fills the six view fields of one address-row holder by id and clears them on unbind. mName,
 * mAddress and mPhone are cast to their declared TextView type. The radio button, default tag and
 * edit views are stored as plain View. A missing id fails with the quoted field name.
 */
package com.torsanor.app.ui.my.setting;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class AddressListAdapter$DataHolder$$ViewBinder<T extends AddressListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mName = finder.castView(finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
    target.mAddress = finder.castView(finder.findRequiredView(source, R.id.address, "field 'mAddress'"), R.id.address, "field 'mAddress'");
    target.mPhone = finder.castView(finder.findRequiredView(source, R.id.phone, "field 'mPhone'"), R.id.phone, "field 'mPhone'");
    target.mRadioButton = finder.findRequiredView(source, R.id.radio_button, "field 'mRadioButton'");
    target.mDefaultTag = finder.findRequiredView(source, R.id.default_tag, "field 'mDefaultTag'");
    target.mEdit = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mAddress = null;
    target.mPhone = null;
    target.mRadioButton = null;
    target.mDefaultTag = null;
    target.mEdit = null;
  }
}

/*
 * Connects a DataHolder to its item layout. bind looks up the title, address and flag views in the
 * source through the ButterKnife finder, and unbind clears them again.
 */
package com.torsanor.app.ui.searchAddress;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchAddressAdapter$DataHolder$$ViewBinder<T extends SearchAddressAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted field name is used in that
    // error.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.flag_left, "field 'mFlag'");
    // The flag needs no cast because the field is a plain View.
    target.mFlag = view;
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mAddress = null;
    target.mFlag = null;
  }
}

/*
 * Binds PlugApplyFragment's eleven view fields to their ids in source and routes clicks on reduce,
 * plus and submit_plug_apply to the fragment's onClick. Each lookup goes through findRequiredView,
 * so a layout lacking any of these ids fails the bind with the quoted name in the error message.
 * castView fails in the same way when a view's type does not match its field, for example if
 * detailAddress were not an EditText. Every field must be bound before the fragment touches it,
 * because the fragment reads these views without null checks apart from address.
 */
package com.torsanor.app.ui.service.apply;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class PlugApplyFragment$$ViewBinder<T extends PlugApplyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.latitude, "field 'latitude'");
    target.latitude = finder.castView(view, R.id.latitude, "field 'latitude'");
    view = finder.findRequiredView(source, R.id.longitude, "field 'longitude'");
    target.longitude = finder.castView(view, R.id.longitude, "field 'longitude'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.detailAddress, "field 'mAddressEdit'");
    target.mAddressEdit = finder.castView(view, R.id.detailAddress, "field 'mAddressEdit'");
    view = finder.findRequiredView(source, R.id.otherAddress, "field 'otherAddress'");
    target.otherAddress = finder.castView(view, R.id.otherAddress, "field 'otherAddress'");
    view = finder.findRequiredView(source, R.id.parkNumCount, "field 'parkNumCount'");
    target.parkNumCount = finder.castView(view, R.id.parkNumCount, "field 'parkNumCount'");
    view = finder.findRequiredView(source, R.id.carTypeEdt, "field 'carTypeEdt'");
    target.carTypeEdt = finder.castView(view, R.id.carTypeEdt, "field 'carTypeEdt'");
    view = finder.findRequiredView(source, R.id.otherNeedEdt, "field 'otherNeedEdt'");
    target.otherNeedEdt = finder.castView(view, R.id.otherNeedEdt, "field 'otherNeedEdt'");
    view = finder.findRequiredView(source, R.id.nameEdt, "field 'nameEdt'");
    target.nameEdt = finder.castView(view, R.id.nameEdt, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.mailEdt, "field 'mailEdt'");
    target.mailEdt = finder.castView(view, R.id.mailEdt, "field 'mailEdt'");
    view = finder.findRequiredView(source, R.id.phoneEdt, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.phoneEdt, "field 'phoneEdt'");
    // The three click handlers are wrapped in DebouncingOnClickListener, which ignores rapid
    // repeat clicks, so a quick double tap on plus or on submit is handled once.
    view = finder.findRequiredView(source, R.id.reduce, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.plus, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit_plug_apply, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the view fields are set to null; the click listeners attached in bind stay on the views
   * and still hold the target.
   */
  @Override public void unbind(T target) {
    target.latitude = null;
    target.longitude = null;
    target.address = null;
    target.mAddressEdit = null;
    target.otherAddress = null;
    target.parkNumCount = null;
    target.carTypeEdt = null;
    target.otherNeedEdt = null;
    target.nameEdt = null;
    target.mailEdt = null;
    target.phoneEdt = null;
  }
}

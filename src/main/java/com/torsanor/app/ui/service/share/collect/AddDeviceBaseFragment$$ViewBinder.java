/*
 * Connects the add-device form to its layout. bind looks up each required view by id, casts it
 * into the fragment's ten fields, and attaches debounced click listeners that all forward to the
 * fragment's single onClick. Four views get listeners: submit, the two standard example views and
 * the add-interface row. The last three are wired only for clicks and kept in no field. A missing
 * id makes findRequiredView throw at bind time.
 */
package com.torsanor.app.ui.service.share.collect;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.obvezo.view.NoScrollerGridView;

public class AddDeviceBaseFragment$$ViewBinder<T extends AddDeviceBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's declared type, here EditText for
    // txt_factory; a mismatch throws with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.txt_factory, "field 'mFactory'");
    target.mFactory = finder.castView(view, R.id.txt_factory, "field 'mFactory'");
    view = finder.findRequiredView(source, R.id.edit_device_type, "field 'mDeviceType'");
    target.mDeviceType = finder.castView(view, R.id.edit_device_type, "field 'mDeviceType'");
    view = finder.findRequiredView(source, R.id.edit_remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.edit_remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.layout_interfaceContainer, "field 'mInterfaceContainer'");
    target.mInterfaceContainer = finder.castView(view, R.id.layout_interfaceContainer, "field 'mInterfaceContainer'");
    view = finder.findRequiredView(source, R.id.layout_delInterface, "field 'mLayoutDel'");
    target.mLayoutDel = finder.castView(view, R.id.layout_delInterface, "field 'mLayoutDel'");
    view = finder.findRequiredView(source, R.id.txt_addInterface, "field 'mTxtAddInterface'");
    target.mTxtAddInterface = finder.castView(view, R.id.txt_addInterface, "field 'mTxtAddInterface'");
    view = finder.findRequiredView(source, R.id.edit_productDate, "field 'mProductDate'");
    target.mProductDate = finder.castView(view, R.id.edit_productDate, "field 'mProductDate'");
    view = finder.findRequiredView(source, R.id.edit_chargerCode, "field 'mChargerCode'");
    target.mChargerCode = finder.castView(view, R.id.edit_chargerCode, "field 'mChargerCode'");
    view = finder.findRequiredView(source, R.id.gridview_upload_images, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview_upload_images, "field 'mGridView'");
    // Submit is the only view that is both kept in a field and wired for clicks, which is why its
    // message names both the field and onClick.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views exist only as click targets; a layout without any of them fails at bind
    // time, just as a missing field would.
    view = finder.findRequiredView(source, R.id.example_for_china, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.example_for_europe, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_addInterface, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind clears only the ten field references; it does not remove the click listeners set in
   * bind.
   */
  @Override
  public void unbind(T target) {
    target.mFactory = null;
    target.mDeviceType = null;
    target.mRemark = null;
    target.mInterfaceContainer = null;
    target.mLayoutDel = null;
    target.mTxtAddInterface = null;
    target.mProductDate = null;
    target.mChargerCode = null;
    target.mGridView = null;
    target.mSubmit = null;
  }
}

/*
 * Wires the views of AddressInfoFragment's layout into its fields and sends clicks to its onClick.
 * bind looks up each view by id, failing with the quoted field description if one is missing, and
 * casts it to the field's type. For the close button, submit button, info layout and empty-address
 * layout, it also attaches a debouncing listener that forwards to target.onClick. unbind clears
 * every field that bind set.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class AddressInfoFragment$$ViewBinder<T extends AddressInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The looked-up view is kept in view so one lookup serves both the field and the listener; the
    // description names the field and the method for the error message.
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // These four views only get their fields bound; clicks on them are not forwarded to onClick.
    target.mCloseLayout = finder.castView(finder.findRequiredView(source, R.id.close_layout, "field 'mCloseLayout'"), R.id.close_layout, "field 'mCloseLayout'");
    target.mName = finder.castView(finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
    target.mPhone = finder.castView(finder.findRequiredView(source, R.id.phone, "field 'mPhone'"), R.id.phone, "field 'mPhone'");
    target.mAddress = finder.castView(finder.findRequiredView(source, R.id.address, "field 'mAddress'"), R.id.address, "field 'mAddress'");
    target.mMark = finder.castView(finder.findRequiredView(source, R.id.mark, "field 'mMark'"), R.id.mark, "field 'mMark'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // mInforLayout and mEmptyLayout are declared as plain View, so the found view is stored
    // without a cast.
    view = finder.findRequiredView(source, R.id.info_layout, "field 'mInforLayout' and method 'onClick'");
    target.mInforLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.empty_addressLayout, "field 'mEmptyLayout' and method 'onClick'");
    target.mEmptyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulling each field drops the fragment's references to the views; the listeners attached in
   * bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mClose = null;
    target.mCloseLayout = null;
    target.mName = null;
    target.mPhone = null;
    target.mAddress = null;
    target.mMark = null;
    target.mSubmit = null;
    target.mInforLayout = null;
    target.mEmptyLayout = null;
  }
}

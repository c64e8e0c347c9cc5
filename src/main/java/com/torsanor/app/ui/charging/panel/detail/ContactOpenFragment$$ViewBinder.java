/*
 * Connects the views of ContactOpenFragment's inflated layout to its fields, and sends taps on the
 * submit button to the fragment's onClick. bind looks up each id in the source through the
 * ButterKnife Finder, casts the view to the field's declared type and assigns it on the target.
 * unbind later sets the same fields back to null. bind must run after the layout exists, and the
 * fragment's view fields stay null until it does.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.view.SwipeRefreshLayout;

/**
 * Generic over the fragment type so one binder serves ContactOpenFragment and its subclasses.
 * Because it sits in the same package, it can write the package-visible fields directly.
 */
public class ContactOpenFragment$$ViewBinder<T extends ContactOpenFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local view is reused for every lookup. Each lookup is required, so a layout
    // missing any of these ids fails here with an exception naming the field from the description
    // string, rather than leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.external_radio, "field 'mExternalRadio'");
    // castView converts the found View to the field's declared type, here RadioButton. A view of
    // an incompatible type under this id makes the cast fail with the same field description.
    target.mExternalRadio = finder.castView(view, R.id.external_radio, "field 'mExternalRadio'");
    view = finder.findRequiredView(source, R.id.internal_radio, "field 'mInternalRadio'");
    target.mInternalRadio = finder.castView(view, R.id.internal_radio, "field 'mInternalRadio'");
    view = finder.findRequiredView(source, R.id.public_layout, "field 'mPublicLayout'");
    target.mPublicLayout = finder.castView(view, R.id.public_layout, "field 'mPublicLayout'");
    view = finder.findRequiredView(source, R.id.non_order_radio, "field 'mNonOrderRadio'");
    target.mNonOrderRadio = finder.castView(view, R.id.non_order_radio, "field 'mNonOrderRadio'");
    view = finder.findRequiredView(source, R.id.order_radio, "field 'mOrderRadio'");
    target.mOrderRadio = finder.castView(view, R.id.order_radio, "field 'mOrderRadio'");
    view = finder.findRequiredView(source, R.id.more_open_info, "field 'mMoreOpenInfo'");
    target.mMoreOpenInfo = finder.castView(view, R.id.more_open_info, "field 'mMoreOpenInfo'");
    view = finder.findRequiredView(source, R.id.service_time, "field 'mServiceTime'");
    target.mServiceTime = finder.castView(view, R.id.service_time, "field 'mServiceTime'");
    view = finder.findRequiredView(source, R.id.select_all_time, "field 'mSelectAllTime'");
    target.mSelectAllTime = finder.castView(view, R.id.select_all_time, "field 'mSelectAllTime'");
    view = finder.findRequiredView(source, R.id.open_time_work_day, "field 'mOpenTimeWorkDay'");
    target.mOpenTimeWorkDay = finder.castView(view, R.id.open_time_work_day, "field 'mOpenTimeWorkDay'");
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = finder.castView(view, R.id.line, "field 'mLine'");
    view = finder.findRequiredView(source, R.id.close_time_work_day, "field 'mCloseTimeWorkDay'");
    target.mCloseTimeWorkDay = finder.castView(view, R.id.close_time_work_day, "field 'mCloseTimeWorkDay'");
    view = finder.findRequiredView(source, R.id.open_time_work_day_Layout, "field 'mOpenTimeWorkDayLayout'");
    target.mOpenTimeWorkDayLayout = finder.castView(view, R.id.open_time_work_day_Layout, "field 'mOpenTimeWorkDayLayout'");
    view = finder.findRequiredView(source, R.id.open_time_weekend, "field 'mOpenTimeWeekend'");
    target.mOpenTimeWeekend = finder.castView(view, R.id.open_time_weekend, "field 'mOpenTimeWeekend'");
    view = finder.findRequiredView(source, R.id.close_time_weekend, "field 'mCloseTimeWeekend'");
    target.mCloseTimeWeekend = finder.castView(view, R.id.close_time_weekend, "field 'mCloseTimeWeekend'");
    view = finder.findRequiredView(source, R.id.open_time_weekend_layout, "field 'mOpenTimeWeekendLayout'");
    target.mOpenTimeWeekendLayout = finder.castView(view, R.id.open_time_weekend_layout, "field 'mOpenTimeWeekendLayout'");
    view = finder.findRequiredView(source, R.id.open_time_layout, "field 'mOpenTimeLayout'");
    target.mOpenTimeLayout = finder.castView(view, R.id.open_time_layout, "field 'mOpenTimeLayout'");
    view = finder.findRequiredView(source, R.id.phone_call1, "field 'mPhoneCall1'");
    target.mPhoneCall1 = finder.castView(view, R.id.phone_call1, "field 'mPhoneCall1'");
    view = finder.findRequiredView(source, R.id.phone_call2, "field 'mPhoneCall2'");
    target.mPhoneCall2 = finder.castView(view, R.id.phone_call2, "field 'mPhoneCall2'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    // The submit view is both stored and given a click handler, which is why its description names
    // the method as well as the field.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread message, so a fast double tap normally reaches onClick only once and sends one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Calls the fragment's no-argument onClick; the clicked view is not passed on.
        target.onClick();
      }
    });
    // The ll_submit container is stored in the field named mTvScan2. Only the inner submit view
    // gets the click handler.
    view = finder.findRequiredView(source, R.id.ll_submit, "field 'mTvScan2'");
    target.mTvScan2 = finder.castView(view, R.id.ll_submit, "field 'mTvScan2'");
  }

  /**
   * Nulls every field that bind assigned, so the fragment holds no references to views of a
   * discarded layout. The click listener set in bind is not removed here and stays on the submit
   * view.
   */
  @Override public void unbind(T target) {
    target.mExternalRadio = null;
    target.mInternalRadio = null;
    target.mPublicLayout = null;
    target.mNonOrderRadio = null;
    target.mOrderRadio = null;
    target.mMoreOpenInfo = null;
    target.mServiceTime = null;
    target.mSelectAllTime = null;
    target.mOpenTimeWorkDay = null;
    target.mLine = null;
    target.mCloseTimeWorkDay = null;
    target.mOpenTimeWorkDayLayout = null;
    target.mOpenTimeWeekend = null;
    target.mCloseTimeWeekend = null;
    target.mOpenTimeWeekendLayout = null;
    target.mOpenTimeLayout = null;
    target.mPhoneCall1 = null;
    target.mPhoneCall2 = null;
    target.mRefreshLayout = null;
    target.mSubmit = null;
    target.mTvScan2 = null;
  }
}

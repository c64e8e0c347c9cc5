/*
 * Wires StationInfoWriteFragment to its layout. bind looks up each view the fragment uses by
 * resource id in the given source, casts it to the field's type and stores it on the target. It
 * also attaches debounced click listeners that forward to the target's onClick. unbind clears the
 * same field references. Every lookup is required, so a layout lacking any of these ids makes bind
 * fail rather than leave a field null. The fragment can therefore treat these fields as set
 * between bind and unbind.
 */
package com.torsanor.app.ui.service.share.collect;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.view.NoScrollerGridView;

// Generated code from Butter Knife. Do not modify!
public class StationInfoWriteFragment$$ViewBinder<T extends StationInfoWriteFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by id and casts it into a field. The quoted text names the
   * field or method and is used in the failure message when the id is missing or the view has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plug_name, "field 'mPlugName'");
    target.mPlugName = finder.castView(view, R.id.plug_name, "field 'mPlugName'");
    view = finder.findRequiredView(source, R.id.latitude, "field 'mLatitude'");
    target.mLatitude = finder.castView(view, R.id.latitude, "field 'mLatitude'");
    view = finder.findRequiredView(source, R.id.longitude, "field 'mLongitude'");
    target.mLongitude = finder.castView(view, R.id.longitude, "field 'mLongitude'");
    view = finder.findRequiredView(source, R.id.address, "field 'mCurrAddress'");
    target.mCurrAddress = finder.castView(view, R.id.address, "field 'mCurrAddress'");
    view = finder.findRequiredView(source, R.id.detailAddress, "field 'mAddressDetail'");
    target.mAddressDetail = finder.castView(view, R.id.detailAddress, "field 'mAddressDetail'");
    view = finder.findRequiredView(source, R.id.otherAddress, "field 'mOtherAddress'");
    target.mOtherAddress = finder.castView(view, R.id.otherAddress, "field 'mOtherAddress'");
    // The location button is both stored and wired. A click passes through a debouncing listener,
    // which drops rapid repeat clicks, and then reaches target.onClick with the clicked view,
    // whose id picks the branch there.
    view = finder.findRequiredView(source, R.id.positionBtn, "field 'mPositionBtn' and method 'onClick'");
    target.mPositionBtn = finder.castView(view, R.id.positionBtn, "field 'mPositionBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.group_open_type, "field 'mOpenTypeGroup'");
    target.mOpenTypeGroup = finder.castView(view, R.id.group_open_type, "field 'mOpenTypeGroup'");
    view = finder.findRequiredView(source, R.id.openRemarkInfo, "field 'mOpenTypeRemark'");
    target.mOpenTypeRemark = finder.castView(view, R.id.openRemarkInfo, "field 'mOpenTypeRemark'");
    view = finder.findRequiredView(source, R.id.select_all_time, "field 'mOpenAllTimeBtn'");
    target.mOpenAllTimeBtn = finder.castView(view, R.id.select_all_time, "field 'mOpenAllTimeBtn'");
    // The two open-time rows are stored as plain View fields with no cast, since the fragment only
    // changes their visibility and handles their clicks. Both share the same onClick entry point
    // as the location button.
    view = finder.findRequiredView(source, R.id.openTimeWorkdayLayout, "field 'mOpenTimeWorkdayView' and method 'onClick'");
    target.mOpenTimeWorkdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.openTimeWeekendLayout, "field 'mOpenTimeWeekendView' and method 'onClick'");
    target.mOpenTimeWeekendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.openTimeWorkday, "field 'mWorkdayOpenTime'");
    target.mWorkdayOpenTime = finder.castView(view, R.id.openTimeWorkday, "field 'mWorkdayOpenTime'");
    view = finder.findRequiredView(source, R.id.closeTimeWorkday, "field 'mWorkdayCloseTime'");
    target.mWorkdayCloseTime = finder.castView(view, R.id.closeTimeWorkday, "field 'mWorkdayCloseTime'");
    view = finder.findRequiredView(source, R.id.openTimeWeekend, "field 'mWeekendOpenTime'");
    target.mWeekendOpenTime = finder.castView(view, R.id.openTimeWeekend, "field 'mWeekendOpenTime'");
    view = finder.findRequiredView(source, R.id.closeTimeWeekend, "field 'mWeekendCloseTime'");
    target.mWeekendCloseTime = finder.castView(view, R.id.closeTimeWeekend, "field 'mWeekendCloseTime'");
    view = finder.findRequiredView(source, R.id.telephoneNum, "field 'mTelephoneNum'");
    target.mTelephoneNum = finder.castView(view, R.id.telephoneNum, "field 'mTelephoneNum'");
    view = finder.findRequiredView(source, R.id.select_cost, "field 'mCostBtn'");
    target.mCostBtn = finder.castView(view, R.id.select_cost, "field 'mCostBtn'");
    // The cost, operator, no-edit and refuse entries are ViewStub placeholders. The fragment
    // inflates the cost and operator stubs on demand and looks up their inner views itself, so
    // nothing inside any stub is bound here.
    view = finder.findRequiredView(source, R.id.cost_info_layout, "field 'mCostInfoStub'");
    target.mCostInfoStub = finder.castView(view, R.id.cost_info_layout, "field 'mCostInfoStub'");
    view = finder.findRequiredView(source, R.id.select_operator, "field 'mOperatorBtn'");
    target.mOperatorBtn = finder.castView(view, R.id.select_operator, "field 'mOperatorBtn'");
    view = finder.findRequiredView(source, R.id.operator_layout, "field 'mOperatorStub'");
    target.mOperatorStub = finder.castView(view, R.id.operator_layout, "field 'mOperatorStub'");
    view = finder.findRequiredView(source, R.id.properties, "field 'mPropertiesGrid'");
    target.mPropertiesGrid = finder.castView(view, R.id.properties, "field 'mPropertiesGrid'");
    view = finder.findRequiredView(source, R.id.group_plug_status, "field 'mPlugStatusGroup'");
    target.mPlugStatusGroup = finder.castView(view, R.id.group_plug_status, "field 'mPlugStatusGroup'");
    // The view with id targetStatus is stored in mInuseTime, and the fragment reads and writes it
    // as the in-use time text.
    view = finder.findRequiredView(source, R.id.targetStatus, "field 'mInuseTime'");
    target.mInuseTime = finder.castView(view, R.id.targetStatus, "field 'mInuseTime'");
    view = finder.findRequiredView(source, R.id.upload_pic_tips, "field 'mCollectPhotoTips'");
    target.mCollectPhotoTips = finder.castView(view, R.id.upload_pic_tips, "field 'mCollectPhotoTips'");
    view = finder.findRequiredView(source, R.id.list_collect_plug_photo, "field 'mPlugPhotoGrid'");
    target.mPlugPhotoGrid = finder.castView(view, R.id.list_collect_plug_photo, "field 'mPlugPhotoGrid'");
    view = finder.findRequiredView(source, R.id.remarkInfo, "field 'mRemarkInfo'");
    target.mRemarkInfo = finder.castView(view, R.id.remarkInfo, "field 'mRemarkInfo'");
    view = finder.findRequiredView(source, R.id.noEditView, "field 'mNoEditStub'");
    target.mNoEditStub = finder.castView(view, R.id.noEditView, "field 'mNoEditStub'");
    view = finder.findRequiredView(source, R.id.refuseView, "field 'mRefuseStub'");
    target.mRefuseStub = finder.castView(view, R.id.refuseView, "field 'mRefuseStub'");
    // The background view gets only a click listener and no field, which is why unbind has no
    // entry for it. The fragment uses this click to hide the keyboard.
    view = finder.findRequiredView(source, R.id.bg_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Sets every bound field back to null in the same order as bind. The click listeners stay
   * attached to the views. Views inflated later from the stubs are not touched, because bind never
   * stored them.
   */
  @Override public void unbind(T target) {
    target.mPlugName = null;
    target.mLatitude = null;
    target.mLongitude = null;
    target.mCurrAddress = null;
    target.mAddressDetail = null;
    target.mOtherAddress = null;
    target.mPositionBtn = null;
    target.mOpenTypeGroup = null;
    target.mOpenTypeRemark = null;
    target.mOpenAllTimeBtn = null;
    target.mOpenTimeWorkdayView = null;
    target.mOpenTimeWeekendView = null;
    target.mWorkdayOpenTime = null;
    target.mWorkdayCloseTime = null;
    target.mWeekendOpenTime = null;
    target.mWeekendCloseTime = null;
    target.mTelephoneNum = null;
    target.mCostBtn = null;
    target.mCostInfoStub = null;
    target.mOperatorBtn = null;
    target.mOperatorStub = null;
    target.mPropertiesGrid = null;
    target.mPlugStatusGroup = null;
    target.mInuseTime = null;
    target.mCollectPhotoTips = null;
    target.mPlugPhotoGrid = null;
    target.mRemarkInfo = null;
    target.mNoEditStub = null;
    target.mRefuseStub = null;
  }
}

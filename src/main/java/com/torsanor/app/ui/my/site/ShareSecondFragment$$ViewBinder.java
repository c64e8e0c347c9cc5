/*
 * Ties ShareSecondFragment's view fields and click handling to the views of its layout through
 * ButterKnife's generated-binder contract. bind walks a fixed list of layout ids. For each one it
 * looks the view up in source through the Finder, casts it to the type of the matching field on
 * target and stores it. Four of those views also get a debouncing click listener that forwards to
 * target.onClick. unbind later resets the same fields to null, so bind must run once every listed
 * id exists in source, and unbind only after bind.
 */
package com.torsanor.app.ui.my.site;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.view.NoScrollerGridView;
import com.obvezo.view.SquareRelativeLayout;

/**
 * The type parameter lets this binder serve ShareSecondFragment or any subclass, since every
 * assignment goes through fields reachable on T. The binder keeps no state of its own; all results
 * live in the target's fields, so nothing carries over between one bind and the next.
 */
public class ShareSecondFragment$$ViewBinder<T extends ShareSecondFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * finder decides how an id is resolved against source, so this body works whatever root the
   * fragment hands in. target is final so the anonymous click listeners created below can capture
   * it. Every lookup is required, so a layout lacking any one id makes the call throw at that
   * line. Fields assigned on earlier lines stay set, and later ones are left untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each line follows one pattern. findRequiredView fetches the view with the given id or
    // throws, and castView converts it to the declared type of the field being assigned; the
    // second id argument only feeds castView's error text. The quoted string is used only in those
    // error messages. Example: if num1 were absent, the exception would name field 'mNum1', and
    // nothing from mLatitude onward would be bound.
    target.mNum1 = finder.castView((View) finder.findRequiredView(source, R.id.num1, "field 'mNum1'"), R.id.num1, "field 'mNum1'");
    // The id passed to findRequiredView and the one passed to castView must stay equal when an id
    // is renamed. Otherwise a failed cast would report a different id than the one actually looked
    // up.
    target.mLatitude = finder.castView((View) finder.findRequiredView(source, R.id.latitude, "field 'mLatitude'"), R.id.latitude, "field 'mLatitude'");
    target.mLongitude = finder.castView((View) finder.findRequiredView(source, R.id.longitude, "field 'mLongitude'"), R.id.longitude, "field 'mLongitude'");
    target.mAddress = finder.castView((View) finder.findRequiredView(source, R.id.address, "field 'mAddress'"), R.id.address, "field 'mAddress'");
    target.mDetailAddress = finder.castView((View) finder.findRequiredView(source, R.id.detailAddress, "field 'mDetailAddress'"), R.id.detailAddress, "field 'mDetailAddress'");
    target.mOtherAddress = finder.castView((View) finder.findRequiredView(source, R.id.otherAddress, "field 'mOtherAddress'"), R.id.otherAddress, "field 'mOtherAddress'");
    // The numbered mNum fields are bound in ascending order between the sections they precede,
    // like any other required view; nothing here links one to the next.
    target.mNum2 = finder.castView((View) finder.findRequiredView(source, R.id.num2, "field 'mNum2'"), R.id.num2, "field 'mNum2'");
    target.mNotRequired = finder.castView((View) finder.findRequiredView(source, R.id.notRequired, "field 'mNotRequired'"), R.id.notRequired, "field 'mNotRequired'");
    target.mRequired = finder.castView((View) finder.findRequiredView(source, R.id.required, "field 'mRequired'"), R.id.required, "field 'mRequired'");
    target.mNum3 = finder.castView((View) finder.findRequiredView(source, R.id.num3, "field 'mNum3'"), R.id.num3, "field 'mNum3'");
    target.mTelephoneNum = finder.castView((View) finder.findRequiredView(source, R.id.telephoneNum, "field 'mTelephoneNum'"), R.id.telephoneNum, "field 'mTelephoneNum'");
    // openType_yes and openType_no become two independent fields. Whether checking one clears the
    // other depends on the layout, not on this binder.
    target.mOpenTypeYes = finder.castView((View) finder.findRequiredView(source, R.id.openType_yes, "field 'mOpenTypeYes'"), R.id.openType_yes, "field 'mOpenTypeYes'");
    target.mOpenTypeNo = finder.castView((View) finder.findRequiredView(source, R.id.openType_no, "field 'mOpenTypeNo'"), R.id.openType_no, "field 'mOpenTypeNo'");
    target.mNum4 = finder.castView((View) finder.findRequiredView(source, R.id.num4, "field 'mNum4'"), R.id.num4, "field 'mNum4'");
    // The fee section is bound as checkbox, input and layout groups for charging, service, parking
    // and pay type, with the byCount, byPower, byTime and byCustom options and the unit views
    // inside the charging group. The binder never links a checkbox to its input or layout; any
    // show-or-hide logic has to live in the fragment.
    target.mSelectFee = finder.castView((View) finder.findRequiredView(source, R.id.select_fee, "field 'mSelectFee'"), R.id.select_fee, "field 'mSelectFee'");
    target.mChargingFeeCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.chargingFee_checkbox, "field 'mChargingFeeCheckbox'"), R.id.chargingFee_checkbox, "field 'mChargingFeeCheckbox'");
    target.mByCount = finder.castView((View) finder.findRequiredView(source, R.id.byCount, "field 'mByCount'"), R.id.byCount, "field 'mByCount'");
    target.mByPower = finder.castView((View) finder.findRequiredView(source, R.id.byPower, "field 'mByPower'"), R.id.byPower, "field 'mByPower'");
    target.mByTime = finder.castView((View) finder.findRequiredView(source, R.id.byTime, "field 'mByTime'"), R.id.byTime, "field 'mByTime'");
    target.mByCustom = finder.castView((View) finder.findRequiredView(source, R.id.byCustom, "field 'mByCustom'"), R.id.byCustom, "field 'mByCustom'");
    target.mFeeUnitType = finder.castView((View) finder.findRequiredView(source, R.id.fee_unit_type, "field 'mFeeUnitType'"), R.id.fee_unit_type, "field 'mFeeUnitType'");
    target.mInputFee = finder.castView((View) finder.findRequiredView(source, R.id.inputFee, "field 'mInputFee'"), R.id.inputFee, "field 'mInputFee'");
    target.mFeeUnit = finder.castView((View) finder.findRequiredView(source, R.id.fee_unit, "field 'mFeeUnit'"), R.id.fee_unit, "field 'mFeeUnit'");
    target.mFeeLayout = finder.castView((View) finder.findRequiredView(source, R.id.fee_layout, "field 'mFeeLayout'"), R.id.fee_layout, "field 'mFeeLayout'");
    target.mChargingFeeLayout = finder.castView((View) finder.findRequiredView(source, R.id.chargingFee_layout, "field 'mChargingFeeLayout'"), R.id.chargingFee_layout, "field 'mChargingFeeLayout'");
    // Each checkbox in this group is only stored, with no listener attached here. Changes to its
    // state are not reported through this binder.
    target.mServiceFeeCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.serviceFee_checkbox, "field 'mServiceFeeCheckbox'"), R.id.serviceFee_checkbox, "field 'mServiceFeeCheckbox'");
    target.mInputServiceFee = finder.castView((View) finder.findRequiredView(source, R.id.inputServiceFee, "field 'mInputServiceFee'"), R.id.inputServiceFee, "field 'mInputServiceFee'");
    target.mServiceFeeLayout = finder.castView((View) finder.findRequiredView(source, R.id.serviceFee_layout, "field 'mServiceFeeLayout'"), R.id.serviceFee_layout, "field 'mServiceFeeLayout'");
    target.mParkingFeeCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.parkingFee_checkbox, "field 'mParkingFeeCheckbox'"), R.id.parkingFee_checkbox, "field 'mParkingFeeCheckbox'");
    target.mInputParkingFee = finder.castView((View) finder.findRequiredView(source, R.id.inputParkingFee, "field 'mInputParkingFee'"), R.id.inputParkingFee, "field 'mInputParkingFee'");
    target.mParkingFeeLayout = finder.castView((View) finder.findRequiredView(source, R.id.parkingFee_layout, "field 'mParkingFeeLayout'"), R.id.parkingFee_layout, "field 'mParkingFeeLayout'");
    target.mPayTypeCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.payType_checkbox, "field 'mPayTypeCheckbox'"), R.id.payType_checkbox, "field 'mPayTypeCheckbox'");
    target.mInputPayType = finder.castView((View) finder.findRequiredView(source, R.id.inputPayType, "field 'mInputPayType'"), R.id.inputPayType, "field 'mInputPayType'");
    target.mPayTypeLayout = finder.castView((View) finder.findRequiredView(source, R.id.payType_layout, "field 'mPayTypeLayout'"), R.id.payType_layout, "field 'mPayTypeLayout'");
    // feeInfo_layout is bound after the groups it comes after in this list. The binder checks only
    // that the id exists in source, not what it contains.
    target.mFeeInfoLayout = finder.castView((View) finder.findRequiredView(source, R.id.feeInfo_layout, "field 'mFeeInfoLayout'"), R.id.feeInfo_layout, "field 'mFeeInfoLayout'");
    target.mNum5 = finder.castView((View) finder.findRequiredView(source, R.id.num5, "field 'mNum5'"), R.id.num5, "field 'mNum5'");
    target.mProperties = finder.castView((View) finder.findRequiredView(source, R.id.properties, "field 'mProperties'"), R.id.properties, "field 'mProperties'");
    target.mNum6 = finder.castView((View) finder.findRequiredView(source, R.id.num6, "field 'mNum6'"), R.id.num6, "field 'mNum6'");
    // The field type behind mListCar decides what castView must produce. Changing that widget in
    // the layout means changing the field type to match, or the cast fails at bind time.
    target.mSelectAllCar = finder.castView((View) finder.findRequiredView(source, R.id.select_all_car, "field 'mSelectAllCar'"), R.id.select_all_car, "field 'mSelectAllCar'");
    target.mListCar = finder.castView((View) finder.findRequiredView(source, R.id.list_car, "field 'mListCar'"), R.id.list_car, "field 'mListCar'");
    target.mMoreBrand = finder.castView((View) finder.findRequiredView(source, R.id.moreBrand, "field 'mMoreBrand'"), R.id.moreBrand, "field 'mMoreBrand'");
    target.mNum7 = finder.castView((View) finder.findRequiredView(source, R.id.num7, "field 'mNum7'"), R.id.num7, "field 'mNum7'");
    // Three device-type slots repeat a name, type and layout triple. current_dc_layout follows
    // slot one and current_ac_layout follows slot two; slot three has no such extra layout after
    // it.
    target.mDeviceTypeName1 = finder.castView((View) finder.findRequiredView(source, R.id.deviceTypeName1, "field 'mDeviceTypeName1'"), R.id.deviceTypeName1, "field 'mDeviceTypeName1'");
    target.mDeviceType1 = finder.castView((View) finder.findRequiredView(source, R.id.deviceType1, "field 'mDeviceType1'"), R.id.deviceType1, "field 'mDeviceType1'");
    target.mDeviceTypeLayout1 = finder.castView((View) finder.findRequiredView(source, R.id.deviceTypeLayout1, "field 'mDeviceTypeLayout1'"), R.id.deviceTypeLayout1, "field 'mDeviceTypeLayout1'");
    target.mCurrentDcLayout = finder.castView((View) finder.findRequiredView(source, R.id.current_dc_layout, "field 'mCurrentDcLayout'"), R.id.current_dc_layout, "field 'mCurrentDcLayout'");
    target.mDeviceTypeName2 = finder.castView((View) finder.findRequiredView(source, R.id.deviceTypeName2, "field 'mDeviceTypeName2'"), R.id.deviceTypeName2, "field 'mDeviceTypeName2'");
    target.mDeviceType2 = finder.castView((View) finder.findRequiredView(source, R.id.deviceType2, "field 'mDeviceType2'"), R.id.deviceType2, "field 'mDeviceType2'");
    target.mDeviceTypeLayout2 = finder.castView((View) finder.findRequiredView(source, R.id.deviceTypeLayout2, "field 'mDeviceTypeLayout2'"), R.id.deviceTypeLayout2, "field 'mDeviceTypeLayout2'");
    target.mCurrentAcLayout = finder.castView((View) finder.findRequiredView(source, R.id.current_ac_layout, "field 'mCurrentAcLayout'"), R.id.current_ac_layout, "field 'mCurrentAcLayout'");
    target.mDeviceTypeName3 = finder.castView((View) finder.findRequiredView(source, R.id.deviceTypeName3, "field 'mDeviceTypeName3'"), R.id.deviceTypeName3, "field 'mDeviceTypeName3'");
    target.mDeviceType3 = finder.castView((View) finder.findRequiredView(source, R.id.deviceType3, "field 'mDeviceType3'"), R.id.deviceType3, "field 'mDeviceType3'");
    target.mDeviceTypeLayout3 = finder.castView((View) finder.findRequiredView(source, R.id.deviceTypeLayout3, "field 'mDeviceTypeLayout3'"), R.id.deviceTypeLayout3, "field 'mDeviceTypeLayout3'");
    // Plug types come in three numbered slots of image, name, description and layout. A fourth
    // slot would need matching ids in the layout, fields on the fragment, lines here and resets in
    // unbind.
    target.mPlugTypeImage1 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_image_1, "field 'mPlugTypeImage1'"), R.id.plug_type_image_1, "field 'mPlugTypeImage1'");
    target.mPlugTypeName1 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_name_1, "field 'mPlugTypeName1'"), R.id.plug_type_name_1, "field 'mPlugTypeName1'");
    target.mPlugTypeDesc1 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_desc_1, "field 'mPlugTypeDesc1'"), R.id.plug_type_desc_1, "field 'mPlugTypeDesc1'");
    target.mPlugTypeLayout1 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_layout_1, "field 'mPlugTypeLayout1'"), R.id.plug_type_layout_1, "field 'mPlugTypeLayout1'");
    target.mPlugTypeImage2 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_image_2, "field 'mPlugTypeImage2'"), R.id.plug_type_image_2, "field 'mPlugTypeImage2'");
    target.mPlugTypeName2 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_name_2, "field 'mPlugTypeName2'"), R.id.plug_type_name_2, "field 'mPlugTypeName2'");
    target.mPlugTypeDesc2 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_desc_2, "field 'mPlugTypeDesc2'"), R.id.plug_type_desc_2, "field 'mPlugTypeDesc2'");
    target.mPlugTypeLayout2 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_layout_2, "field 'mPlugTypeLayout2'"), R.id.plug_type_layout_2, "field 'mPlugTypeLayout2'");
    target.mPlugTypeImage3 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_image_3, "field 'mPlugTypeImage3'"), R.id.plug_type_image_3, "field 'mPlugTypeImage3'");
    target.mPlugTypeName3 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_name_3, "field 'mPlugTypeName3'"), R.id.plug_type_name_3, "field 'mPlugTypeName3'");
    target.mPlugTypeDesc3 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_desc_3, "field 'mPlugTypeDesc3'"), R.id.plug_type_desc_3, "field 'mPlugTypeDesc3'");
    target.mPlugTypeLayout3 = finder.castView((View) finder.findRequiredView(source, R.id.plug_type_layout_3, "field 'mPlugTypeLayout3'"), R.id.plug_type_layout_3, "field 'mPlugTypeLayout3'");
    target.mChargingPointType = finder.castView((View) finder.findRequiredView(source, R.id.chargingPointType, "field 'mChargingPointType'"), R.id.chargingPointType, "field 'mChargingPointType'");
    // reduce, parkNumCount and plus are plain lookups with no listener set here. Any reaction to
    // taps on them must be wired up by the fragment itself.
    target.mReduce = finder.castView((View) finder.findRequiredView(source, R.id.reduce, "field 'mReduce'"), R.id.reduce, "field 'mReduce'");
    target.mParkNumCount = finder.castView((View) finder.findRequiredView(source, R.id.parkNumCount, "field 'mParkNumCount'"), R.id.parkNumCount, "field 'mParkNumCount'");
    target.mPlus = finder.castView((View) finder.findRequiredView(source, R.id.plus, "field 'mPlus'"), R.id.plus, "field 'mPlus'");
    target.mMoreDeviceInfo = finder.castView((View) finder.findRequiredView(source, R.id.moreDeviceInfo, "field 'mMoreDeviceInfo'"), R.id.moreDeviceInfo, "field 'mMoreDeviceInfo'");
    target.mNum8 = finder.castView((View) finder.findRequiredView(source, R.id.num8, "field 'mNum8'"), R.id.num8, "field 'mNum8'");
    // Twelve image slots follow, each an icon, a delete view and a wrapping layout.
    // imagesLinearLayout2 is bound after slot 8 and imagesLinearLayout3 after slot 12. None of the
    // delete views gets a listener from this binder.
    target.mIcon1 = finder.castView((View) finder.findRequiredView(source, R.id.icon1, "field 'mIcon1'"), R.id.icon1, "field 'mIcon1'");
    target.mDelete1 = finder.castView((View) finder.findRequiredView(source, R.id.delete1, "field 'mDelete1'"), R.id.delete1, "field 'mDelete1'");
    target.mImageLayout1 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout1, "field 'mImageLayout1'"), R.id.image_layout1, "field 'mImageLayout1'");
    target.mIcon2 = finder.castView((View) finder.findRequiredView(source, R.id.icon2, "field 'mIcon2'"), R.id.icon2, "field 'mIcon2'");
    target.mDelete2 = finder.castView((View) finder.findRequiredView(source, R.id.delete2, "field 'mDelete2'"), R.id.delete2, "field 'mDelete2'");
    target.mImageLayout2 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout2, "field 'mImageLayout2'"), R.id.image_layout2, "field 'mImageLayout2'");
    target.mIcon3 = finder.castView((View) finder.findRequiredView(source, R.id.icon3, "field 'mIcon3'"), R.id.icon3, "field 'mIcon3'");
    target.mDelete3 = finder.castView((View) finder.findRequiredView(source, R.id.delete3, "field 'mDelete3'"), R.id.delete3, "field 'mDelete3'");
    target.mImageLayout3 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout3, "field 'mImageLayout3'"), R.id.image_layout3, "field 'mImageLayout3'");
    target.mIcon4 = finder.castView((View) finder.findRequiredView(source, R.id.icon4, "field 'mIcon4'"), R.id.icon4, "field 'mIcon4'");
    target.mDelete4 = finder.castView((View) finder.findRequiredView(source, R.id.delete4, "field 'mDelete4'"), R.id.delete4, "field 'mDelete4'");
    target.mImageLayout4 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout4, "field 'mImageLayout4'"), R.id.image_layout4, "field 'mImageLayout4'");
    target.mIcon5 = finder.castView((View) finder.findRequiredView(source, R.id.icon5, "field 'mIcon5'"), R.id.icon5, "field 'mIcon5'");
    target.mDelete5 = finder.castView((View) finder.findRequiredView(source, R.id.delete5, "field 'mDelete5'"), R.id.delete5, "field 'mDelete5'");
    target.mImageLayout5 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout5, "field 'mImageLayout5'"), R.id.image_layout5, "field 'mImageLayout5'");
    target.mIcon6 = finder.castView((View) finder.findRequiredView(source, R.id.icon6, "field 'mIcon6'"), R.id.icon6, "field 'mIcon6'");
    target.mDelete6 = finder.castView((View) finder.findRequiredView(source, R.id.delete6, "field 'mDelete6'"), R.id.delete6, "field 'mDelete6'");
    target.mImageLayout6 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout6, "field 'mImageLayout6'"), R.id.image_layout6, "field 'mImageLayout6'");
    target.mIcon7 = finder.castView((View) finder.findRequiredView(source, R.id.icon7, "field 'mIcon7'"), R.id.icon7, "field 'mIcon7'");
    target.mDelete7 = finder.castView((View) finder.findRequiredView(source, R.id.delete7, "field 'mDelete7'"), R.id.delete7, "field 'mDelete7'");
    target.mImageLayout7 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout7, "field 'mImageLayout7'"), R.id.image_layout7, "field 'mImageLayout7'");
    target.mIcon8 = finder.castView((View) finder.findRequiredView(source, R.id.icon8, "field 'mIcon8'"), R.id.icon8, "field 'mIcon8'");
    target.mDelete8 = finder.castView((View) finder.findRequiredView(source, R.id.delete8, "field 'mDelete8'"), R.id.delete8, "field 'mDelete8'");
    target.mImageLayout8 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout8, "field 'mImageLayout8'"), R.id.image_layout8, "field 'mImageLayout8'");
    target.mImagesLinearLayout2 = finder.castView((View) finder.findRequiredView(source, R.id.imagesLinearLayout2, "field 'mImagesLinearLayout2'"), R.id.imagesLinearLayout2, "field 'mImagesLinearLayout2'");
    target.mIcon9 = finder.castView((View) finder.findRequiredView(source, R.id.icon9, "field 'mIcon9'"), R.id.icon9, "field 'mIcon9'");
    target.mDelete9 = finder.castView((View) finder.findRequiredView(source, R.id.delete9, "field 'mDelete9'"), R.id.delete9, "field 'mDelete9'");
    target.mImageLayout9 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout9, "field 'mImageLayout9'"), R.id.image_layout9, "field 'mImageLayout9'");
    target.mIcon10 = finder.castView((View) finder.findRequiredView(source, R.id.icon10, "field 'mIcon10'"), R.id.icon10, "field 'mIcon10'");
    target.mDelete10 = finder.castView((View) finder.findRequiredView(source, R.id.delete10, "field 'mDelete10'"), R.id.delete10, "field 'mDelete10'");
    target.mImageLayout10 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout10, "field 'mImageLayout10'"), R.id.image_layout10, "field 'mImageLayout10'");
    target.mIcon11 = finder.castView((View) finder.findRequiredView(source, R.id.icon11, "field 'mIcon11'"), R.id.icon11, "field 'mIcon11'");
    target.mDelete11 = finder.castView((View) finder.findRequiredView(source, R.id.delete11, "field 'mDelete11'"), R.id.delete11, "field 'mDelete11'");
    target.mImageLayout11 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout11, "field 'mImageLayout11'"), R.id.image_layout11, "field 'mImageLayout11'");
    target.mIcon12 = finder.castView((View) finder.findRequiredView(source, R.id.icon12, "field 'mIcon12'"), R.id.icon12, "field 'mIcon12'");
    target.mDelete12 = finder.castView((View) finder.findRequiredView(source, R.id.delete12, "field 'mDelete12'"), R.id.delete12, "field 'mDelete12'");
    target.mImageLayout12 = finder.castView((View) finder.findRequiredView(source, R.id.image_layout12, "field 'mImageLayout12'"), R.id.image_layout12, "field 'mImageLayout12'");
    target.mImagesLinearLayout3 = finder.castView((View) finder.findRequiredView(source, R.id.imagesLinearLayout3, "field 'mImagesLinearLayout3'"), R.id.imagesLinearLayout3, "field 'mImagesLinearLayout3'");
    // images_layout and image_layouts are separate ids. mImagesLayout takes the first and
    // mImagesLayouts the second, so a rename must keep each id exactly as spelled.
    target.mImagesLayout = finder.castView((View) finder.findRequiredView(source, R.id.images_layout, "field 'mImagesLayout'"), R.id.images_layout, "field 'mImagesLayout'");
    target.mImagesLayouts = finder.castView((View) finder.findRequiredView(source, R.id.image_layouts, "field 'mImagesLayouts'"), R.id.image_layouts, "field 'mImagesLayouts'");
    target.mContentLayout = finder.castView((View) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'"), R.id.content_layout, "field 'mContentLayout'");
    // One local holds the raw view for each clickable id because it is needed twice: once for
    // castView into a field and once to attach the listener. It is reassigned for each of the four
    // clickable views below.
    View view;
    // The description names both the field and onClick, so a missing submit id reports every
    // binding that depends on it.
    view = (View) finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // DebouncingOnClickListener runs doClick only while its shared enabled flag is set, then
    // clears the flag until a runnable posted to the clicked view sets it back. A second tap on
    // any debounced view arriving before that runnable runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // All four listeners call the same target.onClick and pass the clicked view. onClick must
      // tell the sources apart from that view, for example by its id.
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bottom, background_layout and refuseView are plain required lookups with no listener.
    target.mBottom = finder.castView((View) finder.findRequiredView(source, R.id.bottom, "field 'mBottom'"), R.id.bottom, "field 'mBottom'");
    target.mBackgroundLayout = finder.castView((View) finder.findRequiredView(source, R.id.background_layout, "field 'mBackgroundLayout'"), R.id.background_layout, "field 'mBackgroundLayout'");
    target.mRefuseView = finder.castView((View) finder.findRequiredView(source, R.id.refuseView, "field 'mRefuseView'"), R.id.refuseView, "field 'mRefuseView'");
    // The field mRejectSure receives the view whose id is close. Because field name and id differ,
    // a search of the layout for a reject id will not find it.
    target.mRejectSure = finder.castView((View) finder.findRequiredView(source, R.id.close, "field 'mRejectSure'"), R.id.close, "field 'mRejectSure'");
    target.mRejectTip = finder.castView((View) finder.findRequiredView(source, R.id.reject_tip, "field 'mRejectTip'"), R.id.reject_tip, "field 'mRejectTip'");
    // plug_detail follows the same field-plus-listener pattern as submit, and its description
    // again names both bindings.
    view = (View) finder.findRequiredView(source, R.id.plug_detail, "field 'mPlugDetail' and method 'onClick'");
    target.mPlugDetail = finder.castView(view, R.id.plug_detail, "field 'mPlugDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // cancel_share is bound the same way, so all three clickable fields hold the same view
    // instance that carries the listener.
    view = (View) finder.findRequiredView(source, R.id.cancel_share, "field 'mCancelShare' and method 'onClick'");
    target.mCancelShare = finder.castView(view, R.id.cancel_share, "field 'mCancelShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bg_view is looked up only to attach the listener, and no field keeps it. Its description
    // therefore names only the method, and unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.bg_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind sets every field that bind assigned back to null, in the same order, so the fragment no
   * longer refers to those views. It performs no lookups, so it cannot fail on a missing id. The
   * listeners attached in bind stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    // After this runs, any fragment code that reads these fields must handle null, since nothing
    // refills them until bind runs again.
    target.mNum1 = null;
    target.mLatitude = null;
    target.mLongitude = null;
    target.mAddress = null;
    target.mDetailAddress = null;
    target.mOtherAddress = null;
    target.mNum2 = null;
    target.mNotRequired = null;
    target.mRequired = null;
    target.mNum3 = null;
    target.mTelephoneNum = null;
    target.mOpenTypeYes = null;
    target.mOpenTypeNo = null;
    target.mNum4 = null;
    target.mSelectFee = null;
    target.mChargingFeeCheckbox = null;
    target.mByCount = null;
    target.mByPower = null;
    target.mByTime = null;
    target.mByCustom = null;
    target.mFeeUnitType = null;
    target.mInputFee = null;
    target.mFeeUnit = null;
    target.mFeeLayout = null;
    target.mChargingFeeLayout = null;
    target.mServiceFeeCheckbox = null;
    target.mInputServiceFee = null;
    target.mServiceFeeLayout = null;
    target.mParkingFeeCheckbox = null;
    target.mInputParkingFee = null;
    target.mParkingFeeLayout = null;
    target.mPayTypeCheckbox = null;
    target.mInputPayType = null;
    target.mPayTypeLayout = null;
    target.mFeeInfoLayout = null;
    target.mNum5 = null;
    target.mProperties = null;
    target.mNum6 = null;
    target.mSelectAllCar = null;
    target.mListCar = null;
    target.mMoreBrand = null;
    target.mNum7 = null;
    target.mDeviceTypeName1 = null;
    target.mDeviceType1 = null;
    target.mDeviceTypeLayout1 = null;
    target.mCurrentDcLayout = null;
    target.mDeviceTypeName2 = null;
    target.mDeviceType2 = null;
    target.mDeviceTypeLayout2 = null;
    target.mCurrentAcLayout = null;
    target.mDeviceTypeName3 = null;
    target.mDeviceType3 = null;
    target.mDeviceTypeLayout3 = null;
    target.mPlugTypeImage1 = null;
    target.mPlugTypeName1 = null;
    target.mPlugTypeDesc1 = null;
    target.mPlugTypeLayout1 = null;
    target.mPlugTypeImage2 = null;
    target.mPlugTypeName2 = null;
    target.mPlugTypeDesc2 = null;
    target.mPlugTypeLayout2 = null;
    target.mPlugTypeImage3 = null;
    target.mPlugTypeName3 = null;
    target.mPlugTypeDesc3 = null;
    target.mPlugTypeLayout3 = null;
    target.mChargingPointType = null;
    target.mReduce = null;
    target.mParkNumCount = null;
    target.mPlus = null;
    target.mMoreDeviceInfo = null;
    target.mNum8 = null;
    target.mIcon1 = null;
    target.mDelete1 = null;
    target.mImageLayout1 = null;
    target.mIcon2 = null;
    target.mDelete2 = null;
    target.mImageLayout2 = null;
    target.mIcon3 = null;
    target.mDelete3 = null;
    target.mImageLayout3 = null;
    target.mIcon4 = null;
    target.mDelete4 = null;
    target.mImageLayout4 = null;
    target.mIcon5 = null;
    target.mDelete5 = null;
    target.mImageLayout5 = null;
    target.mIcon6 = null;
    target.mDelete6 = null;
    target.mImageLayout6 = null;
    target.mIcon7 = null;
    target.mDelete7 = null;
    target.mImageLayout7 = null;
    target.mIcon8 = null;
    target.mDelete8 = null;
    target.mImageLayout8 = null;
    target.mImagesLinearLayout2 = null;
    target.mIcon9 = null;
    target.mDelete9 = null;
    target.mImageLayout9 = null;
    target.mIcon10 = null;
    target.mDelete10 = null;
    target.mImageLayout10 = null;
    target.mIcon11 = null;
    target.mDelete11 = null;
    target.mImageLayout11 = null;
    target.mIcon12 = null;
    target.mDelete12 = null;
    target.mImageLayout12 = null;
    target.mImagesLinearLayout3 = null;
    target.mImagesLayout = null;
    target.mImagesLayouts = null;
    target.mContentLayout = null;
    // mSubmit, mPlugDetail and mCancelShare are cleared like the plain fields; their click
    // listeners are not removed here.
    target.mSubmit = null;
    target.mBottom = null;
    target.mBackgroundLayout = null;
    target.mRefuseView = null;
    target.mRejectSure = null;
    target.mRejectTip = null;
    target.mPlugDetail = null;
    // Adding a field to bind means adding its reset here too. Otherwise the fragment keeps that
    // view after unbind.
    target.mCancelShare = null;
  }
}

/*
 * Binds the views of AddCarAttestationFragment's inflated layout into its fields, wires click
 * handlers, and clears the fields again later. bind looks up each id through the Finder, which
 * fails with the quoted description if a required view is missing. It casts the view to the
 * field's type and, for seven views, installs a debouncing listener that forwards to
 * target.onClick. unbind nulls every field that bind set, so bind must run before the fragment
 * touches its views and unbind only after it stops using them.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.obvezo.appbase.view.TouchableScrollView;
import com.obvezo.appbase.view.switchbutton.SwitchButton;

/**
 * Generic over T so the one binder also serves subclasses of the fragment; it keeps no state of
 * its own and writes every result into the target.
 */
public class AddCarAttestationFragment$$ViewBinder<T extends AddCarAttestationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is a scratch slot reused for each view that needs both a field and a listener, so
        // the listener goes on the same instance that was cast into the field.
        View view;
        // The description names both the field and onClick, so a missing add_car view reports both
        // places that need it.
        view = (View) finder.findRequiredView(source, R.id.add_car, "field 'mAddCar' and method 'onClick'");
        target.mAddCar = (TextView) finder.castView(view, R.id.add_car, "field 'mAddCar'");
        // DebouncingOnClickListener ignores further clicks until the current one is handled, so a
        // quick double tap on add_car does not start two submissions.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Every listener calls the same target.onClick, which branches on v.getId(); a
                    // new clickable view therefore also needs a case there.
                    target.onClick(v);
                }
            });
        // Views with no handler are found and cast in one expression; castView fails with the
        // field description if the layout holds a view of another type under that id.
        target.mAddCarLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.add_car_layout, "field 'mAddCarLayout'"), R.id.add_car_layout, "field 'mAddCarLayout'");
        target.mBrandTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.brand_tips, "field 'mBrandTips'"), R.id.brand_tips, "field 'mBrandTips'");
        target.mBrandName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.brand_name, "field 'mBrandName'"), R.id.brand_name, "field 'mBrandName'");
        target.mCarType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.car_type, "field 'mCarType'"), R.id.car_type, "field 'mCarType'");
        target.mImage1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image1, "field 'mImage1'"), R.id.image1, "field 'mImage1'");
        // car_type_layout gets a listener here, but the fragment can later call
        // setClickable(false) on it to stop it taking clicks for an existing record.
        view = (View) finder.findRequiredView(source, R.id.car_type_layout, "field 'mCarTypeLayout' and method 'onClick'");
        target.mCarTypeLayout = (RelativeLayout) finder.castView(view, R.id.car_type_layout, "field 'mCarTypeLayout'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        // SwitchButton and TouchableScrollView come from the app base library, so the layout must
        // declare those exact classes under these ids for the casts to pass.
        target.mSwitchButton = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.switch_button, "field 'mSwitchButton'"), R.id.switch_button, "field 'mSwitchButton'");
        target.mNoSwitchButtonLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.no_switch_button_layout, "field 'mNoSwitchButtonLayout'"), R.id.no_switch_button_layout, "field 'mNoSwitchButtonLayout'");
        view = (View) finder.findRequiredView(source, R.id.driving_licences, "field 'mDrivingLicences' and method 'onClick'");
        target.mDrivingLicences = (TextView) finder.castView(view, R.id.driving_licences, "field 'mDrivingLicences'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        view = (View) finder.findRequiredView(source, R.id.invoice, "field 'mInvoice' and method 'onClick'");
        target.mInvoice = (TextView) finder.castView(view, R.id.invoice, "field 'mInvoice'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        target.mTeslaLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.tesla_layout, "field 'mTeslaLayout'"), R.id.tesla_layout, "field 'mTeslaLayout'");
        // rn_image and driver_image both route to onClick, which opens the same single-image
        // picker for either of them.
        view = (View) finder.findRequiredView(source, R.id.rn_image, "field 'mRnImage' and method 'onClick'");
        target.mRnImage = (ImageView) finder.castView(view, R.id.rn_image, "field 'mRnImage'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        view = (View) finder.findRequiredView(source, R.id.driver_image, "field 'mDriverImage' and method 'onClick'");
        target.mDriverImage = (ImageView) finder.castView(view, R.id.driver_image, "field 'mDriverImage'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        target.mCarTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.car_tips, "field 'mCarTips'"), R.id.car_tips, "field 'mCarTips'");
        target.mSelectProvice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.select_provice, "field 'mSelectProvice'"), R.id.select_provice, "field 'mSelectProvice'");
        target.mCarNo = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.car_no, "field 'mCarNo'"), R.id.car_no, "field 'mCarNo'");
        // The whole car_no_layout row is clickable, so a tap anywhere on it opens the province
        // grid rather than only the prefix text.
        view = (View) finder.findRequiredView(source, R.id.car_no_layout, "field 'mCarNoLayout' and method 'onClick'");
        target.mCarNoLayout = (RelativeLayout) finder.castView(view, R.id.car_no_layout, "field 'mCarNoLayout'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        target.mVinNo = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.vin_no, "field 'mVinNo'"), R.id.vin_no, "field 'mVinNo'");
        target.mVinNoLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.vin_no_layout, "field 'mVinNoLayout'"), R.id.vin_no_layout, "field 'mVinNoLayout'");
        target.mEngineNo = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.engine_no, "field 'mEngineNo'"), R.id.engine_no, "field 'mEngineNo'");
        target.mEngineNoLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.engine_no_layout, "field 'mEngineNoLayout'"), R.id.engine_no_layout, "field 'mEngineNoLayout'");
        target.mDriverLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.driver_layout, "field 'mDriverLayout'"), R.id.driver_layout, "field 'mDriverLayout'");
        target.mYesSwitchButtonLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.yes_switch_button_layout, "field 'mYesSwitchButtonLayout'"), R.id.yes_switch_button_layout, "field 'mYesSwitchButtonLayout'");
        target.mInvoiceLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.invoice_layout, "field 'mInvoiceLayout'"), R.id.invoice_layout, "field 'mInvoiceLayout'");
        // mContentLayout is typed as a plain View, so no castView is needed and any view class
        // under content_layout is accepted.
        target.mContentLayout = (View) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tips, "field 'mTips'"), R.id.tips, "field 'mTips'");
        target.mTipsTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tips_title, "field 'mTipsTitle'"), R.id.tips_title, "field 'mTipsTitle'");
        target.mIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'");
        target.mResubmit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.resubmit, "field 'mResubmit'"), R.id.resubmit, "field 'mResubmit'");
        target.mEmptyLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        target.mScrollview = (TouchableScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'"), R.id.scrollview, "field 'mScrollview'");
        target.mBgLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'"), R.id.bg_layout, "field 'mBgLayout'");
        // mBgNoverify is likewise a plain View, which is all the fragment needs to toggle its
        // visibility.
        target.mBgNoverify = (View) finder.findRequiredView(source, R.id.bg_noverify, "field 'mBgNoverify'");
    }

    /**
     * Releases the target's references to the view tree; the listeners set in bind stay on the
     * views themselves and are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.mAddCar = null;
        target.mAddCarLayout = null;
        target.mBrandTips = null;
        target.mBrandName = null;
        target.mCarType = null;
        target.mImage1 = null;
        target.mCarTypeLayout = null;
        target.mSwitchButton = null;
        target.mNoSwitchButtonLayout = null;
        target.mDrivingLicences = null;
        target.mInvoice = null;
        target.mTeslaLayout = null;
        target.mRnImage = null;
        target.mDriverImage = null;
        target.mCarTips = null;
        target.mSelectProvice = null;
        target.mCarNo = null;
        target.mCarNoLayout = null;
        target.mVinNo = null;
        target.mVinNoLayout = null;
        target.mEngineNo = null;
        target.mEngineNoLayout = null;
        target.mDriverLayout = null;
        target.mYesSwitchButtonLayout = null;
        target.mInvoiceLayout = null;
        target.mContentLayout = null;
        target.mTips = null;
        target.mTipsTitle = null;
        target.mIcon = null;
        target.mResubmit = null;
        target.mEmptyLayout = null;
        target.mScrollview = null;
        target.mBgLayout = null;
        target.mBgNoverify = null;
    }
}

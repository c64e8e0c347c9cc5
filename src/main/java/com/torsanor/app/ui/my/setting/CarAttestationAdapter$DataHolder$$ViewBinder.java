/*
 * Connects a CarAttestationAdapter row holder to its views: bind finds the icon, status text,
 * brand name, plate number and row layout by id, casts each to its expected type and stores it in
 * the holder. unbind clears all five fields.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class CarAttestationAdapter$DataHolder$$ViewBinder<T extends CarAttestationAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup is required, so a row layout missing one of these ids fails when the holder
        // is created and reports the quoted field name.
        target.mIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'");
        target.mStateType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.state_type, "field 'mStateType'"), R.id.state_type, "field 'mStateType'");
        target.mBrandName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.brandName, "field 'mBrandName'"), R.id.brandName, "field 'mBrandName'");
        target.mCarNo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.car_no, "field 'mCarNo'"), R.id.car_no, "field 'mCarNo'");
        target.mItemLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_layout, "field 'mItemLayout'"), R.id.item_layout, "field 'mItemLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mIcon = null;
        target.mStateType = null;
        target.mBrandName = null;
        target.mCarNo = null;
        target.mItemLayout = null;
    }

}

/*
 * Binds fifteen views of the fragment's layout to its fields by resource id, and clears those same
 * fifteen fields again. bind looks each id up in source through the Finder and casts the view to
 * the type of the field it fills. findRequiredView throws when the id is not found, so a layout
 * without any one of these ids fails at bind time rather than later. unbind sets the same fields
 * to null, so the fragment keeps no references to views it no longer shows.
 */
package com.torsanor.app.ui.service.share.collect;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PlugParkDeviceInfoFragment$$ViewBinder<T extends PlugParkDeviceInfoFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.num1, "field 'mNum1'");
        target.mNum1 = finder.castView(view, R.id.num1, "field 'mNum1'");
        view = finder.findRequiredView(source, R.id.district, "field 'mDistrict'");
        target.mDistrict = finder.castView(view, R.id.district, "field 'mDistrict'");
        view = finder.findRequiredView(source, R.id.deleteDistrict, "field 'mDeleteDistrict'");
        target.mDeleteDistrict = finder.castView(view, R.id.deleteDistrict, "field 'mDeleteDistrict'");
        view = finder.findRequiredView(source, R.id.district_layout, "field 'mDistrictLayout'");
        target.mDistrictLayout = finder.castView(view, R.id.district_layout, "field 'mDistrictLayout'");
        view = finder.findRequiredView(source, R.id.addDistrict, "field 'mAddDistrict'");
        target.mAddDistrict = finder.castView(view, R.id.addDistrict, "field 'mAddDistrict'");
        view = finder.findRequiredView(source, R.id.num2, "field 'mNum2'");
        target.mNum2 = finder.castView(view, R.id.num2, "field 'mNum2'");
        view = finder.findRequiredView(source, R.id.device_info, "field 'mDeviceInfo'");
        target.mDeviceInfo = finder.castView(view, R.id.device_info, "field 'mDeviceInfo'");
        view = finder.findRequiredView(source, R.id.device_layout, "field 'mDeviceLayout'");
        target.mDeviceLayout = finder.castView(view, R.id.device_layout, "field 'mDeviceLayout'");
        // Rows inflated later by the fragment reuse ids such as simpleDeviceEdit. At bind time
        // only the fragment's own layout exists, so this lookup finds the row that belongs to that
        // layout.
        view = finder.findRequiredView(source, R.id.simpleDeviceEdit, "field 'mSimpleDeviceEdit'");
        target.mSimpleDeviceEdit = finder.castView(view, R.id.simpleDeviceEdit, "field 'mSimpleDeviceEdit'");
        view = finder.findRequiredView(source, R.id.selectSimpleDeviceLayout, "field 'mSelectSimpleDeviceLayout'");
        target.mSelectSimpleDeviceLayout = finder.castView(view, R.id.selectSimpleDeviceLayout, "field 'mSelectSimpleDeviceLayout'");
        view = finder.findRequiredView(source, R.id.simpleDeviceRemarkEdit, "field 'mSimpleDeviceRemarkEdit'");
        target.mSimpleDeviceRemarkEdit = finder.castView(view, R.id.simpleDeviceRemarkEdit, "field 'mSimpleDeviceRemarkEdit'");
        view = finder.findRequiredView(source, R.id.simpleDeviceRemarkLayout, "field 'mSimpleDeviceRemarkLayout'");
        target.mSimpleDeviceRemarkLayout = finder.castView(view, R.id.simpleDeviceRemarkLayout, "field 'mSimpleDeviceRemarkLayout'");
        view = finder.findRequiredView(source, R.id.deleteSimpleDevice, "field 'mDeleteSimpleDevice'");
        target.mDeleteSimpleDevice = finder.castView(view, R.id.deleteSimpleDevice, "field 'mDeleteSimpleDevice'");
        view = finder.findRequiredView(source, R.id.simpleDevice_layout, "field 'mSimpleDeviceLayout'");
        target.mSimpleDeviceLayout = finder.castView(view, R.id.simpleDevice_layout, "field 'mSimpleDeviceLayout'");
        // mAddDevice is bound as a plain view. The fragment decides which click handler it gets,
        // depending on the mode.
        view = finder.findRequiredView(source, R.id.addDevice, "field 'mAddDevice'");
        target.mAddDevice = finder.castView(view, R.id.addDevice, "field 'mAddDevice'");
    }

    @Override
    public void unbind(T target) {
        target.mNum1 = null;
        target.mDistrict = null;
        target.mDeleteDistrict = null;
        target.mDistrictLayout = null;
        target.mAddDistrict = null;
        target.mNum2 = null;
        target.mDeviceInfo = null;
        target.mDeviceLayout = null;
        target.mSimpleDeviceEdit = null;
        target.mSelectSimpleDeviceLayout = null;
        target.mSimpleDeviceRemarkEdit = null;
        target.mSimpleDeviceRemarkLayout = null;
        target.mDeleteSimpleDevice = null;
        target.mSimpleDeviceLayout = null;
        target.mAddDevice = null;
    }
}

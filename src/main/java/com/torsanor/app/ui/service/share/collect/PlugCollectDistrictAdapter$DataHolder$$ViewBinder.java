/*
 * ButterKnife binder that finds the district checkbox, the parking-number field and the count
 * label in a row's item view and stores them in the holder. It fails if any of these required
 * views is missing. The unbind method clears all three references so the holder no longer points
 * at the views.
 */
package com.torsanor.app.ui.service.share.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PlugCollectDistrictAdapter$DataHolder$$ViewBinder<T extends PlugCollectDistrictAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One view variable is reused for every lookup, and each find-and-cast pair uses the same
        // id and field label.
        View view;
        view = finder.findRequiredView(source, R.id.district, "field 'district'");
        target.district = finder.castView(view, R.id.district, "field 'district'");
        view = finder.findRequiredView(source, R.id.parkNo, "field 'parkNo'");
        target.parkNo = finder.castView(view, R.id.parkNo, "field 'parkNo'");
        view = finder.findRequiredView(source, R.id.districtNum, "field 'districtNum'");
        target.districtNum = finder.castView(view, R.id.districtNum, "field 'districtNum'");
    }

    @Override
    public void unbind(T target) {
        target.district = null;
        target.parkNo = null;
        target.districtNum = null;
    }
}

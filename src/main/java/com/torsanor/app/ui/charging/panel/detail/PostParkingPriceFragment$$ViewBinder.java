/*
 * Binds PostParkingPriceFragment's text field, image grid and length label to their views by id,
 * and clears all three on unbind.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PostParkingPriceFragment$$ViewBinder<T extends PostParkingPriceFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails if the view is missing or of another class, and the quoted description
        // names the field in that error.
        target.mEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit, "field 'mEdit'"), R.id.edit, "field 'mEdit'");
        target.mList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
        target.mLength = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.length, "field 'mLength'"), R.id.length, "field 'mLength'");

    }

    @Override
    public void unbind(T target) {
        target.mEdit = null;
        target.mList = null;
        target.mLength = null;
    }

}

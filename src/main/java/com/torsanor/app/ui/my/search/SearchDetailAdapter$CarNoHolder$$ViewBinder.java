/*
 * Finds each view a car-number search row needs inside the inflated row and stores it in the
 * matching holder field. `unbind` clears those fields again. `bind` must run before the adapter
 * reads any field, and after `unbind` every field is null.
 */
package com.torsanor.app.ui.my.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchDetailAdapter$CarNoHolder$$ViewBinder<T extends SearchDetailAdapter.CarNoHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup passes the field's name to the finder. If the row layout lacks one of the six
     * ids, or holds a view of another widget type there, the failure names that field instead of
     * showing up later as a null view.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = (View) view;
        view = (View) finder.findRequiredView(source, R.id.eid, "field 'eid'");
        target.eid = (TextView) finder.castView(view, R.id.eid, "field 'eid'");
        view = (View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
        view = (View) finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = (TextView) finder.castView(view, R.id.name, "field 'mName'");
        view = (View) finder.findRequiredView(source, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        target.mUserCertifyIcon = (ImageView) finder.castView(view, R.id.user_certify_icon, "field 'mUserCertifyIcon'");
        view = (View) finder.findRequiredView(source, R.id.message, "field 'mMessage'");
        target.mMessage = (View) view;
    }

    /**
     * Drops every reference `bind` set, so the holder stops pointing at the row's views.
     */
    @Override
    public void unbind(T target) {
        target.root = null;
        target.eid = null;
        target.mIcon = null;
        target.mName = null;
        target.mUserCertifyIcon = null;
        target.mMessage = null;
    }
}

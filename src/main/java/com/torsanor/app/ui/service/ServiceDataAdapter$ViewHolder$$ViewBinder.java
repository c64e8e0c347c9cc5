/*
 * Copies the four views of one service grid cell into the matching ViewHolder fields by view id:
 * the clickable container, the icon, the name and the new tag. Each view is cast to its field's
 * type. All four are required, so a cell layout missing any id makes bind fail, with the quoted
 * text naming the field. unbind sets all four fields back to null, dropping the holder's
 * references to the cell.
 */
package com.torsanor.app.ui.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ServiceDataAdapter$ViewHolder$$ViewBinder<T extends ServiceDataAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.item_group_layout, "field 'item_group_layout'");
        target.item_group_layout = finder.castView(view, R.id.item_group_layout, "field 'item_group_layout'");
        view = finder.findRequiredView(source, R.id.service_icon, "field 'service_icon'");
        target.service_icon = finder.castView(view, R.id.service_icon, "field 'service_icon'");
        view = finder.findRequiredView(source, R.id.service_name, "field 'service_name'");
        target.service_name = finder.castView(view, R.id.service_name, "field 'service_name'");
        view = finder.findRequiredView(source, R.id.new_tag, "field 'new_tag'");
        target.new_tag = finder.castView(view, R.id.new_tag, "field 'new_tag'");
    }

    @Override
    public void unbind(T target) {
        target.item_group_layout = null;
        target.service_icon = null;
        target.service_name = null;
        target.new_tag = null;
    }
}

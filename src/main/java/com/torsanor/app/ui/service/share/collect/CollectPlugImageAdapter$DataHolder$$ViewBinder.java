/*
 * Binds the photo image and its delete icon from an item view into the view holder's two fields,
 * failing if either id is missing or is not an ImageView. unbind clears both fields.
 */
package com.torsanor.app.ui.service.share.collect;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class CollectPlugImageAdapter$DataHolder$$ViewBinder<T extends CollectPlugImageAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.collect_plug_photo, "field 'mIcon'");
        target.mIcon = (ImageView) finder.castView(view, R.id.collect_plug_photo, "field 'mIcon'");
        view = (View) finder.findRequiredView(source, R.id.collect_plug_photo_delete, "field 'mClose'");
        target.mClose = (ImageView) finder.castView(view, R.id.collect_plug_photo_delete, "field 'mClose'");
    }

    public void unbind(T target) {
        target.mIcon = null;
        target.mClose = null;
    }
}

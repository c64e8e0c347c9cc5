/*
 * Binds a PhotosAdapter.DataHolder to its item view. bind looks up the image, mask and checkmark
 * views by id, failing if any is missing or an image view is not an ImageView, and unbind clears
 * all three fields.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PhotosAdapter$DataHolder$$ViewBinder<T extends PhotosAdapter.DataHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'mImage'"), R.id.image, "field 'mImage'");
        // The mask is kept as a plain View, so no cast check is made for it.
        target.mMask = (View) finder.findRequiredView(source, R.id.mask, "field 'mMask'");
        target.mCheckmark = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.checkmark, "field 'mCheckmark'"), R.id.checkmark, "field 'mCheckmark'");

    }

    @Override
    public void unbind(T target) {
        target.mImage = null;
        target.mMask = null;
        target.mCheckmark = null;
    }

}

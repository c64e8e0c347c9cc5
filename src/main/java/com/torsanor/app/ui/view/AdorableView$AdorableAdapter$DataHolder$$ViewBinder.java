/*
 * Binds the required icon ImageView of an AdorableView avatar row to its holder's field, failing
 * with the quoted description if the row layout lacks it; unbind clears that field.
 */
package com.torsanor.app.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class AdorableView$AdorableAdapter$DataHolder$$ViewBinder<T extends AdorableView.AdorableAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
    }

    @Override public void unbind(T target) {
        target.mIcon = null;
    }
}

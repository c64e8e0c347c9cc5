/*
 * Binds the fragment's single RecyclerView field to the rv_price view, failing if that view is
 * absent or of another type, and clears the field again on unbind.
 */
package com.torsanor.app.ui.charging.charger;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PriceDetailFragment$$ViewBinder<T extends PriceDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rvPrice = finder.castView((View) finder.findRequiredView(source, R.id.rv_price, "field 'rvPrice'"), R.id.rv_price, "field 'rvPrice'");
    }

    @Override
    public void unbind(T target) {
        target.rvPrice = null;
    }
}

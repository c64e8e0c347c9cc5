/*
 * Binds and releases ChargingFragment's plugs container: bind looks up the required
 * plugs_container view in the source and casts it to FrameLayout, and unbind clears the field.
 */
package com.torsanor.app.ui.charging;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChargingFragment$$ViewBinder<T extends ChargingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mPlugsContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.plugs_container, "field 'mPlugsContainer'"), R.id.plugs_container, "field 'mPlugsContainer'");

    }

    @Override
    public void unbind(T target) {
        target.mPlugsContainer = null;
    }
}

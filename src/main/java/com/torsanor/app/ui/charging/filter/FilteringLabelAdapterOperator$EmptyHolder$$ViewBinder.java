/*
 * Binds the operator empty-state holder's setting TextView, which later shows the hint text for
 * adding operators. The view is required, so a layout without that id fails at bind time.
 */
package com.torsanor.app.ui.charging.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class FilteringLabelAdapterOperator$EmptyHolder$$ViewBinder<T extends FilteringLabelAdapterOperator.EmptyHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.setting =
                (TextView) finder.castView((View) finder.findRequiredView(source, R.id.setting, "field 'setting'"), R
                        .id.setting, "field 'setting'");
    }

    @Override
    public void unbind(T target) {
        target.setting = null;
    }
}

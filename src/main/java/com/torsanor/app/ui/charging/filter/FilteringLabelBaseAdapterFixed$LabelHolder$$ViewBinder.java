/*
 * Binds a fixed label row holder: its root LinearLayout and its name TextView. Both ids are
 * required, so a row layout without either one fails at bind time. unbind clears the two fields
 * when the holder is released.
 */
package com.torsanor.app.ui.charging.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class FilteringLabelBaseAdapterFixed$LabelHolder$$ViewBinder<T extends FilteringLabelBaseAdapterFixed
        .LabelHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.root =
                (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root, "field 'root'"), R.id
                        .root, "field 'root'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R
                .id.name, "field 'name'");
    }

    @Override
    public void unbind(T target) {
        target.root = null;
        target.name = null;
    }
}

/*
 * Binds an operator row holder: the name TextView and the delete view. Both ids must exist in the
 * row layout. unbind clears the two fields so the holder drops its references to the views.
 */
package com.torsanor.app.ui.charging.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class FilteringLabelAdapterOperator$OperatorHolder$$ViewBinder<T extends FilteringLabelAdapterOperator
        .OperatorHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R
                .id.name, "field 'name'");
        target.delete = (View) finder.findRequiredView(source, R.id.delete, "field 'delete'");
    }

    @Override
    public void unbind(T target) {
        target.name = null;
        target.delete = null;
    }
}

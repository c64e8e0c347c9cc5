/*
 * ButterKnife binder for the cover-flow item holder. bind looks up the icon and name views by id
 * in the inflated item, assigns them to the holder's fields and fails if either is missing; unbind
 * clears both references.
 */
package com.torsanor.app.ui.charging.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class VerifyDialog$FancyCoverFlowSampleAdapter$ViewHolder$$ViewBinder<T extends VerifyDialog.FancyCoverFlowSampleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
    }

    @Override public void unbind(T target) {
        target.mIcon = null;
        target.mName = null;
    }
}

/*
 * Binds the name TextView into a ChargerTypeAdapter$DataHolder's mName through ButterKnife,
 * requiring the view to exist in the source, and clears mName again on unbind.
 */
package com.torsanor.app.ui.charging.panel;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChargerTypeAdapter$DataHolder$$ViewBinder<T extends ChargerTypeAdapter$DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
    }

    @Override
    public void unbind(T target) {
        target.mName = null;
    }
}

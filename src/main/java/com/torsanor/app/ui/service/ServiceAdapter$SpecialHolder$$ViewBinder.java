/*
 * Copies the title text view and the service grid from a row's layout into the holder's teamTitles
 * and postGridView fields by view id, casting each view to its field's type. Both views are
 * required, so a row layout missing either id makes bind fail, and unbind nulls both fields.
 */
package com.torsanor.app.ui.service;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.ui.view.ServiceGridView;

public class ServiceAdapter$SpecialHolder$$ViewBinder<T extends ServiceAdapter.SpecialHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.txt_service_title, "field 'teamTitles'");
        target.teamTitles = finder.castView(view, R.id.txt_service_title, "field 'teamTitles'");
        view = finder.findRequiredView(source, R.id.service, "field 'postGridView'");
        target.postGridView = finder.castView(view, R.id.service, "field 'postGridView'");
    }

    @Override
    public void unbind(T target) {
        target.teamTitles = null;
        target.postGridView = null;
    }
}

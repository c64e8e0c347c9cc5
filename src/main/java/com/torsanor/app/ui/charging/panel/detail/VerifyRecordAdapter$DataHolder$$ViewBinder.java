/*
 * Connects the five views of a verification-record row (icon, name, description, time and status)
 * to the matching fields of VerifyRecordAdapter.DataHolder. Each view is fetched with
 * findRequiredView, so a row layout lacking any of these ids fails at bind time instead of leaving
 * a null field, and castView converts it to the field's type. unbind sets all five fields back to
 * null so a released holder keeps no views.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class VerifyRecordAdapter$DataHolder$$ViewBinder<T extends VerifyRecordAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mDescription = null;
    target.mTime = null;
    target.mStatus = null;
  }
}

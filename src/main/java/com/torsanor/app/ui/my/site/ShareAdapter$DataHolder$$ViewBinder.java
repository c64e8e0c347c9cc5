/*
 * Fills the view fields of a ShareAdapter.DataHolder from its row layout and clears them again.
 * bind looks up each required id in the source and casts it into the matching field, failing with
 * the quoted field name if a view is absent. unbind nulls the same six fields so the holder no
 * longer refers to the row's views.
 */
package com.torsanor.app.ui.my.site;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ShareAdapter$DataHolder$$ViewBinder<T extends ShareAdapter.DataHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    // The recordName view goes into mChargerName, not into a field of a similar name.
    view = finder.findRequiredView(source, R.id.recordName, "field 'mChargerName'");
    target.mChargerName = finder.castView(view, R.id.recordName, "field 'mChargerName'");
    view = finder.findRequiredView(source, R.id.payName, "field 'mPayName'");
    target.mPayName = finder.castView(view, R.id.payName, "field 'mPayName'");
    view = finder.findRequiredView(source, R.id.status, "field 'mState'");
    target.mState = finder.castView(view, R.id.status, "field 'mState'");
    view = finder.findRequiredView(source, R.id.black_icon, "field 'mBlackIcon'");
    target.mBlackIcon = finder.castView(view, R.id.black_icon, "field 'mBlackIcon'");
  }

  @Override
  public void unbind(T target) {
    target.mDate = null;
    target.mIcon = null;
    target.mChargerName = null;
    target.mPayName = null;
    target.mState = null;
    target.mBlackIcon = null;
  }
}

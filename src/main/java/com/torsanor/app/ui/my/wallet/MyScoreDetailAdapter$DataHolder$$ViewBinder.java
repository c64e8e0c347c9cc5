/*
 * Fills a record row holder: bind finds the score, name and time text views in the inflated row
 * and stores them in the holder, and unbind clears them. DataHolder's constructor triggers bind
 * through ButterKnife.bind, and findRequiredView fails if the row layout lacks any of these ids.
 */
package com.torsanor.app.ui.my.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyScoreDetailAdapter$DataHolder$$ViewBinder<T extends MyScoreDetailAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
  }

  @Override
  public void unbind(T target) {
    target.mScore = null;
    target.mName = null;
    target.mTime = null;
  }
}

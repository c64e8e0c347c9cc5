/*
 * Looks up each view that a favourite-spot row needs by its resource id, stores it in the matching
 * field of a DataHolder, and clears those fields again on unbind. bind must run before any field
 * is read. unbind drops the view references so the holder no longer keeps them.
 */
package com.torsanor.app.ui.my.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyCollectChargerPointAdapter$DataHolder$$ViewBinder<T extends MyCollectChargerPointAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating, "field 'mRating'");
    target.mRating = finder.castView(view, R.id.rating, "field 'mRating'");
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'mNavigation'");
    // mNavigation is declared as a plain View, so the view found is stored without a cast.
    target.mNavigation = view;
    view = finder.findRequiredView(source, R.id.radio_button, "field 'mRadioButton'");
    target.mRadioButton = finder.castView(view, R.id.radio_button, "field 'mRadioButton'");
    view = finder.findRequiredView(source, R.id.price_text, "field 'mPriceText'");
    target.mPriceText = finder.castView(view, R.id.price_text, "field 'mPriceText'");
    view = finder.findRequiredView(source, R.id.tv_server_desc, "field 'mTvServerDesc'");
    target.mTvServerDesc = finder.castView(view, R.id.tv_server_desc, "field 'mTvServerDesc'");
    view = finder.findRequiredView(source, R.id.tv_plug_state, "field 'mTvPlugState'");
    target.mTvPlugState = finder.castView(view, R.id.tv_plug_state, "field 'mTvPlugState'");
    view = finder.findRequiredView(source, R.id.location_in_where, "field 'mLocationInWhere'");
    target.mLocationInWhere = finder.castView(view, R.id.location_in_where, "field 'mLocationInWhere'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.list_layout, "field 'mListLayout'");
    target.mListLayout = finder.castView(view, R.id.list_layout, "field 'mListLayout'");
    view = finder.findRequiredView(source, R.id.plug_layout, "field 'mPlugLayout'");
    target.mPlugLayout = finder.castView(view, R.id.plug_layout, "field 'mPlugLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRating = null;
    target.mScore = null;
    target.mCompany = null;
    target.mNavigation = null;
    target.mRadioButton = null;
    target.mPriceText = null;
    target.mTvServerDesc = null;
    target.mTvPlugState = null;
    target.mLocationInWhere = null;
    target.mList = null;
    target.mListLayout = null;
    target.mPlugLayout = null;
  }
}

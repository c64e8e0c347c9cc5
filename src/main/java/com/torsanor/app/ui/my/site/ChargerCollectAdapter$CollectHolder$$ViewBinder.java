/*
 * Binds the twelve views of one saved-spot row into the holder's fields. Each view is looked up by
 * id, and a missing id fails with the quoted field name. unbind sets every one of those fields
 * back to null.
 */
package com.torsanor.app.ui.my.site;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChargerCollectAdapter$CollectHolder$$ViewBinder<T extends ChargerCollectAdapter.CollectHolder> implements ButterKnife.ViewBinder<T> {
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
    // The navigation field is declared as a plain View, so the found view is assigned with a
    // direct cast instead of castView.
    target.mNavigation = (android.view.View) view;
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
    // This is the row's nested tag list; CollectHolder's constructor gives it a layout manager and
    // adapter right after this binding returns.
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

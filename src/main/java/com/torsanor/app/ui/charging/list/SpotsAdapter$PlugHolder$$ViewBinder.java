/*
 * Binds the fifteen views of a spot list row into a SpotsAdapter.PlugHolder and releases them
 * again. bind calls findRequiredView and then castView for each id against the row view passed as
 * source. A row layout that lacks one of these ids fails as soon as the holder is created, and a
 * view of the wrong type fails in the cast. unbind nulls exactly the same fields. The holder's
 * constructor configures mList right after binding and relies on this method having filled it.
 */
package com.torsanor.app.ui.charging.list;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SpotsAdapter$PlugHolder$$ViewBinder<T extends SpotsAdapter.PlugHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only describes the field in the error raised when the id is missing or the
    // cast fails; the id and the assignment decide what is bound.
    view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.rating, "field 'mRating'");
    target.mRating = finder.castView(view, R.id.rating, "field 'mRating'");
    view = finder.findRequiredView(source, R.id.rating_tips, "field 'mRatingTips'");
    target.mRatingTips = finder.castView(view, R.id.rating_tips, "field 'mRatingTips'");
    view = finder.findRequiredView(source, R.id.speed, "field 'mSpeed'");
    target.mSpeed = finder.castView(view, R.id.speed, "field 'mSpeed'");
    view = finder.findRequiredView(source, R.id.type, "field 'mType'");
    target.mType = finder.castView(view, R.id.type, "field 'mType'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.navi, "field 'mNavi'");
    target.mNavi = finder.castView(view, R.id.navi, "field 'mNavi'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
    target.mDistance = finder.castView(view, R.id.distance, "field 'mDistance'");
    // mList is the nested horizontal label list, which the PlugHolder constructor sets up
    // immediately after this binding.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.tv_count_ac, "field 'tvCountAc'");
    target.tvCountAc = finder.castView(view, R.id.tv_count_ac, "field 'tvCountAc'");
    view = finder.findRequiredView(source, R.id.tv_count_dc, "field 'tvCountDc'");
    target.tvCountDc = finder.castView(view, R.id.tv_count_dc, "field 'tvCountDc'");
    view = finder.findRequiredView(source, R.id.tv_charger_count, "field 'tvChargerCount'");
    target.tvChargerCount = finder.castView(view, R.id.tv_charger_count, "field 'tvChargerCount'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    // The field name is kept exactly as declared in PlugHolder, because the assignment has to
    // match it.
    view = finder.findRequiredView(source, R.id.tv_discount_price, "field 'tvDisCountPrice'");
    target.tvDisCountPrice = finder.castView(view, R.id.tv_discount_price, "field 'tvDisCountPrice'");
  }

  @Override
  public void unbind(final T target) {
    // bind sets no listener on these views, so releasing them takes only these null assignments.
    target.mCompany = null;
    target.mLocation = null;
    target.mRating = null;
    target.mRatingTips = null;
    target.mSpeed = null;
    target.mType = null;
    target.mStatus = null;
    target.mNavi = null;
    target.mDistance = null;
    target.mList = null;
    target.tvCountAc = null;
    target.tvCountDc = null;
    target.tvChargerCount = null;
    target.tvPrice = null;
    target.tvDisCountPrice = null;
  }
}

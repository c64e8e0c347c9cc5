/*
 * Fills PanelFragment's view fields from an inflated layout, wires click handling, and later
 * clears those fields again. bind looks up each id through the finder, casts the view to the
 * field's declared type and stores it on the target. Seven of the views also get a listener that
 * forwards to the target's single onClick, which then switches on the view id. unbind only nulls
 * the same fields, so it has to follow bind. Any code that reads these fields after unbind must
 * cope with null.
 */
package com.torsanor.app.ui.charging.panel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * Generic over T so that subclasses of PanelFragment can reuse this binder. It reads and writes
 * the package-private fields directly, which is why it sits in the fragment's package.
 */
public class PanelFragment$$ViewBinder<T extends PanelFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.super_count, "field 'mSuperCount'");
    target.mSuperCount = finder.castView(view, R.id.super_count, "field 'mSuperCount'");
    view = finder.findRequiredView(source, R.id.fast_count, "field 'mFastCount'");
    target.mFastCount = finder.castView(view, R.id.fast_count, "field 'mFastCount'");
    view = finder.findRequiredView(source, R.id.slow_count, "field 'mSlowCount'");
    target.mSlowCount = finder.castView(view, R.id.slow_count, "field 'mSlowCount'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
    target.mDistance = finder.castView(view, R.id.distance, "field 'mDistance'");
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = finder.castView(view, R.id.state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.distance_layout, "field 'mDistanceLayout'");
    target.mDistanceLayout = finder.castView(view, R.id.distance_layout, "field 'mDistanceLayout'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.operator, "field 'mOperator'");
    target.mOperator = finder.castView(view, R.id.operator, "field 'mOperator'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.charges, "field 'mCharges'");
    target.mCharges = finder.castView(view, R.id.charges, "field 'mCharges'");
    view = finder.findRequiredView(source, R.id.charger_types, "field 'mChargerTypes'");
    target.mChargerTypes = finder.castView(view, R.id.charger_types, "field 'mChargerTypes'");
    view = finder.findRequiredView(source, R.id.public_layout, "field 'mPublicLayout'");
    target.mPublicLayout = finder.castView(view, R.id.public_layout, "field 'mPublicLayout'");
    view = finder.findRequiredView(source, R.id.image_person, "field 'mImagePerson'");
    target.mImagePerson = finder.castView(view, R.id.image_person, "field 'mImagePerson'");
    view = finder.findRequiredView(source, R.id.person_name, "field 'mPersonName'");
    target.mPersonName = finder.castView(view, R.id.person_name, "field 'mPersonName'");
    view = finder.findRequiredView(source, R.id.person_charging_mode, "field 'mPersonChargingMode'");
    target.mPersonChargingMode = finder.castView(view, R.id.person_charging_mode, "field 'mPersonChargingMode'");
    view = finder.findRequiredView(source, R.id.personal_layout, "field 'mPersonalLayout'");
    target.mPersonalLayout = finder.castView(view, R.id.personal_layout, "field 'mPersonalLayout'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
    target.mInfoLayout = finder.castView(view, R.id.info_layout, "field 'mInfoLayout'");
    // The description also names onClick because this view gets a listener below. The listener is
    // set on the found view rather than the cast field, but both refer to the same object.
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner' and method 'onClick'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // dispatched, so a quick double tap does not run onClick twice; doClick is the hook it calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mDivider is declared as a plain View, so no cast is needed and the found view is stored as
    // it is.
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.detail_layout, "field 'mDetailLayout' and method 'onClick'");
    target.mDetailLayout = finder.castView(view, R.id.detail_layout, "field 'mDetailLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.plug_charger_layout, "field 'mPlugChargerLayout' and method 'onClick'");
    target.mPlugChargerLayout = finder.castView(view, R.id.plug_charger_layout, "field 'mPlugChargerLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = finder.castView(view, R.id.comment_count, "field 'mCommentCount'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout' and method 'onClick'");
    target.mCommentLayout = finder.castView(view, R.id.comment_layout, "field 'mCommentLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.navi, "field 'mNavi' and method 'onClick'");
    target.mNavi = finder.castView(view, R.id.navi, "field 'mNavi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout id and the field name differ here: swipe_layout feeds mUpDownSwipeLayout, and
    // warp_layout below feeds mWrapLayout. Renaming either side means keeping this pair and the
    // matching @Bind in the fragment in step.
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mUpDownSwipeLayout'");
    target.mUpDownSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mUpDownSwipeLayout'");
    view = finder.findRequiredView(source, R.id.warp_layout, "field 'mWrapLayout'");
    target.mWrapLayout = finder.castView(view, R.id.warp_layout, "field 'mWrapLayout'");
    view = finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClick'");
    target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = finder.castView(view, R.id.collect, "field 'mCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls all 31 bound fields, in the same order that bind sets them. Click listeners stay on the
   * views, so a click that arrives later still reaches onClick, and onClick checks isViewCreated
   * before using any field.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mSuperCount = null;
    target.mFastCount = null;
    target.mSlowCount = null;
    target.mDistance = null;
    target.mState = null;
    target.mDistanceLayout = null;
    target.mTitleLayout = null;
    target.mOperator = null;
    target.mList = null;
    target.mCharges = null;
    target.mChargerTypes = null;
    target.mPublicLayout = null;
    target.mImagePerson = null;
    target.mPersonName = null;
    target.mPersonChargingMode = null;
    target.mPersonalLayout = null;
    target.mLoading = null;
    target.mInfoLayout = null;
    target.mBanner = null;
    target.mDivider = null;
    target.mDetailLayout = null;
    target.mPlugChargerLayout = null;
    target.mCommentCount = null;
    target.mCommentLayout = null;
    target.mTabLayout = null;
    target.mNavi = null;
    target.mUpDownSwipeLayout = null;
    target.mWrapLayout = null;
    target.mShare = null;
    target.mCollect = null;
  }
}

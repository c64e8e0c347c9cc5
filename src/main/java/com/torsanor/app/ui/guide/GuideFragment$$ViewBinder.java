/*
 * Wires GuideFragment's view fields to the views under source and clears them again. bind looks up
 * each id through the Finder, casts the view to the field's declared type and assigns it. A
 * missing id or a wrong view type fails inside bind with an IllegalStateException that names the
 * field. bind also attaches the fragment's onClick to the point_p4 view, and unbind sets every
 * bound field back to null. So bind must run before any field is read, and no field should be read
 * after unbind.
 */
package com.torsanor.app.ui.guide;

import android.view.View;

import com.torsanor.app.R;

/**
 * T is bounded by GuideFragment so bind and unbind can write the fragment's package-private fields
 * directly, which works because both classes share one package.
 */
public class GuideFragment$$ViewBinder<T extends com.torsanor.app.ui.guide.GuideFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The quoted description strings change nothing at runtime except the text of the error raised
   * when a lookup or cast fails.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup; only the point_p4 view is used again after its cast, to
    // receive the click listener.
    View view;
    // Every pair below follows this pattern: findRequiredView throws if the id is absent under
    // source, and castView throws if the found view can't be cast to the field's type, so no field
    // is ever left holding a view of the wrong type.
    view = finder.findRequiredView(source, R.id.word_p1, "field 'mWordP1'");
    target.mWordP1 = finder.castView(view, R.id.word_p1, "field 'mWordP1'");
    view = finder.findRequiredView(source, R.id.bg_p1, "field 'mBgP1'");
    target.mBgP1 = finder.castView(view, R.id.bg_p1, "field 'mBgP1'");
    view = finder.findRequiredView(source, R.id.up2top_p1, "field 'mUp2topP1'");
    target.mUp2topP1 = finder.castView(view, R.id.up2top_p1, "field 'mUp2topP1'");
    view = finder.findRequiredView(source, R.id.ring_point_super_p1, "field 'mRingPointSuperP1'");
    target.mRingPointSuperP1 = finder.castView(view, R.id.ring_point_super_p1, "field 'mRingPointSuperP1'");
    view = finder.findRequiredView(source, R.id.ring_point_slow_p1, "field 'mRingPointSlowP1'");
    target.mRingPointSlowP1 = finder.castView(view, R.id.ring_point_slow_p1, "field 'mRingPointSlowP1'");
    view = finder.findRequiredView(source, R.id.ring_point_fast_p1, "field 'mRingPointFastP1'");
    target.mRingPointFastP1 = finder.castView(view, R.id.ring_point_fast_p1, "field 'mRingPointFastP1'");
    view = finder.findRequiredView(source, R.id.point_p1, "field 'mPointP1'");
    target.mPointP1 = finder.castView(view, R.id.point_p1, "field 'mPointP1'");
    // The guide_1 to guide_4 containers are looked up after their child images; because each
    // lookup is independent, this order only decides which failure surfaces first when several ids
    // are missing.
    view = finder.findRequiredView(source, R.id.guide_1, "field 'mGuide1'");
    target.mGuide1 = finder.castView(view, R.id.guide_1, "field 'mGuide1'");
    view = finder.findRequiredView(source, R.id.word_p2, "field 'mWordP2'");
    target.mWordP2 = finder.castView(view, R.id.word_p2, "field 'mWordP2'");
    view = finder.findRequiredView(source, R.id.bg_p2, "field 'mBgP2'");
    target.mBgP2 = finder.castView(view, R.id.bg_p2, "field 'mBgP2'");
    view = finder.findRequiredView(source, R.id.supper_p2, "field 'mSupperP2'");
    target.mSupperP2 = finder.castView(view, R.id.supper_p2, "field 'mSupperP2'");
    view = finder.findRequiredView(source, R.id.open_p2, "field 'mOpenP2'");
    target.mOpenP2 = finder.castView(view, R.id.open_p2, "field 'mOpenP2'");
    view = finder.findRequiredView(source, R.id.free_p2, "field 'mFreeP2'");
    target.mFreeP2 = finder.castView(view, R.id.free_p2, "field 'mFreeP2'");
    view = finder.findRequiredView(source, R.id.ring_point_super_big_p2, "field 'mRingPointSuperBigP2'");
    target.mRingPointSuperBigP2 = finder.castView(view, R.id.ring_point_super_big_p2, "field 'mRingPointSuperBigP2'");
    view = finder.findRequiredView(source, R.id.search_p2, "field 'mSearchP2'");
    target.mSearchP2 = finder.castView(view, R.id.search_p2, "field 'mSearchP2'");
    view = finder.findRequiredView(source, R.id.point_p2, "field 'mPointP2'");
    target.mPointP2 = finder.castView(view, R.id.point_p2, "field 'mPointP2'");
    view = finder.findRequiredView(source, R.id.guide_2, "field 'mGuide2'");
    target.mGuide2 = finder.castView(view, R.id.guide_2, "field 'mGuide2'");
    view = finder.findRequiredView(source, R.id.word_p3, "field 'mWordP3'");
    target.mWordP3 = finder.castView(view, R.id.word_p3, "field 'mWordP3'");
    view = finder.findRequiredView(source, R.id.bg_p3, "field 'mBgP3'");
    target.mBgP3 = finder.castView(view, R.id.bg_p3, "field 'mBgP3'");
    view = finder.findRequiredView(source, R.id.charger_p3, "field 'mChargerP3'");
    target.mChargerP3 = finder.castView(view, R.id.charger_p3, "field 'mChargerP3'");
    view = finder.findRequiredView(source, R.id.service_p3, "field 'mServiceP3'");
    target.mServiceP3 = finder.castView(view, R.id.service_p3, "field 'mServiceP3'");
    view = finder.findRequiredView(source, R.id.cloud_p3, "field 'mCloudP3'");
    target.mCloudP3 = finder.castView(view, R.id.cloud_p3, "field 'mCloudP3'");
    view = finder.findRequiredView(source, R.id.cloud1_p3, "field 'mCloud1P3'");
    target.mCloud1P3 = finder.castView(view, R.id.cloud1_p3, "field 'mCloud1P3'");
    view = finder.findRequiredView(source, R.id.point_p3, "field 'mPointP3'");
    target.mPointP3 = finder.castView(view, R.id.point_p3, "field 'mPointP3'");
    view = finder.findRequiredView(source, R.id.guide_3, "field 'mGuide3'");
    target.mGuide3 = finder.castView(view, R.id.guide_3, "field 'mGuide3'");
    view = finder.findRequiredView(source, R.id.word_p4, "field 'mWordP4'");
    target.mWordP4 = finder.castView(view, R.id.word_p4, "field 'mWordP4'");
    view = finder.findRequiredView(source, R.id.cloud1_p4, "field 'mCloud1P4'");
    target.mCloud1P4 = finder.castView(view, R.id.cloud1_p4, "field 'mCloud1P4'");
    view = finder.findRequiredView(source, R.id.cloud2_p4, "field 'mCloud2P4'");
    target.mCloud2P4 = finder.castView(view, R.id.cloud2_p4, "field 'mCloud2P4'");
    view = finder.findRequiredView(source, R.id.bg_p4, "field 'mBgP4'");
    target.mBgP4 = finder.castView(view, R.id.bg_p4, "field 'mBgP4'");
    view = finder.findRequiredView(source, R.id.car_p4, "field 'mCarP4'");
    target.mCarP4 = finder.castView(view, R.id.car_p4, "field 'mCarP4'");
    view = finder.findRequiredView(source, R.id.line_p4, "field 'mLineP4'");
    target.mLineP4 = finder.castView(view, R.id.line_p4, "field 'mLineP4'");
    view = finder.findRequiredView(source, R.id.photograph_p4, "field 'mPhotographP4'");
    target.mPhotographP4 = finder.castView(view, R.id.photograph_p4, "field 'mPhotographP4'");
    // The description names both the field and onClick because this one lookup serves both
    // bindings, so an error here points at either use.
    view = finder.findRequiredView(source, R.id.point_p4, "field 'mPointP4' and method 'onClick'");
    target.mPointP4 = finder.castView(view, R.id.point_p4, "field 'mPointP4'");
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on a later main-thread post, so a fast double tap reaches onClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is a final parameter so the anonymous listener can capture it; the listener
          // therefore keeps a reference to the fragment for as long as the view keeps the
          // listener.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.guide_4, "field 'mGuide4'");
    target.mGuide4 = finder.castView(view, R.id.guide_4, "field 'mGuide4'");
    // mPager is bound last; GuideFragment.onViewCreated calls methods on it and on most image
    // fields, so all of them must be set before that runs.
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  /**
   * Clears the same fields bind assigned, in the same order, so the fragment holds no view
   * references afterwards; it does not remove the click listener set on point_p4.
   */
  @Override public void unbind(T target) {
    target.mWordP1 = null;
    target.mBgP1 = null;
    target.mUp2topP1 = null;
    target.mRingPointSuperP1 = null;
    target.mRingPointSlowP1 = null;
    target.mRingPointFastP1 = null;
    target.mPointP1 = null;
    target.mGuide1 = null;
    target.mWordP2 = null;
    target.mBgP2 = null;
    target.mSupperP2 = null;
    target.mOpenP2 = null;
    target.mFreeP2 = null;
    target.mRingPointSuperBigP2 = null;
    target.mSearchP2 = null;
    target.mPointP2 = null;
    target.mGuide2 = null;
    target.mWordP3 = null;
    target.mBgP3 = null;
    target.mChargerP3 = null;
    target.mServiceP3 = null;
    target.mCloudP3 = null;
    target.mCloud1P3 = null;
    target.mPointP3 = null;
    target.mGuide3 = null;
    target.mWordP4 = null;
    target.mCloud1P4 = null;
    target.mCloud2P4 = null;
    target.mBgP4 = null;
    target.mCarP4 = null;
    target.mLineP4 = null;
    target.mPhotographP4 = null;
    target.mPointP4 = null;
    target.mGuide4 = null;
    target.mPager = null;
  }
}

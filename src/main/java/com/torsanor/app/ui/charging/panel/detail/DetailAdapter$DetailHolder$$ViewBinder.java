/*
 * Connects a DetailHolder to its spot detail row. bind looks up each view the holder declares by
 * id within the source view, casts it to the field's declared type and stores it; unbind nulls the
 * same fields so a discarded holder stops holding the row's views. Every lookup is required, so a
 * missing id or a mismatched widget type stops binding with an exception naming the field.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class DetailAdapter$DetailHolder$$ViewBinder<T extends DetailAdapter.DetailHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Picture area: the main image, the navigation button, the image-count badge and the frame
    // that receives the gallery tap.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.navi, "field 'mNavi'");
    target.mNavi = finder.castView(view, R.id.navi, "field 'mNavi'");
    view = finder.findRequiredView(source, R.id.icon_count, "field 'mIconCount'");
    target.mIconCount = finder.castView(view, R.id.icon_count, "field 'mIconCount'");
    view = finder.findRequiredView(source, R.id.picture_layout, "field 'mPictureLayout'");
    target.mPictureLayout = finder.castView(view, R.id.picture_layout, "field 'mPictureLayout'");
    // Rating bar and score text; bindDetail later puts the bar in indicator mode so the user
    // cannot change it.
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
    // Restriction, service time and service-ask views, filled in bindDetail from the spot's
    // operate type and contact information.
    view = finder.findRequiredView(source, R.id.restriction, "field 'mRestriction'");
    target.mRestriction = finder.castView(view, R.id.restriction, "field 'mRestriction'");
    view = finder.findRequiredView(source, R.id.service_time, "field 'mServiceTime'");
    target.mServiceTime = finder.castView(view, R.id.service_time, "field 'mServiceTime'");
    view = finder.findRequiredView(source, R.id.service_ask, "field 'mServiceAsk'");
    target.mServiceAsk = finder.castView(view, R.id.service_ask, "field 'mServiceAsk'");
    // Marker image, drive-time text and address make up the location line.
    view = finder.findRequiredView(source, R.id.marker, "field 'mMarker'");
    target.mMarker = finder.castView(view, R.id.marker, "field 'mMarker'");
    view = finder.findRequiredView(source, R.id.drive_time, "field 'mDriveTime'");
    target.mDriveTime = finder.castView(view, R.id.drive_time, "field 'mDriveTime'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    // Plug counts: total, DC and AC, followed by the socket total and the free DC and AC counts.
    view = finder.findRequiredView(source, R.id.plug_total_num, "field 'mPlugTotalNum'");
    target.mPlugTotalNum = finder.castView(view, R.id.plug_total_num, "field 'mPlugTotalNum'");
    view = finder.findRequiredView(source, R.id.dc_num, "field 'mDcNum'");
    target.mDcNum = finder.castView(view, R.id.dc_num, "field 'mDcNum'");
    view = finder.findRequiredView(source, R.id.ac_num, "field 'mAcNum'");
    target.mAcNum = finder.castView(view, R.id.ac_num, "field 'mAcNum'");
    view = finder.findRequiredView(source, R.id.socket_total_num, "field 'mSocketTotalNum'");
    target.mSocketTotalNum = finder.castView(view, R.id.socket_total_num, "field 'mSocketTotalNum'");
    view = finder.findRequiredView(source, R.id.dc_free_num, "field 'mDcFreeNum'");
    target.mDcFreeNum = finder.castView(view, R.id.dc_free_num, "field 'mDcFreeNum'");
    view = finder.findRequiredView(source, R.id.ac_free_num, "field 'mAcFreeNum'");
    target.mAcFreeNum = finder.castView(view, R.id.ac_free_num, "field 'mAcFreeNum'");
    // Price views use the tv prefix rather than m; the names here must match the holder's fields
    // exactly.
    view = finder.findRequiredView(source, R.id.tv_discount_price, "field 'tvDiscountPrice'");
    target.tvDiscountPrice = finder.castView(view, R.id.tv_discount_price, "field 'tvDiscountPrice'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_price_detail, "field 'tvPriceDetail'");
    target.tvPriceDetail = finder.castView(view, R.id.tv_price_detail, "field 'tvPriceDetail'");
  }

  /**
   * Clears all twenty-one fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mNavi = null;
    target.mIconCount = null;
    target.mPictureLayout = null;
    target.mRatingBar = null;
    target.mScore = null;
    target.mRestriction = null;
    target.mServiceTime = null;
    target.mServiceAsk = null;
    target.mMarker = null;
    target.mDriveTime = null;
    target.mAddress = null;
    target.mPlugTotalNum = null;
    target.mDcNum = null;
    target.mAcNum = null;
    target.mSocketTotalNum = null;
    target.mDcFreeNum = null;
    target.mAcFreeNum = null;
    target.tvDiscountPrice = null;
    target.tvPrice = null;
    target.tvPriceDetail = null;
  }
}

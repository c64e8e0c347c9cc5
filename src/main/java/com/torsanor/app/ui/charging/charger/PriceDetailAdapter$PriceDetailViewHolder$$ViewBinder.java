/*
 * Connects a price-row view holder to its layout. bind looks up each of the fourteen annotated
 * views by resource id in the given source, casts it to the type of the holder field it is
 * assigned to, and stores it. unbind sets those same fields back to null. ButterKnife.bind in the
 * holder's constructor is what reaches bind here.
 */
package com.torsanor.app.ui.charging.charger;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.ui.view.SlantedBackTextView;
import com.torsanor.app.ui.view.SlantedTextView;

/**
 * The bound on T lets this binder serve PriceDetailViewHolder or any subclass, since every field
 * is reached through target.
 */
public class PriceDetailAdapter$PriceDetailViewHolder$$ViewBinder<T extends PriceDetailAdapter.PriceDetailViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the field from the quoted description when
        // the id is missing from the layout. castView fails likewise when the found view is not of
        // the field's type, for example if iv_tag_icon were not an ImageView.
        target.ivTagIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_tag_icon, "field 'ivTagIcon'"), R.id.iv_tag_icon, "field 'ivTagIcon'");
        target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.tvIsNow = finder.castView((View) finder.findRequiredView(source, R.id.tv_is_now, "field 'tvIsNow'"), R.id.tv_is_now, "field 'tvIsNow'");
        target.tvDiscountTag = finder.castView((View) finder.findRequiredView(source, R.id.tv_discount_tag, "field 'tvDiscountTag'"), R.id.tv_discount_tag, "field 'tvDiscountTag'");
        target.tvDiscountTotalPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_discount_total_price, "field 'tvDiscountTotalPrice'"), R.id.tv_discount_total_price, "field 'tvDiscountTotalPrice'");
        target.tvDiscountUnit = finder.castView((View) finder.findRequiredView(source, R.id.tv_discount_unit, "field 'tvDiscountUnit'"), R.id.tv_discount_unit, "field 'tvDiscountUnit'");
        target.tvDiscountPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_discount_price, "field 'tvDiscountPrice'"), R.id.tv_discount_price, "field 'tvDiscountPrice'");
        target.tvDiscountServicePrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_discount_service_price, "field 'tvDiscountServicePrice'"), R.id.tv_discount_service_price, "field 'tvDiscountServicePrice'");
        // group_discount must be a ConstraintLayout Group, because the adapter toggles this single
        // view to show or hide all the discount widgets it references.
        target.groupDiscount = finder.castView((View) finder.findRequiredView(source, R.id.group_discount, "field 'groupDiscount'"), R.id.group_discount, "field 'groupDiscount'");
        target.tvTag = finder.castView((View) finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'"), R.id.tv_tag, "field 'tvTag'");
        target.tvTotalPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'"), R.id.tv_total_price, "field 'tvTotalPrice'");
        target.tvUnit = finder.castView((View) finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'"), R.id.tv_unit, "field 'tvUnit'");
        target.tvPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
        target.tvServicePrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_service_price, "field 'tvServicePrice'"), R.id.tv_service_price, "field 'tvServicePrice'");
    }

    /**
     * Clears every field that bind set, in the same order, so the holder keeps no reference to the
     * row's views afterwards.
     */
    @Override
    public void unbind(T target) {
        target.ivTagIcon = null;
        target.tvTime = null;
        target.tvIsNow = null;
        target.tvDiscountTag = null;
        target.tvDiscountTotalPrice = null;
        target.tvDiscountUnit = null;
        target.tvDiscountPrice = null;
        target.tvDiscountServicePrice = null;
        target.groupDiscount = null;
        target.tvTag = null;
        target.tvTotalPrice = null;
        target.tvUnit = null;
        target.tvPrice = null;
        target.tvServicePrice = null;
    }
}

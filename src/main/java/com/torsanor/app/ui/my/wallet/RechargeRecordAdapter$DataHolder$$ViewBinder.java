/*
 * Binds and releases the view fields of a recharge-record row holder. bind looks up each of eight
 * views by id in source, casts it to its field's type and stores it in the target. unbind sets the
 * same eight fields back to null so the holder no longer refers to those views.
 */
package com.torsanor.app.ui.my.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class RechargeRecordAdapter$DataHolder$$ViewBinder<T extends RechargeRecordAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing from the row layout, and the quoted field
        // name labels that failure.
        target.mIcon = finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'");
        target.mRecordName = finder.castView((View) finder.findRequiredView(source, R.id.recordName, "field 'mRecordName'"), R.id.recordName, "field 'mRecordName'");
        target.mPayName = finder.castView((View) finder.findRequiredView(source, R.id.payName, "field 'mPayName'"), R.id.payName, "field 'mPayName'");
        target.mContentLayout = finder.castView((View) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'"), R.id.content_layout, "field 'mContentLayout'");
        target.mTradeDate = finder.castView((View) finder.findRequiredView(source, R.id.trade_date, "field 'mTradeDate'"), R.id.trade_date, "field 'mTradeDate'");
        target.mAmount = finder.castView((View) finder.findRequiredView(source, R.id.amount, "field 'mAmount'"), R.id.amount, "field 'mAmount'");
        target.mStatusLayout = finder.castView((View) finder.findRequiredView(source, R.id.status_layout, "field 'mStatusLayout'"), R.id.status_layout, "field 'mStatusLayout'");
        target.mItemCenter = finder.castView((View) finder.findRequiredView(source, R.id.item_center, "field 'mItemCenter'"), R.id.item_center, "field 'mItemCenter'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind sets.
        target.mIcon = null;
        target.mRecordName = null;
        target.mPayName = null;
        target.mContentLayout = null;
        target.mTradeDate = null;
        target.mAmount = null;
        target.mStatusLayout = null;
        target.mItemCenter = null;
    }
}

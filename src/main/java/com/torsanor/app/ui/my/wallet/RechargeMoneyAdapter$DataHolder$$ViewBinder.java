/*
 * Binds a RechargeMoneyAdapter.DataHolder's single text view from its row layout, failing at once
 * if the content id is missing, and clears that field on unbind.
 */
package com.torsanor.app.ui.my.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class RechargeMoneyAdapter$DataHolder$$ViewBinder<T extends RechargeMoneyAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mContent = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
    }

    @Override
    public void unbind(T target) {
        target.mContent = null;
    }
}

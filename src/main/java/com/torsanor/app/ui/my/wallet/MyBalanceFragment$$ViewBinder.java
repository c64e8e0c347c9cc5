/*
 * Binds the balance screen's views into MyBalanceFragment fields and detaches them again. bind
 * looks up each required view by id and casts it into its field. For the recharge and
 * balance-detail views it also installs a click listener that forwards to target.onClick, where
 * the view id picks the action. unbind clears every field that bind set.
 */
package com.torsanor.app.ui.my.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class MyBalanceFragment$$ViewBinder<T extends MyBalanceFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent from the source
        // view, so every id bound here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
        target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
        view = finder.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'onClick'");
        target.mRecharge = finder.castView(view, R.id.recharge, "field 'mRecharge'");
        // The debouncing listener drops a click that follows the previous one too closely, so a
        // double tap does not launch the recharge screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.authentication_layout, "field 'mAuthenticationLayout'");
        target.mAuthenticationLayout = finder.castView(view, R.id.authentication_layout, "field 'mAuthenticationLayout'");
        view = finder.findRequiredView(source, R.id.balance_detail, "field 'mBalanceDetail' and method 'onClick'");
        target.mBalanceDetail = finder.castView(view, R.id.balance_detail, "field 'mBalanceDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.state, "field 'mState'");
        target.mState = finder.castView(view, R.id.state, "field 'mState'");
    }

    /**
     * Clearing the fields stops the fragment from keeping references to views after it is unbound.
     */
    @Override public void unbind(T target) {
        target.mBalance = null;
        target.mRecharge = null;
        target.mAuthenticationLayout = null;
        target.mBalanceDetail = null;
        target.mState = null;
    }
}

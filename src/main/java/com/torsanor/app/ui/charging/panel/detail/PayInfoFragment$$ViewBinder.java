/*
 * Connects a PayInfoFragment instance to its inflated layout. bind looks up the refresh layout,
 * the pay type container and the two text fields by id and stores them in the target's fields,
 * then routes clicks on the add and submit views to the target's OnClick. unbind clears the four
 * view fields so the fragment keeps no views after its layout goes away, but it leaves the click
 * listeners in place.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.obvezo.view.SwipeRefreshLayout;

public class PayInfoFragment$$ViewBinder<T extends com.torsanor.app.ui.charging.panel.detail.PayInfoFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a missing id or a view of another class fails here, and the
        // quoted description names the field in that error.
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mPayTypeRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pay_type_root, "field 'mPayTypeRoot'"), R.id.pay_type_root, "field 'mPayTypeRoot'");
        target.mPayInfoDesc = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.pay_info_desc, "field 'mPayInfoDesc'"), R.id.pay_info_desc, "field 'mPayInfoDesc'");
        target.mParkPayInfo = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.park_pay_info, "field 'mParkPayInfo'"), R.id.park_pay_info, "field 'mParkPayInfo'");

        View viewId;

        viewId = (View) finder.findRequiredView(source, R.id.add_item, "method 'OnClick'");
        // The debouncing listener suppresses rapid repeated clicks before forwarding to the
        // fragment.
        viewId.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });

        // Both ids share one handler, and OnClick tells them apart by view id.
        viewId = (View) finder.findRequiredView(source, R.id.submit, "method 'OnClick'");
        viewId.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRefreshLayout = null;
        target.mPayTypeRoot = null;
        target.mPayInfoDesc = null;
        target.mParkPayInfo = null;
    }

}

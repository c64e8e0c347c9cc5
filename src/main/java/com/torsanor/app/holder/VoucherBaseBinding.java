/*
 * Exposes the deadline and money text views of a voucher layout as public final fields. The
 * constructor stores them after ViewDataBinding takes the binding component, root and local field
 * count.
 */
package com.torsanor.app.holder;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class VoucherBaseBinding extends ViewDataBinding {
    public final TextView deadlineText;
    public final TextView moneyText;

    protected VoucherBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView bg
            , TextView textView
            , TextView tv_deadline
            , TextView tv_money) {
        super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.deadlineText = tv_deadline;
        this.moneyText = tv_money;
    }
}

/*
 * Holds direct references to the views of a coupon list item, so callers read them as public final
 * fields instead of looking them up by id. A subclass supplies the views, and the constructor
 * passes the binding component, root and local field count to ViewDataBinding before storing them.
 */
package com.torsanor.app.holder;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class CouponItemBaseBinding extends ViewDataBinding {
    public final TextView amount;
    public final ImageView background;
    public final ImageView checkbox;
    public final TextView expiryDate;
    public final TextView flag;
    public final View divider;
    public final TextView title;

    protected CouponItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView amount
            , ImageView background
            , ImageView checkbox
            , TextView expiryDate
            , TextView flag
            , View line
            , TextView textView
            , TextView title) {
        super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.amount = amount;
        this.background = background;
        this.checkbox = checkbox;
        this.expiryDate = expiryDate;
        this.flag = flag;
        // The view passed in as line is exposed under the field name divider.
        this.divider = line;
        this.title = title;
    }
}

/*
 * Holds typed references to the views of the coupon popup as public final fields. The constructor
 * sets them once, after ViewDataBinding receives the binding component, root and local field
 * count.
 */
package com.torsanor.app.holder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class CouponPopupBaseBinding extends ViewDataBinding {
    public final Button receiveButton;
    public final ImageView cancelIcon;
    public final RecyclerView couponList;
    public final TextView titleText;

    /**
     * The subclass passes the views in this order, so this argument list must match the casts in
     * its constructor.
     */
    protected CouponPopupBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView bg
            , Button receiveButton
            , ImageView cancelIcon
            , RecyclerView couponList
            , TextView titleText) {
        super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.receiveButton = receiveButton;
        this.cancelIcon = cancelIcon;
        this.couponList = couponList;
        this.titleText = titleText;
    }
}

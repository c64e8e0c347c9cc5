/*
 * Keeps a single price text view as a public final field, stored after ViewDataBinding takes the
 * binding component, root and local field count.
 */
package com.torsanor.app.holder;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class PriceTextBaseBinding extends ViewDataBinding {
    public final TextView priceText;

    protected PriceTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView priceText) {
        super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.priceText = priceText;
    }
}

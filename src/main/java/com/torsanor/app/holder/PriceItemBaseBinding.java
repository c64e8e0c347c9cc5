/*
 * Holds the icon and four text views of a price item as public final fields. The constructor sets
 * them once, after passing the binding component, root and local field count to ViewDataBinding.
 */
package com.torsanor.app.holder;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class PriceItemBaseBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView priceText;
    public final TextView time1Text;
    public final TextView time2Text;
    public final TextView unitText;

    /**
     * The arguments come in field order, which differs from the slot order the subclass reads them
     * from.
     */
    protected PriceItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView icon
            , TextView priceText
            , TextView time1Text
            , TextView time2Text
            , TextView unitText) {
        super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.priceText = priceText;
        this.time1Text = time1Text;
        this.time2Text = time2Text;
        this.unitText = unitText;
    }
}

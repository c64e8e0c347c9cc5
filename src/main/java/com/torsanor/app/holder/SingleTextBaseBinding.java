/*
 * Exposes one text view as a public final field, stored after ViewDataBinding receives the binding
 * component, root and local field count.
 */
package com.torsanor.app.holder;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class SingleTextBaseBinding extends ViewDataBinding {
    public final TextView text;

    protected SingleTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView text) {
        super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.text = text;
    }
}

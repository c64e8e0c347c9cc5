/*
 * Exposes the three text views of a member level view as public final fields. The constructor
 * stores them after ViewDataBinding has taken the binding component, root and local field count.
 */
package com.torsanor.app.holder;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class MemberLevelBaseBinding extends ViewDataBinding {
    public final TextView levelText;
    public final TextView integralText;
    public final TextView preferentialText;

    protected MemberLevelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView levelText
            , TextView integralText
            , TextView preferentialText) {
        super((android.databinding.DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.levelText = levelText;
        this.integralText = integralText;
        this.preferentialText = preferentialText;
    }
}

/*
 * Wraps an inflated voucher tree with a ConstraintLayout root. mapBindings fills five slots, the
 * root at 0 and the ids from the static table at 1 to 4, and the private constructor casts them
 * into the base class fields. The dirty flag starts at -1, is set to 1 by the constructor's
 * invalidateAll, and is cleared by executeBindings, since there are no variables to apply.
 */
package com.torsanor.app.holder;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsanor.app.R;

public class VoucherBinding extends VoucherBaseBinding {
    // views、includes
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.bg, 1);
        viewIds.put(R.id.textView, 2);
        viewIds.put(R.id.tv_money, 3);
        viewIds.put(R.id.tv_deadline, 4);
    }

    // 根布局
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    public VoucherBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 5, includes, viewIds));
    }

    private VoucherBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The deadline view comes from slot 4 and the money view from slot 3, matching tv_deadline
        // and tv_money in the table. The argument order is bg, textView, deadline, money.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // The layout declares no variables and no observable fields.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}

/*
 * Binds a layout whose LinearLayout root holds one price text view. mapBindings returns two slots,
 * the root at 0 and tv_price at 1, and the private constructor casts them into place. A rebind is
 * queued at construction, and executeBindings only resets the dirty flag because the layout has no
 * variables.
 */
package com.torsanor.app.holder;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsanor.app.R;

public class PriceTextBinding extends PriceTextBaseBinding {
    // views、includes
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tv_price, 1);
    }

    // 根布局
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    public PriceTextBinding(DataBindingComponent component, View root) {
        // Two slots are needed: one for the root and one for the single mapped id.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, includes, viewIds));
    }

    private PriceTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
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

    /**
     * Returns true from construction until the first executeBindings, and again after any later
     * invalidateAll.
     */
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

/*
 * Binds a layout whose root view is itself the text view, so no id table is needed and mapBindings
 * returns a single slot holding the root. The constructor casts that slot to TextView, tags the
 * root and queues a rebind, which only clears the dirty flag.
 */
package com.torsanor.app.holder;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class SingleTextBinding extends SingleTextBaseBinding {
    // views、includes
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because the only bound view is the root, which mapBindings places in slot 0 without an
     * id lookup.
     */
    private static final SparseIntArray viewIds = null;

    private long dirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    public SingleTextBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 1, includes, viewIds));
    }

    private SingleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[0]);
        // The text view is the root here, so its own tag is cleared rather than that of a separate
        // root layout.
        this.text.setTag(null);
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

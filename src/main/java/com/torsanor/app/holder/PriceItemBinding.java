/*
 * Wraps an inflated price item whose root is a LinearLayout. mapBindings yields six slots: the
 * root at 0, and the icon, price, unit and two time views at slots 1 to 5 as set in the static
 * table. The private constructor casts each slot into the base fields, then tags the root and
 * queues a rebind. With no variables, executeBindings only clears the dirty flag.
 */
package com.torsanor.app.holder;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsanor.app.R;

public class PriceItemBinding extends PriceItemBaseBinding {
    // views、includes
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.iv_icon, 1);
        viewIds.put(R.id.tv_price, 2);
        viewIds.put(R.id.tv_unit, 3);
        viewIds.put(R.id.tv_time_1, 4);
        viewIds.put(R.id.tv_time_2, 5);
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

    public PriceItemBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, includes, viewIds));
    }

    private PriceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in field order, not slot order. For example, time1Text takes slot 4
        // (tv_time_1) and unitText takes slot 3 (tv_unit), so reordering the table means changing
        // these indexes too.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[3]);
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

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use.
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

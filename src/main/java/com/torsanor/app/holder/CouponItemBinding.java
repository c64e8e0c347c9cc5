/*
 * Builds the coupon item binding from an inflated view tree. mapBindings fills an array of nine
 * slots, with the root in slot 0 and each id from the static table at its listed slot, and the
 * private constructor casts those slots into the base class fields. The dirty flag records whether
 * a rebind is pending. Because the layout has no variables, executing bindings only clears that
 * flag.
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

public class CouponItemBinding extends CouponItemBaseBinding {
    // views、includes
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot numbers 1 to 8 must stay in step
     * with the indexes read in the private constructor and with the size of 9 passed to
     * mapBindings.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.bg, 1);
        viewIds.put(R.id.textView, 2);
        viewIds.put(R.id.amount, 3);
        viewIds.put(R.id.title, 4);
        viewIds.put(R.id.flag, 5);
        viewIds.put(R.id.expiry_date, 6);
        viewIds.put(R.id.line, 7);
        viewIds.put(R.id.checkbox, 8);
    }

    // 根布局
    private final ConstraintLayout rootLayout;

    /**
     * A nonzero value means a rebind is pending. invalidateAll sets it to 1 and executeBindings
     * resets it to 0.
     */
    private long dirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    public CouponItemBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 9, includes, viewIds));
    }

    private CouponItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (ImageView) bindings[1]
                , (ImageView) bindings[8]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (View) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[4]);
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

/*
 * Wraps an inflated coupon popup tree. mapBindings collects six slots: the root in slot 0, and the
 * title, list, button and cancel icon at the slots set in the static table. The private
 * constructor casts these slots into the base fields. Construction ends with invalidateAll, so a
 * rebind is queued at once. With no variables to apply, executeBindings only clears the dirty
 * flag.
 */
package com.torsanor.app.holder;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsanor.app.R;

public class CouponPopupBinding extends CouponPopupBaseBinding {
    // views、includes
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.bg, 1);
        viewIds.put(R.id.tv_title, 2);
        viewIds.put(R.id.rv_coupon, 3);
        viewIds.put(R.id.bt_receive, 4);
        viewIds.put(R.id.iv_cancel, 5);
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

    public CouponPopupBinding(DataBindingComponent component, View root) {
        // The count must be one more than the largest slot number in viewIds, here 5 + 1 = 6, so
        // that slot 0 can hold the root.
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, includes, viewIds));
    }

    private CouponPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (Button) bindings[4]
                , (ImageView) bindings[5]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding so that the binding can later be retrieved from the
        // view.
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

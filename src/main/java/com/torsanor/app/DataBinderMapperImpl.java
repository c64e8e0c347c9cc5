/*
 * Resolves a data-binding class for an inflated layout in two steps. layoutIndexById maps each of
 * the seven layout IDs to an index from 1 to 7, and the switch then requires the root view's tag
 * to be that layout's "layout/<name>_0" string before building the binding.
 * TagLookup.tagToLayoutId performs the reverse lookup for getLayoutId. collectDependencies adds
 * the library's base-adapter mapper so its layouts can be resolved as well.
 */
package com.torsanor.app;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.torsanor.app.holder.CouponItemBinding;
import com.torsanor.app.holder.CouponPopupBinding;
import com.torsanor.app.holder.MemberLevelBinding;
import com.torsanor.app.holder.PriceItemBinding;
import com.torsanor.app.holder.PriceTextBinding;
import com.torsanor.app.holder.SingleTextBinding;
import com.torsanor.app.holder.VoucherBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an absent key, so indexes start at 1 and 0 means "not
     * ours".
     */
    private static final SparseIntArray layoutIndexById = new SparseIntArray(7);

    static {
        layoutIndexById.put(R.layout.dialog_coupon, 1);
        layoutIndexById.put(R.layout.item_account_level, 2);
        layoutIndexById.put(R.layout.item_load_more_data, 3);
        layoutIndexById.put(R.layout.item_my_coupons, 4);
        layoutIndexById.put(R.layout.item_period, 5);
        layoutIndexById.put(R.layout.item_pop_coupon, 6);
        layoutIndexById.put(R.layout.item_prepaid, 7);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int localizedLayoutId) {
        int id = DataBinderMapperImpl.layoutIndexById.get(localizedLayoutId);
        // Unknown layouts return null rather than throw, letting a dependency mapper handle them.
        if (id > 0) {
            Object tag = view.getTag();
            // A known layout with an untagged root cannot be matched to a binding, so it fails at
            // once.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch (id) {
                    case 1:
                        if ("layout/dialog_coupon_0".equals(tag)) {
                            return new CouponPopupBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_coupon is invalid. Received: " + tag);
                    case 2:
                        if ("layout/item_account_level_0".equals(tag)) {
                            return new MemberLevelBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_account_level is invalid. Received: " + tag);
                    case 3:
                        if ("layout/item_load_more_data_0".equals(tag)) {
                            return new SingleTextBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_load_more_data is invalid. Received: " + tag);
                    case 4:
                        if ("layout/item_my_coupons_0".equals(tag)) {
                            return new CouponItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_my_coupons is invalid. Received: " + tag);
                    // For example, R.layout.item_period maps to 5. A root tagged
                    // "layout/item_period_0" gives a PriceItemBinding, while any other tag throws
                    // IllegalArgumentException with that tag in the message.
                    case 5:
                        if ("layout/item_period_0".equals(tag)) {
                            return new PriceItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_period is invalid. Received: " + tag);
                    case 6:
                        if ("layout/item_pop_coupon_0".equals(tag)) {
                            return new VoucherBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_pop_coupon is invalid. Received: " + tag);
                    case 7:
                        if ("layout/item_prepaid_0".equals(tag)) {
                            return new PriceTextBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_prepaid is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int localizedLayoutId) {
        // Returns null for no views, for an unknown layout, or for a tagged first view, because
        // none of these layouts has a multi-root binding. It throws only when a known layout's
        // first view has no tag.
        if(view == null || view.length == 0 || DataBinderMapperImpl.layoutIndexById.get(localizedLayoutId) <= 0 || view[0].getTag() != null) {
            return null;
        } else {
            throw new RuntimeException("view must have a tag");
        }
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for a null or unrecognised tag; for example, "layout/item_prepaid_0" gives
        // R.layout.item_prepaid.
        Integer tmpVal = tag == null ? null : DataBinderMapperImpl.TagLookup.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested holder: the Java class loader fills the map the first time getLayoutId touches it,
     * not when the outer class loads.
     */
    private static class TagLookup {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(7);

        static {
            TagLookup.tagToLayoutId.put("layout/dialog_coupon_0", R.layout.dialog_coupon);
            TagLookup.tagToLayoutId.put("layout/item_account_level_0", R.layout.item_account_level);
            TagLookup.tagToLayoutId.put("layout/item_load_more_data_0", R.layout.item_load_more_data);
            TagLookup.tagToLayoutId.put("layout/item_my_coupons_0", R.layout.item_my_coupons);
            TagLookup.tagToLayoutId.put("layout/item_period_0", R.layout.item_period);
            TagLookup.tagToLayoutId.put("layout/item_pop_coupon_0", R.layout.item_pop_coupon);
            TagLookup.tagToLayoutId.put("layout/item_prepaid_0", R.layout.item_prepaid);
        }
    }
}

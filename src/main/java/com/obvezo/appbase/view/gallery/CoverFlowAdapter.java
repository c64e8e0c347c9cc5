/*
 * getView is final. Subclasses give the content through getItemView, and each item is placed in an
 * ItemWrapper so FancyCoverFlow can desaturate it. A wrapper always holds exactly one child. On
 * reuse, that child is taken out and passed to getItemView as its convertView.
 */
package com.obvezo.appbase.view.gallery;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Adapter for {@link FancyCoverFlow}: each item view from {@link #getItemView} is wrapped so the
 * cover flow can fade its colours.
 */
public abstract class CoverFlowAdapter extends BaseAdapter {

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemWrapper wrapper;
        View reusable = null;
        if (convertView instanceof ItemWrapper) {
            wrapper = (ItemWrapper) convertView;
            // The old content is detached and offered for reuse, which leaves the wrapper empty
            // before the new item is added.
            reusable = wrapper.getChildAt(0);
            wrapper.removeAllViews();
        } else {
            wrapper = new ItemWrapper(parent.getContext());
        }
        View item = getItemView(position, reusable, parent);
        // addView throws for a view that already has a parent, so an item still attached elsewhere
        // is detached first.
        if (item.getParent() instanceof ViewGroup) {
            ((ViewGroup) item.getParent()).removeView(item);
        }
        // Read before addView, which turns the item's params into FrameLayout ones.
        ViewGroup.LayoutParams params = item.getLayoutParams();
        wrapper.addView(item);
        if (params != null) {
            // The wrapper takes the item's size request, so the gallery sizes it as the subclass
            // asked.
            wrapper.setLayoutParams(params);
        }
        return wrapper;
    }

    /**
     * Holds one item view and draws it with a given colour saturation.
     */
    static class ItemWrapper extends FrameLayout {
        /**
         * Saturation starts at 1, full colour with no layer, and changes only through
         * setSaturation.
         */
        private final Paint paint = new Paint();
        private final ColorMatrix matrix = new ColorMatrix();
        private float saturation = 1f;

        ItemWrapper(Context context) {
            super(context);
        }

        void setSaturation(float saturation) {
            // Called on every drawing pass, so an unchanged value skips building a new filter and
            // resetting the layer.
            if (saturation == this.saturation) {
                return;
            }
            this.saturation = saturation;
            if (saturation >= 1f) {
                // Full colour needs no filter, so the layer is dropped.
                setLayerType(View.LAYER_TYPE_NONE, null);
            } else {
                matrix.setSaturation(saturation);
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                // The paint's colour filter applies to the whole hardware layer, so the item and
                // all its content are drawn with this saturation. A value of 0 gives greys.
                setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }
    }
}

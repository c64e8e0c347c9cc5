/*
 * Connects each field of MessageSystemAdapter.DataHolder to its view in a data row, and clears
 * those fields again. bind looks up each id under the source view, and unbind nulls every
 * reference that bind set, so the holder no longer points at that view tree.
 */
package com.torsanor.app.ui.my.message.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MessageSystemAdapter$DataHolder$$ViewBinder<T extends MessageSystemAdapter.DataHolder>
        implements ButterKnife.ViewBinder<T> {
    public MessageSystemAdapter$DataHolder$$ViewBinder() {
    }

    /**
     * Each id goes through findRequiredView, so ButterKnife stops with an error naming the quoted
     * field if the row layout lacks that id. castView then checks the view against the field's
     * declared type.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.ic_next, "field \'mIcNext\'");
        target.mIcNext = (ImageView)finder.castView(view, R.id.ic_next, "field \'mIcNext\'");
        view = (View)finder.findRequiredView(source, R.id.icon, "field \'mIcon\'");
        target.mIcon = (ImageView)finder.castView(view, R.id.icon, "field \'mIcon\'");
        view = (View)finder.findRequiredView(source, R.id.title, "field \'mTitle\'");
        target.mTitle = (TextView)finder.castView(view, R.id.title, "field \'mTitle\'");
        view = (View)finder.findRequiredView(source, R.id.date, "field \'mDate\'");
        target.mDate = (TextView)finder.castView(view, R.id.date, "field \'mDate\'");
        view = (View)finder.findRequiredView(source, R.id.title_layout, "field \'mTitleLayout\'");
        target.mTitleLayout = (RelativeLayout)finder.castView(view, R.id.title_layout, "field \'mTitleLayout\'");
        view = (View)finder.findRequiredView(source, R.id.content, "field \'mContent\'");
        target.mContent = (TextView)finder.castView(view, R.id.content, "field \'mContent\'");
        view = (View)finder.findRequiredView(source, R.id.delete_flag, "field \'mDeleteFlag\'");
        target.mDeleteFlag = (ImageView)finder.castView(view, R.id.delete_flag, "field \'mDeleteFlag\'");
        // item_layout is kept as a plain View, so no cast is made for it.
        view = (View)finder.findRequiredView(source, R.id.item_layout, "field \'mItemLayout\'");
        target.mItemLayout = view;
    }

    /**
     * Nulls the eight fields that bind assigned, in the same order.
     */
    public void unbind(T target) {
        target.mIcNext = null;
        target.mIcon = null;
        target.mTitle = null;
        target.mDate = null;
        target.mTitleLayout = null;
        target.mContent = null;
        target.mDeleteFlag = null;
        target.mItemLayout = null;
    }
}

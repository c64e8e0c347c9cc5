/*
 * Wires the dialog's layout to its fields: it finds the list and cancel views by id and casts them
 * into mList and mCancel. It also routes cancel clicks to the dialog's onClick.
 */
package com.torsanor.app.ui.dialog.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class SocialShareDialog$$ViewBinder<T extends SocialShareDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the id is missing from the
        // layout, so both views must exist in dialog_share.
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.share_cancel, "field 'mCancel' and method 'onClick'");
        target.mCancel = finder.castView(view, R.id.share_cancel, "field 'mCancel'");
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View v
                ) {
                    target.onClick(v);
                }
            });
    }

    /**
     * Clearing both fields drops the view references held by the target.
     */
    @Override public void unbind(T target) {
        target.mList = null;
        target.mCancel = null;
    }
}

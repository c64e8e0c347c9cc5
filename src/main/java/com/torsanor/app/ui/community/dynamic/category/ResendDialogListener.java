/*
 * Acts on the choice made in the resend dialog for a failed post: item 0 republishes it through
 * retryPost, item 1 removes the row, and any other item only closes the dialog.
 */
package com.torsanor.app.ui.community.dynamic.category;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

class ResendDialogListener implements OnItemClickListener {

    final ResendClickListener outer;

    ResendDialogListener(ResendClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(DialogPlus dialogPlus, Object item, View view, int position) {
        dialogPlus.dismiss();
        if (position == 0) {
            outer.adapter.retryPost(outer.model, outer.holder.getPosition());
        } else if (position == 1) {
            // retryPost takes the adapter position, while removeAt takes the data index, so the
            // header count is subtracted only here.
            outer.adapter.removeAt(outer.holder.getPosition() - outer.adapter.getHeaderCount());
        }
    }
}

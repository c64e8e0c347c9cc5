/*
 * Handles the server reply to the comment removal started by DeleteCommentDialogListener, reading
 * the adapter, row position and comment model from that listener. It closes the progress dialog.
 * On success it removes the comment from the row's data, posts bus event 305 and redraws the row.
 * On failure it shows the server message.
 */
package com.torsanor.app.ui.community.dynamic.category;

import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.dialog.BaseDialog;

import rx.functions.Action1;

class DeleteCommentCallback implements Action1<CommunityApi.ActionResult> {

    final DeleteCommentDialogListener outer;
    final BaseDialog dialog;

    DeleteCommentCallback(DeleteCommentDialogListener outer, BaseDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void call(CommunityApi.ActionResult actionResult) {
        dialog.dismiss();
        if (actionResult.isSuccess()) {
            // outer.position is the row's adapter position, so the header count is subtracted to
            // reach the data index; with one header and position 4 the item is getItem(3). The
            // comment is removed by equality, and the count then drops by one to match.
            outer.adapter.getItem(outer.position - outer.adapter.getHeaderCount()).modelData.commentInfo.commentList
                    .remove(outer.model);
            outer.adapter.getItem(outer.position - outer.adapter.getHeaderCount()).modelData.commentInfo.commentNumber -= 1;
            outer.adapter.notifyItemChanged(outer.position);
            BusProvider.getBus().post(
                    new BaseEntity(305, outer.adapter
                            .getItem(outer.position - outer.adapter.getHeaderCount()).modelData));
        } else {
            ToastUtils.showMessage(actionResult.getMessage());
        }
    }
}

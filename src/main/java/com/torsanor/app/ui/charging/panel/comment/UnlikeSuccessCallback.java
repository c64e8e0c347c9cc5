/*
 * Applies a successful unlike to the local model by lowering the adored count, clearing the adored
 * flag and removing the current account user from the liker list. It then redraws the row at the
 * listener's position and refreshes the list through the fragment. A failed result only shows the
 * server message.
 */
package com.torsanor.app.ui.charging.panel.comment;

import com.torsanor.app.App;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;

class UnlikeSuccessCallback implements rx.functions.Action1<CommunityApi.ActionResult> {

    final LikeClickListener clickListener;

    UnlikeSuccessCallback(LikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void call(CommunityApi.ActionResult result) {
        if (result.isSuccess()) {
            clickListener.model.getAdorableStatus().adoredNumber -= 1;
            clickListener.model.getAdorableStatus().adored = false;
            clickListener.model.getAdorableStatus().adoredUserList.remove(App.getAccountUser());
            clickListener.adapter.notifyItemChanged(clickListener.position);
            clickListener.adapter.fragment.startLoad(LoadType.Refresh);
        } else {
            ToastUtils.showMessage(result.getMessage());
        }
    }
}

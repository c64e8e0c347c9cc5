package com.torsanor.app.ui.charging.panel.comment;

import com.torsanor.app.App;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;

class LikeSuccessCallback implements rx.functions.Action1<CommunityApi.ActionResult> {

    final LikeClickListener clickListener;

    LikeSuccessCallback(LikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void call(CommunityApi.ActionResult result) {
        // On success, the local like state is updated in place, the row at the bound position is
        // redrawn and the list is refetched (a load answered meanwhile holds the state from before
        // the like). On failure, the server message is shown.
        if (result.isSuccess()) {
            clickListener.model.getAdorableStatus().adoredNumber += 1;
            clickListener.model.getAdorableStatus().adored = true;
            clickListener.model.getAdorableStatus().adoredUserList.add(App.getAccountUser());
            clickListener.adapter.notifyItemChanged(clickListener.position);
            clickListener.adapter.fragment.startLoad(LoadType.Refresh);
        } else {
            ToastUtils.showMessage(result.getMessage());
        }
    }
}

package com.torsanor.app.ui.my.mainpage;

import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.http.BaseModel;

import rx.functions.Action1;

/**
 * Handles the server reply to a video delete.
 */
class VideoDeleteResponseAction implements Action1<BaseModel> {
    final VideoDeleteConfirmListener confirmListener;

    VideoDeleteResponseAction(VideoDeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void call(BaseModel model) {
        if (model.isSuccess()) {
            VideoClickListener clickListener = confirmListener.clickListener;
            // Removes the item at the position captured at bind time. A failed reply shows the
            // server message instead.
            clickListener.adapter.removeItem(clickListener.adapter.getItem(clickListener.position));
        } else {
            ToastUtils.showMessage(model.getMessage());
        }
    }
}

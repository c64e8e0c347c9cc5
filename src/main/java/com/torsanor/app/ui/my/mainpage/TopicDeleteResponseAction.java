package com.torsanor.app.ui.my.mainpage;

import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.http.BaseModel;

import rx.functions.Action1;

/**
 * Handles the server reply to a topic delete.
 */
class TopicDeleteResponseAction implements Action1<BaseModel> {
    final TopicDeleteConfirmListener confirmListener;

    TopicDeleteResponseAction(TopicDeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void call(BaseModel model) {
        if (model.isSuccess()) {
            TopicDeleteClickListener clickListener = confirmListener.clickListener;
            // Removes the item at the position captured at bind time. A failed reply shows the
            // server message instead.
            clickListener.adapter.removeItem(clickListener.adapter.getItem(clickListener.position));
        } else {
            ToastUtils.showMessage(model.getMessage());
        }
    }
}

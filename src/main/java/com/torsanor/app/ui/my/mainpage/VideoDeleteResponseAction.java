package com.torsanor.app.ui.my.mainpage;

import com.torsanor.app.bean.TimelineModel;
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
            // Removes the row that now shows the deleted model: rows removed or reloaded while the
            // reply was on its way have moved the position captured at bind time. A failed reply
            // shows the server message instead.
            for (TimelineModel item : clickListener.adapter.getItems()) {
                if (clickListener.model.equals(item.getModelData())) {
                    clickListener.adapter.removeItem(item);
                    break;
                }
            }
        } else {
            ToastUtils.showMessage(model.getMessage());
        }
    }
}

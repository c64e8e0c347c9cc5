package com.torsanor.app.ui.my.mainpage;

import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.http.BaseModel;

import rx.functions.Action1;

/**
 * Handles the server reply to an article delete.
 */
class ArticleDeleteResponseAction implements Action1<BaseModel> {
    final ArticleDeleteConfirmListener confirmListener;

    ArticleDeleteResponseAction(ArticleDeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void call(BaseModel model) {
        if (model.isSuccess()) {
            ArticleClickListener clickListener = confirmListener.clickListener;
            // Removes whatever item sits at the position captured at bind time. A failed reply
            // shows the server message instead.
            clickListener.adapter.removeItem(clickListener.adapter.getItem(clickListener.position));
        } else {
            ToastUtils.showMessage(model.getMessage());
        }
    }
}

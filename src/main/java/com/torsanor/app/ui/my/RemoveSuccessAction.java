/*
 * Applies a successful removal to the list by removing the user from the adapter. When no items
 * remain, the fragment reloads with Refresh from page 1. A failed reply only shows a toast and
 * leaves the list unchanged.
 */
package com.torsanor.app.ui.my;

import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.http.BaseModel;

import rx.functions.Action1;

class RemoveSuccessAction implements Action1<BaseModel> {

    final RemoveConfirmListener removeConfirmListener;

    RemoveSuccessAction(RemoveConfirmListener removeConfirmListener) {
        this.removeConfirmListener = removeConfirmListener;
    }

    @Override
    public void call(BaseModel baseModel) {
        if (baseModel.isSuccess()) {
            removeConfirmListener.longClickListener.adapter.removeItem(removeConfirmListener.longClickListener.user);
            if (removeConfirmListener.longClickListener.adapter.getItems().size() == 0) {
                removeConfirmListener.longClickListener.adapter.fragment.startLoad(LoadType.Refresh);
            }
        } else {
            ToastUtils.showMessage("移出失败");
        }
    }
}

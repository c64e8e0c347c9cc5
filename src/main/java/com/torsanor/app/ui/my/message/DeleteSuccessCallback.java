package com.torsanor.app.ui.my.message;

import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.http.BaseModel;

import rx.functions.Action1;

class DeleteSuccessCallback implements Action1<BaseModel> {
    final DeleteClickListener clickListener;

    DeleteSuccessCallback(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void call(BaseModel rsp) {
        clickListener.dialog.getDialog().dismiss();
        if (rsp.isSuccess()) {
            ToastUtils.showMessage("删除成功");
            clickListener.longClickListener.adapter.removeItem(
                    clickListener.longClickListener.session);
            clickListener.longClickListener.adapter.fragment.clearDraft(
                    clickListener.longClickListener.session);
            if (clickListener.longClickListener.adapter.getItems().size() == 0) {
                clickListener.longClickListener.adapter.fragment.startLoad(LoadType.Refresh);
            }
        } else {
            ToastUtils.showMessage("删除失败");
        }
    }
}

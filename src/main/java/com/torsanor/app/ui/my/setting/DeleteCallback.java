/*
 * Handles the server's reply to an address delete. On success it shows a success message and
 * removes the address from the adapter, reaching it through the listener chain. If that leaves the
 * list empty, the screen reloads with LoadType.Refresh. Otherwise it shows a failure message and
 * leaves the list as it was.
 */
package com.torsanor.app.ui.my.setting;

import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.http.BaseModel;

import rx.functions.Action1;

class DeleteCallback implements Action1<BaseModel> {

    final DeleteClickListener deleteClickListener;
    DeleteCallback(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void call(BaseModel baseModel) {
        if (baseModel.isSuccess()) {
            ToastUtils.showMessage("删除成功");
            deleteClickListener.longClickListener.adapter.removeItem(deleteClickListener.longClickListener.address);
            if (deleteClickListener.longClickListener.adapter.getItems().size() == 0) {
                deleteClickListener.longClickListener.adapter.fragment.startLoad(LoadType.Refresh);
            }
        } else {
            ToastUtils.showMessage("删除失败");
        }
    }
}

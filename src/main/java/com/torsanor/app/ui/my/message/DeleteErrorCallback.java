package com.torsanor.app.ui.my.message;

import com.obvezo.appbase.app.ToastUtils;

import rx.functions.Action1;

class DeleteErrorCallback implements Action1<Throwable> {
    final DeleteClickListener clickListener;

    DeleteErrorCallback(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void call(Throwable throwable) {
        ToastUtils.showNetworkError();
        clickListener.dialog.getDialog().dismiss();
    }
}

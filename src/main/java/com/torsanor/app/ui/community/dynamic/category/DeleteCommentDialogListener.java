/*
 * Runs when an item in the DeleteDialog opened by TimelineAdapter.confirmDeleteComment is chosen.
 * It closes that dialog, shows a blocking progress dialog and sends social action 8 for the
 * comment through the community API. The request runs on the io scheduler and is retried by the
 * HttpUtils timeout policy. Results arrive on the fragment's handler, where DeleteCommentCallback
 * or the error action below closes the progress dialog. The subscription is handed to the fragment
 * through addCallback.
 */
package com.torsanor.app.ui.community.dynamic.category;

import android.view.View;

import com.torsanor.app.R;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

class DeleteCommentDialogListener implements OnItemClickListener {

    final TimelineAdapter adapter;
    final SocialModel model;
    /**
     * Adapter position of the row that owns the comment, header rows included;
     * DeleteCommentCallback subtracts the header count itself.
     */
    final int position;

    DeleteCommentDialogListener(TimelineAdapter adapter, SocialModel model, int position) {

        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onItemClick(DialogPlus dialogPlus, Object item, View view, int position) {
        // Every item position sends the request; the position argument names the dialog item and
        // shadows the row field, which the callback reads through this listener.
        dialogPlus.dismiss();
        final BaseDialog dialog = BaseDialog.create(adapter.fragment.getActivity());
        dialog.show();
        rx.Subscription subscription = ApiFactory.createCommunityApi()
                .doSocialAction(model.modelId, model.modelType, 8)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<CommunityApi.ActionResult>retryOnTimeout())
                .observeOn(HandlerScheduler.create(adapter.fragment.getHandler()))
                .subscribe(new DeleteCommentCallback(this, dialog), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        ToastUtils.showMessage(R.string.network_error_tips);
                    }
                });
        adapter.fragment.addCallback(subscription);
    }
}

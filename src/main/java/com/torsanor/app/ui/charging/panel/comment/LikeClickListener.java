/*
 * Sends a like or an unlike for one comment, chosen by the model's current adored flag. The result
 * goes to LikeSuccessCallback or UnlikeSuccessCallback, which update the model and the adapter row
 * at the captured position. The request runs on the io scheduler, its result is delivered through
 * the fragment's handler, and the subscription is registered with the fragment.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.view.View;

import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.handler.HandlerScheduler;

import rx.Subscription;

import rx.schedulers.Schedulers;

class LikeClickListener implements View.OnClickListener {

    final SocialModel model;
    final CommentListAdapter adapter;
    final int position;

    LikeClickListener(CommentListAdapter adapter, SocialModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Logged-out users are sent to login, and no request is made.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterDefault(adapter.fragment);
            return;
        }
        Subscription subscription;
        if (!model.getAdorableStatus().adored) {
            // Action code 2 likes and 3 unlikes. The adored flag changes only in the success
            // callbacks, so a failed request leaves the row as it was and only shows a network
            // error toast.
            subscription = ApiFactory.createCommunityApi().doSocialAction(model.getModelId(), model.getModelType(), 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.create(adapter.fragment.getHandler()))
                    .subscribe(new LikeSuccessCallback(this), new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtils.showNetworkError();
                        }
                    });
        } else {
            //取消赞
            subscription = ApiFactory.createCommunityApi().doSocialAction(model.getModelId(), model.getModelType(), 3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.create(adapter.fragment.getHandler()))
                    .subscribe(new UnlikeSuccessCallback(this), new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtils.showNetworkError();
                        }
                    });
        }
        adapter.fragment.addCallback(subscription);
    }
}

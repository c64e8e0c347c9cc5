/*
 * Implements the likes presenter with CommunityApi. Both calls run on an io thread and deliver on
 * a scheduler built from the handler, then report to the view. loadAdorables retries according to
 * HttpUtils.retryOnTimeout; followUser does not retry and also reports thrown errors through
 * onFollowFailed.
 */
package com.torsanor.app.ui.my.adorables;

import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import rx.schedulers.Schedulers;

public class AdorablesPresenterImpl extends AdorablesPresenter {

    public AdorablesPresenterImpl(PausableHandler model) {
        super(model);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void loadAdorables(AdorablesRequest request) {
        // Paging values are read from the request as they are; this method never changes the
        // request.
        addSubscription(ApiFactory.createCommunityApi()
                .getAdorables(request.modelId, request.modelType, request.page, request.pageSize)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(model))
                .subscribe((CommunityApi.AdorablesResult rootBean) -> {
                    if (rootBean.isSuccess()) {
                        view.onAdorablesLoaded(rootBean.data);
                    } else {
                        view.onLoadError(rootBean.getMessage());
                    }
                }, (Throwable throwable) -> {
                    // Any thrown error reaches the same callback as a server failure, with a fixed
                    // network-error message.
                    view.onLoadError("网络异常");
                }));
    }

    /**
     * @param isFollow whether the user is currently followed; true unfollows (action 5), false follows (action 4)
     */
    @Override
    public void followUser(final String userId, final boolean isFollow) {
        addSubscription(ApiFactory.createCommunityApi()
                .doSocialAction(userId, 1, isFollow ? 5 : 4)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe((CommunityApi.ActionResult rootBean) -> {
                    if (rootBean.isSuccess()) {
                        // The view gets the server's SocialAction, whose action code decides the
                        // row's new follow state.
                        view.onFollowChanged(rootBean.data);
                    } else {
                        view.onFollowFailed(rootBean.getMessage(), userId);
                    }
                }, (Throwable throwable) -> {
                    LogUtils.logError(throwable);
                    // The message depends on direction: one text for a failed unfollow, another
                    // for a failed follow.
                    String message = isFollow ? "取消关注失败,请重试" : "关注失败,请重试";
                    view.onFollowFailed(message, userId);
                }));
    }

}

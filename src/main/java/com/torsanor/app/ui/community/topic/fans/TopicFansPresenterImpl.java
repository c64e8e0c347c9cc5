/*
 * Runs the fans screen's two network calls through CommunityApi with RxJava. Each call subscribes
 * on the io scheduler, delivers on a scheduler built from the PausableHandler, and maps the result
 * to TopicFansView callbacks. A successful result goes to onFansLoaded or onFollowSuccess. A
 * failed result or a thrown error goes to onLoadError or onFollowError with a message. Each
 * subscription is registered through addSubscription.
 */
package com.torsanor.app.ui.community.topic.fans;

import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.LogUtils;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TopicFansPresenterImpl extends TopicFansPresenter {

    private CommunityApi api;

    public TopicFansPresenterImpl(PausableHandler model) {
        super(model);
        api = ApiFactory.createCommunityApi();
    }

    @Override
    protected void onDetach() {
        // The api client is created in the constructor and released here, so requests belong
        // between construction and detach.
        api = null;
    }

    /**
     * 查询话题达人
     */
    @Override
    public void loadFans(String topicId, int page, int pageSize) {
        addSubscription(api.getIdols(topicId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<CommunityApi.IdolsResult>() {
                    @Override
                    public void call(CommunityApi.IdolsResult result) {
                        // A response that arrives but reports failure passes the server's message
                        // on. Only a thrown error uses the fixed network message.
                        if (result.isSuccess()) {
                            view.onFansLoaded(result.data);
                        } else {
                            view.onLoadError(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        view.onLoadError("查询话题达人出错,请检查网络");
                    }
                }));
    }

    @Override
    public void setFollow(final String userId, final boolean follow) {
        // The last argument is 4 when following and 5 when unfollowing. userId and follow are
        // final so the callbacks can report which row and which action finished.
        addSubscription(api.doSocialAction(userId, 1, follow ? 4 : 5)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            view.onFollowSuccess(userId, follow);
                        } else {
                            view.onFollowError(result.getMessage(), userId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        // The error message depends on whether the failed request was a follow or
                        // an unfollow.
                        String msg = follow ? "关注失败,请重试" : "取消关注失败,请重试";
                        view.onFollowError(msg, userId);
                    }
                }));
    }

}

/*
 * Runs the post detail requests: load the post, load a page of comments, publish, delete, and like
 * or unlike. Each method builds an Rx request from CommunityApi, subscribes on the io scheduler,
 * observes through a HandlerScheduler created on the model handler, and registers the subscription
 * with addSubscription. A successful response goes to the matching view callback, and an
 * unsuccessful one passes its server message to the error callback. A thrown error is logged and
 * replaced by a fixed message. The api field is set in the constructor and cleared in onDetach, so
 * these methods need to run before detach.
 */
package com.torsanor.app.ui.common.postDetail;

import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.LogUtils;

import rx.schedulers.Schedulers;

public abstract class PostDetailPresenter<T extends PostDetailView> extends BasePresenter<T> {


    protected CommunityApi api;

    public PostDetailPresenter(PausableHandler model) {
        super(model);
        this.api = ApiFactory.createCommunityApi();
    }

    @Override
    protected void onDetach() {
        // After this, every request method would dereference a null api, so no request may be
        // started once the presenter is detached.
        api = null;
    }

    public void loadPostDetail(String modelId, int type) {
        // Observing through the handler scheduler delivers view callbacks through the model
        // handler rather than on the io thread.
        addSubscription(api.getSocialDetail(modelId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<CommunityApi.SocialDetail>() {
                    @Override
                    public void call(CommunityApi.SocialDetail socialDetail) {
                        if (socialDetail.isSuccess()) {
                            view.showPostDetail(socialDetail.data);
                        } else {
                            view.showLoadError(socialDetail.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        view.showLoadError("查询详细信息失败,请检查网络");
                    }
                }));
    }

    /**
     * page is passed straight to getCommentList, and each successful call hands one list to
     * showComments.
     */
    public void loadComment(String modelId, int page) {
        addSubscription(api.getCommentList(modelId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<CommunityApi.SocialComment>() {
                    @Override
                    public void call(CommunityApi.SocialComment socialComment) {
                        if (socialComment.isSuccess()) {
                            view.showComments(socialComment.getData());
                        } else {
                            view.showCommentError(socialComment.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        view.showCommentError("查询评论出错");
                    }
                }));
    }

    /**
     * The api takes holderId, type and then the text, while this method takes the text s before
     * type, so the arguments are reordered here.
     */
    public void publishComment(String holderId, String s, int type) {
        addSubscription(api.publishComment(holderId, type, s)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<CommunityApi.PublishResult>() {
                    @Override
                    public void call(CommunityApi.PublishResult publishResult) {
                        if (publishResult.isSuccess()) {
                            view.onCommentPublished(publishResult.data);
                        } else {
                            view.showPublishError(publishResult.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        view.showPublishError("提交失败，请重试");
                    }
                }));
    }

    public void deleteComment(SocialModel comment) {
        // The numeric arguments are passed as given. On success the same comment object passed in
        // is handed back to onCommentDeleted.
        addSubscription(api.doSocialAction(comment.modelId, 3, 8)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult actionResult) {
                        if (actionResult.isSuccess()) {
                            view.onCommentDeleted(comment);
                        } else {
                            view.showDeleteError(actionResult.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        view.showDeleteError("删除失败，请重试");
                    }
                }));
    }

    public void likeComment(final String modelId, final boolean like, final int type) {
        // like selects the action code passed to doSocialAction: 2 when true, 3 when false. On
        // success the view receives the requested state, not a value read from the result.
        addSubscription(api.doSocialAction(modelId, type, like ? 2 : 3)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            view.onLikeChanged(like);
                        } else {
                            view.showLikeError(result.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        // The fixed error text depends on whether a like or an unlike was
                        // requested.
                        view.showLikeError(like ? "点赞失败,请重试" : "取消点赞失败,请重试");
                    }
                }));
    }
}

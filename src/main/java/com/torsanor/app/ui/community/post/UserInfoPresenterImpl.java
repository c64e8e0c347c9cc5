/*
 * Loads the current user's info for the view, and offers static helpers that publish a post.
 * loadUserInfo requests the info on the io scheduler, retries on timeouts and delivers the result
 * on the handler's thread. Failed or data-less responses are dropped, and errors are only logged.
 * publish sends the post directly when it has no resources, or uploads them first and then posts
 * with the returned image parameters.
 */
package com.torsanor.app.ui.community.post;

import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.common.CommentUtils;
import com.torsanor.app.ui.common.CommonApi;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.LogUtils;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

import rx.schedulers.Schedulers;

public class UserInfoPresenterImpl extends UserInfoPresenter {
    public UserInfoPresenterImpl(PausableHandler model) {
        super(model);
    }

    @Override
    protected void onDetach() {

    }


    /**
     * The post request is made only after the upload emits. The upload's image parameters are
     * written into publishPost.imageUrl, so the argument object is changed.
     */
    private static Observable<CommunityApi.PublishResult> publishWithImages(final PublishPost publishPost) {
        return CommentUtils.uploadImages(publishPost.mResources)
                .flatMap(new Func1<CommonApi.ImageParams, Observable<CommunityApi.PublishResult>>() {
                    @Override
                    public Observable<CommunityApi.PublishResult> call(CommonApi.ImageParams imageParams) {
                        publishPost.imageUrl = imageParams.getParams();
                        CommunityApi communityApi = ApiFactory.createCommunityApi();
                        return communityApi.publishPost(publishPost.type, publishPost.content, publishPost.brandId, publishPost.topicId, publishPost.cityCode, publishPost.imageUrl, publishPost.atUserIds);
                    }
                });
    }

    /**
     * 发帖子
     */
    public static Observable<CommunityApi.PublishResult> publish(final PublishPost publishPost) {
        final List<Resource> mResources = publishPost.mResources;

        // A null or empty resource list skips the upload.
        if (mResources != null && mResources.size() > 0) {
            return publishWithImages(publishPost);
        } else {
            return publishWithoutImages(publishPost);
        }
    }

    private static Observable<CommunityApi.PublishResult> publishWithoutImages(PublishPost publishPost) {
        CommunityApi communityApi = ApiFactory.createCommunityApi();
        // imageUrl is sent as it is already set on publishPost, without any upload.
        return communityApi.publishPost(publishPost.type, publishPost.content, publishPost.brandId, publishPost.topicId, publishPost.cityCode, publishPost.imageUrl, publishPost.atUserIds);
    }


    @Override
    public void loadUserInfo() {
        addSubscription(ApiFactory.createMyApi().getUserInfo()
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(s -> {
                    // Unsuccessful responses, or ones without data, leave the view unchanged.
                    if (s.isSuccess() && s.getData() != null) {
                        view.showUserInfo(s.getData());
                    }
                }, throwable -> {
                    LogUtils.logError(throwable);
                }));
    }
}

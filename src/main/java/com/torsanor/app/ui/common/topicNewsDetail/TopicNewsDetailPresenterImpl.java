/*
 * Carries out the detail screen's requests against CommunityApi. Each method subscribes on the io
 * scheduler, observes on a HandlerScheduler built from model, and reports a success or failure
 * callback to view. Likes and favorites both use doSocialAction with different action codes.
 * Loading uses getSocialDetail, and applying uses registerActivity. A result that reports failure
 * sends its own message to the error callback. A thrown error is logged first and then reported.
 */
package com.torsanor.app.ui.common.topicNewsDetail;

import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.LogUtils;

import rx.schedulers.Schedulers;

public class TopicNewsDetailPresenterImpl extends TopicNewsDetailPresenter {

    /**
     * Created in the constructor and set to null in onDetach, so the request methods may only be
     * called while the presenter is attached.
     */
    private CommunityApi mApi;

    public TopicNewsDetailPresenterImpl(PausableHandler handler) {
        super(handler);
        mApi = ApiFactory.createCommunityApi();
    }

    @Override
    protected void onDetach() {
        mApi = null;
    }

    @Override
    public void setAdored(String modelId, int socialType, final boolean adored) {
        // Action code 2 likes and 3 unlikes. For example, adored true sends 2.
        addSubscription(mApi.doSocialAction(modelId, socialType, adored ? 2 : 3)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            // adored is the captured requested state, so the view receives the
                            // state the server just accepted.
                            view.onAdoredChanged(adored);
                        } else {
                            view.showLikeError(result.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing errors come here instead of through result. They are
                        // logged before the view is told.
                        LogUtils.logError(throwable);
                        view.showLikeError(adored?"":"");
                    }
                }));
    }

    @Override
    public void loadDetail(String modelId, int modelType) {
        // The model type from the fragment's arguments is passed through unchanged.
        addSubscription(mApi.getSocialDetail(modelId, modelType)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<CommunityApi.SocialDetail>() {
                    @Override
                    public void call(CommunityApi.SocialDetail socialDetail) {
                        if (socialDetail.isSuccess()) {
                            // data carries the SocialModel that showDetail stores as the
                            // fragment's mModel.
                            view.showDetail(socialDetail.data);
                        } else {
                            view.showLoadError(socialDetail.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        view.showLoadError("");
                    }
                }));
    }

    @Override
    public void setFavorite(String modelId, int socialType, final boolean favorite) {
        // Action code 6 adds the favorite and 7 removes it.
        addSubscription(mApi.doSocialAction(modelId, socialType, favorite ? 6 : 7)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult actionResult) {
                        if (actionResult.isSuccess()) {
                            // The captured favorite flag tells the view which state to show and
                            // whether to set or clear the favorite time.
                            view.onFavoriteChanged(favorite);
                        } else {
                            view.showFavoriteError(actionResult.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        view.showFavoriteError(favorite?"":"");

                    }
                }));
    }

    @Override
    public void applyActivity(String modelId, String gunModel, String chargerModel) {
        // Any extra details from the fragment are passed through as given, which may be null.
        mApi.registerActivity(modelId,gunModel,chargerModel).subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel result) {
                        if(result.isSuccess()){
                            view.onApplySuccess();
                        }else {
                            view.showApplyError(result.getMessage());
                        }
                    }
                },new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        view.showApplyError("");
                    }
                });
    }
}

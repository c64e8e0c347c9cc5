/*
 * Loads timeline pages and pushes them to DynamicCategoryView: refresh reads the at-me timeline,
 * while loadMore reads the filtered community timeline. Both run the request and a map step on the
 * io scheduler. In that map, each timeline whose model type is 11, 12 or 13 gets its spot
 * attached, taken from SpotRepository or, if that gives none, from the charging API. Results and
 * errors come back through a HandlerScheduler built on the PausableHandler model given to the base
 * presenter. Outer and inner subscriptions are all passed to addSubscription.
 */
package com.torsanor.app.ui.community.dynamic.category;

import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.Message;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.topic.TopicException;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.SpotRepository;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class DynamicCategoryPresenterImpl extends DynamicCategoryPresenter {

    public DynamicCategoryPresenterImpl(PausableHandler model) {
        super(model);
    }

    @Override
    protected void onDetach() {

    }

    /**
     * Refresh reads the at-me timeline and uses only limit and lastTime from the request. Brand,
     * category, city and sort are not sent.
     */
    @Override
    public void refresh(CategoryRequest request) {
        // The request, the spot lookups in map and the DAO writes run on Schedulers.io(). The
        // whole chain is resubscribed under HttpUtils.retryOnTimeout(), a retry that loadMore does
        // not have.
        addSubscription(ApiFactory.getMyApi()
                .getAtMeTimeline(request.limit, request.lastTime)
                .map(new Func1<MyApi.AtMe, MyApi.AtMe>() {
                    @Override
                    public MyApi.AtMe call(MyApi.AtMe atMe) {
                        // Only successful pages with a total above zero are walked here; failed or
                        // empty responses pass through unchanged and are sorted out in onNext.
                        if (atMe.isSuccess() && atMe.data.total > 0) {
                            for (final TimelineModel t : atMe.data.timelineList) {
                                final int modelType = t.modelData.modelType;
                                // timelines of these types refer to a spot that has to be loaded
                                if (modelType == 12 ||
                                        modelType == 11 ||
                                        modelType == 13) {
                                    final String spotId = t.modelData.spotId;
                                    // concat subscribes to the SpotRepository source first and
                                    // reaches the charging API only after that source completes.
                                    // first() stops at the first spot that gets through
                                    // HttpUtils.nonNullFilter(), so a locally found spot means no
                                    // network call.
                                    rx.Subscription j = rx.Observable.concat(
                                            SpotRepository.getSpotById2(spotId),
                                            ApiFactory.getChargingApi().getSiteSimpleInfoById(spotId)
                                                    .map(response -> {
                                                        // A successful response with data is written to the
                                                        // local spot table with insertOrReplaceInTx before
                                                        // being emitted; an unsuccessful one maps to null.
                                                        if (response.isSuccess()) {
                                                            if (response.getData() != null) {
                                                                DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao()
                                                                        .insertOrReplaceInTx(response.getData());
                                                            }
                                                            return response.getData();
                                                        }
                                                        return null;
                                                    }))
                                            .filter(HttpUtils.<Spot>nonNullFilter())
                                            .first()
                                            .subscribe(new Action1<Spot>() {
                                                @Override
                                                public void call(Spot spot) {
                                                    // Writes onto the captured timeline, so the spot
                                                    // travels inside the same AtMe object returned from
                                                    // map.
                                                    t.modelData.spot = spot;
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {

                                                }
                                            });
                                    // The inner lookup is registered with the presenter just like
                                    // the outer request.
                                    addSubscription(j);
                                    // Checked right after subscribe returns. Example: a type-12
                                    // timeline whose spot has not been set by then throws
                                    // TopicException, which ends the chain, and the error handler
                                    // shows that message instead of any timelines.
                                    if (t.modelData.spot == null) {
                                        throw new TopicException("请求站点信息失败");
                                    }
                                }
                            }
                        }
                        // The same AtMe object is returned, now carrying the attached spots.
                        return atMe;
                    }
                })
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<MyApi.AtMe>retryOnTimeout())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<MyApi.AtMe>() {
                    @Override
                    public void call(MyApi.AtMe atMe) {
                        // On success the at-me count in the shared Message is set to 0 and posted
                        // on the bus as BaseEntity 213, before total is checked, so an empty page
                        // resets it too.
                        if (atMe.isSuccess()) {
                            Message message = App.getMessage();
                            message.setAtme(0);
                            BusProvider.getBus().post(new BaseEntity(213, message));
                            if (atMe.data.total > 0) {
                                List<TimelineModel> list = atMe.data.timelineList;
                                for (TimelineModel t : list) {
                                    if (null != t.modelData) {
                                        // Comments and adorations are wiped before display, so the
                                        // view gets each timeline with zero comments and zero
                                        // adorations whatever the server sent.
                                        if (null != t.modelData.commentInfo.commentList) {
                                            t.modelData.commentInfo.commentNumber = 0;
                                            t.modelData.commentInfo.commentList.clear();
                                        }
                                    }
                                    t.modelData.adorableStatus.adoredUserList = null;
                                    t.modelData.adorableStatus.adoredNumber = 0;
                                }
                                // Empty or not, a successful refresh always calls showTimelines,
                                // with an empty list when total is 0.
                                view.showTimelines(list);
                            } else {
                                // 没有数据
                                view.showTimelines(new ArrayList<TimelineModel>());
                            }
                        } else {
                            // 数据获取失败
                            view.showError(atMe.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A TopicException (a failed spot lookup) shows its own message; any other
                        // throwable, including one left after the retries, shows a fixed message.
                        if (throwable instanceof TopicException) {
                            view.showError(throwable.getMessage());
                        } else {
                            // 处理网络异常
                            view.showError("网络异常");
                        }
                    }
                }));
    }

    /**
     * loadMore sends every request filter and pages by lastTime and limit.
     */
    @Override
    public void loadMore(CategoryRequest request) {
        // All seven request fields are sent in this order: brandId, categoryId, cityCode, cursor,
        // sortType, lastTime, limit.
        addSubscription(ApiFactory.getCommunityApi()
                .getTimelineList(request.brandId, request.categoryId, request.cityCode, request.cursor,
                        request.sortType, request.lastTime, request.limit)
                .map(new Func1<CommunityApi.SocialTimeline, List<TimelineModel>>() {
                    @Override
                    public List<TimelineModel> call(CommunityApi.SocialTimeline socialTimeline) {
                        // An unsuccessful page becomes a TopicException, so the server's message
                        // reaches the error handler rather than onNext.
                        if (!socialTimeline.isSuccess()) {
                            throw new TopicException(socialTimeline.getMessage());
                        }

                        // Same spot attachment as in refresh: a spot that is still unset after its
                        // lookup throws, and the page fails as a whole.
                        for (final TimelineModel t : socialTimeline.data) {
                            final int modelType = t.modelData.modelType;
                            // timelines of these types refer to a spot that has to be loaded
                            if (modelType == 12 ||
                                    modelType == 11 ||
                                    modelType == 13) {
                                final String spotId = t.modelData.spotId;
                                rx.Subscription j = rx.Observable.concat(
                                        SpotRepository.getSpotById2(spotId),
                                        ApiFactory.getChargingApi().getSiteSimpleInfoById(spotId)
                                                .map(response -> {
                                                    if (response.isSuccess()) {
                                                        if (response.getData() != null) {
                                                            DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao()
                                                                    .insertOrReplaceInTx(response.getData());
                                                        }
                                                        return response.getData();
                                                    }
                                                    return null;
                                                }))
                                        .filter(HttpUtils.<Spot>nonNullFilter())
                                        .first()
                                        .subscribe(new Action1<Spot>() {
                                            @Override
                                            public void call(Spot spot) {
                                                t.modelData.spot = spot;
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {

                                            }
                                        });
                                addSubscription(j);
                                if (t.modelData.spot == null) {
                                    throw new TopicException("请求站点信息失败");
                                }
                            }

                        }

                        // Only the timeline list moves on; the wrapper object is dropped.
                        return socialTimeline.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<List<TimelineModel>>() {
                    @Override
                    public void call(List<TimelineModel> list) {
                        if (list != null) {
                            view.showTimelines(list);
                        } else {
                            view.showError("查询站点信息失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As in refresh, TopicException messages are shown directly, and every
                        // other throwable gets the fixed message.
                        if (throwable instanceof TopicException) {
                            view.showError(throwable.getMessage());
                        } else {
                            // 处理网络异常
                            view.showError("网络异常");
                        }
                    }
                }));
    }
}

/*
 * Backs the topic detail screen: each public method starts one RxJava request on the io scheduler,
 * registers it with addSubscription, and delivers the outcome to TopicDetailView on the scheduler
 * built from model. The three post-list loads share one spot-attaching step for posts of types 11,
 * 12 and 13. That step fails the load with TopicException when no spot ends up attached. Refused
 * server responses surface the server's message; other errors fall back to fixed texts.
 */
package com.torsanor.app.ui.community.topic.detail;

import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.community.CommunityApi;
import com.torsanor.app.ui.community.topic.TopicException;
import com.torsanor.app.utils.SpotRepository;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func4;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class TopicDetailPresenterImpl extends TopicDetailPresenter {
    /**
     * Read by every method except followTopic; onDetach sets it to null, so those methods need to
     * run before detach.
     */
    private CommunityApi api = ApiFactory.createCommunityApi();

    public TopicDetailPresenterImpl(PausableHandler handler) {
        super(handler);
    }

    /**
     * Releases only api; the model field used for scheduling is left as it is.
     */
    @Override
    protected void onDetach() {
        api = null;
    }

    /**
     * Loads a page of normal posts using type 8 with the caller's sinceId and pageSize, then
     * attaches spots before the list reaches the view. A successful response with a null data list
     * throws NullPointerException in the loop, and the view shows the network fallback text.
     */
    @Override
    public void loadNormalPosts(String carBrandId, String topicId, long sinceId, int pageSize) {
        addSubscription(api.getTimelineList(carBrandId, null, null, topicId, 8, sinceId, pageSize)
                .map(new Func1<CommunityApi.SocialTimeline, List<TimelineModel>>() {
                    @Override
                    public List<TimelineModel> call(CommunityApi.SocialTimeline result) {
                        if (result.isSuccess()) {
                            for (final TimelineModel model : result.data) {
                                int type = model.modelData.modelType;
                                // Posts of the spot types need their spot attached
                                if (type == 12 || type == 11 || type == 13) {
                                    final String spotId = model.modelData.spotId;
                                    // concat tries SpotRepository first and reaches the network
                                    // lookup only if the repository completes without a non-null
                                    // spot, because first() stops at the first spot that passes
                                    // the null filter. A successful network result with data is
                                    // saved through the Spot DAO before it is emitted.
                                    final rx.Subscription subscription = rx.Observable.concat(SpotRepository.getSpotById2(spotId), ApiFactory.createChargingApi().getSiteSimpleInfoById(spotId).map(new Func1<ChargingApi.SpotSimpleInfoJ, Spot>() {
                                        @Override
                                        public Spot call(ChargingApi.SpotSimpleInfoJ spotResult) {
                                            if (spotResult.isSuccess()) {
                                                if (spotResult.getData() != null) {
                                                    DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotResult.getData());
                                                }
                                                return spotResult.getData();
                                            }
                                            // A refused response maps to null and is dropped by
                                            // the filter. If nothing passes the filter, first()
                                            // signals an error, which the empty handler below
                                            // swallows, leaving the post without a spot.
                                            return null;
                                        }
                                    }))
                                            .filter(HttpUtils.nonNullFilter())
                                            .first()
                                            .subscribe(new Action1<Spot>() {
                                                @Override
                                                public void call(Spot spot) {
                                                    model.modelData.spot = spot;
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                }
                                            });
                                    // Tracked together with the presenter's other subscriptions.
                                    addSubscription(subscription);
                                    // Read straight after subscribing, so the post passes only if
                                    // its spot was assigned by this point. Otherwise the whole
                                    // page fails with TopicException, and the view shows that
                                    // message instead of any posts.
                                    if (model.modelData.spot == null) {
                                        throw new TopicException("请求站点信息失败");
                                    }
                                }
                            }
                            return result.data;
                        }
                        // A refused response yields null rather than an exception, so onNext shows
                        // the fixed normal-list error instead of the server message.
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<List<TimelineModel>>() {
                           @Override
                           public void call(List<TimelineModel> data) {
                               if (data != null) {
                                   view.showNormalPosts(data);
                               } else {
                                   view.showNormalError("查询非置顶帖子失败");
                               }
                           }
                       }, new Action1<Throwable>() {
                           @Override
                           public void call(Throwable t) {
                               LogUtils.logError(t);
                               if (t instanceof TopicException) {
                                   view.showNormalError(t.getMessage());
                               } else {
                                   view.showNormalError("查询帖子失败，请检查网络");
                               }
                           }
                       }
                ));
    }

    /**
     * Loads the screen in one zip of four requests. These are the topic detail with 20, the fans
     * list, the top posts (type 4, sinceId 0, page size 1000, in the argument order of
     * loadNormalPosts), and one page of either type 1 or type 8 posts. zip emits once all four
     * arrive, and an error in any request fails the whole load through showDetailError.
     */
    @Override
    public void loadTopicDetail(String carBrandId, String topicId, int pageSize, final boolean onlyElite) {

        addSubscription(rx.Observable
                .zip(api.getSocialDetail(topicId, 20),
                        api.getIdols(topicId, 1, pageSize),
                        api.getTimelineList(carBrandId, null, null, topicId, 4, 0, 1000),
                        api.getTimelineList(carBrandId, null, null, topicId,
                                onlyElite ? 1 : 8, 0, pageSize),
                        new Func4<CommunityApi.SocialDetail, CommunityApi.IdolsResult, CommunityApi.SocialTimeline, CommunityApi.SocialTimeline, Map<String, Object>>() {
                            @Override
                            public Map<String, Object> call(CommunityApi.SocialDetail result1, CommunityApi.IdolsResult result2, CommunityApi.SocialTimeline topPost, CommunityApi.SocialTimeline result4) {
                                if (result1.isSuccess() && result2.isSuccess() && topPost.isSuccess() && result4.isSuccess()) {
                                    Map<String, Object> map = new HashMap<>(4);
                                    map.put("topicDetail", result1.data);
                                    map.put("topicFans", result2.data);
                                    map.put("topPost", topPost.data);
                                    map.put("allPost", result4.data);
                                    return map;
                                } else {
                                    // The else-if chain reports the first failure in request
                                    // order: if the fans and top-post requests both fail, the fans
                                    // message is thrown.
                                    String msg = "查询话题详情失败，请检查网络";
                                    if (!result1.isSuccess()) {
                                        msg = result1.getMessage();
                                    } else if (!result2.isSuccess()) {
                                        msg = result2.getMessage();
                                    } else if (!topPost.isSuccess()) {
                                        msg = topPost.getMessage();
                                    } else if (!result4.isSuccess()) {
                                        msg = result4.getMessage();
                                    }
                                    throw new TopicException(msg);
                                }
                            }
                        })
                .map(new Func1() {
                    public Map<String, Object> loadSpots(Map<String, Object> map) {
                        // A null allPost list throws NullPointerException here, which the error
                        // callback reports with the generic detail text.
                        for (final TimelineModel model : (List<TimelineModel>) map.get("allPost")) {
                            int type = model.modelData.modelType;
                            // Posts of the spot types need their spot attached
                            if (type == 12 || type == 11 || type == 13) {
                                final String spotId = model.modelData.spotId;
                                final rx.Subscription subscription = rx.Observable.concat(SpotRepository.getSpotById2(spotId), ApiFactory.createChargingApi().getSiteSimpleInfoById(spotId).map(new Func1<ChargingApi.SpotSimpleInfoJ, Spot>() {
                                    @Override
                                    public Spot call(ChargingApi.SpotSimpleInfoJ spotResult) {
                                        if (spotResult.isSuccess()) {
                                            if (spotResult.getData() != null) {
                                                DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotResult.getData());
                                            }
                                            return spotResult.getData();
                                        }
                                        return null;
                                    }
                                }))
                                        .filter(HttpUtils.nonNullFilter())
                                        .first()
                                        .subscribe(new Action1<Spot>() {
                                            @Override
                                            public void call(Spot spot) {
                                                model.modelData.spot = spot;
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                            }
                                        });
                                addSubscription(subscription);
                                if (model.modelData.spot == null) {
                                    throw new TopicException("请求站点信息失败");
                                }
                            }
                        }
                        return map;
                    }

                    @Override
                    public Object call(Object o) {
                        Map<String, Object> map = (Map<String, Object>) o;
                        loadSpots(map);
                        return map;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        // These casts depend on the keys and value types put into the map by the
                        // zip function.
                        view.showTopicDetail((SocialModel) map.get("topicDetail"));
                        view.showTopicFans((List<AccountUser>) map.get("topicFans"));
                        view.showTopPosts((List<TimelineModel>) map.get("topPost"));
                        List<TimelineModel> allPosts = (List<TimelineModel>) map.get("allPost");
                        // Type 1 (elite only) goes to the essence list and type 8 to the normal
                        // list. This must stay in step with the request above.
                        if (onlyElite) {
                            view.showEssencePosts(allPosts);
                        } else {
                            view.showNormalPosts(allPosts);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        LogUtils.logError(t);
                        // Only TopicException carries a message meant for the user; network errors
                        // and a NullPointerException from a missing list get the fixed text.
                        if (t instanceof TopicException) {
                            view.showDetailError(t.getMessage());
                        } else {
                            view.showDetailError("查询话题详情失败，请检查网络");
                        }
                    }
                })
        );
    }

    /**
     * Pages through posts of type 1 with sinceId and pageSize, using the same spot step and
     * failure rules as loadNormalPosts but reporting to the essence methods of the view.
     */
    @Override
    public void loadEssencePosts(String carBrandId, String topicId, long sinceId, int pageSize) {
        addSubscription(api.getTimelineList(carBrandId, null, null, topicId, 1, sinceId, pageSize)
                .map(new Func1<CommunityApi.SocialTimeline, List<TimelineModel>>() {
                    @Override
                    public List<TimelineModel> call(CommunityApi.SocialTimeline result) {
                        if (result.isSuccess()) {
                            for (final TimelineModel model : result.data) {
                                int type = model.modelData.modelType;
                                // Posts of the spot types need their spot attached
                                if (type == 12 || type == 11 || type == 13) {
                                    final String spotId = model.modelData.spotId;
                                    final rx.Subscription subscription = rx.Observable.concat(SpotRepository.getSpotById2(spotId), ApiFactory.createChargingApi().getSiteSimpleInfoById(spotId).map(new Func1<ChargingApi.SpotSimpleInfoJ, Spot>() {
                                        @Override
                                        public Spot call(ChargingApi.SpotSimpleInfoJ spotResult) {
                                            if (spotResult.isSuccess()) {
                                                if (spotResult.getData() != null) {
                                                    DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotResult.getData());
                                                }
                                                return spotResult.getData();
                                            }
                                            return null;
                                        }
                                    }))
                                            .filter(HttpUtils.nonNullFilter())
                                            .first()
                                            .subscribe(new Action1<Spot>() {
                                                @Override
                                                public void call(Spot spot) {
                                                    model.modelData.spot = spot;
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                }
                                            });
                                    addSubscription(subscription);
                                    if (model.modelData.spot == null) {
                                        throw new TopicException("请求站点信息失败");
                                    }
                                }
                            }
                            return result.data;
                        }
                        // A refused response again becomes null, which shows the fixed essence
                        // error rather than the server message.
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<List<TimelineModel>>() {
                       @Override
                       public void call(List<TimelineModel> data) {
                           if (data != null) {
                               view.showEssencePosts(data);
                           } else {
                               view.showEssenceError("查询精华帖子失败");
                           }
                       }
                   }, new Action1<Throwable>() {
                       @Override
                       public void call(Throwable t) {
                           LogUtils.logError(t);
                           if (t instanceof TopicException) {
                               view.showEssenceError(t.getMessage());
                           } else {
                               view.showEssenceError("查询帖子失败，请检查网络");
                           }
                       }
                   }
                ));
    }

    /**
     * Uses a newly created CommunityApi instead of the api field, so it does not read the field
     * that onDetach clears. follow selects action 4, otherwise 5, sent with 20 as in the detail
     * request.
     */
    @Override
    public void followTopic(final String topicId, final boolean follow) {
        addSubscription(ApiFactory.createCommunityApi()
                .doSocialAction(topicId, 20, follow ? 4 : 5)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            // The view's follow state changes only after the server confirms; a
                            // refused request leaves it unchanged and shows the server message.
                            view.setFollowState(follow);
                        } else {
                            view.showFollowError(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        LogUtils.logError(t);
                        // For transport errors, the fixed text is chosen by direction: one text
                        // for a failed follow, another for a failed unfollow.
                        String msg = follow ? "关注失败,请重试" : "取消关注失败,请重试";
                        view.showFollowError(msg);
                    }
                }));
    }

    /**
     * collect selects action 6, otherwise 7; socialType is passed through as the second argument,
     * unlike the fixed 20 used for topics.
     */
    @Override
    public void collectPost(String socialId, int socialType, final boolean collect) {
        addSubscription(api.doSocialAction(socialId, socialType, collect ? 6 : 7)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        if (result.isSuccess()) {
                            view.setCollectState(collect);
                        } else {
                            view.showCollectError(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        LogUtils.logError(t);
                        String msg = collect ? "收藏失败,请重试" : "取消收藏失败,请重试";
                        view.showCollectError(msg);
                    }
                }));
    }

    /**
     * Deletes through cancelIgnore on the given id. Success calls onTopicDeleted, a refused
     * request shows the server message, and any error shows a fixed retry text.
     */
    @Override
    public void deleteTopic(String id) {
        addSubscription(api.cancelIgnore(id)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<BaseModel>() {
                    // Inside this callback the parameter named model hides the presenter's model
                    // field.
                    @Override
                    public void call(BaseModel model) {
                        if (model.isSuccess()) {
                            view.onTopicDeleted();
                        } else {
                            view.showDeleteError(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        LogUtils.logError(t);
                        view.showDeleteError("操作失败,请重试");
                    }
                }));
    }
}

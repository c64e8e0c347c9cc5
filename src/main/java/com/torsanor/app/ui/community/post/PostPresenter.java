/*
 * Loads community topics off the main thread and hands the results to the attached PostView.
 * loadPosts sends two getTopics requests at once and merges their answers into one map. loadLatest
 * sends a single request. Both run their requests on the io scheduler and deliver on the scheduler
 * built from the inherited model field, and each subscription is handed to addSubscription.
 */
package com.torsanor.app.ui.community.post;

import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;

import rx.functions.Action1;
import rx.functions.Func2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class PostPresenter extends PostBasePresenter {
    public PostPresenter(PausableHandler handler) {
        super(handler);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void loadPosts(TopicQuery query) {
        // zip waits for one answer from each request; both ask for query.page, the first with 1
        // and a fixed page size of 50, the second with 2 and query.pageSize.
        addSubscription(rx.Observable.zip(ApiFactory.createCommunityApi().getTopics(1, null, null, null, query.page, 50).subscribeOn(Schedulers.io()),
                ApiFactory.createCommunityApi().getTopics(2, null, null, null, query.page, query.pageSize).subscribeOn(Schedulers.io()),
                new Func2<CommunityApi.Topic, CommunityApi.Topic, Map<String, List<SocialModel>>>() {
                    @Override
                    public Map<String, List<SocialModel>> call(CommunityApi.Topic actionTopic, CommunityApi.Topic hotTopic) {
                        // Both halves must succeed: if either reports failure the pair yields
                        // null, which the subscriber below turns into showError, so one good half
                        // is never shown alone.
                        if (actionTopic.isSuccess() && hotTopic.isSuccess()) {
                            Map<String, List<SocialModel>> map = new HashMap<>();
                            map.put("actions", actionTopic.data);
                            map.put("hot", hotTopic.data);
                            return map;
                        } else {
                            return null;
                        }
                    }
                }).observeOn(HandlerScheduler.create(model)).subscribe(new Action1<Map<String, List<SocialModel>>>() {
            @Override
            public void call(Map<String, List<SocialModel>> stringListMap) {
                if (stringListMap != null) {
                    ((PostView) view).showPosts(stringListMap);
                } else {
                    ((PostView) view).showError("网络异常");
                }
            }
        }, new Action1<Throwable>() {
            // An exception from either request skips the map and lands here with the same fixed
            // message.
            @Override
            public void call(Throwable throwable) {
                ((PostView) view).showError("网络异常");
            }
        }));
    }

    @Override
    public void loadLatest(TopicQuery query) {
        // Same request as the second half of loadPosts; here a server failure passes on the
        // server's own message, while a thrown error shows the fixed one.
        addSubscription(ApiFactory.createCommunityApi().getTopics(2, null, null, null, query.page, query.pageSize).subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<CommunityApi.Topic>() {
                    @Override
                    public void call(CommunityApi.Topic topic) {
                        if (topic.isSuccess()) {
                            ((PostView) view).showTopics(topic.data);
                        }else {
                            ((PostView) view).showLoadError(topic.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ((PostView) view).showLoadError("网络异常");

                    }
                }));
    }
}

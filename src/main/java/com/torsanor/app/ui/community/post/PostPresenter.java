package com.torsanor.app.ui.community.post;

import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;

import h.l.b_2;
import h.l.p;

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
        // Fetches two lists together. Both use query.page, but the first always asks for 50 items
        // and the second uses query.pageSize.
        addSubscription(h.c_2.a(ApiFactory.createCommunityApi().getTopics(1, null, null, null, query.page, 50).b(Schedulers.io()),
                ApiFactory.createCommunityApi().getTopics(2, null, null, null, query.page, query.pageSize).b(Schedulers.io()),
                new p<CommunityApi.Topic, CommunityApi.Topic, Map<String, List<SocialModel>>>() {
                    @Override
                    public Map<String, List<SocialModel>> a(CommunityApi.Topic actionTopic, CommunityApi.Topic hotTopic) {
                        // A map is built only when both requests succeed. If either fails, null is
                        // returned, so the view gets one error and never a partial map.
                        if (actionTopic.isSuccess() && hotTopic.isSuccess()) {
                            Map<String, List<SocialModel>> map = new HashMap<>();
                            // The keys "actions" and "hot" must match what PostView.showPosts
                            // reads.
                            map.put("actions", actionTopic.data);
                            map.put("hot", hotTopic.data);
                            return map;
                        } else {
                            return null;
                        }
                    }
                }).a(HandlerScheduler.create(model)).a(new b_2<Map<String, List<SocialModel>>>() {
            @Override
            public void call(Map<String, List<SocialModel>> stringListMap) {
                // Null here means at least one of the two requests reported failure.
                if (stringListMap != null) {
                    ((PostView) view).showPosts(stringListMap);
                } else {
                    ((PostView) view).showError("网络异常");
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ((PostView) view).showError("网络异常");
            }
        }));
    }

    @Override
    public void loadLatest(TopicQuery query) {
        // Same request as the second list in loadPosts. Failures go to showLoadError, not
        // showError.
        addSubscription(ApiFactory.createCommunityApi().getTopics(2, null, null, null, query.page, query.pageSize).b(Schedulers.io())
                .a(HandlerScheduler.create(model))
                .a(new b_2<CommunityApi.Topic>() {
                    @Override
                    public void call(CommunityApi.Topic topic) {
                        if (topic.isSuccess()) {
                            ((PostView) view).showTopics(topic.data);
                        }else {
                            ((PostView) view).showLoadError(topic.getMessage());
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ((PostView) view).showLoadError("网络异常");

                    }
                }));
    }
}

package com.torsanor.app.ui.community.post;

import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;

import rx.Subscription;
import rx.functions.Action1;

import rx.schedulers.Schedulers;

/**
 * Presenter for the topic search screen. It reports results and failures through TopicSearchView.
 */
public class TopicPresenter extends TopicSearchPresenter {

    private Subscription searchSubscription;

    public TopicPresenter(PausableHandler handler) {
        super(handler);
    }

    @Override
    public void search(TopicQuery query) {
        // Uses category 0 with only the keyword and paging set. A server failure passes on the
        // server's message, while any thrown error shows one fixed message whatever its cause.
        // Only the latest search answers: one still running for an earlier keyword or page is called off.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        addSubscription(searchSubscription = ApiFactory.createCommunityApi().getTopics(0, null, null, query.keyword, query.page, query.pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new Action1<CommunityApi.Topic>() {
                    @Override
                    public void call(CommunityApi.Topic topic) {
                        if (topic.isSuccess()) {
                            ((TopicSearchView) view).showTopics(topic.data);
                        } else {
                            ((TopicSearchView) view).showError(topic.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ((TopicSearchView) view).showError("网络异常");
                    }
                }));
    }

    @Override
    protected void onDetach() {

    }
}

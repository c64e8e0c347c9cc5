/*
 * Loads the community topic home screen for one brand id. loadTopics zips a banner request and
 * four topic list requests into one map keyed by section. It then hands each section to the view
 * on the scheduler built from model. Failures reach the view either as a server message carried by
 * TopicException or as a fixed fallback text. followTopic sends a follow or unfollow action and
 * asks the view to refresh, and onDetach clears model.
 */
package com.torsanor.app.ui.community.topic;

import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.community.CommunityApi;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.LogUtils;

import rx.functions.Func5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class TopicHomePresenter extends BaseTopicPresenter {

    public TopicHomePresenter(PausableHandler handler) {
        super(handler);
    }

    @Override
    public void loadTopics(final String carBrandId) {
        final CommunityApi api = ApiFactory.createCommunityApi();
        // The four topic requests each subscribe on a new thread, so they run concurrently; the
        // banner request runs on the io scheduler set after zip. zip emits once all five have
        // answered, and an error from any one of them goes straight to the error callback instead.
        addSubscription(rx.Observable.zip(
                api.getBanners(1, carBrandId),
                api.getTopics(1, carBrandId, null, null, 1, 6).subscribeOn(Schedulers.newThread()),
                api.getTopics(2, carBrandId, null, null, 1, 6).subscribeOn(Schedulers.newThread()),
                api.getTopics(3, carBrandId, null, null, 1, 4).subscribeOn(Schedulers.newThread()),
                api.getTopics(4, carBrandId, null, null, 1, 3).subscribeOn(Schedulers.newThread()),
                new Func5<CommunityApi.Banners, CommunityApi.Topic, CommunityApi.Topic, CommunityApi.Topic, CommunityApi.Topic, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(CommunityApi.Banners banners, CommunityApi.Topic topic, CommunityApi.Topic topic2, CommunityApi.Topic topic3, CommunityApi.Topic topic4) {
                        // Only topic lists 2 to 4 are checked for success; the banners and the
                        // first list are used as they come. Null lists become empty ones, so the
                        // four topic keys never hold null, though the banner key can.
                        if (topic2.isSuccess() && topic3.isSuccess() && topic4.isSuccess()) {
                            Map<String, Object> map = new HashMap<>(5);
                            map.put("banner", banners.data);
                            final List<SocialModel> data = topic.data;
                            map.put("topic_followed", data == null ? new ArrayList<SocialModel>() : data);
                            final List<SocialModel> data2 = topic2.data;
                            map.put("topic_hot", data2 == null ? new ArrayList<SocialModel>() : data2);
                            final List<SocialModel> data3 = topic3.data;
                            map.put("topic_news", data3 == null ? new ArrayList<SocialModel>() : data3);
                            final List<SocialModel> data4 = topic4.data;
                            map.put("topic_activity", data4 == null ? new ArrayList<SocialModel>() : data4);
                            return map;
                        } else {
                            // Later checks overwrite earlier ones: if lists 2 and 4 both fail, the
                            // message of list 4 is the one thrown.
                            String msg = "获取话题信息失败";
                            if (!topic2.isSuccess()) {
                                msg = topic2.getMessage();
                            }
                            if (!topic3.isSuccess()) {
                                msg = topic3.getMessage();
                            }
                            if (!topic4.isSuccess()) {
                                msg = topic4.getMessage();
                            }
                            // Thrown inside the zip function, this becomes the stream's error and
                            // reaches the error callback below with its message intact.
                            throw new TopicException(msg);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<Map<String, Object>>() {
                    @Override
                    public void call(final Map<String, Object> map) {
                        // Raw casts; the keys read here must match those written by the zip
                        // function above.
                        view.showBanners((List) map.get("banner"));
                        view.showFollowedTopics((List) map.get("topic_followed"));
                        view.showHotTopics((List) map.get("topic_hot"));
                        view.showNews((List) map.get("topic_news"));
                        view.showActivities((List) map.get("topic_activity"));
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        LogUtils.logError(t);
                        // Only TopicException carries a message meant for the user; any other
                        // error, such as a network failure, shows the fixed text.
                        if (t instanceof TopicException) {
                            view.showError(t.getMessage());
                        } else {
                            view.showError("获取话题信息失败");
                        }
                    }
                })
        );
    }

    /**
     * follow selects action 4, otherwise 5, and both are sent with 20 for the topic id.
     */
    @Override
    public void followTopic(final String id, final boolean follow) {
        ApiFactory.createCommunityApi()
                .doSocialAction(id, 20, follow ? 4 : 5)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult result) {
                        // On success the view is told to refresh with the new follow state; a
                        // refused request shows the server message, and any error shows a fixed
                        // retry text.
                        if (result.isSuccess()) {
                            view.startRefresh(follow);
                        } else {
                            view.showMessage(result.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        LogUtils.logError(t);
                        view.showMessage("操作失败，请重试");
                    }
                });
    }

    /**
     * Clears the model that loadTopics and followTopic pass to HandlerScheduler.create for
     * delivering their results.
     */
    @Override
    protected void onDetach() {
        model = null;
    }
}

/*
 * Attaches spot data to the messages of a Chats result as it passes through an RxJava map. For
 * each type 3 message, and each type 4 message whose social model type is 11, 12 or 13, it looks
 * the spot up locally and falls back to the network, registering each lookup with the fragment
 * through addCallback. The Chats object is returned as it came in. Whether a spot is attached
 * before the result reaches the fragment depends on when each lookup emits.
 */
package com.torsanor.app.ui.my.message.chat;

import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.UserChatMessage.Media;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.my.message.MessageApi.Chats;
import com.torsanor.app.utils.SpotRepository;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A raw Func1, so it fits the map calls on Chats streams; call casts its input back to Chats.
 */
class SpotLoadTransformer implements Func1 {
    /**
     * The fragment is used only to register lookup subscriptions through addCallback.
     */
    final ChatFragment fragment;

    SpotLoadTransformer(ChatFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Loads the spot of every message that shares a charging spot and attaches it to the message.
     */
    public Chats loadSpotsForChats(Chats data) {
        // Null, failed or data-less results pass through with no lookups.
        if (data != null && data.isSuccess() && data.getData() != null) {
            for (UserChatMessage message : data.getData()) {
                int type = message.getMessageType();
                String spotId = null;
                if (type == 3) {
                    spotId = message.getMediaObj().getSpotId();
                }

                if (type == 4) {
                    Media mediaObj = message.getMediaObj();
                    if (mediaObj.getSocialModelType() == 11 || mediaObj.getSocialModelType() == 12
                            || mediaObj.getSocialModelType() == 13) {
                        spotId = mediaObj.getSpotId();
                    }
                }

                if (spotId != null) {
                    Observable<Spot> localObs = SpotRepository.getSpotById2(spotId);
                    Observable<Spot> remoteObs = ApiFactory.createChargingApi()
                            .getSiteSimpleInfoById(spotId)
                            .map(result -> {
                                if (result.isSuccess()) {
                                    if (result.getData() != null) {
                                        DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao()
                                                .insertOrReplaceInTx(result.getData());
                                    }
                                    return result.getData();
                                }

                                return null;
                            });

                    // concat subscribes to the network only if the local source completes without
                    // a non-null spot; first() takes one spot and ends the stream. A network
                    // result is also written to the spot table.
                    Subscription loadSub = Observable.concat(localObs, remoteObs).filter(HttpUtils.nonNullFilter())
                            .first()
                            .subscribe(new Action1<Spot>() {
                                @Override
                                public void call(Spot spot) {
                                    message.spot = spot;
                                }
                            }, SpotLoadTransformer::reportLoadError);

                    // The subscription is handed to the fragment, so it is tracked with the
                    // fragment's other requests.
                    fragment.addCallback(loadSub);

                }
            }
        }

        return data;
    }

    /**
     * Entry point for map: casts, attaches spots, and returns the same Chats instance.
     */
    @Override
    public Object call(Object data) {
        Chats chats = (Chats) data;
        loadSpotsForChats(chats);
        return chats;
    }

    static void reportLoadError(Throwable throwable) {
        LogUtils.logError(throwable);
        LogUtils.error("查询充电站出错");
    }
}

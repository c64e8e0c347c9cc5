/*
 * Rx map step used by loadComments that attaches a Spot to each comment of a successful result.
 * For each comment it starts a lookup that tries SpotRepository first and falls back to the server
 * detail request, saving any server answer to the local database. The first non-null spot found
 * becomes model.spot. fetchSpots returns the same result right after starting these lookups, and
 * each lookup's subscription is registered with the fragment through addCallback.
 */
package com.torsanor.app.ui.my.site;

import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.SpotRepository;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

class SpotInfoFetcher implements rx.functions.Func1 {

    final BaseSpotCommentFragment fragment;

    SpotInfoFetcher(BaseSpotCommentFragment fragment) {
        this.fragment = fragment;
    }

    public MyApi.MyPlugComment fetchSpots(MyApi.MyPlugComment result) {

        if (result.isSuccess() && result.getData() != null && result.getData().getSpotCommentlist() != null) {
            for (final SocialModel model : result.getData().getSpotCommentlist()) {
                final String spotId = model.getSpotId();

                // First non-null spot: the local copy, else the one fetched from the server and stored
                rx.Subscription subscription = rx.Observable.concat(SpotRepository.getSpotById2(spotId),
                        ApiFactory.createChargingApi().getSiteDetailBySiteId(spotId).map(
                                response -> {
                                    // A successful response with data is stored before it is
                                    // returned, so later lookups for the same spot can find it
                                    // locally.
                                    if (response.isSuccess()) {
                                        if (response.getData() != null) {
                                            DaoHelper.Instance(App.getInstance())
                                                    .getDaoSession().getSpotDao()
                                                    .insertOrReplaceInTx(response.getData());
                                        }
                                        return response.getData();
                                    } else {
                                        // The filter drops null. If neither source gives a spot,
                                        // first() signals an error, which goes to logError.
                                        return null;
                                    }
                                }))
                        .filter(HttpUtils.nonNullFilter())
                        .first()
                        .subscribe(
                                spot -> model.spot = spot,
                                SpotInfoFetcher::logError
                        );

                fragment.addCallback(subscription);
            }
        }

        return result;
    }

    /**
     * This is the untyped Func1 entry point: it casts its input, so anything other than a
     * MyPlugComment throws ClassCastException.
     */
    @Override
    public Object call(Object o) {
        MyApi.MyPlugComment result = (MyApi.MyPlugComment) o;
        fetchSpots(result);
        return result;
    }

    /**
     * Logs the error only; the comment keeps no spot.
     */
    static void logError(Throwable e) {
        LogUtils.logError(e);
        LogUtils.error("查询充电站出错");
    }


}

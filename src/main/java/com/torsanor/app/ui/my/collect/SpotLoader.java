/*
 * Function applied in the fragment's load chain to each page of favorite timelines. For entries of
 * model types 11, 12 and 13 it starts a lookup that sets modelData.spot, trying the stored spot
 * before the charging API. Each lookup is registered with the fragment through addCallback, and
 * failures are logged through reportError. The page is passed on as the same instance.
 */
package com.torsanor.app.ui.my.collect;

import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.TimelineModel;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.my.collect.MyCollectApi.DynamicNewsOrPosts;
import com.torsanor.app.utils.SpotRepository;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Attaches the charging spot to timeline entries of the spot model types.
 */
class SpotLoader implements Func1<DynamicNewsOrPosts, DynamicNewsOrPosts> {

    /**
     * Used only to register the lookup subscriptions with the fragment.
     */
    final MyCollectArticleFragment fragment;

    SpotLoader(MyCollectArticleFragment fragment) {
        this.fragment = fragment;
    }

    public DynamicNewsOrPosts attachSpots(final DynamicNewsOrPosts model) {
        // Failed or empty responses pass through unchanged, with no lookups started.
        if (!model.isSuccess() || model.getData() == null) {
            return model;
        }
        for (final TimelineModel timeline : model.getData()) {
            int modelType = timeline.getModelData().modelType;
            // Only these three model types trigger a lookup; the others are left without a spot.
            if (modelType == 11 || modelType == 12 || modelType == 13) {
                final String id = timeline.getModelData().getSpotId();
                // Stored spot first, then the server; fetched spots are saved locally
                Subscription task = Observable.concat(SpotRepository.getSpotById2(id),
                        ApiFactory.createChargingApi()
                                .getSiteSimpleInfoById(id)
                                .map(new Func1<ChargingApi.SpotSimpleInfoJ, Spot>() {
                                    @Override
                                    public Spot call(ChargingApi.SpotSimpleInfoJ response) {
                                        // A failed response maps to null, and a successful one
                                        // with no data also yields null. Both are removed by the
                                        // filter that follows.
                                        if (response.isSuccess()) {
                                            if (response.getData() != null) {
                                                DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().insertOrReplaceInTx(response.getData());
                                            }
                                            return response.getData();
                                        } else {
                                            return null;
                                        }
                                    }
                                })
                ).filter(HttpUtils.<Spot>nonNullFilter()).first()
                        .subscribe(new Action1<Spot>() {
                            @Override
                            public void call(final Spot spot) {
                                // The spot is assigned in the subscriber, whenever its lookup
                                // emits.
                                timeline.getModelData().spot = spot;
                            }
                        }, SpotLoader::reportError);

                fragment.addCallback(task);

            }
        }

        return model;
    }

    @Override
    public DynamicNewsOrPosts call(DynamicNewsOrPosts model) {
        // The model is changed in place and returned as the same instance.
        attachSpots(model);
        return model;
    }

    /**
     * Logs the throwable followed by a fixed message.
     */
    static void reportError(final Throwable throwable) {
        LogUtils.logError(throwable);
        LogUtils.error("查询充电站出错");
    }
}

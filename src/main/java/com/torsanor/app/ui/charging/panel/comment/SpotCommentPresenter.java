/*
 * Loads one charging spot by id, preferring the local database and falling back to the charging
 * API, and hands the outcome to the view on the presenter's handler.
 */
package com.torsanor.app.ui.charging.panel.comment;

import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.utils.SpotRepository;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import rx.schedulers.Schedulers;

class SpotCommentPresenter extends CommentPresenter {

    SpotCommentPresenter(PausableHandler model) {
        super(model);
    }

    @Override
    public void loadSpot(final String id) {
        // The local lookup is tried first. Because first() takes only one item, the API request is
        // only subscribed when the local source yields nothing that passes the filter.
        rx.Observable<Spot> spotLocal = SpotRepository.getSpotById2(id);
        rx.Observable<Spot> spotApi = ApiFactory.createChargingApi().getSiteSimpleInfoById(id)
                .map(spotResponse -> {
                    if (spotResponse.isSuccess()) {
                        if (spotResponse.getData() != null) {
                            DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotResponse.getData());
                        }
                        return spotResponse.getData();
                    } else return null;
                });
        // If neither source yields a non-null spot, first() signals an error and the error branch
        // shows the network message.
        addSubscription(rx.Observable.concat(spotLocal, spotApi)
                .filter(HttpUtils.nonNullFilter())
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(model))
                .subscribe(new rx.functions.Action1<Spot>() {
                    @Override
                    public void call(Spot spot) {
                        if (spot != null) {
                            view.showSpot(spot);
                        } else {
                            view.showError("请求站点失败");
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        view.showError("网络异常");
                    }
                }));
    }

}

/*
 * Wraps a lookup of one Spot by id in an RxJava Observable: each subscription queries the DAO
 * session on the subscribing thread, emits whatever the lookup returns, and completes.
 */
package com.torsanor.app.utils;

import com.torsanor.app.App;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;

import rx.Observable;
import rx.Subscriber;

public class SpotRepository {

    public static Observable<Spot> getSpotById2(final String spotId) {
        return Observable.create(new Observable.OnSubscribe<Spot>() {
            @Override
            public void call(Subscriber<? super Spot> subscriber) {
                Spot spot = DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().getSpotById(spotId);
                subscriber.onNext(spot);
                subscriber.onCompleted();
            }
        });
    }

}

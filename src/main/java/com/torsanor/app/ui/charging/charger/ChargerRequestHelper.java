/*
 * Starts a lock-control request for a charging spot and returns its Subscription, with an optional
 * gate on the user's distance from the spot. If the gate fails, the callback is told why and null
 * is returned.
 */
package com.torsanor.app.ui.charging.charger;

import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.map.MapUtils;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;

import rx.Subscription;
import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class ChargerRequestHelper {
    public static Subscription requestNearbyCharger(Spot spot, String action, int boxType, PausableHandler handler, Action1<BaseModel> successHandler, Action1<Throwable> errorHandler, SpotCallback spotCallback, boolean checkDistance) {
        // Example: at a distance of 1600, above the 1500 limit, onTooFar fires and null is
        // returned. A missing spot or location gives onLocationUnavailable instead.
        if (checkDistance) {
            if (spot == null || App.getLocation() == null) {
                if (spotCallback != null) {
                    spotCallback.onLocationUnavailable();
                }
                return null;
            }

            double distance = MapUtils.calculateDistance(App.getLocation().getLatLng(), spot.getLatLng());
            if (distance > 1500.0) {
                if (spotCallback != null) {
                    spotCallback.onTooFar();
                }
                return null;
            }
        }

        // When checkDistance is false, spot is not checked, so a null spot throws here.
        final String id = spot.getId();
        // Runs on the io scheduler, retries per HttpUtils.retryOnTimeout, and delivers results on
        // the given handler.
        return ApiFactory.createChargingApi()
                .lockControl(id, action, boxType)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(handler))
                .subscribe(successHandler, errorHandler);
    }

    public interface SpotCallback {
        void onTooFar();

        void onLocationUnavailable();
    }
}

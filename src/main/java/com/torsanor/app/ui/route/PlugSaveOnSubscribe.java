/*
 * When subscribed, fills the fragment's routeInfo with the current start and end cities, points
 * and addresses, the chosen stops and the strategy. It then records the path of every route
 * overlay, their summed time and a save timestamp. For each chosen stop it also starts a lookup
 * that takes the first non-null Spot from the local store, or else from the server, and writes it
 * back into that CheckableSpot. Each lookup is registered with the fragment, and the subscriber
 * then receives a single empty-string item.
 */
package com.torsanor.app.ui.route;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;
import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.community.topic.TopicException;
import com.torsanor.app.utils.SpotRepository;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import rx.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PlugSaveOnSubscribe
    implements Observable.OnSubscribe<String>
{

    /**
     * Source of every value copied into routeInfo, and the owner that receives the lookup
     * subscriptions.
     */
    final NavigationPlugSelectFragment fragment;

    PlugSaveOnSubscribe(NavigationPlugSelectFragment fragment1)
    {
        super();
        fragment = fragment1;
    }

    @Override
    public void call(rx.Subscriber<? super String> subscriber)
    {
        fragment.routeInfo.setStartCity(fragment.startCity);
        fragment.routeInfo.setStartPoint(fragment.startPoint);
        fragment.routeInfo.setEndCity(fragment.endCity);
        fragment.routeInfo.setEndPoint(fragment.endPoint);
        fragment.routeInfo.setStartAddress(fragment.startAddress);
        fragment.routeInfo.setEndAddress(fragment.endAddress);
        fragment.routeInfo.setSelectedPlugList(fragment.selectedSpots);
        fragment.routeInfo.setStrategy(fragment.strategy);
        // The list is sized to the overlay count because it gets exactly one path per overlay, in
        // overlay order.
        List<AMapNaviPath> list = new ArrayList<>(fragment.routeOverlays.size());
        int i = 0;
        Iterator iterator = fragment.routeOverlays.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            RouteOverLay overlay = (RouteOverLay)iterator.next();
            list.add(overlay.getAMapNaviPath());
            // Times are summed in overlay order into an int. For example, legs of 600 and 900 give
            // 1500.
            i += overlay.getAMapNaviPath().getAllTime();
        } while (true);
        fragment.routeInfo.setAMapNaviPathList(list);
        fragment.routeInfo.setTime(i);
        // The date is stored in whole seconds since the epoch, not in milliseconds.
        fragment.routeInfo.setDate(System.currentTimeMillis() / 1000L);
        if (fragment.routeInfo.getSelectedPlugList().size() > 0)
        {
            // refresh each selected spot from the local store and the server
            for (Iterator iterator1 = fragment.routeInfo.getSelectedPlugList().iterator(); iterator1.hasNext();)
            {
                CheckableSpot checkableSpot = (CheckableSpot)iterator1.next();
                // concat subscribes to the server call only after the local lookup completes, and
                // first() stops at the first non-null Spot, so a local hit means no request is
                // made. If neither source yields one, first() errors and the error is only logged.
                rx.Subscription subscription = Observable.concat(SpotRepository.getSpotById2(checkableSpot.getSpot().getId()), ApiFactory.createChargingApi().getSiteSimpleInfoById(checkableSpot.getSpot().getId()).map(response -> {
                    if (response.isSuccess())
                    {
                        if (response.getData() != null)
                        {
                            // A successful server copy replaces the stored row, so the next local
                            // lookup for this id finds it.
                            DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().insertOrReplaceInTx(new Spot[] {
                                response.getData()
                            });
                        }
                        return response.getData();
                    }
                    // A failed response maps to null, which the filter then discards.
                    return null;
                })).filter(HttpUtils.nonNullFilter()).first().subscribe(checkableSpot::setSpot, LogUtils::logError);
                fragment.addCallback(subscription);
            }

        }
        // Emitted once the lookups have been started. Nothing in this method waits for them to
        // deliver, and it sends no onCompleted.
        subscriber.onNext("");
    }

    /**
     * Turns any Throwable into a TopicException that carries only its message, and always throws
     * it.
     */
    static void throwAsAppException(Throwable e)  {
        throw new TopicException(e.getMessage());
    }

}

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

import h.c_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PlugSaveOnSubscribe
    implements c_2.j<String>
{

    final NavigationPlugSelectFragment fragment;

    PlugSaveOnSubscribe(NavigationPlugSelectFragment fragment1)
    {
        super();
        fragment = fragment1;
    }

    @Override
    public void call(h.i_2<? super String> subscriber)
    {
        fragment.routePlan.setStartCity(fragment.startCity);
        fragment.routePlan.setStartPoint(fragment.startPoint);
        fragment.routePlan.setEndCity(fragment.endCity);
        fragment.routePlan.setEndPoint(fragment.endPoint);
        fragment.routePlan.setStartAddress(fragment.startAddress);
        fragment.routePlan.setEndAddress(fragment.endAddress);
        fragment.routePlan.setSelectedPlugList(fragment.selectedSpots);
        fragment.routePlan.setStrategy(fragment.strategy);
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
            i += overlay.getAMapNaviPath().getAllTime();
        } while (true);
        fragment.routePlan.setAMapNaviPathList(list);
        fragment.routePlan.setTime(i);
        fragment.routePlan.setDate(System.currentTimeMillis() / 1000L);
        if (fragment.routePlan.getSelectedPlugList().size() > 0)
        {
            // refresh each selected spot from the local store and the server
            for (Iterator iterator1 = fragment.routePlan.getSelectedPlugList().iterator(); iterator1.hasNext();)
            {
                CheckableSpot checkableSpot = (CheckableSpot)iterator1.next();
                h.j subscription = c_2.a(SpotRepository.getSpotById2(checkableSpot.getSpot().getId()), ApiFactory.createChargingApi().getSiteSimpleInfoById(checkableSpot.getSpot().getId()).d(response -> {
                    if (response.isSuccess())
                    {
                        if (response.getData() != null)
                        {
                            DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().insertOrReplaceInTx(new Spot[] {
                                response.getData()
                            });
                        }
                        return response.getData();
                    }
                    return null;
                })).b(HttpUtils.nonNullFilter()).b().a(checkableSpot::setSpot, PlugSaveOnSubscribe::throwAsAppException);
                fragment.addCallback(subscription);
            }

        }
        subscriber.a("");
    }

    static void throwAsAppException(Throwable e)  {
        throw new TopicException(e.getMessage());
    }

}

/*
 * Listens on the fragment's navigation engine for the direct route to a clicked spot. If that
 * route exists and RouteHelper finds no point at batteryLife times 1000 along it, the spot becomes
 * the stop at stopIndex. A draw dialog then replaces the search dialog, and the leg from the
 * previous stop, or from the start point, to the spot is drawn with a RouteCalcCallback. Otherwise
 * the search dialog closes and either a single-button notice or an exit-or-retry dialog appears.
 * Both outcomes unregister the listener, so a later calculation is not reported here.
 */
package com.torsanor.app.ui.route;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.torsanor.app.bean.Spot;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;

class RoutePlanListener extends AbstractNaviListener {

    final PlugSelectClickListener outer;
    final Spot spot;

    RoutePlanListener(PlugSelectClickListener listener, Spot spot1) {
        super();
        outer = listener;
        spot = spot1;
    }

    @Override
    public void onNaviFailure() {
        LogUtils.log("");
        outer.owner.naviEngine.removeAMapNaviListener(this);
        NavigationPlugSelectFragment fragment = outer.owner;
        fragment.dismissDialog(fragment.searchDialog);
        MessageDialog.create(outer.owner.getContext(), false, "", "", "", new RoutePlanExitDialogListener(this), "", new RoutePlanRetryDialogListener(this)).show();
    }

    @Override
    public void onCalculateRouteSuccess() {
        outer.owner.naviEngine.removeAMapNaviListener(this);
        AMapNaviPath path = outer.owner.naviEngine.getNaviPath();
        // A success event without a path is handled exactly like a failure, which also shows the
        // retry dialog.
        if (path == null) {
            onNaviFailure();
            return;
        }
        // batteryLife is scaled by 1000 before the lookup. Only a null result lets the spot be
        // added.
        if (RouteHelper.findPointAtDistance(path, outer.owner.batteryLife * 1000) == null) {
            AnalyticsHelper.onEvent(outer.owner.getActivity(), "" + spot.getName() + "");
            outer.owner.dismissDialogs();
            NavigationPlugSelectFragment fragment = outer.owner;
            RouteProgressDialog dialog = RouteProgressDialog.create(fragment.getContext());
            dialog.setMessage("");
            dialog.showWithTimeout(new NavigationPlugSelectFragment.TimeoutTask(outer.owner));
            fragment.drawDialog = dialog;
            // rangePerHour is set from the spot before any leg is drawn.
            outer.owner.rangePerHour = NavigationPlugSelectFragment.getSpotRangeKm(spot);
            // replace every stop from the current index on with the chosen spot
            for (; outer.owner.selectedSpots.size() > outer.owner.stopIndex; outer.owner.selectedSpots.remove(outer.owner.stopIndex));
            // After the truncation above, the new spot is the last entry, so the size equals
            // stopIndex + 1.
            outer.owner.selectedSpots.add(outer.owner.stopIndex, new CheckableSpot(spot));
            int i = outer.owner.selectedSpots.size();
            FragmentActivity activity = outer.owner.getActivity();
            AMap aMap = outer.owner.getMap();
            AMapNavi navi = outer.owner.naviEngine;
            LatLng latLng;
            // The leg starts at startPoint when the spot is the only stop, and otherwise at the
            // stop before it. For example, stopIndex 2 gives size 3 and the origin list.get(1).
            if (1 == i) {
                latLng = outer.owner.startPoint;
            } else {
                ArrayList list = outer.owner.selectedSpots;
                latLng = ((CheckableSpot) (list.get(i - 2))).getSpot().getLatLng();
            }
            RouteCalcCallback callback = new RouteCalcCallback(this);
            RouteHelper.calculateRouteAndShow(activity, aMap, navi, latLng, spot.getLatLng(), new ArrayList(0), outer.owner.strategy, callback);
        } else {
            // When a point is found, the search dialog closes and a one-button notice appears.
            // selectedSpots and the overlays stay as they were.
            NavigationPlugSelectFragment fragment = outer.owner;
            fragment.dismissDialog(fragment.searchDialog);
            MessageDialog.create(outer.owner.getContext(), false, "", "", null, null, "", new OnButtonClickListener() {

                @Override
                public void onButtonClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }

            }).show();
        }
    }
}

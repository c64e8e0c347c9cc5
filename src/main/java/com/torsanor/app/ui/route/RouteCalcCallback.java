/*
 * Handles the result of drawing the leg from the previous stop to the newly chosen spot. On
 * success it plans the next leg, from there to the trip's end point. On failure it undoes the stop
 * insertion and asks the user to leave or retry.
 */
package com.torsanor.app.ui.route;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.obvezo.appbase.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

class RouteCalcCallback
    implements RouteHelper.RouteCallback
{

    final RoutePlanListener outer;

    RouteCalcCallback(RoutePlanListener listener)
    {
        super();
        outer = listener;
    }

    @Override
    public void onFailure()
    {
        // drop every stop from the current index on
        do
        {
            // Removes entries at stopIndex until the list is that long. For example, size 3 with
            // stopIndex 1 leaves one stop, which undoes the insert made in RoutePlanListener.
            if (outer.outer.owner.selectedSpots.size() <= outer.outer.owner.stopIndex) {
                break;
            }
            outer.outer.owner.selectedSpots.remove(outer.outer.owner.stopIndex);
        } while (true);
        NavigationPlugSelectFragment fragment = outer.outer.owner;
        fragment.dismissDialog(fragment.drawDialog);
        // Retry reruns the whole plan, starting again from the first route search.
        MessageDialog.create(outer.outer.owner.getContext(), false, "", "", "", new RouteCalcExitDialogListener(this), "", new RouteCalcRetryDialogListener(this)).show();
    }

    @Override
    public void onSuccess(AMapNaviPath aMapNaviPath, RouteOverLay overlay, LatLng latLng, LatLng latLng1, List<NaviLatLng> list)
    {
        // The second LatLng reported for the finished leg becomes the start of the leg to
        // endPoint. This leg's overlay is passed along so both overlays can be added together.
        RouteHelper.calculateRouteAndShow(outer.outer.owner.getActivity(), outer.outer.owner.getMap(), outer.outer.owner.naviEngine, latLng1, outer.outer.owner.endPoint, new ArrayList(0), outer.outer.owner.strategy, new RouteOverlayCallback(this, overlay));
    }
}

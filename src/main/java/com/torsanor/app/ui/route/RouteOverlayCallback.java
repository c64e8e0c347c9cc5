/*
 * Handles the result of the leg from the chosen spot to the trip's end. On success it swaps the
 * marker selection: a previously selected marker gets its plain Spot and normal icon back, and the
 * clicked marker gets a CheckableSpot and the selected icon. It then refreshes the info panel,
 * pops old overlays and pushes the two new legs. On failure it removes the stops from stopIndex
 * on, closes the draw dialog and offers exit or retry.
 */
package com.torsanor.app.ui.route;

import android.graphics.BitmapFactory;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.torsanor.app.R;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.appbase.dialog.MessageDialog;

import java.util.List;

class RouteOverlayCallback
    implements RouteHelper.RouteCallback
{

    final RouteCalcCallback outer;
    /**
     * Overlay of the leg to the spot, kept so it can be added just before the leg to the end.
     */
    final RouteOverLay firstOverlay;

    RouteOverlayCallback(RouteCalcCallback callback, RouteOverLay firstOverlay)
    {
        super();
        outer = callback;
        this.firstOverlay = firstOverlay;
    }

    @Override
    public void onFailure()
    {
        // drop every stop from the current index on
        do
        {
            // Same rollback as for the first leg. For example, size 2 with stopIndex 1 removes one
            // entry.
            if (outer.outer.outer.owner.selectedSpots.size() <= outer.outer.outer.owner.stopIndex) {
                break;
            }
            outer.outer.outer.owner.selectedSpots.remove(outer.outer.outer.owner.stopIndex);
        } while (true);
        NavigationPlugSelectFragment fragment = outer.outer.outer.owner;
        fragment.dismissDialog(fragment.drawDialog);
        MessageDialog.create(outer.outer.outer.owner.getContext(), false, "", "", "", new RouteOverlayExitDialogListener(this), "", new RouteOverlayRetryDialogListener(this)).show();
    }

    @Override
    public void onSuccess(AMapNaviPath aMapNaviPath, RouteOverLay overlay, LatLng latLng, LatLng latLng1, List<NaviLatLng> list)
    {
        if (outer.outer.outer.owner.selectedMarker != null)
        {
            // The marker's object is expected to be a CheckableSpot here, as set below before a
            // marker is stored in selectedMarker.
            CheckableSpot checkableSpot = (CheckableSpot)outer.outer.outer.owner.selectedMarker.getObject();
            outer.outer.outer.owner.selectedMarker.hideInfoWindow();
            // Unwrapping back to the plain Spot and redrawing its normal bitmap marks the old stop
            // as unselected.
            outer.outer.outer.owner.selectedMarker.setObject(checkableSpot.getSpot());
            outer.outer.outer.owner.selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(SpotUtils.getMarkerBitmap(outer.outer.outer.owner.getContext(), checkableSpot.getSpot())));
            // Pops only the last overlay. With 3 overlays, i is 3; one removal leaves 2, which
            // equals i - 1 and ends the loop. Each popped overlay is also removed from the map.
            int i = outer.outer.outer.owner.routeOverlays.size();
            do
            {
                if (outer.outer.outer.owner.routeOverlays.size() <= i - 1)
                {
                    break;
                }
                ((RouteOverLay)outer.outer.outer.owner.routeOverlays.remove(outer.outer.outer.owner.routeOverlays.size() - 1)).removeFromMap();
            } while (true);
        }
        // icon and marker come from the click listener that started this chain, and spot from its
        // route listener.
        outer.outer.outer.icon.setSelected(true);
        outer.outer.outer.marker.hideInfoWindow();
        // Wrapping the spot in CheckableSpot is what a later selection relies on when it unwraps
        // this marker.
        outer.outer.outer.marker.setObject(new CheckableSpot(outer.outer.spot));
        outer.outer.outer.marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(outer.outer.outer.owner.getResources(), R.drawable.ic_point_select)));
        outer.outer.outer.owner.selectedMarker = outer.outer.outer.marker;
        outer.outer.outer.owner.getMapView().invalidate();
        // The save layout is hidden and the info layout shown before refreshRouteInfo updates the
        // panel.
        outer.outer.outer.owner.setViewVisible(outer.outer.outer.owner.mSaveLayout, false);
        outer.outer.outer.owner.setViewVisible(outer.outer.outer.owner.mInfoLayout, true);
        outer.outer.outer.owner.refreshRouteInfo(false);
        // A second single pop. With a previous selection, the two pops together remove both legs
        // that selection had added.
        int j = outer.outer.outer.owner.routeOverlays.size();
        do
        {
            if (outer.outer.outer.owner.routeOverlays.size() <= j - 1)
            {
                break;
            }
            ((RouteOverLay)outer.outer.outer.owner.routeOverlays.remove(outer.outer.outer.owner.routeOverlays.size() - 1)).removeFromMap();
        } while (true);
        // The leg to the end becomes the current path.
        outer.outer.outer.owner.setCurrentPath(aMapNaviPath);
        // Added in travel order, with the leg to the spot first, which is the order
        // PlugSaveOnSubscribe later copies and sums.
        outer.outer.outer.owner.routeOverlays.add(firstOverlay);
        outer.outer.outer.owner.routeOverlays.add(overlay);
        NavigationPlugSelectFragment fragment = outer.outer.outer.owner;
        // The draw dialog is closed only after the markers and overlays are updated.
        fragment.dismissDialog(fragment.drawDialog);
    }
}

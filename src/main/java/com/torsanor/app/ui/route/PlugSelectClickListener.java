/*
 * Click handler for one spot's marker view. A click closes any open dialogs, shows a progress
 * dialog with a timeout, and asks the fragment's navigation engine for a route from the current
 * segment start to that spot. The result goes to a RoutePlanListener. Each retry button in the
 * dialogs that follow runs planRoute again.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.Marker;
import com.torsanor.app.bean.Spot;

import java.util.ArrayList;

class PlugSelectClickListener
    implements android.view.View.OnClickListener
{

    /**
     * Must be a Spot, because planRoute casts it.
     */
    final Object item;
    final ImageView icon;
    final Marker marker;
    final NavigationPlugSelectFragment owner;

    PlugSelectClickListener(NavigationPlugSelectFragment fragment, Object obj, ImageView imageView, Marker marker1)
    {
        super();
        owner = fragment;
        item = obj;
        icon = imageView;
        marker = marker1;
    }

    @Override
    public void onClick(View v)
    {
        planRoute();
    }

    final void planRoute()
    {
        owner.dismissDialogs();
        NavigationPlugSelectFragment fragment = owner;
        RouteProgressDialog dialog = RouteProgressDialog.create(fragment.getContext());
        dialog.setMessage("");
        dialog.showWithTimeout(new NavigationPlugSelectFragment.TimeoutTask(owner));
        // Stored as searchDialog so the route listener can later close this same dialog.
        fragment.searchDialog = dialog;
        Spot spot = (Spot)item;
        // No waypoints are passed, so this checks only the direct leg to the spot.
        RouteHelper.calculateRoute(owner.naviEngine, owner.segmentStart, spot.getLatLng(), new ArrayList(0), owner.strategy, new RoutePlanListener(this, spot));
    }
}

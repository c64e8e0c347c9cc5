/*
 * Runs the destination search screen. It builds a FilterItem centred on the poi argument and
 * switches child fragments between list and map tabs in R.id.plugs_container. It shows a spot info
 * panel tagged info_panel on top. It serves as FilterItemProvider and PanelController for those
 * children. Location updates are registered only between onResume and onPause. Successful ones are
 * stored app-wide and passed to the current tab when it listens. Back presses go first to the info
 * panel, then to the current tab.
 */
package com.torsanor.app.ui.charging.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.Location;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.location.LocationManager;
import com.torsanor.app.ui.charging.Address;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.ui.charging.FilterItemProvider;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.app.FragmentSwitcher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;

/**
 * 目的地搜索
 */
public class DestinationSearchFragment extends BaseFragment implements View.OnClickListener
        , FilterItemProvider, AMapLocationListener, PanelFragment.PanelController {

    /**
     * Read from the poi argument; it seeds the address and the toolbar title.
     */
    private PoiItem destinationPoi;
    /**
     * Listener passed to show. dismiss clears it, and a back press the panel declines calls its
     * close.
     */
    private PanelFragment.PanelListener panelCallback;
    private TextView titleView;
    /**
     * Saved and restored under the filterItem key so the radius and destination survive
     * recreation.
     */
    private FilterItem filterItem;
    /**
     * Switches between the map and list tabs; its state is saved in onSaveInstanceState and
     * restored in onViewCreated.
     */
    private FragmentSwitcher panelSwitcher;

    @Override
    public boolean onBackPressed() {
        // While the info panel is attached, back is always consumed. If the panel doesn't handle
        // it, the panel callback is asked to close.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("info_panel");
        if (fragment != null && fragment instanceof BaseFragment) {
            if (!((BaseFragment) fragment).onBackPressed()) {
                if (panelCallback != null) {
                    panelCallback.close();
                }
            }
            return true;
        }

        // With no panel, the current tab's answer is returned as is, even false, so super runs
        // only when there is no BaseFragment tab.
        fragment = panelSwitcher.getCurrentFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).onBackPressed();
        }

        return super.onBackPressed();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charging_search, container, false);
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_plug_info, container, false);
    }

    @Override
    public void dismiss() {
        // The callback is cleared before removal. If no panel is attached, only this happens.
        panelCallback = null;
        FragmentManager fm = getChildFragmentManager();
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(0, R.anim.slide_out_bottom_panel);
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    @Override
    public void refresh() {
        PanelFragment fragment = (PanelFragment) getChildFragmentManager().findFragmentByTag("info_panel");
        if (fragment != null) {
            fragment.refreshInfo();
        }
    }

    @Override
    public FilterItem getFilterItem() {
        return filterItem;
    }

    public void registerLocation() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    public void unregisterLocation() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back finishes the whole activity.
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.menu:
                Fragment fragment = panelSwitcher.getCurrentFragment();
                if (fragment != null && fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onPermissionsReady();
                }
                // Toggles tabs: list goes to map, and any other tag, including none, goes to list.
                // The button then names the other mode: on the list tab it reads 地图.
                String mode = "list".equals(panelSwitcher.getCurrentTag()) ? "map" : "list";
                panelSwitcher.switchTo(mode);
                TextView textView = (TextView) v;
                textView.setText("list".equals(panelSwitcher.getCurrentTag()) ? "地图" : "列表");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The filter is built before super.onCreate, which can restore child fragments that read
        // it through getFilterItem. The new address gets distance 3, which is seek-bar option
        // index 1.
        destinationPoi = getArguments().getParcelable("poi");
        if (savedInstanceState == null) {
            filterItem = new FilterItem();
            Address address = new Address(2);
            address.setDistance(3);
            address.set(destinationPoi);
            address.setChecked(true);
            filterItem.setAddress(address);
        } else {
            filterItem = (FilterItem) savedInstanceState.getSerializable("filterItem");
        }

        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        int extensionContainerId = R.id.plugs_container;
        panelSwitcher = new FragmentSwitcher(getActivity(), getChildFragmentManager(), extensionContainerId);
        FragmentSwitcher switcher = panelSwitcher;
        switcher.addTab("map", DestinationMapFragment.class, null);
        switcher.addTab("list", DestinationListFragment.class, null);

        // The first tab is chosen only on fresh creation; after recreation, restoreState in
        // onViewCreated brings back the previous one.
        if (savedInstanceState == null) {
            panelSwitcher.switchTo("list");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful AMap fix; failed or null updates are dropped.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            App.setLocation(new Location(aMapLocation));
            Fragment fragment = panelSwitcher.getCurrentFragment();
            if (fragment != null && fragment instanceof AMapLocationListener) {
                ((AMapLocationListener) fragment).onLocationChanged(aMapLocation);
            }
        }
    }

    /**
     * Updates stop while paused, so hidden tabs aren't driven by location changes.
     */
    @Override
    public void onPause() {
        unregisterLocation();
        super.onPause();
    }

    @Override
    public void onResume() {
        registerLocation();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        panelSwitcher.saveState(outState);
        outState.putSerializable("filterItem", filterItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        // Must run before the menu label below reads getCurrentTag.
        if (savedInstanceState != null) {
            panelSwitcher.restoreState(savedInstanceState);
        }

        ViewGroup toolbar = getToolbar();
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.header_search_plugs, toolbar, false);
        toolbar.addView(headerView, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));
        titleView = ((TextView) headerView.findViewById(R.id.title));

        headerView.findViewById(R.id.back).setOnClickListener(this);
        TextView menuView = (TextView) headerView.findViewById(R.id.menu);
        // Same labelling rule as onClick, so the label matches the restored tab.
        menuView.setText("list".equals(panelSwitcher.getCurrentTag()) ? "地图" : "列表");
        menuView.setOnClickListener(this);
        // The title is the POI's title followed by 附近.
        titleView.setText(destinationPoi.getTitle() + "附近");
    }

    /**
     * An existing panel is shown again instead of added twice. The listener and spot are handed
     * over before commit, so a newly added panel has them when it attaches.
     */
    @Override
    public void show(PanelFragment.PanelListener listener, Spot spot) {
        panelCallback = listener;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_bottom_panel, 0);
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (fragment == null) {
            fragment = new PanelFragment();
            transaction.add(R.id.plug_info_panel, fragment, "info_panel");
        } else {
            transaction.show(fragment);
        }
        fragment.setListener(listener);
        fragment.updateSpot(spot);
        transaction.commit();
    }

    @Override
    protected String getPageName() {
        return "目的地搜索";
    }
}

/*
 * Hosts the charging screen, switching between a map tab and a list tab of charging spots inside
 * the plugs container. It keeps the shared search filter that child panels read through
 * getFilterItem. The filter is built from the account's saved plug filter on first creation and
 * carried across recreation in the saved state. Bus events in onNotify reset or reload it, after
 * which every FilterPanel child reapplies it. A toolbar header offers help, tab toggling and
 * search; location fixes are stored app-wide while the listener is registered, and on becoming
 * visible the fragment may offer claimable coupons.
 */
package com.torsanor.app.ui.charging;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.torsanor.app.App;
import com.torsanor.app.AppInfo;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.CouponBean;
import com.torsanor.app.bean.Location;
import com.torsanor.app.bean.UserSearchFilter;
import com.torsanor.app.location.LocationManager;
import com.torsanor.app.transform.ApiTransformer;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.charging.filter.FilterPanel;
import com.torsanor.app.ui.charging.list.ChargingPlugsListFragment;
import com.torsanor.app.ui.charging.map.PlugsMapFragment;
import com.torsanor.app.ui.charging.search.SearchSpotsHistoryFragment;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.app.FragmentSwitcher;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.dialog.DimmedDialog;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;

import com.torsanor.app.BuildConfig;

import java.util.List;

public class ChargingFragment extends BaseFragment implements AMapLocationListener, FilterItemProvider {

    /**
     * Filled by the generated ViewBinder; the FragmentSwitcher places the tab fragments into this
     * container by its id.
     */
    @Bind(R.id.plugs_container)
    FrameLayout mPlugsContainer;

    /**
     * Created in onCreate, so every method that touches it must run after onCreate.
     */
    private FragmentSwitcher pageSwitcher;

    /**
     * Changed only through setInitialized; this class stores the flag but never reads it itself.
     */
    private boolean initialized = false;
    /**
     * Shared with child fragments through getFilterItem, and stored as a Serializable in
     * onSaveInstanceState.
     */
    private FilterItem filterItem;

    @Override
    public boolean onBackPressed() {
        // The visible tab fragment gets first say; the base handling is used only when there is
        // none or it isn't a BaseFragment.
        Fragment cf = pageSwitcher.getCurrentFragment();
        if (cf != null && cf instanceof BaseFragment) {
            return ((BaseFragment) cf).onBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    protected void onLocationGranted() {
        // Location updates are registered only once permission has been granted.
        super.onLocationGranted();
        registerLocationListener();
    }

    @Override
    public FilterItem getFilterItem() {
        return filterItem;
    }

    public void setInitialized(boolean value) {
        this.initialized = value;
    }

    /**
     * Adds this fragment as a location listener. onPause removes it again.
     */
    public void registerLocationListener() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    public void unregisterLocationListener() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    public Fragment getCurrentFragment() {
        return pageSwitcher.getCurrentFragment();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void switchToMapTab() {
        // Casts the host activity, so it assumes the fragment is attached to a MainActivity. It
        // asks that activity to show a pending notification and does not change the tab in
        // pageSwitcher.
        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showPendingNotify("4");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On a fresh start the filter is built here. A logged-in user gets a copy of their saved
        // plug search filter, or a new one seeded with their car brands when none is saved; guests
        // keep a default FilterItem. On recreation the filter saved in onSaveInstanceState is used
        // instead.
        if (savedInstanceState == null) {
            filterItem = new FilterItem();
            if (App.isLoggedIn()) {
                UserSearchFilter usf = App.getAccountUser().getAccountInfo().getPlugSearchFilter();
                if (usf == null) {
                    usf = new UserSearchFilter();
                    usf.setCodeBitList(App.getAccountUser().getAccountInfo().getMyCarBrands());
                }
                filterItem.updateSetting(usf);
            }
        } else {
            filterItem = (FilterItem) savedInstanceState.getSerializable("filterItem");
        }

        super.onCreate(savedInstanceState);

        ActivityHelper.init(getActivity());
        // Both tabs are registered before any switch. Map is forced only on a fresh start, because
        // after recreation onViewCreated restores the switcher's saved tab.
        pageSwitcher = new FragmentSwitcher(getActivity(), getChildFragmentManager(), R.id.plugs_container);
        pageSwitcher.setDefaultTag("map");
        pageSwitcher.addTab("map", PlugsMapFragment.class, null);
        pageSwitcher.addTab("list", ChargingPlugsListFragment.class, null);
        if (savedInstanceState == null) {
            pageSwitcher.switchTo("map");
        }
        if (!PaperStore.readOrDefault(CacheKeys.listModeTipsKey, true) && !PaperStore.readOrDefault(CacheKeys.listModeTipsKey, true)) {
            switchToMapTab();
        }

        // Android calls onHiddenChanged only when visibility changes, so it is invoked here once
        // to run the coupon check for the initial state.
        onHiddenChanged(isHidden());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The coupon check needs the build flag, a visible fragment, a logged-in user and
        // AppInfo.enabled still false. The request is retried on timeouts. A non-empty list opens
        // CouponDialogFragment and sets AppInfo.enabled, so later visibility changes send no
        // further request while it stays true.
        if (BuildConfig.KKFLAG && !hidden) {
            if (App.isLoggedIn() && !AppInfo.enabled) {
                addCallback(ApiFactory.createChargingApi()
                        .canGetCoupon(App.getAccountUser().getId())
                        .retry(HttpUtils.retryOnTimeout())
                        .compose(new ApiTransformer<List<CouponBean>>())
                        .subscribe(couponBeans -> {
                            if (couponBeans != null && !couponBeans.isEmpty()) {
                                String tag = CouponDialogFragment.class.getName();
                                CouponDialogFragment couponDialogFragment = CouponDialogFragment.newInstance(couponBeans);
                                couponDialogFragment.show(getFragmentManager(), tag);
                                AppInfo.enabled = true;
                            }
                        }, throwable -> {

                        }));
            }

        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0, AMap's success value, become the app-wide location; failed
        // fixes leave the previous one in place.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            App.setLocation(new Location(aMapLocation));
        }
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(TaggedEvent event) {
        // Code 3 is forwarded as a BaseEntity with code 206, codes 101 and 405 reload the
        // account's plug filter, and code 102 resets it to defaults. Any other code is ignored.
        switch (event.getCode()) {
            case 3:
                BusProvider.getBus().post(new BaseEntity(206));
                break;
            case 101:
            case 405:
                // Rebuilds the filter the same way onCreate does, then each FilterPanel among the
                // child fragments reapplies it. This reads the account user, so it expects a
                // logged-in session.
                UserSearchFilter usf = App.getAccountUser().getAccountInfo().getPlugSearchFilter();
                if (usf == null) {
                    usf = new UserSearchFilter();
                    usf.setCodeBitList(App.getAccountUser().getAccountInfo().getMyCarBrands());
                }
                filterItem.updateSetting(usf);

                List<Fragment> fragmentList = getChildFragmentManager().getFragments();
                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof FilterPanel) {
                            ((FilterPanel) fragment).applyFilter();
                        }
                    }
                }
                break;
            case 102:
                // Resets the shared filter and has each FilterPanel child apply the defaults; the
                // child list can be null, hence the check.
                filterItem.setDefault();
                fragmentList = getChildFragmentManager().getFragments();
                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof FilterPanel) {
                            ((FilterPanel) fragment).applyFilter();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        // Undoes the registration made in onLocationGranted, so no fixes arrive while the fragment
        // is paused.
        unregisterLocationListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a BaseEntity with code 209 on the bus each time the fragment resumes.
        BusProvider.getBus().post(new BaseEntity(209));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current tab and the filter; onViewCreated and onCreate read them back.
        super.onSaveInstanceState(outState);
        pageSwitcher.saveState(outState);
        outState.putSerializable("filterItem", filterItem);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests location on every start; the listener itself is added only in
        // onLocationGranted.
        requestLocation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        getStatusBarView().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        // The switcher state is restored before addSearchHeader runs, because the header picks its
        // menu icon from the current tab.
        if (savedInstanceState != null) {
            pageSwitcher.restoreState(savedInstanceState);
        }
        addSearchHeader(toolbar);
    }

    /**
     * Shows a dimmed help dialog whose three speed labels get plug-type icons drawn above their
     * text: type 4 for super, 2 for fast and 1 for slow.
     */
    public static void showChargerHelpDialog(Activity activity) {
        DimmedDialog.Builder dialogBuilder = new DimmedDialog.Builder(activity);
        dialogBuilder.setContentView(R.layout.dialog_charger_help);
        DimmedDialog dialog = dialogBuilder.build();
        dialog.show();
        final DialogPlus dialogPlus = dialog.getDialog();
        final Resources resources = activity.getResources();

        // setCompoundDrawables uses each drawable's own bounds, so every icon is given explicit 23
        // dp square bounds. Without them the icons would have no size.
        final int iconSize = KeyboardUtils.dpToPx(activity, 23.0F);
        Drawable drawable;
        drawable = new BitmapDrawable(resources, SpotUtils.getPlugTypeBitmap(activity, 4));
        drawable.setBounds(0, 0, iconSize, iconSize);
        ((TextView) dialogPlus.findViewById(R.id.super_speed)).setCompoundDrawables(null, drawable, null, null);

        drawable = new BitmapDrawable(resources, SpotUtils.getPlugTypeBitmap(activity, 2));
        drawable.setBounds(0, 0, iconSize, iconSize);
        ((TextView) dialogPlus.findViewById(R.id.fast_speed)).setCompoundDrawables(null, drawable, null, null);

        drawable = new BitmapDrawable(resources, SpotUtils.getPlugTypeBitmap(activity, 1));
        drawable.setBounds(0, 0, iconSize, iconSize);
        ((TextView) dialogPlus.findViewById(R.id.slow_speed)).setCompoundDrawables(null, drawable, null, null);

        dialogPlus.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charging, container, false);
    }

    private void addSearchHeader(Toolbar toolbar) {
        // Inflating against the toolbar with attachToRoot false gives the header
        // Toolbar.LayoutParams, which the cast below relies on. addView then attaches it with
        // centered gravity.
        final View searchHeader = getActivity().getLayoutInflater().inflate(R.layout.header_charger_search, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) searchHeader.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(searchHeader, params);

        ImageView helpView = (ImageView) searchHeader.findViewById(R.id.help);
        final ImageView menuView = (ImageView) searchHeader.findViewById(R.id.menu);
        View searchView = searchHeader.findViewById(R.id.search);

        // The menu icon shows the tab the user would switch to: the map icon while the list is
        // shown, the list icon otherwise.
        menuView.setImageResource("list".equals(pageSwitcher.getCurrentTag()) ? R.drawable.ic_charger_map : R.drawable.ic_list);

        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(getActivity(), "帮助-充电");
                showChargerHelpDialog(getActivity());
            }
        });

        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(getActivity(), "地图切换-充电");

                // The current tab fragment gets onPermissionsReady before the switch. The tag then
                // toggles between list and map, and the icon is refreshed to match the new tab.
                Fragment cf = pageSwitcher.getCurrentFragment();
                if (cf != null && cf instanceof BaseFragment) {
                    ((BaseFragment) cf).onPermissionsReady();
                }
                String tag = "list".equals(pageSwitcher.getCurrentTag()) ? "map" : "list";
                pageSwitcher.switchTo(tag);
                menuView.setImageResource("list".equals(pageSwitcher.getCurrentTag()) ? R.drawable.ic_charger_map : R.drawable.ic_list);
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search history screen through ActivityLauncher, with this fragment as
                // the caller.
                ActivityLauncher.startFragment(ChargingFragment.this, SearchSpotsHistoryFragment.class);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "充电";
    }
}

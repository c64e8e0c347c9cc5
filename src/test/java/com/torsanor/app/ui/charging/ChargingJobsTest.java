/*
 * Drives the charging tab under Robolectric against the test backend. It covers station markers on
 * the map, and list mode with its radius, city, sort and feature filters. It also covers saving a
 * filter as the account's search preference, the tesla_charging toggle for car owners, and the
 * new-user coupon dialog. setUp grants location and phone-state permissions and syncs the station
 * package before every test, so the map and the list read the same local stations. Helpers click
 * and then idle the main looper, find ChargingFragment by its "charging" tag, switch it to list
 * mode and open filter panels by their child fragment tags. Tests then wait on view texts, toasts
 * and backend calls.
 */
package com.torsanor.app.ui.charging;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.App;
import com.torsanor.app.AppInfo;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.charging.map.MapView;
import com.torsanor.app.ui.charging.map.SpotInfoMapFragment;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.login.BindPhoneFragment;
import com.torsanor.app.ui.my.login.RegisteFragment;
import com.torsanor.app.ui.my.setting.SettingCommonFragment;
import com.torsanor.stub.Accounts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the charging tab: the station map, the list, its filters and the new-user coupons.
 * The local stations come from the station package the app downloads (DownloadThread into plugs.db).
 */
public class ChargingJobsTest extends JobTest {

    /**
     * The account most tests log in with; backend.user and backend.userId look it up by this
     * number.
     */
    static final String PHONE = "13800001010";

    @Before
    public void setUp() {
        // Location and phone-state permissions are granted up front, so no permission request
        // interrupts the screens under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Each test starts with the station package already synced into the local database.
        syncStations();
    }

    void login() {
        login(PHONE);
    }

    /** Runs the main looper's clock forward (posted delays). */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A click, then the looper (ButterKnife ignores a second click before it ran). */
    static void click(View view) {
        view.performClick();
        // Without idle(), a second click on the same view before the looper runs would be ignored.
        idle();
    }

    static ChargingFragment charging(MainActivity main) {
        return (ChargingFragment) main.getSupportFragmentManager().findFragmentByTag("charging");
    }

    static List<String> markerTitles(MapView map) {
        List<String> titles = new ArrayList<>();
        // Only titled markers count, so the result holds station names and no untitled markers.
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            if (marker.getTitle() != null) {
                titles.add(marker.getTitle());
            }
        }
        return titles;
    }

    /** The list page of the charging tab, waiting for its rows. */
    static RecyclerView showList(MainActivity main) {
        // The menu button switches the tab to list mode. The wait ends once any row shows a
        // distance in kilometres or metres.
        click(main.findViewById(R.id.menu));
        RecyclerView list = (RecyclerView) charging(main).getCurrentFragment().getView().findViewById(R.id.list);
        waitUntil("list rows", () -> texts(list).contains("公里") || texts(list).contains("米"));
        return list;
    }

    /** Opens a tab of the list's filter bar; returns the panel fragment's view. */
    static View openFilter(MainActivity main, int tab, String tag) {
        Fragment page = charging(main).getCurrentFragment();
        // The tab id picks the button in the filter bar. The panel is looked up by tag among the
        // current page's child fragments, so the tag must be that of the panel the button opens.
        click(page.getView().findViewById(R.id.filter_layout).findViewById(tab));
        return page.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void browseStationsOnMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView map = (MapView) main.findViewById(R.id.map_view);
        // Two zoom-outs bring the camera to zoom 14, where the Beijing stations near the map's
        // position show and the Shanghai one does not.
        click(main.findViewById(R.id.map_zoom_out));
        click(main.findViewById(R.id.map_zoom_out));
        waitUntil("station markers", () -> markerTitles(map).contains("王府井商场充电站"));
        assertEquals(14f, map.getMap().getCameraPosition().zoom, 0.01);
        assertTrue(markerTitles(map).contains("天安门东充电站"));
        assertFalse(markerTitles(map).contains("人民广场地下充电站"));

        // The first-run tip about list mode is shown over the screen. Closing it and opening help
        // shows the legend, whose super-speed entry carries a top icon (compound drawable index 1)
        // with a bitmap.
        View tips = main.getWindow().getDecorView();
        assertTrue(texts(tips).contains("点击这里可以切换到列表模式"));
        click(tips.findViewById(R.id.close));
        click(main.findViewById(R.id.help));
        TextView superSpeed = (TextView) main.getWindow().getDecorView().findViewById(R.id.super_speed);
        assertEquals("超充", superSpeed.getText().toString());
        assertNotNull(((BitmapDrawable) superSpeed.getCompoundDrawables()[1]).getBitmap());
    }

    /** Tesla's code bit "1" is only part of another brand's "12": no Tesla toggle for that owner. */
    @Test
    public void noTeslaToggleForOtherBrands() {
        login();
        Accounts.Vehicle car = new Accounts.Vehicle();
        // brandId "12" contains the code bit "1" as a substring. Logging in again reloads the
        // account with this vehicle, and the toggle must stay hidden.
        car.brandId = "12";
        backend.user(PHONE).vehicles.add(car);
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertFalse(main.findViewById(R.id.tesla_charging).isShown());
    }

    /**
     * A car owner's map starts filtered by the car's brand; the synced station package carries no brands,
     * so only clearing the filter (the toggle's way back for a user with no saved filter) shows stations.
     */
    @Test
    public void teslaToggleForTeslaOwners() {
        login();
        ApiFactory.createMyApi().addMyVehicle("101").toBlocking().first(); // a Model 3 on the account
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView map = (MapView) main.findViewById(R.id.map_view);
        TextView tesla = (TextView) main.findViewById(R.id.tesla_charging);
        waitUntil("toggle shown", () -> tesla.isShown());
        click(tesla);
        FilterItem filter = charging(main).getFilterItem();
        assertTrue(tesla.isSelected());
        // Selected, the toggle sets operator types "14", code bit "1" and plug type 4. Clicking
        // again clears operator types and code bits, and zooming out then shows stations.
        assertEquals("14", filter.getOperatorTypes());
        assertEquals("1", filter.getCodeBitList());
        assertEquals(Integer.valueOf(4), filter.getPlugType());

        click(tesla);
        assertFalse(tesla.isSelected());
        assertEquals(null, filter.getOperatorTypes());
        assertEquals(null, filter.getCodeBitList());
        click(main.findViewById(R.id.map_zoom_out));
        click(main.findViewById(R.id.map_zoom_out));
        waitUntil("stations", () -> markerTitles(map).contains("天安门东充电站"));
    }

    @Test
    public void mapKeepsItsStationsAfterLogout() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView map = (MapView) main.findViewById(R.id.map_view);
        // Logging out while the main screen is up must not empty the map.
        App.logout();
        click(main.findViewById(R.id.map_zoom_out));
        click(main.findViewById(R.id.map_zoom_out));
        waitUntil("stations", () -> markerTitles(map).contains("天安门东充电站"));
    }

    @Test
    public void mapBarAsksSocialUserToBindPhone() {
        // A social login with no phone number; the status bar then asks to bind a phone, and
        // tapping it opens BindPhoneFragment.
        MyApi.Account account = ApiFactory.createMyApi().loginWithSns(null, "wx-open-1", "4", null, null, "车主", null)
                .toBlocking().first();
        App.login(account.getData().getAccountInfo().getToken(), account.getData());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView bar = (TextView) main.findViewById(R.id.status_message);
        waitUntil("bind phone bar", () -> bar.isShown());
        assertEquals("绑定手机号码即可开启充电", bar.getText().toString());
        click(bar);
        assertTrue(fragmentOf(next(main, BaseActivity.class)) instanceof BindPhoneFragment);
    }

    @Test
    public void stationsAsList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = showList(main);
        String first = texts(list.getChildAt(0));
        // The first row joins name, city, gun counts and distance, e.g. 307 m for the nearest
        // station. Its id 1001 is passed to the station screen as spotId.
        assertTrue(first, first.startsWith("天安门东充电站\n北京市 北京市\n"));
        assertTrue(first, first.contains("直流枪：空闲2个/共2个\n交流枪：空闲1个/共1个\n307米"));
        assertEquals(5, list.getAdapter().getItemCount());

        click(list.getChildAt(0));
        BaseActivity spot = next(main, BaseActivity.class);
        assertTrue(fragmentOf(spot) instanceof SpotInfoMapFragment);
        assertEquals("1001", fragmentOf(spot).getArguments().getString("spotId"));
    }

    @Test
    public void filterByRadiusAndHotCity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = showList(main);
        View nearby = openFilter(main, R.id.layout_near, "nearby");
        click(nearby.findViewById(R.id.around));
        ((SeekBar) nearby.findViewById(R.id.seekBar)).setProgress(0);
        assertEquals("查看20公里内充电站", texts(nearby.findViewById(R.id.distance_tv)).trim());
        click(nearby.findViewById(R.id.confirm));
        View bar = charging(main).getCurrentFragment().getView().findViewById(R.id.filter_layout);
        waitUntil("20 km list", () -> texts(bar).startsWith("附近20公里") && list.getAdapter().getItemCount() == 4);
        assertFalse(texts(list).contains("人民广场地下充电站"));

        nearby = openFilter(main, R.id.layout_near, "nearby");
        RecyclerView cities = (RecyclerView) nearby.findViewById(R.id.nearby_hot_city_list);
        assertEquals("全国\n北京市\n上海市\n", texts(cities));
        // Child 2 of the hot city list is Shanghai; picking it leaves a single row.
        click(cities.getChildAt(2).findViewById(R.id.hot_city_layout));
        click(nearby.findViewById(R.id.confirm));
        waitUntil("Shanghai list", () -> texts(bar).startsWith("上海市") && texts(list).startsWith("人民广场地下充电站"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void sortByPrice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = showList(main);
        View sort = openFilter(main, R.id.layout_sort, "sort");
        assertTrue(texts(sort).contains("智能排序\n距离最近\n评分最高\n价格从低到高"));
        // Sorting by price goes through the server's paged geo list call, which is checked below.
        // Picking distance again restores that label.
        click(sort.findViewById(R.id.price_low_to_high_sort_layout));
        View bar = charging(main).getCurrentFragment().getView().findViewById(R.id.filter_layout);
        waitUntil("sorted by price", () -> texts(bar).contains("费用最低") && texts(list).startsWith("朝阳公园南门充电站"));
        assertTrue(backend.calls().contains("POST /applet/api/site/getPagedSiteGeoList"));
        click(openFilter(main, R.id.layout_sort, "sort").findViewById(R.id.distance_sort_layout));
        waitUntil("sorted by distance again", () -> texts(bar).contains("距离最近"));
    }

    @Test
    public void filterAndSavePreference() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = showList(main);
        View filter = openFilter(main, R.id.layout_filter, "filtering");
        // Free parking is checked with save on, so the filter is stored on the account (getFree is
        // 1) and the list shrinks to two rows.
        click(filter.findViewById(R.id.checkbox_parking_free));
        click(filter.findViewById(R.id.check_save));
        click(filter.findViewById(R.id.confirm));
        waitUntil("saved", () -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        waitUntil("free parking list", () -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(list).contains("天安门东充电站"));
        assertEquals(Integer.valueOf(1), ApiFactory.createMyApi().getAccountInfo(backend.userId(PHONE)).toBlocking().first()
                .getData().getAccountInfo().getPlugSearchFilter().getFree());

        // 设置 → 通用设置 → 搜索偏好: the saved filter is shown and saved again
        BaseActivity settings = open(SettingCommonFragment.class, null);
        click(settings.findViewById(R.id.common_setting_search_preference));
        BaseActivity preference = next(settings, BaseActivity.class);
        // The preference screen loads the saved filter, so free parking starts checked. Unchecking
        // it and saving stores 0 on the logged-in account.
        waitUntil("saved filter shown", () -> ((Checkable) preference.findViewById(R.id.checkbox_parking_free)).isChecked());
        click(preference.findViewById(R.id.checkbox_parking_free));
        ArrayList<View> save = new ArrayList<>();
        // The save button is found by its text among the decor view's views, and the first match
        // is clicked.
        preference.getWindow().getDecorView().findViewsWithText(save, "保存", View.FIND_VIEWS_WITH_TEXT);
        click(save.get(0));
        waitUntil("preference saved", () -> preference.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), App.getAccountUser().getAccountInfo().getPlugSearchFilter().getFree());
    }

    /** 设置 → 通用设置 → 搜索偏好 of a car owner who saved no filter: the owner's brand starts checked as 我的爱车. */
    @Test
    public void searchPreferenceStartsWithOwnBrand() {
        login();
        ApiFactory.createMyApi().addMyVehicle("101").toBlocking().first(); // a Model 3 on the account
        login();
        BaseActivity settings = open(SettingCommonFragment.class, null);
        click(settings.findViewById(R.id.common_setting_search_preference));
        BaseActivity preference = next(settings, BaseActivity.class);
        // No filter was saved, so the vehicle added above decides which brand starts checked.
        waitUntil("own brand checked", () -> texts(preference.getWindow().getDecorView()).contains("品牌\n特斯拉\n"));
    }

    /** Logs in, resets the once-per-process coupon flag and waits for the dialog over the charging tab. */
    CouponDialogFragment couponDialog() {
        login();
        // AppInfo.enabled is reset so the dialog shows again in this process. The dialog is looked
        // up by its class name as the fragment tag.
        AppInfo.enabled = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String tag = CouponDialogFragment.class.getName();
        waitUntil("coupon dialog", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (CouponDialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void claimNewUserCoupons() {
        CouponDialogFragment dialog = couponDialog();
        assertTrue(texts(dialog.getView()).startsWith("恭喜您获得2张优惠券"));
        // Claiming closes the dialog. The backend then lists two coupons for the user and has no
        // more to hand out.
        click(dialog.getView().findViewById(R.id.bt_receive));
        waitUntil("claimed", () -> !dialog.isAdded());
        String uid = App.getAccountUser().getId();
        assertEquals(2, ApiFactory.createMyApi().getCoupons(uid, 1, 10, 1).toBlocking().first().getData().getRecords().size());
        assertTrue(ApiFactory.createChargingApi().canGetCoupon(uid).toBlocking().first().getData().isEmpty());
    }

    @Test
    public void couponClaimedOnAnotherDevice() {
        CouponDialogFragment dialog = couponDialog();
        // Claiming through the API first makes the dialog's own claim fail with the
        // already-claimed toast, and the dialog stays open.
        ApiFactory.createChargingApi().receiveCoupon(App.getAccountUser().getId(), "T1,T2").toBlocking().first();
        click(dialog.getView().findViewById(R.id.bt_receive));
        waitUntil("refused", () -> "优惠券已领取".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isAdded());
    }

    /** 领取 tapped, then the dialog closed with its X before the answer: the claim went through, no network error. */
    @Test
    public void couponDialogClosedBeforeTheClaimIsAnswered() throws InterruptedException {
        CouponDialogFragment dialog = couponDialog();
        synchronized (backend.server()) { // the backend answers nothing until the block ends
            // Both taps land while the backend holds its lock, so the X closes the dialog before
            // the claim is answered.
            dialog.getView().findViewById(R.id.bt_receive).performClick();
            dialog.getView().findViewById(R.id.iv_cancel).performClick();
            idle();
        }
        String uid = App.getAccountUser().getId();
        waitUntil("claimed", () -> ApiFactory.createChargingApi().canGetCoupon(uid).toBlocking().first().getData().isEmpty());
        Thread.sleep(500); // the answer reaches the app's queue
        idle();
        // The late answer must not show a network-error toast once the dialog is gone.
        assertNotEquals("网络异常，请检查网络后重试", toast());
    }

    @Test
    public void listWithoutServerAndSavingFilterLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The backend is stopped before list mode, so the list shows its failure view and the
        // network-error toast.
        backend.stop();
        click(main.findViewById(R.id.menu));
        waitUntil("failure shown", () -> main.findViewById(R.id.failure_text).isShown());
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());

        View filter = openFilter(main, R.id.layout_filter, "filtering");
        click(filter.findViewById(R.id.check_save));
        click(filter.findViewById(R.id.confirm));
        // Saving a filter while logged out starts the registration screen instead of saving.
        assertEquals(RegisteFragment.class.getCanonicalName(), shadowOf(main).getNextStartedActivity().getStringExtra("fragment_name"));
    }
}

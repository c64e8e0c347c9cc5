/*
 * Robolectric tests of a station's map panel and the screens it leads to: details, favourites,
 * sharing, navigation, charge-verification records and parking spaces. Each test reaches the panel
 * through StationJob, drives the UI with clicks and waits, and checks both the shown texts and the
 * fake backend's state. Several tests expire the session token partway through to show that the
 * backend's refusal reaches the UI and leaves the state unchanged. Locale and installed packages
 * are changed only for as long as one step needs them.
 */
package com.torsanor.app.ui.charging.panel;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.charging.nav.NaviActivity;
import com.torsanor.app.ui.charging.panel.detail.DetailFragment;
import com.torsanor.app.ui.charging.panel.parking.ParkingFragment;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.login.RegisteFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The station panel and what it leads to. */
public class StationPanelJobsTest extends StationJob {

    /**
     * Records show the logged-in user by the last four digits of this number, which is why the
     * verification tests wait for "用户1111".
     */
    static final String PHONE = "13800001111";

    @Test
    public void stationPanel() {
        tapStation(SITE);
        String shown = texts(panel.getView());
        // The panel's text starts with the name, the distance from the phone, the operator and the
        // start of the fee note, and ends with the three tab labels; the review count is 0.
        assertTrue(shown, shown.startsWith(SITE + "\n307米\n运营商: 星途充电\n收费说明: 00:00-08:00 电费0.40元/度 服务费0.40元/度;"));
        assertTrue(shown, shown.endsWith("详情\n电桩\n点评(0)\n"));
    }

    @Test
    public void stationDetails() {
        login(PHONE);
        tapStation(SITE);
        DetailFragment detail = openTab(R.id.detail_layout, DetailFragment.class);
        // The "咨询" button is drawn only when the details have loaded, so it marks the page as
        // ready.
        waitFor("detail", () -> texts(detail.getView()).contains("咨询"));
        String shown = texts(detail.getView());
        assertTrue(shown, shown.startsWith("工作日 00:00-24:00\n节假日 00:00-24:00\n咨询\n北京市东城区东长安街1号地下停车场\n"));
        // The socket counts add up: 2 DC plus 1 AC gives 3 sockets, and all three are shown as
        // free.
        assertTrue(shown, shown.contains("直流\n2\n交流\n1\n插口\n3\n直流空闲\n2\n交流空闲\n1\n价格详情"));

        click(detail.getView(), "咨询");
        assertTrue(screen(main), screen(main).contains("400-100-1001"));
        // The call dialog, showing the station's number, is closed with its negative button before
        // the next click.
        click(decor(main).findViewById(R.id.negative));
        click(detail.getView(), "价格详情");
        BaseActivity prices = next(main, BaseActivity.class);
        // The price row is the sum of its parts: 0.9 electricity plus 0.6 service gives 1.5 per
        // kWh.
        assertTrue(screen(prices), screen(prices).contains("08:00-22:00\n1.5000\n元/度\n电费 0.9000元/度\n服务费 0.6000元/度"));
    }

    @Test
    public void favouriteStation() {
        login(PHONE);
        tapStation(SITE);
        View collect = panel.getView().findViewById(R.id.collect);
        // The star shows only after the panel has finished binding, so clicking earlier could hit
        // a hidden view.
        waitFor("☆ shown", collect::isShown);
        click(collect);
        waitFor("已收藏", () -> "已收藏".equals(toast()));
        assertTrue(collect.isSelected());
        // The favourite is checked on the server as well as on the button: the first favourite
        // listed must be this station.
        assertEquals(SITE, ApiFactory.createMyApi().getFavoriteSpotList().toBlocking().first().getData().get(0).getName());

        click(collect);
        waitFor("已取消收藏", () -> "已取消收藏".equals(toast()));
        assertFalse(collect.isSelected());
        assertTrue(ApiFactory.createMyApi().getFavoriteSpotList().toBlocking().first().getData().isEmpty());
    }

    @Test
    public void favouriteAndDetailsNeedValidLogin() {
        tapStation(SITE);
        click(panel.getView().findViewById(R.id.collect));
        // Without a login, both the star and the details tab open registration instead of acting.
        assertTrue(fragmentOf(next(main, BaseActivity.class)) instanceof RegisteFragment);
        click(panel.getView().findViewById(R.id.detail_layout));
        assertTrue(fragmentOf(next(main, BaseActivity.class)) instanceof RegisteFragment);
        // The favourite check never reaches the backend while the user is logged out.
        assertFalse(backend.calls().contains("POST /applet/api/collect/verifySite"));

        login(PHONE); // a signed-in user whose session then expires
        // The user is logged in but the token is replaced with one the backend refuses, so the
        // request is sent and rejected.
        App.setToken("expired-token");
        click(panel.getView().findViewById(R.id.collect));
        waitFor("refused", () -> "登录已过期，请重新登录".equals(toast()));
        // After the refusal, the spot's favourite flag and the star both stay unset.
        assertEquals(0, panel.getSpot().getFavorite());
        assertFalse(panel.getView().findViewById(R.id.collect).isSelected());
    }

    @Test
    public void deletedStationClosesPanel() {
        showMap();
        // Station 1001 is changed on the backend after the map has drawn its marker, so the marker
        // still shows and the tap reaches a station the server no longer has.
        backend.updateStation("1001", null, 0);
        tapOnMap(SITE);
        waitFor("充电站已删除", () -> "充电站已删除".equals(toast()));
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("info_panel"));
        // The refusal also removes the spot from the local database, not only the panel.
        assertEquals(null, DaoHelper.Instance(main).getDaoSession().getSpotDao().getSpotById("1001"));
    }

    @Test
    public void shareStation() {
        login(PHONE);
        tapStation(SITE);
        openTab(R.id.detail_layout, DetailFragment.class);
        // The share button sits on the view of the "tag_detail" fragment, which openTab has just
        // created.
        View share = panel.getChildFragmentManager().findFragmentByTag("tag_detail").getView().findViewById(R.id.share_layout);
        click(share);
        assertTrue(screen(main), screen(main).contains("微信好友\n朋友圈\nQQ\nQQ空间\n新浪微博\n私信\n收藏\n取消"));

        click(decor(main), "新浪微博");
        waitFor("分享失败", () -> "分享失败".equals(toast()));
        // A failed share never reports a share to the server.
        assertFalse(backend.calls().contains("POST /system/shareCallBack"));
    }

    @Test
    public void navigateThere() {
        tapStation(SITE);
        click(panel.getView().findViewById(R.id.navi));
        assertTrue(screen(main), screen(main).contains("您将导航至:\n北京市东城区东长安街1号地下停车场\n语音导航\n高德地图\n百度地图"));

        click(decor(main), "语音导航");
        Activity navi = next(main, NaviActivity.class);
        // The intent carries the destination in degrees, latitude 39.90872 and longitude 116.4011,
        // compared to within 1e-9.
        assertEquals(39.90872, navi.getIntent().getDoubleExtra("endlnt", 0), 1e-9);
        assertEquals(116.4011, navi.getIntent().getDoubleExtra("endlng", 0), 1e-9);
        // Per the wait's label, the route layout is hidden once a route is planned and navigation
        // has started.
        waitFor("route planned, navigation started", () -> navi.findViewById(R.id.route_layout).getVisibility() == View.GONE);
    }

    @Test
    public void navigateWithBaiduWhereDecimalsTakeAComma() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // With this package installed, choosing the option launches the map app instead of
        // offering something else.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        tapStation(SITE);
        click(panel.getView().findViewById(R.id.navi));
        Locale locale = Locale.getDefault();
        // In German formatting the decimal separator is a comma, so any coordinate formatted by
        // locale would put "39,9" into the URI and fail the pattern below.
        Locale.setDefault(Locale.GERMANY);
        try {
            click(decor(main), "百度地图");
        } finally {
            // Restored in finally, so a failed click cannot leave the JVM-wide default locale
            // changed for later tests.
            Locale.setDefault(locale);
        }
        String route = shadowOf(main).getNextStartedActivity().getDataString();
        // The pattern requires dot decimals in both coordinates, with a comma only between
        // latitude and longitude.
        assertTrue(route, route.matches("bdapp://map/direction\\?origin=-?\\d+\\.\\d+,-?\\d+\\.\\d+&destination=39\\.\\d+,116\\.\\d+&.*"));
    }

    @Test
    public void verificationRecordsAndVerifyMyCar() {
        BaseActivity records = verificationRecordsWithMyCar();
        assertTrue(screen(records), screen(records).contains("特斯拉\n验证方: 用户2222\n成功"));

        click(records.findViewById(R.id.submit_verify));
        waitFor("verify sheet", () -> screen(records).contains("我的爱车: 比亚迪 秦PLUS EV"));
        click(decor(records).findViewById(R.id.success));
        click(decor(records), "确定");
        waitFor("my record", () -> screen(records).contains("验证方: 用户1111"));
        // RESULT_OK is set only after the user's own record has appeared.
        assertEquals(Activity.RESULT_OK, shadowOf(records).getResultCode());
    }

    /** The station's 充电验证记录 page, opened from its details. */
    BaseActivity verificationRecords() {
        tapStation(SITE);
        DetailFragment detail = openTab(R.id.detail_layout, DetailFragment.class);
        waitFor("detail", () -> texts(detail.getView()).contains("咨询"));
        scrollDown((RecyclerView) detail.getView().findViewById(R.id.list));
        click(detail.getView().findViewById(R.id.more_support_car));
        return next(main, BaseActivity.class);
    }

    /** 充电验证记录 once 用户2222 has verified the station, opened by a user whose car the backend has reviewed. */
    private BaseActivity verificationRecordsWithMyCar() {
        login("13800002222");
        // Another user's verification of station 1001 is made first, so the owners' list has a
        // record to show.
        ApiFactory.createChargingApi().submitSpotVerification("1001", "1", "101", 1).toBlocking().first();
        String me = login(PHONE);
        MyApi.VehicleData car = ApiFactory.createMyApi().addMyVehicle("201").toBlocking().first();
        // The backend approves the new car, which the verify sheet needs before it offers "我的爱车".
        backend.reviewVehicle(me, car.getData().getVehicle().getId(), true);
        BaseActivity records = verificationRecords();
        waitFor("owners' records", () -> screen(records).contains("验证方: 用户2222"));
        return records;
    }

    @Test
    public void verificationRecordsLoadTheNextPage() throws InterruptedException {
        login("13800002222");
        ApiFactory.createChargingApi().submitSpotVerification("1001", "1", "101", 1).toBlocking().first();
        long second = System.currentTimeMillis() / 1000;
        // Compares whole epoch seconds; the loop ends at the first moment the second changes.
        while (System.currentTimeMillis() / 1000 == second) {
            Thread.sleep(20); // the server pages by time in seconds: the oldest record is older than the next 20
        }
        for (int i = 0; i < 20; i++) {
            ApiFactory.createChargingApi().submitSpotVerification("1001", "1", "101", 1).toBlocking().first();
        }
        login(PHONE);
        BaseActivity records = verificationRecords();
        RecyclerView owners = null;
        // The owners' tab is the child fragment whose "type" argument is 0.
        for (android.support.v4.app.Fragment tab : fragmentOf(records).getChildFragmentManager().getFragments()) {
            if (tab.getArguments().getInt("type") == 0) {
                owners = (RecyclerView) tab.getView().findViewById(R.id.list);
            }
        }
        // Copied into an effectively final local so the lambdas below can read it.
        RecyclerView list = owners;
        // 21 rows are the first 20 records plus the "加载更多" row; the oldest record is not among
        // them.
        waitFor("first page and 加载更多", () -> list.getAdapter().getItemCount() == 21);
        scrollDown(list);
        click(list, "加载更多");
        waitFor("next page", () -> list.getAdapter().getItemCount() > 21);
        // Loading the next page adds the one older record, so the count becomes 22.
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void refusedVerificationIsNotSubmitted() {
        BaseActivity records = verificationRecordsWithMyCar();
        click(records.findViewById(R.id.submit_verify));
        waitFor("verify sheet", () -> screen(records).contains("我的爱车: 比亚迪 秦PLUS EV"));
        click(decor(records).findViewById(R.id.success));
        // The token is expired after the sheet is filled but before confirming, so the submission
        // itself is the request that gets refused.
        App.setToken("expired-token");
        click(decor(records), "确定");
        waitFor("refused", () -> "登录已过期，请重新登录".equals(toast()));
        // A refused submission leaves the result at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(records).getResultCode());
    }

    @Test
    public void parkingSpacesLockAndFault() {
        login(PHONE);
        tapStation(SITE);
        openTab(R.id.detail_layout, DetailFragment.class);
        ParkingFragment parking = openTab(R.id.plug_charger_layout, ParkingFragment.class);
        waitFor("spaces", () -> texts(parking.getView()).contains("1号直流桩"));
        assertTrue(texts(parking.getView()), texts(parking.getView()).startsWith("充电车位\n3个车位\n1号直流桩\n空闲中\n星途充电\n收费方式："));

        click(parking.getView(), "解开地锁");
        waitFor("解锁成功", () -> "解锁成功".equals(toast()));
        // Checks that the unlock changed the backend's first parking spot, not just the toast.
        assertEquals(10, ApiFactory.createParkingApi().getChargingParkList("1001", "A1001").toBlocking().first()
                .getData().getParkingSpotList().get(0).getLockStatus());

        // Tapping the space's title opens its sheet with the charger's power and fees.
        click(parking.getView(), "1号直流桩");
        String sheet = screen(main);
        assertTrue(sheet, sheet.contains("电桩信息：60kW\n收费方式：00:00-08:00"));
        click(decor(main), "我要报修");
        click(decor(main), "确定");
        waitFor("提交成功", () -> "提交成功".equals(toast()));
        // Index 0 is used because this is the first report the test makes.
        java.util.Map<String, Object> report = backend.server().stations.reports.get(0);
        assertEquals("repair", report.get("kind"));
        assertEquals("100101", report.get("chargerId"));
    }
}

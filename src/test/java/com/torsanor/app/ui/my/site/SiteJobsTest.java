/*
 * Robolectric jobs for the station pages under the My tab: favourite stations with edit, delete
 * and paging, the user's reviews including ones whose station id no longer matches, sharing a
 * charging point, surveying a new or an existing station across several result-returning screens,
 * the device-type search and add form, and the stations a user applies to manage. State is seeded
 * through the app's API clients or by editing the stub backend, then screens are driven by text
 * and view ids. Multi-screen flows are chained by hand: a started intent is built into a fresh
 * BaseActivity and its result is fed back with receiveResult, because Robolectric does not run
 * started activities on its own.
 */
package com.torsanor.app.ui.my.site;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.mediapicker.MediaPickerFragment;
import com.obvezo.appbase.mediapicker.Resource;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.api.SortedParamsBody;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.my.MyPagesJob;
import com.torsanor.app.ui.service.share.PlugCollectShareSelectFragment;
import com.torsanor.app.ui.service.share.collect.AddDeviceFragment;
import com.torsanor.app.ui.service.share.collect.ChooseStationOrDeviceInfoFragment;
import com.torsanor.app.ui.service.share.collect.PlugCollectDeviceTypeSearchFragment;
import com.torsanor.app.ui.service.share.collect.PlugParkDeviceInfoFragment;
import com.torsanor.app.ui.service.share.collect.StationInfoWriteFragment;
import com.torsanor.stub.Community;
import com.torsanor.stub.Shares;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 站点收藏 / 点评 / 分享与采集 / 我管理的站点. */
public class SiteJobsTest extends MyPagesJob {

    @Test
    public void favouriteStations() {
        login("13800000031");
        // verifySite with these ids makes both stations appear in the favourites list opened
        // below.
        ApiFactory.createMyApi().verifySite(1, "1001,1002").toBlocking().first();
        BaseActivity fav = fromMyTab(R.id.charge_collect);
        waitText(fav, "王府井商场充电站");
        assertTrue(screen(fav).contains("天安门东充电站"));
        clickText(fav.getWindow().getDecorView(), "编辑");
        // On this page a row is selected through its radio button, so the click goes to that view
        // rather than to the row.
        rowWith(fav, "天安门东充电站").findViewById(R.id.radio_button).performClick();
        clickText(fav.getWindow().getDecorView(), "删除1个选中收藏");
        clickText(fav.getWindow().getDecorView(), "确定");
        // Polls the same favourite list the page reads until one station is left, so the delete is
        // confirmed on the backend before the screen is checked.
        waitUntil("removed", () -> ApiFactory.createMyApi().getFavoriteSpotList().toBlocking().first().getData().size() == 1);
        waitUntil("list reloaded", () -> !screen(fav).contains("天安门东充电站"));
    }

    /** 20 favourites (as many as a page holds) scrolled to the end of 站点收藏 are each listed once. */
    @Test
    public void twentyFavouritesScrolledToEndListedOnce() {
        login("13800006004");
        // Twenty ids fill exactly one page, the case where reaching the end may request another
        // page.
        ApiFactory.createMyApi().verifySite(1, String.join(",", stations(20))).toBlocking().first();
        BaseActivity fav = fromMyTab(R.id.charge_collect);
        // The fragment is kept to read its loading flag after the scroll.
        MyChargerCollectFragment fragment = (MyChargerCollectFragment) fragmentOf(fav);
        RecyclerView list = (RecyclerView) fav.findViewById(R.id.list);
        waitUntil("favourites listed", () -> list.getAdapter().getItemCount() >= 20);
        // Scrolling to the last row may trigger a next-page request; the following waits let it
        // finish before counting.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        waitUntil("no load running", () -> !fragment.isLoading());
        // Exactly 20 rows: a further load must not append the first page's stations again.
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void myReviews() {
        login("13800000032");
        // The review for station 1003 is published before the page opens, so the first load
        // includes it.
        ApiFactory.createCommunityApi().publishPostWithScore(11, "快充很稳定，车位好找", new HashMap<>(), new HashMap<>(),
                "1003", 5, 5, 4, 4, null).toBlocking().first();
        BaseActivity reviews = fromMyTab(R.id.charge_comment);
        waitText(reviews, "快充很稳定，车位好找");
        // Pins the review count and score line in this order.
        assertTrue(screen(reviews).contains("点评(1)\n打分:5.0分"));
        // The station name is resolved from the review's station id.
        assertTrue(screen(reviews).contains("西单文化广场快充站"));
    }

    @Test
    public void reviewOfRemovedStationIsListed() {
        login("13800000033");
        ApiFactory.createCommunityApi().publishPostWithScore(11, "这个站已经拆了", new HashMap<>(), new HashMap<>(),
                "1003", 4, 4, 4, 4, null).toBlocking().first();
        // Every stored post is pointed at an id the backend has no station for, straight on the
        // backend and before the page loads.
        for (Community.Post p : backend.server().community.posts.values()) p.spotId = "9999"; // the station is gone
        BaseActivity reviews = fromMyTab(R.id.charge_comment);
        // The review must still be listed when its station cannot be resolved.
        waitText(reviews, "这个站已经拆了");
    }

    /** Pulled down after its station is gone, a review no longer shows that station's name and stars. */
    @Test
    public void reviewOfRemovedStationShowsNoStationOnRefresh() {
        login("13800000035");
        ApiFactory.createCommunityApi().publishPostWithScore(11, "站还在的时候写的", new HashMap<>(), new HashMap<>(),
                "1003", 4, 4, 4, 4, null).toBlocking().first();
        BaseActivity reviews = fromMyTab(R.id.charge_comment);
        // The first load still resolves the station, so its name is on screen before the backend
        // is changed.
        waitText(reviews, "西单文化广场快充站");
        for (Community.Post p : backend.server().community.posts.values()) p.spotId = "9999"; // the station is gone
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called as a pull-down would, forcing a reload from the backend.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(reviews.findViewById(R.id.refresh_layout), "mListener").onRefresh();
        // After the reload the station's name must be gone from the row.
        waitUntil("station gone", () -> !screen(reviews).contains("西单文化广场快充站"));
    }

    @Test
    public void shareChargingPoint() {
        // Location, camera and storage permissions are granted up front, so no permission prompt
        // interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The uid is needed later to find this user's newest share on the backend.
        String uid = login("13800000034");
        BaseActivity shares = fromMyTab(R.id.share_collect);
        waitText(shares, "您还没分享过任何充电站");
        clickText(shares.getWindow().getDecorView(), "分享充电站");
        BaseActivity location = nextScreen(shares);
        // The location screen first shows the address of the test's current location.
        waitText(location, "北京市东城区东长安街天安门");
        click(location, R.id.search);
        BaseActivity search = nextScreen(location);
        EditText query = (EditText) search.findViewById(R.id.edit_query);
        query.setText("北京站");
        // Sending the search editor action runs the query as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitText(search, "毛家湾胡同甲13号");
        rowWith(search, "毛家湾胡同甲13号").performClick();
        // The search screen's result is handed back to the location screen, which then shows the
        // picked place.
        returnResult(location, search);
        waitText(location, "毛家湾胡同甲13号");
        // Taking the search result must not close the location screen.
        assertFalse(location.isFinishing());
        click(location, R.id.submit);
        BaseActivity form = nextScreen(location);
        // The form opens with the region of the picked place already filled in.
        assertTrue(screen(form).contains("北京市 北京市 东城区"));
        click(form, R.id.required);
        ((EditText) form.findViewById(R.id.telephoneNum)).setText("13800000034");
        click(form, R.id.openType_yes);
        ((ViewGroup) form.findViewById(R.id.properties)).getChildAt(1).findViewById(R.id.property_layout).performClick();
        ((CompoundButton) form.findViewById(R.id.select_all_car)).setChecked(true);
        click(form, R.id.deviceTypeLayout1);
        click(form, R.id.plug_type_layout_2);
        click(form, R.id.submit);
        // Submitting without a photo is refused with this toast, and the form stays open.
        assertEquals("请至少提供一张照片", ShadowToast.getTextOfLatestToast());
        click(form, R.id.icon1);
        // The intent the form started for the media picker is looked up, so its result can be fed
        // back with one photo.
        Intent picker = startedForResult(form, MediaPickerFragment.class);
        ArrayList<Resource> picked = new ArrayList<>();
        picked.add(new Resource(photo(form)));
        // The picked photos travel as a list of Resource under the select_result extra, as the
        // picker returns them.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result", picked));
        click(form, R.id.submit);
        // The upload is asynchronous, so the test waits for the success toast.
        waitUntil("sent", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        Shares backendShares = backend.server().shares;
        // Pins the status code the backend keeps for the newest share of this user.
        assertEquals(20, backendShares.status(backendShares.newest(uid, "share")));
        BaseActivity again = fromMyTab(R.id.share_collect);
        // Reopening the page lists the new share under a name made from the picked place, marked
        // as pending review.
        waitText(again, "毛家湾胡同甲13号北京站充电站");
        assertTrue(screen(again).contains("待审核"));
    }

    @Test
    public void approvedShareCanBeWithdrawn() {
        String uid = login("13800000035");
        // a share made as in shareChargingPoint, approved by the operator
        Shares shares = backend.server().shares;
        // Publishes a share through the API, then approves it on the backend (the true argument),
        // so the list shows it as approved.
        publishShare();
        shares.review(shares.newest(uid, "share"), true, null);
        BaseActivity list = fromMyTab(R.id.share_collect);
        waitText(list, "审核通过");
        rowWith(list, "审核通过").performClick();
        BaseActivity detail = nextScreen(list);
        // An approved share's detail offers editing.
        assertTrue(screen(detail).contains("编辑"));
        click(detail, R.id.cancel_share);
        // Withdrawing asks for confirmation first.
        waitText(detail, "是否确认取消分享?");
        clickText(detail.getWindow().getDecorView(), "确定");
        waitUntil("withdrawn", () -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
        // After withdrawal the backend holds status 9999 for that share.
        assertEquals(9999, shares.status(shares.newest(uid, "share")));
    }

    /** 我的 → 分享与采集 tab 1 → 采集充电站 → the map at the user's place → 提交. */
    private BaseActivity surveyHere() {
        BaseActivity tabs = fromMyTab(R.id.share_collect);
        ((TabLayout) tabs.findViewById(R.id.tab)).getTabAt(1).select();
        settle();
        waitText(tabs, "采集充电站");
        clickText(tabs.getWindow().getDecorView(), "采集充电站");
        BaseActivity location = nextScreen(tabs);
        waitText(location, "北京市东城区东长安街天安门");
        // Returns the location screen once submit is clicked; the caller takes either the next
        // started form or the near-station dialog shown on this screen.
        click(location, R.id.submit);
        return location;
    }

    @Test
    public void surveyStation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String uid = login("13800000037");
        // With no local stations near the point, submit leads straight to the new-station form
        // rather than a list of nearby stations.
        DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().deleteAll(); // no station near (an earlier test's may be kept)
        BaseActivity location = surveyHere();
        // station info
        BaseActivity form = nextScreen(location);
        ((EditText) form.findViewById(R.id.plug_name)).setText("长安街采集站");
        click(form, R.id.open_type_external);
        ((CompoundButton) form.findViewById(R.id.select_all_time)).setChecked(true);
        ((ViewGroup) form.findViewById(R.id.properties)).getChildAt(0).findViewById(R.id.property_layout).performClick();
        click(form, R.id.inuse);
        clickText(form.getWindow().getDecorView(), "下一步");
        // 下一步 without a photo is refused with this toast.
        assertEquals("请提供至少一张照片", ShadowToast.getTextOfLatestToast());
        ViewGroup photos = (ViewGroup) form.findViewById(R.id.list_collect_plug_photo);
        // The first photo slot starts the media picker, whose result is fed back with one photo
        // below.
        photos.getChildAt(0).findViewById(R.id.collect_plug_photo).performClick();
        Intent picker = startedForResult(form, MediaPickerFragment.class);
        ArrayList<Resource> picked = new ArrayList<>();
        picked.add(new Resource(photo(form)));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result", picked));
        clickText(form.getWindow().getDecorView(), "下一步");
        // The choose screen is the one the form started for a result, built and idled here.
        BaseActivity choose = screenFor(form, ChooseStationOrDeviceInfoFragment.class);
        // The summary shows the typed name, the located street and the chosen open type, in this
        // order.
        assertTrue(screen(choose).contains("长安街采集站\n东长安街天安门\n对外开放"));
        // parking and devices
        click(choose, R.id.plug_info_view);
        Intent parkIntent = startedForResult(choose, PlugParkDeviceInfoFragment.class);
        // The park and device screen is built from the intent the choose screen started.
        BaseActivity park = Robolectric.buildActivity(BaseActivity.class, parkIntent).setup().get();
        ((EditText) park.findViewById(R.id.district)).setText("地面停车场");
        click(park, R.id.goto_setting_button);
        // goto_setting_button first checks the device field, so with only the parking field filled
        // it is refused with this toast.
        assertEquals("请输入设备厂商，类型信息", ShadowToast.getTextOfLatestToast());
        ((EditText) park.findViewById(R.id.simpleDeviceEdit)).setText("星途 DC60 直流快充 4台");
        click(park, R.id.goto_setting_button);
        // The park screen's result is handed back by hand; idle then lets the choose screen redraw
        // its summary.
        shadowOf(choose).receiveResult(parkIntent, shadowOf(park).getResultCode(), shadowOf(park).getResultIntent());
        idle();
        assertTrue(screen(choose).contains("充电桩分布在地面停车场"));
        clickText(choose.getWindow().getDecorView(), "提交");
        // The submit is asynchronous, so the test waits for the success text before checking the
        // backend.
        waitText(choose, "充电站采集提交成功");
        assertTrue(backend.server().shares.newest(uid, "collect") != null);
        BaseActivity again = fromMyTab(R.id.share_collect);
        ((TabLayout) again.findViewById(R.id.tab)).getTabAt(1).select();
        settle();
        waitText(again, "长安街采集站充电站");
        assertTrue(screen(again).contains("待审核"));
    }

    @Test
    public void surveyNewStationWhereDecimalsTakeAComma() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        login("13800000030");
        DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().deleteAll();
        // The current default locale is saved so it can be restored.
        Locale locale = Locale.getDefault();
        // GERMANY writes decimals with a comma; the survey form must still open and show the
        // located street when numbers are formatted that way.
        Locale.setDefault(Locale.GERMANY);
        try {
            BaseActivity form = nextScreen(surveyHere());
            assertTrue(screen(form).contains("东长安街天安门"));
        } finally {
            // Restored in finally, so later tests in the same JVM run under the original locale
            // even if the assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void surveyExistingStation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        login("13800000038");
        // Loads stations into the local table, so submit offers the nearby existing stations
        // instead of an empty form.
        syncStations();
        BaseActivity location = surveyHere();
        tapNear(location, "天安门东充电站");
        BaseActivity choose = screenFor(location, ChooseStationOrDeviceInfoFragment.class);
        // Choosing an existing station fills the summary with that station's stored name, address
        // and open type.
        assertTrue(screen(choose).contains("天安门东充电站\n北京市东城区东长安街1号地下停车场\n对外开放"));
    }

    /** Taps a station of the near-station dialog (its list takes taps as touches). */
    private static void tapNear(BaseActivity location, String name) {
        waitText(location, name);
        // settle lets the dialog lay out, so the row has a real position and size.
        settle();
        View row = rowWith(location, name);
        long t = SystemClock.uptimeMillis();
        // getX and getY are relative to the row's parent, so a touch dispatched to the parent at
        // the row's centre lands on the row; the down and up events are 50 ms apart, like a short
        // tap.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void surveyExistingStationFromMyEditedAndSubmittedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13800006001");
        syncStations();
        BaseActivity location = surveyHere();
        tapNear(location, "天安门东充电站");
        BaseActivity choose = screenFor(location, ChooseStationOrDeviceInfoFragment.class);
        // 充电站信息 → 保存 keeps 请选择 open for 停车/设备信息
        click(choose, R.id.station_info_view);
        // The station form is the screen the choose screen started for a result.
        Intent formIntent = startedForResult(choose, StationInfoWriteFragment.class);
        BaseActivity form = Robolectric.buildActivity(BaseActivity.class, formIntent).setup().get();
        ((ViewGroup) form.findViewById(R.id.properties)).getChildAt(0).findViewById(R.id.property_layout).performClick();
        ViewGroup photos = (ViewGroup) form.findViewById(R.id.list_collect_plug_photo);
        photos.getChildAt(0).findViewById(R.id.collect_plug_photo).performClick();
        Intent picker = startedForResult(form, MediaPickerFragment.class);
        ArrayList<Resource> picked = new ArrayList<>();
        picked.add(new Resource(photo(form)));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result", picked));
        // 保存 sets the form's result, which is then fed back to the choose screen by hand.
        clickText(form.getWindow().getDecorView(), "保存");
        shadowOf(choose).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idle();
        // Saving the station info must leave the choose screen open, so the parking and device
        // step is still reachable.
        assertFalse(choose.isFinishing());
        click(choose, R.id.plug_info_view);
        Intent parkIntent = startedForResult(choose, PlugParkDeviceInfoFragment.class);
        BaseActivity park = Robolectric.buildActivity(BaseActivity.class, parkIntent).setup().get();
        ((EditText) park.findViewById(R.id.district)).setText("地下停车场");
        ((EditText) park.findViewById(R.id.simpleDeviceEdit)).setText("星途 DC60 直流快充 4台");
        click(park, R.id.goto_setting_button);
        shadowOf(choose).receiveResult(parkIntent, shadowOf(park).getResultCode(), shadowOf(park).getResultIntent());
        idle();
        clickText(choose.getWindow().getDecorView(), "提交");
        // The submit is asynchronous, so the test waits for the success text before starting the
        // second survey.
        waitText(choose, "充电站采集提交成功");
        // the submitted survey is not offered again as a draft (服务 → 分享充电站 → 采集)
        BaseActivity select = open(PlugCollectShareSelectFragment.class, null);
        click(select, R.id.plug_collect);
        location = nextScreen(select);
        waitText(location, "北京市东城区东长安街天安门");
        click(location, R.id.submit);
        tapNear(location, "天安门东充电站");
        // After a successful submit the same station must not offer to load leftover survey data.
        assertFalse(screen(location).contains("有未完成的充电站采集数据是否载入上一次数据?"));
    }

    @Test
    public void searchDeviceByCompany() {
        login("13800000039");
        // An empty bundle is passed as the search screen's arguments.
        BaseActivity search = open(PlugCollectDeviceTypeSearchFragment.class, new Bundle());
        ((EditText) search.findViewById(R.id.edit_query)).setText("绿能科技");
        clickText(search.getWindow().getDecorView(), "搜索");
        waitText(search, "绿能 DC120");
        // Results are filtered by company, so another maker's model must be absent.
        assertFalse(screen(search).contains("星途 DC60"));
    }

    @Test
    public void industrySocketPowerWaitsForItsCurrent() {
        login("13800006003");
        BaseActivity search = open(PlugCollectDeviceTypeSearchFragment.class, new Bundle());
        click(search, R.id.addNewDevice);
        BaseActivity add = screenFor(search, AddDeviceFragment.class);
        click(add, R.id.radioButton_10a);
        click(add, R.id.deviceTypeLayout3);
        // Chooses the current, then the industrial socket type, then 380 V, in this order.
        click(add, R.id.injusty_radioButton_380v);
        // After this order of choices the supported-power field must still be empty.
        assertEquals("", ((EditText) add.findViewById(R.id.injusty_edit_supportedPower)).getText().toString());
    }

    /** The screen of this fragment started for a result from here, built and resumed. */
    private static BaseActivity screenFor(BaseActivity from, Class<?> fragment) {
        // Builds the screen from the intent the source started for this fragment.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class, startedForResult(from, fragment)).setup().get();
        // idle runs posted work, so the new screen has drawn its first content before it is
        // returned.
        idle();
        return screen;
    }

    @Test
    public void stationsIManage() {
        String uid = login("13800000036");
        // Submits an application for this uid through the API, so the manage page has one entry.
        ApiFactory.createZzApi().submitApply("", "31.2304", "121.4737", "上海市", "上海市", "黄浦区", "人民大道200号", "",
                "4", "", uid, "张先生", "", "zhang@example.com", "13800000036").toBlocking().first();
        BaseActivity zz = fromMyTab(R.id.charger_owner_manager);
        waitText(zz, "人民大道200号充电站");
        // The entry shows the applied state and the waiting-for-contract state, in this order.
        assertTrue(screen(zz).contains("已申请桩主\n等待签合同"));
    }

    /** Shares a charging point through the app's API, with the fields ShareSecondFragment sends. */
    private static void publishShare() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Map<String, String> fields = new HashMap<>();
        // Key and value alternate in this array, so its length must stay even.
        String[] kv = {"lat", "39.9087", "lng", "116.3975", "province", "北京市", "city", "北京市", "district", "东城区",
                "address", "东长安街1号", "phone", "13800000035", "chargeSpeed", "2", "status", "-1"};
        // Each pair becomes both a multipart form part and a map entry, so the body and the map
        // carry the same fields.
        for (int i = 0; i < kv.length; i += 2) {
            body.addFormDataPart(kv[i], kv[i + 1]);
            fields.put(kv[i], kv[i + 1]);
        }
        // The built body is wrapped, and the same fields are also handed over as a map through
        // setParams.
        SortedParamsBody signed = new SortedParamsBody(body.build());
        signed.setParams(fields);
        // Blocks until the share is published, so the caller can look it up on the backend at
        // once.
        ApiFactory.createMyApi().publishPlug(signed).toBlocking().first();
    }

    /** A photo file as the picker hands it over. */
    static String photo(Context c) {
        // The same file name is reused, so each call overwrites the previous photo.
        File f = new File(c.getCacheDir(), "station.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A small 40 by 30 ARGB bitmap is enough for a valid PNG file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure becomes an AssertionError, so the test fails at this point rather
            // than later.
            throw new AssertionError(e);
        }
        // Returns the path, which is what a picker Resource is built from.
        return f.getPath();
    }
}

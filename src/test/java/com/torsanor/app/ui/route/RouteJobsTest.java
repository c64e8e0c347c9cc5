/*
 * Robolectric jobs for the trip planner. A trip link opens it; places are picked through a select
 * screen and then a search screen; the plan results, manual planning with charging stops, the trip
 * image, the saved trips and the search history are checked on screen and against the route API.
 * Screens are chained by hand: the next started intent is built into a BaseActivity, and a
 * finished screen's result is passed back by calling onActivityResult through reflection. Every
 * wait goes through await, which moves the main looper's clock 100 ms per poll, so delayed posts
 * and map animations get to run.
 */
package com.torsanor.app.ui.route;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.App;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.PathPlan;
import com.torsanor.app.bean.RouteSearchHistory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.dao.DaoSession;
import com.torsanor.app.dao.Word;
import com.torsanor.app.download.DownloadQueue;
import com.torsanor.app.download.DownloadThread;
import com.torsanor.app.ui.charging.GeoPoint;
import com.torsanor.app.ui.charging.map.MapView;
import com.torsanor.app.ui.my.login.RegisteFragment;
import com.torsanor.app.utils.DeepLinkNavigator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the trip planner: an automatic plan, comparing and saving its options, a manual
 * plan with charging stops, the trip image and the saved trips. Places come from the AMap search
 * stand-in, drives from the AMap navi stand-in (straight lines), plans from the stub backend.
 */
public class RouteJobsTest extends JobTest {

    /**
     * Every login here uses this number; the trip image's user label ends in its last four digits.
     */
    private static final String PHONE = "13800001313";

    @Before
    public void setUp() {
        // Fine location is granted before each test, so the planner can locate the user without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Logged in through the app's account API, with a Tesla Model 3 (450 km) on the account. */
    private void login() {
        login(PHONE);
        // Vehicle 101 is added to the account; the planner then shows its range of 450 in the
        // distance field.
        ApiFactory.createMyApi().addMyVehicle("101").toBlocking().first();
    }

    /** The planner as a trip link opens it, once the account's car is shown. */
    private BaseActivity planner() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // DeepLinkNavigator starts the planner from a bare host activity, as a tapped trip link
        // would.
        DeepLinkNavigator.handleUri(host, "torsanor://trip", null);
        BaseActivity planner = next(host, BaseActivity.class);
        // Waiting for the car name makes sure the account's vehicle has loaded before a test reads
        // the range.
        await("car", () -> screen(planner).contains("特斯拉 Model 3"));
        return planner;
    }

    /** Picks the end and the start as a user does (field, typed search, first hit), sets the range left, plans. */
    private void plan(BaseActivity planner, String from, String to, int rangeLeftKm) {
        // The end is picked before the start.
        pick(planner, R.id.navi_end_edit, to);
        pick(planner, R.id.navi_start_edit, from);
        ((SeekBar) planner.findViewById(R.id.seekBar)).setProgress(rangeLeftKm - 60);
        click(planner.findViewById(R.id.submit));
    }

    private void pick(BaseActivity planner, int field, String word) {
        click(planner.findViewById(field));
        // The request code is read before next() takes the started intent, because result() needs
        // it to route the select screen's result back.
        int selectCode = shadowOf(planner).peekNextStartedActivityForResult().requestCode;
        BaseActivity select = next(planner, BaseActivity.class);
        EditText query = (EditText) select.findViewById(R.id.edit_query);
        query.setText(word);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen is started asynchronously after the query, so the wait is on a started
        // intent.
        await("search screen", () -> shadowOf(select).peekNextStartedActivity() != null);
        int searchCode = shadowOf(select).peekNextStartedActivityForResult().requestCode;
        BaseActivity search = next(select, BaseActivity.class);
        RecyclerView places = (RecyclerView) search.findViewById(R.id.list);
        await("places", () -> places.getChildCount() > 0);
        // Taps the first hit in the place list.
        click(places.getChildAt(0));
        // Results go back innermost first: search to select, then select to planner.
        result(select, searchCode, search);
        result(planner, selectCode, select);
    }

    /** The options for 天安门 → 首都机场 with 60 km left at departure. */
    private BaseActivity results() {
        login();
        BaseActivity planner = planner();
        plan(planner, "天安门", "首都机场", 60);
        // Planning is asynchronous; the result screen exists only once the planner has started it.
        await("plans", () -> shadowOf(planner).peekNextStartedActivity() != null);
        BaseActivity result = next(planner, BaseActivity.class);
        // The steps are drawn after the plans, so both labels are waited on.
        await("routes drawn", () -> screen(result).contains("保存路线") && screen(result).contains("终点 | 全程"));
        return result;
    }

    private List<PathPlan> savedPlans() {
        // Reads the first page, 10 entries, of the saved plans from the backend.
        return ApiFactory.createRouteApi().getPlanList(1, 10).toBlocking().first().getData();
    }

    @Test
    public void automaticTripPlan() {
        login();
        BaseActivity planner = planner();
        // The range field shows the account car's range before any change.
        assertEquals("450", ((TextView) planner.findViewById(R.id.distance)).getText().toString());
        plan(planner, "天安门", "首都机场", 60);
        await("plans", () -> shadowOf(planner).peekNextStartedActivity() != null);
        BaseActivity result = next(planner, BaseActivity.class);
        await("routes drawn", () -> screen(result).contains("保存路线") && screen(result).contains("终点 | 全程")); // the steps come after the plans

        String shown = screen(result);
        // Both options appear with distance, time and description, in order: the first needs no
        // charging, the second passes one station.
        assertTrue(shown, shown.contains("24.84公里\n37分\n最少充电，无需充电\n24.95公里\n37分\n电量充裕，途经1个充电站\n"));
        assertTrue(shown, shown.contains("天安门\n24.84km\n北京市北京首都国际机场\n终点 | 全程24.84公里\n"));
        // The history sorted by time puts this search first; the end is stored under its geocoded
        // name, not the typed word.
        List<RouteSearchHistory> history = DaoHelper.Instance(App.getInstance()).getDaoSession().getRouteSearchHistoryDao().loadAllSortByTime();
        assertEquals("天安门 → 北京首都国际机场", history.get(0).getStart_address() + " → " + history.get(0).getEnd_address());
    }

    /** Planner: the five newest searches show; 更多搜索历史 unfolds the older ones. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void tripHistoryUnfolds() {
        // The tall screen qualifier gives enough room for every history row to be laid out and
        // seen in the screen text.
        login();
        for (long i = 1; i <= 7; i++) {
            // Seven searches with times 1 to 7, so number 7 is the newest.
            DaoHelper.Instance(App.getInstance()).getDaoSession().getRouteSearchHistoryDao().insert(new RouteSearchHistory(null,
                    39.9, 116.4, "起点" + i, "北京市", "010", 31.2, 121.5, "终点" + i, "上海市", "021", i));
        }
        BaseActivity planner = planner();
        await("history", () -> screen(planner).contains("起点7 占位  终点7"));
        // Only the five newest (7 down to 3) are shown, so search 1 stays hidden until the list is
        // unfolded.
        assertFalse(screen(planner).contains("起点1 占位  终点1"));
        click(planner, "更多搜索历史");
        await("older searches", () -> screen(planner).contains("起点1 占位  终点1"));
    }

    @Test
    public void compareAndSaveRoutes() {
        BaseActivity result = results();
        // Selecting the second option redraws the legs with its charging stop.
        click(result.findViewById(R.id.option2_layout));
        await("option 2", () -> result.findViewById(R.id.option2_hint).isSelected());
        String shown = screen(result);
        assertTrue(shown, shown.contains("天安门\n307m\n天安门东充电站\n24.65km\n"));

        click(result.findViewById(R.id.save));
        await("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once saved, the save button is relabelled for sharing.
        assertEquals("分享路线", ((TextView) result.findViewById(R.id.save)).getText().toString());
        List<PathPlan> saved = savedPlans();
        assertEquals(1, saved.size());
        assertEquals("电量充裕，途经1个充电站", saved.get(0).getPlanDescription());
        // The saved plan keeps the option's description and its via station, id 1001.
        assertEquals("1001", saved.get(0).getViaSpots().get(0).getId());
    }

    /**
     * NATIVE graphics mode makes Robolectric really draw bitmaps, so the saved image file has
     * content.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareTripImage() {
        BaseActivity result = results();
        // The first click saves the trip; the second, after the relabel, opens the share screen.
        click(result.findViewById(R.id.save));
        await("saved", () -> "分享路线".contentEquals(((TextView) result.findViewById(R.id.save)).getText()));
        click(result.findViewById(R.id.save));
        BaseActivity share = next(result, BaseActivity.class);
        await("legs drawn", () -> screen(share).contains("终点 | 全程24.84公里"));
        // The image starts with the user label, then start and end.
        assertTrue(screen(share).startsWith("用户1313\n天安门\n北京首都国际机场\n"));

        click(share, "完成");
        click(share, "保存");
        // Saving the image starts a chooser; the test waits for it, then checks the toast.
        await("image", () -> shadowOf(share).peekNextStartedActivity() != null);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream must point at a non-empty jpg file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        assertTrue(new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void manualPlanWithChargingStops() {
        // Runs the app's download thread until at least five stations are in the local database,
        // then asks it to stop, so the map can show stations along the way.
        DownloadThread download = new DownloadThread(new DownloadQueue());
        download.start();
        await("stations in plugs.db", () -> DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().count() >= 5);
        download.requestStop();
        login();
        BaseActivity planner = planner();
        click(planner.findViewById(R.id.distance_layout));
        ((EditText) find(planner.getWindow().getDecorView(), "", EditText.class)).setText("1500");
        click(planner, "确定");
        plan(planner, "天安门", "人民广场", 60);
        // With 60 km left and this range the automatic plan fails, which offers manual planning.
        await("no plan", () -> screen(planner).contains("因满足出行条件的充电站不足，线路规划失败，您可以"));

        click(planner, "手动规划");
        BaseActivity manual = next(planner, BaseActivity.class);
        // Both drive strategies show the same time and distance.
        await("two drives", () -> screen(manual).contains("高速优先\n26小时41分\n1,067.96公里\n不走高速\n26小时41分\n1,067.96公里\n"));
        click(manual.findViewById(R.id.submit));
        BaseActivity stops = next(manual, BaseActivity.class);
        MapView map = (MapView) stops.findViewById(R.id.map_view);
        // Waits for a cluster marker, which holds a GeoPoint rather than a station.
        await("stations along the way", () -> marker(map, GeoPoint.class, null) != null);
        assertTrue(screen(stops).contains("第 1 次停留\n"));
        click(stops, "筛选");
        assertTrue(screen(stops).contains("速率\n快\n慢\n特\n"));
        // Confirms the filter without changing it.
        click(stops.findViewById(R.id.confirm));
        // Pans the cluster into the middle, so zooming in keeps it in view.
        drag(map, marker(map, GeoPoint.class, null));
        // A one-element array, so the lambda can count its polls; at 100 ms a poll, 10 polls make
        // one second.
        int[] ticks = {0};
        await("station marker", () -> {
            // zooms in a step a second until the station has a marker of its own
            if (++ticks[0] % 10 == 0) {
                click(stops.findViewById(R.id.map_zoom_in));
            }
            return marker(map, Spot.class, "天安门东充电站") != null;
        });
        // The station's own marker opens its card, from which it is chosen as the first stop.
        tapMarker(map, marker(map, Spot.class, "天安门东充电站"));
        click(stops, "选择该站点充电");
        // The stop is charged to full, the 1500 km range just entered.
        await("stop 1", () -> screen(stops).contains("P1\n北京市天安门东充电站\n在此充满为止  (1500公里)\n"));

        click(stops, "下一步");
        // After the stop the destination is reachable without charging again.
        await("reachable", () -> screen(stops).contains("您无需再次充电即可到达终点，本次行程规划成功"));
        click(stops, "查看路线");
        await("summary", () -> screen(stops).contains("终点 | 全程1068公里"));
        String shown = screen(stops);
        // The summary gives cities, the rounded distance, the time, one via point and the first
        // legs.
        assertTrue(shown, shown.contains("完成规划\n") && shown.contains("北京市\n上海市\n1068公里\n1天2小时42分\n  1个途径点\n天安门\n307m\n天安门东充电站\n"));
        click(stops, "保存路线");
        await("saved", () -> "分享路线".contentEquals(((TextView) stops.findViewById(R.id.save)).getText()));
        PathPlan saved = savedPlans().get(0);
        // A manual plan is saved as type 2 with its exact distance and the chosen station as its
        // first stop.
        assertEquals(2, saved.getType());
        assertEquals(1068124, saved.getDistance());
        assertEquals("天安门东充电站", saved.getPlanData().getSelectedPlugList().get(0).getSpot().getName());
    }

    @Test
    public void myTrips() {
        login();
        RouteApi api = ApiFactory.createRouteApi();
        // A plan is computed through the API, and its first option is saved directly, so the trips
        // list has one entry.
        PathPlan plan = api.planRoute("{\"name\":\"北京市\",\"address\":\"天安门\",\"latitude\":39.908722,\"longitude\":116.397499}",
                "{\"name\":\"北京市\",\"address\":\"北京首都国际机场\",\"latitude\":40.080111,\"longitude\":116.584556}", "{}")
                .toBlocking().first().getData().get(0);
        api.savePlanRecord(App.getGson().toJson(plan)).toBlocking().first();

        BaseActivity planner = planner();
        click(planner, "我的行程");
        BaseActivity trips = next(planner, BaseActivity.class);
        RecyclerView list = (RecyclerView) trips.findViewById(R.id.list);
        // The list's texts are awaited, because the trips load asynchronously.
        await("trips", () -> texts(list).contains("0站/23分"));
        assertTrue(texts(list).contains("北京\n北京\n北京\n0站/23分\n"));

        click(list.getChildAt(0).findViewById(R.id.root));
        // The request code is read before next() takes the intent, so the detail's result can be
        // routed back.
        int detailCode = shadowOf(trips).peekNextStartedActivityForResult().requestCode;
        BaseActivity detail = next(trips, BaseActivity.class);
        await("route drawn", () -> screen(detail).contains("超:0 | 快:0 | 慢:0"));
        assertTrue(screen(detail).contains("24.84公里\n37分\n超:0 | 快:0 | 慢:0\n"));

        click(detail, "删除");
        click(detail, "确定");
        // Deleting closes the detail; its result is handed to the list, which then reloads.
        await("deleted", detail::isFinishing);
        result(trips, detailCode, detail);
        await("empty list", () -> !texts(list).contains("站/"));
        // The backend no longer holds the trip.
        assertTrue(savedPlans().isEmpty());
    }

    @Test
    public void tripLinkAsksForLoginFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkNavigator.handleUri(host, "torsanor://trip", null);
        // Without a login the link starts the registration fragment instead, named by the
        // fragment_name extra.
        assertEquals(RegisteFragment.class.getName(), shadowOf(host).getNextStartedActivity().getStringExtra("fragment_name"));
    }

    @Test
    public void plannerChecksItsInput() {
        login();
        BaseActivity planner = planner();
        // Submitting with neither place chosen is refused with this toast.
        click(planner.findViewById(R.id.submit));
        assertEquals("请选择目的地和出发地", ShadowToast.getTextOfLatestToast());

        click(planner.findViewById(R.id.distance_layout));
        ((EditText) find(planner.getWindow().getDecorView(), "", EditText.class)).setText("50");
        click(planner, "确定");
        // The range is rejected with a warning, and the field keeps the account car's 450.
        assertTrue(screen(planner).contains("驾驶车辆最大里程公里数太少了，建议选择别的方式出行"));
        assertEquals("450", ((TextView) planner.findViewById(R.id.distance)).getText().toString());
        // No plan request reached the backend.
        assertEquals(0, backend.calls().stream().filter(c -> c.contains("planRoute")).count());
    }

    /** The route list's handle points down while the list is open and up once it is folded away. */
    @Test
    public void routeListHandleShowsItsState() {
        BaseActivity result = results();
        ImageView handle = (ImageView) result.findViewById(R.id.panel_handle);
        // Folding the route list turns the handle to point up; unfolding turns it back down.
        click(handle);
        assertEquals(R.drawable.ic_unfold_up, shadowOf(handle.getDrawable()).getCreatedFromResId());
        click(handle);
        assertEquals(R.drawable.ic_unfold_down, shadowOf(handle.getDrawable()).getCreatedFromResId());
    }

    /** A saved manual trip opens its detail with the strategy it was planned with (e.g. no highways). */
    @Test
    public void myManualTripKeepsItsStrategy() {
        // The strategy set when saving comes back as the int 3 in the plan data handed to the
        // detail screen.
        assertEquals(3, openedManualTrip().getPlanData().getStrategy());
    }

    /** The plan a saved manual trip hands on (to its detail, and from there to sharing) names its strategy, not its start city. */
    @Test
    public void myManualTripPlanNamesItsStrategy() {
        // The plan's own strategy field carries the same value, as the string "3".
        assertEquals("3", openedManualTrip().getStrategy());
    }

    /** Saves a manual trip planned with strategy 3, opens it from 我的行程 and returns the plan handed to its detail. */
    private PathPlan openedManualTrip() {
        login();
        RouteInfo route = new RouteInfo();
        route.setStartCity("北京市");
        route.setEndCity("北京市");
        route.setStartPoint(new LatLng(39.908722, 116.397499));
        route.setEndPoint(new LatLng(40.080111, 116.584556));
        // The date is in whole seconds.
        route.setDate(System.currentTimeMillis() / 1000);
        route.setStrategy(3);
        PathPlan plan = new PathPlan();
        plan.setType(2);
        plan.setPlanData(route);
        // The backend takes a JSON list of plans, so the single plan is wrapped in one.
        ApiFactory.createRouteApi().savePathPlans(App.getGson().toJson(Collections.singletonList(plan))).toBlocking().first();

        BaseActivity planner = planner();
        click(planner, "我的行程");
        BaseActivity trips = next(planner, BaseActivity.class);
        RecyclerView list = (RecyclerView) trips.findViewById(R.id.list);
        // Waits until the first row has its clickable root view, not just any child.
        await("trips", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.root) != null);
        click(list.getChildAt(0).findViewById(R.id.root));
        Parcel parcel = Parcel.obtain(); // a device hands the detail screen its plan through a Parcel
        // Writing the started intent to a Parcel and reading it back serialises the data extra, so
        // the test gets a copy as the detail screen would receive it, not the same object.
        shadowOf(trips).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds the parcel to its start before reading it back.
        parcel.setDataPosition(0);
        return (PathPlan) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("data");
    }

    /** Deleting a shown search (trips, then start places) leaves no 更多搜索历史 that would list shown rows again. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void deletedSearchLeavesNoMoreHistory() {
        login();
        DaoSession db = DaoHelper.Instance(App.getInstance()).getDaoSession();
        db.getRouteSearchHistoryDao().deleteAll(); // plugs.db outlives a test
        db.getStartWordDao().deleteAll();
        // Six searches: one more than the five shown, so 更多搜索历史 appears.
        for (long i = 1; i <= 6; i++) {
            db.getRouteSearchHistoryDao().insert(new RouteSearchHistory(null,
                    39.9, 116.4, "起点" + i, "北京市", "010", 31.2, 121.5, "终点" + i, "上海市", "021", i));
        }
        // Eleven start words with ids and times 1 to 11, so word 11 is the newest.
        for (long i = 1; i <= 11; i++) {
            db.getStartWordDao().insert(new Word(i, "出发地" + i, i, null));
        }
        BaseActivity planner = planner();
        await("history", () -> screen(planner).contains("更多搜索历史"));
        // Deleting a shown search leaves five, all of which fit, so the oldest appears and the
        // unfold link must go.
        click(row(planner, "起点6 占位  终点6").findViewById(R.id.delete));
        await("reloaded", () -> screen(planner).contains("起点1 占位  终点1"));
        assertFalse(screen(planner).contains("更多搜索历史"));

        click(planner.findViewById(R.id.navi_start_edit));
        BaseActivity select = next(planner, BaseActivity.class);
        await("words", () -> screen(select).contains("更多搜索历史"));
        // Deleting the newest start word leaves ten, and the unfold link must be gone once the
        // list reloads.
        click(row(select, "出发地11").findViewById(R.id.delete));
        // Waits for the oldest word, so the reloaded list is fully shown.
        await("reloaded", () -> find(select.getWindow().getDecorView(), "出发地1", TextView.class) != null);
        assertFalse(screen(select).contains("更多搜索历史"));
    }

    // ---- helpers ----

    /** Runs the main looper and its clock (posted delays, map animations) until the condition holds. */
    private static void await(String what, Callable<Boolean> condition) {
        waitUntil(what, () -> {
            // The clock moves before each check, so a check never runs before posted work has had
            // a chance to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    private static void result(Activity to, int requestCode, Activity from) {
        // onActivityResult is protected, so it is called by reflection with the finished screen's
        // result code and intent; idle then lets the receiving screen act on it.
        ReflectionHelpers.callInstanceMethod(Activity.class, to, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, shadowOf(from).getResultCode()), ClassParameter.from(Intent.class, shadowOf(from).getResultIntent()));
        idle();
    }

    private static void click(View view) {
        view.performClick();
        // idle runs the work the click posted before the caller continues.
        idle();
    }

    /** A tap on the text: it reaches the innermost view around it that takes clicks. */
    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text, TextView.class);
        // A missing text fails with the whole screen's text, to show what was there instead.
        if (view == null) {
            throw new AssertionError("no " + text + " in\n" + screen(activity));
        }
        // Climbs from the text view to the nearest ancestor with a click listener; if none has
        // one, the outermost view reached is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The list row showing exactly this text. */
    private static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text, TextView.class);
        // The text must lie inside a list row: the loop climbs until the parent is the
        // RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A marker holding an object of the type (a station: of that name). */
    private static Marker marker(MapView map, Class<?> type, String station) {
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        // The marker list can be null, for example before the map is ready; it is then treated as
        // empty.
        for (Marker m : markers == null ? java.util.Collections.<Marker>emptyList() : markers) {
            // When a name is given, the marker's object is cast to Spot, so a name must be passed
            // only with Spot as the type.
            if (type.isInstance(m.getObject()) && (station == null || station.equals(((Spot) m.getObject()).getName()))) {
                return m;
            }
        }
        return null;
    }

    /** Drags the map until the marker is in the middle of it. */
    private static void drag(MapView map, Marker marker) {
        // Converts the marker's map position to screen pixels.
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at the marker, a move halfway to the centre, a move at the centre, then up, 50 ms
        // apart: a marker at (100, 200) on a 360 by 640 map passes (140, 260) on its way to (180,
        // 320).
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (p.x + cx) / 2, (p.y + cy) / 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, cx, cy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, cx, cy, 0));
        // idle lets the map apply the pan before markers are read again.
        idle();
    }
}

/*
 * Covers station search from the charging tab: the history screen, keyword results in list and map
 * mode, places and stations around a chosen destination, and one station opened by deep link or by
 * an id missing from the local store. Searched words are kept in the local word table. setUp
 * empties that table, so every test starts with no history and words() reads only what that test
 * typed. Two tests hold the backend stub's lock to keep a first request unanswered while the
 * keyword or distance changes. They then check that only the later request's result is shown.
 */
package com.torsanor.app.ui.charging;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import com.amap.api.maps.model.CameraPosition;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.xxtea.Tea;
import com.torsanor.app.App;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.dao.Word;
import com.torsanor.app.ui.charging.map.MapView;
import com.torsanor.app.ui.charging.map.SpotInfoMapFragment;
import com.torsanor.app.ui.charging.search.SearchFragment2;
import com.torsanor.app.ui.charging.search.WordHistoryFragment;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.utils.DeepLinkNavigator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.torsanor.app.ui.charging.ChargingJobsTest.click;
import static com.torsanor.app.ui.charging.ChargingJobsTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the station search: history and favourites, keyword search, stations near a destination,
 * and one station opened by its id or link.
 */
public class ChargingSearchJobsTest extends JobTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        syncStations();
        DaoHelper.Instance(App.getInstance()).getDaoSession().getWordDao().deleteAll();
    }

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The search icon of the charging tab: the history screen. */
    static BaseActivity openHistory(MainActivity main) {
        click(main.findViewById(R.id.search));
        BaseActivity history = next(main, BaseActivity.class);
        // The history screen counts as shown once its cancel text is on screen.
        waitUntil("history", () -> texts(decor(history)).contains("取消"));
        return history;
    }

    /** Types a keyword and presses the keyboard's search key; returns the search screen. */
    static BaseActivity search(BaseActivity from, String keyword) {
        EditText query = (EditText) from.findViewById(R.id.edit_query);
        query.setText(keyword);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen is started asynchronously, so the test waits for it before taking it
        // off the started queue.
        waitUntil("search started", () -> shadowOf(from).peekNextStartedActivity() != null);
        BaseActivity found = next(from, BaseActivity.class);
        waitUntil("results", () -> texts(decor(found)).contains("找到符合关键词"));
        return found;
    }

    static List<String> words() {
        List<String> out = new ArrayList<>();
        // Reads straight from the word table, so the count does not depend on what any screen
        // shows.
        for (Word word : DaoHelper.Instance(App.getInstance()).getDaoSession().getWordDao().loadAllSortByTime()) {
            out.add(word.getText());
        }
        return out;
    }

    @Test
    public void searchHistoryAndFavourites() {
        login("13800001014");
        ApiFactory.createMyApi().verifySite(1, "1002").toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseActivity history = openHistory(main);
        assertTrue(texts(decor(history)).contains("暂无搜索历史"));
        waitUntil("favourites asked", () -> backend.calls().contains("GET /applet/api/collect/getFavoriteSpotList"));

        EditText query = (EditText) history.findViewById(R.id.edit_query);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty query is refused with the empty-keyword toast.
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        for (String word : new String[]{"西单", "王府井", "天安门"}) {
            search(history, word);
        }
        // Each of the three different words is stored once.
        assertEquals(3, words().size());

        history = openHistory(main);
        BaseActivity shown = history;
        // The words were searched as 西单, 王府井, 天安门, and the list shows 天安门 then 王府井, so the newest
        // word comes first.
        waitUntil("words listed", () -> texts(decor(shown)).contains("天安门\n王府井\n"));
        // The fourth row's search view leads to the full word history.
        click(((RecyclerView) history.findViewById(R.id.list)).getChildAt(3).findViewById(R.id.search));
        BaseActivity all = next(history, BaseActivity.class);
        assertTrue(fragmentOf(all) instanceof WordHistoryFragment);
        waitUntil("all words", () -> texts(decor(all)).contains("西单"));
        ArrayList<View> delete = new ArrayList<>();
        decor(all).findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        click(delete.get(0));
        // Deleting asks for confirmation; confirming clears every stored word and closes the
        // screen.
        click(decor(all).findViewById(R.id.positive));
        waitUntil("history cleared", () -> all.isFinishing() && words().isEmpty());
    }

    @Test
    public void keywordSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseActivity found = search(openHistory(main), "天安门");
        assertTrue(fragmentOf(found) instanceof SearchFragment2);
        String page = texts(decor(found));
        // Exactly one station matches the keyword, and the keyword is stored as history.
        assertTrue(page, page.contains("找到符合关键词\"天安门\"的充点电1个"));
        assertTrue(page, page.contains("天安门东充电站\n"));
        assertEquals("天安门", words().get(0));

        click(found.findViewById(R.id.menu));
        MapView map = (MapView) found.findViewById(R.id.map_view);
        click(found.findViewById(R.id.map_zoom_out));
        click(found.findViewById(R.id.map_zoom_out));
        waitUntil("keyword markers", () -> ChargingJobsTest.markerTitles(map).contains("天安门东充电站"));
        // In map mode the results show only the matching station's marker, not other stations in
        // view.
        assertFalse(ChargingJobsTest.markerTitles(map).contains("王府井商场充电站"));
    }

    @Test
    public void backClosesStationPanelThenLeavesSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseActivity found = search(openHistory(main), "天安门");
        click(found.findViewById(R.id.menu));
        MapView map = (MapView) found.findViewById(R.id.map_view);
        click(found.findViewById(R.id.map_zoom_out));
        click(found.findViewById(R.id.map_zoom_out));
        // A one-element array holds the marker because the lambda may only capture effectively
        // final variables.
        com.amap.api.maps.model.Marker[] marker = new com.amap.api.maps.model.Marker[1];
        waitUntil("keyword marker", () -> {
            for (com.amap.api.maps.model.Marker m : map.getMap().getMapScreenMarkers()) {
                if ("天安门东充电站".equals(m.getTitle())) marker[0] = m;
            }
            return marker[0] != null;
        });
        tapMarker(map, marker[0]);
        android.support.v4.app.Fragment panel = fragmentOf(found).getChildFragmentManager().findFragmentByTag("info_panel");
        waitUntil("station panel", () -> panel.getView() != null && texts(panel.getView()).contains("运营商: "));
        // The first back only hides the station panel and keeps the screen; the second back closes
        // it.
        found.onBackPressed();
        settle();
        assertTrue(panel.isHidden());
        assertFalse(found.isFinishing());
        found.onBackPressed();
        assertTrue(found.isFinishing());
    }

    @Test
    public void stationsNearDestination() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseActivity found = search(openHistory(main), "天安门");
        assertTrue(texts(decor(found)).contains("查看关键词“天安门”的目的地"));
        click(found.findViewById(R.id.search_layout));
        BaseActivity places = next(found, BaseActivity.class);
        RecyclerView list = (RecyclerView) places.findViewById(R.id.list);
        waitUntil("places", () -> list.getChildCount() > 0);
        assertTrue(texts(list).startsWith("天安门\n东长安街\n"));

        click(list.getChildAt(0));
        BaseActivity destination = next(places, BaseActivity.class);
        // Choosing the first place searches around it at 3 km and finds three stations.
        waitUntil("stations near", () -> texts(decor(destination)).contains("找到目的地3公里内的充点电3个"));
        String page = texts(decor(destination));
        assertTrue(page, page.contains("天安门附近") && page.contains("天安门东充电站"));

        SeekBar distance = (SeekBar) destination.findViewById(R.id.seekBar);
        // The listener is driven like a user drag: start, progress, stop. Calling setProgress
        // alone would skip the start and stop callbacks. Progress 2 gives 10 km and four stations.
        shadowOf(distance).getOnSeekBarChangeListener().onStartTrackingTouch(distance);
        distance.setProgress(2);
        shadowOf(distance).getOnSeekBarChangeListener().onStopTrackingTouch(distance);
        waitUntil("10 km", () -> texts(decor(destination)).contains("找到目的地10公里内的充点电4个"));
    }

    /** The keyword is edited while the first search still loads (the backend answers nothing until the block ends). */
    @Test
    public void keywordEditedWhileSearchLoads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseActivity history = openHistory(main);
        BaseActivity found;
        // Holding the backend's lock keeps back the answer for the first keyword while the keyword
        // is changed. Every wait inside the block must therefore need only local screen updates.
        synchronized (backend.server()) {
            EditText query = (EditText) history.findViewById(R.id.edit_query);
            query.setText("天安门");
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitUntil("search started", () -> shadowOf(history).peekNextStartedActivity() != null);
            found = next(history, BaseActivity.class);
            ((EditText) found.findViewById(R.id.edit_query)).setText("王府井");
            waitUntil("new keyword", () -> texts(decor(found)).contains("查看关键词“王府井”的目的地"));
        }
        waitUntil("results", () -> texts(decor(found)).contains("找到符合关键词"));
        String page = texts(decor(found));
        // After the lock is released only the edited keyword's station is listed, so the answer
        // for the first keyword must not overwrite it.
        assertTrue(page, page.contains("王府井商场充电站") && !page.contains("天安门东充电站"));
    }

    /** The distance is moved while the destination's first load still runs (the backend answers nothing until the block ends). */
    @Test
    public void distanceMovedWhileDestinationLoads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseActivity found = search(openHistory(main), "天安门");
        click(found.findViewById(R.id.search_layout));
        BaseActivity places = next(found, BaseActivity.class);
        RecyclerView list = (RecyclerView) places.findViewById(R.id.list);
        waitUntil("places", () -> list.getChildCount() > 0);
        BaseActivity destination;
        // The destination's first 3 km load is held back while the distance moves to 10 km; the 10
        // km result must be what stays on screen.
        synchronized (backend.server()) {
            click(list.getChildAt(0));
            destination = next(places, BaseActivity.class);
            SeekBar distance = (SeekBar) destination.findViewById(R.id.seekBar);
            shadowOf(distance).getOnSeekBarChangeListener().onStartTrackingTouch(distance);
            distance.setProgress(2);
            shadowOf(distance).getOnSeekBarChangeListener().onStopTrackingTouch(distance);
        }
        waitUntil("10 km", () -> texts(decor(destination)).contains("找到目的地10公里内的充点电4个"));
    }

    @Test
    public void openStationByLink() {
        // The link carries the station id encrypted with Tea's default key and Base64-encoded
        // without line breaks.
        String id = Base64.encodeToString(Tea.encryptByDefaultKey("1003".getBytes()), Base64.NO_WRAP);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Base64 output can contain +, / and =, so it is URI-encoded before going into the query.
        assertTrue(DeepLinkNavigator.handleUri(host, "cl://spot/?id=" + android.net.Uri.encode(id), null));
        BaseActivity spot = next(host, BaseActivity.class);
        assertTrue(fragmentOf(spot) instanceof SpotInfoMapFragment);
        MapView map = (MapView) spot.findViewById(R.id.map_view);
        // Posted delays run for a second before the panel is awaited, so the screen's delayed work
        // gets to run.
        later(1000);
        waitUntil("station panel", () -> fragmentOf(spot).getChildFragmentManager().findFragmentByTag("info_panel") != null);
        CameraPosition camera = map.getMap().getCameraPosition();
        // The camera centres on station 1003's longitude, to within 0.001 degrees.
        assertEquals(116.3743, camera.target.longitude, 0.001);
        assertTrue(texts(decor(spot)).contains("西单文化广场快充站"));
    }

    @Test
    public void openStationMissingLocally() {
        // Station 1004 is removed from the local store, so the screen has to fetch it from the
        // server; the wait ends once it is cached locally again.
        DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().deleteByKey("1004");
        android.os.Bundle args = new android.os.Bundle();
        args.putString("spotId", "1004");
        BaseActivity spot = open(SpotInfoMapFragment.class, args);
        waitUntil("fetched and cached", () -> DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().getSpotById("1004") != null);
        assertTrue(backend.calls().contains("POST /applet/api/site/getSiteSimpleInfoById"));

        // The same Bundle is reused with only spotId changed; an id the backend does not know ends
        // in the not-found toast.
        args.putString("spotId", "9999");
        open(SpotInfoMapFragment.class, args);
        waitUntil("unknown station", () -> "充电站不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}

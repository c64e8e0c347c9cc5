/*
 * Robolectric base for station-panel tests that reaches a station's panel the way a user would.
 * showMap prepares the local database, syncs the stations, builds MainActivity, dismisses the
 * first-run tip and zooms out. tapOnMap then finds the station's marker, taps it and keeps the
 * fragment tagged "info_panel" in panel, which openTab and page use to reach the pager's child
 * fragments. Every click and wait settles the main looper, so work the app posts with a delay runs
 * before the next step. main and panel are shared by a test's steps and reset only by being
 * assigned again.
 */
package com.torsanor.app.ui.charging.panel;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.torsanor.app.App;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.charging.map.MapView;
import com.torsanor.app.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the station jobs: the phone has a location, the stations are synced into plugs.db as the
 * MQTT station package does, and the panel opens as a user opens it, by tapping a station's marker
 * on the charging tab.
 */
abstract class StationJob extends JobTest {

    /**
     * Title of the station's map marker and first line of its panel; the tests look the station up
     * by this text.
     */
    static final String SITE = "天安门东充电站";

    /**
     * Set by showMap and finished by closeScreens after each test.
     */
    protected MainActivity main;
    /**
     * Set by tapOnMap; it is null if the tap did not add a fragment under that tag.
     */
    protected PanelFragment panel;

    @Before
    public void device() {
        // Gallery (the parking areas' cover flow) reports its selection after layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Granted before any activity is built, so the map can locate the phone without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void closeScreens() {
        // System properties are global to the JVM, so clearing this keeps it out of later tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        if (main != null) {
            main.finish();
        }
    }

    /** The charging tab with the synced stations; a tap on the station's marker shows its panel. */
    protected PanelFragment tapStation(String name) {
        showMap();
        tapOnMap(name);
        // The operator label appears only once the station's data is bound, so a view that exists
        // but is still empty does not count as ready.
        waitFor("panel of " + name, () -> panel.getView() != null && texts(panel.getView()).contains("运营商: "));
        return panel;
    }

    /** The charging tab's map with the stations synced into plugs.db, at a zoom that shows them one by one. */
    protected void showMap() {
        // Only the call's effect on DaoHelper matters; the session returned is not kept. It runs
        // before the sync and before the activity is built.
        DaoHelper.Instance(App.getInstance()).getDaoSession();
        syncStations();
        // setup() runs the activity through create, start, resume and visible, so the map and its
        // controls exist on return.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the one-time tip over the map (a dialog: no other dialog shows over it)
        click(decor(main), "我知道了");
        click(main.findViewById(R.id.map_zoom_out));
        click(main.findViewById(R.id.map_zoom_out));
    }

    /** Taps the station's marker on the map of the charging tab. */
    protected void tapOnMap(String name) {
        MapView map = (MapView) main.findViewById(R.id.map_view);
        // A one-element array, because the lambda can only capture effectively final locals. With
        // no break in the loop, the last marker with a matching title wins if titles repeat.
        Marker[] marker = new Marker[1];
        waitFor("marker of " + name, () -> {
            // Only markers currently on screen are searched, so the zoom set by showMap decides
            // whether the station can be found.
            for (Marker m : map.getMap().getMapScreenMarkers()) {
                if (name.equals(m.getTitle())) {
                    marker[0] = m;
                }
            }
            return marker[0] != null;
        });
        tapMarker(map, marker[0]);
        // The panel is read back by tag, not from the tap's result.
        panel = (PanelFragment) main.getSupportFragmentManager().findFragmentByTag("info_panel");
    }

    /** A tab of the panel (详情, 电桩, 点评): its page of the pager once its view exists. */
    protected <F extends Fragment> F openTab(int tab, Class<F> page) {
        // Needs panel set by tapStation or tapOnMap; otherwise getView() fails here.
        click(panel.getView().findViewById(tab));
        waitFor("page " + page.getSimpleName(), () -> page(page) != null && page(page).getView() != null);
        return page(page);
    }

    protected <F extends Fragment> F page(Class<F> type) {
        // Pages live in the child manager of the fragment tagged "tag_detail" inside the panel.
        // While that fragment is absent, the empty list makes page return null, which openTab
        // treats as not ready.
        Fragment pager = panel.getChildFragmentManager().findFragmentByTag("tag_detail");
        for (Fragment f : pager == null ? java.util.Collections.<Fragment>emptyList() : pager.getChildFragmentManager().getFragments()) {
            // The first fragment of the requested type wins.
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Scrolls a list so its last row is laid out. */
    protected static void scrollDown(RecyclerView list) {
        // getItemCount() - 1 is the last row's position; settle lets the scroll and the binding it
        // triggers finish.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Runs the main looper's clock a little forward (less than JobTest's settle): posted delays (map selection, ButterKnife's click debouncer). */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    protected static void waitFor(String what, Callable<Boolean> condition) {
        // Settling before each check lets posted work advance between checks, instead of testing
        // the same unchanged state again.
        waitUntil(what, () -> {
            settle();
            return condition.call();
        });
    }

    protected static void click(View view) {
        // performClick runs the listener at once; settling afterwards lets any work the listener
        // posted finish before the caller goes on.
        view.performClick();
        settle();
    }

    /** Clicks the shown text (or the clickable view around it) under root: a whole text if there is one, else a part. */
    protected static void click(View root, String text) {
        View v = withText(root, text, true);
        // A whole match is tried first, so click(root, "详情") hits the tab labelled exactly that
        // rather than whichever "价格详情" text comes first in the tree.
        v = v != null ? v : withText(root, text, false);
        if (v == null) {
            // The message lists every shown text, so a failing test shows what was on screen
            // instead.
            throw new AssertionError("no \"" + text + "\" in\n" + texts(root));
        }
        // The click goes to the nearest clickable ancestor. If none exists, the walk stops at the
        // top View and clicks it anyway.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    protected static View withText(View root, String text, boolean whole) {
        // isShown also requires every ancestor to be visible, so text inside hidden containers is
        // never matched.
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && (whole ? ((TextView) root).getText().toString().equals(text)
                : ((TextView) root).getText().toString().contains(text))) {
            return root;
        }
        // Depth-first in child order: the first match in layout order is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text, whole);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The activity's window (screen and dialogs) as a view. */
    protected static View decor(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }
}

/*
 * Base for community and message tests, which drive MainActivity's 社区 tab and its lists by the
 * text on screen. Before and after each test it empties the app's Otto bus by reflection, because
 * the bus outlives each test's screens. communityTab grants permissions, builds the activity,
 * dismisses the tip if present and waits for the feed. The tap and row helpers find visible text
 * depth-first and act on the nearest ancestor that handles clicks or is a list row. post looks up
 * the fake server's stored posts by their content.
 */
package com.torsanor.app.ui.community;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvezo.appbase.bus.BusProvider;
import com.squareup.otto.Bus;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.stub.Community;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Base of the community and message job tests: a user logged in as after the login screen, the main screen's tabs. */
public abstract class CommunityJob extends JobTest {

    /** Screens of other tests stay registered on the app's bus (a static): they must not get this test's events, nor ours theirs. */
    @Before
    @After
    public void quietBus() throws ReflectiveOperationException {
        // Clearing both of Otto's private maps drops every handler and producer, so after this no
        // subscriber from any screen receives events until it registers again.
        for (String map : new String[]{"handlersByType", "producersByType"}) {
            Field f = Bus.class.getDeclaredField(map);
            // These fields are private in Bus, so setAccessible is required before reading them.
            f.setAccessible(true);
            ((Map<?, ?>) f.get(BusProvider.getBus())).clear();
        }
    }

    /** The main screen on the 社区 tab, once its feed shows the given text. */
    protected MainActivity communityTab(String shown) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The tip is tapped only when it shows, so a run where it never appears does not fail.
        if (withText(main.getWindow().getDecorView(), "我知道了") != null) {
            tap(main, "我知道了");
        }
        // Taps the tab view directly; the wait that follows gives the feed time to load.
        main.findViewById(R.id.community).performClick();
        waitUntil("community shows " + shown, () -> screen(main).contains(shown));
        return main;
    }

    /** The visible view whose text contains this, under root. */
    protected static View withText(View root, String text) {
        // Only the view's own visibility is checked, not its ancestors', and matching is always by
        // substring, unlike StationJob's withText.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row (RecyclerView item) showing this text. */
    protected static View row(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in:\n" + screen(activity));
        }
        // Climbs to the RecyclerView's direct child, which is the row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the text, or the nearest ancestor that takes clicks (a list row, a dialog entry), once a load has shown it. */
    protected static void tap(Activity activity, String text) {
        View[] found = new View[1];
        try {
            // The assignment inside the condition keeps the last view found, so once the wait
            // succeeds the view is at hand.
            waitUntil(text, () -> (found[0] = withText(activity.getWindow().getDecorView(), text)) != null);
        } catch (AssertionError e) {
            // The wait's failure is replaced by one that lists the screen's texts.
            throw new AssertionError("no \"" + text + "\" in:\n" + screen(activity));
        }
        View v = found[0];
        // Climbs to the nearest view with a click listener rather than one flagged clickable. If
        // none has one, the top View is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    protected Community.Post post(String content) {
        // Returns the first post whose content contains the text, in the map's iteration order, or
        // null if no post matches.
        for (Community.Post p : backend.server().community.posts.values()) {
            if (p.content != null && p.content.contains(content)) {
                return p;
            }
        }
        return null;
    }
}

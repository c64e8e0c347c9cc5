/*
 * Provides the shared setup and helpers for end-to-end tests that drive the app's real screens
 * under Robolectric. A JUnit rule runs the stub backend, and freshStart resets static state before
 * each test. The helpers log users in, open screens, and read back what a screen shows. They wait
 * for background work by idling the main looper again and again against a wall-clock deadline. The
 * navigation helpers rely on the shadow's record of started intents: each screen is built from the
 * intent its predecessor started, so a test must consume those intents in the order they were
 * fired.
 */
package com.torsanor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.obvezo.PaperStore;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.download.DownloadQueue;
import com.torsanor.app.download.DownloadThread;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.charging.map.MapView;
import com.torsanor.app.ui.my.MyFragment;
import com.torsanor.stub.StubBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import io.paperdb.Paper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app (App from the manifest) under Robolectric, with the stub backend on
 * 127.0.0.1 answering its API calls and pushes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /**
     * As a JUnit rule, the backend's setup and teardown wrap every test of every subclass.
     */
    @Rule
    public final StubBackend backend = new StubBackend();

    /**
     * Static state that outlives a test: ButterKnife's click debouncer (a test that ended between a click
     * and the next frame left later clicks dead) and the app's store.
     */
    @Before
    public void freshStart() {
        enableClicks();
        // The tests' prices are the daytime tariffs (08:00-22:00), whenever they run.
        backend.setTimeOfDay(12, 0);
        // The app's store is a static book that outlives the test: each test starts as a fresh install.
        // Work of an earlier test still running (its screens are only finished: the parking page polls every 5 s)
        // can have read that test's token into this test's App through App.getToken before the book was emptied;
        // holding App.getToken's lock, no such read falls between emptying the book and forgetting the token.
        synchronized (App.class) {
            PaperStore.delete("token");
            Paper.book("mDroidDB").destroy();
            // Clearing App's token comes last, so a token that was read from the store before the
            // delete is dropped as well.
            App.clearToken();
        }
    }

    /**
     * ButterKnife drops a click that comes before the frame of the previous one has run (a static
     * flag that a posted runnable clears); once the looper has idled that frame has passed.
     */
    protected static void enableClicks() {
        try {
            // The field is static, so setBoolean takes null as its receiver. A renamed or missing
            // field fails the test with an AssertionError instead of silently leaving clicks
            // disabled.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a user in as the login screens do once the backend has answered; returns the user id. */
    protected String login(String phone) {
        // The backend issues the token, App receives it before getUserInfo is called, and
        // App.login then gets the same token with the user data. toBlocking().first() makes the
        // API call synchronous on the test thread.
        String token = backend.login(phone);
        App.setToken(token);
        App.login(token, ApiFactory.createMyApi().getUserInfo().toBlocking().first().getData());
        return backend.userId(phone);
    }

    /** Calls the app's API as another user (e.g. one who follows the test's user). */
    protected void as(String phone, Runnable call) {
        // The previous token is restored in finally, so a call that throws still leaves the test's
        // own user in place.
        String own = App.getToken();
        App.setToken(backend.login(phone));
        try {
            call.run();
        } finally {
            App.setToken(own);
        }
    }

    /** Opens a fragment in BaseActivity the way ActivityLauncher does from a screen of the app. */
    protected static BaseActivity open(Class<? extends Fragment> fragment, Bundle args) {
        // A bare Activity acts as the launcher's caller; its shadow records the intent
        // ActivityLauncher starts, and next picks it up.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startActivity(host, fragment, args);
        return next(host, BaseActivity.class);
    }

    /** Opens the 我的 tab and taps one of its entries; returns the screen it opened. */
    protected static BaseActivity fromMyTab(int entry) {
        // The tab is hosted in BaseActivity like any launched fragment; entry is the id of a view
        // inside it.
        BaseActivity my = open(MyFragment.class, null);
        my.findViewById(entry).performClick();
        return next(my, BaseActivity.class);
    }

    /** Builds and resumes the activity that {@code from} started last, waiting for it while background work (HTTP) goes on. */
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        // The deadline is ten seconds of real time, not looper time, because the awaited intent
        // may depend on HTTP work on other threads.
        long end = System.currentTimeMillis() + 10_000;
        Intent intent = shadowOf(from).getNextStartedActivity();
        // && binds tighter than ||, so the loop runs while nothing has been started and time is
        // left, or while the intent has no component. Intents without a component, such as
        // permission requests, are skipped at once without waiting.
        while (intent == null && System.currentTimeMillis() < end || intent != null && intent.getComponent() == null) {
            if (intent == null) {
                // Parks for 20 ms before idling, so background threads have time to post their
                // results to the main looper.
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000);
                idle();
            }
            intent = shadowOf(from).getNextStartedActivity(); // skips permission requests
        }
        // Fails on a timeout as well as on a different activity; after a timeout the message shows
        // null.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail(from.getClass().getSimpleName() + " started " + intent + ", not " + type.getSimpleName());
        }
        // setup drives the activity through its lifecycle until it is resumed and visible; the
        // idle afterwards runs work posted during those steps.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static Fragment fragmentOf(BaseActivity activity) {
        // Takes the first fragment the manager holds; an activity with no fragment fails with an
        // exception here.
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    protected static void idle() {
        // Runs every task due now on the main looper without advancing its clock, so tasks posted
        // with a delay stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a second of app time: animations (page swipes, dialogs opening and closing) finish. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper while background work (HTTP, database) goes on, until the condition holds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            // Each round idles before checking, so results that background threads posted are
            // delivered first. Rounds are 20 ms apart, and the loop gives up after ten seconds of
            // real time.
            while (System.currentTimeMillis() < end) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions from the condition, and an interrupted sleep, become an AssertionError
            // labelled with what.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** The station package download of the MQTT sync, run by the app's own queue and thread. */
    protected static void syncStations() {
        // Runs the app's download thread directly rather than through the push service, and stops
        // it once the pending-package list in the store reads as an empty JSON array.
        DownloadThread download = new DownloadThread(new DownloadQueue());
        download.start();
        // the queue stores what is left to fetch once a package is saved (plugs.db may hold an earlier test's stations)
        waitUntil("stations in plugs.db", () -> "[]".equals(PaperStore.readOrDefault(CacheKeys.spotsPackagesKey, "")));
        download.requestStop();
    }

    /** Taps the marker on the map as a finger does (just above its anchor point). */
    protected static void tapMarker(MapView map, Marker marker) {
        // Converts the marker's map position to screen pixels, then sends a down and an up 50 ms
        // apart at the same point, 5 px above it.
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        idle();
    }

    /** Hands the result the finished child set back to the parent that started it for a result. */
    protected static void returnResult(Activity parent, Activity child) {
        // fragment_name identifies the fragment a BaseActivity intent hosts; it matches the child
        // against the parent's recorded for-result starts.
        String name = child.getIntent().getStringExtra("fragment_name");
        ShadowActivity shadow = shadowOf(parent);
        ShadowActivity.IntentForResult started;
        // Consumes the parent's for-result starts in order and discards those that do not match;
        // request code -1 marks a plain start and is skipped.
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            if (started.requestCode != -1 && name.equals(started.intent.getStringExtra("fragment_name"))) {
                // The result code and data that the child's shadow recorded are delivered to the
                // parent's onActivityResult.
                shadow.callOnActivityResult(started.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                idle();
                return;
            }
        }
        throw new AssertionError(parent + " did not start " + name + " for a result");
    }

    /** The text of the last toast shown ("null" if none). */
    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The texts on the activity's screen and its dialogs, one per line. */
    protected static String screen(Activity activity) {
        // Reads from the window's decor view rather than from the content view.
        return texts(activity.getWindow().getDecorView());
    }

    /** The topmost visible view of the type showing exactly this text. */
    protected static View find(View view, String text, Class<? extends TextView> type) {
        // An invisible or gone view hides its whole subtree, so the search does not descend into
        // it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so styled text still matches
        // the plain string.
        if (type.isInstance(view) && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first because later children draw on top; the
            // first match in that order is the topmost one.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Null children and views that are not visible are skipped together with their subtrees.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields count as well, since they extend TextView; empty texts add no
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in child order, depth first, so the lines follow the view
            // hierarchy rather than positions on screen.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

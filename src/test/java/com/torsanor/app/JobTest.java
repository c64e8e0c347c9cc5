package com.torsanor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvezo.PaperStore;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.stub.StubBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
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

    @Rule
    public final StubBackend backend = new StubBackend();

    /**
     * Static state that outlives a test: ButterKnife's click debouncer (a test that ended between a click
     * and the next frame left later clicks dead) and the app's store.
     */
    @Before
    public void freshStart() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The app's store is a static book that outlives the test: each test starts as a fresh install.
        PaperStore.delete("token");
        Paper.book("mDroidDB").destroy();
    }

    /** Logs a user in as the login screens do once the backend has answered; returns the user id. */
    protected String login(String phone) {
        String token = backend.login(phone);
        App.setToken(token);
        App.login(token, ApiFactory.createMyApi().getUserInfo().toBlocking().first().getData());
        return backend.userId(phone);
    }

    /** Opens a fragment in BaseActivity the way ActivityLauncher does from a screen of the app. */
    protected static BaseActivity open(Class<? extends Fragment> fragment, Bundle args) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startActivity(host, fragment, args);
        return next(host, BaseActivity.class);
    }

    /** Builds and resumes the activity that {@code from} started last. */
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) { // permission requests
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail(from.getClass().getSimpleName() + " started " + intent + ", not " + type.getSimpleName());
        }
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static Fragment fragmentOf(BaseActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background work (HTTP, database) goes on, until the condition holds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** The texts a user sees under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

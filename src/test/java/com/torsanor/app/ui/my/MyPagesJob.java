package com.torsanor.app.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.JobTest;
import com.torsanor.stub.Data;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of the 我的 pages: a user logged in as after the login screen, the 我的 tab, and finding what a
 * user sees and taps. A phone-sized screen, so lists show their rows.
 */
@Config(qualifiers = "w360dp-h800dp")
public abstract class MyPagesJob extends JobTest {

    /** The ids of this many stations on the backend: the seeded ones, and copies of the first under new ids to make up the count. */
    protected List<String> stations(int count) {
        synchronized (backend.server()) {
            Map<String, Data.Station> byId = ReflectionHelpers.getField(backend.server().stations, "byId");
            List<String> ids = new ArrayList<>(byId.keySet());
            Data.Station first = byId.get(ids.get(0));
            while (ids.size() < count) {
                Data.Station copy = new Gson().fromJson(new Gson().toJson(first), Data.Station.class);
                copy.id = String.valueOf(2000 + ids.size());
                copy.name = "收藏站" + ids.size();
                byId.put(copy.id, copy);
                ids.add(copy.id);
            }
            return ids;
        }
    }

    /** Taps the shown view whose text is exactly this. */
    protected static void clickText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(root));
        }
        v.performClick();
        idle();
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the screen shows this text. */
    protected static void waitText(Activity activity, String text) {
        try {
            waitUntil("\"" + text + "\"", () -> screen(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on:\n" + screen(activity));
        }
    }

    /** The next screen (BaseActivity) started from here, passing over other activities started before it. */
    protected static BaseActivity nextScreen(Activity from) {
        Intent[] found = new Intent[1];
        waitUntil("a screen started", () -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && BaseActivity.class.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        Intent intent = found[0];
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity (or screen of this fragment) started for a result (other starts before it are passed over). */
    protected static Intent startedForResult(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName() + " started", () -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                boolean screen = Fragment.class.isAssignableFrom(type);
                String name = screen ? next.intent.getStringExtra("fragment_name") : next.intent.getComponent() == null ? null
                        : next.intent.getComponent().getClassName();
                if (type.getName().equals(name)) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row (item view of a list) that shows this text. */
    protected static View rowWith(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no row with \"" + text + "\" in:\n" + screen(activity));
        }
        return v;
    }

    protected static void click(BaseActivity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle();
    }
}

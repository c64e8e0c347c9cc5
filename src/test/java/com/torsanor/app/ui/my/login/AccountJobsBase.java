/*
 * Step helpers for the account and profile tests. They open the main screen on its 我的 tab, find
 * its fragment and toolbar, type into fields, and tap by id, by text or by list row. Each tap
 * idles the looper and then calls enableClicks before the next step. The static waitUntil here
 * hides JobTest's, so every wait in subclasses names the last toast on timeout.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.my.MyFragment;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the account and profile job tests: the 我的 tab, typing, clicking, results. */
public abstract class AccountJobsBase extends JobTest {

    /** As in JobTest; a timeout also tells the last toast. */
    protected static void waitUntil(String what, java.util.concurrent.Callable<Boolean> condition) {
        try {
            // Calls JobTest's version explicitly; an unqualified call would recurse into this one.
            JobTest.waitUntil(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + toast() + ")", e);
        }
    }

    /** Waits until the screen (page and dialogs) shows this text; frames pass meanwhile, so views shown late get laid out. */
    protected static void waitForText(Activity a, String text) {
        try {
            JobTest.waitUntil(text, () -> {
                // Each poll advances the looper 20 ms, so animations and late layouts progress
                // between checks.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                return screen(a).contains(text);
            });
        } catch (AssertionError e) {
            // Newlines become "|" so the screen text fits on one line of the message.
            throw new AssertionError(e.getMessage() + " on screen: " + screen(a).replace('\n', '|') + " (last toast: " + toast() + ")", e);
        }
    }

    /** The main screen with the 我的 tab shown. */
    protected static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Taps the bottom-bar 我的 button through the checked click below.
        click(main, R.id.my);
        return main;
    }

    protected static View myView(MainActivity main) {
        // Takes the first MyFragment among the screen's attached fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    /** The gear the 我的 tab adds at the end of its toolbar: opens 设置. */
    protected static BaseActivity openSettings(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                android.support.v7.widget.Toolbar bar = ((MyFragment) f).getToolbar();
                // The gear is the last child the 我的 tab adds to the toolbar.
                bar.getChildAt(bar.getChildCount() - 1).performClick();
                idle();
                return next(main);
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    protected static void clickMy(MainActivity main, int id) {
        myView(main).findViewById(id).performClick();
        idle();
        enableClicks();
    }

    protected static BaseActivity next(Activity from) {
        return next(from, BaseActivity.class);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // The message is the id's resource name, e.g. "login", so a missing view says which one.
        assertNotNull(a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
        enableClicks();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    /** Clicks the shown view (screen or dialog) whose text is exactly this. */
    protected static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text, TextView.class);
        assertNotNull("no \"" + text + "\" on screen: " + screen(a), v);
        v.performClick();
        idle();
        enableClicks();
    }

    /** Clicks row {@code position} of the list in the dialog on top. */
    protected static void clickRow(Activity a, int position) throws InterruptedException {
        Thread.sleep(510); // the brand/model lists drop a tap that comes within 500 ms (wall clock) of the last
        idle();
        // The last shown list in tree order is taken as the one in the dialog on top.
        RecyclerView list = lastList(a.getWindow().getDecorView());
        // getChildAt counts attached rows, so position means the visible row, not the adapter
        // index.
        View row = list.getChildAt(position);
        // The row itself if it has a listener, otherwise its first descendant that has one.
        View target = clickable(row);
        target.performClick();
        idle();
        enableClicks();
    }

    private static RecyclerView lastList(View v) {
        // Later matches replace earlier ones, so the deepest and latest shown RecyclerView in
        // traversal order wins.
        RecyclerView found = v instanceof RecyclerView && v.isShown() ? (RecyclerView) v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = lastList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    found = r;
                }
            }
        }
        return found;
    }

    private static View clickable(View v) {
        // Checks for a listener rather than isClickable, so views made clickable without a
        // listener are passed over.
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}

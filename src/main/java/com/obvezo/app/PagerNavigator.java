/*
 * Keeps an ordered list of tabs, each a tag with a fragment class, arguments and animations, and
 * at most one current tag. Every change builds one fragment transaction that hides or detaches all
 * other visible fragments and adds, shows or attaches the target, then commits and tells the
 * listener. Tabs must be added, and setDefaultTag called, before restoreState or any switch,
 * because findTab only knows added tabs and an unknown tag throws. Only the current tag is saved;
 * the fragments come back through the fragment manager.
 */
package com.obvezo.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of several fragments, each under a tag, in one container: the fragment of a tag is
 * created the first time it is shown. {@link #switchTo} afterwards only hides and shows it again;
 * {@link #show}/{@link #hideCurrent} detach it and attach it again, so its view is built anew each
 * time it is shown.
 */
public class PagerNavigator {

    public enum Direction {
        IN, OUT
    }

    private static final String STATE_CURRENT_TAG = "pager_navigator_current_tag";

    /**
     * fragment stays null until the tab is first shown, unless the fragment manager already held
     * it.
     */
    private static class Tab {
        final String tag;
        final Class<? extends Fragment> fragmentClass;
        final Bundle args;
        final int enterAnim;
        final int exitAnim;
        Fragment fragment;

        Tab(String tag, Class<? extends Fragment> fragmentClass, Bundle args, int enterAnim, int exitAnim) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
        }
    }

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * null means no tab is shown, as after hideCurrent.
     */
    private String currentTag;
    private String defaultTag;
    private TabHost.OnTabChangeListener onTabChangeListener;

    public PagerNavigator(Context context, FragmentManager fragmentManager, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void addTab(String tag, Class<? extends Fragment> fragmentClass, Bundle args) {
        // An animation of 0 means none.
        addAnimatedTab(tag, fragmentClass, 0, 0, args);
    }

    /**
     * The animations run when the tab is shown or hidden with {@link #show}/{@link #hideCurrent}.
     */
    public void addAnimatedTab(String tag, Class<? extends Fragment> fragmentClass, int enterAnim, int exitAnim, Bundle args) {
        Tab tab = new Tab(tag, fragmentClass, args, enterAnim, exitAnim);
        // After a restore the fragment manager already holds the fragment.
        tab.fragment = fragmentManager.findFragmentByTag(tag);
        tabs.add(tab);
    }

    public void setDefaultTag(String tag) {
        defaultTag = tag;
    }

    public void setOnTabChangeListener(TabHost.OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public Fragment getCurrentFragment() {
        Tab tab = findTab(currentTag);
        return tab != null ? tab.fragment : null;
    }

    /**
     * Marks the tag as shown without touching the fragments, for state the fragment manager has
     * already restored.
     */
    public void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public void switchTo(String tag) {
        changeTo(tag, null, false);
    }

    public void show(String tag, Direction direction) {
        changeTo(tag, direction, true);
    }

    public void hideCurrent(Direction direction) {
        Tab current = findTab(currentTag);
        if (current == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (direction != null) {
            // The current tab's own pair, so its exit animation runs as it is detached.
            ft.setCustomAnimations(current.enterAnim, current.exitAnim);
        }
        if (current.fragment != null) {
            ft.detach(current.fragment);
        }
        ft.commitAllowingStateLoss();
        // The listener receives null for "no tab".
        currentTag = null;
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(null);
        }
    }

    public void saveState(Bundle outState) {
        // Only the tag is stored; the host calls this from its own onSaveInstanceState.
        outState.putString(STATE_CURRENT_TAG, currentTag);
    }

    public void restoreState(Bundle savedState) {
        String tag = savedState.getString(STATE_CURRENT_TAG);
        if (tag == null) {
            // No saved tag falls back to the default; with neither, nothing is shown.
            tag = defaultTag;
        }
        if (tag != null) {
            // Shows the saved tab and hides the others, whatever the restored state was.
            currentTag = null;
            switchTo(tag);
        }
    }

    private void changeTo(String tag, Direction direction, boolean detach) {
        // Choosing the current tag again does nothing and calls no listener.
        if (tag != null && tag.equals(currentTag)) {
            return;
        }
        Tab next = findTab(tag);
        if (next == null) {
            throw new IllegalArgumentException("No tab known for tag: " + tag);
        }
        Tab current = findTab(currentTag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (direction != null) {
            // Enter animation from the target tab, exit animation from the one leaving; with no
            // current tab the exit is 0.
            ft.setCustomAnimations(next.enterAnim, current != null ? current.exitAnim : 0);
        }
        for (Tab tab : tabs) {
            // Every other fragment not hidden is put away, not only the current one, so state left
            // by the fragment manager is cleaned up as well.
            if (tab != next && tab.fragment != null && !tab.fragment.isHidden()) {
                if (detach) {
                    ft.detach(tab.fragment);
                } else {
                    ft.hide(tab.fragment);
                }
            }
        }
        if (next.fragment == null) {
            // First show: created with the tab's arguments and added under its tag, which is what
            // findFragmentByTag in addAnimatedTab finds after a restore.
            next.fragment = Fragment.instantiate(context, next.fragmentClass.getName(), next.args);
            ft.add(containerId, next.fragment, next.tag);
        } else if (detach) {
            // attach rebuilds the view that show or hideCurrent detached; show only unhides a
            // fragment whose view was kept.
            ft.attach(next.fragment);
        } else {
            ft.show(next.fragment);
        }
        // Allowing state loss lets this run after the host saved its state; such a commit is then
        // not part of the saved state.
        ft.commitAllowingStateLoss();
        currentTag = tag;
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tag);
        }
    }

    private Tab findTab(String tag) {
        // A null tag matches no tab.
        if (tag == null) {
            return null;
        }
        for (Tab tab : tabs) {
            if (tab.tag.equals(tag)) {
                return tab;
            }
        }
        return null;
    }
}

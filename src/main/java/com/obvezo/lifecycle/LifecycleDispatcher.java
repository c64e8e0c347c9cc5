package com.obvezo.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the lifecycle events of the base activities and fragments to the registered listeners.
 * Listeners that also implement {@link FragmentLifecycleListener} receive the fragment events.
 */
public class LifecycleDispatcher {

    private static final LifecycleDispatcher instance = new LifecycleDispatcher();

    private final CopyOnWriteArrayList<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static LifecycleDispatcher getInstance() {
        return instance;
    }

    public static void register(Application application, ActivityLifecycleListener listener) {
        instance.listeners.addIfAbsent(listener);
    }

    public static void unregister(ActivityLifecycleListener listener) {
        instance.listeners.remove(listener);
    }

    public interface FragmentLifecycleListener {
        void onFragmentAttached(Fragment fragment, Context context);

        void onFragmentCreated(Fragment fragment, Bundle savedInstanceState);

        void onFragmentCreateView(Fragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

        void onFragmentViewCreated(Fragment fragment, View view, Bundle savedInstanceState);

        void onFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState);

        void onFragmentStarted(Fragment fragment);

        void onFragmentResumed(Fragment fragment);

        void onFragmentPaused(Fragment fragment);

        void onFragmentSaveInstanceState(Fragment fragment, Bundle outState);

        void onFragmentStopped(Fragment fragment);

        void onFragmentViewDestroyed(Fragment fragment);

        void onFragmentDestroyed(Fragment fragment);

        void onFragmentDetached(Fragment fragment);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleListener l : listeners) l.onActivityCreated(activity, savedInstanceState);
    }

    public void onActivityStarted(Activity activity) {
        for (ActivityLifecycleListener l : listeners) l.onActivityStarted(activity);
    }

    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleListener l : listeners) l.onActivityResumed(activity);
    }

    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleListener l : listeners) l.onActivityPaused(activity);
    }

    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleListener l : listeners) l.onActivityStopped(activity);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityLifecycleListener l : listeners) l.onActivitySaveInstanceState(activity, outState);
    }

    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleListener l : listeners) l.onActivityDestroyed(activity);
    }

    public void onFragmentAttached(Fragment fragment, Context context) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentAttached(fragment, context);
    }

    public void onFragmentCreated(Fragment fragment, Bundle savedInstanceState) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentCreated(fragment, savedInstanceState);
    }

    public void onFragmentCreateView(Fragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentCreateView(fragment, inflater, container, savedInstanceState);
    }

    public void onFragmentViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentViewCreated(fragment, view, savedInstanceState);
    }

    public void onFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentActivityCreated(fragment, savedInstanceState);
    }

    public void onFragmentStarted(Fragment fragment) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentStarted(fragment);
    }

    public void onFragmentResumed(Fragment fragment) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentResumed(fragment);
    }

    public void onFragmentPaused(Fragment fragment) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentPaused(fragment);
    }

    public void onFragmentSaveInstanceState(Fragment fragment, Bundle outState) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentSaveInstanceState(fragment, outState);
    }

    public void onFragmentStopped(Fragment fragment) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentStopped(fragment);
    }

    public void onFragmentViewDestroyed(Fragment fragment) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentViewDestroyed(fragment);
    }

    public void onFragmentDestroyed(Fragment fragment) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentDestroyed(fragment);
    }

    public void onFragmentDetached(Fragment fragment) {
        for (ActivityLifecycleListener l : listeners)
            if (l instanceof FragmentLifecycleListener) ((FragmentLifecycleListener) l).onFragmentDetached(fragment);
    }
}

/*
 * Keeps one process-wide list of ActivityLifecycleListener and relays each activity event to every
 * listener in the order they were added. The base activities call the instance methods for their
 * lifecycle steps, while register adds listeners through the static entry point. All state is the
 * listener list on the single eagerly made instance.
 */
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
 * Hands the lifecycle events of the base activities to the registered listeners. The base
 * fragments report their events too, but no listener takes them, so those are dropped.
 */
public class LifecycleDispatcher {

    /**
     * Made when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final LifecycleDispatcher instance = new LifecycleDispatcher();

    /**
     * Each loop walks a snapshot of the list. A listener added while an event is being sent does
     * not cause a ConcurrentModificationException and first hears the next event.
     */
    private final CopyOnWriteArrayList<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static LifecycleDispatcher getInstance() {
        return instance;
    }

    public static void register(Application application, ActivityLifecycleListener listener) {
        // addIfAbsent compares by equals, so registering the same listener twice still has it
        // called once per event. No listener is ever removed.
        instance.listeners.addIfAbsent(listener);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each listener is called in turn on the caller's thread. An exception thrown by one
        // listener stops the loop, and the listeners after it miss the event.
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
        // This is the last event an activity reports; nothing here drops references to it, so the
        // listeners own any cleanup.
        for (ActivityLifecycleListener l : listeners) l.onActivityDestroyed(activity);
    }

    // BaseHandlerFragment reports its events below, but no listener takes them, so they are empty.

    public void onFragmentAttached(Fragment fragment, Context context) {
    }

    /**
     * Like the other fragment methods it has an empty body, so calling it has no effect.
     */
    public void onFragmentCreated(Fragment fragment, Bundle savedInstanceState) {
    }

    public void onFragmentCreateView(Fragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    public void onFragmentViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
    }

    public void onFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState) {
    }

    public void onFragmentStarted(Fragment fragment) {
    }

    public void onFragmentResumed(Fragment fragment) {
    }

    public void onFragmentPaused(Fragment fragment) {
    }

    public void onFragmentSaveInstanceState(Fragment fragment, Bundle outState) {
    }

    public void onFragmentStopped(Fragment fragment) {
    }

    public void onFragmentViewDestroyed(Fragment fragment) {
    }

    public void onFragmentDestroyed(Fragment fragment) {
    }

    public void onFragmentDetached(Fragment fragment) {
    }
}

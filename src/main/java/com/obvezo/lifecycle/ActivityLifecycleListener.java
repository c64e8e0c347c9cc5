/*
 * Declares the seven activity callbacks, one method per lifecycle step, each with the activity
 * and, where the step has one, its Bundle. LifecycleDispatcher calls them in registration order.
 */
package com.obvezo.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity lifecycle events, as dispatched by {@link LifecycleDispatcher}.
 */
public interface ActivityLifecycleListener {

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    /**
     * outState is the Bundle the activity is writing its state into.
     */
    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}

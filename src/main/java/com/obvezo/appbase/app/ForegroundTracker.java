/*
 * Lifecycle listener that keeps a list of created activities and publishes the newest one as
 * BaseApplication.currentActivity. It also turns pause and resume callbacks into a debounced
 * foreground flag. Each pause or resume cancels the previous pending notice; if the new state
 * differs from the stored flag, it posts a notice 300 ms later that writes
 * BaseApplication.foreground and calls the listener. Moving between activities gives a pause and
 * then a quick resume, and the resume cancels the pending background notice.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.os.Bundle;

import com.obvezo.lifecycle.ActivityLifecycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听Activity生命周期, 统计App是否在前台
 */
public class ForegroundTracker implements ActivityLifecycleListener {
    public interface ForegroundListener {
        void onForegroundChanged(boolean isForeground);
    }

    List<Activity> activities = new ArrayList<>();
    private ForegroundListener l;
    private Runnable notification;

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        updateCurrentActivity();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatchForeground(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatchForeground(true);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        updateCurrentActivity();
    }

    private void updateCurrentActivity() {
        Activity activity;
        try {
            // On an empty list get(-1) throws; the exception is caught and currentActivity becomes
            // null.
            activity = activities.get(activities.size() - 1);
        } catch (Exception e) {
            activity = null;
        }
        BaseApplication.getInstance().currentActivity = activity;
    }

    /**
     * 尽量减少调用次数
     */
    private void dispatchForeground(final boolean foreground) {

        if (notification != null) {
            BaseApplication.getInstance().handler.removeCallbacks(notification);
        }

        // Compares against the committed flag, not the pending notice.
        if (foreground == BaseApplication.getInstance().foreground) {
            return;
        }

        //延迟300毫秒回调
        BaseApplication.getInstance().handler.postDelayed(notification = new Runnable() {
            @Override
            public void run() {
                BaseApplication.getInstance().foreground = foreground;
                if (l != null) {
                    l.onForegroundChanged(foreground);
                }
            }
        }, 300);
    }

    public void setListener(ForegroundListener l) {
        this.l = l;
    }

}

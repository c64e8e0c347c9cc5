/*
 * Application base that stores itself in a static instance in onCreate, then sets up AppHolder,
 * analytics, ShareSDK and a main PausableHandler. A ForegroundTracker registered through
 * LifecycleDispatcher pauses that handler when the app leaves the foreground and resumes it on
 * return. The tracker also writes the foreground and currentActivity fields. Subclasses supply the
 * scanner launcher, app key, channel and the statistics switch that AnalyticsHelper checks.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.obvezo.AppHolder;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.lifecycle.LifecycleDispatcher;

import java.lang.ref.WeakReference;

/**
 * 通过getInstance()获取app实例
 */
public abstract class BaseApplication extends MultiDexApplication {

    protected static BaseApplication instance;
    protected PausableHandler handler;
    protected Gson gson;
    protected Activity currentActivity;
    protected boolean foreground = false;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static PausableHandler getHandler() {
        return instance.handler;
    }

    public abstract void openScanner(Fragment fragment);

    private void initSdks() {

        // Created before the tracker is registered, because the foreground listener and the
        // tracker's delayed notifications both post to this handler.
        handler = new MainHandler(this);

        AppHolder.init(this);
        AnalyticsHelper.init(getApplicationContext());
        ShareSDK.initSDK(getApplicationContext());

        ForegroundTracker tracker = new ForegroundTracker();
        tracker.setListener(new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean isForeground) {
                if (isForeground) {
                    handler.resume();
                } else {
                    handler.pause();
                }
            }
        });
        LifecycleDispatcher.register(this, tracker);
    }

    public static boolean isForeground() {
        return instance.foreground;
    }

    public abstract String getAppKey();

    public abstract String getChannel();

    public abstract boolean isStatisticsDisabled();

    private static class MainHandler extends PausableHandler {

        public MainHandler(BaseApplication app) {
            new WeakReference<BaseApplication>(app);
        }

        @Override
        protected void onMessage(Message msg) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance must be set before initSdks, because AnalyticsHelper.init and ForegroundTracker
        // read it through getInstance().
        instance = this;
        initSdks();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}

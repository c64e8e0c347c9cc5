/*
 * Forwards lifecycle, page and event hooks to two analytics agents, MobclickAgent and TCAgent,
 * passing the same arguments to both. Each method first checks
 * BaseApplication.getInstance().isStatisticsDisabled() and returns without reporting when it is
 * true, so one switch turns all reporting off. init has to run first; BaseApplication calls it
 * after setting its instance, which the disabled check reads. BaseActivity drives onResume/onPause
 * and BaseFragment drives onPageStart/onPageEnd.
 */
package com.obvezo.appbase.analytics;

import android.app.Activity;
import android.content.Context;

import com.obvezo.AppHolder;
import com.obvezo.appbase.app.BaseApplication;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟与TalkingData统计
 */
public class AnalyticsHelper {

    public static void init(Context context) {
        BaseApplication app = BaseApplication.getInstance();
        // Checked before any agent is set up, so with statistics disabled neither agent is ever
        // initialised.
        if (app.isStatisticsDisabled()) {
            return;
        }

        TCAgent.init(context.getApplicationContext());
        // TCAgent logging follows AppHolder's debuggable flag, so AppHolder.init must already have
        // run; initSdks calls it first.
        TCAgent.LOG_ON = AppHolder.getInstance().isDebuggable();

        // Turns off MobclickAgent's automatic activity tracking, so pages are counted only through
        // the explicit onPageStart/onPageEnd calls.
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void onResume(Activity context) {
        if (BaseApplication.getInstance().isStatisticsDisabled()) {
            return;
        }

        MobclickAgent.onResume(context);
        TCAgent.onResume(context);
    }

    public static void onPageStart(Context context, String pageName) {
        if (BaseApplication.getInstance().isStatisticsDisabled()) {
            return;
        }

        MobclickAgent.onPageStart(pageName);
        TCAgent.onPageStart(context, pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        if (BaseApplication.getInstance().isStatisticsDisabled()) {
            return;
        }

        MobclickAgent.onPageEnd(pageName);
        TCAgent.onPageEnd(context, pageName);
    }

    public static void onPause(Activity context) {
        if (BaseApplication.getInstance().isStatisticsDisabled()) {
            return;
        }

        MobclickAgent.onPause(context);
        TCAgent.onPause(context);
    }

    public static void onEvent(Context context, String eventId) {
        if (BaseApplication.getInstance().isStatisticsDisabled()) {
            return;
        }

        MobclickAgent.onEvent(context, eventId);
        TCAgent.onEvent(context, eventId);
    }
}

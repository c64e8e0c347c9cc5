// Stand-in for the TalkingData analytics SDK (vendor jar, not served): nothing is uploaded. Once
// init has run, what the app reports is kept in memory in the order it came, as the SDK queues it.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TCAgent {
    /**
     * This stub never reads it. In the TalkingData SDK it switches the SDK's log output on or off.
     */
    public static boolean LOG_ON = true;
    /** "resume:Activity", "pause:Activity", "start:page", "end:page", "event:id". */
    public static final List<String> RECORDS = new CopyOnWriteArrayList<>();
    private static boolean initialised;

    public static void init(Context context) {
        initialised = true;
    }

    private static void record(String kind, String name) {
        if (initialised) {
            RECORDS.add(kind + ":" + name);
        }
    }

    public static void onResume(Activity activity) {
        record("resume", activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("pause", activity.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String pageName) {
        record("start", pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("end", pageName);
    }

    public static void onEvent(Context context, String eventId) {
        record("event", eventId);
    }
}

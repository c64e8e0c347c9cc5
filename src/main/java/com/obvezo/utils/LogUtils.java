/*
 * Sends log lines to logcat under one fixed tag, dropping any whose priority is below a level
 * shared by the whole process. The static helpers all go through print, which applies the filter
 * and appends stack traces.
 */
package com.obvezo.utils;

import android.util.Log;

/**
 * Logcat output filtered by a minimum priority (a {@link Log} level). AppHolder sets the level to
 * 0 (everything) for debuggable builds and to {@link Log#ASSERT} (nothing) otherwise.
 */
public class LogUtils {
    private static final String TAG = "Torsanor";
    private static final LogUtils instance = new LogUtils();

    /**
     * Volatile so a setLevel on one thread is seen by logging on any other. It starts at VERBOSE.
     */
    private volatile int level = Log.VERBOSE;

    public static LogUtils getInstance() {
        return instance;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private static void print(int priority, String msg, Throwable tr) {
        // Android priorities run VERBOSE 2 to ASSERT 7, so with level WARN (5) a DEBUG (3) line is
        // dropped and an ERROR (6) line is kept.
        if (priority < instance.level) {
            return;
        }
        if (tr != null) {
            // The message comes first, then a newline and the stack trace; with a null message
            // only the trace is logged.
            msg = (msg == null ? "" : msg + '\n') + Log.getStackTraceString(tr);
        }
        // String.valueOf turns a null message into the text "null", since Log.println does not
        // accept null.
        Log.println(priority, TAG, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        print(Log.VERBOSE, msg, null);
    }

    public static void log(String msg) {
        print(Log.DEBUG, msg, null);
    }

    public static void info(String msg) {
        print(Log.INFO, msg, null);
    }

    public static void warn(String msg) {
        print(Log.WARN, msg, null);
    }

    /**
     * With arguments the message is a {@link String#format} pattern.
     */
    public static void error(String msg, Object... args) {
        // Without arguments the message is logged as it is, so a '%' in it is never read as a
        // format code.
        print(Log.ERROR, args.length == 0 ? msg : String.format(msg, args), null);
    }

    public static void error(String msg, Throwable tr) {
        print(Log.ERROR, msg, tr);
    }

    public static void logError(Throwable tr) {
        print(Log.ERROR, null, tr);
    }
}

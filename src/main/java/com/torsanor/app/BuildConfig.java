package com.torsanor.app;

/**
 * Stand-in for the BuildConfig the Android Gradle plugin generates (this build has none).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.torsanor.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    /**
     * 新用户领券入口开关
     */
    public static final boolean KKFLAG = true;

    /**
     * Base URL of every API call; the gateway hosts written in the API interfaces are sent here too.
     * The system property "torsanor.api.baseUrl" overrides it (tests point it at a local stub server).
     */
    public static final String API_BASE_URL = "https://gateway.example/";

    public static final class Flags {
        public static final boolean showRefundFailReasons = true;
    }
}

// Stand-in for ShareSDK: the stored authorization of one platform, which is never made here.
package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's PlatformDb. No authorization ever succeeds here (see Platform), so
 * nothing is stored: every entry is null and the token's lifetime 0.
 */
public class PlatformDb {
    PlatformDb() {
    }

    public String get(String key) {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    /** Seconds the token stays valid after it was issued; 0 without a token. */
    public long getExpiresIn() {
        return 0L;
    }

    public void removeAccount() {
    }
}

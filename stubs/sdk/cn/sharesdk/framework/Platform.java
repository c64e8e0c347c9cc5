// Stand-in for ShareSDK's Platform (SDK not served): every action ends in onError, as without the service.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for ShareSDK's Platform. Neither the platforms' servers nor their apps can be reached
 * from here, so every action ends in onError, as the SDK reports a failed network or a missing
 * client; isClientValid() asks the package manager whether the platform's app is installed.
 */
public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
        this.db = new PlatformDb();
    }

    public abstract String getName();

    /** Package name of the platform's own app. */
    protected abstract String getClientPackage();

    /** What the SDK reports when an action needs the client and it is missing. */
    protected Throwable clientMissing() {
        return new Throwable(getName() + " client is not installed");
    }

    protected boolean needsClient(int action) {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** No authorization is ever stored here, so there is none that is valid. */
    public boolean isAuthValid() {
        return false;
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    /**
     * onError is called at once on the caller's thread, before authorize, showUser or share
     * returns, and with no listener set nothing is reported; the SDK answers later, once its
     * request or the platform's app has replied.
     */
    private void fail(int action) {
        if (listener == null) {
            return;
        }
        if (needsClient(action) && !isClientValid()) {
            listener.onError(this, action, clientMissing());
        } else {
            listener.onError(this, action, new Throwable("cannot reach " + getName() + " service"));
        }
    }

    /** What to share; sharing always fails here, so the parameters are accepted and not kept. */
    public static class ShareParams {
        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }
    }
}

/*
 * Shows and hides an activity's system bars, with create picking the implementation by platform
 * version: the system-UI-flag helper on API 16 and up, and the window-flag helper below that.
 * Subclasses share the activity, its decor view and the flags bits, and they report visibility
 * changes through listener. toggle picks hide or show from the state each subclass tracks in
 * isBarsVisible.
 */
package com.obvezo.view.immersive;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class ImmersiveHelper {
    private static OnVisibilityChangeListener noopListener = new OnVisibilityChangeListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
        }
    };

    protected Activity activity;
    protected View decorView;
    protected int flags;
    protected OnVisibilityChangeListener listener = noopListener;

    protected ImmersiveHelper(Activity activity, int flags) {
        this.activity = activity;
        this.decorView = activity.getWindow().getDecorView();
        this.flags = flags;
    }

    public abstract boolean isBarsVisible();

    public abstract void hide();

    public abstract void show();

    public abstract void setup();

    public void setListener(OnVisibilityChangeListener listener) {
        // A null listener is replaced with the no-op one, so subclasses can call listener without
        // a null check.
        this.listener = listener != null ? listener : noopListener;
    }

    public void toggle() {
        if (isBarsVisible()) {
            hide();
        } else {
            show();
        }
    }

    public static ImmersiveHelper create(Activity activity, int flags) {
        if (Build.VERSION.SDK_INT >= 16) {
            return new JellyBeanImmersiveHelper(activity, flags);
        } else {
            return new LegacyImmersiveHelper(activity, flags);
        }
    }

    public interface OnVisibilityChangeListener {
        public void onVisibilityChanged(boolean visible);
    }
}

package com.obvezo.view.immersive;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Uses window flags only. No system callback reports changes, so visibility is tracked locally in
 * shown.
 */
public class LegacyImmersiveHelper extends ImmersiveHelper {
    private boolean shown = true;

    protected LegacyImmersiveHelper(Activity activity, int flags) {
        super(activity, flags);
    }

    public boolean isBarsVisible() {
        return shown;
    }

    public void hide() {
        // flag 2: toggle the window between fullscreen and normal
        if ((this.flags & 2) != 0) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        // The listener runs before shown is updated, so if it reads isBarsVisible it sees the old
        // state.
        this.listener.onVisibilityChanged(false);
        this.shown = false;
    }

    public void show() {
        if ((this.flags & 2) != 0) {
            // A value of 0 with the FLAG_FULLSCREEN mask clears only that flag and leaves the
            // other window flags as they are.
            activity.getWindow().setFlags(
                    0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        this.listener.onVisibilityChanged(true);
        this.shown = true;
    }

    public void setup() {
        // without flag 1 the content is laid out behind the system bars
        if ((this.flags & 1) == 0) {
            // Applied once in setup. show and hide never undo it.
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );
        }
    }

}

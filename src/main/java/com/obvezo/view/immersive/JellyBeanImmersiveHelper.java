/*
 * Hides and shows the system bars by setting system UI visibility flags on the decor view. The
 * show and hide flag sets are built once in the constructor from the flags bits. show and hide do
 * not change visible themselves. Instead, the listener registered in setup recomputes it from each
 * visibility change the system reports, then notifies listener. isBarsVisible therefore reflects
 * only the changes reported after setup.
 */
package com.obvezo.view.immersive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class JellyBeanImmersiveHelper extends LegacyImmersiveHelper {
    /**
     * Bits that mark the bars as hidden if any of them appears in a reported visibility. The mask
     * starts with low profile, and the constructor adds the fullscreen and hide-navigation bits
     * according to the flags.
     */
    private int hiddenMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    private boolean visible = true;

    private View.OnSystemUiVisibilityChangeListener visibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if ((visibility & hiddenMask) != 0) {
                listener.onVisibilityChanged(false);
                visible = false;
            } else {
                listener.onVisibilityChanged(true);
                visible = true;
            }
        }
    };

    private int showFlags = 0;
    private int hideFlags = 0;

    protected JellyBeanImmersiveHelper(Activity activity, int flags) {
        super(activity, flags);

        // Bit 2 enables hiding the status bar. Layout fullscreen is present in both the show and
        // the hide flags, so the content is laid out the same way in either state.
        if ((this.flags & 2) == 2) {
            showFlags = showFlags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hideFlags = hideFlags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;

            hiddenMask |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // This test needs both bit 2 and bit 4. Flags of 4 alone add nothing here, while flags of
        // 6 also hide navigation, with sticky immersive mode.
        if ((this.flags & 6) == 6) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hideFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            hiddenMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public boolean isBarsVisible() {
        return this.visible;
    }

    @Override
    public void setup() {
        // hideFlags is applied first and then showFlags, so setup leaves the bars shown. The
        // listener is registered after both calls.
        this.decorView.setSystemUiVisibility(this.hideFlags);
        this.decorView.setSystemUiVisibility(this.showFlags);
        this.decorView.setOnSystemUiVisibilityChangeListener(visibilityListener);
    }

    @Override
    public void show() {
        decorView.setSystemUiVisibility(this.showFlags);
    }

    @Override
    public void hide() {
        decorView.setSystemUiVisibility(this.hideFlags);
    }
}

/*
 * Base activity that hosts one BackHandlingFragment in the content container, found by
 * getFragmentTag or made by createFragment. Back presses go to that fragment first. Unless
 * disableSwipe was called before onCreate, a right swipe on the content layout acts as a back
 * press followed by a slide transition. A fragment that reports full screen sets the window's
 * fullscreen flag.
 */
package com.obvezo.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AndroidRuntimeException;

import com.obvezo.R;
import com.obvezo.view.SwipeOverlayFrameLayout;

public abstract class BaseSwipeActivity extends AppCompatActivity {
    private SwipeOverlayFrameLayout swipeLayout;
    private boolean swipeDisabled;

    public static void applySlideTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left_activity, R.anim.slide_out_right_activity);
    }

    protected final BackHandlingFragment getCurrentFragment() {
        return (BackHandlingFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
    }

    @Override
    public void onBackPressed() {
        BackHandlingFragment backHandlingFragment = getCurrentFragment();
        // The activity's default back handling runs only when there is no fragment or the fragment
        // returns false, meaning it did not consume the press.
        if (backHandlingFragment == null || !backHandlingFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    protected abstract String getFragmentTag();

    protected abstract BackHandlingFragment createFragment();

    /**
     * Must run before this class's onCreate, because swipeLayout is set there; once it is non-null
     * this call throws.
     */
    public void disableSwipe() {
        if (swipeLayout != null) {
            throw new AndroidRuntimeException("request disable swipe must be requested before adding super.onCreate(...)");
        }
        swipeDisabled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        if (!swipeDisabled) {
            swipeLayout = (SwipeOverlayFrameLayout) findViewById(R.id.content);
            swipeLayout.setOnSwipeListener(new SwipeOverlayFrameLayout.OnSwipeListener() {
                @Override
                public boolean onSwipeRight() {
                    onBackPressed();
                    applySlideTransition(BaseSwipeActivity.this);
                    return true;
                }

                @Override
                public boolean onSwipeLeft() {
                    // Left swipes return false and are left unhandled.
                    return false;
                }
            });
        }
        BackHandlingFragment fragment = (BackHandlingFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        // After a restore the fragment is only looked up, never added again, so the container does
        // not get a second copy.
        if (savedInstanceState == null) {
            if (fragment == null) {
                fragment = createFragment();
            }
            // createFragment may return null, in which case nothing is added and the container
            // stays empty.
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content, fragment, getFragmentTag());
                transaction.commit();
            }
        }
        // Also runs on restores, where the fragment comes from the tag lookup above.
        if (fragment != null && fragment.isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        swipeLayout.setSwipeEnabled(swipeEnabled);
    }

}

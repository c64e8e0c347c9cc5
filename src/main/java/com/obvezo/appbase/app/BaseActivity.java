/*
 * Base activity that stays registered on the shared event bus from onCreate to onDestroy and
 * reports resume and pause to AnalyticsHelper. On finish it hides the soft keyboard and plays a
 * slide exit animation.
 */
package com.obvezo.appbase.app;

import android.os.Bundle;
import android.view.View;

import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.R;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.utils.KeyboardUtils;

/**
 * Activity的基类
 */
public class BaseActivity extends CommonActivity {

    @Override
    public void finish() {
        // peekDecorView returns null when no window view exists yet, so the keyboard is hidden
        // only when a window token is available.
        View view = getWindow().peekDecorView();
        if (view != null) {
            KeyboardUtils.hideKeyboard(this, view.getWindowToken());
        }
        super.finish();
        // Runs after super.finish() so the pending transition applies to this exit; subclasses can
        // override it to change or drop the animation.
        applyExitTransition();
    }

    protected void applyExitTransition() {
        overridePendingTransition(R.anim.slide_in_left_activity, R.anim.slide_out_right_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }

    @Override
    protected void onPause() {
        AnalyticsHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.onResume(this);
    }
}

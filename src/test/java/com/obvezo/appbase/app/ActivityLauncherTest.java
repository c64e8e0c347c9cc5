/*
 * Verifies under Robolectric that ActivityLauncher opens a fragment by starting BaseActivity,
 * which then hosts that fragment. The test captures the intent that a plain host activity started
 * and builds BaseActivity from it. It then idles the main looper so the fragment transaction runs,
 * and checks the type of the first fragment and the text it shows.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.app.order.OrderTimeoutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    @Test
    public void fragmentOpenedThroughActivityLauncherShowsInBaseActivity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startActivity(host, OrderTimeoutFragment.class);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, started).setup().get();
        // Fragment commits are posted to the main looper; without this idle, getFragments could
        // still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof OrderTimeoutFragment);
        TextView content = (TextView) fragment.getView().findViewById(R.id.content);
        assertEquals("因连接超时, 您的充电订单已被取消", content.getText().toString());
    }
}

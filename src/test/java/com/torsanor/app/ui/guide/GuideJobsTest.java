/*
 * Checks the first-run guide. With both check flags false and no guide-shown entry stored,
 * WelcomeActivity opens a four-page guide after its splash. The last page's point closes the guide
 * and starts MainActivity. A second launch goes straight to MainActivity because the guide is
 * shown only once.
 */
package com.torsanor.app.ui.guide;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.obvezo.PaperStore;
import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.welcome.WelcomeActivity;
import com.torsanor.app.ui.welcome.WelcomeJobsTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideJobsTest extends JobTest {

    private static WelcomeActivity launchAfterSplash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Three seconds on the main looper run past the splash delay, so the next screen has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return welcome;
    }

    @Test
    public void onboardingGuide() {
        PaperStore.write(CacheKeys.experienceCheckFlagKey, false);
        PaperStore.write(CacheKeys.permissionCheckFlagKey, false);
        // Deleting the guide-shown key makes this run count as the first.
        PaperStore.delete(CacheKeys.guideShowKey);
        WelcomeActivity welcome = launchAfterSplash();
        BaseActivity guide = next(welcome, BaseActivity.class);
        assertTrue(fragmentOf(guide) instanceof GuideFragment);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Pages 1 to 3 are reached in turn, idling after each, before the fourth page's point is
        // clicked.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            idle();
        }
        guide.findViewById(R.id.point_p4).performClick();
        assertTrue(guide.isFinishing());
        next(welcome, MainActivity.class);

        WelcomeActivity again = launchAfterSplash();
        assertEquals("guide only once", Arrays.asList(MainActivity.class.getName()), WelcomeJobsTest.started(again));
    }
}

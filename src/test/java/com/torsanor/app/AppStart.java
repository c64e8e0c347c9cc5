/*
 * Drives a full cold start through the real screens rather than opening fragments directly, and
 * reuses JobTest's stub backend and store reset. Each stage finds the next screen through the
 * intent the previous one started. The clicks therefore have to follow the app's own navigation
 * order.
 */
package com.torsanor.app;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.push.mqtt.FSMQTTService;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app as Android starts it — App, then the launcher WelcomeActivity —
 * with the stub backend running; it accepts the agreement and the permissions, starts the push service,
 * waits out the splash, leaves the first-launch guide and prints what each tab of the main screen shows.
 */
public class AppStart extends JobTest {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front, so the permission checks during startup pass without
        // prompts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((CheckBox) welcome.findViewById(R.id.cb_agreement)).setChecked(true);
        welcome.findViewById(R.id.tv_next).performClick();
        idle();
        // The confirm button is optional: the run goes on whether or not it is found in the
        // window's view tree.
        View ok = welcome.getWindow().getDecorView().getRootView().findViewById(R.id.positive);
        if (ok != null) {
            ok.performClick();
        }
        // The service is built from the intent WelcomeActivity started, then created and given one
        // start command with start id 1, as the system would do.
        ServiceController<FSMQTTService> push = Robolectric.buildService(FSMQTTService.class,
                shadowOf(welcome).getNextStartedService()).create().startCommand(0, 1);
        // Four seconds of looper time let the splash delay pass before the guide screen is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        BaseActivity guide = next(welcome, BaseActivity.class);
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(3);
        // point_p4 is clicked only after the pager above has been moved to index 3, and this click
        // is what leads on to MainActivity.
        guide.findViewById(R.id.point_p4).performClick();
        MainActivity main = next(welcome, MainActivity.class);
        for (int tab : new int[]{R.id.charging, R.id.community, R.id.service, R.id.my}) {
            main.findViewById(tab).performClick();
            // A condition that is true at once makes this a single idle of the main looper before
            // the tab's texts are read.
            waitUntil("tab shown", () -> true);
            System.out.println("== " + main.getResources().getResourceEntryName(tab) + " ==");
            System.out.print(texts(main.findViewById(R.id.root)));
        }
        // Destroys the service built above so its work does not outlive the test.
        push.destroy();
    }
}

/*
 * Robolectric tests of the welcome screen shown at app start: privacy agreement, permission hint,
 * splash advert and the background work done at startup. Each launch() builds a fresh
 * WelcomeActivity, while PaperStore keeps flags, adverts and notices between launches, so a second
 * launch stands for the next app start. launchedBefore sets the first-run flags so a test can skip
 * straight to the advert and housekeeping paths. started drains the intents a screen has started
 * so tests can compare what was opened.
 */
package com.torsanor.app.ui.welcome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvezo.PaperStore;
import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.App;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.api.DeviceInfo2;
import com.torsanor.app.bean.Advertisement;
import com.torsanor.app.bean.AppNotify;
import com.torsanor.app.push.mqtt.FSMQTTService;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.browse.GeneralBrowseFragment;
import com.torsanor.app.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeJobsTest extends JobTest {

    /**
     * A new activity on each call; state carried from an earlier launch comes only from what was
     * persisted.
     */
    static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * Null when no dialog with a positive button is shown, which is how the tests check that the
     * hint appears only once.
     */
    static View dialogButton(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(R.id.positive);
    }

    /** As after an earlier launch: agreement accepted, permission hint and guide shown. */
    public static void launchedBefore() {
        PaperStore.write(CacheKeys.experienceCheckFlagKey, false);
        PaperStore.write(CacheKeys.permissionCheckFlagKey, false);
        PaperStore.write(CacheKeys.guideShowKey, false);
    }

    /** The screens started since the last call, most recent first. */
    public static List<String> started(Activity from) {
        List<String> out = new ArrayList<>();
        // getNextStartedActivity removes the intent it returns, so this loop empties the list and
        // a later call sees only newer starts; intents without a component are skipped.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Entries read like "...MainActivity", or "class/fragment" when a fragment_name extra
            // is present.
            if (i.getComponent() != null) out.add(i.getComponent().getClassName() + (i.hasExtra("fragment_name") ? "/" + i.getStringExtra("fragment_name") : ""));
        }
        return out;
    }

    @Test
    public void acceptPrivacyAgreement() {
        WelcomeActivity welcome = launch();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.layout_agreement).getVisibility());
        welcome.findViewById(R.id.tv_agreement).performClick();
        BaseActivity agreement = next(welcome, BaseActivity.class);
        assertTrue(screen(agreement).contains("用户协议"));
        assertEquals("https://car-gateway.example/lt/zc.html",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());

        // With the box unchecked, next only shows the toast and the agreement stays up.
        welcome.findViewById(R.id.tv_next).performClick();
        assertEquals("请阅读并同意《隐私政策和用户协议》", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.layout_agreement).getVisibility());

        ((CheckBox) welcome.findViewById(R.id.cb_agreement)).setChecked(true);
        welcome.findViewById(R.id.tv_next).performClick();
        assertEquals(View.GONE, welcome.findViewById(R.id.layout_agreement).getVisibility());
        assertNotNull("permission hint", dialogButton(welcome));
        // Accepting starts the push service straight away.
        assertEquals(FSMQTTService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
        waitUntil("notices asked", () -> backend.calls().contains("GET /system/notice"));
        // Acceptance is persisted, so a fresh launch no longer shows the agreement.
        assertEquals(View.GONE, launch().findViewById(R.id.layout_agreement).getVisibility());
    }

    @Test
    public void grantPermissions() {
        // Only the agreement is marked done, so this launch goes straight to the permission hint.
        PaperStore.write(CacheKeys.experienceCheckFlagKey, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = launch();
        assertTrue(screen(welcome).contains("好的"));
        dialogButton(welcome).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // Four permissions are asked for, even though two were granted beforehand.
        assertEquals(4, request.requestedPermissions.length);
        // Denying the second and third results makes the toast name the camera and storage
        // permissions, so those sit at indexes 1 and 2 of the request.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("很遗憾, 部分功能的使用依赖于拍照权限, 存储权限权限", ShadowToast.getTextOfLatestToast());
        // The main screen is started only after the delay has passed on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(started(welcome).contains(MainActivity.class.getName()));

        WelcomeActivity again = launch();
        // The hint is not shown again and no permissions are requested on the next launch.
        assertNull("hint shown once", dialogButton(again));
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void splashAdWaitSkipOpen() {
        launchedBefore();
        // The advert runs for 5 seconds and links to the given page.
        backend.addAdvert("http://share.example/share/site?id=7", 5, true);
        WelcomeActivity first = launch();
        waitUntil("advert cached", () -> PaperStore.read(CacheKeys.bannerKey) != null);
        // On the first launch there is nothing cached yet, so no advert and no skip button; the
        // download is saved for the next start.
        assertEquals(View.GONE, first.findViewById(R.id.skip).getVisibility());
        Advertisement cached = PaperStore.read(CacheKeys.bannerKey);
        assertTrue(new File(cached.getFilePath()).exists());

        WelcomeActivity second = launch();
        assertEquals(View.VISIBLE, second.findViewById(R.id.skip).getVisibility());
        // The countdown starts at the advert's 5 seconds; after 2.1 s of looper time it has ticked
        // twice, to 3, so it steps once per second.
        assertEquals("5", ((TextView) second.findViewById(R.id.tips)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("3", ((TextView) second.findViewById(R.id.tips)).getText().toString());
        second.findViewById(R.id.skip).performClick();
        // Skipping opens only the main screen and finishes the welcome screen.
        assertEquals(Arrays.asList(MainActivity.class.getName()), started(second));
        assertTrue(second.isFinishing());

        WelcomeActivity third = launch();
        third.findViewById(R.id.image).performClick();
        BaseActivity page = next(third, BaseActivity.class);
        // Tapping the image opens the main screen and, on top of it, a browser page for the advert
        // link.
        assertEquals(Arrays.asList(MainActivity.class.getName()), started(third));
        assertTrue(fragmentOf(page) instanceof GeneralBrowseFragment);
        assertEquals("http://share.example/share/site?id=7", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void startupHousekeeping() throws Exception {
        launchedBefore();
        login("13900000107");
        // The current token is kept so the end check can show it survived the legacy cleanup.
        String token = App.getToken();
        // A value under the old "token" key, which startup must remove.
        PaperStore.write("token", "old-token");
        backend.addNotice("3", "cl://recharge");
        File stale = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stale.tmp");
        assertTrue(stale.createNewFile());

        WelcomeActivity welcome = launch();
        // Robolectric does not run started services on its own, so the service is built from the
        // intent the welcome screen started.
        ServiceController<FSMQTTService> mqtt = Robolectric.buildService(FSMQTTService.class,
                shadowOf(welcome).getNextStartedService()).create().startCommand(0, 1);
        // The device id is what the push backend records on connect and binds the user to.
        String device = DeviceInfo2.getDeviceId();
        waitUntil("legacy token refreshed", () -> PaperStore.read("token") == null);
        waitUntil("cache wiped", () -> !stale.exists());
        waitUntil("notices saved", () -> PaperStore.read(CacheKeys.notifyKey) != null);
        waitUntil("push connected", () -> backend.push().devices().contains(device));
        waitUntil("user bound", () -> backend.userId("13900000107").equals(backend.push().boundUser(device)));
        List<AppNotify> notices = PaperStore.read(CacheKeys.notifyKey);
        // The notice added with launch type "3" is saved with a downloaded file.
        assertEquals("3", notices.get(0).getLaunchType());
        assertTrue(new File(notices.get(0).getFilePath()).exists());
        assertEquals(token, App.getToken());

        backend.user("13900000107").nickname = "充电达人";
        // Opening the main screen reloads the profile, which picks up the nickname changed on the
        // backend.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("user refreshed", () -> "充电达人".equals(App.getAccountUser().getNickname()));
        // Destroying the service ends its connection so it does not carry into later tests.
        mqtt.destroy();
    }
}

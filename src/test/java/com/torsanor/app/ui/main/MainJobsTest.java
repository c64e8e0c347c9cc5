/*
 * Robolectric job tests of the main screen. They cover switching tabs and the double-back exit,
 * the 我的 tab's login entry, points and unread badge, the per-tab notice popup, update checks and
 * analytics records. launchMain, dialogScreen and appStarted advance the main looper and drain the
 * activities the application context started, so a test can follow a tap to the screen the app
 * opened next. The test backend inherited from JobTest records every request as a string such as
 * "POST /applet/api/..."; calls counts them so a test can check that an action really reached the
 * server.
 */
package com.torsanor.app.ui.main;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvezo.PaperStore;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.DialogActivity;
import com.obvezo.appbase.dialog.DimmedDialog;
import com.torsanor.app.BuildConfig;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.my.login.RegisteFragment;
import com.torsanor.app.ui.my.setting.ContactUsFragment;
import com.torsanor.app.ui.other.UpdateFragment;
import com.torsanor.app.ui.welcome.WelcomeActivity;
import com.torsanor.app.ui.welcome.WelcomeJobsTest;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainJobsTest extends JobTest {

    /**
     * Builds MainActivity through create, start and resume, then idles so the first loads and
     * fragment transactions run before the test looks at views.
     */
    private static MainActivity launchMain() {
        // Advances virtual time by five seconds before the screen exists, so delayed tasks the app
        // posted earlier have already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The dialog screen the app opened from its application context (update, timeout, certification). */
    public static BaseActivity dialogScreen() {
        // Uses peek rather than get so the awaited intent stays queued and appStarted below can
        // take it.
        waitUntil("dialog screen", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        Intent intent = appStarted();
        // Update, timeout and certification prompts all arrive as a DialogActivity, so any other
        // class here means the app opened something unexpected.
        assertEquals(DialogActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the dialog screen from the very intent the app sent, so its extras pick the
        // fragment shown.
        BaseActivity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        idle();
        return dialog;
    }

    /** The next screen started from the application context, permission requests left out. */
    public static Intent appStarted() {
        Intent intent;
        // getNextStartedActivity consumes each intent, so component-less ones are dropped for
        // good; null means the queue is empty.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /**
     * Exact-match count, e.g. two list loads of "POST /applet/api/site/getPagedSiteGeoList" give
     * 2.
     */
    private int calls(String call) {
        return Collections.frequency(backend.calls(), call);
    }

    @Test
    public void switchMainTabs() {
        MainActivity main = launchMain();
        // The charging tab is selected when the screen first shows.
        assertTrue(main.mCharging.isSelected());
        assertTrue(texts(main.mContainer).contains("搜索充电站"));
        // The menu button switches the charging tab from the map to the station list; the first
        // station's name from the backend data proves the list loaded.
        main.findViewById(R.id.menu).performClick();
        String listCall = "POST /applet/api/site/getPagedSiteGeoList";
        String station = backend.server().data.stations.get(0).name;
        waitUntil("station list", () -> texts(main.mContainer).contains(station));
        // Taken only after the list is shown, so the reload check below is not satisfied by the
        // first load.
        int loads = calls(listCall);
        // Tapping the already selected charging tab twice, with an idle between, must fetch the
        // list again.
        main.mCharging.performClick();
        idle();
        main.mCharging.performClick();
        waitUntil("list reloaded", () -> calls(listCall) > loads);
        main.mCommunity.performClick();
        waitUntil("community", () -> texts(main.mContainer).contains("资讯"));
        assertTrue(main.mCommunity.isSelected() && !main.mCharging.isSelected());
        main.mService.performClick();
        waitUntil("service", () -> texts(main.mContainer).contains("官方服务"));
        main.mMy.performClick();
        idle();
        assertTrue(main.mMy.isSelected());
        // Once 我的 is selected, the service tab's content is no longer in the container.
        assertFalse(texts(main.mContainer).contains("官方服务"));

        // The first back only shows a toast and keeps the activity; a second back soon after
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void myTabLoggedOutOpensLogin() {
        MainActivity main = launchMain();
        main.mMy.performClick();
        idle();
        View control = find(main.mContainer, "登录/注册", TextView.class);
        while (!control.isClickable()) { // a tap goes to the nearest clickable view around the word
            control = (View) control.getParent();
        }
        control.performClick();
        // The login entry opens a BaseActivity hosting RegisteFragment, the SMS login screen.
        assertTrue(fragmentOf(next(main, BaseActivity.class)) instanceof RegisteFragment);
    }

    @Test
    public void myTabShowsPointsOnceLoggedIn() {
        MainActivity main = launchMain();
        main.mMy.performClick();
        idle();
        // Logged in after the tab is already shown, so the points view has to appear without
        // relaunching the screen.
        login("13900000111");
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.integration).getVisibility());
    }

    @Test
    public void myTabBadgeShowsUnreadLetters() {
        // Logged in before launch so the main screen starts with a session; another user then
        // sends a letter.
        String me = login("13900000104");
        backend.sendChat(backend.createUser("13900000204", "pass1234"), me, "你好");
        MainActivity main = launchMain();
        // The badge is still hidden right after launch.
        assertEquals(View.GONE, main.mMyBadge.getVisibility());
        main.mMy.performClick();
        idle();
        main.findViewById(R.id.layout_my_message).performClick();
        Intent letters = shadowOf(main).getNextStartedActivity();
        ActivityController<BaseActivity> page = Robolectric.buildActivity(BaseActivity.class, letters).setup();
        waitUntil("letters", () -> screen(page.get()).contains("你好"));
        // The letters page goes through pause, stop and destroy to hand control back to the main
        // screen; the badge is checked only after that.
        page.pause().stop().destroy();
        idle();
        assertEquals(View.VISIBLE, main.mMyBadge.getVisibility());
    }

    @Test
    public void perTabNoticePopup() {
        WelcomeJobsTest.launchedBefore();
        backend.addNotice("3", "http://share.example/notice/1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // WelcomeActivity stores the fetched notice under notifyKey; the wait ensures it is there
        // before the main screen reads it.
        waitUntil("notice saved", () -> PaperStore.read(CacheKeys.notifyKey) != null);
        // Three seconds of virtual time let the welcome screen move on to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = next(welcome, MainActivity.class);
        main.mCommunity.performClick();
        idle();
        // The notice is tied to one tab, so the community tab creates no popup at all.
        assertEquals(null, main.notifyDialog);
        main.mService.performClick();
        DimmedDialog popup = main.notifyDialog;
        assertTrue(popup.getDialog().isShowing());
        // Tapping the popup's image opens a web page loading the notice link.
        popup.getDialog().findViewById(R.id.image).performClick();
        BaseActivity page = next(main, BaseActivity.class);
        assertEquals("http://share.example/notice/1", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        main.mCommunity.performClick();
        idle();
        main.mService.performClick();
        // Coming back to the service tab keeps the same dialog object, so the popup is not built
        // again.
        assertSame("shown once", popup, main.notifyDialog);
    }

    @Test
    public void checkForUpdate() {
        // A release one version code above the build makes the launch check find an update.
        backend.publishRelease(BuildConfig.VERSION_CODE + 1, false, "修复了若干问题");
        launchMain();
        BaseActivity update = dialogScreen();
        assertTrue(fragmentOf(update) instanceof UpdateFragment);
        String shown = screen(update);
        assertTrue(shown, shown.contains("版本更新") && shown.contains("修复了若干问题") && shown.contains("取消"));
        update.findViewById(R.id.positive).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
        // The download id is kept under updateApkIdKey; the request is looked up by that id in the
        // shadow DownloadManager.
        long id = PaperStore.read(CacheKeys.updateApkIdKey);
        DownloadManager dm = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        // URL built from base URL, "release/torsanor_", the new version code and ".apk"; with
        // version code 12 it ends in release/torsanor_13.apk.
        assertEquals(backend.baseUrl() + "release/torsanor_" + (BuildConfig.VERSION_CODE + 1) + ".apk",
                shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
    }

    @Test
    public void updateCheckAnswersOnlyWhenAsked() {
        launchMain();
        BaseActivity contact = open(ContactUsFragment.class, null);
        contact.findViewById(R.id.check_update).performClick();
        waitUntil("latest", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Two checks: the silent one made at launch and the one the tap asked for.
        assertEquals(2, Collections.frequency(backend.calls(), "GET /applet/sys/checkUpdate"));
        // Only the asked check answers, with a single toast, and no dialog screen is started.
        assertEquals("the silent check says nothing", 1, ShadowToast.shownToastCount());
        assertEquals(null, appStarted());

        // A forced release published now is found only by the next tapped check.
        backend.publishRelease(BuildConfig.VERSION_CODE + 1, true, "必须更新");
        idle();
        contact.findViewById(R.id.check_update).performClick();
        BaseActivity update = dialogScreen();
        // The forced layout hides the normal root that holds the cancel and download buttons.
        assertEquals(View.GONE, update.findViewById(R.id.root).getVisibility());
        update.onBackPressed();
        assertFalse("no way around a forced update", update.isFinishing());
        update.findViewById(R.id.force_update).performClick();
        // The forced button asks the app to exit through an intent carrying the exit target
        // action.
        Intent exit = appStarted();
        assertEquals("target_action_exit", exit.getStringExtra("targetAction"));
    }

    @Test
    public void analyticsRecordsScreensPagesAndTaps() {
        MainActivity main = launchMain();
        main.findViewById(R.id.menu).performClick();
        idle();
        main.mService.performClick();
        idle();
        // RECORDS holds one string per analytics call, such as "resume:MainActivity" or
        // "event:地图切换-充电"; the message prints them all on failure.
        assertTrue(TCAgent.RECORDS.toString(), TCAgent.RECORDS.containsAll(Arrays.asList("resume:MainActivity", "start:充电", "start:首页-地图",
                "event:地图切换-充电", "start:列表", "start:服务")));
        // The map-switch event is recorded before the list page starts.
        assertTrue(TCAgent.RECORDS.indexOf("event:地图切换-充电") < TCAgent.RECORDS.indexOf("start:列表"));
    }
}

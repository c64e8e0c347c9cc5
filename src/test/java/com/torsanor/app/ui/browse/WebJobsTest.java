package com.torsanor.app.ui.browse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.mediapicker.MediaPickerFragment;
import com.obvezo.appbase.mediapicker.Resource;
import com.torsanor.app.App;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.my.login.RegisteFragment;
import com.torsanor.app.ui.route.NavigationRouteFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.wxapi.WXPayEntryActivity;
import com.torsanor.stub.Data;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebJobsTest extends JobTest {

    /** A web link opened the way the app opens links from pushes, banners and notices. */
    private static BaseActivity openWeb(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkNavigator.handleUri(host, "cl://common/openurl?url=" + Uri.encode(url), null);
        return next(host, BaseActivity.class);
    }

    private static WebView web(BaseActivity page) {
        return (WebView) page.findViewById(R.id.webview);
    }

    /** The page follows a link: the WebView asks the app's client first. */
    private static boolean navigate(BaseActivity page, String url) {
        // Returns the client's answer: true when the app handled the link itself, false when the
        // WebView should load it. idle() runs any work the client posted before the caller checks
        // the result.
        boolean handled = shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
        idle();
        return handled;
    }

    private static String lastLoaded(BaseActivity page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    @Test
    public void webPageWithJsBridge() throws Exception {
        login("13900000106");
        String other = backend.createUser("13900000206", "pass1234");
        BaseActivity page = openWeb("http://share.example/activity/apply");
        WebView web = web(page);
        assertEquals("http://share.example/activity/apply", lastLoaded(page));
        assertEquals("web", shadowOf(web).getLastAdditionalHttpHeaders().get("pageDataType"));
        // onPageFinished is called by hand, since nothing loads the page in the test; only after
        // it does the share button show.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://share.example/activity/apply");
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_layout).getVisibility());

        // On a share.example page the token link is answered by loading a JsBridge.getToken call
        // with the logged-in user's token inlined.
        assertTrue(navigate(page, "cl://user/getToken"));
        assertEquals("javascript:JsBridge.getToken('" + App.getToken() + "')", lastLoaded(page));

        assertTrue(navigate(page, "cl://user/fw?uid=" + other));
        // The follow is answered after the backend call returns, so the test waits for the
        // setFollow call and then checks the backend's follow list.
        waitUntil("followed", () -> lastLoaded(page).startsWith("javascript:JsBridge.Topic.setFollow('true'"));
        assertTrue(backend.user("13900000106").follows.contains(other));

        // The interface registered under the name native is a BrowseWebController; calling its
        // methods directly plays the part of the page's scripts.
        BrowseWebController bridge = (BrowseWebController) shadowOf(web).getJavascriptInterface("native");
        bridge.getPhoto("parkImgs");
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaPickerFragment.class.getCanonicalName(), picker.getStringExtra("fragment_name"));
        // A real 8x8 PNG is written to the cache dir, so the picked path points to a readable
        // image file.
        File photo = new File(page.getCacheDir(), "park.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Resource> picked = new ArrayList<>(Collections.singletonList(new Resource(photo.getPath())));
        // The picker's result carries the resources under select_result. The page gets the file
        // path back for the same field, parkImgs.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result", picked));
        assertEquals("javascript:CL.android.setPhoto('parkImgs','" + photo.getPath() + "')", lastLoaded(page));
        // submit posts the form to POST /order/h5 and answers through CL.Apply.submitHandler,
        // whose argument holds the success text.
        bridge.submit("{\"name\":\"张三\",\"phone\":\"13900000106\",\"parkImgs\":\"" + photo.getPath() + "\"}");
        waitUntil("applied", () -> lastLoaded(page).startsWith("javascript:CL.Apply.submitHandler("));
        assertTrue(lastLoaded(page), lastLoaded(page).contains("提交成功"));
        assertTrue(backend.calls().contains("POST /order/h5"));
    }

    /** The apply page sends a form with a number and an empty (null) field: the server gets them as the page wrote them. */
    @Test
    public void applyFormWithNumberAndEmptyField() {
        login("13900000106");
        BaseActivity page = openWeb("http://share.example/activity/apply");
        BrowseWebController bridge = (BrowseWebController) shadowOf(web(page)).getJavascriptInterface("native");
        // count is a JSON number and remark is null. The asserts show the server receives 12 as
        // the string "12" and null as an empty string.
        bridge.submit("{\"name\":\"张三\",\"count\":12,\"remark\":null}");
        waitUntil("applied", () -> String.valueOf(lastLoaded(page)).startsWith("javascript:CL.Apply.submitHandler("));
        // Reads the backend's h5Orders list by reflection; get(0) is the single form this test
        // submits.
        Map<String, Object> form = ReflectionHelpers.<List<Map<String, Object>>>getField(backend.server().orders, "h5Orders").get(0);
        assertEquals("12", form.get("count"));
        assertEquals("", form.get("remark"));
    }

    /** A page of another site asks for the user's token, or for a login while logged in: it gets an empty token. */
    @Test
    public void otherSitesGetNoToken() {
        login("13900000106");
        BaseActivity page = openWeb("http://partner.example/activity/apply");
        assertTrue(navigate(page, "cl://user/getToken"));
        assertEquals("javascript:JsBridge.getToken('')", lastLoaded(page));
        // Reloading makes the page URL the last loaded one again, so the login answer checked next
        // cannot be the earlier getToken call.
        web(page).loadUrl("http://partner.example/activity/apply");
        assertTrue(navigate(page, "cl://user/login"));
        assertEquals("javascript:JsBridge.getToken('')", lastLoaded(page));
    }

    /** A page of another site asks a logged-out user to log in: after logging in, it gets an empty token. */
    @Test
    public void otherSitesGetNoTokenAfterLogin() {
        BaseActivity page = openWeb("http://partner.example/activity/apply");
        // Logged out, the login link starts RegisteFragment for a result. Returning RESULT_OK
        // after logging in makes the page call JsBridge.Topic.sign, still with an empty token for
        // this site.
        assertTrue(navigate(page, "cl://user/login"));
        Intent register = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(RegisteFragment.class.getName(), register.getStringExtra("fragment_name"));
        login("13900000106");
        shadowOf(page).receiveResult(register, Activity.RESULT_OK, null);
        idle();
        assertEquals("javascript:JsBridge.Topic.sign('')", lastLoaded(page));
    }

    /** 106: the page opens its date picker while the share sheet is up: the picker shows over it and answers the page. */
    @Test
    public void datePickerOverShareSheet() {
        BaseActivity page = openWeb("http://share.example/activity/apply");
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), "http://share.example/activity/apply");
        // The share sheet must be up, as its text shows, before the date picker opens over it.
        page.findViewById(R.id.share_layout).performClick();
        idle();
        assertTrue(screen(page).contains("朋友圈"));
        ((BrowseWebController) shadowOf(web(page)).getJavascriptInterface("native")).showCalendar(0, Calendar.getInstance());
        idle();
        find(page.getWindow().getDecorView(), "确定", TextView.class).performClick();
        idle();
        assertTrue(lastLoaded(page), lastLoaded(page).startsWith("javascript:JsBridge.setCalendar('"));
    }

    @Test
    public void h5WechatPay() {
        login("13900000116");
        // A connect time of 0 starts charging at once; a pay link for a running order answers with
        // a toast instead of a pay screen.
        backend.setConnectSeconds(0);
        Data.Station station = backend.server().data.stations.get(0);
        String orderId = ApiFactory.createChargingApi().startChargerThrift(station.id, station.chargers.get(0).code, 1, 1, null)
                .toBlocking().first().getData().getOrderId();
        BaseActivity page = openWeb("http://share.example/pay");

        assertTrue(navigate(page, "cl://pay/?params=" + orderId));
        waitUntil("still charging", () -> "订单不需要支付".equals(ShadowToast.getTextOfLatestToast()));

        // After 600 seconds of charging and a stop, the order has something to pay. The same link
        // then starts WXPayEntryActivity, and the backend records an unpaid payment for the order.
        backend.advanceCharging(orderId, 600);
        ApiFactory.createChargingApi().stopChargeThrift(orderId).toBlocking().first();
        assertTrue(navigate(page, "cl://pay/?params=" + orderId));
        waitUntil("pay screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, backend.lastPayment().ref);
        assertFalse(backend.lastPayment().paid);

        backend.markPaid(orderId);
        // The backend is marked paid before the success result reaches the page; the test then
        // expects the success toast and order status 2000.
        shadowOf(page).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2000, backend.order(orderId).status);
    }

    /** A logged-in user follows a trip link, a trip:// one or a cl://trip one: route planning opens once. */
    @Test
    public void tripLinkOpensRoutePlanningOnce() {
        login("13900000106");
        BaseActivity page = openWeb("http://share.example/activity/apply");
        // Each link must start exactly one activity: the first getNextStartedActivity pops the
        // route-planning screen, and the second must find none.
        for (String link : new String[]{"trip://plan", "cl://trip"}) {
            assertTrue(link, navigate(page, link));
            assertEquals(link, NavigationRouteFragment.class.getCanonicalName(), shadowOf(page).getNextStartedActivity().getStringExtra("fragment_name"));
            assertNull(link, shadowOf(page).getNextStartedActivity());
        }
    }

    /** The page asks for the contact info: once the user leaves the profile, the page goes on with the sign-up. */
    @Test
    public void contactInfoGoesOnWithSignUp() {
        login("13900000106");
        BaseActivity page = openWeb("http://share.example/activity/apply");
        assertTrue(navigate(page, "cl://sp/contactInfo"));
        BaseActivity profile = next(page, BaseActivity.class);
        profile.onBackPressed();
        // Backing out of the profile is enough: returnResult hands its result to the page, which
        // then calls JsBridge.Topic.doApply.
        returnResult(page, profile);
        assertEquals("javascript:JsBridge.Topic.doApply()", lastLoaded(page));
    }

    /** The page limits its date field: the picker opens at today and holds the page's limit. */
    @Test
    public void datePickerHoldsThePagesLimit() {
        BaseActivity page = openWeb("http://share.example/activity/apply");
        BrowseWebController bridge = (BrowseWebController) shadowOf(web(page)).getJavascriptInterface("native");
        // With a limit of yesterday, confirming the picker at today gives the invalid-time toast.
        // Moving the limit one month later lets the same confirm through to JsBridge.setCalendar.
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.DAY_OF_MONTH, -1);
        bridge.showCalendar(limit.getTimeInMillis(), Calendar.getInstance());
        idle();
        find(page.getWindow().getDecorView(), "确定", TextView.class).performClick();
        assertEquals("你选择的时间不合理,请重新选择", ShadowToast.getTextOfLatestToast());
        limit.add(Calendar.MONTH, 1);
        bridge.showCalendar(limit.getTimeInMillis(), Calendar.getInstance());
        idle();
        find(page.getWindow().getDecorView(), "确定", TextView.class).performClick();
        idle();
        assertTrue(lastLoaded(page), lastLoaded(page).startsWith("javascript:JsBridge.setCalendar('"));
    }

    @Test
    public void webLinksNeedingLoginOpenLogin() {
        BaseActivity page = openWeb("http://share.example/activity/apply");
        assertTrue(navigate(page, "cl://user/login"));
        assertTrue(fragmentOf(next(page, BaseActivity.class)) instanceof RegisteFragment);
        assertTrue(navigate(page, "cl://trip"));
        assertTrue(fragmentOf(next(page, BaseActivity.class)) instanceof RegisteFragment);
        assertFalse("other pages load in place", navigate(page, "http://share.example/next"));
    }
}

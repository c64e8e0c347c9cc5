/*
 * Robolectric tests that drive the site-owner application screens end to end through helpers
 * inherited from MyPagesJob. Each test logs in with its own phone number and opens a screen. It
 * fills the contact fields through contact, then submits. Results are checked through toasts and
 * on-screen text, or through the applications recorded by the backend's share server.
 */
package com.torsanor.app.ui.service.apply;

import android.Manifest;
import android.os.Bundle;
import android.widget.EditText;

import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.my.MyPagesJob;
import com.torsanor.app.ui.service.share.LocationSelectFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying to become a site owner (orphan screens, opened through ActivityLauncher): for a new site picked on
 * the map, or for one of the user's shared stations.
 */
public class ApplyJobsTest extends MyPagesJob {

    /**
     * Needs a screen whose layout has all three contact fields; otherwise findViewById returns
     * null and setText throws.
     */
    private static void contact(BaseActivity form, String name, String mail, String phone) {
        ((EditText) form.findViewById(R.id.nameEdt)).setText(name);
        ((EditText) form.findViewById(R.id.mailEdt)).setText(mail);
        ((EditText) form.findViewById(R.id.phoneEdt)).setText(phone);
    }

    @Test
    public void applyForNewSite() {
        // Both location permissions are granted before the map picker opens, because the test
        // waits on it to resolve an address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        login("13800000071");
        Bundle args = new Bundle();
        // targetFragment names the screen the picker opens after submit, which
        // nextScreen(location) then returns.
        args.putString("targetFragment", PlugApplyFragment.class.getName());
        BaseActivity location = open(LocationSelectFragment.class, args);
        // Submit stays disabled until the address is resolved, so this polls rather than clicking
        // at once.
        waitUntil("address", () -> location.findViewById(R.id.submit).isEnabled());
        click(location, R.id.submit);
        BaseActivity apply = nextScreen(location);
        // The picked site's region, longitude, latitude and street appear together as one block of
        // text.
        assertTrue(screen(apply).contains("北京市 北京市 东城区\n经度：116.397499\n纬度：39.908722\n东长安街天安门"));
        contact(apply, "王先生", "wang@example.com", "13800000071");
        click(apply, R.id.submit_plug_apply);
        waitText(apply, "您的桩主申请已提交成功");
        BaseActivity managed = fromMyTab(R.id.charger_owner_manager);
        waitText(managed, "东长安街天安门充电站");
    }

    @Test
    public void applyChecksContactAndStation() {
        login("13800000072");
        BaseActivity apply = open(PlugApplyHasDeviceFragment.class, null);
        waitText(apply, "分享新的充电点");
        // The mail has no '@', so the first submit is rejected on the mail; once it is valid, the
        // next check fails because this user has shared no station.
        contact(apply, "李女士", "li-at-example", "13800000072");
        click(apply, R.id.submitTextView);
        assertEquals("邮箱地址不正确", ShadowToast.getTextOfLatestToast());
        contact(apply, "李女士", "li@example.com", "13800000072");
        click(apply, R.id.submitTextView);
        assertEquals("请先分享充电站", ShadowToast.getTextOfLatestToast());
    }

    /** Applying for one of the user's shared stations: the application carries the user's id. */
    @Test
    public void applyForSharedStation() {
        String uid = login("13800000073");
        // Shares a station through the API and blocks on its first result, so the apply screen
        // lists it when opened.
        ApiFactory.createMyApi().publishPlug(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("lat", "39.9087")
                .addFormDataPart("lng", "116.3975").addFormDataPart("address", "东长安街1号").build()).toBlocking().first();
        BaseActivity apply = open(PlugApplyHasDeviceFragment.class, null);
        waitText(apply, "东长安街1号");
        contact(apply, "李女士", "li@example.com", "13800000073");
        click(apply, R.id.submitTextView);
        waitText(apply, "您的桩主申请已提交成功");
        // Reads the first stored application from the server's private list by reflection and
        // checks its uid against the id login returned.
        assertEquals(uid, ReflectionHelpers.<List<Map<String, Object>>>getField(backend.server().shares, "applications").get(0).get("uid"));
    }
}

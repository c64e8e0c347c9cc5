/*
 * Walks the profile and settings screens reachable from 我的: basic-info edits, the once-only charge
 * number, the QR code, addresses, car certification, cache clearing, contact and feedback, and the
 * blacklist with its paging. Screens are opened from the tab or with open(), next() moves to the
 * activity just started, and returnResult hands a finished screen's result back to its caller.
 * Each test then compares the visible screen, the account cached in App and the backend's user
 * record. Private helpers reach a toolbar's end button, fake a gallery pick with a real JPEG on
 * disk, and click the last shown view with a given id.
 */
package com.torsanor.app.ui.my.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.obvezo.PaperStore;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.mediapicker.Resource;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.my.EditChargerNumberFragment;
import com.torsanor.app.ui.my.login.AccountJobsBase;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, charge number, QR code, addresses, cars, cache, contact, feedback, blacklist. */
public class ProfileJobsTest extends AccountJobsBase {

    private static final String PHONE = "13800000001";

    /** The button a screen adds at the end of its toolbar (保存, 更多). */
    private static void clickToolbarEnd(BaseActivity a) {
        // The scan starts from the toolbar's last child and walks backward past ImageButtons. The
        // first other view from the end is the one clicked. For example, children [title, 保存,
        // ImageButton] lead to index 1 being clicked.
        Toolbar bar = ((com.obvezo.appbase.app.BaseFragment) fragmentOf(a)).getToolbar();
        int i = bar.getChildCount() - 1;
        while (bar.getChildAt(i) instanceof android.widget.ImageButton) { // the back arrow
            i--;
        }
        bar.getChildAt(i).performClick();
        // idle lets the click's posted work run before the caller reads toasts or screens.
        // enableClicks follows, just as in clickLast.
        idle();
        enableClicks();
    }

    /**
     * This is the shared start for the basic-info tests. It logs in, taps the avatar on 我的, and
     * checks that the next screen hosts UserBaseInfoFragment.
     */
    private BaseActivity baseInfo() {
        login(PHONE);
        MainActivity main = myTab();
        clickMy(main, R.id.icon);
        BaseActivity info = next(main);
        assertTrue(fragmentOf(info) instanceof UserBaseInfoFragment);
        return info;
    }

    /** 我的 → avatar → 基本资料 → 昵称 / 签名. */
    @Test
    public void editNicknameAndSignature() {
        BaseActivity info = baseInfo();
        click(info, R.id.user_name_layout);
        BaseActivity nick = next(info);
        // A nickname of only spaces counts as empty. Saving shows 请填写昵称, and the editor stays open
        // for the next attempt.
        type(nick, R.id.nick_edit, "  ");
        clickToolbarEnd(nick);
        assertEquals("请填写昵称", toast());
        type(nick, R.id.nick_edit, "充电达人");
        clickToolbarEnd(nick);
        waitUntil("saved", nick::isFinishing);
        // The info page only shows the new value after it receives the editor's result, so
        // returnResult must come before the screen check.
        returnResult(info, nick);
        assertTrue(screen(info).contains("充电达人"));

        click(info, R.id.user_description_layout);
        BaseActivity sign = next(info);
        // The signature editor reuses the nick_edit field id.
        type(sign, R.id.nick_edit, "周末跑长途");
        clickToolbarEnd(sign);
        waitUntil("saved", sign::isFinishing);
        returnResult(info, sign);
        assertTrue(screen(info).contains("周末跑长途"));
        assertEquals("充电达人", backend.user(PHONE).nickname);
        assertEquals("周末跑长途", backend.user(PHONE).signature);
    }

    /** 基本资料: avatar through the photo page and the picker, sex, region and the move-car phone. */
    @Test
    public void editAvatarSexRegionAndMovePhone() throws Exception {
        // Permissions are granted up front, so the photo page and the picker never stop at a
        // runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BaseActivity info = baseInfo();
        click(info, R.id.user_image_layout);
        BaseActivity photo = next(info);
        click(photo, R.id.change_avatar);
        // pickPhoto answers the picker that change_avatar opened. The photo page then finishes,
        // and its own result goes back to info.
        pickPhoto(photo);
        returnResult(info, photo);
        waitUntil("avatar saved", () -> App.getAccountUser().getImage() != null);
        assertEquals(App.getAccountUser().getImage(), backend.user(PHONE).image);

        click(info, R.id.user_sex_layout);
        // The sex choice opens over the info page itself, so its 确定 is clicked on the same
        // activity.
        click(info, R.id.sure);
        waitUntil("sex saved", () -> backend.user(PHONE).sex != 0);
        // the row shows the sex once the app has the answer, which may come after the backend has stored it
        waitForText(info, info.getResources().getStringArray(R.array.sex)[backend.user(PHONE).sex - 1]);

        click(info, R.id.user_address_layout);
        // The region picker's 确定 shares its id with the earlier dialog's button, so the last shown
        // one is clicked.
        clickLast(info, R.id.sure);
        waitUntil("region saved", () -> backend.user(PHONE).city != null);
        assertEquals(6, backend.user(PHONE).city.length());

        click(info, R.id.user_phone_layout);
        BaseActivity move = next(info);
        // The move-car phone editor reuses nick_edit as well, and it saves through the same
        // toolbar button.
        type(move, R.id.nick_edit, "13700001111");
        clickToolbarEnd(move);
        waitUntil("saved", move::isFinishing);
        returnResult(info, move);
        waitForText(info, "13700001111");
        assertEquals("13700001111", backend.user(PHONE).movePhone);
    }

    /** The media picker stands for the user choosing a photo from the gallery. */
    private static void pickPhoto(Activity from) throws Exception {
        BaseActivity picker = next(from);
        // A real 40×30 JPEG is written into the cache directory, so any code that opens the picked
        // path finds a file it can decode.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<Resource> picked = new ArrayList<>();
        picked.add(new Resource(file.getPath()));
        // The picker answers with a list of Resource under select_result, and finishes before
        // returnResult delivers it to the caller.
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("select_result", picked));
        picker.finish();
        returnResult(from, picker);
    }

    /** 基本资料 → 充电号: set once; the row no longer opens the editor afterwards. */
    @Test
    public void setChargeNumberOnce() {
        BaseActivity info = baseInfo();
        click(info, R.id.charger_number_layout);
        BaseActivity edit = next(info);
        assertTrue(fragmentOf(edit) instanceof EditChargerNumberFragment);
        // 9volt begins with a digit and fails the format rule. volt_9 passes, and then needs
        // confirmation because the number can be set only once.
        type(edit, R.id.charger_number_edit, "9volt");
        clickToolbarEnd(edit);
        assertEquals("充电号由2~16个字母,数字,下划线组成(必须字母开头)", toast());
        type(edit, R.id.charger_number_edit, "volt_9");
        clickToolbarEnd(edit);
        assertTrue(screen(edit).contains("充电号仅能修改一次, 请确认: volt_9"));
        clickText(edit, "确定");
        waitUntil("saved", edit::isFinishing);
        returnResult(info, edit);
        assertEquals("volt_9", backend.user(PHONE).eid);
        assertTrue(screen(info).contains("volt_9"));

        // The next started intent is compared by identity. If tapping the row opened the editor
        // again, a new intent would sit on top and the check would fail.
        Intent before = shadowOf(info).peekNextStartedActivity();
        click(info, R.id.charger_number_layout);
        assertTrue(before == shadowOf(info).peekNextStartedActivity());
    }

    /** 我的 → 充电码: the QR code of the account, saved to the gallery from the menu. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // saving decodes the drawn card again (MediaStore.insertImage)
    public void myQrCode() {
        login(PHONE);
        MainActivity main = myTab();
        clickMy(main, R.id.charging_code);
        BaseActivity code = next(main);
        assertTrue(screen(code).contains("用户0001"));
        ImageView qr = (ImageView) code.findViewById(R.id.charger_code_image_view);
        // The QR image is drawn as a bitmap 500 pixels wide.
        assertEquals(500, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        // The toolbar's end button opens a menu whose 保存 item writes the card to the gallery.
        clickToolbarEnd(code);
        clickText(code, "保存");
        assertEquals("图片已保存到相册", toast());
    }

    /** 基本资料 → 地址管理: add an address, then delete it. */
    @Test
    public void addAndDeleteAddress() {
        BaseActivity info = baseInfo();
        click(info, R.id.user_home_address_layout);
        BaseActivity list = next(info);
        // The list starts empty, so the backend's logged GET is what shows that loading has
        // happened.
        waitUntil("loaded", () -> backend.calls().contains("GET /account/getAddressList"));
        click(list, R.id.add_address);
        BaseActivity add = next(list);
        type(add, R.id.user_name_edit, "张三");
        type(add, R.id.user_phone_edit, "13800000001");
        // Validation runs in a fixed order: detail address first, then region. Each missing field
        // stops the submit with its own toast.
        click(add, R.id.submit);
        assertEquals("请输入详细地址", toast());
        type(add, R.id.user_address_edit, "科技园路1号");
        click(add, R.id.submit);
        assertEquals("请选择所在地区", toast());
        click(add, R.id.user_area_layout);
        // The region picker is a dialog over the add page, which is why the last shown 确定 is used.
        clickLast(add, R.id.sure);
        click(add, R.id.submit);
        waitUntil("saved", add::isFinishing);
        returnResult(list, add);
        assertEquals(1, backend.user(PHONE).addresses.size());
        waitForText(list, "张三");

        // The only row is the new address. A long press opens the menu that holds 删除地址.
        View row = ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.list)).getChildAt(0);
        row.performLongClick();
        idle();
        clickText(list, "删除地址");
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        assertTrue(backend.user(PHONE).addresses.isEmpty());
    }

    /** 我的 → 车主认证 (no car yet): model, licence photo, plate, VIN and engine number go to review. */
    @Test
    public void certifyCarWithDrivingLicence() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        login(PHONE);
        MainActivity main = myTab();
        clickMy(main, R.id.car_certify);
        BaseActivity add = next(main);
        click(add, R.id.car_type_layout);
        clickRow(add, 0);
        clickRow(add, 0);
        ((android.widget.CompoundButton) add.findViewById(R.id.switch_button)).setChecked(true); // 认证
        click(add, R.id.driving_licences);
        click(add, R.id.add_car);
        assertEquals("请选择行驶证照片", toast());
        click(add, R.id.driver_image);
        pickPhoto(add);
        // The lambda clicks submit on every poll. Until the photo upload is done, the click still
        // asks for the photo. Once the plate error appears, the upload has been accepted.
        waitUntil("licence photo uploaded, plate asked for", () -> {
            click(add, R.id.add_car);
            return "请填写正确的车牌号".equals(toast());
        });
        // The plate and VIN pass validation. An engine number of five digits is rejected, and one
        // of six digits passes.
        type(add, R.id.car_no, "A12345");
        type(add, R.id.vin_no, "LSVAU2180N2183294");
        type(add, R.id.engine_no, "12345");
        click(add, R.id.add_car);
        assertEquals("请填写发动机后六位", toast());
        type(add, R.id.engine_no, "123456");
        click(add, R.id.add_car);
        waitUntil("submitted", add::isFinishing);
        assertEquals("提交成功", toast());
        // The new vehicle is stored with status -1 and the VIN exactly as typed.
        assertEquals(-1, backend.user(PHONE).vehicles.get(0).status);
        assertEquals("LSVAU2180N2183294", backend.user(PHONE).vehicles.get(0).vin);
        assertEquals(-1, App.getAccountUser().getAccountInfo().getCertified()); // 我的 shows 认证审核中 when it comes back
    }

    /** 我的 → 车主认证 with a verified car: the list, its detail page and removing the car. */
    @Test
    public void manageCertifiedCar() throws Exception {
        login(PHONE);
        // A vehicle of the first catalogue model is added through the API and approved in the
        // backend, so 我的 shows 已认证 without going through the UI review flow.
        String model = ApiFactory.createMyApi().addMyVehicle(firstModel()).toBlocking().first().getData().getVehicle().getId();
        backend.reviewVehicle(backend.userId(PHONE), model, true);
        MainActivity main = myTab();
        waitUntil("verified", () -> texts(myView(main)).contains("已认证"));
        clickMy(main, R.id.car_certify);
        BaseActivity cars = next(main);
        waitUntil("listed", () -> screen(cars).contains("认证成功"));
        clickRow(cars, 0);
        BaseActivity car = next(cars);
        assertTrue(fragmentOf(car) instanceof CarAttestationSuccessFragment);
        clickText(car, "管理");
        // 管理 reveals the remove control. clickLast hits the shown one, and 确定 then confirms the
        // removal.
        clickLast(car, R.id.move_car);
        clickText(car, "确定");
        waitUntil("removed", () -> backend.user(PHONE).vehicles.isEmpty());
    }

    private String firstModel() {
        // Returns the id of the first model of the first brand loaded by VehicleMapLoader, used as
        // a valid model for addMyVehicle.
        return com.torsanor.app.utils.VehicleMapLoader.getBrands().get(0).getVehicleModels().get(0).getId();
    }

    /** 设置 → 清除缓存 → 确定: stations downloaded to the phone are dropped, to be synced again. */
    @Test
    public void clearCache() {
        login(PHONE);
        Spot spot = new Spot();
        spot.setId("cached-spot");
        // One cached station and the sync timestamp are seeded, and clearing the cache must remove
        // both. Without the timestamp, stations would be fetched from scratch.
        DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().insertOrReplace(spot);
        PaperStore.write(CacheKeys.spotsTimeKey, 123L);
        BaseActivity settings = openSettings(myTab());
        click(settings, R.id.clear_cache_layout);
        clickText(settings, "确定");
        waitUntil("cleared", () -> "清除完毕".equals(toast()));
        assertEquals(0, DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().count());
        assertNull(PaperStore.read(CacheKeys.spotsTimeKey));
    }

    /** 设置 → 联系我们: support phone, 关于我们 with the version, and 意见反馈. */
    @Test
    public void contactAboutAndFeedback() {
        login(PHONE);
        BaseActivity settings = openSettings(myTab());
        click(settings, R.id.contact_us);
        BaseActivity contact = next(settings);
        click(contact, R.id.customer_service_phone);
        assertTrue(screen(contact).contains("服务时间: 09:00~18:30"));
        clickText(contact, "呼叫");
        // The dial intent is started through the application, so it is read from the application's
        // shadow and not the contact activity's.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());

        click(contact, R.id.about_us);
        BaseActivity about = next(contact);
        assertTrue(screen(about).contains("版本号: "));

        click(contact, R.id.opinion_return);
        Intent intent = shadowOf(contact).getNextStartedActivity();
        // Feedback runs in a CommonPanActivity that Robolectric only records. It is built from the
        // captured intent, and the form is the view of its first fragment.
        com.obvezo.app.CommonPanActivity feedback = org.robolectric.Robolectric.buildActivity(com.obvezo.app.CommonPanActivity.class, intent).setup().get();
        idle();
        View form = feedback.getSupportFragmentManager().getFragments().get(0).getView();
        ((android.widget.EditText) form.findViewById(R.id.content)).setText("充电桩二维码看不清");
        click(feedback, R.id.submit);
        waitUntil("sent", feedback::isFinishing);
        assertEquals("反馈成功", toast());
        // The backend keeps each feedback as a map, and the first entry's content is the text just
        // typed.
        assertEquals("充电桩二维码看不清", backend.server().accounts.feedback.get(0).get("content"));
    }

    /** A user page → 加入黑名单; 我的 → 黑名单 lists them; long press → 移出黑名单. */
    @Test
    public void blacklist() {
        login(PHONE);
        // The other account's profile is loaded through the API and passed as the user page's user
        // argument.
        AccountUser driver = ApiFactory.createMyApi().getAccountInfo(backend.userId("13900000001")).toBlocking().first().getData();
        Bundle args = new Bundle();
        args.putSerializable("user", driver);
        BaseActivity page = open(UserPageFragment.class, args);
        click(page, R.id.action);
        clickText(page, "加入黑名单");
        // The backend's blocked map is keyed by the blocked user's id.
        waitUntil("blocked", () -> backend.user(PHONE).blocked.containsKey(driver.getId()));

        MainActivity main = myTab();
        clickMy(main, R.id.black_list);
        BaseActivity list = next(main);
        waitUntil("listed", () -> screen(list).contains("电车老司机"));
        ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.RecyclerView)).getChildAt(0).performLongClick();
        idle();
        clickText(list, "移出黑名单");
        waitUntil("removed", () -> screen(list).contains("暂无黑名单"));
        assertTrue(backend.user(PHONE).blocked.isEmpty());
    }

    /** 黑名单 paging: a next page the server refuses (login expired) is asked again on the next scroll; no page is skipped. */
    @Test
    public void blacklistRefusedPageIsAskedAgain() {
        login(PHONE);
        for (int i = 11; i <= 22; i++) {
            // Twelve new users are created and blocked, shown as 用户2011 through 用户2022. createUser
            // returns the id that setUserBlocked takes.
            ApiFactory.createMyApi().setUserBlocked(backend.createUser("139000020" + i, null), 1).toBlocking().first();
        }
        MainActivity main = myTab();
        clickMy(main, R.id.black_list);
        BaseActivity list = next(main);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.RecyclerView);
        waitUntil("first page", () -> screen(list).contains("用户2011"));
        String token = App.getToken();
        // The bad token makes the next-page request fail with the expired-login toast. The real
        // token is put back before the retry.
        App.setToken("expired");
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        settle();
        waitUntil("refused", () -> "登录已过期，请重新登录".equals(toast()));
        App.setToken(token);
        // Scrolling up and down again asks for the same refused page once more. The count reaching
        // 12 and 用户2022 showing prove that page was loaded and not skipped.
        rows.smoothScrollToPosition(0);
        settle();
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        settle();
        waitUntil("second page", () -> rows.getAdapter().getItemCount() >= 12);
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        settle();
        assertTrue(screen(list).contains("用户2022"));
    }

    /** UserSocialInfoFragment (nothing opens it): shown, it reloads the account when an edit comes back. */
    @Test
    public void socialProfile() {
        login(PHONE);
        BaseActivity social = open(UserSocialInfoFragment.class, null);
        assertTrue(screen(social).contains("社交资料"));
        backend.user(PHONE).nickname = "改过的昵称";
        // The backend nickname is changed first, so the reload can only succeed by fetching the
        // account again.
        fragmentOf(social).onActivityResult(13, Activity.RESULT_OK, null); // as when an edit screen comes back
        waitUntil("reloaded", () -> "改过的昵称".equals(App.getAccountUser().getNickname()));
    }

    /** Clicks the last view with this id on screen (a dialog's button over the page). */
    private static void clickLast(Activity a, int id) {
        View found = last(a.getWindow().getDecorView(), id);
        // A failed lookup stops the test here rather than failing later with a null click.
        assertNotNull(found);
        found.performClick();
        idle();
        enableClicks();
    }

    private static View last(View v, int id) {
        // A view counts only while it is shown. Later matches in child order replace earlier ones,
        // so a dialog's button added after the page's wins.
        View found = v.getId() == id && v.isShown() ? v : null;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View c = last(((android.view.ViewGroup) v).getChildAt(i), id);
                if (c != null) {
                    found = c;
                }
            }
        }
        return found;
    }
}

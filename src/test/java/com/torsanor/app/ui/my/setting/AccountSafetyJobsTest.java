package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.DialogActivity;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.browse.GeneralBrowseFragment;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.my.login.AccountJobsBase;
import com.torsanor.app.ui.my.login.BindPhoneFragment;
import com.torsanor.app.ui.other.BanFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone binding, privacy switches, social accounts, logging out and being logged out. */
public class AccountSafetyJobsTest extends AccountJobsBase {

    /**
     * This is the default test account. The change-phone screen shows it masked as 138****0001.
     */
    private static final String PHONE = "13800000001";

    /** 我的 → phone row → 手机号绑定 → 更换手机号 → new phone + SMS code. */
    @Test
    public void changeBoundPhone() {
        login(PHONE);
        MainActivity main = myTab();
        clickMy(main, R.id.binding_phone);
        BaseActivity change = next(main);
        assertTrue(screen(change).contains("138****0001"));
        click(change, R.id.change_phone);
        BaseActivity bind = next(change);
        assertTrue(screen(bind).contains("当前号码：13800000001"));
        type(bind, R.id.user_phone, "13800000009");
        click(bind, R.id.next);
        // The SMS request completes asynchronously, so the toast is polled. The code can only be
        // read from the backend after this point.
        waitUntil("SMS sent", () -> "验证码短信已发送,请注意查收".equals(toast()));
        type(bind, R.id.user_verification_code_edit, backend.smsCode("13800000009"));
        click(bind, R.id.next);
        waitUntil("bound", bind::isFinishing);
        assertEquals("绑定成功，您可以使用该手机进行【登录】和【找回密码】操作", toast());
        // The bind screen finished with a result. Once that result is handed to the change screen,
        // that screen is expected to be finishing as well.
        returnResult(change, bind);
        assertTrue(change.isFinishing());
        // Both the cached account in App and the backend now hold the new number.
        assertEquals("13800000009", App.getAccountUser().getAccountInfo().getBindingPhone());
        assertNotNull(backend.user("13800000009"));
    }

    @Test
    public void bindPhoneRules() {
        // a phone that belongs to another account gets no code
        login(PHONE);
        BaseActivity bind = open(BindPhoneFragment.class, null);
        // With only ten digits the next button stays disabled. A forced click just shows the
        // format toast and sends nothing.
        type(bind, R.id.user_phone, "1390000000");
        assertFalse(bind.findViewById(R.id.next).isEnabled());
        click(bind, R.id.next);
        assertEquals("请输入正确的手机号码", toast());
        type(bind, R.id.user_phone, "13900000001");
        click(bind, R.id.next);
        waitUntil("refused", () -> screen(bind).contains("该手机号已绑定其他账号"));

        // an account without a phone (social login) binds one and sets a password with it
        login(null);
        MainActivity main = myTab();
        assertTrue(texts(myView(main)).contains("手机绑定"));
        clickMy(main, R.id.binding_phone);
        BaseActivity first = next(main);
        type(first, R.id.user_phone, "13800000007");
        click(first, R.id.next);
        // This waits until the backend has issued a code, not for a toast.
        waitUntil("SMS sent", () -> backend.smsCode("13800000007") != null);
        type(first, R.id.user_verification_code_edit, backend.smsCode("13800000007"));
        click(first, R.id.next);
        BaseActivity password = next(first);
        type(password, R.id.password, "phone77");
        type(password, R.id.repassword, "phone77");
        click(password, R.id.submit);
        // The password page ends on a 我知道了 confirmation. By then the backend has stored the chosen
        // password under the newly bound phone.
        waitUntil("bound", () -> screen(password).contains("我知道了"));
        assertEquals("phone77", backend.user("13800000007").password);
    }

    @Test
    public void phonePrivacySwitches() {
        login(PHONE);
        BaseActivity change = open(ChangePhoneFragment.class, null);
        ((CompoundButton) change.findViewById(R.id.select_move_phone)).setChecked(true);
        ((CompoundButton) change.findViewById(R.id.select_operator_access)).setChecked(false);
        // The switches save as soon as they are toggled, with no submit step. The first wait
        // checks the backend and the second checks that the cached AccountInfo followed.
        waitUntil("saved", () -> backend.user(PHONE).setToMovePhone && !backend.user(PHONE).allowOperator);
        waitUntil("kept", () -> App.getAccountUser().getAccountInfo().isSetToMovePhone()
                && !App.getAccountUser().getAccountInfo().isAllowOperator());
    }

    /** 设置 → 账号安全: a bound QQ account is unbound; binding Weibo ends where the platform SDK fails. */
    @Test
    public void bindAndUnbindSocialAccounts() {
        login(PHONE);
        // The bind is done through the API before any screen opens, so the account-safety screen
        // starts out with a bound account.
        assertTrue(ApiFactory.createMyApi().bindSns("qq-open-id", "1", "7200", "qq-token", "QQ昵称", null)
                .toBlocking().first().isSuccess());
        MainActivity main = myTab();
        // Opening the tab reloads the profile. Waiting for the bind code makes sure the settings
        // screens read fresh account state.
        waitUntil("profile loaded", () -> App.getAccountUser().getAccountInfo().getBindCode() == 1);
        BaseActivity settings = openSettings(main);
        click(settings, R.id.account_safe);
        BaseActivity safe = next(settings);
        assertEquals("已绑定", ((android.widget.TextView) safe.findViewById(R.id.sns_bind_qq_status)).getText().toString());

        click(safe, R.id.sns_bind_weibo);
        // Only the failure toast is checked. Nothing gets bound, and the empty sns list at the end
        // confirms this as well.
        waitUntil("Weibo answered", () -> "微博登录失败".equals(toast()));

        click(safe, R.id.sns_bind_qq);
        // Tapping a bound row asks before unbinding, and 解除绑定 confirms it.
        clickText(safe, "解除绑定");
        waitUntil("unbound", () -> "未绑定".contentEquals(((android.widget.TextView) safe.findViewById(R.id.sns_bind_qq_status)).getText()));
        assertTrue(backend.user(PHONE).sns.isEmpty());
    }

    @Test
    public void snsBindScreenShowsBoundAccounts() {
        login(PHONE);
        ApiFactory.createMyApi().bindSns("wx-open-id", "4", "7200", "wx-token", "微信昵称", null).toBlocking().first();
        BaseActivity sns = open(SnsBindFragment.class, null);
        waitUntil("loaded", () -> "已绑定".contentEquals(((android.widget.TextView) sns.findViewById(R.id.sns_bind_wechat_status)).getText()));
        // On this screen an unbound row shows an empty status, unlike the 未绑定 used on the
        // account-safety screen.
        assertEquals("", ((android.widget.TextView) sns.findViewById(R.id.sns_bind_qq_status)).getText().toString());
        click(sns, R.id.sns_bind_wechat); // already bound: nothing happens
        // No started activity is recorded, which shows that tapping an already bound row does
        // nothing.
        assertEquals(null, shadowOf(sns).getNextStartedActivity());
    }

    /** 我的 → gear → 设置 → 退出登录 → 确定. */
    @Test
    public void logout() {
        login(PHONE);
        // The token is kept to prove one existed before logout. Afterwards the backend's copy must
        // be cleared.
        String token = App.getToken();
        MainActivity main = myTab();
        BaseActivity settings = openSettings(main);
        click(settings, R.id.logout);
        assertTrue(screen(settings).contains("是否退出登录?"));
        clickText(settings, "确定");
        waitUntil("logged out", settings::isFinishing);
        assertFalse(App.isLoggedIn());
        // The 我的 page falls back to its logged-out layout.
        assertEquals(View.VISIBLE, myView(main).findViewById(R.id.unlogin_layout).getVisibility());
        assertTrue(token != null && backend.user(PHONE).token == null);
    }

    /** A web page calls JsBridge.ban(): the app shows that the account signed in elsewhere and logs out. */
    @Test
    public void forcedLogoutFromWebPage() throws Exception {
        login(PHONE);
        Bundle args = new Bundle();
        args.putString("url", backend.baseUrl() + "page");
        BaseActivity web = open(GeneralBrowseFragment.class, args);
        // The bridge object is reached through the WebView's shadow. setAccessible lets the
        // reflective call go through whatever access the ban method declares.
        Object bridge = shadowOf(findWebView(web.getWindow().getDecorView())).getJavascriptInterface("JsBridge");
        Method ban = bridge.getClass().getDeclaredMethod("ban");
        ban.setAccessible(true);
        ban.invoke(bridge);
        // ban starts an activity through the application, and idle lets that start be recorded
        // before it is read.
        idle();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records started intents, so the recorded one is built into a running
        // DialogActivity here.
        Activity dialog = org.robolectric.Robolectric.buildActivity(DialogActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(fragmentOf((BaseActivity) dialog) instanceof BanFragment);
        assertTrue(screen(dialog).contains("您已在别的机器登录, 请重新登录"));
        // Confirming logs the app out and closes the dialog in the same click.
        click(dialog, R.id.positive);
        assertFalse(App.isLoggedIn());
        assertTrue(dialog.isFinishing());
    }

    /**
     * This is a depth-first search that returns the first WebView in child order, or null when the
     * tree holds none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}

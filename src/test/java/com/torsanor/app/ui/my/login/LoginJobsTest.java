/*
 * Tests of logging in, SMS registration, and setting and resetting passwords, starting from the 我的
 * tab as a logged-out user or from a fragment opened directly. SMS and e-mail codes are read from
 * the test backend, and each flow is followed by taking the next started screen. The outcome is
 * checked in App's login state, in toasts and in the stored user on the backend.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.view.View;

import com.obvezo.PaperStore;
import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.my.setting.ResetFragment;
import com.torsanor.app.ui.my.setting.ResetPasswordFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, registering and passwords, from the 我的 tab as a logged-out user. */
public class LoginJobsTest extends AccountJobsBase {

    /**
     * Not registered in the backend data; the new user's nickname comes from its last four digits,
     * 用户5678.
     */
    private static final String NEW_PHONE = "13812345678";

    /** 我的 → login → phone → SMS code: the app logs the new user in and opens the set-password step. */
    private BaseActivity register(MainActivity main) {
        clickMy(main, R.id.login);
        BaseActivity phone = next(main);
        assertTrue(fragmentOf(phone) instanceof RegisteFragment);
        type(phone, R.id.userphone, NEW_PHONE);
        // Requesting the code opens the code screen and sends the SMS.
        click(phone, R.id.registe);
        BaseActivity code = next(phone);
        waitUntil("SMS sent", () -> "验证码短信已发送,请注意查收".equals(toast()));
        type(code, R.id.user_verification_code_edit, backend.smsCode(NEW_PHONE));
        click(code, R.id.finish);
        waitUntil("registered", code::isFinishing);
        // The set-password step is started from the code screen as it finishes.
        BaseActivity password = next(code);
        assertTrue(fragmentOf(password) instanceof SetLoginPasswordFragment);
        // Hands the code screen's result to the phone screen, which then finishes with RESULT_OK.
        returnResult(phone, code);
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        assertTrue(phone.isFinishing());
        return password;
    }

    @Test
    public void smsCodeRegistersNewUserWhoThenPicksTheirCar() throws Exception {
        MainActivity main = myTab();
        BaseActivity password = register(main);
        assertTrue(App.isLoggedIn());
        assertTrue(texts(myView(main)).contains("用户5678"));

        // Back on the set-password step asks first; 以后再说 skips the password and goes on to the
        // finish step.
        password.onBackPressed();
        idle();
        clickText(password, "以后再说");
        BaseActivity finish = next(password);
        assertTrue(fragmentOf(finish) instanceof RegisteFinishFragment);
        click(finish, R.id.sure);
        // The car type opens a brand list; the first tap picks a brand, the second a model.
        click(finish, R.id.car_type_layout);
        clickRow(finish, 0);
        clickRow(finish, 0);
        click(finish, R.id.sure);
        waitUntil("car saved", finish::isFinishing);
        assertEquals(1, backend.user(NEW_PHONE).vehicles.size());
    }

    @Test
    public void newUserSetsLoginPasswordAfterSmsSignup() {
        BaseActivity password = register(myTab());
        type(password, R.id.set_password, "abc123");
        // Mismatched entries are refused on the device with a toast, before any request.
        type(password, R.id.set_password_again, "abc124");
        click(password, R.id.sure);
        assertEquals("两次输入的密码不一致", toast());

        type(password, R.id.set_password_again, "abc123");
        click(password, R.id.sure);
        waitUntil("password set", password::isFinishing);
        assertEquals("密码设置成功", toast());
        assertTrue(fragmentOf(next(password)) instanceof RegisteFinishFragment);
        assertEquals("abc123", backend.user(NEW_PHONE).password);
    }

    @Test
    public void smsLoginPhoneRules() {
        BaseActivity sms = open(RegisteFragment.class, null);
        // This eleven-digit number is refused by the mainland number check.
        type(sms, R.id.userphone, "12345678901");
        click(sms, R.id.registe);
        assertEquals("请输入正确的手机号码", toast());

        // Hong Kong numbers have 8 digits; the code screen keeps the area
        click(sms, R.id.area);
        clickText(sms, "中国香港 (+852)");
        type(sms, R.id.userphone, "61234567");
        // With the +852 area, eight digits are enough to enable the button.
        assertTrue(sms.findViewById(R.id.registe).isEnabled());
        click(sms, R.id.registe);
        BaseActivity code = next(sms);
        assertTrue(screen(code).contains("+852"));
        waitUntil("SMS sent", () -> backend.smsCode("61234567") != null);
    }

    @Test
    public void passwordLoginFromSmsScreen() {
        MainActivity main = myTab();
        clickMy(main, R.id.login);
        BaseActivity sms = next(main);
        click(sms, R.id.use_password);
        BaseActivity login = next(sms);
        type(login, R.id.userName, "13900000001");
        type(login, R.id.password, "driver123");
        click(login, R.id.login);
        waitUntil("logged in", login::isFinishing);
        assertEquals("电车老司机", App.getAccountUser().getNickname());
        // Returning the password screen's result to the SMS screen closes it as well.
        returnResult(sms, login);
        assertTrue(sms.isFinishing());
        assertTrue(texts(myView(main)).contains("电车老司机"));
    }

    @Test
    public void passwordLoginRules() {
        BaseActivity login = open(TorsanorLoginFragment.class, null);
        type(login, R.id.userName, "13900000001");
        type(login, R.id.password, "wrong1");
        click(login, R.id.login);
        waitUntil("refused", () -> "账号或密码错误".equals(toast()));
        assertFalse(App.isLoggedIn());

        // 8 digits starting with 66/68: Hong Kong or Macau is asked first
        int calls = backend.calls().size();
        type(login, R.id.userName, "66123456");
        click(login, R.id.login);
        // An eight-digit number starting with 66 shows a choice; picking Macau logs in with that
        // area.
        clickText(login, "( 澳门 ) +853 66123456");
        waitUntil("asked", () -> backend.calls().size() > calls);
        assertTrue(backend.calls().get(calls).endsWith("/loginWithPhone"));

        // an account opened with an initial password must change it at once
        type(login, R.id.userName, "13900000002");
        type(login, R.id.password, "888888");
        // The server marks this account as having its initial password, so login goes on to a
        // change screen.
        click(login, R.id.login);
        waitUntil("logged in", login::isFinishing);
        BaseActivity change = next(login);
        assertTrue(fragmentOf(change) instanceof ResetPasswordFragment);
        assertTrue(screen(change).contains("更改初始密码"));
        type(change, R.id.password, "654321");
        type(change, R.id.new_password, "654321");
        click(change, R.id.next);
        waitUntil("changed", change::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("654321", backend.user("13900000002").password);
        assertFalse(backend.user("13900000002").initialPassword);
    }

    @Test
    public void socialLoginEndsInPlatformFailure() {
        PaperStore.write(CacheKeys.accountTypeKey, 31); // last login was with QQ
        MainActivity main = myTab();
        clickMy(main, R.id.login);
        BaseActivity login = next(main);
        assertTrue(fragmentOf(login) instanceof LoginFragment);
        // With a social login remembered, the password fields are hidden and the login button
        // retries that platform.
        assertEquals(View.GONE, login.findViewById(R.id.password_layout).getVisibility());
        click(login, R.id.login);
        waitUntil("QQ answered", () -> "QQ登录失败".equals(toast()));

        click(login, R.id.more);
        // QQ, the main option here, is left out of the more row.
        assertEquals(View.GONE, login.findViewById(R.id.qq).getVisibility());
        click(login, R.id.wechat);
        assertEquals("您还没有安装微信", toast());
        click(login, R.id.more);
        click(login, R.id.weibo);
        waitUntil("Weibo answered", () -> "微博登录失败".equals(toast()));
        assertFalse(App.isLoggedIn());
    }

    @Test
    public void forgotPasswordResetsBySmsAndLogsIn() {
        BaseActivity login = open(TorsanorLoginFragment.class, null);
        click(login, R.id.forget);
        BaseActivity forgot = next(login);
        type(forgot, R.id.user_phone, "13900000001");
        click(forgot, R.id.next);
        BaseActivity code = next(forgot);
        waitUntil("SMS sent", () -> backend.smsCode("13900000001") != null);
        type(code, R.id.user_verification_code_edit, backend.smsCode("13900000001"));
        click(code, R.id.finish);
        BaseActivity reset = next(code);
        type(reset, R.id.password, "newpass1");
        type(reset, R.id.repassword, "newpass1");
        click(reset, R.id.submit);
        waitUntil("logged in", reset::isFinishing);
        assertTrue(App.isLoggedIn());
        assertEquals("newpass1", backend.user("13900000001").password);
    }

    @Test
    public void forgotPasswordRules() {
        BaseActivity forgot = open(ForgotFragment.class, argsForgot());
        // an unknown phone gets no code
        type(forgot, R.id.user_phone, "13700000000");
        click(forgot, R.id.next);
        // The code screen opens even for an unknown phone; the refusal then arrives as a toast.
        BaseActivity code = next(forgot);
        waitUntil("refused", () -> "该手机号未注册".equals(toast()));

        // by e-mail: code from the mail, then the new password logs in by e-mail
        click(forgot, R.id.email_find);
        type(forgot, R.id.email_edit, "driver@example.com");
        click(forgot, R.id.get_verification_code);
        waitUntil("mail sent", () -> backend.emailCode("driver@example.com") != null);
        // Five digits fail the format check before anything is sent.
        type(forgot, R.id.verification_code, "12345");
        click(forgot, R.id.next);
        assertEquals("验证码格式不正确", toast());
        type(forgot, R.id.verification_code, backend.emailCode("driver@example.com"));
        click(forgot, R.id.next);
        BaseActivity reset = next(forgot);
        type(reset, R.id.password, "mail1234");
        type(reset, R.id.repassword, "mail1234");
        click(reset, R.id.submit);
        waitUntil("logged in", reset::isFinishing);
        assertEquals("电车老司机", App.getAccountUser().getNickname());
        assertEquals("mail1234", backend.user("13900000001").password);
    }

    @Test
    public void changePasswordFromSettingsOnlyForOwnPhone() {
        login("13900000001");
        BaseActivity safe = open(com.torsanor.app.ui.my.setting.AccountSafeFragment.class, null);
        click(safe, R.id.reset_pwd);
        BaseActivity forgot = next(safe);
        assertTrue(screen(forgot).contains("修改密码"));
        // A phone other than the logged-in user's own is refused.
        type(forgot, R.id.user_phone, "13900000009");
        click(forgot, R.id.next);
        assertEquals("请输入您绑定的手机号码", toast());
    }

    @Test
    public void resetPasswordBySmsCode() {
        login("13900000001");
        BaseActivity reset = open(ResetFragment.class, null);
        type(reset, R.id.email, "13900000001");
        click(reset, R.id.get_verification_code);
        waitForText(reset, "秒重新获取"); // the app keeps the code from its answer, which may come after the backend has stored it
        String sent = backend.smsCode("13900000001");
        // Chooses a wrong code that differs from the one sent: if the sent code is 000000, 111111
        // is typed.
        type(reset, R.id.verification_code, sent.equals("000000") ? "111111" : "000000");
        click(reset, R.id.next);
        assertEquals("验证码格式不正确", toast());

        type(reset, R.id.verification_code, sent);
        click(reset, R.id.next);
        BaseActivity password = next(reset);
        type(password, R.id.password, "reset99");
        type(password, R.id.new_password, "reset99");
        click(password, R.id.next);
        waitUntil("reset", password::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("reset99", backend.user("13900000001").password);
    }

    /** 找回密码 → 输入验证码: back leaves at once while no code went out, and asks first once one did. */
    @Test
    public void forgotPasswordCodeScreenBack() {
        BaseActivity unknown = open(ForgotFragment.class, argsForgot());
        type(unknown, R.id.user_phone, "13700000000");
        click(unknown, R.id.next);
        BaseActivity none = next(unknown);
        waitUntil("refused", () -> "该手机号未注册".equals(toast()));
        // No code was sent, so back finishes the screen at once.
        none.onBackPressed();
        assertTrue(none.isFinishing());

        BaseActivity forgot = open(ForgotFragment.class, argsForgot());
        type(forgot, R.id.user_phone, "13900000001");
        click(forgot, R.id.next);
        BaseActivity sent = next(forgot);
        waitUntil("SMS sent", () -> "验证码短信已发送,请注意查收".equals(toast()));
        // After a code was sent, back shows a confirm dialog instead of leaving.
        sent.onBackPressed();
        idle();
        assertTrue(screen(sent).contains("验证码下发可能有延迟"));
        clickText(sent, "确定");
        assertTrue(sent.isFinishing());
    }

    /** 验证码登录 → 快速注册 → back → 返回: SMS login again, with its WeChat/QQ/Weibo row. */
    @Test
    public void backFromFastRegisterShowsThirdPartyLogin() {
        BaseActivity sms = open(RegisteFragment.class, null);
        click(sms, R.id.fast_register);
        // The fast-register view hides the third-party login row.
        assertEquals(View.GONE, sms.findViewById(R.id.order_login_layout).getVisibility());
        sms.onBackPressed();
        idle();
        clickText(sms, "返回");
        assertTrue(screen(sms).contains("验证码登录"));
        assertEquals(View.VISIBLE, sms.findViewById(R.id.order_login_layout).getVisibility());
    }

    private static android.os.Bundle argsForgot() {
        // Opens ForgotFragment in its forgot-password mode, as the login screen's forget link
        // does.
        android.os.Bundle b = new android.os.Bundle();
        b.putBoolean("isForgot", true);
        return b;
    }
}

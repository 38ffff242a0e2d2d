/*
 * Drives the older job-seeker account screens against the stub server that TestSupport starts:
 * login on A1, registration from A2 through the verify screen, password recovery from A4 through
 * that same screen, and RegisterPwdActivity. Each test takes a fresh random phone from
 * TestSupport.newPhone. It types and taps through ScreenSteps, then runs the main looper until the
 * server's answer is handled. Success is judged by toasts, by the activity started next, by stored
 * preferences, and by logging in afresh with the chosen password.
 */
package com.zalbeza.shiyenet.a;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.recorder.R;
import com.rennevan.applib.MainApp;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.b.B1_Index_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.AccountApi;

import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.title;
import static com.zalbeza.shiyenet.ScreenSteps.toast;
import static com.zalbeza.shiyenet.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older login, registration and password screens, working through the same server. */
@RunWith(AppTestRunner.class)
public class OldAccountScreensTest {

    /** Waits out the 60 s resend countdown, then asks for a new code. */
    private static void resend(android.app.Activity screen) {
        // The counter must start disabled, meaning the resend countdown is already running when
        // the screen is shown.
        TextView counter = (TextView) screen.findViewById(R.id.tv_down_counter);
        assertFalse(counter.isEnabled());
        // Advancing the looper clock by 61 s, one past the countdown, runs every tick without real
        // waiting; the label then has to read 重发.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重发", counter.getText().toString());
        // Keeping the toast from before the tap lets the wait tell a new 发送成功 toast from an older
        // one with the same text.
        Toast before = ShadowToast.getLatestToast();
        tap(screen, R.id.tv_down_counter);
        TestSupport.waitFor("code sent", () -> ShadowToast.getLatestToast() != before && "发送成功".equals(toast()));
    }

    private static void enterCodeAndPassword(android.app.Activity screen, String phone, String password) {
        // AccountApi.codeFor yields the code the server accepts for this phone.
        type(screen, R.id.et_code, AccountApi.codeFor(phone));
        type(screen, R.id.et_pwd, password);
        // The same password goes in both fields so that the screen's repeat check passes.
        type(screen, R.id.et_repwd, password);
        // Registration and password change are both submitted with btn_register.
        tap(screen, R.id.btn_register);
    }

    private static void canLogIn(String phone, String password) {
        // The activity only hosts the call: login goes through UserInfoData.doLogin, not the
        // screen's fields, and loginPerson fails the test unless the server accepts the password.
        TestSupport.loginPerson(Robolectric.buildActivity(A1_Login_Activity.class).setup().get(), phone, password);
    }

    @Test
    public void a1LogsInAndOpensTheOldIndex() {
        String phone = TestSupport.newPhone();
        // The account is registered through the DAO first, so only the login screen itself is
        // exercised.
        TestSupport.registerPerson(phone, "secret1");
        A1_Login_Activity a1 = Robolectric.buildActivity(A1_Login_Activity.class).setup().get();
        assertEquals("登录", title(a1));
        type(a1, R.id.et_user_name, phone);
        type(a1, R.id.et_pwd, "secret1");
        tap(a1, R.id.btn_login);
        // peek leaves the intent queued so that getNextStartedActivity can read it below.
        TestSupport.waitFor("old index", () -> shadowOf(a1).peekNextStartedActivity() != null);

        assertEquals("登录成功", toast());
        assertEquals(B1_Index_Activity.class.getName(),
                shadowOf(a1).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainApp.getPref("user_login", "").contains(phone));
        // The UpYun keys come from a further request after login, so they are waited for rather
        // than read at once.
        TestSupport.waitFor("UpYun keys", () -> !MainApp.getPref("UPYUN_BUCKET", "").isEmpty());
    }

    @Test
    public void a2AndA3RegisterAnAccount() {
        String phone = TestSupport.newPhone();
        A2_Register_Activity a2 = Robolectric.buildActivity(A2_Register_Activity.class).setup().get();
        type(a2, R.id.et_user_name, phone);
        tap(a2, R.id.btn_register);
        TestSupport.waitFor("verify screen", () -> shadowOf(a2).peekNextStartedActivity() != null);
        // next() builds the verify screen from the exact intent A2 started, so its extras, such as
        // the phone, carry over.
        A3_A5_Verify_Activity a3 = TestSupport.next(a2, A3_A5_Verify_Activity.class);
        assertEquals("输入验证码", title(a3));
        assertEquals("验证码已发送至手机" + phone, ((TextView) a3.findViewById(R.id.tv_mobile)).getText().toString());

        enterCodeAndPassword(a3, phone, "secret1");
        // The verify screen finishes itself once the server accepts, so finishing marks success
        // here.
        TestSupport.waitFor("registered", a3::isFinishing);
        assertEquals("注册成功", toast());
        canLogIn(phone, "secret1");
    }

    @Test
    public void a4AndA3ChangeThePasswordWithAResentCode() {
        String phone = TestSupport.newPhone();
        TestSupport.registerPerson(phone, "secret1");
        A4_Find_Activity a4 = Robolectric.buildActivity(A4_Find_Activity.class).setup().get();
        assertEquals("找回密码", title(a4));
        type(a4, R.id.et_user_name, phone);
        tap(a4, R.id.btn_find);
        TestSupport.waitFor("verify screen", () -> shadowOf(a4).peekNextStartedActivity() != null);
        A3_A5_Verify_Activity a3 = TestSupport.next(a4, A3_A5_Verify_Activity.class);
        assertEquals("修改密码", title(a3));

        // The code is resent before use, so the check covers a second code.
        resend(a3);
        enterCodeAndPassword(a3, phone, "secret9");
        TestSupport.waitFor("changed", a3::isFinishing);
        assertEquals("修改成功", toast());
        // Only the new password secret9 is tried, which shows the change was stored.
        canLogIn(phone, "secret9");
    }

    @Test
    public void registerPwdActivityRegistersAndOpensPersonInfo() {
        String phone = TestSupport.newPhone();
        // The screen is built directly with the mobile extra, so the server has to be started here
        // first.
        TestSupport.server();
        RegisterPwdActivity screen = Robolectric.buildActivity(RegisterPwdActivity.class,
                new android.content.Intent().putExtra("mobile", phone)).setup().get();
        assertEquals("输入验证码", title(screen));
        resend(screen);
        enterCodeAndPassword(screen, phone, "secret1");
        TestSupport.waitFor("personal info", () -> shadowOf(screen).peekNextStartedActivity() != null);
        TestSupport.next(screen, A5_Register_PersonInfo_Activity.class);
        // The saved user_login preference must mention the new phone, showing it was logged in
        // after registering.
        assertTrue(MainApp.getPref("user_login", "").contains(phone));
    }
}

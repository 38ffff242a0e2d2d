/*
 * Covers person login from the login chooser. A good login starts the main tabs, finishes the
 * login screen and stores the login, the cached user, the push alias and tags and the UpYun keys.
 * A wrong password shows the server's message and stores nothing, and empty fields are refused
 * with local messages before any screen is started. Separately, the login-timeout dialog is shown
 * on two screens built on different base classes, and confirming it closes each screen.
 * personLogin only submits the form; each test waits for the answer it expects.
 */
package com.zalbeza.hrshiyenet.personfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.common.recorder.R;
import com.rennevan.applib.MainApp;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.c.C12_Video_Resume_Activity;
import com.zalbeza.shiyenet.d.EditDescActivity;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.fragment.ContentActivity;
import com.zalbeza.shiyenet.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import com.zalbeza.shiyenet.AppTestRunner;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.openLogin;
import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.title;
import static com.zalbeza.shiyenet.ScreenSteps.toast;
import static com.zalbeza.shiyenet.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Person login from the login chooser: success keeps the login, a wrong password or an empty field does not.
 * A lost login shows the timeout dialog.
 */
@RunWith(AppTestRunner.class)
public class PersonLoginTest {

    /**
     * Opens the chooser, switches to the person form and submits, without waiting for the answer.
     */
    private All_Login_Activity personLogin(String name, String password) {
        All_Login_Activity login = openLogin();
        tap(login, R.id.person_login);
        assertEquals("个人登录", title(login));
        type(login, R.id.et_user_name, name);
        type(login, R.id.et_pwd, password);
        tap(login, R.id.tv_login);
        return login;
    }

    @Test
    public void loginOpensTheMainTabsAndKeepsTheLogin() {
        String phone = TestSupport.newPhone();
        TestSupport.registerPerson(phone, "secret1");
        All_Login_Activity login = personLogin(phone, "secret1");
        // peek leaves the intent in place, so getNextStartedActivity below can still take it.
        TestSupport.waitFor("main tabs", () -> shadowOf(login).peekNextStartedActivity() != null);

        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(login.isFinishing());
        String id = StubServer.current().store.account(phone).id;
        // The stored login is expected to include the account's server id.
        assertTrue(MainApp.getPref("user_login", "").contains(id));
        assertEquals(phone, SpUtils.readUserInfoCache().getUserName());
        // The push alias is the account id, and the tags include "person".
        assertEquals(id, JPushInterface.getAlias());
        assertTrue(JPushInterface.getTags().contains("person"));
        // The UpYun keys arrive after the login itself, so they are waited for separately.
        TestSupport.waitFor("UpYun keys", () -> !MainApp.getPref("UPYUN_BUCKET", "").isEmpty());
        assertEquals(StubServer.BUCKET, MainApp.getPref("UPYUN_BUCKET", ""));
        assertEquals(StubServer.current().store.upyunSecret, MainApp.getPref("UPYUN_API_KEY", ""));
    }

    @Test
    public void wrongPasswordShowsTheServerTextAndStays() {
        String phone = TestSupport.newPhone();
        TestSupport.registerPerson(phone, "secret1");
        All_Login_Activity login = personLogin(phone, "secret2");
        TestSupport.waitFor("answer", () -> "用户名或密码错误".equals(toast()));

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // The "" default coming back shows no login was written.
        assertEquals("", MainApp.getPref("user_login", ""));
        assertEquals("个人登录", title(login));
    }

    @Test
    public void aLostLoginShowsTheTimeoutDialogOnTheScreenInFrontAndClosesIt() {
        // No account is registered or logged in here, and checkUserInfo on each screen is expected
        // to raise the timeout dialog.
        TestSupport.server();
        // A screen on BaseActivity, and the recorder's on ActivityBase.
        for (Class<? extends Activity> type : Arrays.asList(EditDescActivity.class, C12_Video_Resume_Activity.class)) {
            // Each screen is built fresh, so every pass checks its own dialog and its own finish.
            Activity screen = Robolectric.buildActivity(type).setup().get();
            UserInfoData.checkUserInfo(screen);
            // The dialog is shown through the main looper, so it is idled before the latest dialog
            // is fetched.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("登录信息已失效，请重新登录", shadowOf(timeout).getMessage().toString());
            timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The positive button's work also runs on the main looper and must finish before
            // isFinishing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // A valid new phone with an empty password is checked first and gets 请输入密码.
        All_Login_Activity login = personLogin(TestSupport.newPhone(), "");
        assertEquals("请输入密码", toast());
        // Clearing the name then hits the name check, which answers with a format message.
        type(login, R.id.et_user_name, "");
        tap(login, R.id.tv_login);
        assertEquals("用户名格式不正确", toast());
        // Neither refusal starts an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

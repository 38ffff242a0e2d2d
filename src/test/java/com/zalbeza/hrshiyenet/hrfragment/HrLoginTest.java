/*
 * Walks through HR login in All_Login_Activity: switching to company login, typing the credentials
 * of an account registered through TestSupport, and waiting until the HR main activity starts. It
 * then checks what login leaves behind: the saved login preference, the JPush alias and tags, and
 * the UpYun bucket preference. The second test opens the forgot-password notice and goes back with
 * the left button.
 */
package com.zalbeza.hrshiyenet.hrfragment;

import android.content.Intent;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.rennevan.applib.MainApp;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalbeza.shiyenet.AppTestRunner;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.openLogin;
import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.title;
import static com.zalbeza.shiyenet.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HR login against the HR host, and the HR forgot-password notice. */
@RunWith(AppTestRunner.class)
public class HrLoginTest {

    @Test
    public void loginOpensTheHrMainScreen() {
        // A fresh phone number inside the e-mail keeps each run's account unique.
        String email = "hr" + TestSupport.newPhone() + "@example.com";
        TestSupport.registerHr(email, "secret1", "星辰科技");
        All_Login_Activity login = openLogin();
        tap(login, R.id.hr_login);
        assertEquals("企业登录", title(login));
        type(login, R.id.et_user_name, email);
        type(login, R.id.et_pwd, "secret1");
        tap(login, R.id.tv_login);
        // Login completes asynchronously, so the test polls with peek, which leaves the intent
        // queued for getNextStartedActivity below.
        TestSupport.waitFor("HR main screen", () -> shadowOf(login).peekNextStartedActivity() != null);

        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(HrContentActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(MainApp.getPref("user_login", "").contains(email));
        // The push alias must be the server's account id for this e-mail, and the tags must
        // include hr.
        assertEquals(StubServer.current().store.account(email).id, JPushInterface.getAlias());
        assertTrue(JPushInterface.getTags().contains("hr"));
        // The bucket preference is polled for instead of read once, since it may be stored after
        // the main screen starts.
        TestSupport.waitFor("UpYun keys", () -> StubServer.BUCKET.equals(MainApp.getPref("UPYUN_BUCKET", "")));
    }

    @Test
    public void forgotPasswordShowsTheNoticeAndGoesBack() {
        All_Login_Activity login = openLogin();
        tap(login, R.id.hr_login);
        tap(login, R.id.tv_forget);
        assertEquals("忘记密码", title(login));
        assertTrue(((TextView) login.findViewById(R.id.tv_prompt)).getText().toString().contains("找回密码"));
        // The login button stays in the layout but is hidden while the notice shows.
        assertFalse(login.findViewById(R.id.tv_login).isShown());
        tap(login, R.id.btn_left);
        assertEquals("企业登录", title(login));
    }
}

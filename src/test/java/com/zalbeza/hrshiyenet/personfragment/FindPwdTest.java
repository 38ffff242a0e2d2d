/*
 * Registers a fresh phone with one password, then sets a new one through the forget-password form
 * on the login screen using the code the stub server issued for that phone. The recovery answer
 * stores a login, which the test waits for before checking that the screen has returned to person
 * login. Finally it logs in with the new password.
 */
package com.zalbeza.hrshiyenet.personfragment;

import com.android.common.recorder.R;
import com.rennevan.applib.MainApp;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalbeza.shiyenet.AppTestRunner;

import stubserver.AccountApi;

import static com.zalbeza.shiyenet.ScreenSteps.openLogin;
import static com.zalbeza.shiyenet.ScreenSteps.settle;
import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.title;
import static com.zalbeza.shiyenet.ScreenSteps.type;
import static org.junit.Assert.assertEquals;

/** Password recovery: a code to the phone, a new password, and a login with it. */
@RunWith(AppTestRunner.class)
public class FindPwdTest {

    @Test
    public void newPasswordIsSetAndLogsIn() {
        String phone = TestSupport.newPhone();
        TestSupport.registerPerson(phone, "secret1");
        All_Login_Activity login = openLogin();
        tap(login, R.id.person_login);
        tap(login, R.id.tv_forget);
        assertEquals("找回密码", title(login));
        type(login, R.id.et_user_name, phone);
        tap(login, R.id.tv_center_horizontal);
        TestSupport.waitFor("code sent", () -> login.findViewById(R.id.ll_register).isShown());
        // codeFor gives the verification code the stub server generated for this phone.
        type(login, R.id.et_code, AccountApi.codeFor(phone));
        type(login, R.id.et_pwd, "secret9");
        tap(login, R.id.tv_register);
        // A non-empty user_login pref shows the recovery answer has arrived and stored a login.
        TestSupport.waitFor("logged in", () -> !MainApp.getPref("user_login", "").isEmpty());
        // Pending UI work runs before the title is read, so the switch back to the login form has
        // happened.
        settle();

        assertEquals("个人登录", title(login));
        TestSupport.loginPerson(login, phone, "secret9");
    }
}

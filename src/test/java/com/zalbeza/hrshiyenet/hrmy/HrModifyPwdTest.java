/*
 * Checks 修改密码 on the HR My page. The first test changes the password and then logs in through the
 * HR tab of the login screen, where the old HrWorld.PASSWORD is refused and the new one opens
 * HrContentActivity. The second test checks the validation messages in order and that the stored
 * password stays the same. Both reach the screen through open, which goes via HrMy.myPage.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.content.Intent;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.hrshiyenet.HrWorld;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalbeza.shiyenet.AppTestRunner;

import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 修改密码 of the HR account: the next HR login needs the new password. */
@RunWith(AppTestRunner.class)
public class HrModifyPwdTest {

    @Test
    public void newPasswordIsNeededForTheNextLogin() {
        HrWorld world = new HrWorld();
        Hr_My_ModifyPwd_Activity pwd = open(world);
        type(pwd, R.id.et_new_pwd, "newpass8");
        type(pwd, R.id.et_repwd, "newpass8");
        tap(pwd, R.id.btn_confirm);
        TestSupport.waitFor("changed", pwd::isFinishing);
        assertEquals("修改成功", ScreenSteps.toast());

        All_Login_Activity login = ScreenSteps.openLogin();
        tap(login, R.id.hr_login);
        type(login, R.id.et_user_name, world.email);
        type(login, R.id.et_pwd, HrWorld.PASSWORD);
        tap(login, R.id.tv_login);
        // The login answer arrives asynchronously, so the test polls for the refusal toast instead
        // of reading it once.
        TestSupport.waitFor("refused", () -> "用户名或密码错误".equals(ScreenSteps.toast()));
        type(login, R.id.et_pwd, "newpass8");
        tap(login, R.id.tv_login);
        // Peeking leaves the started intent in place, so getNextStartedActivity can still take it
        // on the next line.
        TestSupport.waitFor("HR main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(HrContentActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void emptyDifferentOrShortPasswordsAreRefused() {
        HrWorld world = new HrWorld();
        String stored = world.account().password;
        Hr_My_ModifyPwd_Activity pwd = open(world);
        // The checks run in this order: empty new password, empty confirmation, mismatch, then
        // length. Each step fixes only the previous fault.
        tap(pwd, R.id.btn_confirm);
        assertEquals("请输入新密码", ScreenSteps.toast());
        type(pwd, R.id.et_new_pwd, "newpass8");
        tap(pwd, R.id.btn_confirm);
        assertEquals("请确认新密码", ScreenSteps.toast());
        type(pwd, R.id.et_repwd, "newpass9");
        tap(pwd, R.id.btn_confirm);
        assertEquals("两次输入不一致", ScreenSteps.toast());
        // Five characters is one below the six-character minimum named in the message.
        type(pwd, R.id.et_new_pwd, "abc12");
        type(pwd, R.id.et_repwd, "abc12");
        tap(pwd, R.id.btn_confirm);
        assertEquals("密码格式为6-20位字符", ScreenSteps.toast());
        assertFalse(pwd.isFinishing());
        assertEquals(stored, world.account().password);
    }

    /**
     * The account row ll_my_xiugai opens the password screen from the My tab.
     */
    private static Hr_My_ModifyPwd_Activity open(HrWorld world) {
        HrContentActivity main = HrMy.myPage(world);
        tap(main, R.id.ll_my_xiugai);
        return TestSupport.next(main, Hr_My_ModifyPwd_Activity.class);
    }
}

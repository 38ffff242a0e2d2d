/*
 * Checks the HR My tab. The first test checks the company's name, nature and scale, and that each
 * entry opens the right screen. The edit entry is started for a result with the company in its
 * companyString extra, and the other screens are identified by their titles. The second test logs
 * out through 系统设置 and checks that the login screen starts a fresh task, the user_login preference
 * is cleared and the account's token is removed in the stub store.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.common.recorder.R;
import com.rennevan.applib.MainApp;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.hrshiyenet.HrWorld;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.d.D13_SysSetting_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HR My tab: the company and its entries, and logging out through 系统设置. */
@RunWith(AppTestRunner.class)
public class HrMyPageTest {

    @Test
    public void myPageShowsTheCompanyAndOpensEachEntry() {
        HrWorld world = new HrWorld();
        HrContentActivity main = HrMy.myPage(world);
        assertEquals("星辰科技" + world.tag, text(main, R.id.hr_my_companyname));
        assertEquals("民营", text(main, R.id.hr_property_value));
        assertEquals("20-99人", text(main, R.id.hr_scale_value));

        tap(main, R.id.img_edit);
        // Taking the edit request here also removes it from the queue, so each later opened call
        // sees only the screen its own tap started.
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HrMyEnterpriseinformationActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertTrue(edit.intent.getStringExtra("companyString").contains("星辰科技" + world.tag));
        assertEquals("发布职位", ScreenSteps.title(opened(main, R.id.tv_release)));
        assertEquals("已发布的职位", ScreenSteps.title(opened(main, R.id.ll_my_fabu)));
        assertEquals("已停止的职位", ScreenSteps.title(opened(main, R.id.ll_my_tingzhi)));
        assertEquals("修改密码", ScreenSteps.title(opened(main, R.id.ll_my_xiugai)));
        assertEquals("系统设置", ScreenSteps.title(opened(main, R.id.ll_my_shezhi)));
    }

    @Test
    public void logoutFromSettingsReturnsToTheLoginScreen() {
        HrWorld world = new HrWorld();
        HrContentActivity main = HrMy.myPage(world);
        tap(main, R.id.ll_my_shezhi);
        D13_SysSetting_Activity settings = TestSupport.next(main, D13_SysSetting_Activity.class);
        tap(settings, R.id.btn_logout);
        // Logout asks for confirmation first. Only the positive button goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("logged out", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals("退出成功", ScreenSteps.toast());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(All_Login_Activity.class.getName(), login.getComponent().getClassName());
        // assertEquals on the whole flag word means no flags other than these two are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", MainApp.getPref("user_login", ""));
        assertNull(world.account().token);
    }

    /** Taps the entry and builds the screen it starts. */
    private static android.app.Activity opened(HrContentActivity main, int entry) {
        // The intent is only peeked so that TestSupport.next can still take it. The class name
        // read from it picks which screen to build.
        tap(main, entry);
        Intent intent = shadowOf(main).peekNextStartedActivity();
        try {
            return TestSupport.next(main, Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class));
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test and is not passed on as a checked exception.
            throw new AssertionError(e);
        }
    }
}

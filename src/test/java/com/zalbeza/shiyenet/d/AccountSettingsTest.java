/*
 * Drives the change-password screen and the privacy screen through Robolectric, then checks the
 * toasts they show and what the test server's store recorded. Each test first logs a new
 * job-seeker in through Personal, so the screens start with a session. The private login helper
 * clears the saved user and logs in from a fresh host activity, which lets the password test try
 * the old and the new password. The privacy test reads one JsonObject taken from the store at the
 * start, and its assertions see it change after each server call.
 */
package com.zalbeza.shiyenet.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.google.gson.JsonObject;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.common.CommonCallback;
import com.zalbeza.shiyenet.data.UserInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PersonalApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 修改密码 (D3, from the profile screen) and 隐私设置 (D12). */
@RunWith(AppTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void aChangedPasswordIsNeededOnTheNextLogin() {
        // The returned phone is used again for the two direct logins at the end of the test.
        String phone = Personal.login();
        D2_PsersonDatum_Activity d2 = Robolectric.buildActivity(D2_PsersonDatum_Activity.class).setup().get();
        ScreenSteps.tap(d2, R.id.ll_modify_pwd);
        D3_ModifyPwd_Activity d3 = TestSupport.next(d2, D3_ModifyPwd_Activity.class);
        ScreenSteps.type(d3, R.id.et_new_pwd, "new456");
        ScreenSteps.type(d3, R.id.et_repwd, "new456");
        ScreenSteps.tap(d3, R.id.btn_confirm);
        // Saving is asynchronous, so the screen finishing is the sign that the change came back,
        // and the toast is read only after that.
        TestSupport.waitFor("saved", d3::isFinishing);
        assertEquals("修改成功", ScreenSteps.toast());

        // The old password must now fail and the new one must succeed; login clears the stored
        // user each time, so the second attempt starts from nothing.
        assertFalse(login(phone, Personal.PASSWORD));
        assertTrue(login(phone, "new456"));
    }

    @Test
    public void aNewPasswordMustBeTypedTwiceWithSixToTwentyCharacters() {
        Personal.login();
        D3_ModifyPwd_Activity d3 = Robolectric.buildActivity(D3_ModifyPwd_Activity.class).setup().get();
        // Each row holds the new password, the confirmation and the expected toast. The last row
        // has two matching five-character passwords, one below the minimum of six.
        String[][] cases = {{"", "", "请输入新密码"}, {"new456", "", "请确认新密码"}, {"new456", "new457", "两次输入不一致"},
                {"n4567", "n4567", "密码格式为6-20位字符"}};
        for (String[] c : cases) {
            ScreenSteps.type(d3, R.id.et_new_pwd, c[0]);
            ScreenSteps.type(d3, R.id.et_repwd, c[1]);
            ScreenSteps.tap(d3, R.id.btn_confirm);
            assertEquals(c[2], ScreenSteps.toast());
        }
        // None of the four refused attempts may close the screen.
        assertFalse(d3.isFinishing());
    }

    @Test
    public void privacyHidesTheResumeAndBlocksUpToFiveCompanies() {
        String phone = Personal.login();
        // This object is kept for the whole test; the checks below read its privacyStatus and
        // privacyText after each server call.
        JsonObject privacy = PersonalApi.privacy(StubServer.current().store, Personal.account(phone));
        D12_Privacy_Activity d12 = Robolectric.buildActivity(D12_Privacy_Activity.class).setup().get();
        CheckBox visible = (CheckBox) d12.findViewById(R.id.cb_look_resume);
        // Waits until loading has checked the box, so the tap below turns visibility off rather
        // than on.
        TestSupport.waitFor("loaded", visible::isChecked);

        ScreenSteps.tap(d12, R.id.cb_look_resume);
        TestSupport.waitFor("hidden", () -> "设置成功".equals(ScreenSteps.toast()));
        // The store keeps the status as the string "false", not as a boolean.
        assertEquals("false", privacy.get("privacyStatus").getAsString());

        ListView list = (ListView) d12.findViewById(R.id.tv_Privacy);
        addCompany(d12, "甲公司");
        TestSupport.waitFor("one blocked", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        addCompany(d12, "乙公司");
        TestSupport.waitFor("two blocked", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Blocked companies are stored as one string, joined with semicolons in the order they
        // were added.
        assertEquals("甲公司;乙公司", privacy.get("privacyText").getAsString());
        // Adding companies must leave the hidden-resume setting as it was.
        assertFalse(visible.isChecked());

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("甲公司", ((TextView) first.findViewById(R.id.ItemTitle)).getText().toString());
        // Deleting the first row leaves only the second company in the stored string.
        first.findViewById(R.id.tv_delete).performClick();
        TestSupport.waitFor("deleted", () -> "乙公司".equals(privacy.get("privacyText").getAsString()));
        TestSupport.waitFor("toast", () -> "删除成功".equals(ScreenSteps.toast()));
        ScreenSteps.tap(d12, R.id.tv_add);
        AlertDialog split = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) split.findViewById(R.id.et_input)).setText("丙;丁");
        split.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenSteps.settle();
        assertEquals("输入信息无效，请输入企业信息！", ScreenSteps.toast());
        assertEquals("乙公司", privacy.get("privacyText").getAsString());

        TestSupport.Answer<String> five = new TestSupport.Answer<String>();
        // Fills the list to five entries directly through the DAO, so the limit can be reached
        // without five dialog rounds.
        new ServerDaoImpl(d12).doModifyPrivacy("false", "甲;乙;丙;丁;戊", "", five);
        five.await("five blocked");
        // A new screen is built so that its list loads all five entries from the server.
        D12_Privacy_Activity again = Robolectric.buildActivity(D12_Privacy_Activity.class).setup().get();
        ListView full = (ListView) again.findViewById(R.id.tv_Privacy);
        TestSupport.waitFor("five rows", () -> full.getAdapter() != null && full.getAdapter().getCount() == 5);
        ScreenSteps.tap(again, R.id.tv_add);
        // With five rows already present, tapping add only shows the limit toast.
        assertEquals("已达到隐私设置上限", ScreenSteps.toast());
    }

    /** 添加: types the company into the dialog and confirms; waits for the answer. */
    private static void addCompany(Activity d12, String name) {
        // Clears earlier toasts so the wait below cannot match a 设置成功 left by an earlier change.
        ShadowToast.reset();
        ScreenSteps.tap(d12, R.id.tv_add);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs both the toast and the closed dialog, so the next add gets a new latest
        // dialog.
        TestSupport.waitFor(name, () -> "设置成功".equals(ScreenSteps.toast()) && !dialog.isShowing());
        ScreenSteps.settle();
    }

    /** Logs in through UserInfoData.doLogin as the login screen does; true when it succeeded. */
    private static boolean login(String phone, String password) {
        UserInfoData.clearUserInfo();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A one-slot array lets the anonymous callback store its result; null means no answer yet,
        // and that is what waitFor polls.
        final Boolean[] done = new Boolean[1];
        UserInfoData.doLogin(new ServerDaoImpl(host), host, phone, password, new CommonCallback() {
            public void success() {
                done[0] = true;
            }

            public void fail() {
                done[0] = false;
            }
        });
        TestSupport.waitFor("login", () -> done[0] != null);
        // The wait ends only after a callback has filled the slot, so it is non-null here.
        return done[0];
    }
}

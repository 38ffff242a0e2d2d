/*
 * Fills in the two-step HR registration form in All_Login_Activity, then submits the login e-mail
 * and password. The city and industry come from picker activities, the nature and scale from list
 * dialogs. The test checks the activation notice and finds the company row the server stored for
 * the new account, comparing its fields with dictionary keys. Finally it logs in from the notice
 * to the HR main activity. chooseInDialog acts on the last dialog Robolectric saw, so it has to
 * follow directly on the tap that opens the dialog.
 */
package com.zalbeza.hrshiyenet.hrfragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.google.gson.JsonObject;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.NoHeader_DictionaryActivity;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.entity.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.chooseRow;
import static com.zalbeza.shiyenet.ScreenSteps.openLogin;
import static com.zalbeza.shiyenet.ScreenSteps.pick;
import static com.zalbeza.shiyenet.ScreenSteps.settle;
import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.tapRow;
import static com.zalbeza.shiyenet.ScreenSteps.title;
import static com.zalbeza.shiyenet.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HR registration: company data with its pickers and dialogs, the login e-mail, activation and login. */
@RunWith(AppTestRunner.class)
public class HrRegisterTest {

    /** Taps the row with that text in the list dialog that is showing. */
    private static void chooseInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content view is taken as its list.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows hold Dictionary items matched by their displayed value. The first match is
            // tapped, and the dialog must close on that selection.
            if (text.equals(((Dictionary) list.getAdapter().getItem(i)).getValue())) {
                tapRow(list, i);
                assertFalse(dialog.isShowing());
                return;
            }
        }
        // No row carried the text, so the test fails naming it.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void registrationLeadsToActivationAndLogin() {
        String email = "hr" + TestSupport.newPhone() + "@example.com";
        All_Login_Activity login = openLogin();
        tap(login, R.id.hr_login);
        tap(login, R.id.tv_register);
        assertEquals("企业注册", title(login));
        type(login, R.id.hr_register_company, "星辰科技");
        tap(login, R.id.hr_register_site);
        pick(login, CitySelectorActivity.class, city -> chooseRow(city, "杭州"));
        tap(login, R.id.hr_register_xingzhi);
        chooseInDialog("外资");
        tap(login, R.id.hr_register_guimo);
        chooseInDialog("100-499人");
        tap(login, R.id.hr_register_hangye);
        pick(login, NoHeader_DictionaryActivity.class, industry -> chooseRow(industry, "金融"));
        // The industry field must show the picked label once the picker's result is back.
        assertEquals("金融", ((TextView) login.findViewById(R.id.hr_register_hangye)).getText().toString());
        type(login, R.id.hr_register_lianxiren, "张经理");
        type(login, R.id.hr_register_shouji, "057188886666");
        type(login, R.id.hr_register_youxiang, "contact@example.com");
        tap(login, R.id.tv_next);
        // tv_next only reveals the second step, which holds the account fields.
        assertTrue(login.findViewById(R.id.hr_register_2).isShown());
        type(login, R.id.et_user_name, email);
        type(login, R.id.et_pwd, "secret1");
        tap(login, R.id.tv_register);
        // Registration answers asynchronously, so the test waits until the notice view has been
        // inflated.
        TestSupport.waitFor("activation notice", () -> login.findViewById(R.id.tv_prompt) != null);
        settle();

        assertEquals("激活邮箱", title(login));
        assertEquals("请登录邮箱" + email + "进行验证并激活帐号",
                ((TextView) login.findViewById(R.id.tv_prompt)).getText().toString());
        // The account id links the new company row to its owner; the loop keeps the last matching
        // row.
        String owner = StubServer.current().store.account(email).id;
        JsonObject company = null;
        for (JsonObject row : StubServer.current().store.table("companies")) {
            if (owner.equals(row.get("ownerId").getAsString())) {
                company = row;
            }
        }
        // Picked labels are stored as keys: 杭州 as city 3301, 外资 as nature 3, 100-499人 as scale 3
        // and 金融 as industry 2, while the contact name is stored as legalPerson.
        String[][] expected = {{"name", "星辰科技"}, {"companyCity", "3301"}, {"nature", "3"}, {"scale", "3"},
                {"industry", "2"}, {"legalPerson", "张经理"}, {"telephone", "057188886666"}};
        for (String[] field : expected) {
            // The column name is the assertion message, so a mismatch says which field differs.
            assertEquals(field[0], field[1], company.get(field[0]).getAsString());
        }

        // Logging in from the activation notice must open the HR main activity and finish the
        // login screen.
        tap(login, R.id.tv_login);
        TestSupport.waitFor("HR main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(HrContentActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}

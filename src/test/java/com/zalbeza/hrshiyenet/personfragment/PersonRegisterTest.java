/*
 * Runs person registration end to end. Phone, server-issued code and password are entered on the
 * login screen, personal info is filled through a date dialog, an education dialog and the city
 * selector, and the job intention through the dictionary, a two-level position tree, the city
 * selector and the salary dictionary. The test then checks that finishing the last step starts
 * both the main tabs and the resume base screen, and that the stub server's resume for the new
 * account holds each choice. A second test checks that the back arrow followed by the back key
 * leaves the register form on the person login form.
 */
package com.zalbeza.hrshiyenet.personfragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import com.android.common.recorder.R;
import com.google.gson.JsonObject;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.DictionaryActivity;
import com.zalbeza.shiyenet.PositionListActivity;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.a.A5_Register_PersonInfo_Activity;
import com.zalbeza.shiyenet.a.A6_Register_JobIntention_Activity;
import com.zalbeza.shiyenet.d.D4_ResumeBase_Activity;
import com.zalbeza.shiyenet.entity.ParentEntity;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import stubserver.AccountApi;
import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.chooseRow;
import static com.zalbeza.shiyenet.ScreenSteps.openLogin;
import static com.zalbeza.shiyenet.ScreenSteps.pick;
import static com.zalbeza.shiyenet.ScreenSteps.settle;
import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.text;
import static com.zalbeza.shiyenet.ScreenSteps.title;
import static com.zalbeza.shiyenet.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Person registration: phone, code and password, then personal info and job intention into the first resume. */
@RunWith(AppTestRunner.class)
public class PersonRegisterTest {

    @Test
    public void registrationFillsTheFirstResumeAndOpensIt() {
        String phone = TestSupport.newPhone();
        All_Login_Activity login = openLogin();
        tap(login, R.id.person_login);
        tap(login, R.id.tv_register);
        assertEquals("注册", title(login));
        type(login, R.id.et_user_name, phone);
        tap(login, R.id.tv_center_horizontal);
        TestSupport.waitFor("code sent", () -> login.findViewById(R.id.ll_register).isShown());
        type(login, R.id.et_code, AccountApi.codeFor(phone));
        type(login, R.id.et_pwd, "secret1");
        tap(login, R.id.tv_register);
        // The register answer is asynchronous, so the next screen is waited for before it is
        // taken.
        TestSupport.waitFor("personal info", () -> shadowOf(login).peekNextStartedActivity() != null);

        A5_Register_PersonInfo_Activity a5 = TestSupport.next(login, A5_Register_PersonInfo_Activity.class);
        assertEquals("个人信息", title(a5));
        type(a5, R.id.et_name, "王小明");
        tap(a5, R.id.rb_female);
        tap(a5, R.id.ll_birth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, stored below as 1990-05-17 00:00:00.
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(a5, R.id.ll_edu);
        // The education dialog's benke choice is stored below as educate "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.benke).performClick();
        tap(a5, R.id.ll_now_city);
        // The chosen city shows in tv_now_city and is stored below as userLocation "4401".
        pick(a5, CitySelectorActivity.class, city -> chooseRow(city, "广州"));
        assertEquals("广州", text(a5, R.id.tv_now_city));
        type(a5, R.id.et_mobilephone_number, phone);
        type(a5, R.id.et_email_address, "wang@example.com");
        tap(a5, R.id.btn_next_step);

        A6_Register_JobIntention_Activity a6 = TestSupport.next(a5, A6_Register_JobIntention_Activity.class);
        assertEquals("求职意向", title(a6));
        tap(a6, R.id.ll_apply_industry);
        pick(a6, DictionaryActivity.class, industry -> chooseRow(industry, "金融"));
        tap(a6, R.id.ll_apply_job);
        pick(a6, PositionListActivity.class, positions -> {
            // The position tree is two levels deep: the outer list's first child view is itself an
            // ExpandableListView.
            ExpandableListView tree = (ExpandableListView) positions.findViewById(R.id.lv_container);
            TestSupport.waitFor("position tree", () -> tree.getExpandableListAdapter() != null);
            assertEquals("技术", ((ParentEntity) tree.getExpandableListAdapter().getGroup(0)).getValue());
            ExpandableListView second = (ExpandableListView) tree.getExpandableListAdapter()
                    .getChildView(0, 0, true, null, tree);
            // Flat position 0 is the inner list's first group header; clicking it expands that
            // group.
            second.performItemClick(second.getExpandableListAdapter().getGroupView(0, false, null, second), 0, 0);
            assertTrue(second.isGroupExpanded(0));
            // With group 0 expanded, its first child sits right after the header at flat position
            // 1; this choice reads Java开发工程师 and is stored as userApplyPosition "1001".
            second.performItemClick(second.getExpandableListAdapter().getChildView(0, 0, true, null, second), 1, 0);
        });
        tap(a6, R.id.ll_apply_address);
        pick(a6, CitySelectorActivity.class, city -> chooseRow(city, "深圳"));
        tap(a6, R.id.ll_apply_salary);
        pick(a6, DictionaryActivity.class, salary -> chooseRow(salary, "5k-8k"));
        assertEquals("Java开发工程师", text(a6, R.id.tv_apply_job));
        // The salary label carries the 月薪: prefix in front of the chosen value.
        assertEquals("月薪:5k-8k", text(a6, R.id.tv_apply_salary));
        tap(a6, R.id.btn_next_step);
        // The last step finishes only once the resume save answer has come back.
        TestSupport.waitFor("resume saved", a6::isFinishing);

        HashSet<String> opened = new HashSet<String>();
        // Every started intent is drained into a set, so the check holds whatever order the two
        // screens were started in.
        for (Intent intent; (intent = shadowOf(a6).getNextStartedActivity()) != null; ) {
            opened.add(intent.getComponent().getClassName());
        }
        assertEquals(new HashSet<String>(Arrays.asList(ContentActivity.class.getName(),
                D4_ResumeBase_Activity.class.getName())), opened);
        assertFalse(a6.mRoundProgressDialog.isShowing());
        String owner = StubServer.current().store.account(phone).id;
        JsonObject resume = null;
        // Scans the whole resumes table for rows owned by the new account and keeps the last
        // match; a new account is expected to own just one.
        for (JsonObject row : StubServer.current().store.table("resumes")) {
            if (owner.equals(row.get("ownerId").getAsString())) {
                resume = row;
            }
        }
        String[][] expected = {{"userName", "王小明"}, {"userSex", "2"}, {"userBirth", "1990-05-17 00:00:00"},
                {"educate", "2"}, {"userLocation", "4401"}, {"userApplyLocation", "4403"},
                {"userApplyPosition", "1001"}, {"userApplyIndustry", "2"}, {"userApplySalary", "5"},
                {"userMobile", phone}, {"userEmail", "wang@example.com"}};
        for (String[] field : expected) {
            // The field name is the failure message, so a mismatch names its column.
            assertEquals(field[0], field[1], resume.get(field[0]).getAsString());
        }
    }

    /**
     * Opens the register form, taps its back arrow, and then presses the back key.
     */
    @Test
    public void backKeyAfterTheBackArrowStillReturnsToLogin() {
        All_Login_Activity login = openLogin();
        tap(login, R.id.person_login);
        tap(login, R.id.tv_register);
        login.findViewById(R.id.btn_left).performClick();
        // True means the screen handled the key itself instead of passing it on to close the
        // activity.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle();
        assertEquals("个人登录", title(login));
        assertTrue(login.findViewById(R.id.tv_login).isShown());
    }
}

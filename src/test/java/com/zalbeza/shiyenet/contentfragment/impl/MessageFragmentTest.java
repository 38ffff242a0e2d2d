/*
 * Logs in a new account before each test and checks the message screens against that account's
 * messages. The message tab's three rows each open their own list, and D7 shows one list per radio
 * tab. A cleared token sends the user back to login with a toast. firstRow waits on a list before
 * reading it, because the answers arrive after the screen is set up.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.b.Company_Letter;
import com.zalbeza.shiyenet.b.ShiYe_Secretary;
import com.zalbeza.shiyenet.b.System_Notification;
import com.zalbeza.shiyenet.d.D1_PersonPage_Activity;
import com.zalbeza.shiyenet.d.D7_Messagee_Activity;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the message tab's three rows and D7's two tabs list the logged-in account's own messages. */
@RunWith(AppTestRunner.class)
public class MessageFragmentTest {

    @Before
    public void login() {
        TestSupport.newPerson("abc123");
    }

    @Test
    public void messageRowsOpenEachKindOfMessage() {
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_message).performClick();
        // Runs the looper so the tab switch takes effect before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消息中心", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

        main.findViewById(R.id.ll_friend).performClick();
        View row = firstRow(TestSupport.next(main, ShiYe_Secretary.class));
        assertEquals("录制一段视频简历，企业查看您简历的机会更大。", text(row, R.id.tv_company_text));

        main.findViewById(R.id.ll_shape).performClick();
        row = firstRow(TestSupport.next(main, Company_Letter.class));
        assertEquals("面试邀请", text(row, R.id.tv_company));
        assertEquals("您好，我们看过您的简历，邀请您下周一上午十点来公司面试。", text(row, R.id.tv_company_des));

        main.findViewById(R.id.ll_bell).performClick();
        row = firstRow(TestSupport.next(main, System_Notification.class));
        assertEquals("欢迎使用", text(row, R.id.tv_title));
        assertEquals("2030-12-31 23:59:59", text(row, R.id.tv_time));
    }

    @Test
    public void myMessagesShowsBothTabs() {
        D1_PersonPage_Activity page = Robolectric.buildActivity(D1_PersonPage_Activity.class).setup().get();
        page.findViewById(R.id.ll_message).performClick();
        D7_Messagee_Activity messages = TestSupport.next(page, D7_Messagee_Activity.class);
        // D7's default tab lists the same welcome notice as the system notification screen.
        assertEquals("欢迎使用", text(firstRow(messages), R.id.tv_title));

        messages.findViewById(R.id.rb_interview).performClick();
        // After the switch the list is read again until its first title becomes the interview, and
        // this account has only that one.
        TestSupport.waitFor("interview tab", () -> "面试邀请".equals(text(firstRow(messages), R.id.tv_title)));
        assertEquals(1, rows(messages).getCount());
    }

    @Test
    public void expiredLoginSendsTheUserToLogIn() {
        // Clearing the stored token of the logged-in account is what leads the secretary screen to
        // the expired-login toast and the login screen checked below.
        StubServer.current().store.accounts.get(UserInfoData.getCurrentUser().getUniqueId()).token = null;
        ShiYe_Secretary secretary = Robolectric.buildActivity(ShiYe_Secretary.class).setup().get();
        TestSupport.waitFor("login screen", () -> secretary.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(All_Login_Activity.class.getName(),
                shadowOf(secretary).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the adapter without waiting, so it is only used after firstRow has already seen rows.
     */
    private static ListAdapter rows(Activity screen) {
        return ((ListView) screen.findViewById(R.id.lv_container)).getAdapter();
    }

    /** The first row of the screen's list, once the answer is there. */
    private static View firstRow(Activity screen) {
        // Every message screen here keeps its list under lv_container, so one helper serves all
        // four.
        ListView list = (ListView) screen.findViewById(R.id.lv_container);
        // Requires both an adapter and at least one row, so an empty answer keeps the wait going.
        TestSupport.waitFor("messages", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getView(0, null, list);
    }
}

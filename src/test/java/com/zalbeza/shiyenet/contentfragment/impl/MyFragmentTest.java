/*
 * Checks the 我的 tab of the main screen, opened through the viewType extra, after logging in
 * through Personal. The header test first changes the nickname and position through ServerDaoImpl,
 * then reads them back on the tab. The position's name needs dictionaries the tab stores as
 * preferences, so the test waits for them and pauses and resumes the screen before reading it. The
 * rows test taps each entry and matches the started activity's class, then checks the wallet
 * screen and the external strategy link separately.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.app.Activity;
import android.content.Intent;

import com.android.common.recorder.R;
import com.rennevan.applib.MainApp;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.d.D10_Record_Activity;
import com.zalbeza.shiyenet.d.D11_Look_Activity;
import com.zalbeza.shiyenet.d.D12_Privacy_Activity;
import com.zalbeza.shiyenet.d.D13_FeedBackActivity;
import com.zalbeza.shiyenet.d.D13_SysSetting_Activity;
import com.zalbeza.shiyenet.d.D2_PsersonDatum_Activity;
import com.zalbeza.shiyenet.d.D4_ResumeBase_Activity;
import com.zalbeza.shiyenet.d.D8_Video_Activity;
import com.zalbeza.shiyenet.d.D9_Collect_Activity;
import com.zalbeza.shiyenet.d.D_WalletData_Activity;
import com.zalbeza.shiyenet.d.Personal;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的: the header from Personal/GetUserDetail and the rows that open the personal-centre screens. */
@RunWith(AppTestRunner.class)
public class MyFragmentTest {

    @Test
    public void headerShowsMyNameAndPositionFromTheServer() {
        Personal.login();
        ServerDaoImpl dao = new ServerDaoImpl(RuntimeEnvironment.getApplication());
        TestSupport.Answer<String> nick = new TestSupport.Answer<String>();
        // Each dao call answers through its Answer callback, and await waits on it so the server
        // holds the new values before the tab is built.
        dao.doModifyNick("小李", nick);
        nick.await("nickname");
        TestSupport.Answer<String> position = new TestSupport.Answer<String>();
        dao.setPosition("1002", position);
        position.await("position");

        ActivityController<ContentActivity> controller = myTab();
        Activity content = controller.get();
        TestSupport.waitFor("name", () -> "小李".equals(text(content, R.id.tv_name)));
        // The position's name needs the position dictionary, which the tab fetches the first time.
        TestSupport.waitFor("dictionaries", () -> !MainApp.getPref("5", "").isEmpty());
        // Pausing and resuming makes the tab fill its header again, now that the position
        // dictionary is stored, so code 1002 can show as its name.
        controller.pause().resume();
        TestSupport.waitFor("position", () -> "Android开发工程师".equals(text(content, R.id.tv_position)));
    }

    @Test
    public void laterDictionariesLoadWhenTheFirstIsStored() {
        Personal.login();
        // With preference 1 already present, the tab must still go on to fetch the later
        // dictionaries, seen here by preference 5 filling.
        MainApp.savePref("1", "[]");
        myTab();
        TestSupport.waitFor("dictionaries", () -> !MainApp.getPref("5", "").isEmpty());
    }

    @Test
    public void rowsOpenTheirScreens() {
        Personal.login();
        Activity content = myTab().get();
        // Pairs of a view id and the activity its tap should start; each tap's intent is taken off
        // the queue before the next tap.
        Object[][] rows = {{R.id.my_frag_ll, D2_PsersonDatum_Activity.class}, {R.id.my_set_iv, D13_SysSetting_Activity.class},
                {R.id.ll_resume, D4_ResumeBase_Activity.class}, {R.id.ll_video, D8_Video_Activity.class},
                {R.id.ll_collect, D9_Collect_Activity.class}, {R.id.tv_record, D10_Record_Activity.class},
                {R.id.tv_see, D11_Look_Activity.class}, {R.id.tv_privacy, D12_Privacy_Activity.class},
                {R.id.tv_help, D13_FeedBackActivity.class}, {R.id.ll_wallet, D_WalletData_Activity.class}};
        for (Object[] row : rows) {
            ScreenSteps.tap(content, (Integer) row[0]);
            Intent next = shadowOf(content).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
        // The wallet shows what its layout holds; nothing gives this account money.
        Activity wallet = Robolectric.buildActivity(D_WalletData_Activity.class).setup().get();
        assertEquals("我的钱包", ScreenSteps.title(wallet));
        assertEquals("暂无钱包信息", text(wallet, R.id.tv_wallet));

        ScreenSteps.tap(content, R.id.tv_strategy);
        // The strategy row starts an ACTION_VIEW intent rather than one of the app's own screens.
        assertEquals(Intent.ACTION_VIEW, shadowOf(content).getNextStartedActivity().getAction());
    }

    private static ActivityController<ContentActivity> myTab() {
        // The viewType value myFragment opens the main screen on the 我的 tab; setup runs it through
        // its start-up lifecycle.
        return Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("viewType", "myFragment")).setup();
    }
}

/*
 * Checks the saved-positions, applications and viewers screens against records created in
 * savedAppliedAndViewed, which runs before each test. That setup uses a company name with a random
 * suffix, has an HR account release two positions, saves the first as the job-seeker and applies
 * to the second, and has HR open the job-seeker's resume. It ends logged in as the job-seeker. The
 * helpers rows, row and opened wait for a list, build a row view, and tap the first row to return
 * the intent it started.
 */
package com.zalbeza.shiyenet.d;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.common.recorder.R;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.b.B7_PositionDetail_Activity;
import com.zalbeza.shiyenet.b.B8_CompanyDetail_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.UUID;

import stubserver.StubServer;
import stubserver.Store;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 职位收藏, 投递记录, 谁看过我: an HR account releases two positions; the job-seeker saves the first
 * and applies to the second through the app's own calls, as B7 does; the HR account opens the
 * job-seeker's resume, as its resume screen does.
 */
@RunWith(AppTestRunner.class)
public class MyRecordsTest {
    private String company;
    private Personal.Hr hr;
    private List<String> positions;
    private String phone;

    @Before
    public void savedAppliedAndViewed() {
        TestSupport.server();
        // A random four-character suffix keeps this company's name apart from others in the store.
        company = "远景科技" + UUID.randomUUID().toString().substring(0, 4);
        hr = new Personal.Hr(company);
        positions = hr.release("前端工程师", "测试工程师");
        phone = Personal.login();
        // loginAgain returns the host that the DAO is built on, so the two calls below run as the
        // job-seeker.
        ServerDaoImpl dao = new ServerDaoImpl(Personal.loginAgain(phone));
        TestSupport.Answer<String> saved = new TestSupport.Answer<String>();
        dao.doCollectPosition(positions.get(0), saved);
        saved.await("collect");
        TestSupport.Answer<String> applied = new TestSupport.Answer<String>();
        dao.doPostResume(positions.get(1), "0", applied);
        applied.await("apply");
        // HR opens the job-seeker's first resume, and that creates the single viewer row.
        hr.openResume(Personal.resumes(phone).get(0).get("uniqueId").getAsString());
        // openResume cleared the user, so the job-seeker logs in again before any screen opens.
        Personal.loginAgain(phone);
    }

    @Test
    public void savedPositionsOpenAndCanBeRemoved() {
        D9_Collect_Activity d9 = Robolectric.buildActivity(D9_Collect_Activity.class).setup().get();
        ListView list = rows(d9);
        assertEquals("前端工程师", text(row(list, 0), R.id.tv_title));
        assertEquals(company, text(row(list, 0), R.id.tv_company_name));
        // The row's intent carries the position id, so the detail screen opens the saved position.
        assertEquals(positions.get(0), opened(list, B7_PositionDetail_Activity.class).getStringExtra("position_id"));

        row(list, 0).findViewById(R.id.delete_action).performClick();
        // Removal asks for confirmation, and the positive button sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("removed", () -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功", ScreenSteps.toast());
        // With no rows left, the empty-list text is shown.
        assertEquals(View.VISIBLE, d9.findViewById(R.id.tv_null).getVisibility());
        // Counts this user's stored collections, which must be none after the delete.
        assertEquals(0, StubServer.current().store.table("collections").stream()
                .filter(c -> c.get("userInfoId").getAsString().equals(Personal.account(phone).id)).count());
    }

    @Test
    public void applicationsListThePositionsSentTo() {
        D10_Record_Activity d10 = Robolectric.buildActivity(D10_Record_Activity.class).setup().get();
        ListView list = rows(d10);
        // Only the applied position appears, not the saved one.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("测试工程师", text(row(list, 0), R.id.tv_position_name));
        assertEquals(company, text(row(list, 0), R.id.tv_company_name));
        assertEquals(positions.get(1), opened(list, B7_PositionDetail_Activity.class).getStringExtra("position_id"));
    }

    @Test
    public void viewersListTheCompaniesThatOpenedMyResume() {
        D11_Look_Activity d11 = Robolectric.buildActivity(D11_Look_Activity.class).setup().get();
        ListView list = rows(d11);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(company, text(row(list, 0), R.id.tv_company_name));
        Intent detail = opened(list, B8_CompanyDetail_Activity.class);
        // The viewer row opens the company detail with the company id of the HR account.
        assertEquals(StubServer.current().store.account(Store.HR, hr.email).companyId,
                detail.getStringExtra("company_id"));
    }

    private static ListView rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_container);
        // Waits for at least one row, so a missing list fails here rather than at a later index.
        TestSupport.waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static View row(ListView list, int position) {
        // Builds a new row view from the adapter, with no recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the first row; returns the intent of the screen it opened. */
    private static Intent opened(ListView list, Class<?> screen) {
        ScreenSteps.tapRow(list, 0);
        // The list's context is the screen that holds it, and that screen's next started activity
        // is the one the tap opened.
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

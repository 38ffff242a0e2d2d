/*
 * Tests both position detail screens on a position that a new HR account releases. release records
 * the token and finds positionId in the stub server's store, and on request also registers and
 * logs in a new job-seeker. open builds a screen with the position_id extra and waits until the
 * name shows. text reads a field from either layout, and the checks compare the screen with the
 * store's applications and collections tables, counted with rows.
 */
package com.zalbeza.shiyenet.b;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.google.gson.JsonObject;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Position detail: what it shows, apply and collect (login needed), share; the second version. */
@RunWith(AppTestRunner.class)
public class PositionDetailTest {
    /**
     * Set by release and used to recognise this test's position, since the store also holds other
     * tests' positions.
     */
    private String token;
    /**
     * Also set by release; open passes it as the position_id extra and the checks look it up in
     * the store.
     */
    private String positionId;

    /** A released position in 北京 (本科, 1-3年, 5k-8k), and the app logged in as a new job-seeker if asked. */
    private String release(boolean login) {
        token = Jobs.token();
        // City 1101, degree 2, experience 2 and salary 5 are shown as 北京, 本科, 1-3年 and 5k-8k, as
        // the visitor test checks.
        String companyId = Jobs.release(token + "Java工程师;1101;2;2;5");
        // If several positions match the token the last one wins; only one is released here, so
        // exactly one matches.
        for (JsonObject p : StubServer.current().store.table("positions")) {
            if (p.get("positionName").getAsString().startsWith(token)) {
                positionId = p.get("uniqueId").getAsString();
            }
        }
        if (!login) {
            return null;
        }
        // newPerson returns the phone; the PERSON account stored for it gives the id that
        // applications carry.
        return StubServer.current().store.account(Store.PERSON, TestSupport.newPerson("abc123")).id;
    }

    private <A extends BaseActivity> A open(Class<A> type) {
        A detail = Robolectric.buildActivity(type, new Intent().putExtra("position_id", positionId)).setup().get();
        // The name is filled only after the server answers, so an empty name means still loading.
        TestSupport.waitFor("detail", () -> text(detail, R.id.tv_position_name).length() > 0);
        return detail;
    }

    private static String text(BaseActivity screen, int id) {
        ListView list = (ListView) screen.findViewById(R.id.tv_content_listview);
        // The first version keeps its detail fields in row 0 of tv_content_listview; the second
        // has no such list, so the field is looked up on the screen.
        TextView view = (TextView) (list == null ? screen.findViewById(id) : list.getAdapter().getView(0, null, list).findViewById(id));
        return view.getText().toString();
    }

    private static int rows(java.util.List<JsonObject> table, String field, String value) {
        int n = 0;
        for (JsonObject row : table) {
            // Every row must hold the field. For example, applications for positions X, X and Y
            // give 2 for X.
            n += value.equals(row.get(field).getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void visitorSeesThePositionAndIsAskedToLogIn() {
        release(false);
        B7_PositionDetail_Activity detail = open(B7_PositionDetail_Activity.class);
        assertEquals(token + "Java工程师", text(detail, R.id.tv_position_name));
        assertEquals("5k-8k", text(detail, R.id.tv_salary));
        assertEquals("北京", text(detail, R.id.tv_gzdd));
        assertEquals("1-3年", text(detail, R.id.tv_gznx));
        assertEquals("本科", text(detail, R.id.tv_xl));
        assertTrue(text(detail, R.id.tv_company_name).startsWith("星辰科技"));
        ListView list = (ListView) detail.findViewById(R.id.tv_content_listview);
        // The two benefits 五险一金;双休 sent by TestSupport.release become two child views.
        assertEquals(2, ((LinearLayout) list.getAdapter().getView(0, null, list).findViewById(R.id.ll_benefit_1)).getChildCount());
        // The address sits in the list's last row.
        TextView address = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.tv_content);
        assertEquals("天河路1号", address.getText().toString());

        // Without a login, apply and collect each open All_Login_Activity instead of sending a
        // request.
        detail.findViewById(R.id.btn_ok).performClick();
        assertEquals(All_Login_Activity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_collect).performClick();
        assertEquals(All_Login_Activity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // No application may reach the store for a visitor.
        assertEquals(0, rows(StubServer.current().store.table("applications"), "positionId", positionId));
    }

    @Test
    public void loggedInUserAppliesOnceAndCollects() {
        String personId = release(true);
        B7_PositionDetail_Activity detail = open(B7_PositionDetail_Activity.class);
        Button apply = (Button) detail.findViewById(R.id.btn_ok);
        apply.performClick();
        // The label changes to 已投递 once the server accepts the application.
        TestSupport.waitFor("applied", () -> "已投递".equals(apply.getText().toString()));
        assertEquals("投递简历成功", ScreenSteps.toast());
        JsonObject sent = null;
        for (JsonObject application : StubServer.current().store.table("applications")) {
            if (positionId.equals(application.get("positionId").getAsString())) {
                sent = application;
            }
        }
        assertEquals(personId, sent.get("personId").getAsString());
        // The application carries a snapshot of the person's default resume.
        assertEquals(personId, sent.getAsJsonObject("snapshot").get("ownerId").getAsString());
        assertEquals("true", sent.getAsJsonObject("snapshot").get("isDefault").getAsString());

        // A second tap on the same screen brings up a dialog rather than a new application.
        apply.performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不需要重复投递！", shadowOf(again).getMessage().toString());

        ListView list = (ListView) detail.findViewById(R.id.tv_content_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_collect).performClick();
        TestSupport.waitFor("collected", () -> "收藏成功".equals(ScreenSteps.toast()));
        assertEquals(1, rows(StubServer.current().store.table("collections"), "storeUpDestId", positionId));

        // A new screen starts again from the server's data; the server refuses the repeat, the
        // label stays 投递简历 and the count stays 1.
        B7_PositionDetail_Activity reopened = open(B7_PositionDetail_Activity.class);
        reopened.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor("refused", () -> "您已投递过该职位".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("投递简历", ((Button) reopened.findViewById(R.id.btn_ok)).getText().toString());
        assertEquals(1, rows(StubServer.current().store.table("applications"), "positionId", positionId));
    }

    @Test
    public void shareHandsTheLinkToTheChooser() {
        release(false);
        B7_PositionDetail_Activity detail = open(B7_PositionDetail_Activity.class);
        ListView list = (ListView) detail.findViewById(R.id.tv_content_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_share).performClick();
        // Share wraps a send intent in a chooser; its text must name the company and position and
        // end with id= and the position's id.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("星辰科技") && text.contains(token + "Java工程师") && text.endsWith("id=" + positionId));
    }

    @Test
    public void secondVersionShowsThePositionAndCollects() {
        release(true);
        // This version has no tv_content_listview, so text() reads the fields from the screen
        // itself.
        B7_PositionDetail_Activity2 detail = open(B7_PositionDetail_Activity2.class);
        assertTrue(text(detail, R.id.tv_company_name).startsWith("星辰科技"));
        assertEquals("5k-8k", text(detail, R.id.tv_salary));
        assertEquals("北京", text(detail, R.id.tv_gzdd));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.ll_benefit_1)).getChildCount());
        detail.findViewById(R.id.tv_collect).performClick();
        TestSupport.waitFor("collected", () -> "收藏成功".equals(ScreenSteps.toast()));
        assertEquals(1, rows(StubServer.current().store.table("collections"), "storeUpDestId", positionId));
    }
}

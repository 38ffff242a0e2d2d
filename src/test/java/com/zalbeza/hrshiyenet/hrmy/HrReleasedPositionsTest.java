/*
 * Drives an HR account's "my" page through its released-positions list, one position's detail
 * screen and its stopped-positions list, against a stub server seeded with two positions and one
 * applicant. The second position is marked stopped directly in the server's store before the page
 * opens, so the released list is expected to hold only the first position and the stopped list
 * only the second. Each list and the detail screen are filled asynchronously, so every read waits
 * first for the adapter or a field to be set.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.hrshiyenet.HrWorld;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalbeza.shiyenet.AppTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.PositionApi;
import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;

/** 已发布的职位 / 已停止的职位 and a position's detail as its HR account sees it. */
@RunWith(AppTestRunner.class)
public class HrReleasedPositionsTest {

    @Test
    public void positionsAreListedByStatusAndOpenTheirDetail() throws Exception {
        HrWorld world = new HrWorld("Java开发工程师", "测试工程师");
        // A single applicant, which the released row later reports as a resume count of "1".
        world.applicant("李明", "1", "2", "2018-07-01", false);
        // Nothing in the app stops a position; the second one is stopped on the server.
        StubServer.current().store.find("positions", world.positionIds.get(1))
                .addProperty("status", PositionApi.STATUS_STOPPED);
        // The page opens only after the stop is written, so both lists load the seeded state
        // rather than a stale one.
        HrContentActivity main = HrMy.myPage(world);

        tap(main, R.id.ll_my_fabu);
        Hr_My_Release_Activity released = TestSupport.next(main, Hr_My_Release_Activity.class);
        assertEquals("已发布的职位", ScreenSteps.title(released));
        ListView list = (ListView) released.findViewById(R.id.lv_container);
        // Rows arrive from a request; reading the adapter before this wait would find none.
        TestSupport.waitFor("released positions", () -> list.getAdapter() != null);
        assertEquals("Java开发工程师", HrMy.cells(list, R.id.tv_title));
        // getView with a null convertView builds a fresh row for position 0 instead of relying on
        // children laid out on screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5k-8k", ((TextView) row.findViewById(R.id.tv_salary)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_resumenum)).getText().toString());
        // The position is created during this run, so its time cell must read today's date in
        // yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        // Clicking row 0 opens the detail screen for that same position.
        list.performItemClick(row, 0, 0);
        Hr_My_PositionDetail_Activity detail = TestSupport.next(released, Hr_My_PositionDetail_Activity.class);
        assertEquals("职位详情", ScreenSteps.title(detail));
        // The detail fields are filled from a server answer, so the position name turning
        // non-empty marks the load as done.
        TestSupport.waitFor("detail", () -> !text(detail, R.id.tv_position_name).isEmpty());
        assertEquals("Java开发工程师", text(detail, R.id.tv_position_name));
        assertEquals("5k-8k", text(detail, R.id.tv_salary));
        assertEquals("广州", text(detail, R.id.tv_gzdd));
        assertEquals("1-3年", text(detail, R.id.tv_gznx));
        assertEquals("大专", text(detail, R.id.tv_xl));
        assertEquals("星辰科技" + world.tag, text(detail, R.id.tv_company_name));
        assertEquals("行业：互联网/IT", text(detail, R.id.tv_qyxz));
        assertEquals("性质：民营", text(detail, R.id.tv_qyxz_));
        assertEquals("规模：20-99人", text(detail, R.id.tv_gsgm));
        assertEquals("该公司未填写网址", text(detail, R.id.tv_wwwurl));
        assertEquals("天河路1号", text(detail, R.id.tv_work_address));
        LinearLayout benefits = (LinearLayout) detail.findViewById(R.id.ll_benefit_1);
        // The benefit row has two children, and the seeded benefit 双休 is the second.
        assertEquals(2, benefits.getChildCount());
        assertEquals("双休", ((TextView) benefits.getChildAt(1)).getText().toString());
        // Tapping tv_all flips its label, so after one tap it reads 收起.
        tap(detail, R.id.tv_all);
        assertEquals("收起", text(detail, R.id.tv_all));

        // The main activity is still alive; tapping the stopped entry opens a second instance of
        // the same list screen with a different title and data.
        tap(main, R.id.ll_my_tingzhi);
        Hr_My_Release_Activity stopped = TestSupport.next(main, Hr_My_Release_Activity.class);
        assertEquals("已停止的职位", ScreenSteps.title(stopped));
        ListView stoppedList = (ListView) stopped.findViewById(R.id.lv_container);
        TestSupport.waitFor("stopped positions", () -> stoppedList.getAdapter() != null);
        assertEquals("测试工程师", HrMy.cells(stoppedList, R.id.tv_title));
    }
}

/*
 * Follows one applicant through the HR resume library. The applicant first shows in the
 * applications list with its city and description. Its snapshot is started for result with request
 * code 2001, and the appointment action sets its stored application status to "3". Returning with
 * result 2001 removes it from the applications list, and it then shows in the appointments list.
 * The name carries world.tag so that lookups by name find this applicant and no other row.
 */
package com.zalbeza.hrshiyenet.hrresume;

import android.view.View;
import android.widget.ListView;

import com.android.common.recorder.R;
import com.google.gson.JsonObject;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.hrshiyenet.HrWorld;
import com.zalbeza.hrshiyenet.hrhome.Hr_home_Resume_Item;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static com.zalbeza.hrshiyenet.HrWorld.names;
import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.text;
import static com.zalbeza.shiyenet.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The resume library: its six lists, a sent resume's snapshot and the status buttons. */
@RunWith(AppTestRunner.class)
public class HrResumeLibraryTest {

    @Test
    public void applicationsListSnapshotAndAppointmentMovesIt() throws Exception {
        HrWorld world = new HrWorld("Java开发工程师");
        // The tag makes the name unique, so contains and indexOf below pick out this applicant
        // even if the list holds other rows.
        String name = world.tag + "甲";
        world.applicant(name, "1", "2", "2019-07-01", false);
        HrContentActivity main = HrWorld.start();
        tap(main, R.id.ll_hr_resume);

        tap(main, R.id.ll_hr_resume_yingpin);
        Hr_Resume_item_Activity applications = next(main, Hr_Resume_item_Activity.class);
        // The title view belongs to the window's decor, so it is looked up there and not in the
        // list's layout.
        assertEquals("应聘简历库", text(applications.getWindow().getDecorView(), R.id.tv_title));
        ListView list = (ListView) applications.findViewById(R.id.ll_hr_resume);
        TestSupport.waitFor("applications", () -> names(list).contains(name));
        View row = HrWorld.row(list, names(list).indexOf(name));
        assertEquals("( 广州 )", text(row, R.id.tv_resume_city));
        assertEquals("热爱编程", text(row, R.id.tv_resume_describe));

        HrWorld.tapName(list, name);
        // Robolectric records the start but does not launch it, so the test builds the snapshot
        // activity itself from the recorded intent.
        ShadowActivity.IntentForResult open = shadowOf(applications).getNextStartedActivityForResult();
        assertEquals(2001, open.requestCode);
        Hr_home_Resume_Item detail = Robolectric.buildActivity(Hr_home_Resume_Item.class, open.intent).setup().get();
        TestSupport.waitFor("snapshot", () -> name.equals(text(detail.getWindow().getDecorView(), R.id.tv_real_name)));
        // For an application snapshot, both of these controls are expected to stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_min_right).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_luyong).getVisibility());

        // The operation menu has to be opened before its appointment entry tv_yuyue can be tapped.
        tap(detail, R.id.iv_operation);
        tap(detail, R.id.tv_yuyue);
        TestSupport.waitFor("changed", () -> "修改成功".equals(ScreenSteps.toast()));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_yuyue).getVisibility());
        // The application row is keyed by the UniqueId extra the list put into the intent, turned
        // into a string.
        JsonObject application = StubServer.current().store.find("applications",
                String.valueOf(open.intent.getIntExtra("UniqueId", 0)));
        assertEquals("3", application.get("status").getAsString());

        tap(detail, R.id.btn_left);
        assertEquals(2001, shadowOf(detail).getResultCode());
        // Results are not passed between activities here, so the snapshot's result is handed to
        // the list by hand, and the list drops the row on receiving it.
        shadowOf(applications).receiveResult(open.intent, 2001, shadowOf(detail).getResultIntent());
        assertFalse(names(list).contains(name));

        // Once moved, the same applicant must appear in the appointments list, which loads it
        // asynchronously.
        tap(main, R.id.ll_hr_resume_yuyue);
        Hr_Resume_item_Activity appointments = next(main, Hr_Resume_item_Activity.class);
        assertEquals("预约简历库", text(appointments.getWindow().getDecorView(), R.id.tv_title));
        ListView booked = (ListView) appointments.findViewById(R.id.ll_hr_resume);
        TestSupport.waitFor("appointments", () -> names(booked).contains(name));
    }
}

/*
 * Checks 发布职位 on the HR My page. The first test fills every field, using the category list,
 * dialogs for nature, education, experience and salary, the welfare and city pickers, and the
 * video switch. It saves, checks the coded values stored in the new position record, then confirms
 * that a job-seeker's search finds the position by name. The second test saves with fields missing
 * and checks the messages in order and that no record was created. find looks positions up by name
 * in the stub store.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.applib.MainApp;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.hrshiyenet.HrWorld;
import com.zalbeza.hrshiyenet.ToolsActivity.welfare_Activity;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.PositionListActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.b.B6_SearchResult_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;

import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.dialogRow;
import static com.zalbeza.shiyenet.ScreenSteps.pick;
import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.text;
import static com.zalbeza.shiyenet.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** 发布职位: every field of the form, saved as a new position that job-seekers then find. */
@RunWith(AppTestRunner.class)
public class HrReleasePositionTest {

    @Test
    public void releasedPositionIsFoundByJobSeekers() {
        HrWorld world = new HrWorld();
        HrContentActivity main = HrMy.myPage(world);
        tap(main, R.id.tv_release);
        Hr_My_ReleasePosition_Activity form = TestSupport.next(main, Hr_My_ReleasePosition_Activity.class);
        String name = "视频剪辑师" + world.tag;
        type(form, R.id.et_positionname, name);
        tap(form, R.id.rl_positioncategory);
        pick(form, PositionListActivity.class, list -> {
            // The list can only be clicked once the preference under "3" is filled and the view
            // has settled. Index 0 then gives Java开发工程师.
            TestSupport.waitFor("categories", () -> !MainApp.getPref("3", "").isEmpty());
            ScreenSteps.settle();
            list.onClickPosition(0, 0, 0);
        });
        assertEquals("Java开发工程师", text(form, R.id.et_positioncategory));
        tap(form, R.id.rl_nature);
        dialogRow("兼职");
        tap(form, R.id.rl_education);
        dialogRow("本科");
        tap(form, R.id.rl_experience);
        dialogRow("3-5年");
        tap(form, R.id.rl_salary);
        dialogRow("8k-12k");
        assertEquals("8k-12k", text(form, R.id.tv_salary));
        type(form, R.id.et_duties, "剪辑招聘视频");
        type(form, R.id.et_request, "熟悉剪辑软件");
        tap(form, R.id.rl_welfare);
        pick(form, welfare_Activity.class, welfare -> HrMy.chooseWelfare(welfare, "五险一金", "包吃住"));
        assertEquals("五险一金;包吃住", HrMy.cells(form.findViewById(R.id.gv_welfare), R.id.tv_welfare));
        tap(form, R.id.rl_city);
        pick(form, CitySelectorActivity.class, city -> ScreenSteps.chooseRow(city, "深圳"));
        assertEquals("深圳", text(form, R.id.tv_city));
        type(form, R.id.ev_address, "南山区科技园1号");
        // Turning the video option on hides rl_video_f_down and is saved as videoRequired "true".
        tap(form, R.id.rl_video_t);
        assertEquals(View.GONE, form.findViewById(R.id.rl_video_f_down).getVisibility());
        tap(form, R.id.tv_right);
        TestSupport.waitFor("released", form::isFinishing);
        assertEquals("发布职位成功", ScreenSteps.toast());

        JsonObject position = find(name);
        assertEquals(world.account().companyId, position.get("companyId").getAsString());
        assertEquals("1001", position.get("occupation").getAsString());
        assertEquals("2", position.get("positionType").getAsString());
        assertEquals("2", position.get("educationRequired").getAsString());
        assertEquals("3", position.get("workRequired").getAsString());
        assertEquals("8", position.get("hireSalary").getAsString());
        assertEquals("4403", position.get("workCity").getAsString());
        assertEquals("南山区科技园1号", position.get("workLocation").getAsString());
        assertEquals("剪辑招聘视频", position.get("positionDescr").getAsString());
        assertEquals("true", position.get("videoRequired").getAsString());
        // Both welfare choices are stored together in benefit, separated by ";".
        assertEquals(2, position.get("benefit").getAsString().split(";").length);

        // A job-seeker's search finds it.
        B6_SearchResult_Activity search = Robolectric.buildActivity(B6_SearchResult_Activity.class,
                new Intent().putExtra("isRock", "false").putExtra("searchText", name)).setup().get();
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.swipe_layout)).getRefreshableView();
        // The pull-to-refresh list carries header views. Results count only once there are more
        // rows than headers, and the first result is read at the index just after them.
        TestSupport.waitFor("search", () -> rows.getAdapter() != null && rows.getCount() > rows.getHeaderViewsCount());
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_zhiwei)).getText().toString());
    }

    @Test
    public void missingFieldsAreNamedAndNothingIsReleased() {
        HrWorld world = new HrWorld();
        HrContentActivity main = HrMy.myPage(world);
        tap(main, R.id.tv_release);
        Hr_My_ReleasePosition_Activity form = TestSupport.next(main, Hr_My_ReleasePosition_Activity.class);
        // Position name is checked first and category second. The form stays open, and no record
        // with the name exists.
        tap(form, R.id.tv_right);
        assertEquals("必须填写职位名称", ScreenSteps.toast());
        type(form, R.id.et_positionname, "运营专员" + world.tag);
        tap(form, R.id.tv_right);
        assertEquals("必须填写职位类别", ScreenSteps.toast());
        assertFalse(form.isFinishing());
        assertNull(find("运营专员" + world.tag));
    }

    private static JsonObject find(String name) {
        // Rows without positionName are skipped. Returns null when no row matches, which the
        // missing-fields test relies on.
        for (JsonObject position : StubServer.current().store.table("positions")) {
            if (position.has("positionName") && name.equals(position.get("positionName").getAsString())) {
                return position;
            }
        }
        return null;
    }
}

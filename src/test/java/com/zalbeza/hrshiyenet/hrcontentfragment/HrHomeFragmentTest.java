/*
 * Runs the HR home list end to end. System properties supply a located city, HrWorld creates
 * applicants, and the test waits for their rows and checks the row fields. It then pulls to
 * refresh to bring in a newer resume and opens the search screen with that city. The After method
 * clears both properties so later tests start with no location.
 */
package com.zalbeza.hrshiyenet.hrcontentfragment;

import android.view.View;
import android.widget.ListView;

import com.android.common.recorder.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.hrshiyenet.HrWorld;
import com.zalbeza.hrshiyenet.hrhome.Hr_Home_sousuo_Activity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.constants.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalbeza.shiyenet.AppTestRunner;

import java.lang.reflect.Field;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;

/** The HR home: the job-seekers' resumes, 20 a page, with the located city and pull-to-refresh. */
@RunWith(AppTestRunner.class)
public class HrHomeFragmentTest {

    @After
    public void noPosition() {
        System.clearProperty("shiye.amap.citycode");
        System.clearProperty("shiye.amap.city");
    }

    @Test
    public void listsResumesWithTheLocatedCityAndRefreshesOnPull() throws Exception {
        // The search screen later receives cityId 4401 for this location, not the code set here.
        System.setProperty("shiye.amap.citycode", "020");
        System.setProperty("shiye.amap.city", "广州");
        HrWorld world = new HrWorld("Java开发工程师");
        String first = world.tag + "甲";
        world.applicant(first, "1", "2", "2019-07-01", false);
        // The test waits for Constants.dicData before opening the screen, since the rows must show
        // decoded values, such as 本科 for degree key 2.
        TestSupport.waitFor("dictionaries", () -> Constants.dicData != null);

        HrContentActivity main = HrWorld.start();
        ListView list = HrWorld.list(main);
        TestSupport.waitFor("resumes", () -> HrWorld.names(list).contains(first));
        assertEquals("广州", text(main.findViewById(R.id.hr_home_dingwei), R.id.tv_left));
        // Rows are located by name because other resumes may be listed as well; the world's tag in
        // each name keeps them apart.
        View row = HrWorld.row(list, HrWorld.names(list).indexOf(first));
        assertEquals("( 广州 )", text(row, R.id.tv_resume_city));
        assertEquals("Java开发工程师", text(row, R.id.tv_resume_position));
        assertEquals("男", text(row, R.id.tv_resume_sex));
        assertEquals("本科", text(row, R.id.tv_resume_edu));
        // The first applicant has no video, so the badge is INVISIBLE, keeping its space, rather
        // than GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_resume_video).getVisibility());

        String second = world.tag + "乙";
        world.applicant(second, "2", "1", "2024-03-01", true);
        // After the refresh the newer resume must come first in the list.
        pullDown((PullToRefreshListView) main.findViewById(R.id.swipe_layout));
        TestSupport.waitFor("new resume", () -> HrWorld.names(list).indexOf(second) == 0);
        row = HrWorld.row(list, 0);
        assertEquals("女", text(row, R.id.tv_resume_sex));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_resume_video).getVisibility());

        ScreenSteps.tap(main, R.id.rl_sousuo);
        Hr_Home_sousuo_Activity search = TestSupport.next(main, Hr_Home_sousuo_Activity.class);
        assertEquals("4401", search.getIntent().getStringExtra("cityId"));
        assertEquals("广州", text(search.getWindow().getDecorView(), R.id.tv_left));
    }

    /** What a pull from the top of the list starts. */
    @SuppressWarnings("unchecked")
    private static void pullDown(PullToRefreshListView view) throws Exception {
        // The refresh listener is a private field of PullToRefreshBase, so reflection fetches it
        // and onPullDownToRefresh is called directly instead of simulating a touch scroll.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(view)).onPullDownToRefresh(view);
    }
}

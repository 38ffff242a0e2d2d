/*
 * Drives the casual main screen's job tab against positions released with a per-run token. It
 * checks how the list follows the located city, paging, pull-down refresh, a picked city and the
 * absence of a location. The city fix reaches the app through the shiye.amap.citycode and
 * shiye.amap.city system properties. openLocated sets them and the After method clears them, so a
 * later test starts without a fix. Expected counts are capped by what StubServer's store holds for
 * the city, since other tests may have released positions there too.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.b.B7_PositionDetail_Activity;
import com.zalbeza.shiyenet.b.Jobs;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.PositionApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The job tab: located city, paged list with pull-up and pull-down, city change, a row's detail. */
@RunWith(AppTestRunner.class)
public class JobFragmentTest {
    /**
     * Set by open for each test; list is the pull-to-refresh view whose ListView puts header rows
     * before the positions.
     */
    private ContentActivity main;
    private PullToRefreshListView list;

    @After
    public void noFix() {
        System.clearProperty("shiye.amap.citycode");
        System.clearProperty("shiye.amap.city");
    }

    /** Releases n positions named token+"职位"+i in the city and opens the job tab located at amapCode. */
    private String openLocated(String amapCode, final String cityName, String city, final int n) {
        final String token = Jobs.token();
        String[] specs = new String[n];
        for (int i = 0; i < n; i++) {
            specs[i] = token + "职位" + i + ";" + city + ";2;2;5";
        }
        Jobs.release(specs);
        System.setProperty("shiye.amap.citycode", amapCode);
        System.setProperty("shiye.amap.city", cityName);
        open();
        final TextView shown = (TextView) main.findViewById(R.id.tv_left);
        // The newest release, index n-1, must head the list, showing that the located city's
        // positions were loaded and not an earlier list.
        TestSupport.waitFor("located list", () -> cityName.equals(shown.getText().toString())
                && Jobs.rows(list) > 0 && names().get(0).equals(token + "职位" + (n - 1)));
        // Waits a further 300 ms so both first loads have answered, and a late one cannot replace
        // the rows the test then reads.
        final long settled = System.currentTimeMillis() + 300;
        TestSupport.waitFor("both first loads", () -> System.currentTimeMillis() > settled);
        return token;
    }

    private void open() {
        main = Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("isCasual", true)).setup().get();
        list = (PullToRefreshListView) main.findViewById(R.id.swipe_layout);
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        ListView rows = list.getRefreshableView();
        // Reads only position rows: it starts past the header rows and stops after Jobs.rows(list)
        // of them.
        for (int i = rows.getHeaderViewsCount(); i < rows.getHeaderViewsCount() + Jobs.rows(list); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            names.add(((TextView) row.findViewById(R.id.tv_zhiwei)).getText().toString());
        }
        return names;
    }

    private static int inCity(String city) {
        int count = 0;
        for (JsonObject p : StubServer.current().store.table("positions")) {
            count += city.equals(p.get("workCity").getAsString()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void locatedCityListsTwentyAPageWithPullUpAndPullDown() {
        String token = openLocated("028", "成都", "5101", 25);
        // 25 positions were released in 成都, but the first page holds only 20.
        assertEquals(20, Jobs.rows(list));
        View first = list.getRefreshableView().getAdapter().getView(1, null, list.getRefreshableView());
        assertEquals("5k-8k", ((TextView) first.findViewById(R.id.tv_xinchou)).getText().toString());
        assertEquals("成都", ((TextView) first.findViewById(R.id.tv_gzdd)).getText().toString());

        Jobs.pull(list, false);
        // Page two brings the total to at most 40. With 25 from this run, and perhaps more from
        // other tests, the expected count is the smaller figure, e.g. 25 when only these exist.
        final int all = Math.min(40, inCity("5101"));
        TestSupport.waitFor("page 2", () -> Jobs.rows(list) == all);
        // 职位0 is the oldest of the 25, so it appears only once page two is in.
        assertTrue(names().contains(token + "职位0"));

        Jobs.pull(list, true);
        TestSupport.waitFor("page 1 again", () -> Jobs.rows(list) == 20);

        // Position 1 is the first row after the header, the newest release 职位24; the detail intent
        // carries its id, which the store maps back to the name.
        list.getRefreshableView().performItemClick(null, 1, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(B7_PositionDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(token + "职位24", StubServer.current().store.find("positions",
                detail.getStringExtra("position_id")).get("positionName").getAsString());
    }

    @Test
    public void pickedCityReloadsFromPageOne() {
        // 21 positions make a second page exist, so the pull-up leaves the list longer than 20
        // before the city changes.
        openLocated("010", "北京", "1101", 21);
        final String other = Jobs.token();
        Jobs.release(other + "杭州职位;3301;2;2;5");
        Jobs.pull(list, false);
        TestSupport.waitFor("page 2", () -> Jobs.rows(list) > 20);

        main.findViewById(R.id.tv_left).performClick();
        ScreenSteps.pick(main, CitySelectorActivity.class, city -> ScreenSteps.chooseRow(city, "杭州"));
        final int hangzhou = Math.min(20, inCity("3301"));
        // The 杭州 list must start again from page one: at most 20 rows, headed by the position just
        // released there.
        TestSupport.waitFor("杭州 list", () -> Jobs.rows(list) == hangzhou && names().get(0).equals(other + "杭州职位"));
        assertEquals("杭州", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());

        // A city with no released positions (深圳's are stopped for the while) empties the list.
        List<JsonObject> stopped = new ArrayList<JsonObject>();
        // Stops each released 深圳 position and keeps it, so the finally block can restore it for
        // later tests even if a wait fails.
        for (JsonObject p : StubServer.current().store.table("positions")) {
            if ("4403".equals(p.get("workCity").getAsString()) && PositionApi.STATUS_RELEASED.equals(p.get("status").getAsString())) {
                p.addProperty("status", PositionApi.STATUS_STOPPED);
                stopped.add(p);
            }
        }
        try {
            main.findViewById(R.id.tv_left).performClick();
            ScreenSteps.pick(main, CitySelectorActivity.class, city -> ScreenSteps.chooseRow(city, "深圳"));
            TestSupport.waitFor("empty 深圳 list", () -> Jobs.rows(list) == 0);
            assertEquals("深圳", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());
        } finally {
            for (JsonObject p : stopped) {
                p.addProperty("status", PositionApi.STATUS_RELEASED);
            }
        }
    }

    @Test
    public void withoutAFixTheListHasEveryCity() {
        String token = Jobs.token();
        Jobs.release(token + "上海职位;3101;2;2;5", token + "广州职位;4401;2;2;5");
        open();
        TestSupport.waitFor("list", () -> Jobs.rows(list) >= 2);
        // Without a fix every city is listed newest first, so 广州, released second, leads, while
        // the label keeps its 北京 default.
        assertEquals(token + "广州职位", names().get(0));
        assertEquals(token + "上海职位", names().get(1));
        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());
    }
}

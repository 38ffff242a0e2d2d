/*
 * Robolectric tests that drive the search results screen against the stub server. Each test
 * releases jobs through Jobs and opens the screen with a search token as the search text. It then
 * counts rows after paging and after filter taps, and reads the first row's name. open must run
 * before filter or name, because both read the results and list fields that open sets. The first
 * test chains the degree, experience and salary filters and opens a row's detail. The second
 * checks that a salary passed in the intent shows on the salary bar and narrows the list.
 */
package com.zalbeza.shiyenet.b;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search results: paged rows, the degree, experience and salary filters, a row's detail. */
@RunWith(AppTestRunner.class)
public class SearchResultTest {
    /**
     * Set by open; null until a test calls it.
     */
    private B6_SearchResult_Activity results;
    private PullToRefreshListView list;

    /**
     * server() comes before the build because setup() creates the screen, and its first page loads
     * with no further tap.
     */
    private void open(String searchText, String hireSalary) {
        TestSupport.server();
        // hireSalary may be null, as the first test passes it; isRock goes in as the string
        // "false".
        Intent intent = new Intent().putExtra("isRock", "false").putExtra("searchText", searchText)
                .putExtra("hireSalary", hireSalary);
        results = Robolectric.buildActivity(B6_SearchResult_Activity.class, intent).setup().get();
        list = (PullToRefreshListView) results.findViewById(R.id.swipe_layout);
    }

    /** Opens a filter's drop-down and taps the entry with this label. */
    private void filter(int bar, String label) {
        results.findViewById(bar).performClick();
        // The three filter bars share this one drop-down list, so it is looked up after the bar's
        // click.
        ListView options = (ListView) results.findViewById(R.id.lv_sousuo_shaixuan);
        assertEquals(View.VISIBLE, options.getVisibility());
        // The loop never breaks, and it taps every entry whose label matches; if none matches, the
        // GONE check below fails.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row, and the tap relies on the
            // listener that getView attaches to tv_filter.
            TextView option = (TextView) options.getAdapter().getView(i, null, options).findViewById(R.id.tv_filter);
            if (label.equals(option.getText().toString())) {
                option.performClick();
            }
        }
        assertEquals(View.GONE, options.getVisibility());
    }

    private String name(int row) {
        ListView rows = list.getRefreshableView();
        // The pull-to-refresh list puts header views before the data rows, so data row 0 sits at
        // getHeaderViewsCount().
        View view = rows.getAdapter().getView(rows.getHeaderViewsCount() + row, null, rows);
        return ((TextView) view.findViewById(R.id.tv_zhiwei)).getText().toString();
    }

    @Test
    public void filtersReloadFromPageOne() {
        String token = Jobs.token();
        // 21 本科 jobs plus two 硕士 jobs make 23: a first page of 20 rows, then 3 more on the next
        // page.
        String[] specs = new String[23];
        for (int i = 0; i < 21; i++) {
            specs[i] = token + "本科" + i + ";1101;2;2;5";
        }
        specs[21] = token + "硕士;3101;3;3;8";
        specs[22] = token + "硕士应届;3101;3;1;8";
        Jobs.release(specs);
        open(token, null);
        TestSupport.waitFor("page 1", () -> Jobs.rows(list) == 20);
        // 硕士应届 was released last and shows in row 0, so the list is newest first.
        assertEquals(token + "硕士应届", name(0));
        Jobs.pull(list, false);
        TestSupport.waitFor("page 2", () -> Jobs.rows(list) == 23);

        filter(R.id.ll_sxxl, "硕士");
        assertEquals("硕士", ((TextView) results.findViewById(R.id.tv_xueli)).getText().toString());
        // Only the two 硕士 jobs are left, and the count drops from 23 to 2, so the filter replaces
        // the pages rather than appending to them.
        TestSupport.waitFor("degree filter", () -> Jobs.rows(list) == 2);
        filter(R.id.ll_sxjy, "3-5年");
        // 3-5年 keeps 硕士 but drops 硕士应届, which leaves one row.
        TestSupport.waitFor("experience filter", () -> Jobs.rows(list) == 1);
        assertEquals(token + "硕士", name(0));
        // The count is already 1 and stays 1 after the salary filter, so a changed adapter is the
        // only sign that its reload is done.
        final Object shown = list.getRefreshableView().getAdapter();
        filter(R.id.ll_sxxz, "8k-12k");
        assertEquals("8k-12k", ((TextView) results.findViewById(R.id.tv_xinzi)).getText().toString());
        // Each answered first page sets a new adapter, so its answer is in before the next tap.
        TestSupport.waitFor("salary filter", () -> list.getRefreshableView().getAdapter() != shown);
        assertEquals(1, Jobs.rows(list));

        list.getRefreshableView().performItemClick(null, 1, 0);
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(B7_PositionDetail_Activity.class.getName(), detail.getComponent().getClassName());
        // The position_id extra is looked up in the stub server's store, to prove the detail
        // screen gets the 硕士 job.
        assertEquals(token + "硕士", stubserver.StubServer.current().store.find("positions",
                detail.getStringExtra("position_id")).get("positionName").getAsString());

        filter(R.id.ll_sxxl, "本科");
        // Experience 3-5年 is still applied, and no 本科 job matches it, so the filters combine.
        TestSupport.waitFor("no 本科 with 3-5年", () -> Jobs.rows(list) == 0);
    }

    @Test
    public void salaryFromTheSearchIsShownAndApplied() {
        String token = Jobs.token();
        Jobs.release(token + "低薪;1101;2;2;3", token + "高薪;1101;2;2;12");
        open(token, "12");
        // A hireSalary of "12" is shown on the salary bar as the 12k-18k range.
        assertEquals("12k-18k", ((TextView) results.findViewById(R.id.tv_xinzi)).getText().toString());
        TestSupport.waitFor("list", () -> Jobs.rows(list) == 1);
        assertEquals(token + "高薪", name(0));
    }
}

/*
 * Walks the older index screen's search: city picker, search text, result list. Two positions
 * sharing a token are released, one in 上海 (3101) and one in 北京 (1101). 上海 is chosen through
 * CitySelectorActivity with ScreenSteps.pick. The search intent must carry the city code and the
 * token to B6_SearchResult_Activity, whose list then shows only the 上海 position.
 */
package com.zalbeza.shiyenet.b;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older main screen: its search form leads to the result list. */
@RunWith(AppTestRunner.class)
public class OldIndexTest {

    @Test
    public void searchFormOpensTheResultList() {
        String token = Jobs.token();
        Jobs.release(token + "上海职位;3101;2;2;5", token + "北京职位;1101;2;2;5");
        B1_Index_Activity index = Robolectric.buildActivity(B1_Index_Activity.class).setup().get();
        assertEquals("找工作", ((TextView) index.findViewById(R.id.tv_title)).getText().toString());

        // The tap starts the picker for a result; pick builds it, runs the choice and hands the
        // result back to the index.
        index.findViewById(R.id.tv_left).performClick();
        ScreenSteps.pick(index, CitySelectorActivity.class, city -> ScreenSteps.chooseRow(city, "上海"));
        assertEquals("上海", ((TextView) index.findViewById(R.id.tv_left)).getText().toString());
        ((EditText) index.findViewById(R.id.et_search)).setText(token);
        index.findViewById(R.id.btn_search).performClick();

        Intent search = shadowOf(index).peekNextStartedActivity();
        // The label shows 上海, but the extra sent is its code 3101.
        assertEquals("3101", search.getStringExtra("areaName"));
        assertEquals(token, search.getStringExtra("searchText"));
        B6_SearchResult_Activity results = TestSupport.next(index, B6_SearchResult_Activity.class);
        PullToRefreshListView list = (PullToRefreshListView) results.findViewById(R.id.swipe_layout);
        // Jobs.rows leaves out header rows, so 1 means the 北京 position with the same token was
        // filtered out by city.
        TestSupport.waitFor("results", () -> Jobs.rows(list) == 1);
        // Adapter position 1 is the first data row, because the refreshable list's header sits at
        // position 0.
        TextView name = (TextView) list.getRefreshableView().getAdapter().getView(1, null, list.getRefreshableView())
                .findViewById(R.id.tv_zhiwei);
        assertEquals(token + "上海职位", name.getText().toString());
    }
}

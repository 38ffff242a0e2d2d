/*
 * Releases two positions that share a fresh token but lie in different cities, then opens the
 * search form from the casual main screen. It picks 上海 and an industry and searches for the token.
 * It checks the intent sent to the results screen and that only the 上海 position comes back. A
 * second form instance must list the search in its history, replay the same extras when that row
 * is tapped, and empty the history on clear. The history check relies on the first search being
 * stored before the second form is built.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.DictionaryActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.b.B6_SearchResult_Activity;
import com.zalbeza.shiyenet.b.Jobs;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search form from the job tab: city, industry and keyword, the results, and the search history. */
@RunWith(AppTestRunner.class)
public class HomeSousuoTest {

    @Test
    public void searchLeadsToResultsAndIsKeptInTheHistory() {
        String token = Jobs.token();
        // The token makes both names unique to this run, so the result row and the history row can
        // be told apart from positions and searches other tests left behind.
        Jobs.release(token + "上海职位;3101;2;2;5", token + "北京职位;1101;2;2;5");
        ContentActivity main = Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("isCasual", true))
                .setup().get();
        main.findViewById(R.id.home_sousuo).performClick();
        Home_sousuo_Activity form = TestSupport.next(main, Home_sousuo_Activity.class);
        assertEquals("北京", ((TextView) form.findViewById(R.id.tv_left)).getText().toString());

        form.findViewById(R.id.tv_left).performClick();
        ScreenSteps.pick(form, CitySelectorActivity.class, city -> ScreenSteps.chooseRow(city, "上海"));
        form.findViewById(R.id.ll_hangye).performClick();
        ScreenSteps.pick(form, DictionaryActivity.class, industry -> ScreenSteps.chooseRow(industry, "互联网/IT"));
        assertEquals("互联网/IT", ((TextView) form.findViewById(R.id.tv_industry)).getText().toString());
        ((EditText) form.findViewById(R.id.et_search)).setText(token);
        form.findViewById(R.id.btn_search).performClick();
        assertTrue(form.isFinishing());

        Intent search = shadowOf(form).peekNextStartedActivity();
        // The extras carry codes, not labels: 上海 goes as 3101 and 互联网/IT as 1.
        assertEquals("3101", search.getStringExtra("areaName"));
        assertEquals("1", search.getStringExtra("industryName"));
        B6_SearchResult_Activity results = TestSupport.next(form, B6_SearchResult_Activity.class);
        PullToRefreshListView list = (PullToRefreshListView) results.findViewById(R.id.swipe_layout);
        // Only the 上海 position matches both the city and the token, so exactly one row is
        // expected; getView(1) skips the header row in front of it.
        TestSupport.waitFor("results", () -> Jobs.rows(list) == 1);
        View row = list.getRefreshableView().getAdapter().getView(1, null, list.getRefreshableView());
        assertEquals(token + "上海职位", ((TextView) row.findViewById(R.id.tv_zhiwei)).getText().toString());

        Home_sousuo_Activity again = Robolectric.buildActivity(Home_sousuo_Activity.class).setup().get();
        ListView history = (ListView) again.findViewById(R.id.ll_search);
        // The last history row holding the token is the one clicked below; rows from other runs
        // are passed over.
        int at = -1;
        for (int i = 0; i < history.getCount(); i++) {
            String text = ((TextView) history.getAdapter().getView(i, null, history)).getText().toString();
            if (text.contains(token)) {
                assertTrue(text, text.contains("上海") && text.contains("互联网/IT"));
                at = i;
            }
        }
        history.performItemClick(null, at, 0);
        Intent repeated = shadowOf(again).getNextStartedActivity();
        assertEquals(B6_SearchResult_Activity.class.getName(), repeated.getComponent().getClassName());
        assertEquals("3101", repeated.getStringExtra("areaName"));
        assertEquals("1", repeated.getStringExtra("industryName"));
        assertEquals(token, repeated.getStringExtra("searchText"));

        again.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }
}

/*
 * Walks as a casual visitor from the login chooser to the main screen's discover tab, reached
 * through the radio button with the enterprise id, which the title check confirms. It checks that
 * the article list shows four articles, each with the row type and picture count its layout calls
 * for. It then taps the three-picture article and checks that the detail screen shows its title,
 * type, author, time and HTML body.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.b.Find_item_Activity;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discover: the 发现 tab lists the articles in their three row layouts; a row opens the article. */
@RunWith(AppTestRunner.class)
public class FindFragmentTest {

    @Test
    public void discoverListsArticlesAndOpensOne() {
        TestSupport.server();
        All_Login_Activity chooser = Robolectric.buildActivity(All_Login_Activity.class).setup().get();
        // Runs the posted main-looper work so the chooser finishes setting up before the casual
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        chooser.findViewById(R.id.tv_casual).performClick();
        ContentActivity main = TestSupport.next(chooser, ContentActivity.class);
        main.findViewById(R.id.rb_bottom_enterprise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发现", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

        ListView list = ((PullToRefreshListView) main.findViewById(R.id.swipe_layout)).getRefreshableView();
        // The list wraps its adapter in a HeaderViewListAdapter for the pull-to-refresh header, so
        // the articles are only ready once the wrapped adapter exists.
        TestSupport.waitFor("articles", () -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        ListAdapter articles = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(4, articles.getCount());
        // uiLayout "no", "no", "horizontal" (three pictures in a row), "vertical" (two in a column)
        int[] types = {0, 0, 1, 2};
        // Paired with types by index: the number of children ll_img_arr holds for each row, so the
        // two plain rows carry no pictures.
        int[] pictures = {0, 0, 3, 2};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], articles.getItemViewType(i));
            View row = articles.getView(i, null, list);
            assertEquals(pictures[i], ((LinearLayout) row.findViewById(R.id.ll_img_arr)).getChildCount());
        }
        View horizontal = articles.getView(2, null, list);
        assertEquals("本周热招企业一览", ((TextView) horizontal.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("三家企业本周招人", ((TextView) horizontal.findViewById(R.id.tv_summary)).getText().toString());

        // performItemClick counts header rows too, so the third article sits at the header count
        // plus two; the id argument just repeats the position.
        int position = list.getHeaderViewsCount() + 2;
        list.performItemClick(horizontal, position, position);
        Find_item_Activity article = TestSupport.next(main, Find_item_Activity.class);
        TextView title = (TextView) article.findViewById(R.id.tv_title);
        TestSupport.waitFor("article", () -> title.getText().length() > 0);
        assertEquals("本周热招企业一览", title.getText().toString());
        assertEquals("招聘周刊", ((TextView) article.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("编辑部", ((TextView) article.findViewById(R.id.tv_author)).getText().toString());
        assertEquals("2016-05-04 09:00:00", ((TextView) article.findViewById(R.id.tv_lastTime)).getText().toString());
        // The body is handed to the WebView through loadDataWithBaseURL, so the shadow's last
        // recorded call holds the HTML text.
        String html = shadowOf((android.webkit.WebView) article.findViewById(R.id.wv_)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("本周共有三家企业发布新职位"));
    }
}

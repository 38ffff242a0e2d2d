/*
 * Checks the HR resume search from start to finish against a stub server seeded by HrWorld with
 * four released positions and four applicants, two of whom must never be found. The search screen
 * shows the positions as chips and uses a city picker. A text search opens the results screen,
 * where drop-downs and a slide-in panel narrow the list. A second visit checks the history list
 * and searching from a position chip. The helpers change privacy data in the stub store and drive
 * the option rows by their shown labels.
 */
package com.zalbeza.hrshiyenet.hrhome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.hrshiyenet.HrWorld;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.entity.ReleaseResumeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.PersonalApi;
import stubserver.Store;
import stubserver.StubServer;

import static com.zalbeza.hrshiyenet.HrWorld.names;
import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static com.zalbeza.shiyenet.ScreenSteps.text;
import static com.zalbeza.shiyenet.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching resumes: history, the chips of my released positions, the results and their filters. */
@RunWith(AppTestRunner.class)
public class HrResumeSearchTest {

    @Test
    public void searchByTextAndCityThenNarrowWithDropDownsAndPanel() throws Exception {
        // Each applicant name starts with world.tag, so searching for the tag matches only this
        // test's applicants.
        HrWorld world = new HrWorld("Java开发工程师", "Android开发工程师", "销售代表", "行政专员");
        String man = world.tag + "甲";
        String woman = world.tag + "乙";
        // The two visible applicants get swapped values in the second and third arguments and
        // different dates, so each filter below keeps exactly one of them.
        world.applicant(man, "1", "2", "2019-07-01", false);
        world.applicant(woman, "2", "1", LocalDate.now().minusYears(2).toString(), false);
        // Never found: a resume its owner hid, and one whose owner blocked this company (隐私设置).
        privacy(world.applicant(world.tag + "丙", "1", "2", "2019-07-01", false), "privacyStatus", "false");
        // The blocked company name is "星辰科技" plus the tag, which is the name HrWorld gives this HR
        // account's company.
        privacy(world.applicant(world.tag + "丁", "1", "2", "2019-07-01", false), "privacyText", "某公司;星辰科技" + world.tag);
        HrContentActivity main = HrWorld.start();

        tap(main, R.id.rl_sousuo);
        Hr_Home_sousuo_Activity search = next(main, Hr_Home_sousuo_Activity.class);
        LinearLayout chips = (LinearLayout) search.findViewById(R.id.ll_position);
        // The chips load asynchronously, so the test waits for them. Four positions come out as a
        // row of three and a second row whose first chip is the fourth position.
        TestSupport.waitFor("my positions", () -> chips.getChildCount() == 2);
        assertEquals(3, ((ViewGroup) chips.getChildAt(0)).getChildCount());
        assertEquals("行政专员", text(((ViewGroup) chips.getChildAt(1)).getChildAt(0), R.id.tv_position));

        tap(search, R.id.tv_left);
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(CitySelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The key returned with the city is later handed to the results screen as its cityId
        // extra.
        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("content", "广州").putExtra("key", "4401"));
        assertEquals("广州", text(search.getWindow().getDecorView(), R.id.tv_left));

        tap(search, R.id.tv_empty);
        EditText input = (EditText) search.findViewById(R.id.et_search);
        input.setText(world.tag);
        // Firing the IME search action starts the search from the keyboard, with no button tap.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Hr_home_SearchResult_Activity results = next(search, Hr_home_SearchResult_Activity.class);
        assertEquals("4401", results.getIntent().getStringExtra("cityId"));
        ListView list = HrWorld.list(results);
        // Both lists are sorted before comparing, so the order the server returns has no effect.
        TestSupport.waitFor("results", () -> sorted(names(list)).equals(sorted(Arrays.asList(man, woman))));

        // Each drop-down choice is reset to 不限 before the next one, so every filter is checked
        // alone and 博士 can be shown to empty the list.
        choose(results, R.id.ll_sxxl, R.id.lv_sousuo_shaixuan, "本科");
        TestSupport.waitFor("本科 only", () -> names(list).equals(Collections.singletonList(man)));
        assertEquals("本科", text(results.getWindow().getDecorView(), R.id.tv_xueli));
        choose(results, R.id.ll_sxxl, R.id.lv_sousuo_shaixuan, "不限");
        TestSupport.waitFor("all again", () -> names(list).size() == 2);
        choose(results, R.id.ll_sxxl, R.id.lv_sousuo_shaixuan, "博士");
        TestSupport.waitFor("no 博士", () -> names(list).isEmpty());
        choose(results, R.id.ll_sxxl, R.id.lv_sousuo_shaixuan, "不限");
        TestSupport.waitFor("all again", () -> names(list).size() == 2);
        choose(results, R.id.ll_sxjy, R.id.lv_sousuo_shaixuan, "1-3年");
        TestSupport.waitFor("1-3年 only", () -> names(list).equals(Collections.singletonList(woman)));
        choose(results, R.id.ll_sxjy, R.id.lv_sousuo_shaixuan, "不限");
        TestSupport.waitFor("all again", () -> names(list).size() == 2);

        // The panel opens from ll_move. Choosing 男 and tapping tv_search applies the sex filter
        // and hides the panel, while both drop-downs are back at 不限.
        tap(results, R.id.ll_move);
        tap(results, R.id.rl_sex);
        tapRow((ListView) results.findViewById(R.id.hr_home_sousuo), "男");
        tap(results, R.id.tv_search);
        assertEquals(View.GONE, results.findViewById(R.id.rl_move).getVisibility());
        TestSupport.waitFor("men only", () -> names(list).equals(Collections.singletonList(man)));

        // Starting search again from the main screen shows that the earlier query was saved as the
        // newest history entry.
        tap(main, R.id.rl_sousuo);
        Hr_Home_sousuo_Activity again = next(main, Hr_Home_sousuo_Activity.class);
        ListView history = (ListView) again.findViewById(R.id.lv_hrsearchhistories);
        assertEquals(world.tag, history.getAdapter().getItem(0));
        LinearLayout positions = (LinearLayout) again.findViewById(R.id.ll_position);
        TestSupport.waitFor("my positions", () -> positions.getChildCount() == 2);
        // The second chip of the first row is Android开发工程师. Clicking it passes that position as
        // the "123" extra instead of typed text.
        assertTrue(((ViewGroup) positions.getChildAt(0)).getChildAt(1).performClick());
        Hr_home_SearchResult_Activity byPosition = next(again, Hr_home_SearchResult_Activity.class);
        assertEquals("Android开发工程师",
                ((ReleaseResumeInfo) byPosition.getIntent().getSerializableExtra("123")).getPositionName());
        ListView found = HrWorld.list(byPosition);
        // Only the woman matches this position's requirements, so the man must be absent.
        TestSupport.waitFor("大专, 1-3年", () -> names(found).contains(woman) && !names(found).contains(man));
    }

    /** Sets a privacy field of the resume's owner where the stand-in keeps what 隐私设置 sends. */
    private static void privacy(String resumeId, String field, String value) {
        // The resume's ownerId is the key into store.accounts. The privacy object for that account
        // gets the field set directly, before the app asks for it.
        Store store = StubServer.current().store;
        String owner = store.find("resumes", resumeId).get("ownerId").getAsString();
        PersonalApi.privacy(store, store.accounts.get(owner)).addProperty(field, value);
    }

    private static List<String> sorted(List<String> names) {
        // Sorts the given list in place and returns the same list, so it can be used inside an
        // equals comparison.
        Collections.sort(names);
        return names;
    }

    /** Opens a drop-down and picks the option with this label. */
    private static void choose(Activity results, int trigger, int options, String label) {
        // The trigger opens the drop-down, and the option list must already be populated when
        // tapRow reads it.
        tap(results, trigger);
        tapRow((ListView) results.findViewById(options), label);
    }

    /** Taps the option row showing this text (the rows handle their own clicks). */
    private static void tapRow(ListView options, String label) {
        // Each row is built fresh from the adapter with no recycled view. Its own click listener
        // is fired, because the list's item-click path is not used.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            if (label.equals(text(row, R.id.tv_filter))) {
                // assertTrue fails if the row has no click listener attached.
                assertTrue(row.performClick());
                return;
            }
        }
        // Reached only when no row's tv_filter text equals the label.
        throw new AssertionError("no option " + label);
    }
}

/*
 * Starts the guide screen as on a first launch and pages through its three guide pages. It then
 * taps the clickable page and checks that the guide finishes after writing exactly one entry to
 * the M_CACHE_DATA prefs. The login chooser opened next must show all four of its choices with
 * non-empty labels.
 */
package com.zalbeza.shiyenet;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start: the three guide pages, a tap on the last, and the login chooser. */
@RunWith(AppTestRunner.class)
public class LaunchTest {

    @Test
    public void guidePagesLeadToTheLoginChooser() {
        LauncherGuiderActivity guide = Robolectric.buildActivity(LauncherGuiderActivity.class).setup().get();
        // The pager has no id of its own here; it is reached as the first child of the content
        // view.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // Starts from the last child, but any child with a click listener replaces it, since child
        // order need not follow page order; the loop keeps the last such child.
        View last = pager.getChildAt(pager.getChildCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        assertTrue(last.performClick());
        assertTrue(guide.isFinishing());
        // Exactly one entry in these prefs is expected after the guide is done.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("M_CACHE_DATA", 0).getAll().size());

        All_Login_Activity login = TestSupport.next(guide, All_Login_Activity.class);
        // Idling the main looper lets the chooser finish its layout, so isShown reflects what is
        // really visible.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.person_login, R.id.army_login, R.id.hr_login, R.id.tv_casual}) {
            TextView choice = (TextView) login.findViewById(id);
            assertTrue(choice.isShown());
            assertTrue(choice.getText().length() > 0);
        }
    }
}

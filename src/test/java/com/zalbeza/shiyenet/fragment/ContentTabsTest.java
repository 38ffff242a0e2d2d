/*
 * Checks which fragment ContentActivity shows in id_content for each bottom tab. A visitor,
 * started with isCasual, can move between the job, enterprise and video tabs. For that visitor,
 * the message and my tabs leave the video fragment in place, show a login toast and start
 * All_Login_Activity. A logged-in user gets MessageFragment and MyFragment with no activity
 * started. Each test sets the shared main field, which the tap helper then clicks through.
 */
package com.zalbeza.shiyenet.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.contentfragment.impl.FindFragment;
import com.zalbeza.shiyenet.contentfragment.impl.JobFragment;
import com.zalbeza.shiyenet.contentfragment.impl.MessageFragment;
import com.zalbeza.shiyenet.contentfragment.impl.MyFragment;
import com.zalbeza.shiyenet.contentfragment.impl.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's five tabs, for a visitor and for a logged-in job-seeker. */
@RunWith(AppTestRunner.class)
public class ContentTabsTest {
    /**
     * Set by each test before tap is called.
     */
    private ContentActivity main;

    /**
     * Clicks a tab, runs the main looper so the fragment change is applied, and returns the class
     * now in id_content; a fragment must be there, since getClass is called on it.
     */
    private Class<?> tap(int tab) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getFragmentManager().findFragmentById(R.id.id_content);
        return shown.getClass();
    }

    @Test
    public void visitorBrowsesThreeTabsAndIsAskedToLogInForTheOthers() {
        TestSupport.server();
        main = Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("isCasual", true)).setup().get();
        assertEquals(JobFragment.class, main.getFragmentManager().findFragmentById(R.id.id_content).getClass());
        assertEquals(FindFragment.class, tap(R.id.rb_bottom_enterprise));
        assertEquals(VideoFragment.class, tap(R.id.rb_bottom_video));
        // Clears the activities started so far, so each later read sees only the login screen
        // started by a blocked tab.
        shadowOf(main).clearNextStartedActivities();

        for (int tab : new int[]{R.id.rb_bottom_message, R.id.rb_bottom_my}) {
            // The toast record is reset each round so the second tab's check cannot pass on the
            // first tab's toast.
            ShadowToast.reset();
            assertEquals(VideoFragment.class, tap(tab));
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
            assertEquals(All_Login_Activity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(JobFragment.class, tap(R.id.rb_bottom_job));
        // A volume-down key press must not finish the activity.
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(main.isFinishing());
    }

    @Test
    public void loggedInUserOpensMessagesAndMy() {
        TestSupport.newPerson("abc123");
        main = Robolectric.buildActivity(ContentActivity.class).setup().get();
        assertEquals(JobFragment.class, main.getFragmentManager().findFragmentById(R.id.id_content).getClass());
        // Clearing here means the final assert sees only activities started by the two tab taps.
        shadowOf(main).clearNextStartedActivities();
        assertEquals(MessageFragment.class, tap(R.id.rb_bottom_message));
        assertEquals(MyFragment.class, tap(R.id.rb_bottom_my));
        // Neither tab may have started an activity such as the login screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

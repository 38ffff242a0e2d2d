/*
 * Drives the HR main activity built by HrWorld.start through its four bottom tabs. It checks which
 * tab's views are attached and which icon each tab shows, then checks the interview tab's title
 * bar. Each test constructs an HrWorld first, so an HR account is logged in before the activity is
 * built.
 */
package com.zalbeza.hrshiyenet;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.ScreenSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalbeza.shiyenet.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The HR main screen: its four tabs, and the interview tab's content. */
@RunWith(AppTestRunner.class)
public class HrContentActivityTest {

    @Test
    public void fourTabsSwapTheirScreensAndBackAsksOnce() {
        new HrWorld();
        HrContentActivity main = HrWorld.start();
        // swipe_layout exists only while the home tab is attached, so its presence tells which
        // screen is showing. The selected tab's icon is the drawable whose name ends in an
        // underscore.
        assertNotNull(main.findViewById(R.id.swipe_layout));
        assertEquals(R.drawable.hr_home_img_, icon(main, R.id.iv_home));

        tap(main, R.id.ll_hr_resume);
        assertNotNull(main.findViewById(R.id.ll_hr_resume_yingpin));
        // Switching tabs replaces the home screen instead of hiding it, so findViewById no longer
        // finds swipe_layout.
        assertNull(main.findViewById(R.id.swipe_layout));
        assertEquals(R.drawable.hr_home_img, icon(main, R.id.iv_home));
        assertEquals(R.drawable.hr_resume_img_, icon(main, R.id.iv_resume));

        tap(main, R.id.ll_hr_interview);
        assertEquals(R.drawable.hr_interview_img_, icon(main, R.id.iv_interview));
        assertEquals(R.drawable.hr_resume_img, icon(main, R.id.iv_resume));

        tap(main, R.id.ll_hr_my);
        assertNotNull(main.findViewById(R.id.ll_my_fabu));
        assertEquals(R.drawable.hr_my_img_, icon(main, R.id.iv_my));

        tap(main, R.id.ll_hr_home);
        assertNotNull(main.findViewById(R.id.swipe_layout));

        // A single back press only shows the exit prompt toast and keeps the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(false, main.isFinishing());
    }

    @Test
    public void interviewTabShowsItsTitleWithoutBack() {
        new HrWorld();
        HrContentActivity main = HrWorld.start();
        tap(main, R.id.ll_hr_interview);
        assertEquals("离线面试", ScreenSteps.title(main));
        assertEquals(View.GONE, main.findViewById(R.id.btn_left).getVisibility());
    }

    /**
     * Compares icons by the resource id that Robolectric's drawable shadow records for the
     * ImageView's current drawable.
     */
    private static int icon(HrContentActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}

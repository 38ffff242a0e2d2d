/*
 * Tests the template-selection screen, opened with an intent that template builds from the
 * server's template list, and checks that MainActivity starts. template fetches the list through
 * the DAO and fills the extras for the template with the matching id; it fails the test if that id
 * is absent. open builds the screen and waits through VideoSteps.settle. Play must open the sample
 * as video. Select must close the screen and start C3 with the template's id and name when a user
 * is logged in, and ask for login otherwise.
 */
package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.c.C3_Make_Video_Activity;
import com.zalbeza.shiyenet.c.VideoSteps;
import com.zalbeza.shiyenet.entity.Template;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VideoTemplateSelectActivity, started as the host starts a declared screen with a template of
 * the server's list: it shows the template, plays its sample and goes on to C3 with it.
 */
@RunWith(AppTestRunner.class)
public class OldVideoTemplateSelectTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void aTemplateIsShownPlayedAndTakenToTheSections() {
        VideoSteps.login();
        VideoTemplateSelectActivity select = open(template(2));
        assertEquals("模板选择", ScreenSteps.title(select));
        assertEquals("商务蓝", ((TextView) select.findViewById(R.id.tv_template_name)).getText().toString());
        // Two pages, because the images extra holds two paths separated by a semicolon.
        assertEquals(2, ((ViewPager) select.findViewById(R.id.vp_video_template_icon)).getAdapter().getCount());

        ScreenSteps.tap(select, R.id.ll_main_play);
        Intent play = shadowOf(select).getNextStartedActivity();
        // Playing hands the sample to another activity as an ACTION_VIEW intent of type video/mp4.
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(Uri.parse("http://127.0.0.1/files/sample.mp4"), play.getData());

        ScreenSteps.tap(select, R.id.ll_main_select);
        // Selecting closes this screen as C3 starts.
        assertTrue(select.isFinishing());
        C3_Make_Video_Activity c3 = TestSupport.next(select, C3_Make_Video_Activity.class);
        // The id is passed on as a string extra.
        assertEquals("2", c3.getIntent().getStringExtra("video_template_id"));
        assertEquals("商务蓝", c3.getIntent().getStringExtra("video_template_name"));
        assertEquals("视频制作", ScreenSteps.title(c3));
    }

    @Test
    public void withoutLoginItAsksToLogIn() {
        VideoSteps.login();
        // The intent is built first and the stored user is cleared afterwards, so only the screen
        // runs without a login.
        Intent intent = template(1);
        com.zalbeza.shiyenet.data.UserInfoData.clearUserInfo();
        VideoTemplateSelectActivity select = open(intent);
        ScreenSteps.tap(select, R.id.ll_main_select);
        assertEquals("请登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Without a login the screen stays open and starts the login screen instead.
        assertFalse(select.isFinishing());
        TestSupport.next(select, All_Login_Activity.class);
    }

    @Test
    public void theOlderHostScreenOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        // isShown shows that the window's decor view is attached and visible after setup.
        assertTrue(main.getWindow().getDecorView().isShown());
    }

    /** The intent that shows the template with that id from the server's list. */
    private static Intent template(int id) {
        TestSupport.Answer<List<Template>> list = new TestSupport.Answer<List<Template>>();
        new ServerDaoImpl(RuntimeEnvironment.getApplication()).getTemplateList("20", "1", 0, list);
        for (Template template : list.await("templates")) {
            // Ids are compared as strings.
            if (template.getTemplateId().equals(String.valueOf(id))) {
                // Only the id and the name come from the list; the sample, section xml,
                // description and images are fixed values.
                return new Intent(RuntimeEnvironment.getApplication(), VideoTemplateSelectActivity.class)
                        .putExtra("video_template_id", template.getTemplateId())
                        .putExtra("video_template_name", template.getTemplateName())
                        .putExtra("video_template_sample", "http://127.0.0.1/files/sample.mp4")
                        .putExtra("video_template_section_xml", "")
                        .putExtra("video_template_desc", "<p>" + template.getTemplateName() + "</p>")
                        .putExtra("video_template_images", "file:///a.png;file:///b.png");
            }
        }
        // Reached when the list has no template with that id.
        throw new AssertionError("no template " + id);
    }

    private static VideoTemplateSelectActivity open(Intent intent) {
        VideoTemplateSelectActivity select = Robolectric.buildActivity(VideoTemplateSelectActivity.class, intent).setup().get();
        // Lets the screen's loading finish before the test reads its views.
        VideoSteps.settle();
        return select;
    }
}

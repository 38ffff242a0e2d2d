/*
 * Pins the rules for making a video resume. The chapter grid in ContentActivity needs a login,
 * accepts one to five ticked chapters and names a custom chapter through a dialog. The camera
 * drops clips shorter than 3 seconds and keeps the current chapter while a clip records. The
 * template screen lists the templates for the chapter count and demands a choice. The chapter and
 * tick helpers reach a cell's checkbox by grid position and settle after each click.
 */
package com.zalbeza.shiyenet.c;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.quanefen.android.activity.shiyeCamcorderActivity;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.entity.VideoMaterialInfo;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules the making of a video resume rests on. */
@RunWith(AppTestRunner.class)
public class VideoRulesTest {

    @Test
    public void chaptersNeedLoginOneToFiveChoicesAndClipsAtLeastThreeSeconds() {
        // No login yet, so tv_start must send the user to the login screen.
        TestSupport.server();
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        VideoSteps.settle();
        ScreenSteps.tap(content, R.id.rb_bottom_video);
        ScreenSteps.tap(content, R.id.tv_start);
        assertEquals("请登录", ScreenSteps.toast());
        assertEquals(All_Login_Activity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());

        VideoSteps.login();
        // Registers a back camera so the recorder screen has one to open.
        VideoSteps.backCamera();
        // Unticking chapter 0 leaves none chosen, which tv_start refuses.
        tick(content, 0);
        ScreenSteps.tap(content, R.id.tv_start);
        assertEquals("请选择最少一个模块进行拍摄", ScreenSteps.toast());

        // Cell 5 opens a dialog that names a custom chapter.
        tick(content, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
        // Confirming with an empty name is refused and keeps the dialog open.
        assertEquals("请输入章节名字", ScreenSteps.toast());
        ((EditText) dialog.findViewById(R.id.message)).setText("项目管理");
        dialog.findViewById(R.id.positiveButton).performClick();
        VideoSteps.settle();
        assertFalse(dialog.isShowing());
        assertEquals("项目管理", chapter(content, 5).getText().toString());
        // The named custom chapter is ticked as well as labelled.
        assertEquals(true, chapter(content, 5).isChecked());
        for (int i = 0; i < 5; i++) {
            // Only unticked cells are clicked, because a click toggles; this ends with cells 0 to
            // 5 all ticked, six in total.
            if (!chapter(content, i).isChecked()) {
                tick(content, i);
            }
        }
        ScreenSteps.tap(content, R.id.tv_start);
        // Six chosen exceeds the limit of five.
        assertEquals("最多只能选择五个模块进行拍摄", ScreenSteps.toast());

        // Unticking cell 4 brings the count down to five, which tv_start accepts and opens the
        // camera.
        tick(content, 4);
        ScreenSteps.tap(content, R.id.tv_start);
        shiyeCamcorderActivity camera = VideoSteps.open(content, shiyeCamcorderActivity.class);
        camera.findViewById(R.id.fragment_camera_shutter_button).performClick();
        // Stops after 2 seconds of device time, under the 3-second minimum.
        VideoSteps.pass(2);
        camera.findViewById(R.id.fragment_camera_shutter_button).performClick();
        assertEquals("视频太短，每段至少拍3秒", ScreenSteps.toast());
        // The too-short clip is not counted.
        assertEquals("已拍0段", ((TextView) camera.findViewById(R.id.tv_shipin)).getText().toString());

        // While a clip records, a tap in the still open chapter list keeps its chapter.
        camera.findViewById(R.id.relativeLayout).performClick();
        camera.findViewById(R.id.fragment_camera_shutter_button).performClick();
        // Tapping row 1 of the chapter list while recording leaves the current chapter label
        // unchanged.
        VideoSteps.tapItem((ListView) camera.findViewById(R.id.lv_thumbnail), 1);
        assertEquals("自我介绍", ((TextView) camera.findViewById(R.id.moduleName)).getText().toString());
    }

    @Test
    public void aTemplateMustBeChosenFromThoseForTheChapterCount() {
        VideoSteps.login();
        // One chapter with no materials, passed as the moduleList extra the template screen reads.
        c3_lv_bean chapter = new c3_lv_bean();
        chapter.setTitle("自我介绍");
        chapter.setlistInfo(new ArrayList<VideoMaterialInfo>());
        ArrayList<c3_lv_bean> chapters = new ArrayList<c3_lv_bean>();
        chapters.add(chapter);
        Intent intent = new Intent().putExtra("moduleList", chapters);
        Video_Template_Activity templates = Robolectric.buildActivity(Video_Template_Activity.class, intent).setup().get();
        // The templates load from the server, so the test waits before reading the grid.
        TestSupport.waitFor("templates", () -> templates.findViewById(R.id.gv_video_template_type) != null);
        // Two template types are offered for a one-chapter resume.
        assertEquals(2, ((GridView) templates.findViewById(R.id.gv_video_template_type)).getAdapter().getCount());
        ScreenSteps.tap(templates, R.id.tv_right);
        // Confirming without choosing one is refused.
        assertEquals("请选择模板", ScreenSteps.toast());
    }

    private static CheckBox chapter(ContentActivity content, int position) {
        // getChildAt counts only laid-out cells, so callers settle first, as tick does after each
        // click.
        return (CheckBox) ((GridView) content.findViewById(R.id.gview)).getChildAt(position).findViewById(R.id.cb_1);
    }

    private static void tick(ContentActivity content, int position) {
        chapter(content, position).performClick();
        VideoSteps.settle();
    }
}

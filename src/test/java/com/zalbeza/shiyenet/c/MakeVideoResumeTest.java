/*
 * One end-to-end test builds a video resume. After login and device fakes from VideoSteps, it
 * ticks two chapters on the video tab and records both in the camcorder. It adds a photo and a
 * trimmed video on the materials screen, picks a template and a name, and checks the upload on the
 * stub server and the row in 我的视频. VideoSteps.open builds each next screen from the intent its
 * predecessor started. Pickers run through ScreenSteps.pick with a lambda that acts on the picker.
 * The helpers find a chapter's row, its add tile and a row in 我的视频 by adapter position.
 */
package com.zalbeza.shiyenet.c;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.edmodo.rangebar.RangeBar;
import com.google.gson.JsonObject;
import com.quanefen.android.activity.VideoEditActivity;
import com.quanefen.android.activity.shiyeCamcorderActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.d.D8_Video_Activity;
import com.zalbeza.shiyenet.entity.VideoMaterialInfo;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Making a video resume, from the video tab to "我的视频" and the server. */
@RunWith(AppTestRunner.class)
public class MakeVideoResumeTest {

    @Test
    public void recordedPicturedAndTrimmedChaptersBecomeAResumeOnTheServerAndInMyVideos() throws Exception {
        // The phone returned here is needed later by VideoSteps.upload.
        String phone = VideoSteps.login();
        VideoSteps.backCamera();
        VideoSteps.mediaStore();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        VideoSteps.albumPhoto(new File(dir, "DCIM/photo1.png"));
        // The device video is 6 s long; the editor trims it to 4.2 s.
        VideoSteps.deviceVideo(new File(dir, "DCIM/trip.mp4"), 6);

        // The video tab: 自我介绍 is ticked, tick 工作经验 too, and start.
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        // Lets the tab's first loading finish before it is tapped.
        VideoSteps.settle();
        ScreenSteps.tap(content, R.id.rb_bottom_video);
        GridView modules = (GridView) content.findViewById(R.id.gview);
        // Grid child 1 is the second module; its label is asserted before it is ticked.
        CheckBox second = (CheckBox) modules.getChildAt(1).findViewById(R.id.cb_1);
        assertEquals("工作经验", second.getText().toString());
        second.performClick();
        ScreenSteps.tap(content, R.id.tv_start);

        // The recorder: 8 s for the first chapter, 5 s for the second.
        shiyeCamcorderActivity camera = VideoSteps.open(content, shiyeCamcorderActivity.class);
        assertEquals("自我介绍", ((TextView) camera.findViewById(R.id.moduleName)).getText().toString());
        record(camera, 8);
        // Opens the chapter thumbnails; item 1 switches the recorder to the second chapter.
        camera.findViewById(R.id.relativeLayout).performClick();
        VideoSteps.tapItem((ListView) camera.findViewById(R.id.lv_thumbnail), 1);
        assertEquals("工作经验", ((TextView) camera.findViewById(R.id.moduleName)).getText().toString());
        record(camera, 5);
        camera.findViewById(R.id.button_next).performClick();
        // peek, not get, so VideoSteps.open can still take this intent off the queue below.
        Intent adjust = shadowOf(camera).peekNextStartedActivity();
        List<c3_lv_bean> recorded = (List<c3_lv_bean>) adjust.getSerializableExtra("moduleList");
        // The camera has written each clip where the recorder put it.
        for (c3_lv_bean chapter : recorded) {
            VideoMaterialInfo clip = chapter.getlistInfo().get(0);
            // getDuration is in ms, and clip takes whole seconds: 8000 becomes 8.
            VideoSteps.clip(clip.getLocalPath(), clip.getDuration() / 1000);
        }
        assertEquals(8, recorded.get(0).getlistInfo().get(0).getDuration() / 1000);

        // The materials: 13 s is too short; a photo goes to the first chapter, a trimmed video to
        // the second.
        New_C3_Make_Video_Activity materials = VideoSteps.open(camera, New_C3_Make_Video_Activity.class);
        // Only the 8 s and 5 s recordings are in, 13 s in all, which the screen refuses with a
        // toast.
        ScreenSteps.tap(materials, R.id.tv_right);
        assertEquals("视频时间太短，请继续添加素材~", ScreenSteps.toast());
        tapAddTile(materials, 0);
        ScreenSteps.pick(materials, ImageGridActivity.class, picker -> {
            VideoSteps.settle();
            VideoSteps.tapItem((GridView) picker.findViewById(R.id.gridview), 0);
            ScreenSteps.tap(picker, R.id.bt);
        });
        tapAddTile(materials, 1);
        ScreenSteps.pick(materials, ImageGridActivity.class, picker -> {
            VideoSteps.settle();
            ((RadioButton) picker.findViewById(R.id.rbtn_video)).setChecked(true);
            VideoSteps.settle();
            VideoSteps.tapItem((AdapterView<?>) picker.findViewById(R.id.lv_video_list), 0);
            ScreenSteps.pick(picker, VideoEditActivity.class, editor -> {
                ((RangeBar) editor.findViewById(R.id.video_edit_seekbar)).setThumbIndices(0, 700);
                assertEquals("00:04.2", ((TextView) editor.findViewById(R.id.tv_trim_time)).getText().toString());
                editor.findViewById(R.id.video_next).performClick();
                TestSupport.waitFor("trimmed", editor::isFinishing);
                String cut = shadowOf(editor).getResultIntent().getStringExtra("mVideoPath");
                assertTrue(new File(cut).length() > 0);
                // The trimmed file is registered with the media facts of a 4200 ms clip.
                VideoSteps.facts(cut, 4200);
            });
        });
        // After the photo was added, the first chapter's grid has three children.
        assertEquals(3, ((ViewGroup) chapterRow(materials, 0).findViewById(R.id.gv_video)).getChildCount());
        ScreenSteps.tap(materials, R.id.tv_right);

        // The template, then the name.
        Video_Template_Activity templates = VideoSteps.open(materials, Video_Template_Activity.class);
        // The template grid exists only after the templates have loaded.
        TestSupport.waitFor("templates", () -> templates.findViewById(R.id.gv_video_template_type) != null);
        // Item 1 is 商务蓝, which the server later sees as templateId "2".
        VideoSteps.tapItem((GridView) templates.findViewById(R.id.gv_video_template_type), 1);
        ScreenSteps.tap(templates, R.id.tv_right);
        VideoOkActivity ok = VideoSteps.open(templates, VideoOkActivity.class);
        assertEquals("商务蓝", ((TextView) ok.findViewById(R.id.tv_moban)).getText().toString());
        // Two chapters were ticked; three video clips were added in all.
        assertEquals("2个章节", ((TextView) ok.findViewById(R.id.tv_moudle)).getText().toString());
        assertEquals("视频3段", ((TextView) ok.findViewById(R.id.tv_video)).getText().toString());
        EditText name = (EditText) ok.findViewById(R.id.etVideoName);
        name.setText("我的第一份视频简历");
        // A nine-character name is cut to its first six characters, with a toast.
        assertEquals("视频名称的长度不能超过6字!", ScreenSteps.toast());
        assertEquals("我的第一份视", name.getText().toString());
        name.setText("求职视频");
        ScreenSteps.tap(ok, R.id.tv_ok);

        // 我的视频 shows it uploading; the upload service sends it and registers it.
        D8_Video_Activity mine = VideoSteps.open(ok, D8_Video_Activity.class);
        // The local row, still uploading, shows before any server data.
        TestSupport.waitFor("local row", () -> row(mine, 0) != null);
        assertEquals("正在上传", text(row(mine, 0), R.id.tvMask));
        // The file count is taken before the upload, so the check below sees exactly four new
        // files.
        int files = StubServer.current().store.files.size();
        JsonObject video = VideoSteps.upload(VideoSteps.uploadStart(), phone);
        assertEquals(files + 4, StubServer.current().store.files.size());
        assertEquals("2", video.get("templateId").getAsString());
        assertEquals("自我介绍,工作经验", video.get("videoTag").getAsString());
        // The sum 8+5+5+4 gives 22.
        assertEquals(String.valueOf(8 + 5 + 5 + 4), video.get("timeLength").getAsString());

        // Lets time pass before the app polls the server for the video's state.
        VideoSteps.pass(5);
        // The local row has the same name, so wait for the server's state instead.
        TestSupport.waitFor("server row", () -> row(mine, 0) != null && "通过".equals(text(row(mine, 0), R.id.tv_state)));
        assertEquals("求职视频", text(row(mine, 0), R.id.tv_name));
        // Only one row is left, so the server's row replaced the local one instead of adding to
        // it.
        assertEquals(1, ((GridView) mine.findViewById(R.id.lv_container)).getAdapter().getCount());
    }

    /** Taps the shutter, lets that many seconds pass, and taps it again. */
    private static void record(shiyeCamcorderActivity camera, int seconds) {
        camera.findViewById(R.id.fragment_camera_shutter_button).performClick();
        VideoSteps.pass(seconds);
        camera.findViewById(R.id.fragment_camera_shutter_button).performClick();
        // Settles the camera's work after the second tap, before the next chapter or step.
        VideoSteps.settle();
    }

    private static android.view.View chapterRow(New_C3_Make_Video_Activity materials, int chapter) {
        // getChildAt counts only the rows laid out on screen, so this assumes both chapters are
        // visible.
        return ((ListView) materials.findViewById(R.id.lv_content)).getChildAt(chapter);
    }

    /** Taps the add tile at the end of the chapter's materials. */
    private static void tapAddTile(New_C3_Make_Video_Activity materials, int chapter) {
        GridView grid = (GridView) chapterRow(materials, chapter).findViewById(R.id.gv_video);
        // The last adapter item is the add tile, so count minus one taps it.
        VideoSteps.tapItem(grid, grid.getAdapter().getCount() - 1);
    }

    private static android.view.View row(D8_Video_Activity mine, int position) {
        GridView list = (GridView) mine.findViewById(R.id.lv_container);
        // Returns null, with no exception, while there is no adapter or too few rows, so waitFor
        // conditions can poll it.
        return list.getAdapter() == null || list.getAdapter().getCount() <= position ? null
                : list.getAdapter().getView(position, null, list);
    }
}

/*
 * Walks the section-based video resume end to end: C1 opens C2 for the name, C4 supplies a
 * template, and C3 collects clips and photos per section. A recorded clip and a picked-and-trimmed
 * device video fill the intro, and an album photo fills an added experience section. Saving writes
 * the resume to the local database and starts UpyUploadService. The test then runs that service
 * itself and checks the server record and the material states. chooseTemplate and trim are
 * package-visible because OldVideoFormTest drives C4 and VideoEditActivity through them too.
 */
package com.zalbeza.shiyenet.c;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.common.recorder.R;
import com.edmodo.rangebar.RangeBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanefen.android.activity.ActivityVideoList;
import com.quanefen.android.activity.VideoEditActivity;
import com.zalbeza.database.DatabaseHelper;
import com.zalbeza.service.UpyUploadService;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The section-based video resume: C1 → C2 (name) → C4 (template) → C3, clips recorded or picked
 * and trimmed, a photo from the album, saved locally and uploaded by UpyUploadService.
 */
@RunWith(AppTestRunner.class)
public class OldVideoSectionsTest {

    @Before
    public void setUp() {
        // The stub server is up first, and the media store starts empty for the rows this test
        // adds.
        TestSupport.server();
        VideoSteps.mediaStore();
    }

    @Test
    public void sectionsAreRecordedPickedTrimmedSavedAndUploaded() throws Exception {
        VideoSteps.login();
        OldVideoDevice.frames();
        C1_Index_Activity index = Robolectric.buildActivity(C1_Index_Activity.class).setup().get();
        assertEquals("视频制作", ScreenSteps.title(index));
        ScreenSteps.tap(index, R.id.btn_b);
        ActivityController<C2_MakeVideo_Activity> c2 = OldVideoDevice.open(index, C2_MakeVideo_Activity.class);
        C2_MakeVideo_Activity name = c2.get();
        ScreenSteps.type(name, R.id.et_name, "我的求职视频");
        ScreenSteps.tap(name, R.id.btn_make);
        // C4 was started by C2 for a result. Row 1 corresponds to template id 2, which the intent,
        // the database and the server record all carry below.
        OldVideoDevice.pick(c2, C4_Template_Activity.class, c4 -> chooseTemplate(c4, 1));
        // C2 finishes only after the template comes back, and it then starts C3.
        assertTrue(name.isFinishing());
        ActivityController<C3_Make_Video_Activity> controller = OldVideoDevice.open(name, C3_Make_Video_Activity.class);
        C3_Make_Video_Activity c3 = controller.get();
        // The template id reaches C3 as a string extra, while the database stores it as an
        // integer.
        assertEquals("2", c3.getIntent().getStringExtra("video_template_id"));

        // the self-introduction: a 10 s recording, then a 20 s video of the device cut to 6 s
        source(c3, 0, R.id.c3_addvideo_sp);
        // The sp source records, and the controller receives a 10-second clip.
        OldVideoDevice.record(controller, 10);
        source(c3, 0, R.id.c3_addvideo_bdsp);
        String picked = OldVideoDevice.clip(new File(c3.getFilesDir(), "picked.mp4").getPath(), 20);
        VideoSteps.row(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "5"),
                MediaStore.Video.Media._ID, 5L, MediaStore.Video.Media.DATA, picked, MediaStore.Video.Media.DURATION, 20000L,
                MediaStore.Video.Media.SIZE, 300000L, MediaStore.Video.Media.WIDTH, 96, MediaStore.Video.Media.HEIGHT, 96);
        OldVideoDevice.pick(controller, ActivityVideoList.class, list -> {
            VideoSteps.settle();
            VideoSteps.tapItem((AdapterView<?>) list.findViewById(R.id.lv_video_list), 0);
        });
        // 300 of 1000 keeps 30% of 20 seconds, which is 6 seconds.
        OldVideoDevice.pick(controller, VideoEditActivity.class, edit -> trim(edit, 300));
        // 10 recorded plus 6 trimmed is 16 of the 30 seconds shown.
        assertEquals("(16/30)", text(row(c3, 0), R.id.item_time));
        // One thumbnail for each clip in the intro row.
        assertEquals(2, ((LinearLayout) row(c3, 0).findViewById(R.id.c3_imageLayout)).getChildCount());

        // a "工作经验" section with a photo from the album
        ScreenSteps.tap(c3, R.id.btn_c3_add);
        // The add-section dialog's c3_add_2 entry adds the section titled 工作经验, as the title check
        // below confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.c3_add_2).performClick();
        VideoSteps.settle();
        // bdzp starts the album picker for section 1.
        source(c3, 1, R.id.c3_addvideo_bdzp);
        File photo = TestSupport.picture(new File(c3.getFilesDir(), "certificate.png"), 0x2E86C1);
        Uri photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        // The media-store row maps the photo's URI to its file path, so C3 can resolve the picked
        // image.
        VideoSteps.row(photoUri, MediaStore.Images.Media.DATA, photo.getPath());
        Intent album = shadowOf(c3).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picker answers with the photo's content URI as the result data.
        OldVideoDevice.answer(controller, album, Activity.RESULT_OK, new Intent().setData(photoUri));
        assertEquals("工作经验", text(row(c3, 1), R.id.item_title));
        // A photo counts as 5 of the 30 seconds.
        assertEquals("(5/30)", text(row(c3, 1), R.id.item_time));

        ScreenSteps.tap(c3, R.id.tv_right);
        // Saving finishes C3 right away; the upload runs separately.
        assertTrue(c3.isFinishing());
        SQLiteDatabase db = new DatabaseHelper(c3).getReadableDatabase();
        Cursor resume = db.rawQuery("select videoresumeid, videoresumename, templateid from TB_VIDEORESUME", null);
        assertTrue(resume.moveToNext());
        assertEquals("我的求职视频", resume.getString(1));
        assertEquals(2, resume.getInt(2));
        // Robolectric only records started services, so the test takes the start intent and runs
        // the service itself.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is started for the resume row just saved, linked by its id.
        assertEquals(resume.getInt(0), upload.getIntExtra("videoResumeId", 0));
        resume.close();

        // Runs one start of the upload service, as the system would.
        Robolectric.buildService(UpyUploadService.class, upload).create().startCommand(0, 1);
        List<JsonObject> videos = StubServer.current().store.table("videos");
        // The upload completes asynchronously, so the test polls until the server lists the resume
        // by its name.
        OldVideoDevice.waitFor("resume registered", () -> videos.stream()
                .anyMatch(v -> "我的求职视频".equals(v.get("videoName").getAsString())));
        JsonObject video = videos.stream().filter(v -> "我的求职视频".equals(v.get("videoName").getAsString())).findFirst().get();
        assertEquals("2", video.get("templateId").getAsString());
        JsonArray sections = JsonParser.parseString(video.get("origMaterials").getAsString()).getAsJsonArray();
        // Two sections in origMaterials, the intro and the experience section.
        assertEquals(2, sections.size());
        assertEquals("自我介绍", sections.get(0).getAsJsonObject().get("materialValue").getAsString());
        JsonArray intro = sections.get(0).getAsJsonObject().getAsJsonArray("children");
        assertEquals(10, intro.get(0).getAsJsonObject().get("timeLength").getAsInt());
        // The 6 seconds kept by the trim.
        assertEquals(6, intro.get(1).getAsJsonObject().get("timeLength").getAsInt());
        JsonObject certificate = sections.get(1).getAsJsonObject().getAsJsonArray("children").get(0).getAsJsonObject();
        // The album photo is sent as material type 2.
        assertEquals(2, certificate.get("materialType").getAsInt());
        // After a full upload no material row in the local database is left in any status but
        // SUCCESS.
        Cursor left = db.rawQuery("select count(*) from TB_VIDEORESUMEMATERIALS where videomaterialstatus <> 'SUCCESS'", null);
        left.moveToNext();
        assertEquals(0, left.getInt(0));
        left.close();
        db.close();
    }

    @Test
    public void nameMustNotBeEmptyAndResumeNeedsFifteenSeconds() throws Exception {
        OldVideoDevice.frames();
        // Flag 2 is the sections flow, whose name check runs before anything is started.
        C2_MakeVideo_Activity name = Robolectric.buildActivity(C2_MakeVideo_Activity.class,
                new Intent().putExtra("flag", 2)).setup().get();
        ScreenSteps.tap(name, R.id.btn_make);
        assertEquals("简历名称不能为空", ScreenSteps.toast());
        assertNull(shadowOf(name).getNextStartedActivity());
        ScreenSteps.type(name, R.id.et_name, "   ");
        ScreenSteps.tap(name, R.id.btn_make);
        // A name of only spaces is rejected just like an empty one.
        assertNull(shadowOf(name).getNextStartedActivity());

        // Builds C3 directly with the template extras C2 would pass, skipping the name and
        // template steps.
        ActivityController<C3_Make_Video_Activity> controller = Robolectric.buildActivity(C3_Make_Video_Activity.class,
                new Intent().putExtra("video_template_id", "2").putExtra("video_template_name", "短简历")).setup();
        C3_Make_Video_Activity c3 = controller.get();
        VideoSteps.settle();
        source(c3, 0, R.id.c3_addvideo_sp);
        OldVideoDevice.record(controller, 8);
        ScreenSteps.tap(c3, R.id.tv_right);
        // 8 seconds is under the 15-second total, so saving is refused with a toast.
        assertEquals("总时长不能少于15秒", ShadowToast.getTextOfLatestToast());
        assertFalse(c3.isFinishing());
        // A refused save starts no upload.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aTemplateMustBeChosen() {
        VideoSteps.login();
        OldVideoDevice.frames();
        // Here the flag is a string extra, unlike C2's integer flag.
        C4_Template_Activity c4 = Robolectric.buildActivity(C4_Template_Activity.class,
                new Intent().putExtra("flag", "2")).setup().get();
        // The template list loads from the server, so the test waits for its adapter.
        OldVideoDevice.waitFor("templates", () -> ((ListView) c4.findViewById(R.id.lv_container)).getAdapter() != null);
        ScreenSteps.tap(c4, R.id.tv_right);
        // Confirming with no row chosen is refused.
        assertEquals("请选择一项", ScreenSteps.toast());
        assertFalse(c4.isFinishing());
    }

    /** Waits for C4's list, taps row `position` and confirms. */
    static void chooseTemplate(C4_Template_Activity c4, int position) {
        ListView list = (ListView) c4.findViewById(R.id.lv_container);
        OldVideoDevice.waitFor("templates", () -> list.getAdapter() != null);
        // Settling lays out the rows, so getChildAt can return the one at the given position.
        VideoSteps.settle();
        // The click goes to the row's inner ll_item view, not through the list's item-click path.
        list.getChildAt(position).findViewById(R.id.ll_item).performClick();
        ScreenSteps.tap(c4, R.id.tv_right);
    }

    /** Moves the end of VideoEditActivity's range to `end` of 1000, taps next, waits for the cut. */
    static void trim(VideoEditActivity edit, int end) {
        ((RangeBar) edit.findViewById(R.id.video_edit_seekbar)).setThumbIndices(0, end);
        edit.findViewById(R.id.video_next).performClick();
        // The cut runs in the background; the screen finishes when it is done.
        OldVideoDevice.waitFor("trimmed", edit::isFinishing);
        // The result carries the cut file's path, and the file must be non-empty.
        String cut = shadowOf(edit).getResultIntent().getStringExtra("mVideoPath");
        assertTrue(new File(cut).length() > 0);
        // Registers media facts for the cut. videoduration is in milliseconds and is passed in
        // whole seconds, so 6000 becomes 6.
        OldVideoDevice.facts(cut, shadowOf(edit).getResultIntent().getIntExtra("videoduration", 0) / 1000);
    }

    /** Opens the material menu of section `position` and taps a source in it. */
    private static void source(C3_Make_Video_Activity c3, int position, int sourceId) {
        row(c3, position).findViewById(R.id.c3_addvideo).performClick();
        // Menu sources are identified by view id: sp records, bdsp picks a device video, bdzp
        // picks an album photo.
        ShadowDialog.getLatestDialog().findViewById(sourceId).performClick();
    }

    private static View row(C3_Make_Video_Activity c3, int position) {
        // Settles first so the adapter view has laid out its rows; getChildAt counts only rows
        // that are shown.
        VideoSteps.settle();
        return ((AdapterView<?>) c3.findViewById(R.id.lv_c3_video)).getChildAt(position);
    }
}

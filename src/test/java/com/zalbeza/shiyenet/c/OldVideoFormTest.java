/*
 * Drives the fixed-section video resume form C12 through Robolectric against the stub server. Each
 * test opens the form from C2 with flag 1, fills the intro and experience slots by recording or by
 * picking and trimming a device video, and adds or removes a certificate photo. It then checks the
 * toasts, the form's static clip lists and the video record the server received. openForm sets the
 * shared controller field, and record, takePhoto and the pick and answer calls use it to deliver
 * results. tearDown destroys that controller so the static lists do not carry into the next test.
 */
package com.zalbeza.shiyenet.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.common.recorder.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbeza.shiyenet.PicBrowserActivity;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed video-resume form C12: intro and experience clips uploaded as they come back from
 * the recorder, a certificate photo, a template from C4, posted to the server.
 */
@RunWith(AppTestRunner.class)
public class OldVideoFormTest {
    /**
     * Set by openForm and used by the helpers to feed activity results back into the form. It
     * stays null if a test never reaches the form, which tearDown checks before destroying.
     */
    private ActivityController<C12_Video_Resume_Activity> controller;

    @Before
    public void setUp() {
        // The stub server must be running before openForm logs in and before any upload.
        TestSupport.server();
        // mediaStore clears the rows left by an earlier test and registers the provider again, so
        // only rows added in this test are visible.
        VideoSteps.mediaStore();
    }

    @After
    public void tearDown() {
        // the form keeps its clips in static lists until the screen is destroyed
        if (controller != null) {
            controller.destroy();
            // Idles the main looper for a moment so work the destroyed form posted runs here
            // rather than inside the next test.
            VideoSteps.settle();
        }
    }

    @Test
    public void formIsFilledUploadedAndPosted() throws Exception {
        // The name typed in C2 becomes the server record's videoName, which the lookup below
        // filters on.
        C12_Video_Resume_Activity form = openForm("应届生简历");
        assertEquals("应届毕业生", ScreenSteps.title(form));

        // 16 seconds clears the 15-second intro minimum that the ordering test shows is enforced.
        record(form, R.id.ll_intro_item, 16);
        // One uploaded clip leaves two children in the intro section: the filled slot plus one
        // more.
        assertEquals(2, ((LinearLayout) form.findViewById(R.id.ll_intro_item)).getChildCount());

        // This 46-second clip should come back as the timeLength of group 1 on the server.
        record(form, R.id.ll_experience_item, 46);
        takePhoto(form, 0x2E86C1);

        // Once the first picture slot holds a photo, menu item 0 opens the browser. takePhoto uses
        // item 1 on the still-empty slot.
        ScreenSteps.tap(form, R.id.iv_result_1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        PicBrowserActivity browser = OldVideoDevice.open(form, PicBrowserActivity.class).get();
        // Page "1/1" shows the browser holds exactly the one photo taken.
        assertEquals("1/1", ((android.widget.TextView) browser.findViewById(R.id.tv_page_num)).getText().toString());

        ScreenSteps.tap(form, R.id.btn_select);
        // btn_select starts C4 for a result. Picking row 0 there sends the chosen template back
        // through the controller.
        OldVideoDevice.pick(controller, C4_Template_Activity.class, c4 -> OldVideoSectionsTest.chooseTemplate(c4, 0));
        assertEquals("已选择模板(简约白)", ((Button) form.findViewById(R.id.btn_select)).getText().toString());

        ScreenSteps.tap(form, R.id.tv_right);
        // Posting is asynchronous, so the test waits for the form to finish before it reads the
        // toast and the server.
        OldVideoDevice.waitFor("posted", form::isFinishing);
        assertEquals("简历制作成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> videos = StubServer.current().store.table("videos");
        // Several tests share the server, so the record is found by the name typed in openForm
        // rather than by position.
        JsonObject video = videos.stream().filter(v -> "应届生简历".equals(v.get("videoName").getAsString())).findFirst().get();
        // Row 0 of C4's list corresponds to templateId 1 on the stub server.
        assertEquals("1", video.get("templateId").getAsString());
        // The preview picture is the uploaded certificate photo, which the server stored under an
        // /image/ path.
        assertTrue(video.get("videoPreviewPic").getAsString().contains("/image/"));
        // origMaterials is itself a JSON string, so it is parsed a second time to reach the
        // groups.
        JsonArray groups = JsonParser.parseString(video.get("origMaterials").getAsString()).getAsJsonArray();
        // Three groups, in order: intro, experience and the certificate group.
        assertEquals(3, groups.size());
        // timeLength is in whole seconds and equals the recorded length.
        assertEquals(16, child(groups, 0).get("timeLength").getAsInt());
        assertEquals(46, child(groups, 1).get("timeLength").getAsInt());
        assertEquals("成绩/成果/证书", groups.get(2).getAsJsonObject().get("materialValue").getAsString());
    }

    @Test
    public void sectionsGoInOrderAndTheFormNeedsItsMinimaAndATemplate() throws Exception {
        C12_Video_Resume_Activity form = openForm("顺序");
        // Touching the experience slot before any intro clip exists gives the ordering toast and
        // no menu, hence choice -1.
        slot(form, R.id.ll_experience_item, 0, -1);
        assertEquals("请按顺序要求制作视频简历", ScreenSteps.toast());
        // Posting the empty form fails first on the intro minimum.
        ScreenSteps.tap(form, R.id.tv_right);
        assertEquals("自我介绍不能少于15秒", ScreenSteps.toast());

        record(form, R.id.ll_intro_item, 16);
        record(form, R.id.ll_experience_item, 46);
        ScreenSteps.tap(form, R.id.tv_right);
        // With both clips present, only the missing template blocks posting.
        assertEquals("请选择视频模板", ScreenSteps.toast());
        // A rejected post leaves the form open.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aPickedVideoIsTrimmedAndAPhotoCanBeDeleted() throws Exception {
        C12_Video_Resume_Activity form = openForm("删除");
        // Choice 1 on the empty intro slot picks a video from the device instead of recording.
        slot(form, R.id.ll_intro_item, 0, 1);
        String picked = OldVideoDevice.clip(new File(form.getFilesDir(), "long.mp4").getPath(), 40);
        // A 40-second, 640x480 media-store row with id 9 whose DATA points at the clip just
        // written, so the video list can show and open it.
        VideoSteps.row(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "9"), MediaStore.Video.Media._ID, 9L,
                MediaStore.Video.Media.DATA, picked, MediaStore.Video.Media.DURATION, 40000L, MediaStore.Video.Media.SIZE, 400000L,
                MediaStore.Video.Media.WIDTH, 640, MediaStore.Video.Media.HEIGHT, 480);
        OldVideoDevice.pick(controller, com.quanefen.android.activity.ActivityVideoList.class, list -> {
            VideoSteps.settle();
            VideoSteps.tapItem((android.widget.AdapterView<?>) list.findViewById(R.id.lv_video_list), 0);
        });
        // The end thumb at 500 of 1000 keeps half of the 40-second clip, which gives the 20000 ms
        // asserted below.
        OldVideoDevice.pick(controller, com.quanefen.android.activity.VideoEditActivity.class, edit -> OldVideoSectionsTest.trim(edit, 500));
        OldVideoDevice.waitFor("intro uploaded", () -> C12_Video_Resume_Activity.mIntro_video.size() == 1);
        assertEquals(20000, (int) C12_Video_Resume_Activity.mIntro_time_length.get(0));
        // The trimmed clip is a new file, not the picked one.
        assertTrue(!C12_Video_Resume_Activity.mIntro_local.get(0).equals(picked));
        // (the photo: intro and experience come first)
        record(form, R.id.ll_experience_item, 46);
        // Photos are accepted only after the intro and experience clips exist.
        takePhoto(form, 0x4CAF50);

        ScreenSteps.tap(form, R.id.iv_result_1);
        // On a filled slot, item 1 deletes the photo instead of opening the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(0, C12_Video_Resume_Activity.img_local.size());
        // With no photo left, the second picture slot is hidden again.
        assertEquals(View_INVISIBLE, form.findViewById(R.id.iv_result_2).getVisibility());
    }

    private static final int View_INVISIBLE = android.view.View.INVISIBLE;

    /** Opens the form as C2 does after the name was entered (flag 1). */
    private C12_Video_Resume_Activity openForm(String videoName) {
        // Logging in waits for the upload keys, which the clip and photo uploads need.
        VideoSteps.login();
        OldVideoDevice.frames();
        // With flag 1, btn_make finishes C2 and starts C12 directly, without the C4 step the
        // sections flow goes through.
        C2_MakeVideo_Activity name = Robolectric.buildActivity(C2_MakeVideo_Activity.class,
                new Intent().putExtra("flag", 1)).setup().get();
        ScreenSteps.type(name, R.id.et_name, videoName);
        ScreenSteps.tap(name, R.id.btn_make);
        assertTrue(name.isFinishing());
        // The controller is kept in the field so the helpers and tearDown can reach the form.
        controller = OldVideoDevice.open(name, C12_Video_Resume_Activity.class);
        return controller.get();
    }

    /** Records a clip of that many seconds into the section's first slot; waits until it is uploaded. */
    private void record(C12_Video_Resume_Activity form, int section, int seconds) throws Exception {
        // Choice 0 in the slot menu starts the recorder.
        slot(form, section, 0, 0);
        OldVideoDevice.record(controller, seconds);
        // Intro clips land in mIntro_video and every other section's in mEdu_video. Size 1 is the
        // right target only because tearDown cleared these static lists.
        OldVideoDevice.waitFor("clip uploaded", () -> (section == R.id.ll_intro_item ? C12_Video_Resume_Activity.mIntro_video
                : C12_Video_Resume_Activity.mEdu_video).size() == 1);
        // Lets the form finish laying out the new slot before the next tap looks for it.
        VideoSteps.settle();
    }

    /** Takes a photo with the camera for the first picture slot; waits until it is uploaded. */
    private void takePhoto(C12_Video_Resume_Activity form, int rgb) throws Exception {
        ScreenSteps.tap(form, R.id.iv_result_1);
        // On the still-empty slot, item 1 starts the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The camera intent is read as the form's next activity started for a result.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a picture at the EXTRA_OUTPUT path, where a real camera would have saved it.
        TestSupport.picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), rgb);
        ShadowToast.reset(); // the clips' uploads said 上传成功 too
        OldVideoDevice.answer(controller, camera, Activity.RESULT_OK, new Intent());
        // The check needs both the toast and the list size, so it does not accept an unrelated
        // upload toast.
        OldVideoDevice.waitFor("photo uploaded", () -> "上传成功".equals(ScreenSteps.toast())
                && C12_Video_Resume_Activity.img_local.size() == 1);
        VideoSteps.settle();
    }

    /**
     * Taps slot `index` of a section; choice 0 records, 1 picks a video, -1 expects no menu.
     */
    private static void slot(C12_Video_Resume_Activity form, int section, int index, int choice) {
        // Clearing the shadow's record makes getLatestDialog return only a menu this tap opened,
        // or null when none appeared.
        ShadowDialog.reset();
        ImageView add = (ImageView) ((LinearLayout) form.findViewById(section)).getChildAt(index).findViewById(R.id.iv_add);
        add.performClick();
        VideoSteps.settle();
        if (choice >= 0) {
            android.app.Dialog menu = ShadowDialog.getLatestDialog();
            android.view.ViewGroup items = (android.view.ViewGroup) menu.findViewById(android.R.id.content);
            items = (android.view.ViewGroup) items.getChildAt(0);
            // Child 0 of the menu's container is skipped, so choice 0 taps child 1 and choice 1
            // taps child 2.
            items.getChildAt(choice + 1).performClick();
        } else {
            assertTrue(ShadowDialog.getLatestDialog() == null);
        }
    }

    private static JsonObject child(JsonArray groups, int group) {
        // Only the first clip of a group is read; each group in these tests holds one.
        return groups.get(group).getAsJsonObject().getAsJsonArray("children").get(0).getAsJsonObject();
    }
}

/*
 * Drives the video-choosing list through both of its paths against the test server. It logs in,
 * stores a local resume and uploads one video for it, after which the grid shows two entries.
 * Choosing position 1 and confirming returns that video's uniqueId and videoPath as the result; on
 * a fresh list, position 0 opens ContentActivity showing its video tab.
 */
package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.widget.Checkable;
import android.widget.GridView;

import com.android.common.recorder.R;
import com.google.gson.JsonObject;
import com.zalbeza.shiyenet.ScreenSteps;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.c.VideoSteps;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the video of a resume (D4's "更换视频"): pick one of mine, or go and make one. */
@RunWith(AppTestRunner.class)
public class VideoListTest {

    @Test
    public void returnsTheChosenVideoOrLeadsToMakingOne() throws Exception {
        String phone = VideoSteps.login();
        VideoSteps.localResume(1, "面试视频", "NO_UPLOAD", 0, 6);
        Intent start = new Intent().putExtra("videoResumeId", 1).putExtra("videoResumeName", "面试视频").putExtra("templateId", 1);
        JsonObject video = VideoSteps.upload(start, phone);

        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.lv_container);
        // The adapter is filled after setup, so the test polls until it exists and holds two
        // entries instead of reading it at once.
        TestSupport.waitFor("videos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        VideoSteps.tapItem(grid, 1);
        // The view at position 1 is built again from the adapter to read its checked state, which
        // the tap must have set.
        assertTrue(((Checkable) grid.getAdapter().getView(1, null, grid)).isChecked());
        ScreenSteps.tap(list, R.id.tv_right);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent chosen = shadowOf(list).getResultIntent();
        // The result extras must match the upload's JSON reply: uniqueId comes back as video_id
        // and videoPath as video_path.
        assertEquals(video.get("uniqueId").getAsString(), chosen.getStringExtra("video_id"));
        assertEquals(video.get("videoPath").getAsString(), chosen.getStringExtra("video_path"));

        // A second list is built for the other path instead of reusing the one that has already
        // set a result.
        VideoListActivity again = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        GridView tiles = (GridView) again.findViewById(R.id.lv_container);
        TestSupport.waitFor("videos", () -> tiles.getAdapter() != null);
        VideoSteps.tapItem(tiles, 0);
        // Tapping position 0 starts ContentActivity instead of returning a result, and tv_start is
        // looked up to show its video tab is there.
        ContentActivity content = VideoSteps.open(again, ContentActivity.class);
        assertNotNull("video tab not shown", content.findViewById(R.id.tv_start));
    }
}

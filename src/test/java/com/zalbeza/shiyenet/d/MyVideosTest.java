/*
 * Checks the my-videos grid, which shows server videos together with local upload records, and how
 * the upload service handles a refused publish. Local records are seeded through
 * VideoSteps.localResume, and status reads their state back from the app's SQLite table. count and
 * row read the grid's adapter, which stays null until the screen has loaded. Uploads are completed
 * through VideoSteps.
 */
package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;

import com.android.common.recorder.R;
import com.zalbeza.database.DatabaseHelper;
import com.zalbeza.service.UpyUploadService;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.c.VideoSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.zalbeza.shiyenet.AppTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import stubserver.VideoApi;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;

/** 我的视频: the server's videos and the local uploads still pending, and a failed one retried. */
@RunWith(AppTestRunner.class)
public class MyVideosTest {

    @Test
    public void failedUploadIsRetriedAndThenListedFromTheServer() throws Exception {
        String phone = VideoSteps.login();
        // Record 1 is seeded as FAILED and record 2 as NO_UPLOAD, so the grid has one row in each
        // state.
        VideoSteps.localResume(1, "面试视频", "FAILED", 3, 6);
        VideoSteps.localResume(2, "自我介绍", "NO_UPLOAD", 0, 4);

        D8_Video_Activity mine = Robolectric.buildActivity(D8_Video_Activity.class).setup().get();
        TestSupport.waitFor("local rows", () -> count(mine) == 2);
        // Row 1 is the failed record, while row 0, the record not yet uploaded, shows the
        // uploading mask.
        View failed = row(mine, 1);
        assertEquals("面试视频", text(failed, R.id.tv_name));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.rlRetry).getVisibility());
        assertEquals("正在上传", text(row(mine, 0), R.id.tvMask));

        failed.findViewById(R.id.ivRetry).performClick();
        // Retrying starts the upload service with the id of the failed record.
        Intent retry = VideoSteps.uploadStart();
        assertEquals(1, retry.getIntExtra("videoResumeId", 0));
        // After the tap, the failed row also shows the uploading mask.
        TestSupport.waitFor("retrying", () -> count(mine) == 2 && "正在上传".equals(text(row(mine, 1), R.id.tvMask)));

        VideoSteps.upload(retry, phone);
        VideoSteps.pass(5);
        // Waits until row 1 is the server's copy, with the same name and the mask hidden.
        TestSupport.waitFor("server row", () -> count(mine) == 2 && "面试视频".equals(text(row(mine, 1), R.id.tv_name))
                && row(mine, 1).findViewById(R.id.rlMask).getVisibility() == View.GONE);
        View uploaded = row(mine, 1);
        assertEquals("通过", text(uploaded, R.id.tv_state));
        assertEquals("自我介绍", text(uploaded, R.id.tv_1));
        assertEquals("自我介绍", text(row(mine, 0), R.id.tv_name));
    }

    @Test
    public void aRefusedPublishIsUploadedAndPublishedAgainAtTheNextStart() throws Exception {
        String phone = VideoSteps.login();
        VideoSteps.localResume(3, "面试视频", "NO_UPLOAD", 0, 6);
        StubServer server = StubServer.current();
        AtomicInteger refused = new AtomicInteger();
        // Replaces the publish route so that every call is counted and fails with 系统繁忙.
        server.route(StubServer.APP + "/Video/CreateOrModifyVideo.json", r -> {
            refused.incrementAndGet();
            throw new StubServer.Fail("系统繁忙");
        });
        try {
            // Starts the upload service for record 3 directly, with the extras the app passes.
            Robolectric.buildService(UpyUploadService.class, new Intent().putExtra("videoResumeId", 3)
                    .putExtra("videoResumeName", "面试视频").putExtra("templateId", 1)).create().startCommand(0, 1);
            // Waits both for one refused call and for the local record to be marked FAILED.
            TestSupport.waitFor("publish refused", () -> refused.get() == 1 && "FAILED".equals(status(3)));
        } finally {
            // Restores the normal video routes even if the wait fails, so the later upload can
            // publish.
            VideoApi.install(server);
        }
        // The next start uploads all that is left; the name tells upload() which video to wait for.
        VideoSteps.upload(new Intent().putExtra("upType", "All").putExtra("videoResumeName", "面试视频"), phone);
        // The next-start upload changes the FAILED record to SUCCESS.
        assertEquals("SUCCESS", status(3));
    }

    private static String status(int videoResumeId) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor row = db.rawQuery("select videoresumestatus from TB_VIDEORESUME where videoresumeid = ?",
                new String[]{String.valueOf(videoResumeId)})) {
            // Returns null when no record has that id.
            return row.moveToNext() ? row.getString(0) : null;
        } finally {
            db.close();
        }
    }

    private static int count(D8_Video_Activity mine) {
        GridView list = (GridView) mine.findViewById(R.id.lv_container);
        // Returns zero until the screen has set an adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static View row(D8_Video_Activity mine, int position) {
        GridView list = (GridView) mine.findViewById(R.id.lv_container);
        return list.getAdapter().getView(position, null, list);
    }
}

package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.TestSupport;
import com.zalbeza.shiyenet.c.VideoSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zalbeza.shiyenet.AppTestRunner;

import static com.zalbeza.shiyenet.ScreenSteps.text;
import static org.junit.Assert.assertEquals;

/** 我的视频: the server's videos and the local uploads still pending, and a failed one retried. */
@RunWith(AppTestRunner.class)
public class MyVideosTest {

    @Test
    public void failedUploadIsRetriedAndThenListedFromTheServer() throws Exception {
        String phone = VideoSteps.login();
        VideoSteps.localResume(1, "面试视频", "FAILED", 3, 6);
        VideoSteps.localResume(2, "自我介绍", "NO_UPLOAD", 0, 4);

        D8_Video_Activity mine = Robolectric.buildActivity(D8_Video_Activity.class).setup().get();
        TestSupport.waitFor("local rows", () -> count(mine) == 2);
        View failed = row(mine, 1);
        assertEquals("面试视频", text(failed, R.id.tv_name));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.rlRetry).getVisibility());
        assertEquals("正在上传", text(row(mine, 0), R.id.tvMask));

        failed.findViewById(R.id.ivRetry).performClick();
        Intent retry = VideoSteps.uploadStart();
        assertEquals(1, retry.getIntExtra("videoResumeId", 0));
        TestSupport.waitFor("retrying", () -> count(mine) == 2 && "正在上传".equals(text(row(mine, 1), R.id.tvMask)));

        VideoSteps.upload(retry, phone);
        VideoSteps.pass(5);
        TestSupport.waitFor("server row", () -> count(mine) == 2 && "面试视频".equals(text(row(mine, 1), R.id.tv_name))
                && row(mine, 1).findViewById(R.id.rlMask).getVisibility() == View.GONE);
        View uploaded = row(mine, 1);
        assertEquals("通过", text(uploaded, R.id.tv_state));
        assertEquals("自我介绍", text(uploaded, R.id.tv_1));
        assertEquals("自我介绍", text(row(mine, 0), R.id.tv_name));
    }

    private static int count(D8_Video_Activity mine) {
        GridView list = (GridView) mine.findViewById(R.id.lv_container);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static View row(D8_Video_Activity mine, int position) {
        GridView list = (GridView) mine.findViewById(R.id.lv_container);
        return list.getAdapter().getView(position, null, list);
    }
}

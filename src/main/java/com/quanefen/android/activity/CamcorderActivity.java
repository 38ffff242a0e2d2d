/*
 * Press-and-hold camcorder screen: each press of the shutter starts a clip and the release ends
 * it, and the base timer ends a clip at the time limit. The limit, maxDuration, is read once in
 * onCreate from the intent or from prefs. showTime redraws the timer, progress bar, minimum marker
 * and delete button after each tick, state change and delete. "下一步" shows a progress dialog and
 * ends the recording. When the recorder reports STOPPED with a file, the video (and for the pref
 * path a cover image) is passed to one of two follow-up screens, chosen by the same remainTime
 * extra, and this screen closes.
 */
package com.quanefen.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.c.C12_Video_Resume_Activity;
import com.zalbeza.shiyenet.c.C3_Make_Video_Activity;
import com.quanefen.android.app.EgmConstants;
import com.quanefen.android.util.ToastUtil;
import com.rennevan.applib.MainApp;

import java.io.FileOutputStream;

/**
 * Records one video for a section of the older resume screens. The shutter records while held
 * down; each hold is a clip, the last clip can be deleted, and "下一步" joins the clips into one
 * video. The time left in the section bounds the video: the "remainTime" extra (seconds) sent by
 * C3_Make_Video_Activity, or, for C12_Video_Resume_Activity, the pref "&lt;tag&gt;_time" (ms) of
 * the section named by pref "tag". The video goes back to the screen that asked for it.
 */
public class CamcorderActivity extends BaseCamcorderActivity {

    /**
     * ms the video may last.
     */
    private long maxDuration;
    private ProgressDialog mProgressDialog;

    private TextView tvTimer;
    private ProgressBar pbTime;
    private View minimumClipLengthImage;
    private View deleteAction;

    /**
     * Starts without the remainTime extra, so the limit comes from prefs.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CamcorderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpRecorder(R.layout.video_fragment_camcorder);

        if (getIntent().hasExtra("remainTime")) {
            // Seconds to ms: remainTime 45 gives 45000.
            maxDuration = getIntent().getIntExtra("remainTime", 0) * 1000L;
        } else {
            // The pref key is built from the tag pref, e.g. tag edu gives edu_time, holding ms; an
            // empty value falls back to VIDEO_MAX_LENGH.
            String time = MainApp.getPref(MainApp.getPref("tag", "") + "_time", "");
            maxDuration = TextUtils.isEmpty(time) ? EgmConstants.VIDEO_MAX_LENGH : Long.parseLong(time);
        }

        tvTimer = (TextView) findViewById(R.id.tv_timer);
        pbTime = (ProgressBar) findViewById(R.id.pb_time);
        // Progress is counted in thousandths of the limit.
        pbTime.setMax(1000);
        minimumClipLengthImage = findViewById(R.id.minimum_clip_length_image);
        deleteAction = findViewById(R.id.delete_action);

        findViewById(R.id.camera_shutter).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Once the total reaches the limit a new press records nothing and shows
                        // the tip.
                        if (mRecorder.getTotalDuration() >= maxDuration) {
                            showMaximumTips();
                        } else {
                            mRecorder.startClip();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mRecorder.isRecording()) {
                            stopClip();
                        }
                        break;
                }
                // Consuming the DOWN event is what makes the view receive the matching UP or
                // CANCEL.
                return true;
            }
        });
        deleteAction.setOnClickListener(listener);
        findViewById(R.id.button_cancel).setOnClickListener(listener);
        findViewById(R.id.button_next).setOnClickListener(listener);
        showTime();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_action:
                    new AlertDialog.Builder(CamcorderActivity.this)
                            .setMessage(R.string.video_camcorder_delete)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Drops the most recent clip, then showTime redraws the total
                                    // and the delete button's state.
                                    mRecorder.deleteLastClip();
                                    showTime();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                    break;
                case R.id.button_cancel:
                    finish();
                    break;
                case R.id.button_next:
                    // VIDEO_MIN_LENGH is in seconds, hence the factor of 1000 against the ms
                    // total.
                    if (mRecorder.getTotalDuration() < EgmConstants.VIDEO_MIN_LENGH * 1000) {
                        ToastUtil.showToast(CamcorderActivity.this, getString(R.string.video_minimum_tips));
                        return;
                    }
                    // Not cancellable; it is dismissed in onVideoRecorderStateChange or onDestroy.
                    mProgressDialog = ProgressDialog.show(CamcorderActivity.this, null,
                            getString(R.string.video_processing), true, false);
                    mRecorder.endClip(true);
                    break;
            }
        }
    };

    /**
     * Shows the recorded length against the limit.
     */
    private void showTime() {
        long total = mRecorder.getTotalDuration();
        tvTimer.setText(String.format("%.1f秒", total / 1000f));
        // A limit of zero or less shows a full bar and avoids dividing by zero; otherwise 12000 ms
        // of a 30000 ms limit gives 12000 * 1000 / 30000 = 400.
        pbTime.setProgress(maxDuration <= 0 ? 1000 : (int) Math.min(1000, total * 1000 / maxDuration));
        minimumClipLengthImage.setVisibility(total < EgmConstants.VIDEO_MIN_LENGH * 1000 ? View.VISIBLE : View.GONE);
        // Delete works only on a finished clip, so it is off with no clips or while recording.
        deleteAction.setEnabled(mRecorder.getClipCount() > 0 && !mRecorder.isRecording());
    }

    @Override
    protected boolean showRecordingTime() {
        showTime();
        // True makes the base timer end the clip and show the maximum tip.
        return mRecorder.getTotalDuration() >= maxDuration;
    }

    @Override
    public void onClipRecorderStateChange(ClipRecorderState state) {
        super.onClipRecorderStateChange(state);
        // Redraws after each start and end of a clip, e.g. to re-enable delete.
        showTime();
    }

    /**
     * The joined video is ready: make its cover and hand both back.
     */
    @Override
    public void onVideoRecorderStateChange(String videoFilePath, VideoState state, long durationMs) {
        // Only the finished video is handled; every other state is ignored.
        if (state != VideoState.STOPPED) {
            return;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Without a file the screen stays open, so the user can try again.
        if (videoFilePath == null) {
            ToastUtil.showToast(this, getString(R.string.video_play_error));
            return;
        }
        // The same extra that chose the limit in onCreate chooses where the video goes.
        if (getIntent().hasExtra("remainTime")) {
            C3_Make_Video_Activity.startActivity(this, videoFilePath, durationMs);
        } else {
            // saveCover can return null, so the next screen may get no cover.
            C12_Video_Resume_Activity.startActivity(this, videoFilePath, saveCover(videoFilePath), durationMs, true, null);
        }
        finish();
    }

    /**
     * Writes the video's first frame as a JPEG beside it.
     *
     * @return the cover's path, or null when there is no frame
     */
    private static String saveCover(String videoFilePath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        // The cover sits next to the video with .jpg appended: a.mp4 gives a.mp4.jpg.
        String coverPath = videoFilePath + ".jpg";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(coverPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write returns null rather than the path of a partial file.
            coverPath = null;
        } finally {
            // The bitmap is recycled whether or not the write worked.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return coverPath;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away keeps the dialog from outliving the screen.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}

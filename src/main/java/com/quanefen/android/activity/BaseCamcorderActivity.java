/*
 * Subclasses call setUpRecorder from onCreate; it must run before onResume, since onResume and
 * onPause use mRecorder and the switch views it sets. onResume opens the camera and onPause ends
 * any clip and closes it. The recorder reports clip state here: entering RECORDING starts
 * timerTask on the main handler, which asks the subclass's showRecordingTime every 100 ms and ends
 * the clip once that returns true. Any other state cancels the timer, and a camera that cannot be
 * opened or switched shows a dialog that closes the screen.
 */
package com.quanefen.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.common.recorder.R;
import com.quanefen.android.camera.CameraDisabledException;
import com.quanefen.android.camera.CameraHardwareException;
import com.quanefen.android.util.ToastUtil;
import com.quanefen.android.video.camera.ClipRecorderStateListener;
import com.quanefen.android.video.camera.ClipVideoRecorder;
import com.quanefen.android.video.camera.VideoRecorderStateChangeListener;

/**
 * What the camcorder screens share: the ClipVideoRecorder on the layout's surfaceview, the flash
 * and camera switches, the camera opened while the screen is shown, and a timer that runs every
 * 100 ms while a clip records and ends the clip when it reaches its limit.
 */
public abstract class BaseCamcorderActivity extends Activity implements VideoRecorderStateChangeListener,
        ClipRecorderStateListener {

    /**
     * ms between timer ticks.
     */
    private static final int TIMER_INTERVAL = 100;

    protected ClipVideoRecorder mRecorder;
    private Handler mHandler = new Handler();
    private ImageView switchFlashMode;
    private View switchCameraButton;

    /**
     * Shows the layout (kept on screen) and sets up the recorder and the switches.
     */
    protected void setUpRecorder(int layoutResID) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(layoutResID);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        mRecorder = new ClipVideoRecorder(this, surfaceView.getHolder());
        mRecorder.setClipRecorderStateListener(this);
        mRecorder.addVideoRecorderStateChangeListener(this);
        switchFlashMode = (ImageView) findViewById(R.id.switch_flash_mode);
        switchCameraButton = findViewById(R.id.switch_camera_button);
        switchFlashMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchFlash returns the new flash state, which picks the icon.
                switchFlashMode.setImageResource(mRecorder.switchFlash() ? R.drawable.video_action_bar_flash_on
                        : R.drawable.video_action_bar_flash_off);
            }
        });
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mRecorder.switchCamera();
                    // A switched camera starts with its flash off, so the icon is reset to match.
                    switchFlashMode.setImageResource(R.drawable.video_action_bar_flash_off);
                } catch (Exception e) {
                    showCameraError();
                }
            }
        });
    }

    /**
     * Shows the time recorded; called every 100 ms while a clip records.
     *
     * @return whether the clip has reached its limit
     */
    protected abstract boolean showRecordingTime();

    /**
     * Ends the clip being recorded (at its limit, or when the screen is left).
     */
    protected void stopClip() {
        mRecorder.endClip(false);
    }

    protected void showMaximumTips() {
        ToastUtil.showToast(this, getString(R.string.video_maximum_tips));
    }

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The timer ends itself once recording has stopped, even if its callback was not
            // removed.
            if (!mRecorder.isRecording()) {
                return;
            }
            // At the limit the task does not post itself again, so the timer stops here.
            if (showRecordingTime()) {
                stopClip();
                showMaximumTips();
                return;
            }
            // Posting again gives one tick every 100 ms for as long as the clip records.
            mHandler.postDelayed(this, TIMER_INTERVAL);
        }
    };

    @Override
    public void onClipRecorderStateChange(ClipRecorderState state) {
        // The camera cannot be switched mid-clip, so its button is disabled while recording.
        boolean recording = state == ClipRecorderState.RECORDING;
        switchCameraButton.setEnabled(!recording);
        // Removing first means a repeated RECORDING state never leaves two timers running.
        mHandler.removeCallbacks(timerTask);
        if (recording) {
            mHandler.post(timerTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If the camera fails to open, the error dialog is shown and the code below still
            // runs.
            mRecorder.open();
        } catch (CameraHardwareException e) {
            showCameraError();
        } catch (CameraDisabledException e) {
            showCameraError();
        }
        switchCameraButton.setVisibility(mRecorder.hasFrontCamera() ? View.VISIBLE : View.GONE);
        switchFlashMode.setImageResource(R.drawable.video_action_bar_flash_off);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The running clip is ended before the camera is closed under it.
        if (mRecorder.isRecording()) {
            stopClip();
        }
        mRecorder.close();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the timer cannot run after the screen is gone.
        mHandler.removeCallbacks(timerTask);
        super.onDestroy();
    }

    private void showCameraError() {
        // Not cancellable: the only way out is the button, which closes the screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.video_camera_error_title)
                .setMessage(R.string.video_cannot_connect_camera)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}

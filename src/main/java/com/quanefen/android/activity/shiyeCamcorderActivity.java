package com.quanefen.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.c.New_C3_Make_Video_Activity;
import com.zalbeza.shiyenet.c.c3_lv_bean;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.entity.VideoMaterialInfo;
import com.zalbeza.shiyenet.util.MediaUtil;
import com.quanefen.android.app.EgmConstants;
import com.quanefen.android.camera.CameraDisabledException;
import com.quanefen.android.camera.CameraHardwareException;
import com.quanefen.android.util.ToastUtil;
import com.quanefen.android.video.camera.ClipRecorderStateListener;
import com.quanefen.android.video.camera.ClipVideoRecorder;
import com.quanefen.android.video.camera.VideoRecorderStateChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the video resume chapter by chapter. The chapters are the "moduleList" extra (the
 * checked Dictionary entries); the chapter being shot is picked from a drop-down list. A tap on
 * the shutter starts a clip and the next tap ends it; each clip of at least 3 s becomes a video
 * material of its chapter (at most 1 min a clip, 90 s a chapter). "下一步" hands the chapters to
 * New_C3_Make_Video_Activity.
 */
public class shiyeCamcorderActivity extends Activity implements VideoRecorderStateChangeListener,
        ClipRecorderStateListener {

    /**
     * ms of material a chapter may hold, as on the material picker.
     */
    private static final int MODULE_MAX_DURATION = 90 * 1000;
    private static final int TIMER_INTERVAL = 100;

    private ClipVideoRecorder mRecorder;
    private ArrayList<c3_lv_bean> modules = new ArrayList<c3_lv_bean>();
    private List<Bitmap> thumbs = new ArrayList<Bitmap>();
    private int current = 0;
    /**
     * ms the clip being recorded may last.
     */
    private long clipLimit;
    private Handler mHandler = new Handler();

    private TextView moduleName;
    private TextView tvShipin;
    private TextView tvTimer;
    private ImageView shutterButton;
    private ImageView switchFlashMode;
    private View switchCameraButton;
    private ListView lvThumbnail;
    private ModuleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.shiye_video_fragment_camcorder);

        List<Dictionary> moduleList = (List<Dictionary>) getIntent().getSerializableExtra("moduleList");
        for (int i = 0; i < moduleList.size(); i++) {
            c3_lv_bean bean = new c3_lv_bean();
            bean.setTitle(moduleList.get(i).getText());
            bean.setItemType(i + 1);
            bean.setItemNumber(i);
            bean.setlistInfo(new ArrayList<VideoMaterialInfo>());
            modules.add(bean);
            thumbs.add(null);
        }

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        mRecorder = new ClipVideoRecorder(this, surfaceView.getHolder());
        mRecorder.setClipRecorderStateListener(this);
        mRecorder.addVideoRecorderStateChangeListener(this);

        moduleName = (TextView) findViewById(R.id.moduleName);
        tvShipin = (TextView) findViewById(R.id.tv_shipin);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        shutterButton = (ImageView) findViewById(R.id.fragment_camera_shutter_button);
        switchFlashMode = (ImageView) findViewById(R.id.switch_flash_mode);
        switchCameraButton = findViewById(R.id.switch_camera_button);
        lvThumbnail = (ListView) findViewById(R.id.lv_thumbnail);

        adapter = new ModuleAdapter();
        lvThumbnail.setAdapter(adapter);
        lvThumbnail.setVisibility(View.GONE);
        lvThumbnail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                current = position;
                lvThumbnail.setVisibility(View.GONE);
                showModule();
            }
        });

        findViewById(R.id.relativeLayout).setOnClickListener(listener);
        shutterButton.setOnClickListener(listener);
        switchFlashMode.setOnClickListener(listener);
        switchCameraButton.setOnClickListener(listener);
        findViewById(R.id.button_cancel).setOnClickListener(listener);
        findViewById(R.id.button_next).setOnClickListener(listener);
        showModule();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relativeLayout:
                    // The chapter can be changed only between clips.
                    if (!mRecorder.isRecording()) {
                        lvThumbnail.setVisibility(lvThumbnail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                    break;
                case R.id.fragment_camera_shutter_button:
                    if (mRecorder.isRecording()) {
                        stopClip();
                    } else {
                        startClip();
                    }
                    break;
                case R.id.switch_flash_mode:
                    switchFlashMode.setImageResource(mRecorder.switchFlash() ? R.drawable.video_action_bar_flash_on
                            : R.drawable.video_action_bar_flash_off);
                    break;
                case R.id.switch_camera_button:
                    try {
                        mRecorder.switchCamera();
                        switchFlashMode.setImageResource(R.drawable.video_action_bar_flash_off);
                    } catch (Exception e) {
                        showCameraError();
                    }
                    break;
                case R.id.button_cancel:
                    confirmExit();
                    break;
                case R.id.button_next:
                    if (mRecorder.isRecording()) {
                        stopClip();
                    }
                    Intent intent = new Intent(shiyeCamcorderActivity.this, New_C3_Make_Video_Activity.class);
                    intent.putExtra("moduleList", modules);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    private void startClip() {
        long left = MODULE_MAX_DURATION - getModuleDuration(modules.get(current));
        clipLimit = Math.min(left, EgmConstants.Video_Size.MAX_DURATION);
        if (clipLimit < EgmConstants.VIDEO_MIN_LENGH * 1000) {
            ToastUtil.showToast(this, "本章节时长已满");
            return;
        }
        mRecorder.startClip();
    }

    /**
     * Ends the clip; a clip shorter than the minimum is thrown away.
     */
    private void stopClip() {
        if (mRecorder.getClipDuration() < EgmConstants.VIDEO_MIN_LENGH * 1000) {
            mRecorder.cancelClip();
            ToastUtil.showToast(this, getString(R.string.video_minimum_tips));
        } else {
            mRecorder.endClip(true);
        }
    }

    private static int getModuleDuration(c3_lv_bean bean) {
        int duration = 0;
        for (VideoMaterialInfo info : bean.getlistInfo()) {
            duration += info.getDuration();
        }
        return duration;
    }

    private void showModule() {
        c3_lv_bean bean = modules.get(current);
        moduleName.setText(bean.getTitle());
        tvShipin.setText("已拍" + bean.getlistInfo().size() + "段");
        tvTimer.setText(formatTime(getModuleDuration(bean)));
        adapter.notifyDataSetChanged();
    }

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (!mRecorder.isRecording()) {
                return;
            }
            long duration = mRecorder.getClipDuration();
            tvTimer.setText(formatTime(getModuleDuration(modules.get(current)) + duration));
            if (duration >= clipLimit) {
                mRecorder.endClip(true);
                ToastUtil.showToast(shiyeCamcorderActivity.this, getString(R.string.video_maximum_tips));
                return;
            }
            mHandler.postDelayed(this, TIMER_INTERVAL);
        }
    };

    @Override
    public void onClipRecorderStateChange(ClipRecorderState state) {
        boolean recording = state == ClipRecorderState.RECORDING;
        shutterButton.setImageResource(recording ? R.drawable.btn_pgchat_video_record_stop
                : R.drawable.btn_pgchat_video_record);
        switchCameraButton.setEnabled(!recording);
        mHandler.removeCallbacks(timerTask);
        if (recording) {
            mHandler.post(timerTask);
        }
    }

    @Override
    public void onVideoRecorderStateChange(String videoFilePath, VideoState state, long durationMs) {
        if (state != VideoState.STOPPED) {
            return;
        }
        VideoMaterialInfo info = new VideoMaterialInfo();
        info.setLocalPath(videoFilePath);
        info.setWidth(mRecorder.getVideoWidth());
        info.setHeight(mRecorder.getVideoHeight());
        info.setOrientation(mRecorder.getOrientationHint());
        info.setDuration((int) durationMs);
        info.setItemtype(1);
        info.setVideomaterialsize(MediaUtil.getFileSize(videoFilePath));
        modules.get(current).getlistInfo().add(info);
        thumbs.set(current, ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Video.Thumbnails.MICRO_KIND));
        showModule();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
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
        // A clip cut short by leaving the screen is kept when long enough.
        if (mRecorder.isRecording()) {
            stopClip();
        }
        mRecorder.close();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(timerTask);
        super.onDestroy();
    }

    private void showCameraError() {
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

    /**
     * Leaving drops what was shot, so it is asked first when anything was.
     */
    private void confirmExit() {
        boolean shot = mRecorder.isRecording();
        for (c3_lv_bean bean : modules) {
            shot = shot || bean.getlistInfo().size() > 0;
        }
        if (!shot) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.video_abandon)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mRecorder.isRecording()) {
                            mRecorder.cancelClip();
                        }
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ms as mm:ss, e.g. 75250 gives "01:15".
     */
    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The chapters, each with the cover of its last clip and how many clips it has.
     */
    private class ModuleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return modules.size();
        }

        @Override
        public Object getItem(int position) {
            return modules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.shiye_camcorder_adapter, parent, false);
            }
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            c3_lv_bean bean = modules.get(position);
            tvName.setText(bean.getTitle() + "（" + bean.getlistInfo().size() + "段）");
            imageview.setImageBitmap(thumbs.get(position));
            convertView.setSelected(position == current);
            return convertView;
        }
    }
}

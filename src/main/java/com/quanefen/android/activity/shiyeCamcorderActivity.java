/*
 * Tap-to-toggle camcorder that files each finished clip as a video material of the chosen chapter.
 * onCreate builds one c3_lv_bean and one empty thumbnail slot per entry of the moduleList extra;
 * current indexes both lists and is changed from a drop-down ListView only while not recording.
 * startClip sets clipLimit from the chapter's remaining room, and the base timer ends the clip at
 * that limit through stopClip, which drops clips shorter than the minimum. Each kept clip arrives
 * in onVideoRecorderStateChange with STOPPED, becomes a VideoMaterialInfo of the current chapter,
 * updates its thumbnail and redraws. "下一步" sends the whole chapter list on; back and cancel ask
 * before dropping anything recorded.
 */
package com.quanefen.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.quanefen.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the video resume chapter by chapter. The chapters are the "moduleList" extra (the
 * checked Dictionary entries); the chapter being shot is picked from a drop-down list. A tap on
 * the shutter starts a clip and the next tap ends it; each clip of at least 3 s becomes a video
 * material of its chapter (at most 1 min a clip, 90 s a chapter). "下一步" hands the chapters to
 * New_C3_Make_Video_Activity.
 */
public class shiyeCamcorderActivity extends BaseCamcorderActivity {

    /**
     * ms of material a chapter may hold, as on the material picker.
     */
    private static final int MODULE_MAX_DURATION = 90 * 1000;

    /**
     * One bean per chapter in extra order; thumbs runs in parallel with the same size, each slot
     * null until that chapter's first clip.
     */
    private ArrayList<c3_lv_bean> modules = new ArrayList<c3_lv_bean>();
    private List<Bitmap> thumbs = new ArrayList<Bitmap>();
    /**
     * Index into modules and thumbs of the chapter being shot.
     */
    private int current = 0;
    /**
     * ms the clip being recorded may last.
     */
    private long clipLimit;

    private TextView moduleName;
    private TextView tvShipin;
    private TextView tvTimer;
    private ImageView shutterButton;
    private ListView lvThumbnail;
    private ModuleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpRecorder(R.layout.shiye_video_fragment_camcorder);

        // The extra is required: the loop reads its size with no null check.
        List<Dictionary> moduleList = (List<Dictionary>) getIntent().getSerializableExtra("moduleList");
        for (int i = 0; i < moduleList.size(); i++) {
            c3_lv_bean bean = new c3_lv_bean();
            bean.setTitle(moduleList.get(i).getText());
            // itemType counts from 1 and itemNumber from 0, both by position.
            bean.setItemType(i + 1);
            bean.setItemNumber(i);
            bean.setlistInfo(new ArrayList<VideoMaterialInfo>());
            modules.add(bean);
            thumbs.add(null);
        }

        moduleName = (TextView) findViewById(R.id.moduleName);
        tvShipin = (TextView) findViewById(R.id.tv_shipin);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        shutterButton = (ImageView) findViewById(R.id.fragment_camera_shutter_button);
        lvThumbnail = (ListView) findViewById(R.id.lv_thumbnail);

        adapter = new ModuleAdapter();
        lvThumbnail.setAdapter(adapter);
        // The chapter list starts hidden; the chapter header toggles it.
        lvThumbnail.setVisibility(View.GONE);
        lvThumbnail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A chapter picked mid-clip is ignored, so a clip always belongs to the chapter it
                // was started in.
                if (mRecorder.isRecording()) {
                    return;
                }
                current = position;
                lvThumbnail.setVisibility(View.GONE);
                showModule();
            }
        });

        findViewById(R.id.relativeLayout).setOnClickListener(listener);
        shutterButton.setOnClickListener(listener);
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
                    // The same button starts and ends a clip.
                    if (mRecorder.isRecording()) {
                        stopClip();
                    } else {
                        startClip();
                    }
                    break;
                case R.id.button_cancel:
                    confirmExit();
                    break;
                case R.id.button_next:
                    // The running clip goes through stopClip, so a clip under the minimum is
                    // dropped, not sent on.
                    if (mRecorder.isRecording()) {
                        stopClip();
                    }
                    Intent intent = new Intent(shiyeCamcorderActivity.this, New_C3_Make_Video_Activity.class);
                    // Only materials already filed are sent; a kept clip's STOPPED callback may
                    // still be pending when this screen finishes.
                    intent.putExtra("moduleList", modules);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    private void startClip() {
        // Room left in the chapter: with 70 s already filed, 90000 - 70000 = 20000 ms, and the
        // limit is that or the per-clip maximum, whichever is smaller.
        long left = MODULE_MAX_DURATION - getModuleDuration(modules.get(current));
        clipLimit = Math.min(left, EgmConstants.Video_Size.MAX_DURATION);
        // With, say, 88 s filed only 2000 ms remain, below the minimum, so no clip can start.
        if (clipLimit < EgmConstants.VIDEO_MIN_LENGH * 1000) {
            ToastUtil.showToast(this, "本章节时长已满");
            return;
        }
        mRecorder.startClip();
    }

    /**
     * Ends the clip; a clip shorter than the minimum is thrown away.
     */
    @Override
    protected void stopClip() {
        // A clip under the minimum is cancelled and so never reaches onVideoRecorderStateChange.
        if (mRecorder.getClipDuration() < EgmConstants.VIDEO_MIN_LENGH * 1000) {
            mRecorder.cancelClip();
            ToastUtil.showToast(this, getString(R.string.video_minimum_tips));
        } else {
            // A kept clip is reported later as STOPPED with its file.
            mRecorder.endClip(true);
        }
    }

    /**
     * Sums the ms of the chapter's materials; an empty chapter gives 0.
     */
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
        // The list is redrawn too, so its counts, covers and selected row follow the current
        // chapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * At the clip's limit, which is at least the minimum, stopClip keeps the clip.
     */
    @Override
    protected boolean showRecordingTime() {
        long duration = mRecorder.getClipDuration();
        // While recording, the timer shows the chapter's filed time plus the running clip.
        tvTimer.setText(formatTime(getModuleDuration(modules.get(current)) + duration));
        return duration >= clipLimit;
    }

    @Override
    public void onClipRecorderStateChange(ClipRecorderState state) {
        super.onClipRecorderStateChange(state);
        // The shutter shows stop while recording and record otherwise.
        shutterButton.setImageResource(state == ClipRecorderState.RECORDING ? R.drawable.btn_pgchat_video_record_stop
                : R.drawable.btn_pgchat_video_record);
    }

    @Override
    public void onVideoRecorderStateChange(String videoFilePath, VideoState state, long durationMs) {
        if (state != VideoState.STOPPED) {
            return;
        }
        // Width, height and orientation come from the recorder as it is now, since the callback
        // carries only path and duration.
        VideoMaterialInfo info = new VideoMaterialInfo();
        info.setLocalPath(videoFilePath);
        info.setWidth(mRecorder.getVideoWidth());
        info.setHeight(mRecorder.getVideoHeight());
        info.setOrientation(mRecorder.getOrientationHint());
        info.setDuration((int) durationMs);
        info.setItemtype(1);
        info.setVideomaterialsize(MediaUtil.getFileSize(videoFilePath));
        // Filed under the chapter selected when the callback arrives.
        modules.get(current).getlistInfo().add(info);
        // Replaces the chapter's cover, so the list shows its latest clip.
        thumbs.set(current, ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Video.Thumbnails.MICRO_KIND));
        showModule();
    }

    /**
     * Leaving drops what was shot, so it is asked first when anything was.
     */
    private void confirmExit() {
        // Something counts as shot if a clip is running or any chapter holds a material.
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
                        // The running clip is cancelled so it is not kept as a material.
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
        // Back takes the same confirm path as the cancel button.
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
        // Minutes are not capped at 59: 3600000 ms gives "60:00".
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
            // A recycled row is reused, so every field below is set each time.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.shiye_camcorder_adapter, parent, false);
            }
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_company_text);
            c3_lv_bean bean = modules.get(position);
            tvName.setText(bean.getTitle() + "（" + bean.getlistInfo().size() + "段）");
            imageview.setImageBitmap(thumbs.get(position));
            // Marks the current chapter's row as selected.
            convertView.setSelected(position == current);
            return convertView;
        }
    }
}

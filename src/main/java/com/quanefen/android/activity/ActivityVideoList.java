/*
 * Screen that lets the user pick a device video and returns it to the caller. The caller's
 * selection type travels in the intent extra and is handed on as the list fragment's argument. The
 * fragment calls onVideoSelected, which sets RESULT_OK with the path and duration and closes the
 * screen.
 */
package com.quanefen.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.quanefen.android.app.EgmConstants;
import com.quanefen.android.video.ui.FragmentVideoList;

/**
 * Picks a video from the device. The list is FragmentVideoList; the picked video comes back as
 * RESULT_OK with its path and its length in ms (EgmConstants.BUNDLE_KEY).
 */
public class ActivityVideoList extends Activity {

    /**
     * Without a type the list opens in TYPE_CHAT mode.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        startActivityForResult(activity, requestCode, EgmConstants.SELEC_VIDEO_TYPE.TYPE_CHAT);
    }

    /**
     * @param type EgmConstants.SELEC_VIDEO_TYPE; TYPE_MY_SHOW applies the size limits of
     *             EgmConstants.VIDEO_SIZE_MY_SHOW
     */
    public static void startActivityForResult(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, ActivityVideoList.class);
        intent.putExtra(EgmConstants.BUNDLE_KEY.SELECT_VIDEO_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ((TextView) findViewById(R.id.tv_title)).setText("选择视频");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a recreation the fragment manager restores the fragment with its arguments, so it
        // is only added on first creation; replacing it again would make a second instance.
        if (savedInstanceState == null) {
            FragmentVideoList fragment = FragmentVideoList.newInstance();
            Bundle bundle = new Bundle();
            // The same TYPE_CHAT default applies when the intent carries no type.
            bundle.putInt(EgmConstants.BUNDLE_KEY.SELECT_VIDEO_TYPE, getIntent().getIntExtra(
                    EgmConstants.BUNDLE_KEY.SELECT_VIDEO_TYPE, EgmConstants.SELEC_VIDEO_TYPE.TYPE_CHAT));
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction()
                    .replace(R.id.activity_chat_video_list_container_id, fragment).commit();
        }
    }

    /**
     * Called by the list when a video is picked.
     */
    public void onVideoSelected(String path, long duration) {
        Intent intent = new Intent();
        intent.putExtra(EgmConstants.BUNDLE_KEY.CHAT_VIDEO_PATH, path);
        intent.putExtra(EgmConstants.BUNDLE_KEY.CHAT_VIDEO_DURATION, duration);
        // The back button leaves without calling setResult, so the caller then gets the default
        // cancelled result.
        setResult(RESULT_OK, intent);
        finish();
    }
}

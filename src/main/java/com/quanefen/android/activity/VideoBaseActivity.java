package com.quanefen.android.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.quanefen.framework.activity.ActivityBase;

/**
 * Base of the video editing screens. It takes the video path from the "path" extra before the
 * subclass builds its views, sizes the square preview area to the screen width, and shows the
 * progress dialog while a video is being processed.
 */
public abstract class VideoBaseActivity extends ActivityBase {

    /**
     * The top bar's next button; the subclass looks it up.
     */
    protected TextView mNextButton;

    /**
     * The video being edited.
     */
    protected String mPath;

    /**
     * Set by the subclass once the window first has focus.
     */
    protected boolean mInit = false;

    /**
     * Side of the square preview area: the screen width in px.
     */
    protected float sWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getIntent().getStringExtra("path");
        sWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Makes the preview area a square of sWidth and fits the video view into it, keeping the
     * video's shape (a rotated video is laid out turned).
     */
    protected void handleVideoSize() {
        View area = findViewById(R.id.video_horizontalscrollview);
        if (area != null) {
            area.getLayoutParams().height = (int) sWidth;
            area.requestLayout();
        }
        View videoView = findViewById(R.id.video_preview_view);
        if (videoView == null) {
            return;
        }
        int videoWidth = 0;
        int videoHeight = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mPath);
            videoWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                int width = videoWidth;
                videoWidth = videoHeight;
                videoHeight = width;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = (int) sWidth;
        params.height = (int) sWidth;
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth >= videoHeight) {
                params.height = (int) (sWidth * videoHeight / videoWidth);
            } else {
                params.width = (int) (sWidth * videoWidth / videoHeight);
            }
        }
        videoView.requestLayout();
    }

    private static int parse(String value) {
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /**
     * Shows the "processing" dialog; it stays until the screen closes.
     */
    protected void showProgress() {
        showDialogByProgressDialog(getString(R.string.video_processing));
    }

    @Override
    protected void onDestroy() {
        dismissByProgressDialog();
        super.onDestroy();
    }
}

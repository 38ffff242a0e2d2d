/*
 * Lists the device's videos from MediaStore and checks a pick before passing it on. onCreateView
 * loads the whole list into mVideos on the calling thread, and VideoAdapter shows it one row per
 * video. Each row shows mm:ss and starts a ThumbnailTask that fills its image in the background.
 * selectVideo checks the minimum length for every pick, and size and resolution limits for the
 * TYPE_MY_SHOW selection. It then calls back into ActivityVideoList or launches the editor with
 * path, duration, rotation and module-length extras.
 */
package com.quanefen.android.video.ui;

import com.quanefen.android.video.util.VideoEditUtil;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.quanefen.android.activity.ActivityVideoList;
import com.quanefen.android.activity.VideoEditActivity;
import com.quanefen.android.app.EgmConstants;
import com.quanefen.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos on the device, newest first. Picking one either hands it back to ActivityVideoList,
 * or, on the material screen, opens VideoEditActivity to cut a piece no longer than the
 * "moduleDuration" argument (ms); the editor's result goes to the activity (request 101).
 */
public class FragmentVideoList extends Fragment {

    /**
     * Filled on each onCreateView; its positions match the adapter rows and the click positions.
     */
    private List<VideoItem> mVideos = new ArrayList<VideoItem>();

    public static FragmentVideoList newInstance() {
        return new FragmentVideoList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        // Loaded before the adapter is set, so the first layout already has every row.
        loadVideos();
        AbsListView lvVideoList = (AbsListView) view.findViewById(R.id.lv_video_list);
        lvVideoList.setAdapter(new VideoAdapter());
        lvVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectVideo(mVideos.get(position));
            }
        });
        return view;
    }

    private void loadVideos() {
        // Cleared first so a recreated view does not list videos twice.
        mVideos.clear();
        // The cursor is read by index, so this order must match the get calls in the loop below.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            // A null cursor ends the loop at once and leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                item.id = cursor.getLong(0);
                item.path = cursor.getString(1);
                item.duration = cursor.getLong(2);
                item.size = cursor.getLong(3);
                item.width = cursor.getInt(4);
                item.height = cursor.getInt(5);
                // Rows without a file path are skipped.
                if (!TextUtils.isEmpty(item.path)) {
                    mVideos.add(item);
                }
            }
        } catch (Exception e) {
            // Errors are printed, and any rows read before the error are kept.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void selectVideo(VideoItem item) {
        Activity activity = getActivity();
        // The minimum length applies to every destination, before any other check.
        if (item.duration < EgmConstants.VIDEO_SIZE_MY_SHOW.MIN_DURATION) {
            ToastUtil.showToast(activity, getString(R.string.video_time_min));
            return;
        }
        if (activity instanceof ActivityVideoList) {
            // Without arguments or without the key, the pick counts as TYPE_CHAT, which skips the
            // size and resolution checks.
            int type = getArguments() == null ? EgmConstants.SELEC_VIDEO_TYPE.TYPE_CHAT
                    : getArguments().getInt(EgmConstants.BUNDLE_KEY.SELECT_VIDEO_TYPE, EgmConstants.SELEC_VIDEO_TYPE.TYPE_CHAT);
            if (type == EgmConstants.SELEC_VIDEO_TYPE.TYPE_MY_SHOW) {
                if (item.size < EgmConstants.VIDEO_SIZE_MY_SHOW.MIN_SIZE) {
                    ToastUtil.showToast(activity, getString(R.string.video_size_min));
                    return;
                }
                if (item.size > EgmConstants.VIDEO_SIZE_MY_SHOW.MAX_SIZE) {
                    ToastUtil.showToast(activity, getString(R.string.video_size_max));
                    return;
                }
                // Rejected only when both width and height are below the minimum; one side at or
                // above it is enough.
                if (item.width < EgmConstants.VIDEO_SIZE_MY_SHOW.MIN_RESOLUTION
                        && item.height < EgmConstants.VIDEO_SIZE_MY_SHOW.MIN_RESOLUTION) {
                    ToastUtil.showToast(activity, "视频分辨率太低，请选择宽或高不小于" + EgmConstants.VIDEO_SIZE_MY_SHOW.MIN_RESOLUTION + "的视频");
                    return;
                }
            }
            ((ActivityVideoList) activity).onVideoSelected(item.path, item.duration);
            return;
        }
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("path", item.path);
        // Duration goes as a String extra, for example "75250", while orientation and
        // moduleDuration are ints.
        intent.putExtra("duration", String.valueOf(item.duration));
        intent.putExtra("orientation", getRotation(item.path));
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent from the arguments.
            intent.putExtra("moduleDuration", getArguments().getInt("moduleDuration"));
        }
        // Started from the activity, so that the activity's onActivityResult gets the cut video.
        activity.startActivityForResult(intent, 101);
    }

    private static int getRotation(String path) {
        // Reads the rotation tag from the file's metadata; an empty or missing value counts as 0
        // degrees.
        String rotation = VideoEditUtil.metadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return TextUtils.isEmpty(rotation) ? 0 : Integer.parseInt(rotation);
    }

    /**
     * ms as mm:ss, e.g. 75250 gives "01:15".
     */
    private static String formatDuration(long duration) {
        // Integer division drops partial seconds, and minutes are not wrapped into hours:
        // 3,725,000 ms gives "62:05".
        long seconds = duration / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Data copied from one cursor row: id is the MediaStore video id used for the thumbnail,
     * duration is in ms and size in bytes.
     */
    static class VideoItem {
        long id;
        String path;
        long duration;
        long size;
        int width;
        int height;
    }

    private class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mVideos.size();
        }

        @Override
        public Object getItem(int position) {
            return mVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; the MediaStore id stays in VideoItem.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and reused after that.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_video_list, parent, false);
            }
            VideoItem item = mVideos.get(position);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.thumb);
            TextView duration = (TextView) convertView.findViewById(R.id.duration);
            duration.setText(formatDuration(item.duration));
            // The old bitmap is cleared and the tag set to this row's item before the task starts,
            // so a reused row does not show another video's thumbnail.
            thumb.setImageBitmap(null);
            thumb.setTag(item);
            // A new task starts on every bind, even for a row shown before; thumbnails are not
            // cached.
            new ThumbnailTask(thumb, item).execute();
            return convertView;
        }
    }

    /**
     * Loads a row's thumbnail off the main thread; a recycled row keeps only its newest one.
     */
    private class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
        private final ContentResolver mResolver;
        private final ImageView mImageView;
        private final VideoItem mItem;

        ThumbnailTask(ImageView imageView, VideoItem item) {
            // The resolver is taken at construction, on the main thread, for use in
            // doInBackground.
            mResolver = getActivity().getContentResolver();
            mImageView = imageView;
            mItem = item;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // MINI_KIND asks MediaStore for the small thumbnail of this video id; the result may
            // be null.
            return MediaStore.Video.Thumbnails.getThumbnail(mResolver, mItem.id,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The identity check drops the result when the row has since been bound to another
            // item.
            if (bitmap != null && mImageView.getTag() == mItem) {
                mImageView.setImageBitmap(bitmap);
            }
        }
    }
}

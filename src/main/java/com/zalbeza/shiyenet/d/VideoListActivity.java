/*
 * Shows a grid whose first tile opens the video-making screen and whose other tiles are videos
 * fetched from the server; tapping a video marks it, and the confirm button returns its id, cover
 * URL and path to the caller as the activity result. init wires the top bar and grid, then
 * loadData requests the list asynchronously and, on success, builds mDatacomplete (placeholder
 * first, then only status "6" entries) and binds it to a new VideoInfoAdapter. Selection state
 * lives in checked and last, which both the click handler and getView update so a recycled
 * GridItem keeps the right checkmark.
 */
package com.zalbeza.shiyenet.d;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.entity.VideoInfo;
import com.zalbeza.shiyenet.fragment.ContentActivity;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */
public class VideoListActivity extends BaseActivity {
    private VideoInfoAdapter mAdapter;         // 适配器对象

    private GridView lv_container;             // 列表容器

    private List<VideoInfo> mData = new ArrayList<VideoInfo>();             // 列表数据
    /**
     * The adapter binds to this list, so grid positions index it directly: entry 0 is the
     * placeholder for the make-video tile and later entries are the filtered videos.
     */
    private List<VideoInfo> mDatacomplete = new ArrayList<VideoInfo>();     // 完全处理好的列表数据

    /**
     * Kept so a new tap can clear the checkmark on the previously marked tile without rebuilding
     * the grid.
     */
    private GridItem last;                      // 上次被选中的item

    /**
     * Starts at 0, the make-video tile, which never shows a checkmark, so no video looks selected
     * until one is tapped.
     */
    private int checked = 0;                    // 用于记录被选中的item

    /**
     * This field and the next two stay null until a video tile is tapped, and are sent back
     * unchanged by the confirm button.
     */
    private String video_id;                    // 视频ID

    private String video_conver;               // 视频封面地址

    private String video_path;                  // 视频路径

    private int clickTemp = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        // 获取列表容器
        lv_container = (GridView) findViewById(R.id.lv_container);

        // 定义头部视图
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("选择视频");

        // 设置头部button监听
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);

        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setText("确定");
        tv_right.setOnClickListener(listener);

        // 设置item数据与监听

        mData.add(new VideoInfo());
        // Emptied before loading because loadData appends to this list rather than replacing it.
        mDatacomplete.clear();
        loadData();
        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the make-video tile: it sets the shared makeVideoType flag, opens
                // ContentActivity with "makeVideo" under the "D4" extra, and closes this list.
                if (position == 0) {
                    Intent intent = new Intent(VideoListActivity.this, ContentActivity.class);
                    intent.putExtra("D4", "makeVideo");
                    Constants.makeVideoType = true;
                    startActivity(intent);
                    finish();
                } else {

                    // 取出上次被选中的项目
                    if (last != null) {
                        last.setChecked(false);
                    }
                    // The cast holds because getView only ever returns GridItem views.
                    GridItem griditem = (GridItem) view;
                    // 填充选中背景
                    griditem.setChecked(true);

                    // Stored so getView re-applies the checkmark to this position when the tile is
                    // scrolled away and rebuilt.
                    checked = position;

                    last = (GridItem) view;
                    // 取当前列表中显示的视频
                    VideoInfo selected = mDatacomplete.get(position);
                    // position indexes mDatacomplete, the list the adapter shows, so the selected
                    // entry matches the tapped tile.
                    video_id = selected.getUniqueId();
                    video_conver = selected.getVideoPreviewPic();
                    video_path = selected.getVideoPath();
                }
            }
        });
    }

    /**
     * 监听器
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_left:
                    VideoListActivity.this.finish();
                    break;
                case R.id.tv_right:

                    // If no video was tapped, all three extras are null, yet the result is still
                    // RESULT_OK.
                    Intent intent = new Intent();

                    intent.putExtra("video_id", video_id);
                    intent.putExtra("video_conver", video_conver);
                    intent.putExtra("video_path", video_path);


                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }

        }
    };


    /**
     * Both filter arguments to getVideoList are empty strings; start shows a progress dialog and
     * finish always dismisses it before checking the outcome.
     */
    private void loadData() {
        serverDao.getVideoList("", "", new RequestCallBack<List<VideoInfo>>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<List<VideoInfo>> result) {
                cancelByProgressDialog();
                // On failure nothing is rebuilt, so the grid keeps whatever adapter it had.
                if (result.netMsg.success) {
                    if (result.content.size() == 0) {
                        showMessageByRoundToast("没有更多数据");
                    } else {
                        // Inserted at index 1 so the placeholder added in init stays at index 0.
                        mData.addAll(1, result.content);
                    }

                    // 加载完毕，进行处理
                    VideoInfo item = mData.get(0);      // 用于制作视频

                    // Example: mData [placeholder, A status 6, B status 3, C status 6] gives
                    // mDatacomplete [placeholder, A, C], so tiles 1 and 2 map to A and C.
                    mDatacomplete.add(item);
                    for (int i = 1; i < mData.size(); i++) {
                        item = mData.get(i);
                        // 只保留状态为"6"的视频
                        if ("6".equals(item.getVideoStatus())) {
                            mDatacomplete.add(item);
                        }
                    }

                    mData = result.content;
                    // A new adapter is created on every successful load and handed to the grid.
                    mAdapter = new VideoInfoAdapter(mDatacomplete);
                    lv_container.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }



    /**
     * 我的视频列表Item
     */
    class GridItem extends RelativeLayout implements Checkable {

        private ImageView image;            // 视频封面


        private ImageView selected_icon;    // 选择按钮

        private boolean isChecked = false;  // 判断该item是否被选中

        public GridItem(Context context) {
            super(context);

            // Inflating with this as root attaches the layout's views to the tile, so the two
            // lookups below find them.
            LayoutInflater.from(context).inflate(R.layout.layout_video_list_item, this);
            image = (ImageView) findViewById(R.id.iv_icon);
            selected_icon = (ImageView) findViewById(R.id.cb_choice);

        }

        @Override
        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Swaps the choice icon's background: d14_choosevideo2 when checked, d14_choosevideo when
         * not.
         */
        @Override
        public void setChecked(boolean checked) {

            this.isChecked = checked;
            if (true == checked) {
                selected_icon.setBackground(getResources().getDrawable(R.drawable.d14_choosevideo2));
            } else {
                selected_icon.setBackground(getResources().getDrawable(R.drawable.d14_choosevideo));
            }
        }

        /**
         * Flips the flag and applies the same background rule as setChecked.
         */
        @Override
        public void toggle() {
            isChecked = !isChecked;
            if (true == isChecked) {
                selected_icon.setBackground(getResources().getDrawable(R.drawable.d14_choosevideo2));
            } else {
                selected_icon.setBackground(getResources().getDrawable(R.drawable.d14_choosevideo));
            }
        }


        /**
         * Despite the parameter name, this receives the cover image URL, which ImageLoader fetches
         * asynchronously into the cover view with the shared normal options.
         */
        public void setBg(String resId) {

            if (image != null) {

                // 异步加载
                ImageLoader.getInstance().displayImage(resId, image, ImageLoaderConfig.normal);
            }

        }

    }

    /**
     * Adapter over mDatacomplete; tile 0 is the make-video button and every other tile shows a
     * video cover with a choice icon.
     */
    class VideoInfoAdapter extends BaseAdapter {

        private List<VideoInfo> mData;

        private LayoutInflater inflater;

        public VideoInfoAdapter(List<VideoInfo> mData) {
            this.mData = mData;
            inflater = LayoutInflater.from(VideoListActivity.this);
        }

        //标识选择的Item
        public void setSeclection(int position) {
            // Writes the activity's clickTemp field; no shown code calls this method.
            clickTemp = position;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridItem griditem;

            // Without a recycled view a new GridItem is built; otherwise the recycled view is
            // reused as a GridItem because this adapter returns nothing else.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.layout_video_list_item, null);
                griditem = new GridItem(VideoListActivity.this);
            } else {
                griditem = (GridItem) convertView;
            }

            // 获取Item中的控件
            ImageView image = (ImageView) griditem.findViewById(R.id.iv_icon);
            ImageView isSecleted = (ImageView) griditem.findViewById(R.id.cb_choice);

            VideoInfo item = mData.get(position);

            // Tile 0 gets the make-video drawable and hides the choice icon.
            if (position == 0) {
                image.setImageResource(R.drawable.d14_makevideo);
                isSecleted.setVisibility(View.GONE);
            } else {
                griditem.setBg(item.getVideoPreviewPic());
                isSecleted.setVisibility(View.VISIBLE);

                // Recycled tiles carry the old checked state, so it is reset here; last is also
                // pointed at the tile now showing the selection so the next tap unchecks the right
                // view.
                if (position == checked) {
                    griditem.setChecked(true);
                    last = griditem;
                } else {
                    griditem.setChecked(false);
                }
            }

            return griditem;
        }

    }
}

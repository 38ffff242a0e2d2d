/*
 * Shows the user's videos by merging server records with local uploads that have not finished, and
 * lets the user play finished videos or retry failed uploads. loadData first reads TB_VIDEORESUME
 * into dbList, then asks serverDao for the video list. The request's callback replaces or extends
 * mData and builds a new VideoAdapter, which prepends the dbList entries to the list it is given.
 * Reloads come from swipe-to-refresh, a VIDEO_STATUS_CHANGED broadcast and a five-second repeating
 * Runnable; the last two are only active between onStart and onStop. The back key and the top
 * bar's left button both return to ContentActivity with viewType "myFragment".
 */
package com.zalbeza.shiyenet.d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.common.recorder.R;
import com.zalbeza.database.DatabaseHelper;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.service.UpyUploadService;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.VideoInfo;
import com.zalbeza.shiyenet.fragment.ContentActivity;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.zalbeza.shiyenet.view.ListViewGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频
 */
public class D8_Video_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Broadcast action this screen listens for; receiving it triggers onRefresh.
     */
    public static final String VIDEO_STATUS_CHANGED = "videoStatusChanged";
    /**
     * Page sent to the server. onRefresh sets it back to 1, and with 1 the callback replaces mData
     * instead of appending to it.
     */
    private int pageIndex = 1;
    private ListViewGridView lv_container;
    private VideoAdapter mAdapter;
    /**
     * Rows the list shows and the item click reads. After a page-1 response it is the server's
     * result list itself, with the local rows the adapter inserts into it.
     */
    private List<VideoInfo> mData = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    private DatabaseHelper databaseHelper;
    /**
     * Opened in getDataBase and kept for the retry update in getView; closed in onDestroy.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Local unfinished uploads, rebuilt on every getDataBase call and read by the VideoAdapter
     * constructor.
     */
    private List<VideoInfo> dbList;
    /**
     * Click handler for the top bar's left button. It opens ContentActivity with viewType
     * "myFragment" and finishes this screen, the same as the back key in onKeyDown.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_left:
                Intent intent = new Intent(D8_Video_Activity.this, ContentActivity.class);
                intent.putExtra("viewType", "myFragment");
                startActivity(intent);
                finish();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Registered in onStart and unregistered in onStop; a broadcast with the VIDEO_STATUS_CHANGED
     * action reloads page 1.
     */
    BroadcastReceiver videoChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (VIDEO_STATUS_CHANGED.equals(intent.getAction())) {
                onRefresh();
            }
        }
    };

    // 5秒钟定时刷新
    private Handler handler = new Handler();
    /**
     * Reposts itself after each refresh, so once onStart posts it the list reloads about every
     * 5000 ms until onStop removes it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            onRefresh();
            handler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d8_video);
        initView();
        // loadData runs after initView because its callback uses swipeRefreshLayout and
        // lv_container.
        loadData();
    }

    /**
     * 读取本地数据
     */
    public void getDataBase() {
        VideoInfo videoInfo;
        // The helper is created once and reused; later calls only reopen a readable database and
        // rerun the query.
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this);
        }
        // Selects every row whose status is not 'SUCCESS'. The column order here fixes the cursor
        // indexes 0 to 3 read below.
        String queryResumeSql = "select videoresumeid, videoresumename, templateid, retry from TB_VIDEORESUME where videoresumestatus is not 'SUCCESS'";
        sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor resumeCursor = sqLiteDatabase.rawQuery(queryResumeSql, null);
        // A new list on each call, so rows that have reached SUCCESS since the last call drop out
        // of the local part of the list.
        dbList = new ArrayList<VideoInfo>();
        if (resumeCursor.getCount() != 0) {
            while (resumeCursor.moveToNext()) {
                videoInfo = new VideoInfo();
                videoInfo.setVideoResumeId(resumeCursor.getInt(0));
                videoInfo.setVideoName(resumeCursor.getString(1));
                videoInfo.setTemplateId(resumeCursor.getInt(2));
                // Local rows get status "8" (uploading overlay in getView) and switch to "9"
                // (retry button) once the retry column reaches 3. For example, retry 2 gives "8",
                // and retry 3 or 5 gives "9".
                videoInfo.setVideoStatus("8");
                if (resumeCursor.getInt(3) >= 3) {
                    videoInfo.setVideoStatus("9");
                }
                dbList.add(videoInfo);
            }
        }
        // Only the cursor is closed, because its values are already copied into dbList; the
        // database stays open for the retry update.
        resumeCursor.close();
    }

    private void initView() {
        lv_container = (ListViewGridView) findViewById(R.id.lv_container);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("我的视频");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        ImageView iv_right = (ImageView) il_topbar.findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        // The click reads mData by position. This matches the adapter's rows because the adapter
        // is built over the same list object as mData.
        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The status is parsed as an integer, so an empty or non-numeric status throws
                // here. Statuses 1 and 2 mean the video is still being composed, so a toast is
                // shown instead. Other statuses with a non-empty path open it with ACTION_VIEW as
                // video/mp4.
                if (Integer.valueOf(mData.get(position).getVideoStatus()) <= 2) {
                    showMessageByRoundToast("视频还没有合成完成,不能查看");
                    return;
                } else {
                    if (!TextUtils.isEmpty(mData.get(position).getVideoPath())) {
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(mData.get(position).getVideoPath());
                        it.setDataAndType(uri, "video/mp4");
                        startActivity(it);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the callback discard the old rows instead of appending to
        // them.
        pageIndex = 1;
        loadData();
    }

    private void loadData() {
        // Runs synchronously before the request, so dbList is current when the callback builds the
        // adapter.
        getDataBase();
        // Both arguments are strings: "20" and the current page number.
        serverDao.getVideoList("20", pageIndex + "", new RequestCallBack<List<VideoInfo>>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<List<VideoInfo>> result) {
                // The dialog and the swipe spinner are stopped on every response, successful or
                // not; on failure the list keeps its previous adapter.
                cancelByProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                // lv_container is nulled in onDestroy, so this check ignores a response that
                // arrives after the screen is destroyed.
                if (result.netMsg.success && lv_container != null) {
                    if (pageIndex == 1) {
                        // clear empties the list the previous adapter still holds, then mData is
                        // pointed at the server's list.
                        mData.clear();
                        mData = result.content;
                    } else {
                        mData.addAll(result.content);
                    }
                    // A new adapter is built on every successful response, and its constructor
                    // inserts the current dbList rows into mData itself.
                    mAdapter = new VideoAdapter(mData);
                    lv_container.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first back-key event is handled here, and returning true marks it consumed; key
        // repeats and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 判断是否按下返回键
            Intent intent = new Intent(this, ContentActivity.class);
            intent.putExtra("viewType", "myFragment");
            startActivity(intent);
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageIndex = 1;
        mData = null;
        mAdapter = null;
        lv_container = null;
        dbList = null;
        // Both are non-null here because loadData in onCreate has already run getDataBase.
        sqLiteDatabase.close();
        databaseHelper.close();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册receiver到Context
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VIDEO_STATUS_CHANGED);
        // Registering here and unregistering in onStop ties the receiver and the timer to the
        // started period. The first timed refresh comes 5000 ms after start.
        registerReceiver(videoChangeReceiver, intentFilter);
        // 开启定时器
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 取消注册
        unregisterReceiver(videoChangeReceiver);
        // 停止定时器
        handler.removeCallbacks(runnable);
    }

    /**
     * Adapter over a single list of VideoInfo that sets each row's look from the row's numeric
     * status string.
     */
    class VideoAdapter extends BaseAdapter {
        private List<VideoInfo> videoData;
        private LayoutInflater inflater;

        /**
         * Inserts each dbList entry at index 0 of the given list, so local rows come first in
         * reverse query order. For example, dbList [A, B] with server rows [S] gives [B, A, S].
         * The passed list is changed in place.
         */
        public VideoAdapter(List<VideoInfo> mData) {
            this.videoData = mData;
            if ((dbList != null) && (dbList.size() > 0)) {
                for (VideoInfo temp : dbList) {
                    videoData.add(0, temp);
                }
            }
            inflater = LayoutInflater.from(D8_Video_Activity.this);
        }

        @Override
        public int getCount() {
            return videoData.size();
        }

        @Override
        public Object getItem(int position) {
            return videoData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when rows are added in front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycling: a row is inflated, and its ViewHolder stored in the tag, only when there
            // is no convertView. Each status branch below therefore sets the visibility of every
            // view it relies on.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_d8_video_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final VideoInfo item = videoData.get(position);
            // 视频封面
            ImageLoader.getInstance().displayImage(item.getVideoPreviewPic(), viewHolder.ivConver, ImageLoaderConfig.normal);
            // 视频名字
            viewHolder.tvName.setText(item.getVideoName());
            // An empty status leaves the recycled row's visibility unchanged, as do values outside
            // 1 to 9. A non-numeric status makes parseInt throw.
            if (!TextUtils.isEmpty(item.getVideoStatus())) {
                int poi = Integer.parseInt(item.getVideoStatus());
                switch (poi) {
                // 1 and 2: composing overlay with its icon and text; no play button, state label,
                // audit text or tags.
                case 1:
                case 2:
                    viewHolder.ivVideoTime.setVisibility(View.VISIBLE);
                    viewHolder.tvTishi.setVisibility(View.VISIBLE);
                    viewHolder.rlRetry.setVisibility(View.GONE);
                    viewHolder.rlMask.setVisibility(View.VISIBLE);
                    viewHolder.ivMask.setImageResource(R.drawable.video_resume_hecheng);
                    viewHolder.tvMask.setText("正在合成");
                    viewHolder.rlBiaoqian.setVisibility(View.GONE);
                    viewHolder.ivPlay.setVisibility(View.GONE);
                    viewHolder.tvState.setVisibility(View.GONE);
                    viewHolder.tvAudit.setVisibility(View.GONE);
                    break;
                // 3 to 5: play button and audit text shown; no overlay, state label or tags.
                case 3:
                case 4:
                case 5:
                    viewHolder.ivVideoTime.setVisibility(View.VISIBLE);
                    viewHolder.tvTishi.setVisibility(View.VISIBLE);
                    viewHolder.rlRetry.setVisibility(View.GONE);
                    viewHolder.tvState.setVisibility(View.GONE);
                    viewHolder.rlMask.setVisibility(View.GONE);
                    viewHolder.ivPlay.setVisibility(View.VISIBLE);
                    viewHolder.tvAudit.setVisibility(View.VISIBLE);
                    viewHolder.rlBiaoqian.setVisibility(View.GONE);
                    break;
                // 6: the state label shows the passed text on the bg_ff4b13 colour, then changeTag
                // fills the tag area.
                case 6:
                    viewHolder.ivVideoTime.setVisibility(View.VISIBLE);
                    viewHolder.tvTishi.setVisibility(View.GONE);
                    viewHolder.rlRetry.setVisibility(View.GONE);
                    viewHolder.tvState.setVisibility(View.VISIBLE);
                    viewHolder.ivPlay.setVisibility(View.VISIBLE);
                    viewHolder.rlMask.setVisibility(View.GONE);
                    viewHolder.tvAudit.setVisibility(View.GONE);
                    viewHolder.tvState.setText("通过");
                    viewHolder.tvState.setBackgroundColor(getResources().getColor(R.color.bg_ff4b13));
                    changeTag(item, viewHolder);
                    break;
                // 7: same layout as 6, but with the not-passed text on the bg_a19f9e colour.
                case 7:
                    viewHolder.ivVideoTime.setVisibility(View.VISIBLE);
                    viewHolder.tvTishi.setVisibility(View.GONE);
                    viewHolder.rlRetry.setVisibility(View.GONE);
                    viewHolder.tvState.setVisibility(View.VISIBLE);
                    viewHolder.rlMask.setVisibility(View.GONE);
                    viewHolder.ivPlay.setVisibility(View.VISIBLE);
                    viewHolder.tvAudit.setVisibility(View.GONE);
                    viewHolder.tvState.setText("未通过");
                    viewHolder.tvState.setBackgroundColor(getResources().getColor(R.color.bg_a19f9e));
                    changeTag(item, viewHolder);
                    break;
                // 8: upload overlay with the upload icon. This is the only status that hides the
                // duration icon.
                case 8:
                    viewHolder.ivVideoTime.setVisibility(View.GONE);
                    viewHolder.tvTishi.setVisibility(View.VISIBLE);
                    viewHolder.rlRetry.setVisibility(View.GONE);
                    viewHolder.rlMask.setVisibility(View.VISIBLE);
                    viewHolder.ivMask.setImageResource(R.drawable.video_resume_shangchuan);
                    viewHolder.tvMask.setText("正在上传");
                    viewHolder.rlBiaoqian.setVisibility(View.GONE);
                    viewHolder.ivPlay.setVisibility(View.GONE);
                    viewHolder.tvState.setVisibility(View.GONE);
                    viewHolder.tvAudit.setVisibility(View.GONE);
                    break;
                case 9: // 上传失败提示重新上传，点击重新上传后，后台开启上传计数归零
                    viewHolder.ivVideoTime.setVisibility(View.VISIBLE);
                    viewHolder.tvTishi.setVisibility(View.VISIBLE);
                    viewHolder.tvState.setVisibility(View.GONE);
                    viewHolder.rlMask.setVisibility(View.GONE);
                    viewHolder.ivPlay.setVisibility(View.GONE);
                    viewHolder.tvAudit.setVisibility(View.GONE);
                    viewHolder.rlBiaoqian.setVisibility(View.GONE);
                    viewHolder.rlRetry.setVisibility(View.VISIBLE);
                    // The listener is set each time this row binds with status 9; item is final,
                    // so the click uses this row's own VideoInfo.
                    viewHolder.ivRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the id, name and template id read from the local table, so
                            // the service receives the same upload record.
                            Intent myIntent = new Intent(D8_Video_Activity.this, UpyUploadService.class);
                            myIntent.putExtra("videoResumeId", item.getVideoResumeId());
                            myIntent.putExtra("videoResumeName", item.getVideoName());
                            myIntent.putExtra("templateId", item.getTemplateId());
                            startService(myIntent);

                            new DatabaseHelper(D8_Video_Activity.this);
                            // Resets the retry count so the next getDataBase maps this row to
                            // status 8 instead of 9. For example, retry 3 becomes 0 and the row
                            // shows the upload overlay after the onRefresh below. The update runs
                            // on sqLiteDatabase from the last getDataBase call.
                            String updateVidoSql = "update TB_VIDEORESUME set retry=0 where videoresumeid=" + item.getVideoResumeId();
                            sqLiteDatabase.execSQL(updateVidoSql);
                            onRefresh();
                        }
                    });
                    break;
                }
            }
            // Shows only the text before the first space of the last time; for example, "a b"
            // shows "a".
            if (item.getLastTime() != null) {
                viewHolder.tvTime.setText(item.getLastTime().split(" ")[0]);
            }
            return convertView;
        }

        /**
         * 改变标签的方法
         */
        private void changeTag(final VideoInfo item, ViewHolder viewHolder) {
            // A null tag hides the tag area. Otherwise the tag is split on commas and one to three
            // parts fill slots 1, 2 and 3 in order: "x,y" shows x and y and hides slot 3. With
            // four or more parts no branch matches, and the slots keep their state from the row's
            // previous use.
            if (item.getVideoTag() != null) {
                viewHolder.rlBiaoqian.setVisibility(View.VISIBLE);
                String[] Tags = item.getVideoTag().split(",");
                if (Tags.length > 0) {
                    if (Tags.length == 1) {
                        viewHolder.img1.setVisibility(View.VISIBLE);
                        viewHolder.img2.setVisibility(View.GONE);
                        viewHolder.img3.setVisibility(View.GONE);
                        viewHolder.tv1.setVisibility(View.VISIBLE);
                        viewHolder.tv1.setText(Tags[0]);
                        viewHolder.tv2.setVisibility(View.GONE);
                        viewHolder.tv3.setVisibility(View.GONE);
                    } else if (Tags.length == 2) {
                        viewHolder.img1.setVisibility(View.VISIBLE);
                        viewHolder.img2.setVisibility(View.VISIBLE);
                        viewHolder.img3.setVisibility(View.GONE);
                        viewHolder.tv1.setVisibility(View.VISIBLE);
                        viewHolder.tv1.setText(Tags[0]);
                        viewHolder.tv2.setVisibility(View.VISIBLE);
                        viewHolder.tv2.setText(Tags[1]);
                        viewHolder.tv3.setVisibility(View.GONE);
                    } else if (Tags.length == 3) {
                        viewHolder.img1.setVisibility(View.VISIBLE);
                        viewHolder.img2.setVisibility(View.VISIBLE);
                        viewHolder.img3.setVisibility(View.VISIBLE);
                        viewHolder.tv1.setVisibility(View.VISIBLE);
                        viewHolder.tv1.setText(Tags[0]);
                        viewHolder.tv2.setVisibility(View.VISIBLE);
                        viewHolder.tv2.setText(Tags[1]);
                        viewHolder.tv3.setVisibility(View.VISIBLE);
                        viewHolder.tv3.setText(Tags[2]);
                    }
                }
            } else {
                viewHolder.rlBiaoqian.setVisibility(View.GONE);
            }
        }

        /**
         * Holds one row's views. The fields are package-private so the binder in the same package
         * can assign them.
         */
        class ViewHolder {
            @BindView(R.id.iv_conver)
            ImageView ivConver;
            @BindView(R.id.iv_play)
            ImageView ivPlay;
            @BindView(R.id.ivMask)
            ImageView ivMask;
            @BindView(R.id.tvMask)
            TextView tvMask;
            @BindView(R.id.rlMask)
            RelativeLayout rlMask;
            @BindView(R.id.tv_state)
            TextView tvState;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.rl_biaoqian)
            RelativeLayout rlBiaoqian;
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.tv_audit)
            TextView tvAudit;
            @BindView(R.id.img_1)
            ImageView img1;
            @BindView(R.id.tv_1)
            TextView tv1;
            @BindView(R.id.img_3)
            ImageView img3;
            @BindView(R.id.tv_3)
            TextView tv3;
            @BindView(R.id.img_2)
            ImageView img2;
            @BindView(R.id.tv_2)
            TextView tv2;
            @BindView(R.id.tv_tishi)
            TextView tvTishi;
            @BindView(R.id.ivRetry)
            ImageView ivRetry;
            @BindView(R.id.rlRetry)
            RelativeLayout rlRetry;
            @BindView(R.id.iv_video_time)
            ImageView ivVideoTime;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}

/*
 * Shows a paged list of video entries fetched from the server and plays a tapped entry's video
 * inside that entry's own list row. loadData requests 20 records for the current pageIndex; its
 * callback either replaces mData with page 1 or appends later pages, and the adapter draws rows
 * from that same list. Pull-down resets to page 1, and pull-up advances while pageIndex is below
 * totalPages. Each pull also starts a one-second task that closes the refresh indicator, and the
 * pull-up task also scrolls near the start of the new page. Playback follows the "is_show_img"
 * preference and the network type.
 */
package com.zalbeza.shiyenet.c;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.StarCompanyInfo;
import com.zalbeza.shiyenet.entity.StarCompanyList;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanefen.android.util.NetworkUtil;
import com.rennevan.applib.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动集锦--视频秀
 */
public class Star_videoList extends BaseActivity {

    /**
     * Highest page the pull-up task has already scrolled to, so it does not reposition twice for
     * the same page.
     */
    int currentpages = 0;
    /**
     * Page requested by loadData, starting at 1; page 1 replaces the list and higher pages append
     * to it.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last response; pull-up stops requesting pages once pageIndex reaches it.
     */
    int totalPages = 0;
    private PullToRefreshListView mPullRefreshListView;
    private PositionInfoAdapter mAdapter;
    private VideoView currentVideo;

    /**
     * Backs the list; after the first page loads it is the same list object the adapter holds, so
     * appends show up after notifyDataSetChanged.
     */
    private List<StarCompanyInfo> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_videolist);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.swipe_layout);
        // BOTH enables pull-down refresh as well as pull-up load-more.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    if (pageIndex >= 1) {
                        // Resets to the first page and empties the list at once, so old rows
                        // disappear before the reload arrives.
                        pageIndex = 1;
                        mData.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        loadData();
                    }
                    // Runs whether or not data reloads; it only closes the refresh indicator after
                    // one second, with no link to the network response.
                    new GetDataTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Asks for the next page only while one remains; with totalPages 3 and
                    // pageIndex 3 nothing loads, but the indicator is still closed below.
                    if (pageIndex < totalPages) {
                        pageIndex = pageIndex + 1;
                        loadData();
                    }
                    new GetDataTask1().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);

        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("视频秀");
        ((TextView) il_topbar.findViewById(R.id.tv_right)).setVisibility(View.GONE);
        ImageButton tv_left = (ImageButton) il_topbar.findViewById(R.id.btn_left);
        tv_left.setOnClickListener(listener);

        // First load of page 1, which also creates and attaches the adapter.
        mData.clear();
        loadData();

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Remembers the VideoView played last, so the next tap can stop and hide it before
            // another row starts.
            VideoView vv = null;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                MediaController mc = new MediaController(Star_videoList.this);
                // List positions run one ahead of mData indices, so position 1 maps to mData[0].
                String link = mData.get(position - 1).getEnterpriseDesc();
                Uri uri = TextUtils.isEmpty(link) ? null : Uri.parse(link);

                // Stops the previous row's playback first, so only one video runs at a time.
                if (vv != null) {
                    vv.stopPlayback();
                    vv.setVisibility(View.GONE);
                }
                // The VideoView is taken from the tapped row itself.
                vv = (VideoView) view.findViewById(R.id.vv);

                if (TextUtils.isEmpty(mData.get(position - 1).getEnterpriseDesc())) {
                    showMessageByRoundToast("没有视频连接,不能播放");
                } else {
                    // Any value but "true" (empty, or "false" as D13 stores it) plays on any
                    // network; "true" plays only on Wi-Fi.
                    String videoPlayedUnderWifi = MainApp.getPref("is_show_img", "");
                    if (!"true".equals(videoPlayedUnderWifi)) {
                        vv.setVisibility(View.VISIBLE);
                        vv.setVideoURI(uri);
                        MediaController mediaController = new MediaController(Star_videoList.this);
                        vv.setMediaController(mediaController);
                        mediaController.setMediaPlayer(vv);
                        vv.requestFocus();
                        vv.start();
                    } else {
                        // Reached only when the preference is "true"; plays only if NetworkUtil
                        // reports a Wi-Fi connection, and otherwise shows a toast.
                        if (videoPlayedUnderWifi.equals("true") && NetworkUtil.isWifi(Star_videoList.this)) {
                            //设置为仅wifi播放且当前为wifi时播放
                            vv.setVisibility(View.VISIBLE);
                            vv.setVideoURI(uri);
                            MediaController mediaController = new MediaController(Star_videoList.this);
                            vv.setMediaController(mediaController);
                            mediaController.setMediaPlayer(vv);
                            vv.requestFocus();
                            vv.start();
                        } else {
                            showMessageByRoundToast("当前系统设置仅在Wi-Fi下播放视频");
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the top-bar left button, which closes the screen.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left://返回
                    finish();

                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns true, so the event is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadData() {
        // Requests 20 records for the current pageIndex; the callback shows a progress dialog at
        // start and hides it when the request is done.
        serverDao.PostVideoList("20", "" + pageIndex, "2",
                new RequestCallBack<StarCompanyList>() {
                    @Override
                    public void start() {
                        showDialogByProgressDialog("加载中...");
                    }

                    @Override
                    public void finish(NetResponse<StarCompanyList> result) {
                        cancelByProgressDialog();
                        totalPages = result.content.getRecordPages();
                        // The list changes only on a successful response with at least one page;
                        // otherwise mData stays as it is.
                        if (result.netMsg.success && totalPages > 0) {
                            if (pageIndex == 1) {
                                mData.clear();
                                // Swaps in the response list and builds a new adapter on it, so
                                // mData and the adapter share one list for later appends.
                                mData = result.content.getRecordsInfo();
                                mAdapter = new PositionInfoAdapter(mData);
                                mPullRefreshListView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Later pages append to the shared list, and notifyDataSetChanged
                                // redraws the rows.
                                mData.addAll(result.content.getRecordsInfo());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    // 把名称、封面图、视频绑定到列表项
    class PositionInfoAdapter extends BaseAdapter {
        private List<StarCompanyInfo> mData;
        private LayoutInflater inflater;

        public PositionInfoAdapter(List<StarCompanyInfo> data) {
            this.mData = data;
            this.inflater = LayoutInflater.from(Star_videoList.this);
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StarCompanyInfo item = mData.get(position);
            // Inflates a fresh row on each call rather than reusing convertView, so every row owns
            // its own VideoView for the click handler.
            View view = inflater.inflate(R.layout.star_listview_item, null);
            // Only entries with activity type 2 get a name and a cover image; other rows stay as
            // the bare layout.
            if (item.getActivityType() == 2) {
                try {
                    TextView textView = (TextView) view.findViewById(R.id.star_name);
                    textView.setText(item.getEnterpriseName());
                    ImageView imgitem = (ImageView) view.findViewById(R.id.iv_video_conver);
                    ImageLoader.getInstance().displayImage(
                            item.getEnterpriseImage(), imgitem,
                            ImageLoaderConfig.normal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return view;
        }

    }

    /**
     * Sleeps one second off the UI thread, then closes the pull-down indicator on the UI thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            try {
                mPullRefreshListView.onRefreshComplete();

                super.onPostExecute(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same one-second delay for pull-up; afterwards it also scrolls the list toward the newly
     * loaded page.
     */
    private class GetDataTask1 extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {


            try {
                mPullRefreshListView.onRefreshComplete();

                // Scrolls only when pageIndex has moved past the last page scrolled to.
                if (currentpages < pageIndex) {
                    currentpages = pageIndex;
                    // Row to scroll to: pageIndex 2 gives (2-1)*20-3 = 17, three rows before row
                    // 20, where the second page begins.
                    int totalpages = (currentpages - 1) * 20 - 3;

                    ((ListView) mPullRefreshListView.getRefreshableView()).setSelectionFromTop(totalpages, 1);

                }
                super.onPostExecute(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}

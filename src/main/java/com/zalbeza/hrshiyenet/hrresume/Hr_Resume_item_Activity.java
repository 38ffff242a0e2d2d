/*
 * Lists candidate resume snapshots of one category for an HR user and lets them open each one.
 * onCreate sets up the back button, the title from "typeValue" and the list. It then calls
 * loadData, which fetches page pageIndex of 20 snapshots filtered by the "status" and "type"
 * extras. Tapping a row records its index in currentpages and starts Hr_home_Resume_Item for
 * result with request code 2001. onActivityResult compares the returned snapshotStatus with that
 * row's status and drops the row when they differ. mData, mAdapter and currentpages are shared by
 * the request callback, the click handler and the result handler.
 */
package com.zalbeza.hrshiyenet.hrresume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.hrhome.Hr_home_Resume_Item;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.SnapResumeInfo;
import com.zalbeza.shiyenet.entity.SnapResumesInfo;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 各类型简历列表
 */
public class Hr_Resume_item_Activity extends BaseActivity {

    /**
     * Page count taken from the latest response.
     */
    private int totalPages = 0;
    /**
     * Index of the last tapped row. onActivityResult reads it to find the row to check.
     */
    private int currentpages = 0;
    private List<SnapResumeInfo> mData = new ArrayList<>();
    private int pageIndex = 1;
    private SnapResumesAdapter mAdapter;
    private ListView lv_hr_resume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hr_resume_item_anctivity);

        initView();
        loadData();

    }

    private void loadData() {
        int status = getIntent().getIntExtra("status", -1);
        int type = getIntent().getIntExtra("type", -1);
        // In this call the page index comes before the page size of 20. Both filters default to -1
        // when their extras are missing.
        hrServerDao.getSnapResumes(pageIndex, 20, status, type, new RequestCallBack<SnapResumesInfo>() {
            @Override
            public void start() {
                showDialogByProgressDialog("加载中...");
            }

            @Override
            public void finish(NetResponse<SnapResumesInfo> result) {
                // The dialog is closed before the response is checked, so it also closes when the
                // request fails.
                cancelByProgressDialog();
                totalPages = result.content.getPositionsPages();
                // The list changes only when the request succeeded and the server reports at least
                // one page. Otherwise the previous list and adapter stay, and if no adapter was
                // ever set, mAdapter remains null.
                if (result.netMsg.success && totalPages > 0) {
                    // On page 1 the server's list replaces mData and gets a new adapter. Later
                    // pages are appended to the list the adapter already wraps.
                    if (pageIndex == 1) {
                        mData.clear();
                        mData = result.content.getSnapResumeInfos();
                        mAdapter = new SnapResumesAdapter(mData);
                        lv_hr_resume.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mData.addAll(result.content.getSnapResumeInfos());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 2001 with a data intent is handled, and resultCode is not checked. A
        // missing "snapshotStatus" extra reads as 0.
        if (requestCode == 2001 && data != null) {
            int type = data.getIntExtra("snapshotStatus", 0);
            // Example: the tapped row 3 has status 1 and the detail screen returns 2. Row 3 is
            // removed, the rows after it shift up one place, and a new adapter is built on the
            // shortened list.
            if (mData.get(currentpages).getSnapshotStatus() != type) {
                mData.remove(currentpages);
                mAdapter = new SnapResumesAdapter(mData);
                lv_hr_resume.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
        // The base class still receives every result, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        View left = findViewById(R.id.hr_resume_left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("typeValue"));
        lv_hr_resume = (ListView) findViewById(R.id.ll_hr_resume);
        lv_hr_resume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SnapResumeInfo info = (SnapResumeInfo) mAdapter.getItem(position);
                Intent intent = new Intent();
                currentpages = position;
                intent.setClass(Hr_Resume_item_Activity.this, Hr_home_Resume_Item.class);
                // The snapshot's relaId is passed as "UniqueId", the list's status filter as
                // "operationType", and "resumeLibrary" as a fixed resumeType.
                intent.putExtra("UniqueId", info.getRelaId());
                intent.putExtra("operationType", getIntent().getIntExtra("status", -1));
                intent.putExtra("resumeType", "resumeLibrary");
                startActivityForResult(intent, 2001);

            }
        });
    }


    private class SnapResumesAdapter extends BaseAdapter {
        private List<SnapResumeInfo> mData;
        private LayoutInflater inflater;


        public SnapResumesAdapter(List<SnapResumeInfo> mdata) {
            this.mData = mdata;
            inflater = LayoutInflater.from(Hr_Resume_item_Activity.this);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // On first inflate each child view is looked up once and cached in a Viewholder tag;
            // recycled rows reuse that holder.
            Viewholder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.hr_snapresume_item, null);
                holder = new Viewholder();
                holder.tv_resume_name = (TextView) convertView.findViewById(R.id.tv_resume_name);
                holder.tv_resume_city = (TextView) convertView.findViewById(R.id.tv_resume_city);
                holder.tv_resume_time = (TextView) convertView.findViewById(R.id.tv_resume_time);
                holder.tv_resume_position = (TextView) convertView.findViewById(R.id.tv_resume_position);
                holder.iv_resume_video = (ImageView) convertView.findViewById(R.id.iv_resume_video);
                holder.img_resume_usericon = (ImageView) convertView.findViewById(R.id.img_resume_usericon);
                holder.tv_resume_describe = (TextView) convertView.findViewById(R.id.tv_resume_describe);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }

            SnapResumeInfo info = mData.get(position);
            // Each field is set in both branches so a recycled row never keeps the previous row's
            // text.
            if (!TextUtils.isEmpty(info.getUserName())) {
                holder.tv_resume_name.setText(info.getUserName());
            } else {
                holder.tv_resume_name.setText("");
            }
            // Sex value 1 uses the boy placeholder options; any other value uses the girl
            // placeholder options.
            if (info.getUserSex() == 1) {
                ImageLoader.getInstance().displayImage(info.getUserIcon(), holder.img_resume_usericon, ImageLoaderConfig.person_boy);
            } else {
                ImageLoader.getInstance().displayImage(info.getUserIcon(), holder.img_resume_usericon, ImageLoaderConfig.person_girl);
            }
            // Only the first entry of a semicolon-separated location is shown. For example, "a;b"
            // becomes "( " + showcity("a") + " )".
            if (!"".equals(info.getUserApplyLocation())) {
                holder.tv_resume_city.setText("( " + DictUtil.showcity(info.getUserApplyLocation().split(";")[0]) + " )");
            } else {
                holder.tv_resume_city.setText("");
            }
            // The video marker appears only for a positive videoInfoId. INVISIBLE hides it while
            // keeping its space in the row.
            if (info.getVideoInfoId() > 0) {
                holder.iv_resume_video.setVisibility(View.VISIBLE);
            } else {
                holder.iv_resume_video.setVisibility(View.INVISIBLE);
            }
            holder.tv_resume_position.setText(DictUtil.showPosition(info.getUserApplyPosition()));
            String lasttime = info.getLastTime();
            // The time is cut before its first space. A null value gives an empty label.
            if (lasttime != null) {
                holder.tv_resume_time.setText(lasttime.substring(0, lasttime.indexOf(" ")));
            } else {
                holder.tv_resume_time.setText("");
            }
            holder.tv_resume_describe.setText(info.getSelfDescr());
            return convertView;
        }

        /**
         * Plain holder filled by findViewById in getView.
         */
        private class Viewholder {

            public TextView tv_resume_name, tv_resume_city, tv_resume_time, tv_resume_position, tv_resume_describe;
            public ImageView iv_resume_video, img_resume_usericon;

        }
    }


}

/*
 * Loads the user's posted positions from hrServerDao.getPositions and lists their names, then
 * saves the resume passed in the launching intent under whichever position is tapped via
 * hrServerDao.store. Both requests are asynchronous: start() shows a progress dialog and finish()
 * handles the response and dismisses it. valueAdapter is shared state: it is set only when the
 * positions response holds a non-null list, and the item click handler reads it. After a store
 * attempt the screen closes whether or not it succeeded, and it reports result code 101 only on
 * success.
 */
package com.zalbeza.hrshiyenet.ToolsActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.ReleaseResumeInfo;
import com.zalbeza.shiyenet.entity.ReleaseResumesInfo;

import java.util.ArrayList;

public class listViewActivity extends BaseActivity {

    private ListView lvValues;
    /**
     * Stays null until getPositions returns a non-null list, so the list has no adapter and no
     * rows in the meantime.
     */
    private valueAdapter valueAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listview_activity);
        // initView must run first so lvValues is assigned before the positions callback sets its
        // adapter.
        initView();
        initData();
    }

    private void initData() {
        hrServerDao.getPositions(20, 1, 0, new RequestCallBack<ReleaseResumesInfo>() {
            @Override
            public void start() {

                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<ReleaseResumesInfo> result) {
                // A null list means no positions: the user gets a toast and the list is left
                // empty.
                if (result.content.getReleaseResumeInfo() == null) {
                    Toast.makeText(listViewActivity.this, "您还没有发布职位", Toast.LENGTH_SHORT).show();
                    cancelByProgressDialog();
                } else {
                    // The cast only succeeds if the returned list is actually an ArrayList at
                    // runtime.
                    valueAdapter = new valueAdapter((ArrayList<ReleaseResumeInfo>) result.content.getReleaseResumeInfo());
                    lvValues.setAdapter(valueAdapter);
                    cancelByProgressDialog();
                }
            }
        });
    }

    private void initView() {
        // Declared final so the nested store callback can capture it; it is null when the extra is
        // missing.
        final String resumeId = getIntent().getStringExtra("resumeId");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("请选择要收藏到哪个职位");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvValues = (ListView) findViewById(R.id.lv_values);
        lvValues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because getItemId returns the position, the tapped position indexes the
                // adapter's list directly.
                final ReleaseResumeInfo info = (ReleaseResumeInfo) valueAdapter.getItem(position);
                // The unique id is turned into a String by concatenating it with an empty string.
                hrServerDao.store(info.getUniqueId() + "", resumeId, new RequestCallBack<String>() {
                    @Override
                    public void start() {
                        showDialogByProgressDialog("加载中...");
                    }

                    @Override
                    public void finish(NetResponse<String> result) {
                        // A result of "0" is the only case treated as success; any other value
                        // shows the failure toast.
                        if (result.getResult().equals("0")) {
                            Toast.makeText(listViewActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("shoucang", 1);
                            // Code 101 with extra "shoucang" = 1 tells the caller the save worked;
                            // on failure no result is set, so the caller gets Android's default
                            // RESULT_CANCELED.
                            setResult(101, intent);

                        } else {
                            Toast.makeText(listViewActivity.this, "收藏失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        // The activity closes after both outcomes, so the user picks at most one
                        // position per launch.
                        listViewActivity.this.finish();
                        cancelByProgressDialog();
                    }
                });
            }
        });
    }

    private class valueAdapter extends BaseAdapter {

        /**
         * Holds the same list that was passed in, not a copy.
         */
        private ArrayList<ReleaseResumeInfo> mData;

        public valueAdapter(ArrayList<ReleaseResumeInfo> data) {
            mData = data;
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
            // A recycled row is reused and only inflated when none is given; its text is always
            // rebound, so reused rows never show stale names.
            if (convertView == null) {
                convertView = View.inflate(listViewActivity.this, R.layout.home_sousuo_position_item, null);
            }
            TextView tv_filter = (TextView) convertView.findViewById(R.id.tv_filter);
            tv_filter.setText(mData.get(position).getPositionName());
            return convertView;
        }
    }

}

package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.b.B8_CompanyDetail_Activity;
import com.zalbeza.shiyenet.entity.Look;
import com.zalbeza.shiyenet.entity.LookListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁看过我: the companies that viewed the user's resume, 20 a page, with whether they watched the
 * video or downloaded the resume; a tap opens the company.
 */
public class D11_Look_Activity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout myRefreshListView;
    private ListView lv_container;
    private TextView tv_null;

    private LookAdapter mAdapter;
    private List<Look> mData = new ArrayList<Look>();
    private int pageIndex = 1;
    private int totalPages = 0;
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d10_record);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("谁看过我");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        il_topbar.findViewById(R.id.tv_right).setVisibility(View.GONE);

        myRefreshListView = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        lv_container = (ListView) findViewById(R.id.lv_container);
        tv_null = (TextView) findViewById(R.id.tv_null);

        myRefreshListView.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright);
        myRefreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadData();
            }
        });

        mAdapter = new LookAdapter();
        lv_container.setAdapter(mAdapter);
        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(D11_Look_Activity.this, B8_CompanyDetail_Activity.class);
                intent.putExtra("company_id", mData.get(position).getViewCompanyId());
                startActivity(intent);
            }
        });
        lv_container.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching the last row loads the next page while there is one.
                if (pageIndex < totalPages && !loading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    pageIndex++;
                    loadData();
                }
            }
        });

        loadData();
    }

    private void loadData() {
        loading = true;
        serverDao.getLookList(PAGE_SIZE + "", pageIndex + "", new RequestCallBack<LookListInfo>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<LookListInfo> result) {
                loading = false;
                cancelByProgressDialog();
                myRefreshListView.setRefreshing(false);
                if (result.netMsg.success && result.content != null) {
                    totalPages = result.content.getLookPages();
                    if (pageIndex == 1) {
                        mData.clear();
                    }
                    if (result.content.getLooksInfo() != null) {
                        mData.addAll(result.content.getLooksInfo());
                    }
                    mAdapter.notifyDataSetChanged();
                    tv_null.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    class LookAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(D11_Look_Activity.this);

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
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_d11_look_item, null);
            }
            Look item = mData.get(position);
            ((TextView) convertView.findViewById(R.id.tv_company_name)).setText(item.getViewCompanyName());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getViewTime());
            // The flags are "true"/"false" strings.
            String action;
            if ("true".equals(item.getDownloadResume())) {
                action = "下载了您的简历";
            } else if ("true".equals(item.getViewVideo())) {
                action = "观看了您的视频简历";
            } else {
                action = "查看了您的简历";
            }
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(action);
            return convertView;
        }
    }
}

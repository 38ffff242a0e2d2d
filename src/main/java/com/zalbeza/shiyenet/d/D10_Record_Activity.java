package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.zalbeza.shiyenet.b.B7_PositionDetail_Activity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.Record;
import com.zalbeza.shiyenet.entity.RecordListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 投递记录: the positions the user sent a resume to, 20 a page; a tap opens the position.
 */
public class D10_Record_Activity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout myRefreshListView;
    private ListView lv_container;
    private TextView tv_null;

    private RecordAdapter mAdapter;
    private List<Record> mData = new ArrayList<Record>();
    private int pageIndex = 1;
    private int totalPages = 0;
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d10_record);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("投递记录");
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

        mAdapter = new RecordAdapter();
        lv_container.setAdapter(mAdapter);
        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(D10_Record_Activity.this, B7_PositionDetail_Activity.class);
                intent.putExtra("position_id", mData.get(position).getPositionId());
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
        serverDao.getRecordList(PAGE_SIZE + "", pageIndex + "", new RequestCallBack<RecordListInfo>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<RecordListInfo> result) {
                loading = false;
                cancelByProgressDialog();
                myRefreshListView.setRefreshing(false);
                if (result.netMsg.success && result.content != null) {
                    totalPages = result.content.getRecordPages();
                    if (pageIndex == 1) {
                        mData.clear();
                    }
                    if (result.content.getRecordsInfo() != null) {
                        mData.addAll(result.content.getRecordsInfo());
                    }
                    mAdapter.notifyDataSetChanged();
                    tv_null.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    private static String dateOf(String time) {
        if (time == null) {
            return "";
        }
        int space = time.indexOf(" ");
        return space > 0 ? time.substring(0, space) : time;
    }

    class RecordAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(D10_Record_Activity.this);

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
                convertView = inflater.inflate(R.layout.layout_d10_record_item, null);
            }
            Record item = mData.get(position);
            ((TextView) convertView.findViewById(R.id.tv_position_name)).setText(item.getPositionName());
            ((TextView) convertView.findViewById(R.id.tv_company_name)).setText(item.getCompanyInfoName());
            TextView tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
            if (!TextUtils.isEmpty(item.getHireSalary())) {
                tv_salary.setText(DictUtil.showValue(item.getHireSalary(), "salary"));
            } else {
                tv_salary.setText("面议");
            }
            // The time the resume was sent.
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(dateOf(item.getFirstTime()));
            return convertView;
        }
    }
}

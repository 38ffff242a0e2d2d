package com.zalbeza.shiyenet.d;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.zalbeza.shiyenet.entity.Collect;
import com.zalbeza.shiyenet.entity.PositionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位收藏: the positions the user saved, 20 a page. A tap opens the position, the row's delete
 * button removes it from the saved list.
 */
public class D9_Collect_Activity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout myRefreshListView;
    private ListView lv_container;
    private TextView tv_null;

    private CollectAdapter mAdapter;
    private List<Collect> mData = new ArrayList<Collect>();
    private int pageIndex = 1;
    /** Whether the last page came back full, so a further page may exist. */
    private boolean hasMore = false;
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d9_collect);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("职位收藏");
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

        mAdapter = new CollectAdapter();
        lv_container.setAdapter(mAdapter);
        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Collect item = mData.get(position);
                String positionId = item.getData() != null ? item.getData().getUniqueId() : item.getStoreUpDestId();
                Intent intent = new Intent(D9_Collect_Activity.this, B7_PositionDetail_Activity.class);
                intent.putExtra("position_id", positionId);
                startActivity(intent);
            }
        });
        lv_container.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching the last row loads the next page.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    pageIndex++;
                    loadData();
                }
            }
        });

        loadData();
    }

    private void loadData() {
        loading = true;
        serverDao.getCollectList(PAGE_SIZE + "", pageIndex + "", new RequestCallBack<List<Collect>>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<List<Collect>> result) {
                loading = false;
                cancelByProgressDialog();
                myRefreshListView.setRefreshing(false);
                if (result.netMsg.success) {
                    if (pageIndex == 1) {
                        mData.clear();
                    }
                    mData.addAll(result.content);
                    hasMore = result.content.size() >= PAGE_SIZE;
                    mAdapter.notifyDataSetChanged();
                    tv_null.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    private void deleteCollect(final Collect item) {
        serverDao.doDeleteCollect(item.getUniqueId(), new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    showMessageByRoundToast("删除成功");
                    mData.remove(item);
                    mAdapter.notifyDataSetChanged();
                    tv_null.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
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

    class CollectAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(D9_Collect_Activity.this);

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
                convertView = inflater.inflate(R.layout.person_layout_collect_item, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            TextView tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            View delete_action = convertView.findViewById(R.id.delete_action);

            final Collect item = mData.get(position);
            PositionInfo info = item.getData();
            if (info != null) {
                tv_title.setText(info.getPositionName());
                tv_company_name.setText(info.getCompanyInfoName());
                if (info.isShowHireSalary() && !TextUtils.isEmpty(info.getHireSalary())) {
                    tv_salary.setText(DictUtil.showValue(info.getHireSalary(), "salary"));
                } else {
                    tv_salary.setText("面议");
                }
            } else {
                tv_title.setText(item.getStoreUpDestName());
                tv_company_name.setText("");
                tv_salary.setText("");
            }
            tv_time.setText(dateOf(item.getStoreUpTime()));
            delete_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(D9_Collect_Activity.this).setTitle("提示").setMessage("确认取消收藏?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteCollect(item);
                                }
                            }).create().show();
                }
            });
            return convertView;
        }
    }
}

package com.zalbeza.shiyenet.b;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业来信: letters from companies, such as interview invitations. Messages of recordType "2", 20 per request, reloaded by pull-to-refresh.
 */
public class Company_Letter extends BaseActivity {

    private static final String MSG_TYPE = "2";

    private SwipeRefreshLayout myRefreshListView;
    private ListView lv_container;
    private TextView tv_null;

    private MessageAdapter mAdapter;
    private List<Message> mData = new ArrayList<Message>();
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_letter);

        myRefreshListView = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        lv_container = (ListView) findViewById(R.id.lv_container);
        tv_null = (TextView) findViewById(R.id.tv_null);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("企业来信");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        myRefreshListView.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright);
        myRefreshListView.setOnRefreshListener(onRefresh);

        mAdapter = new MessageAdapter();
        lv_container.setAdapter(mAdapter);

        loadData();
    }

    private SwipeRefreshLayout.OnRefreshListener onRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            loadData();
        }
    };

    private void loadData() {
        serverDao.getMessageList("20", pageIndex + "", MSG_TYPE, new RequestCallBack<List<Message>>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<List<Message>> result) {
                cancelByProgressDialog();
                myRefreshListView.setRefreshing(false);
                if (result.netMsg.success) {
                    if (pageIndex == 1) {
                        mData.clear();
                    }
                    mData.addAll(result.content);
                    mAdapter.notifyDataSetChanged();
                    tv_null.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (getString(R.string.login_error).equals(result.desc)) {
                    // An expired login sends the user to log in again.
                    startActivity(new Intent(Company_Letter.this, All_Login_Activity.class));
                    Company_Letter.this.finish();
                }
            }
        });
    }

    class MessageAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(Company_Letter.this);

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
                convertView = inflater.inflate(R.layout.company_letter_item, null);
            }
            Message item = mData.get(position);
            ((TextView) convertView.findViewById(R.id.tv_company)).setText(item.getMsgTitle());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getExpiredTime());
            ((TextView) convertView.findViewById(R.id.tv_company_des)).setText(item.getMsgBody());
            return convertView;
        }
    }
}

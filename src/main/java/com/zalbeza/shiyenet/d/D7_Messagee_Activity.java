/*
 * Lists the user's messages in two categories chosen by radio buttons: "1" for rb_net and "2" for
 * rb_interview. Messages are requested 20 per page from serverDao.getMessageList. A tab switch or
 * pull-to-refresh resets pageIndex to 1 and reloads the current msgType. Each successful response
 * replaces or extends mData and sets a new MessageAdapter over it on the ListView, which shows the
 * title, time and body of each message.
 */
package com.zalbeza.shiyenet.d;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.Message;

import java.util.ArrayList;
import java.util.List;

public class D7_Messagee_Activity extends BaseActivity{

    private RadioButton rb_net,rb_interview;
    private SwipeRefreshLayout myRefreshListView;
    private ListView lv_container;

    private MessageAdapter mAdapter;
    private List<Message> mData = new ArrayList<Message>();
    /**
     * Sent as a string with each request; on response, page 1 replaces the list and any higher
     * page appends to it.
     */
    private int pageIndex =1;
    /**
     * Remembers the chosen tab so pull-to-refresh reloads it; starts at "1" to match the first
     * load in onCreate.
     */
    private String msgType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d7_message);

        rb_net = (RadioButton)findViewById(R.id.rb_net);
        rb_interview = (RadioButton)findViewById(R.id.rb_interview);
        myRefreshListView = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        lv_container = (ListView)findViewById(R.id.lv_container);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("我的消息");

        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        myRefreshListView.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright);
        myRefreshListView.setOnRefreshListener(onRefresh);

        rb_interview.setOnClickListener(listener);
        rb_net.setOnClickListener(listener);


        loadData(msgType);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.rb_net:
                    pageIndex=1;
                    msgType="1";
                    loadData("1");
                    // The active tab's text turns white and the other's black; rb_interview below
                    // does the reverse.
                    rb_net.setTextColor(getResources().getColor(R.color.white));
                    rb_interview.setTextColor(getResources().getColor(R.color.Black));
                    break;
                case R.id.rb_interview:
                    rb_net.setTextColor(getResources().getColor(R.color.Black));
                    rb_interview.setTextColor(getResources().getColor(R.color.white));
                    pageIndex=1;
                    msgType="2";
                    loadData("2");
                    break;
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            // Clearing and notifying before the request empties the visible list at once, because
            // the adapter holds this same list object.
            mData.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            loadData(msgType);
        }
    };

    private void loadData(String msgType) {
        serverDao.getMessageList("20", pageIndex + "", msgType,new RequestCallBack<List<Message>>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<List<Message>> result) {
                cancelByProgressDialog();
                myRefreshListView.setRefreshing(false);
                if (result.netMsg.success) {
                    // On page 1 the returned list becomes mData itself, so mData and the new
                    // adapter then share that object.
                    if (pageIndex == 1) {
                        mData.clear();
                        mData = result.content;
                    } else {
                        mData.addAll(result.content);
                    }
                    // A fresh adapter over the current mData is set on every successful response.
                    mAdapter = new MessageAdapter(mData);
                    lv_container.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
    }


    /**
     * Shows the list it is given directly, without copying it; each item's id is its position.
     */
    class MessageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Message> mData;

        public MessageAdapter(List<Message> mData) {
            this.mData = mData;
            inflater = LayoutInflater.from(D7_Messagee_Activity.this);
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
            // A row is inflated only when no recycled view is offered. Every field is then
            // rewritten for the current position, so a recycled row shows nothing left over from
            // its previous message.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_d7_message_item, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);

            Message item = mData.get(position);

            tv_title.setText(item.getMsgTitle());
            // The time column shows the message's expiredTime value.
            tv_time.setText(item.getExpiredTime());

            tv_content.setText(item.getMsgBody());


            return convertView;
        }
    }
}

/*
 * Builds the message-center screen: a top bar titled 消息中心 with its side buttons hidden, and three
 * rows that each open their own message activity through one shared click listener. The fragment
 * also holds a refresh listener that resets paging state, and a loader that requests one page of
 * messages of a given type and opens the login screen when the server reports the login error
 * text.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.b.Company_Letter;
import com.zalbeza.shiyenet.b.ShiYe_Secretary;
import com.zalbeza.shiyenet.b.System_Notification;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.entity.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面
 */
public class MessageFragment extends BaseFragment {

    private LinearLayout ll_shape;
    private LinearLayout ll_friend;
    private LinearLayout ll_bell;
    private List<Message> mData = new ArrayList<Message>();
    private int pageIndex = 1;
    /**
     * Message type kept by the fragment; loadData takes its own msgType parameter, which shadows
     * this field inside that method.
     */
    private String msgType = "1";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated again on every call, and the title, button visibility and
        // listeners are set up each time.
        view = inflater.inflate(R.layout.messagefragment_, container, false);
        ll_friend = (LinearLayout) view.findViewById(R.id.ll_friend);
        ll_shape = (LinearLayout) view.findViewById(R.id.ll_shape);
        ll_bell = (LinearLayout) view.findViewById(R.id.ll_bell);
        ViewGroup il_topbar = (ViewGroup) view.findViewById(R.id.il_topbar);
        TextView titlex = (TextView) il_topbar.findViewById(R.id.tv_title);
        titlex.setText("消息中心");
        ImageButton tv_left = (ImageButton) il_topbar.findViewById(R.id.btn_left);
        tv_left.setVisibility(View.GONE);
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        ll_friend.setOnClickListener(listener);
        ll_shape.setOnClickListener(listener);
        ll_bell.setOnClickListener(listener);
        return view;
    }

    /**
     * Resets paging to the first page and empties the held messages; no request is made here.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            mData.clear();
        }
    };

    private void loadData(String msgType){
        // Requests page "1" with a page size of "20" whatever pageIndex holds, for the type passed
        // in.
        serverDao.getMessageList("20", "1", msgType, new RequestCallBack<List<Message>>() {

            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<List<Message>> result) {
                cancelByProgressDialog();
                // On failure, the reply's desc is compared with the login_error string resource.
                // Only that exact match opens the login activity; other failures just close the
                // progress dialog.
                if (!result.netMsg.success) {
                    String error_code = getResources().getString(R.string.login_error);
                    if (error_code.equals(result.desc)) {
                        Intent intent = new Intent(myContext, All_Login_Activity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Each of the three rows opens a different activity, chosen by the clicked view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.ll_friend:
                    intent.setClass(myContext, ShiYe_Secretary.class);
                    startActivity(intent);
                    break;
                case R.id.ll_shape:
                    intent.setClass(myContext, Company_Letter.class);
                    startActivity(intent);
                    break;
                case R.id.ll_bell:
                    intent.setClass(myContext, System_Notification.class);
                    startActivity(intent);
                    break;

            }
        }
    };
}

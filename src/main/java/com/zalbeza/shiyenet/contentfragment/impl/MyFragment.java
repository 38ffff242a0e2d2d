/*
 * Builds a profile screen whose list shows an inflated header above one adapter row of tappable
 * entries, each opening another activity or, for one entry, a web page. The root view is inflated
 * once and reused while the field is set, and onStop clears it, so the next onCreateView inflates
 * and wires everything again. On each inflation it walks dictionary types 1 to 5 in order,
 * requesting from the server only those whose preference lookup returns an empty string. A failed
 * request ends the walk. Both onCreateView and onResume rebind the adapter through upload, so the
 * single row is rebuilt on each return to the screen.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.d.D10_Record_Activity;
import com.zalbeza.shiyenet.d.D11_Look_Activity;
import com.zalbeza.shiyenet.d.D12_Privacy_Activity;
import com.zalbeza.shiyenet.d.D13_FeedBackActivity;
import com.zalbeza.shiyenet.d.D13_SysSetting_Activity;
import com.zalbeza.shiyenet.d.D2_PsersonDatum_Activity;
import com.zalbeza.shiyenet.d.D4_ResumeBase_Activity;
import com.zalbeza.shiyenet.d.D8_Video_Activity;
import com.zalbeza.shiyenet.d.D9_Collect_Activity;
import com.zalbeza.shiyenet.d.D_WalletData_Activity;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.fragment.ImgListView;
import com.rennevan.applib.MainApp;

import java.util.List;

/**
 * @desc 我的
 */
public class MyFragment extends BaseFragment {
    /**
     * List that receives the header and the adapter row; it is set in initView and cleared in
     * onDestroy.
     */
    private ImgListView my_imglv;
    private MyAdapter MyAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view is reused as is. Because onStop sets it to null, returning after a stop
        // inflates the layout again and restarts the dictionary walk from type 1.
        if (view == null) {
            view = inflater.inflate(R.layout.myfragment_, container, false);
            initView();
            //请求初始化数据
            initDictionarys(1);
        }
        // Runs on every call, including reuse, and depends on initView having set my_imglv at
        // least once.
        upload();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        upload();
    }


    /**
     * Only the type passed here is checked and requested. Later types are reached through
     * MyRequestCallBack.finish after a request, or directly when this type is already stored.
     */
    private void initDictionarys(int type) {
        // The preference key is the type number as text, so type 3 reads key "3", with "" as the
        // default.
        String dic = MainApp.getPref(type + "", "");
        // A type already stored in preferences is not fetched again; the next type is checked
        // straight away instead.
        if (TextUtils.isEmpty(dic)) {
            // The callback carries this type, so its finish continues the walk from the next type
            // after a successful reply.
            serverDao.getDictionaryList("1000", "1", type + "", new MyRequestCallBack(type));
        } else if (type < 5) {
            initDictionarys(type + 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the reference makes the next onCreateView build a fresh layout; System.gc only
        // asks the runtime to collect.
        view = null;
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        my_imglv = null;
        MyAdapter = null;
    }

    private void initView() {
        my_imglv = (ImgListView) view.findViewById(R.id.my_lv);
        final ImageView my_set_iv = (ImageView) view.findViewById(R.id.my_set_iv);
        //跳转到系统设置Activity
        my_set_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(myContext, D13_SysSetting_Activity.class);
                // Passes the context's toString text to the settings screen under the extra
                // "context".
                intent.putExtra("context", myContext.toString());
                startActivity(intent);

            }
        });

        // The header is inflated without a parent and added to the list here, before upload sets
        // the adapter. A tap anywhere on my_frag_ll opens D2_PsersonDatum_Activity.
        View headerView = View.inflate(myContext, R.layout.my_headerview, null);
        LinearLayout my_frag_ll = (LinearLayout) headerView.findViewById(R.id.my_frag_ll);
        my_frag_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(myContext,D2_PsersonDatum_Activity.class);
                startActivity(intent);
            }
        });
        MyAdapter = new MyAdapter();
        my_imglv.addHeaderView(headerView);
    }


    /**
     * Setting the same adapter instance again makes the list rebuild its rows, so getView runs and
     * the entries are wired again.
     */
    public void upload(){
        my_imglv.setAdapter(MyAdapter);
    }

    /**
     * One listener shared by every entry of the adapter row, dispatching on the clicked view's id.
     * Some targets are started for a result with request code 103 or 120, and the others with a
     * plain startActivity.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.tv_record:
                    intent.setClass(myContext, D10_Record_Activity.class);
                    startActivityForResult(intent, 103);
                    break;
                case R.id.ll_resume:
                    intent.setClass(myContext, D4_ResumeBase_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_wallet:
                    intent.setClass(myContext, D_WalletData_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_video:
                    intent.setClass(myContext, D8_Video_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_collect:
                    intent.setClass(myContext, D9_Collect_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_see:
                    intent.setClass(myContext,D11_Look_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_privacy:
                    intent.setClass(myContext,D12_Privacy_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_strategy:
                    // Any exception from openUrl is printed and swallowed, so a failed launch does
                    // not take down the screen.
                    try {
                        openUrl("http://www.vxplo.cn/idea/X1qW-_t");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_help:
                    Intent feedbackIntent = new Intent(myContext, D13_FeedBackActivity.class);
                    startActivity(feedbackIntent);
                    break;
                case R.id.iv_header:
                    intent.setClass(myContext, D2_PsersonDatum_Activity.class);
                    startActivityForResult(intent, 103);
                    break;
                case R.id.iv_right:
                    intent.setClass(myContext, D13_SysSetting_Activity.class);
                    startActivityForResult(intent, 120);
                    break;
            }
        }
    };

    /**
     * Always exposes exactly one row. getItem returns null and getItemId returns 0, because the
     * row carries no data of its own.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View v = null;
            LinearLayout ll_resume = null;
            LinearLayout ll_collect = null;
            LinearLayout ll_video = null;
            TextView tv_record = null;
            TextView tv_see = null;
            TextView tv_privacy = null;
            TextView tv_strategy = null;
            TextView tv_help = null;
            LinearLayout ll_wallet = null;
            if (v == null) {
                // A new row layout is inflated on every call, and the view passed in by the list
                // is not reused.
                v = View.inflate(myContext, R.layout.myadapter, null);
                ll_resume = (LinearLayout) v.findViewById(R.id.ll_resume);
                ll_collect = (LinearLayout) v.findViewById(R.id.ll_collect);
                ll_video = (LinearLayout) v.findViewById(R.id.ll_video);
                ll_wallet = (LinearLayout) v.findViewById(R.id.ll_wallet);
                tv_record = (TextView) v.findViewById(R.id.tv_record);
                tv_see = (TextView) v.findViewById(R.id.tv_see);
                tv_privacy = (TextView) v.findViewById(R.id.tv_privacy);
                tv_strategy = (TextView) v.findViewById(R.id.tv_strategy);
                tv_help = (TextView) v.findViewById(R.id.tv_help);
            }
            // Nine entries are attached to the shared listener, which tells them apart only by
            // view id.
            ll_resume.setOnClickListener(listener);
            ll_collect.setOnClickListener(listener);
            ll_video.setOnClickListener(listener);
            tv_record.setOnClickListener(listener);
            tv_see.setOnClickListener(listener);
            tv_privacy.setOnClickListener(listener);
            tv_strategy.setOnClickListener(listener);
            tv_help.setOnClickListener(listener);
            ll_wallet.setOnClickListener(listener);
            return v;
        }
    }

    /**
     * Each instance is bound to one dictionary type and advances it after a successful reply.
     */
    class MyRequestCallBack implements RequestCallBack<List<Dictionary>> {
        private int type;

        public MyRequestCallBack(int type) {
            this.type = type;
        }

        @Override
        public void start() {
        }

        @Override
        public void finish(NetResponse<List<Dictionary>> result) {
            // Only a successful reply for a type below 5 moves on. A failure, or success on type
            // 5, ends the walk with no retry.
            if (result.netMsg.success && type < 5) {
                // Increments this callback's own field, so the same instance is not reused for the
                // next request; initDictionarys creates a new callback if one is needed.
                type++;
                initDictionarys(type);
            }
        }
    }
}

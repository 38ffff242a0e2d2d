/*
 * Personal home screen that fetches the current user's profile on create, on every resume and on
 * pull-to-refresh, then shows the name, avatar and position. It links to the profile, resume,
 * message, video, favorites, record, settings and help screens. It also checks that dictionary
 * lists of types 1 through 5 are cached in preferences, fetching the missing ones one type at a
 * time through MyRequestCallBack. A failed profile load whose description equals the login_error
 * string sends the user to the login screen. The back key needs two presses within 2000 ms to exit
 * the whole app, tracked by two static flags and a Timer.
 */
package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.App;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.a.A1_Login_Activity;
import com.zalbeza.shiyenet.b.B1_Index_Activity;
import com.zalbeza.shiyenet.c.C1_Index_Activity;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.entity.UserInfo;
import com.zalbeza.shiyenet.util.DictionaryUtil;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennevan.applib.MainApp;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class D1_PersonPage_Activity extends BaseActivity {

    private LinearLayout ll_main_left, ll_main_right;
    private ImageView iv_main_view;
    private SwipeRefreshLayout myRefreshListView;

    // 可修改
    private LinearLayout ll_user_info, ll_resume, ll_message, ll_video;  //个人基本信息，我的简历，我的消息，我的视频简历
    private ImageView iv_header;
    private TextView tv_name;
    private TextView tv_position;

    // 我的服务
    private TextView tv_collect, tv_record;  // 职位收藏，投简记录

    // 设置
    private TextView tv_see, tv_privacy, tv_strategy, tv_help; // 谁看过我，隐私声明，招聘攻略，帮助反馈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d1_person_page);
        initView();
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("个人主页");
        View btn_left = il_topbar.findViewById(R.id.btn_left);
        btn_left.setVisibility(View.GONE);
        ImageView iv_right = (ImageView) il_topbar.findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.d1_top_right);
        iv_right.setOnClickListener(listener);
        // onResume also calls loadData, and it runs right after onCreate, so the profile is
        // requested twice when the screen first opens.
        loadData();
        // Starts the dictionary chain at type 1; it walks upward until it reaches a type that has
        // no cached value.
        initDictionarys(1);
    }

    /**
     * Pull-to-refresh reloads the profile and restarts the dictionary chain, which requests only
     * the types still missing.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
            initDictionarys(1);
        }
    };

    /**
     * The type number itself is the preference key, e.g. "1" for type 1. If that key already holds
     * a value, nothing is requested and the next type up to 5 is checked directly.
     */
    private void initDictionarys(int type){
       String dic =  MainApp.getPref(type + "", "");
        if(TextUtils.isEmpty(dic)) {
            // One request is in flight per step, and the callback moves on only after success.
            // Example: type 1 missing and types 2 to 5 cached gives a request for 1; the callback
            // then calls initDictionarys(2), which finds 2 through 5 cached and stops at 5.
            serverDao.getDictionaryList("1000", "1", type + "", new D1_PersonPage_Activity.MyRequestCallBack(type));
        } else if (type < 5) {
            initDictionarys(type + 1);
        }

    }

    /**
     * Keeps the type being fetched so the chain can continue from it. A success below type 5 moves
     * on to type + 1. A failure, or success at type 5, ends the chain, so any later missing types
     * wait for the next refresh or onCreate.
     */
    class MyRequestCallBack implements RequestCallBack<List<Dictionary>>{

        private int type;
        public MyRequestCallBack(int type){
            this.type = type;
        }

        @Override
        public void start() {
        }

        @Override
        public void finish(NetResponse<List<Dictionary>> result) {
            if (result.netMsg.success&&type<5) {
                // After type 4 succeeds, the profile is loaded again before type 5 is requested.
                if(type==4) {
                    loadData();
                }
                // The field moves to the next type before recursing; the new request gets its own
                // MyRequestCallBack from initDictionarys.
                type++;
                initDictionarys(type);
            }
        }
    }

    /**
     * Shared by the top bar's right icon and every view wired in initView, and it dispatches on
     * view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.iv_right: //个性化设置
                    intent.setClass(D1_PersonPage_Activity.this, D13_SysSetting_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_user_info:  //个人基本信息
                    intent.setClass(D1_PersonPage_Activity.this, D2_PsersonDatum_Activity.class);
                    // tv_record uses the same request code 103. On return, the profile is reloaded
                    // by onResume.
                    startActivityForResult(intent, 103);
                    break;
                case R.id.ll_resume:   //我的简历
                    intent.setClass(D1_PersonPage_Activity.this, D4_ResumeBase_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_message:  //我的消息
                    intent.setClass(D1_PersonPage_Activity.this, D7_Messagee_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_video:  //我的视频简历
                    intent.setClass(D1_PersonPage_Activity.this, D8_Video_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_collect: //职位收藏
                    intent.setClass(D1_PersonPage_Activity.this, D9_Collect_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_record: // 投简记录
                    intent.setClass(D1_PersonPage_Activity.this, D10_Record_Activity.class);
                    startActivityForResult(intent, 103);
                    break;
                case R.id.tv_see:   // 谁看过我
                    intent.setClass(D1_PersonPage_Activity.this, D11_Look_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_privacy:   // 隐私声明
                    intent.setClass(D1_PersonPage_Activity.this, D12_Privacy_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_strategy:  // 招聘攻略
                    // openUrl hands the link to whatever activity handles ACTION_VIEW. The catch
                    // absorbs exceptions such as ActivityNotFoundException when no such activity
                    // exists, so the click then does nothing.
                    try {
                        openUrl("http://www.vxplo.cn/idea/X1qW-_t");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_help:  // 帮助反馈
                    Intent intent1 = new Intent(D1_PersonPage_Activity.this, D13_FeedBackActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.ll_main_left:  // 我的简历
                    intent.setClass(D1_PersonPage_Activity.this, B1_Index_Activity.class);
                    startActivity(intent);
                    // This screen finishes when switching to B1, unlike the video entry below,
                    // which leaves it on the back stack.
                    finish();
                    break;
                case R.id.iv_main_view:  // 视频简历
                    intent.setClass(D1_PersonPage_Activity.this, C1_Index_Activity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private void initView() {
        myRefreshListView = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        ll_main_left = (LinearLayout) findViewById(R.id.ll_main_left);
        ll_main_right = (LinearLayout) findViewById(R.id.ll_main_right);
        iv_main_view = (ImageView) findViewById(R.id.iv_main_view);

        ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
        iv_header = (ImageView) findViewById(R.id.iv_user_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_position = (TextView) findViewById(R.id.tv_position);

        ll_resume = (LinearLayout) findViewById(R.id.ll_resume);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);

        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_record = (TextView) findViewById(R.id.tv_record);

        tv_see = (TextView) findViewById(R.id.tv_see);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        tv_strategy = (TextView) findViewById(R.id.tv_strategy);
        tv_help = (TextView) findViewById(R.id.tv_help);

        ll_main_left.setOnClickListener(listener);
        iv_main_view.setOnClickListener(listener);
        ll_user_info.setOnClickListener(listener);
        ll_resume.setOnClickListener(listener);
        ll_message.setOnClickListener(listener);
        ll_video.setOnClickListener(listener);
        tv_collect.setOnClickListener(listener);
        tv_record.setOnClickListener(listener);
        tv_see.setOnClickListener(listener);
        tv_privacy.setOnClickListener(listener);
        tv_strategy.setOnClickListener(listener);
        tv_help.setOnClickListener(listener);


        // The spinner cycles through these four colors while a refresh is running.
        myRefreshListView.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright);
        myRefreshListView.setOnRefreshListener(onRefresh);


    }


    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer drops any pending reset task. The static flags are reset by hand
        // because they outlive this instance; a leftover isExit of true would make the first back
        // press on a new instance exit at once.
        tExit.cancel();
        hasTask = false;
        isExit = false;
        super.onDestroy();
    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    private void loadData() {

        // Uses the id and token of UserInfoData's current user. The progress dialog opened in
        // start is closed in finish along with the refresh spinner, on success and failure alike.
        serverDao.getUserInfo(UserInfoData.getCurrentUser().getUniqueId(), UserInfoData.getCurrentUser().getUserToken(),new RequestCallBack<String>() {

            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                myRefreshListView.setRefreshing(false);
                if (result.netMsg.success) {
                    // The raw JSON is stored under "user_login" before it is parsed.
                    MainApp.savePref("user_login", result.content);
                    Log.e("person",MainApp.getPref("user_login",""));
                    Gson gson = new Gson();
                    UserInfo mUserInfo = gson.fromJson(result.content, UserInfo.class);
                    // Each field is applied only when present, so a response lacking one leaves
                    // the text or image already on screen.
                    if (mUserInfo.getUserName() != null) {
                        tv_name.setText(mUserInfo.getUserName());
                    }
                    if (!android.text.TextUtils.isEmpty(mUserInfo.getUserIcon())) {
                        UserInfoData.getCurrentUser().setUserIcon( mUserInfo.getUserIcon());
                        ImageLoader.getInstance().displayImage(mUserInfo.getUserIcon(), iv_header, ImageLoaderConfig.options);
                    }
                    if (!android.text.TextUtils.isEmpty(mUserInfo.getUserPosition())) {
                        // The position code is mapped to display text through dictionary "3". That
                        // text, not the code, is what is stored on the current user.
                        String value = DictionaryUtil.getValue(mUserInfo.getUserPosition(),"3");
                        tv_position.setText(value);
                        UserInfoData.getCurrentUser().setUserPosition(value);
                    }
                } else {
                    String error_code = getResources().getString(R.string.login_error);
                    // Only a description equal to the login_error string redirects to login; any
                    // other failure leaves the screen as it is.
                    if (error_code.equals(result.desc)) {
                        Intent intent = new Intent(D1_PersonPage_Activity.this, A1_Login_Activity.class);
                        startActivity(intent);
                        D1_PersonPage_Activity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * Static, so every instance of this screen shares them; onKeyDown and the timer task read and
     * write them.
     */
    private static Boolean isExit = false;
    private static Boolean hasTask = false;
    Timer tExit = new Timer();

    //双击退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press sets isExit and schedules a reset after 2000 ms; a second press before
        // the reset calls App.exit, finishes and ends the process. Example: presses at 0 ms and
        // 1500 ms exit. Presses at 0 ms and 2500 ms do not, because the task has already cleared
        // isExit, so the second press opens a new 2000 ms window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true; // 准备退出
                showMessageByRoundToast("再按一次退出程序");
                // A TimerTask can be scheduled only once; scheduling it again throws
                // IllegalStateException, so each schedule gets a new one. hasTask marks a pending one.
                if (!hasTask) {
                    hasTask = true;
                    task = newExitTask();
                    tExit.schedule(task, 2000);
                }
            } else {
                App.exit();
                finish();
                System.exit(0);
            }
        }
        // Returns false without calling super for every key, the back key included.
        return false;
    }

    TimerTask task = newExitTask();

    private TimerTask newExitTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread 2000 ms after the first back press and
                // clears both flags, so the next press starts over.
                isExit = false; // 取消退出
                hasTask = false;
            }
        };
    }
}

/*
 * Login screen: once the user name passes as a phone number or email and the password is
 * non-empty, it fetches a per-user secret, hashes the password with it, and posts the login with a
 * fresh random value. A successful login parses the reply into UserInfo, caches it in preferences
 * and UserInfoData, requests upload parameters, then opens the index screen and closes itself. The
 * userName and pwd fields carry values from getSecret into doLogin, and pwd is overwritten with
 * the hash on the way.
 */
package com.zalbeza.shiyenet.a;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.b.B1_Index_Activity;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.UserInfo;
import com.zalbeza.shiyenet.util.MD5;
import com.google.gson.Gson;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.util.ValidateUtil;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 登录
 */
public class A1_Login_Activity extends BaseActivity {
    private TextView tv_forget;
    private TextView tv_register;
    private Button btn_login;
    private EditText et_user_name;
    private EditText et_pwd;
    private String secret = "";
    private String userName;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a1_login);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_register = (TextView) findViewById(R.id.tv_register);
        btn_login = (Button) findViewById(R.id.btn_login);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("登录");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        tv_forget.setOnClickListener(listener);
        tv_register.setOnClickListener(listener);
        btn_login.setOnClickListener(listener);

    }

    /**
     * One listener serves the forgot-password and register links, the login button and the top
     * bar's back button, dispatching on view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.tv_forget:
                    intent.setClass(A1_Login_Activity.this, A4_Find_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_register:
                    intent.setClass(A1_Login_Activity.this, A2_Register_Activity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_login:
                    getSecret();
                    break;
                case R.id.btn_left:
                    finish();
                    break;
            }
        }
    };

    private void getSecret() {
        userName = et_user_name.getText().toString().trim();
        // Both inputs are re-read and trimmed on every tap, so a pwd already replaced by a hash is
        // never hashed twice.
        pwd = et_pwd.getText().toString().trim();
        if (!(ValidateUtil.isPhone(userName) || ValidateUtil.isEmail(userName))) {
            showMessageByRoundToast("用户名格式不正确");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showMessageByRoundToast("请输入密码");
            return;
        }
        // The login request is only sent from this callback; a failed secret fetch ends the flow
        // with no message and no dialog.
        serverDao.getSecret(userName, new RequestCallBack<String>() {
            @Override
            public void start() {

            }

            @Override
            public void finish(NetResponse<String> result) {
                if (result.netMsg.success) {
                    secret = result.content;
                    // The password is hashed twice with the MD5 helper: first alone, then joined
                    // with the server secret, and the result replaces pwd.
                    pwd = MD5.md5(MD5.md5(pwd) + secret);
                    doLogin();
                }
            }
        });
    }

    private void doLogin() {
        // UUID text without hyphens gives 32 hex characters; it is sent beside the hash of the
        // stored digest plus this value, so each login proof differs.
        String random = UUID.randomUUID().toString().replaceAll("-", "");
        serverDao.doLogin(userName, MD5.md5(pwd + random), random,new RequestCallBack<String>() {
            @Override
            public void start() {
                // Any exception from showing the progress dialog is caught and ignored.
                try {
                    showDialogByProgressDialog("");
                }catch (Exception e){

                }
            }
            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    Gson gson=new Gson();
                    UserInfo mUserInfo=gson.fromJson(result.content,UserInfo.class);
                    // A reply that parses to null is treated like a failure and only clears the
                    // cached login.
                    if (mUserInfo!=null){
                        showMessageByRoundToast("登录成功");
                        // The user name and the raw reply are stored in preferences, and the
                        // parsed object in the static UserInfoData field.
                        MainApp.savePref("user_cache_flag", mUserInfo.getUserName());
                        MainApp.savePref("user_login", result.content);
                        UserInfoData.mUserInfo=mUserInfo;
                        // Started before this activity finishes; the callback below writes only
                        // preferences, not this screen's views.
                        getUpYunParams();
                        Intent intent=new Intent(A1_Login_Activity.this, B1_Index_Activity.class);
                        startActivity(intent);
                        A1_Login_Activity.this.finish();
                    }else {
                        /* 登录失败时清除用户登录信息*/
                        MainApp.savePref("user_login", "");
                    }
                }else{
                    /* 登录失败时清除用户登录信息*/
                    MainApp.savePref("user_login", "");
                }
            }
        });
    }


    /** 获取UPyun信息*/
    private void getUpYunParams() {
        // Fetches upload keys and stores the reply's secretAccessKey under UPYUN_API_KEY and its
        // accessKey under UPYUN_BUCKET; a reply that is not valid JSON is ignored.
        serverDao.getUpYunParams("1", new RequestCallBack<String>() {
            @Override
            public void start() {

            }

            @Override
            public void finish(NetResponse<String> result) {
                if (result.netMsg.success) {
                    try {
                        JSONObject object = new JSONObject(result.content);
                        // optString yields an empty string for a missing key, so that empty value
                        // is what gets saved.
                        String UPYUN_API_KEY = object.optString("secretAccessKey");
                        String UPYUN_BUCKET = object.optString("accessKey");
                        MainApp.savePref("UPYUN_API_KEY", UPYUN_API_KEY);
                        MainApp.savePref("UPYUN_BUCKET", UPYUN_BUCKET);
                    } catch (Exception e) {

                    }
                }
            }
        });
        serverDao.getUpYunParams("1", new RequestCallBack<String>() {
            @Override
            public void start() {

            }

            @Override
            public void finish(NetResponse<String> result) {

            }
        });
    }
}

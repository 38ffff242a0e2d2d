/*
 * Registration entry screen: it checks the typed mobile number, asks the server to send a
 * registration code signed with a fresh random value, and on success hands the number to the
 * verify screen and closes itself. The top bar's back button and the login link both just close
 * the screen.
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
import com.zalbeza.shiyenet.util.MD5;
import com.rennevan.applib.util.ValidateUtil;

import java.util.UUID;

/**
 * 注册账号界面
 */
public class A2_Register_Activity extends BaseActivity {
    private Button btn_register;
    private EditText et_user_name;
    private TextView tv_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a2_register);
        btn_register= (Button) findViewById(R.id.btn_register);
        et_user_name= (EditText) findViewById(R.id.et_user_name);
        tv_login= (TextView) findViewById(R.id.tv_login);

        ViewGroup il_topbar= (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title= (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("注册账号");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        TextView tv_right= (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        btn_register.setOnClickListener(listener);
        tv_login.setOnClickListener(listener);
    }
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_register:
                    getCode();
                    break;
                case R.id.tv_login:
                    finish();
                    break;
                case R.id.btn_left:
                    finish();
                    break;
            }
        }
    };

    private void getCode(){
        final String isRegister="1";
        // Trimmed, so spaces around the number are ignored; the value is final for use inside the
        // callback.
        final String mobile=et_user_name.getText().toString().trim();
        // An empty field gets its own prompt before the phone-format check, which shows the
        // resource message.
        if (TextUtils.isEmpty(mobile)) {
            showMessageByRoundToast("请输入手机号");
            return;
        }
        if (!ValidateUtil.isPhone(mobile)) {
            showMessageByRoundToast(getString(R.string.register_init_phone_error));
            return;
        }
        // The random value is sent with its signature, the MD5 helper applied to the random text
        // joined with a fixed suffix string.
        String random = UUID.randomUUID().toString().replaceAll("-", "");
        serverDao.getRegisterCode(mobile, random, MD5.md5(random + "SIGNING_SECRET_PLACEHOLDER"), new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                // The dialog shown in start is closed first on every outcome; on failure nothing
                // else happens.
                cancelByProgressDialog();
                if (result.netMsg.success){
                    showMessageByRoundToast("发送成功");
                    Intent intent=new Intent(A2_Register_Activity.this,A3_A5_Verify_Activity.class);
                    intent.putExtra("mobile",mobile);
                    // false makes the verify screen take its registration branch: title 输入验证码, a
                    // locally made secret and the Register call.
                    intent.putExtra("isRegister",false);
                    startActivity(intent);
                    // Finishing here means leaving the verify screen returns past this one.
                    A2_Register_Activity.this.finish();
                }
            }
        });
    }
}

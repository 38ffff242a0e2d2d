/*
 * One screen for both verification paths, chosen by the boolean isRegister extra: true, the
 * default, resets a password, and false completes a registration. The user enters the verification
 * code and a new password twice; getSecret validates them, hashes the password with a secret and
 * passes to setPwd, which calls setPwd or Register on the server. A 60-second countdown started on
 * open disables the resend link until it ends, and getCode requests a new code and restarts it.
 */
package com.zalbeza.shiyenet.a;

import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.util.UUID;

/**
 * 验证码界面（注册）,密码界面（找回密码）
 */
public class A3_A5_Verify_Activity extends BaseActivity {
    private TextView tv_code;
    private EditText et_code;
    private Button btn_register;
    private EditText et_pwd;
    private EditText et_repwd;
    private TextView tv_mobile;
    /**
     * true here means password reset, false means registration; both the labels and the server
     * calls follow this flag.
     */
    private boolean isRegister = false;
    private String mobile = "";
    private String secret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a3_a5_verify);
        tv_code = (TextView) findViewById(R.id.tv_down_counter);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_register = (Button) findViewById(R.id.btn_register);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_repwd = (EditText) findViewById(R.id.et_repwd);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        // The number comes from the previous screen; it is shown here and sent with every request
        // below.
        mobile = getIntent().getStringExtra("mobile");
        tv_mobile.setText("验证码已发送至手机" + mobile);
        // The countdown starts on open, so resending is blocked for the first minute.
        timer.start();
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);

        btn_register.setOnClickListener(listener);
        tv_code.setOnClickListener(listener);
        isRegister = getIntent().getBooleanExtra("isRegister", true);
        if (isRegister) {
            tv_title.setText("修改密码");
            btn_register.setText("修改完成");
        } else {
            tv_title.setText("输入验证码");
            btn_register.setText("完成注册");
        }
    }

    /**
     * Set by getSecret and read by setPwd; password holds the hash once validation passes.
     */
    private String activateCode;
    private String password;
    private String repassword;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_register:
                    getSecret();
                    break;
                case R.id.tv_down_counter:
                    getCode();
                    break;
                case R.id.btn_left:
                    finish();
                    break;
            }
        }
    };

    private void getSecret() {
        activateCode = et_code.getText().toString().trim();
        password = et_pwd.getText().toString().trim();
        repassword = et_repwd.getText().toString().trim();
        if (TextUtils.isEmpty(activateCode)) {
            showMessageByRoundToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showMessageByRoundToast("密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(repassword)) {
            showMessageByRoundToast("确认密码不能为空");
            return;
        }
        if (!password.equals(repassword)) {
            showMessageByRoundToast("两次密码不一致");
            return;
        }
        // Length is counted after trimming, so 5 characters fail and 6 to 20 pass.
        if (password.length() < 6 || password.length() > 20) {
            showMessageByRoundToast("密码格式为6-20位字符");
            return;
        }
        // Registration makes its own secret from a hyphen-free UUID and skips the server lookup;
        // the secret is sent with the Register call.
        if (!isRegister) {
            secret = UUID.randomUUID().toString().replaceAll("-", "");
            password = MD5.md5(MD5.md5(password) + secret);
            setPwd();
            return;
        }
        // Reset path: the secret comes from the server for this mobile, and a failed lookup ends
        // silently.
        serverDao.getSecret(mobile, new RequestCallBack<String>() {
            @Override
            public void start() {

            }

            @Override
            public void finish(NetResponse<String> result) {
                if (result.netMsg.success) {
                    secret = result.content;
                    // Same scheme as registration: the MD5 helper of the password, joined with the
                    // secret and hashed again.
                    password = MD5.md5(MD5.md5(password) + secret);
                    setPwd();
                }
            }
        });
    }

    private void setPwd() {
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    if (isRegister) {
                        showMessageByRoundToast("修改成功");
                    } else {
                        showMessageByRoundToast("注册成功");
                    }
                    A3_A5_Verify_Activity.this.finish();
                }
            }
        };
        // Both calls share one callback; only the success toast text differs by path, and success
        // closes the screen.
        if (isRegister) {
            serverDao.setPwd(mobile, activateCode, password, secret, callBack);
        } else {
            serverDao.Register(mobile, activateCode, password, secret, callBack);
        }
    }

    private void getCode() {
        // "1" selects the reset-code request and "0" the registration-code request, following
        // isRegister.
        String isRegisterStr;
        if (isRegister) {
            isRegisterStr = "1";
        } else {
            isRegisterStr = "0";
        }
        String random = UUID.randomUUID().toString().replaceAll("-", "");
        // The signature is the MD5 helper over the random text plus a fixed suffix string, sent
        // together with the random value.
        String randomConst = MD5.md5(random + "SIGNING_SECRET_PLACEHOLDER");
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    showMessageByRoundToast("发送成功");
                    // A successful resend restarts the 60-second countdown from the full time.
                    timer.start();
                }
            }
        };
        if ("0".equals(isRegisterStr)) {
            serverDao.getRegisterCode(mobile, random, randomConst, callBack);
        } else {
            serverDao.getCode(mobile, random, randomConst, callBack);
        }
    }

    /**
     * 60000 ms in 1000 ms steps; onTick shows whole seconds left by truncating, so 42800 ms reads
     * 42.
     */
    private CountDownTimer timer = new CountDownTimer(1 * 60 * 1000, 1 * 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setText(millisUntilFinished / 1000 + "秒后可重发");
            // The view is disabled and restyled on each tick, and onFinish re-enables it with the
            // resend label.
            tv_code.setEnabled(false);
            tv_code.setBackgroundResource(R.drawable.a3_time_counter);
        }

        @Override
        public void onFinish() {
            tv_code.setEnabled(true);
            tv_code.setText("重发");
            tv_code.setBackgroundResource(R.drawable.a3_time_counter_enabled);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled so no tick touches tv_code after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

}

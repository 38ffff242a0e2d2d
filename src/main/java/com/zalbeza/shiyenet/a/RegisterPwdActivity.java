/*
 * Lets a user finish phone-number registration. The screen shows the mobile number passed in the
 * launching intent and runs a 60-second countdown that gates resending the verification code. On
 * submit it checks the code and the two password fields, then sends the number, code, a salted MD5
 * of the password and its salt through serverDao.Register. On success, UserInfoData.doLogin signs
 * the user in, and a successful login opens A5_Register_PersonInfo_Activity. The countdown starts
 * in onCreate and is cancelled in onDestroy.
 */
package com.zalbeza.shiyenet.a;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.CommonCallback;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.util.MD5;

import java.util.UUID;

/**
 * 注册设置密码
 * 
 */
public class RegisterPwdActivity extends BaseActivity {
	/**
	 * Phone number read from the "mobile" intent extra; it is used for the on-screen notice, code
	 * resend, registration and login.
	 */
	private String mobile = "";
	private EditText et_code, et_pwd, et_repwd;
	private Button btn_register;
	private String activateCode, password, repassword;
	private TextView tv_mobile;
	private TextView tv_code;
	/**
	 * Salt for the password hash, regenerated on every submit that passes validation.
	 */
	private String secret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a3_a5_verify);
		tv_code = (TextView)findViewById(R.id.tv_down_counter);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_register = (Button) findViewById(R.id.btn_register);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_repwd = (EditText) findViewById(R.id.et_repwd);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		mobile = getIntent().getStringExtra("mobile");
		tv_mobile.setText("验证码已发送至手机"+mobile);
		timer.start();		
		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
		TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);

		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
		btn_register.setOnClickListener(listener);
		tv_code.setOnClickListener(listener);
		
		tv_title.setText("输入验证码");
		btn_register.setText("完成注册");
	
	}

	/**
	 * One click handler shared by the back button, the submit button and the countdown label,
	 * dispatched on view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.btn_register:
				register(1);
				break;
			case R.id.tv_down_counter:
				getCode();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Runs for 60 s and ticks once a second. While it runs, the label shows the remaining whole
	 * seconds and is disabled, so getCode cannot be triggered again; for example, 42000 ms left
	 * shows 42. onFinish re-enables the label as a resend button.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
				tv_code.setText(millisUntilFinished / 1000 + "秒后可重发");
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
		// Stops the timer so its callbacks no longer touch this activity's views after it is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

	private void getCode(){
		// Request nonce: a UUID with its dashes removed, sent together with an MD5 over the nonce
		// plus a fixed suffix so the server can check the pair.
		String random = UUID.randomUUID().toString().replaceAll("-", "");
		String randomConst=MD5.md5(random+"YOUR_REGISTER_CODE_SALT");
		serverDao.getRegisterCode(mobile, random,randomConst, new RequestCallBack<String>() {

			@Override
			public void start() {
				showDialogByProgressDialog("");
				// Restarting the timer as the request begins disables the label for another 60 s.
				timer.start();
			}

			@Override
			public void finish(NetResponse<String> result) {
				cancelByProgressDialog();
				if (result.netMsg.success) {				
					showMessageByRoundToast("发送成功");
				}
			}
		});
	}
	
	/**
	 * Checks run in order, so only the first failing rule is toasted. The minimum length is i + 5;
	 * the only caller passes 1, giving the 6 to 20 range named in the message, so a 5-character
	 * password is rejected.
	 */
	private void register(int i) {
		activateCode = et_code.getText().toString().trim();
		password = et_pwd.getText().toString().trim();
		repassword = et_repwd.getText().toString().trim();
		if (TextUtils.isEmpty(activateCode)) {
			showMessageByRoundToast("请输入验证码");
		} else if (TextUtils.isEmpty(password)) {
			showMessageByRoundToast("密码不能为空");
		} else if (TextUtils.isEmpty(repassword)) {
			showMessageByRoundToast("确认密码不能为空");
		} else if (!password.equals(repassword)) {
			showMessageByRoundToast("两次密码不一致");
			
		} else if (password.length() < i + 5 || password.length() > 20) {
			showMessageByRoundToast("密码格式为6-20位字符");
		} else {
			secret = UUID.randomUUID().toString().replaceAll("-",
					"");
			// The server receives MD5(MD5(password) + secret) together with the secret itself,
			// rather than the entered password.
			String pwd = MD5.md5(MD5.md5(password) + secret);
			serverDao.Register(mobile, activateCode, pwd, secret,
					new RequestCallBack<String>() {

						@Override
						public void start() {
							showDialogByProgressDialog("");
						}

						@Override
						public void finish(NetResponse<String> result) {
							cancelByProgressDialog();
							if (result.netMsg.success) {
								// Login uses the entered password, not the hash sent to Register.
								// A failed login is only logged, and the user stays on this
								// screen.
								UserInfoData.doLogin(serverDao,
										RegisterPwdActivity.this, mobile, password,
										new CommonCallback() {

											@Override
											public void success() {// 回调函数，处理登录成功事件									
												startActivity(new Intent(RegisterPwdActivity.this, A5_Register_PersonInfo_Activity.class));												
											}

											@Override
											public void fail() {
												Log.d("dsh", "失败");
											}
										});
							}
						}
					});
		}
	}



}

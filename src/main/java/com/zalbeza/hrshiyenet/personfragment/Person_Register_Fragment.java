/*
 * Registers a new user on the fragment_forget layout, following the same two stages as the
 * password-reset fragment. getCode validates the phone number, requests a registration code and
 * stores the number in mobile. register then checks the code and password and sends the hashed
 * password to Register. After a successful Register call the user is logged in and
 * A5_Register_PersonInfo_Activity is opened. Unlike the reset screen, the fragment manager and a
 * transaction sit in static fields filled by initView. This lets the static onKeyDown return to
 * the login fragment without an instance, so it depends on initView having run on some instance
 * first.
 */
package com.zalbeza.hrshiyenet.personfragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.a.A5_Register_PersonInfo_Activity;
import com.zalbeza.shiyenet.common.CommonCallback;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.util.MD5;
import com.quanefen.android.util.ToastUtil;
import com.rennevan.applib.util.ValidateUtil;

import java.util.UUID;

//因为之前注册界面和找回之前密码的界面相同，故之前代码可以复用
public class Person_Register_Fragment extends BaseFragment {
	/**
	 * Static, so every instance shares it and the most recent initView call overwrites it. Each
	 * navigation path begins a new transaction here before committing.
	 */
	private static FragmentTransaction transaction;
	private EditText et_user_name;
	private EditText et_code;
	private TextView tv_code;
	private String mobile;
	private TextView tv_register;
	private EditText et_pwd;
	private LinearLayout ll_register;
	private LinearLayout ll_verification_code;
	/**
	 * Assigned only in initView. onKeyDown and the back branch both call beginTransaction on it.
	 */
	private static FragmentManager fm;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater
					.inflate(R.layout.fragment_forget, container, false);
			initView();
		}
		return view;
	}

	private void initView() {
		ll_register = (LinearLayout) view.findViewById(R.id.ll_register);
		ll_verification_code = (LinearLayout) view.findViewById(R.id.ll_verification_code);
		tv_register = (TextView) view.findViewById(R.id.tv_register);
		et_user_name = (EditText) view.findViewById(R.id.et_user_name);
		tv_code = (TextView) view.findViewById(R.id.tv_down_counter);
		et_code = (EditText) view.findViewById(R.id.et_code);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		view.findViewById(R.id.tv_center_horizontal).setOnClickListener(listener);
		ViewGroup il_topbar = (ViewGroup) view.findViewById(R.id.il_topbar);
		TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
		tv_register.setOnClickListener(listener);
		tv_code.setOnClickListener(listener);
		tv_title.setText("注册");
		tv_register.setText("完成注册");
		fm = getFragmentManager();
		// The transaction begun here is never committed. Both commit paths replace it with a fresh
		// one first.
		transaction = fm.beginTransaction();
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_left:
				InputMethodManager imm = (InputMethodManager) myContext.getSystemService(myContext.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				Person_Login_Fragment person_login_fragment = new Person_Login_Fragment();
				// A fresh transaction is begun for each navigation, since a committed
				// FragmentTransaction cannot be committed again.
				transaction = fm.beginTransaction();
				transaction.setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
				transaction.replace(R.id.id_fragment_, person_login_fragment);
				transaction.commit();
				break;
			case R.id.tv_down_counter:
			// The resend counter and tv_center_horizontal both request the code.
			case R.id.tv_center_horizontal:
				getCode();
				break;
			case R.id.tv_register:
				// An extraLength of 1 gives register a minimum password length of 1 + 5 = 6.
				register(1);
				break;

			default:
				break;
			}
		}
	};
	private void getCode () {
		mobile = et_user_name.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.showToast(myContext, "请输入手机号");
		}else if (!ValidateUtil.isPhone(mobile)) {
			// The bad-phone message comes from a string resource, while the empty-phone message
			// above is a literal.
			ToastUtil.showToast(myContext, getString(R.string.register_init_phone_error));
		}else {
			String random = UUID.randomUUID().toString()
					.replaceAll("-", "");
			String randomConst = MD5.md5(random
					+ "SIGNING_SECRET_PLACEHOLDER");
			serverDao.getRegisterCode(mobile, random, randomConst, new RequestCallBack<String>() {
				@Override
				public void start() {
					showDialogByProgressDialog("");
					// The 60-second countdown starts as the request begins, regardless of whether
					// it succeeds.
					timer.start();
				}

				@Override
				public void finish(NetResponse<String> result) {
					cancelByProgressDialog();
					if (result.netMsg.success) {
						ll_verification_code.setVisibility(View.GONE);
						ll_register.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	/**
	 * Counts down 60,000 ms in 1,000 ms ticks. With 30,700 ms left the label reads "30秒后可重发", and
	 * onFinish restores the view as an enabled resend button.
	 */
	private CountDownTimer timer = new CountDownTimer(60*1000, 1000) {
		public void onTick(long millisUntilFinished) {
			tv_code.setText(millisUntilFinished / 1000 + "秒后可重发");
			tv_code.setEnabled(false);
			tv_code.setBackgroundResource(R.drawable.a3_time_counter);
		}

		public void onFinish() {
			tv_code.setEnabled(true);
			tv_code.setText("重发");
			tv_code.setBackgroundResource(R.drawable.a3_time_counter_enabled);
		}
	};
	/**
	 * Only KEYCODE_BACK acts, replacing the content with a new login fragment without animation.
	 * Other keys are ignored, and the event argument is unused.
	 */
	public static void onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Person_Login_Fragment personLogin_fragment = new Person_Login_Fragment();
			transaction = fm.beginTransaction();
			transaction.replace(R.id.id_fragment_, personLogin_fragment);
			transaction.commit();
		}
	}
	private void register(int extraLength) {
		final String activateCode = et_code.getText().toString().trim();
		final String password = et_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(activateCode)) {
			ToastUtil.showToast(myContext, "请输入验证码");
		}else if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(myContext, "密码不能为空");
		}else if (password.length() < extraLength+5 || password.length() > 20) {
			ToastUtil.showToast(myContext, "密码格式为6-20位字符");
		}else {
			String secret = UUID.randomUUID().toString().replaceAll("-", "");
			// A new 32-hex-character secret is made on each attempt. The value sent is
			// MD5(MD5(password) + secret), and the secret and code are sent with it.
			final String pwd = MD5.md5(MD5.md5(password) + secret);
			serverDao.Register(mobile, activateCode, pwd, secret, new RequestCallBack<String>() {
				@Override
				public void start() {
					showDialogByProgressDialog("");
				}
				@Override
				public void finish(NetResponse<String> result) {
					cancelByProgressDialog();
					if (result.netMsg.success) {
						// The login right after registration uses the mobile stored by getCode and
						// the plain password.
						UserInfoData.doLogin(serverDao, (BaseActivity)myContext, mobile, password, new CommonCallback() {
							
							@Override
							public void success() {
								// On success the profile activity is started, but the host
								// activity is not finished, unlike after a normal login.
								startActivity(new Intent(myContext, A5_Register_PersonInfo_Activity.class));
							}

							@Override
							public void fail() {
								// A failed login after a successful registration only shows a
								// toast. A failed Register call only closes the progress dialog.
								ToastUtil.showToast(myContext, "由于网络原因或者系统繁忙请您稍后注册");
							}
						});
					}
				}
			});
		}
	}

}

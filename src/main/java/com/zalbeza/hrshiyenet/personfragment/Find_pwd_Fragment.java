/*
 * Runs a two-stage password reset on one screen: a phone number is checked and a verification code
 * is requested, then the code and a new password are submitted and the user is logged in. initView
 * binds the top-bar back button, the resend counter, tv_center_horizontal and the submit view to
 * one shared listener. That listener sends back presses to the login fragment, code requests to
 * findPwd and the submit to getSecret, which hashes the password and hands off to setPwd. findPwd
 * stores the phone number in mobile, and setPwd and the auto-login read that field later, so the
 * code must be requested before the password step. A successful code request hides the
 * verification layout and shows the password layout.
 */
package com.zalbeza.hrshiyenet.personfragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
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
import com.zalbeza.shiyenet.common.CommonCallback;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.util.MD5;
import com.quanefen.android.util.ToastUtil;
import com.rennevan.applib.util.ValidateUtil;

import java.util.UUID;

public class Find_pwd_Fragment extends BaseFragment {
	private EditText et_user_name;
	private EditText et_code;
	private EditText et_pwd;
	/**
	 * Set only in findPwd. setPwd and the login that follows a successful reset read this value,
	 * not the text field, so later edits to the phone field are not sent.
	 */
	private String mobile;
	private TextView tv_code;
	private LinearLayout ll_register;
	private LinearLayout ll_verification_code;
	private EditText et_repwd;
	private TextView tv_register;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view field is inherited from BaseFragment. Inflation and initView run only while it
		// is null, so a fragment instance whose view already exists reuses it and keeps its
		// listeners.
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
		ViewGroup il_topbar = (ViewGroup) view.findViewById(R.id.il_topbar);
		TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
		view.findViewById(R.id.tv_center_horizontal).setOnClickListener(listener);
		tv_register.setOnClickListener(listener);
		tv_code.setOnClickListener(listener);
		tv_title.setText("找回密码");
		tv_register.setText("修改完成");
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A transaction is begun on every click, but only the back branch commits it.
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			switch (v.getId()) {
			case R.id.btn_left:
				// Hides the soft keyboard before the fragment is replaced, so it does not stay
				// open over the login screen.
				InputMethodManager imm = (InputMethodManager) myContext.getSystemService(myContext.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				Person_Login_Fragment person_login_fragment = new Person_Login_Fragment();
				transaction.setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
				transaction.replace(R.id.id_fragment_, person_login_fragment);
				transaction.commit();
				break;
			// The resend counter and tv_center_horizontal both fall through to the same code
			// request.
			case R.id.tv_down_counter:
			case R.id.tv_center_horizontal:
				findPwd();
				break;
			case R.id.tv_register:
				// An extraLength of 1 makes getSecret's minimum password length 1 + 5 = 6. This
				// matches the "6-20" in its message.
				getSecret(1);
				break;

			default:
				break;
			}
		}
	};
	private void findPwd() {
		mobile = et_user_name.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.showToast(myContext, "请输入手机号");
		}else if (!ValidateUtil.isPhone(mobile)) {
			ToastUtil.showToast(myContext, "请输入正确的手机号");
		}else {
			// A UUID with its dashes removed leaves 32 hex characters. Its MD5, taken with a fixed
			// string appended, is sent alongside it as randomConst.
			String random = UUID.randomUUID().toString()
					.replaceAll("-", "");
			String randomConst = MD5.md5(random
					+ "SIGNING_SECRET_PLACEHOLDER");
			serverDao.getCode(mobile, random,
					randomConst, new RequestCallBack<String>() {
						@Override
						public void start() {
							showDialogByProgressDialog("");
							// The countdown starts when the request begins, not when it succeeds,
							// so resending stays locked for 60 seconds even if the request fails.
							timer.start();
						}

						@Override
						public void finish(NetResponse<String> result) {
							cancelByProgressDialog();
							// On failure only the progress dialog is closed, and the verification
							// layout stays visible.
							if (result.netMsg.success) {
								ll_verification_code.setVisibility(View.GONE);
								ll_register.setVisibility(View.VISIBLE);
							}
						}

					});
		}
	}
	/**
	 * Counts down 60,000 ms in 1,000 ms ticks. The label uses integer division, so 59,400 ms left
	 * shows "59秒后可重发". onFinish re-enables the view as a resend button.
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
	private void getSecret(int extraLength) {
		final String activateCode = et_code.getText().toString().trim();
		String password = et_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(activateCode)) {
			ToastUtil.showToast(myContext, "请输入验证码");
		}else if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(myContext, "密码不能为空");
		}else if (password.length() < extraLength + 5 || password.length() > 20) {
			ToastUtil.showToast(myContext, "密码格式为6-20位字符");
		}else {
			String secret = UUID.randomUUID().toString().replaceAll("-", "");
			// A fresh 32-hex-character secret is made on each submit. The value sent is
			// MD5(MD5(password) + secret), and the secret is sent with it.
			final String pwd = MD5.md5(MD5.md5(password) + secret);
			// The plain password is passed through as well, because the login after a successful
			// reset needs it.
			setPwd(pwd, activateCode, secret, password);
		}
	}

	private void setPwd(final String pwd, final String vCodeId, final String secret, final String password) {
		serverDao.setPwd(mobile, vCodeId, pwd, secret, new RequestCallBack<String>() {

			@Override
			public void start() {
				showDialogByProgressDialog("");
			}
			@Override
			public void finish(NetResponse<String> result) {
				cancelByProgressDialog();
				if (result.netMsg.success) {
					// Logs in with the mobile captured in findPwd and the new plain password.
					// myContext must be a BaseActivity or this cast throws.
					UserInfoData.doLogin(serverDao, (BaseActivity)myContext, mobile, password, new CommonCallback() {
						
						@Override
						public void success() {
							// After a successful login the fragment is replaced by the login
							// fragment without a custom animation. A failed login is only logged.
							FragmentManager fm = getFragmentManager();
							FragmentTransaction transaction = fm.beginTransaction();
							Person_Login_Fragment person_login_fragment = new Person_Login_Fragment();
							transaction.replace(R.id.id_fragment_, person_login_fragment);
							transaction.commit();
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

/*
 * Shows the enterprise login screen and routes its four clickable views: back, forgot password,
 * register and login. The inflated view is kept across onCreateView calls, so initView finds and
 * wires the widgets only once. Back, forgot password and register each replace the fragment in the
 * id_fragment_ container with another fragment, using a slide or zoom animation. Login checks the
 * two fields, then hands the credentials to UserInfoData.hrDoLogin; on success it starts
 * HrContentActivity and finishes the hosting activity.
 */
package com.zalbeza.hrshiyenet.hrfragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Fragment;
import com.zalbeza.hrshiyenet.HrContentActivity;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.CommonCallback;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.quanefen.android.util.ToastUtil;
import com.rennevan.applib.util.ValidateUtil;

//Hr_Login_Fragment 企业登录
public class Hr_Login_Fragment extends BaseFragment {

	private TextView tv_forget;
	private TextView tv_register;
	private TextView tv_login;
	private String userName;
	private String pwd;
	private EditText et_user_name;
	private EditText et_pwd;
	private TextView tv_title;// 标题
	private ImageView iv_user;

	/**
	 * One listener serves every clickable view. A transaction is begun on each click, but only the
	 * three navigation branches commit it.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();

			switch (v.getId()) {
			case R.id.btn_left:
				// Hides the soft keyboard through the kept view's window token before swapping to
				// the login chooser, so the keyboard does not stay open over it.
				InputMethodManager imm = (InputMethodManager) myContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}

				All_Login_Fragment all_login_fragment = new All_Login_Fragment();
				transaction.setCustomAnimations(R.animator.fragment_slide_right_enter,
						R.animator.fragment_slide_right_exit);
				transaction.replace(R.id.id_fragment_, all_login_fragment);
				transaction.commit();
				break;
			case R.id.tv_forget:// 忘记密码
				Hr_emailAuthentication_Fragment hrEmailAuthenticationFragment = new Hr_emailAuthentication_Fragment();

				transaction.setCustomAnimations(R.animator.zoom_from_left_corner_left_in,
						R.animator.zoom_from_left_corner_left_out);

				transaction.replace(R.id.id_fragment_, hrEmailAuthenticationFragment);

				transaction.commit();
				break;
			case R.id.tv_register:// 企业注册
				Hr_Register_Fragment hr_register_fragment = new Hr_Register_Fragment();

				transaction.setCustomAnimations(R.animator.zoom_from_left_corner_left_in,
						R.animator.zoom_from_left_corner_left_out);
				transaction.replace(R.id.id_fragment_, hr_register_fragment);
				transaction.commit();
				break;
			case R.id.tv_login:// 登录
				login();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// When the view already exists, it is returned as is, so listeners are never attached
		// twice.
		if (view == null) {
			view = inflater.inflate(R.layout.person_login_fragment, container, false);
			initView();
		}
		return view;

	}

	private void initView() {
		tv_forget = (TextView) view.findViewById(R.id.tv_forget);
		tv_register = (TextView) view.findViewById(R.id.tv_register);
		tv_login = (TextView) view.findViewById(R.id.tv_login);
		et_user_name = (EditText) view.findViewById(R.id.et_user_name);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		iv_user = (ImageView) view.findViewById(R.id.iv_user);
		
		iv_user.setImageDrawable(getResources().getDrawable(R.drawable.login_email));
		
		view.findViewById(R.id.btn_left).setOnClickListener(listener);
		tv_forget.setOnClickListener(listener);
		tv_register.setOnClickListener(listener);
		tv_login.setOnClickListener(listener);
		tv_title.setText("企业登录");

	}

	private void login() {

		// Both values are trimmed, so a password made only of spaces counts as empty.
		userName = et_user_name.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();

		// The user name passes if it is either a phone number or an email. For example, "abc"
		// fails both checks and stops here with a toast. The password is checked only after the
		// user name passes.
		if (!ValidateUtil.isPhone(userName) && !ValidateUtil.isEmail(userName)) {
			ToastUtil.showToast(myContext, "用户名格式不正确");
			return;
		} else if (TextUtils.isEmpty(pwd)) {
			ToastUtil.showToast(myContext, "请输入密码");
			return;
		}
		// myContext is cast to BaseActivity here and again on success, so the host must be one.
		// Both DAOs are passed through for the login call.
		UserInfoData.hrDoLogin(serverDao, hrServerDao,(BaseActivity) myContext, userName, pwd, new CommonCallback() {

			@Override
			public void success() {
				// Finishing the host after starting the content screen means Back will not return
				// to this login page.
				startActivity(new Intent(myContext, HrContentActivity.class));
				((BaseActivity) myContext).finish();
			}

			@Override
			public void fail() {

			}
		});
	}

}

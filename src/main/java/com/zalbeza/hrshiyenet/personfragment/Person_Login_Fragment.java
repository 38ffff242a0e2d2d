/*
 * Shows the personal login screen and navigates to its neighbouring screens. initView binds the
 * back button, forgot-password, register and login views to one listener. Three of these replace
 * the fragment in id_fragment_: back goes to All_Login_Fragment, forgot to Find_pwd_Fragment and
 * register to Person_Register_Fragment. login reads the fields, requires the user name to pass
 * either the phone or the email check and the password to be non-empty, then logs in through
 * UserInfoData. On success it opens ContentActivity and finishes the host activity.
 */
package com.zalbeza.hrshiyenet.personfragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Fragment;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.CommonCallback;
import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.fragment.ContentActivity;
import com.quanefen.android.util.ToastUtil;
import com.rennevan.applib.util.ValidateUtil;

public class Person_Login_Fragment extends BaseFragment {
	private TextView tv_forget;
	private TextView tv_register;
	private TextView tv_login;
	private EditText et_user_name;
	private EditText et_pwd;
	/**
	 * userName and pwd are overwritten from the text fields on every login attempt and are read
	 * nowhere else in this class.
	 */
	private String userName;
	private String pwd;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("个人登录");
		view.findViewById(R.id.btn_left).setOnClickListener(listener);
		tv_forget.setOnClickListener(listener);
		tv_register.setOnClickListener(listener);
		tv_login.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The transaction is begun on every click but committed only in the three navigation
			// branches. The login branch leaves it unused.
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			switch (v.getId()) {
			case R.id.btn_left:
				InputMethodManager imm = (InputMethodManager) myContext.getSystemService(myContext.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				All_Login_Fragment all_login_fragment = new All_Login_Fragment();
				transaction.setCustomAnimations(R.animator.fragment_slide_right_enter,
						R.animator.fragment_slide_right_exit);
				transaction.replace(R.id.id_fragment_, all_login_fragment);
				transaction.commit();
				break;
			case R.id.tv_forget:
				Find_pwd_Fragment findnicknameFragment = new Find_pwd_Fragment();
				// Forward navigation to forgot-password and register uses the zoom-from-corner
				// animation, while going back uses the slide-right pair.
				transaction.setCustomAnimations(R.animator.zoom_from_left_corner_left_in,
						R.animator.zoom_from_left_corner_left_out);
				transaction.replace(R.id.id_fragment_, findnicknameFragment);
				transaction.commit();
				break;
			case R.id.tv_register:
				Person_Register_Fragment personRegister_fragment = new Person_Register_Fragment();
				// The new register fragment is stored in the static Constants.interiorFragment
				// before the replace is committed.
				Constants.interiorFragment = personRegister_fragment;
				transaction.setCustomAnimations(R.animator.zoom_from_left_corner_left_in,
						R.animator.zoom_from_left_corner_left_out);
				transaction.replace(R.id.id_fragment_, personRegister_fragment);
				transaction.commit();
				break;
			case R.id.tv_login:
				login();
				break;

			default:
				break;
			}
		}

	};

	private void login() {
		userName = et_user_name.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		// A name is rejected only when it fails both checks, so either a valid phone number or a
		// valid email passes.
		if (!ValidateUtil.isPhone(userName) && !ValidateUtil.isEmail(userName)) {
			ToastUtil.showToast(myContext, "用户名格式不正确");
		}else if (TextUtils.isEmpty(pwd)) {
			ToastUtil.showToast(myContext, "请输入密码");
		}else {
			// The cast requires the host to be a BaseActivity. The trimmed user name and password
			// are passed as entered.
			UserInfoData.doLogin(serverDao, (BaseActivity)myContext,
					userName, pwd, new CommonCallback() {
					@Override
					public void success() {
						// ContentActivity is started first and then the host activity is finished,
						// so pressing back from ContentActivity does not return to this login
						// screen.
						startActivity(new Intent(myContext, ContentActivity.class));
						((BaseActivity)myContext).finish();
					}

					// A failed login does nothing further here.
					@Override
					public void fail() {
						
					}
				});
		}
	}

}

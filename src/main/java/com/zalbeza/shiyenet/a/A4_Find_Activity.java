/*
 * Starts password recovery: the phone number typed on this screen is checked, a verification code
 * is requested from the server, and on success the verification screen opens with the number and
 * this screen closes. One click listener serves both the top-bar back button and the submit
 * button.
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
 * 找回密码
 */
public class A4_Find_Activity extends BaseActivity {

	/** 手机号 **/
	private EditText et_mobile;
	/** 提交 **/
	private Button btn_find;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a4_findpwd);

		// The phone number is read from the view whose id is et_user_name.
		et_mobile = (EditText) findViewById(R.id.et_user_name);
		btn_find = (Button) findViewById(R.id.btn_find);

		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);

		TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
		tv_title.setText("找回密码");
		View btn_left = il_topbar.findViewById(R.id.btn_left);
		// The back button and the submit button share one listener, which dispatches on the
		// clicked view's id.
		btn_left.setOnClickListener(listener);
		TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);

		btn_find.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.btn_find:
				findPwd();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 找回密码
	 */
	private void findPwd() {
		final String mobile = et_mobile.getText().toString().trim();
		String isRegister = "0";
		// The empty check runs before the format check, so each failure gets its own toast, and no
		// request is sent for either.
		if (TextUtils.isEmpty(mobile)) {
			showMessageByRoundToast("请输入手机号");
		} else if (!ValidateUtil.isPhone(mobile)) {
			showMessageByRoundToast("请输入正确的手机号");
		} else {
			// Removing the four dashes from a UUID string leaves a 32-character random value. The
			// request is signed with the MD5 of that value followed by a fixed string.
			String random = UUID.randomUUID().toString().replaceAll("-", "");
			serverDao.getCode(mobile, random, MD5.md5(random + "SIGNING_SECRET_PLACEHOLDER"), new RequestCallBack<String>() {
				@Override
				public void start() {
					// The progress dialog shown here is cancelled in finish whatever the outcome.
					showDialogByProgressDialog("");
				}

				@Override
				public void finish(NetResponse<String> result) {
					cancelByProgressDialog();
					// Only a successful response moves on. On failure, nothing beyond closing the
					// dialog happens here.
					if (result.netMsg.success) {
						showMessageByRoundToast("发送成功");

						Intent intent = new Intent(A4_Find_Activity.this,
								A3_A5_Verify_Activity.class);
						intent.putExtra("mobile", mobile);
						intent.putExtra("isRegister", true);
						startActivity(intent);

						// Closing this screen means backing out of the verification screen does
						// not return here.
						A4_Find_Activity.this.finish();
					}
				}
			});
		}
	}
}

/*
 * Lets the user set a new password. The confirm button validates two fields, then salts and hashes
 * the password and sends it with doModifyPwd, and the screen closes on success.
 */
package com.zalbeza.shiyenet.d;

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

import java.util.UUID;

/**
 * 修改密码界面
 * 
 */
public class D3_ModifyPwd_Activity extends BaseActivity {
	private TextView tv_title, tv_right;
	private Button btn_confirm;
	private EditText et_new, et_renew;
	/**
	 * newPassword holds the trimmed input until getSecret replaces it with the salted hash that
	 * doPost sends.
	 */
	private String newPassword, rePassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d3_modify_pwd);
		et_new = (EditText) findViewById(R.id.et_new_pwd);
		et_renew = (EditText) findViewById(R.id.et_repwd);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
		tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
		tv_title.setText("修改密码");
		tv_right.setVisibility(View.GONE);
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
		btn_confirm.setOnClickListener(listener);

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_confirm:
				getSecret(1);
				break;
			case R.id.btn_left:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Checks run in order and stop at the first failure: empty, unconfirmed, mismatched, then
	 * length. The lower bound is minLength + 5, so the call with 1 requires 6 to 20 trimmed
	 * characters, matching the toast.
	 */
	private void getSecret(int minLength) {
		newPassword = et_new.getText().toString().trim();
		rePassword = et_renew.getText().toString().trim();
		if (TextUtils.isEmpty(newPassword)) {
			showMessageByRoundToast("请输入新密码");
			return;
		}
		if (TextUtils.isEmpty(rePassword)) {
			showMessageByRoundToast("请确认新密码");
			return;
		}
		if (!rePassword.equals(newPassword)) {
			showMessageByRoundToast("两次输入不一致");
			return;
		}
		if (newPassword.length() < minLength + 5 || newPassword.length() > 20) {
			showMessageByRoundToast("密码格式为6-20位字符");
			return;
		}
		// The salt is a dashless UUID of 32 hex characters, and the hash is md5(md5(password) +
		// salt). The salt is sent alongside the hash.
		String random = UUID.randomUUID().toString().replaceAll("-", "");
		newPassword = MD5.md5(MD5.md5(newPassword) + random);
		doPost(random);
	}

	/**
	 * The screen closes only on reported success; otherwise the dialog closes and the user can
	 * retry.
	 */
	private void doPost(String random) {
		serverDao.doModifyPwd(random, newPassword,
				new RequestCallBack<String>() {

					@Override
					public void start() {
						showDialogByProgressDialog("");
					}

					@Override
					public void finish(NetResponse<String> result) {
						cancelByProgressDialog();
						if (result.netMsg.success) {
							showMessageByRoundToast("修改成功");
							D3_ModifyPwd_Activity.this.finish();
						}
					}
				});
	}
}

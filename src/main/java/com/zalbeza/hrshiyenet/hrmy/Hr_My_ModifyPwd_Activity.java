/*
 * Lets the user set a new password. Tapping confirm reads both fields and checks that they are
 * non-empty, that they match and that the new one is 6 to 20 characters long. It then replaces
 * newPassword with a salted hash and sends that hash with the salt through hrServerDao, and the
 * screen closes on a successful reply. The back button only closes the screen.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.util.MD5;

import java.util.UUID;

public class Hr_My_ModifyPwd_Activity extends BaseActivity {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_repwd)
    EditText etRepwd;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Holds the trimmed input until validation passes, and from then on holds the hash that doPost
     * sends.
     */
    private String newPassword;
    private String rePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_my_modify_pwd);
        ButterKnife.bind(this);
        tvTitle.setText("修改密码");
    }

    /**
     * offset raises the minimum length: with offset 1 the length must lie between 6 and 20, so
     * "abcde" is rejected and "abcdef" passes. Both fields are trimmed before any check.
     */
    private void getSecret(int offset) {
        newPassword = etNewPwd.getText().toString().trim();
        rePassword = etRepwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            showMessageByRoundToast("请输入新密码");
        } else if (TextUtils.isEmpty(rePassword)) {
            showMessageByRoundToast("请确认新密码");
        } else if (!rePassword.equals(newPassword)) {
            showMessageByRoundToast("两次输入不一致");
        } else {
            if (newPassword.length() >= 5 + offset && newPassword.length() <= 20) {
                // A new 32-character hex salt is made for each attempt and passed to doPost along
                // with the hash.
                String str = UUID.randomUUID().toString().replaceAll("-", "");
                // The password is hashed, the salt is appended to that hash, and the result is
                // hashed again.
                newPassword = MD5.md5(MD5.md5(newPassword) + str);
                doPost(str);
            } else {
                showMessageByRoundToast("密码格式为6-20位字符");
            }
        }
    }

    private void doPost(final String s) {
        hrServerDao.doModifyPwd(s, newPassword, new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> response) {
                // If the response is not a success, the dialog still closes and the screen stays
                // open with no message from this method.
                cancelByProgressDialog();
                if (response.netMsg.success) {
                    showMessageByRoundToast("修改成功");
                    Hr_My_ModifyPwd_Activity.this.finish();
                }
            }
        });
    }

    @OnClick({R.id.btn_left, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_confirm:
                getSecret(1);
                break;
        }
    }
}

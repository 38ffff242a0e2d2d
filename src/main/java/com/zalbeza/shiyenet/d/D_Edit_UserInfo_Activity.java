package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.UserInfo;

/**
 * 修改昵称: sends the new name and, once the server takes it, returns it to the caller as the
 * extra "content" with RESULT_OK.
 */
public class D_Edit_UserInfo_Activity extends BaseActivity {

    private EditText et_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_edit_userinfo);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("修改昵称");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setText("确定");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPost();
            }
        });

        et_input = (EditText) findViewById(R.id.et_input);
        UserInfo user = UserInfoData.getCurrentUser();
        if (user != null && user.getUserName() != null) {
            et_input.setText(user.getUserName());
            et_input.setSelection(et_input.getText().length());
        }
    }

    private void doPost() {
        final String userName = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showMessageByRoundToast("昵称不能为空");
            return;
        }
        serverDao.doModifyNick(userName, new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    showMessageByRoundToast("修改成功");
                    UserInfo user = UserInfoData.getCurrentUser();
                    if (user != null) {
                        user.setUserName(userName);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("content", userName);
                    setResult(RESULT_OK, intent);
                    D_Edit_UserInfo_Activity.this.finish();
                }
            }
        });
    }
}

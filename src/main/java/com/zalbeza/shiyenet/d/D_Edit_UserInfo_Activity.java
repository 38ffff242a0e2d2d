/*
 * Edits the user's nickname. onCreate fills the input with the current user's name. confirm
 * rejects an empty name and sends it to the server; on success it updates the in-memory user and
 * hands the name back to the caller.
 */
package com.zalbeza.shiyenet.d;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.UserInfo;

/**
 * 修改昵称: sends the new name and, once the server takes it, returns it to the caller as the
 * extra "content" with RESULT_OK.
 */
public class D_Edit_UserInfo_Activity extends EditTextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_d_edit_userinfo, "修改昵称", R.id.et_input);
        UserInfo user = UserInfoData.getCurrentUser();
        // With no current user the input stays empty.
        if (user != null) {
            show(user.getUserName());
        }
    }

    @Override
    protected void confirm(final String userName) {
        // The text arrives trimmed, so a name made only of spaces is refused here too.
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
                    // The local name changes only after the server has accepted the new one, so a
                    // failed request leaves it as it was.
                    UserInfo user = UserInfoData.getCurrentUser();
                    if (user != null) {
                        user.setUserName(userName);
                    }
                    done("content", userName);
                }
            }
        });
    }
}

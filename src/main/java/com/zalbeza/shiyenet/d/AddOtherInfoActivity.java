/*
 * Edits or creates one "other ability/experience" entry of a cached resume. The entry is chosen by
 * the resumeId and otherId intent extras, and otherId "0" marks an entry the server has not stored
 * yet. onCreate loads the entry from ResumeCacheUtil, fills the name and description fields, and
 * wires the top bar and the delete button to one shared click listener. Confirming runs doPost,
 * which validates the fields, writes them into the shared otherInfo object and sends them to the
 * server. Delete first asks for confirmation, then runs doDelete. Both paths update the in-memory
 * cache, persist it and close the screen only after a successful server reply.
 */
package com.zalbeza.shiyenet.d;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.cache.ResumeCacheUtil;
import com.zalbeza.shiyenet.entity.OtherInfo;
import com.zalbeza.shiyenet.util.ValidateUtil;
import com.google.gson.Gson;
import com.quanefen.android.util.ToastUtil;

/**
 * 增加能力的管理
 */
public class AddOtherInfoActivity extends BaseActivity {
    private Button btn_delete;
    private EditText etText;
    private EditText etContent;
    private TextView tvLimit;
    /**
     * Both ids are overwritten in onCreate from the intent extras, so these initial empty values
     * are replaced before any use.
     */
    private String resumeId = "";
    private String otherId = "";
    /**
     * Entry from the resume cache. Edits are written into this object, and the same instance is
     * passed to the resume list's add and remove calls.
     */
    private OtherInfo otherInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d13_feed_back);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        this.etText = (EditText) findViewById(R.id.etText);
        this.etContent = (EditText) findViewById(R.id.etContent);
        this.tvLimit = (TextView) findViewById(R.id.tvLimit);
        resumeId = getIntent().getStringExtra("resumeId");
        otherId = getIntent().getStringExtra("otherId");
        // The getters below are called on the result without a null check, so the lookup has to
        // return an object, for the new-entry id "0" as well.
        otherInfo = ResumeCacheUtil.getOtherInfo(resumeId, otherId);
        // Delete is offered only for an entry that already exists on the server, that is, any
        // otherId other than "0".
        if ("0".equals(otherId)) {
            btn_delete.setVisibility(View.GONE);
        } else {
            btn_delete.setVisibility(View.VISIBLE);
        }
        // A null or empty stored value leaves the field as the layout defines it.
        String otherName=otherInfo.getOtherName();
        if(!TextUtils.isEmpty(otherName)){
            etText.setText(otherName);
        }
        String otherDescr=otherInfo.getOtherDescr();
        if(!TextUtils.isEmpty(otherDescr)){
            etContent.setText(otherDescr);
        }
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("其他能力/经历");
        // Back, confirm and delete all share one listener, which dispatches on the view id.
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setText("确定");
        tv_right.setOnClickListener(listener);
        btn_delete.setOnClickListener(listener);

        // Only afterTextChanged does any work. It runs after every edit of the description, so
        // typing 30 characters shows 220 remaining.
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 显示剩余可输入字数（上限250字）
                AddOtherInfoActivity.this.tvLimit.setText("您还可以输入" + (250 - s.length()) + "个字");

            }
        });


    }


    /**
     * Sends the delete request for this entry. start shows a progress dialog, and finish always
     * dismisses it before looking at the result. On failure nothing else changes and the screen
     * stays open.
     */
    private void doDelete() {
        // The entry leaves the in-memory resume, the disk copy is written, and the screen is
        // closed, only when the server reports success.
        serverDao.doDeleteOther(resumeId, otherId, new RequestCallBack<String>() {

            @Override
            public void start() {
                AddOtherInfoActivity.this.showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                AddOtherInfoActivity.this.cancelByProgressDialog();
                if (result.netMsg.success) {

                    ResumeCacheUtil.getResume(resumeId).getOtherInfos().remove(otherInfo);
                    ResumeCacheUtil.syncUserCacheToDisk();
                    ToastUtil.showToast(AddOtherInfoActivity.this, "删除成功");
                    AddOtherInfoActivity.this.finish();
                }
            }
        });
    }

    /**
     * Reads and trims both fields. Nothing changes unless ValidateUtil.validate returns true, so
     * an empty name or description stops here.
     */
    private void doPost() {
        final String otherDesc = etContent.getText().toString().trim();
        final String otherText = etText.getText().toString().trim();
        ValidateUtil validateUtil = new ValidateUtil();
        validateUtil.addValidate(otherText, "必须填写能力名称");
        validateUtil.addValidate(otherDesc, "必须填写能力描述");
        if (validateUtil.validate(this)) {
            // For an existing entry, the cache holds the new values before the server replies, and
            // a failed reply does not roll them back.
            otherInfo.setOtherDescr(otherDesc);
            otherInfo.setOtherName(otherText);
            // An existing entry is replaced by id before the request runs. A new entry is
            // appended to the resume's list only when the server reports success.
            if(!otherId.equals("0")){
                ResumeCacheUtil.setOtherInfo(resumeId,otherId,otherInfo);
            }

            // One call serves both create and update, and otherId is passed through unchanged. The
            // reply body is read only in the "0" case.
            serverDao.doEditOtherInfo(resumeId, otherId, otherText, "", otherDesc, new RequestCallBack<String>() {

                @Override
                public void start() {
                    AddOtherInfoActivity.this.showDialogByProgressDialog("");
                }

                @Override
                public void finish(NetResponse<String> result) {
                    // The progress dialog closes on failure too. A failed reply leaves the screen
                    // open, and this code shows no message for it.
                    AddOtherInfoActivity.this.cancelByProgressDialog();
                    if (result.netMsg.success) {
                        // For a new entry the server reply carries the assigned unique id. It is
                        // stored on the object, which is then appended to the resume's list,
                        // before the cache is written to disk.
                        if(otherId.equals("0")){
                            Gson gson=new Gson();
                            otherInfo.setUniqueId(gson.fromJson(result.getContent(),OtherInfo.class).getUniqueId());
                            ResumeCacheUtil.getResume(resumeId).getOtherInfos().add(otherInfo);
                        }
                        ResumeCacheUtil.syncUserCacheToDisk();
                        AddOtherInfoActivity.this.showMessageByRoundToast("操作成功");
                        AddOtherInfoActivity.this.finish();
                    }
                }
            });

        }

    }

    /**
     * One listener serves the back button, the confirm text and the delete button, and it picks
     * the action by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.tv_right:
                    // 执行提交操作
                    doPost();

                    break;
                case R.id.btn_delete:
                    // Deletion goes through a confirmation dialog that cannot be cancelled. Only
                    // the positive button calls doDelete, and the negative button just dismisses
                    // the dialog.
                    AlertDialog.Builder dialogB = new AlertDialog.Builder(AddOtherInfoActivity.this);
                    AlertDialog dialog = dialogB
                            .setMessage("确认删除其他能力?")
                            .setTitle("提示")
                            .setCancelable(false)
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            doDelete();
                                        }
                                    })
                            .create();
                    dialog.show();

                    break;
            }
        }
    };

}

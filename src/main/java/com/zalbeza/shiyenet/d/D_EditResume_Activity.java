package com.zalbeza.shiyenet.d;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.cache.ResumeCacheUtil;
import com.zalbeza.shiyenet.entity.Resume;

/**
 * 自我评价: edits the self description of the resume given by the extras "resumeId" and
 * "resumeName". On success the cached resume is updated too, since the resume screen redraws
 * from the cache.
 */
public class D_EditResume_Activity extends BaseActivity {
    private static final int MAX_LENGTH = 250;

    private EditText etContent;
    private TextView tvLimit;
    private String resumeId;
    private String resumeName;
    private Resume resume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_judge);

        resumeId = getIntent().getStringExtra("resumeId");
        resumeName = getIntent().getStringExtra("resumeName");
        resume = ResumeCacheUtil.getResume(resumeId);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("自我评价");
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

        tvLimit = (TextView) findViewById(R.id.tvLimit);
        etContent = (EditText) findViewById(R.id.etContent);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvLimit.setText("您还可以输入" + (MAX_LENGTH - s.length()) + "个字");
            }
        });
        String selfDescr = resume == null ? null : resume.getSelfDescr();
        etContent.setText(selfDescr == null ? "" : selfDescr);
        etContent.setSelection(etContent.getText().length());
    }

    private void doPost() {
        final String selfDescr = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(selfDescr)) {
            showMessageByRoundToast("请填写自我评价");
            return;
        }
        // selfDescr is the fifth field; every other field is left empty, so it stays unchanged.
        serverDao.doCreateOrModifyResume(resumeId, resumeName, "", "", selfDescr,
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", new RequestCallBack<String>() {
                    @Override
                    public void start() {
                        showDialogByProgressDialog("");
                    }

                    @Override
                    public void finish(NetResponse<String> result) {
                        cancelByProgressDialog();
                        if (result.netMsg.success) {
                            showMessageByRoundToast("修改成功");
                            if (resume != null) {
                                resume.setSelfDescr(selfDescr);
                                ResumeCacheUtil.syncUserCacheToDisk();
                            }
                            setResult(RESULT_OK);
                            D_EditResume_Activity.this.finish();
                        }
                    }
                });
    }
}

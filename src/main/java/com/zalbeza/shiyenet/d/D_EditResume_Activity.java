package com.zalbeza.shiyenet.d;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.cache.ResumeCacheUtil;
import com.zalbeza.shiyenet.entity.Resume;

/**
 * 自我评价: edits the self description of the resume given by the extras "resumeId" and
 * "resumeName". On success the cached resume is updated too, since the resume screen redraws
 * from the cache.
 */
public class D_EditResume_Activity extends EditTextActivity {
    private String resumeId;
    private String resumeName;
    private Resume resume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_edit_judge, "自我评价", R.id.etContent);

        resumeId = getIntent().getStringExtra("resumeId");
        resumeName = getIntent().getStringExtra("resumeName");
        resume = ResumeCacheUtil.getResume(resumeId);

        countCharacters();
        show(resume == null ? null : resume.getSelfDescr());
    }

    @Override
    protected void confirm(final String selfDescr) {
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

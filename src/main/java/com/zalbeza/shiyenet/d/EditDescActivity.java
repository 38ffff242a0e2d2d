package com.zalbeza.shiyenet.d;

import android.os.Bundle;

import com.android.common.recorder.R;

/**
 * 工作描述: edits a long description. The current text comes in as the extra "desc" and the
 * edited text goes back under the same key with RESULT_OK; nothing is sent to the server here.
 */
public class EditDescActivity extends EditTextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.layout_edit_desc, "工作描述", R.id.etContent);
        countCharacters();
        show(getIntent().getStringExtra("desc"));
    }

    @Override
    protected void confirm(String desc) {
        done("desc", desc);
    }
}

package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.BaseActivity;

/**
 * 工作描述: edits a long description. The current text comes in as the extra "desc" and the
 * edited text goes back under the same key with RESULT_OK; nothing is sent to the server here.
 */
public class EditDescActivity extends BaseActivity {
    private static final int MAX_LENGTH = 250;

    private EditText etContent;
    private TextView tvLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_desc);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("工作描述");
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
                Intent intent = new Intent();
                intent.putExtra("desc", etContent.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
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
        String desc = getIntent().getStringExtra("desc");
        etContent.setText(desc == null ? "" : desc);
        etContent.setSelection(etContent.getText().length());
    }
}

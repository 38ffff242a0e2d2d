package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.BaseActivity;

/** A screen editing one text: the top bar's 确定 hands the trimmed text to confirm(). */
abstract class EditTextActivity extends BaseActivity {
    protected EditText input;

    /** Shows the layout with this title; input is its EditText inputId. */
    protected void setUp(int layout, String title, int inputId) {
        setContentView(layout);
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText(title);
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
                confirm(input.getText().toString().trim());
            }
        });
        input = (EditText) findViewById(inputId);
    }

    /** The TextView tvLimit shows, as the user types, how many of 250 characters are left. */
    protected void countCharacters() {
        final TextView tvLimit = (TextView) findViewById(R.id.tvLimit);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvLimit.setText("您还可以输入" + (250 - s.length()) + "个字");
            }
        });
    }

    /** Puts the text in (none for null), the cursor after it. */
    protected void show(String text) {
        input.setText(text);
        input.setSelection(input.getText().length());
    }

    protected abstract void confirm(String text);

    /** Hands the text back to the caller as the extra key with RESULT_OK and closes. */
    protected void done(String key, String text) {
        setResult(RESULT_OK, new Intent().putExtra(key, text));
        finish();
    }
}

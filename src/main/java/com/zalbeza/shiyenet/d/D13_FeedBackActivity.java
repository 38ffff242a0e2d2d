/*
 * Collects free-text feedback and sends it with serverDao.feedBack. The top bar's right-hand text
 * submits the entry and its left button closes the screen. While the user types, a watcher updates
 * a counter of characters left out of 250, and a successful send closes the activity.
 */
package com.zalbeza.shiyenet.d;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;

/**
 * 意见反馈
 *
 */
public class D13_FeedBackActivity extends BaseActivity {
    private EditText etContent;
    private TextView tvLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d13_feed_back);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView)il_topbar.findViewById(R.id.tv_title)).setText("意见反馈");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = ((TextView) il_topbar.findViewById(R.id.tv_right));
        textView.setText("确定");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        etContent = (EditText) findViewById(R.id.etContent);
        // tvLimit is looked up only after this listener is added; this works because the watcher
        // fires on later edits, not during onCreate.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 250 minus the current length, e.g. 10 typed characters shows 240.
                tvLimit.setText("您还可以输入" + (250 - s.length()) + "个字");
            }
        });
        tvLimit = (TextView) findViewById(R.id.tvLimit);
    }

    private void submit() {
        String content = etContent.getText().toString();
        // The text is not trimmed, so only a completely empty field is refused here.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "您还没有输入内容哦", Toast.LENGTH_SHORT).show();
        } else {
            serverDao.feedBack(content, new RequestCallBack<String>() {
                @Override
                public void start() {
                    showDialogByProgressDialog("提交中，请稍候...");
                }

                @Override
                public void finish(NetResponse<String> result) {
                    cancelByProgressDialog();
                    // On failure the screen stays open with the text still in place, so the user
                    // can submit again.
                    if (result.netMsg.success) {
                        Toast.makeText(D13_FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        D13_FeedBackActivity.this.finish();
                    }
                }
            });
        }
    }
}

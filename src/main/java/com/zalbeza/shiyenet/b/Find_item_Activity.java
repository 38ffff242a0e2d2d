/*
 * Shows one article, fetched by the integer "id" extra from the launching intent, with 0 used when
 * the extra is missing. onCreate binds the views before starting the request. The callback then
 * fills the title, origin, author and time fields and renders the article body as HTML in the
 * WebView.
 */
package com.zalbeza.shiyenet.b;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.Findinfo;

/**
 * 详情展示界面
 */
public class Find_item_Activity extends BaseActivity {
    private TextView tv_title, tv_type, tv_author, tv_lastTime;
    private WebView wv_;
    private ImageView btn_left;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_item_click);
        id = getIntent().getIntExtra("id", 0);
        initView();
        loadData();
    }

    private void loadData() {

        // A "加载中..." (loading) progress dialog covers the request and is closed in the callback
        // before the views are filled.
        serverDao.doFindItem(id, new RequestCallBack<Findinfo>() {
            @Override
            public void start() {
                showDialogByProgressDialog("加载中...");
            }

            @Override
            public void finish(NetResponse<Findinfo> result) {
                cancelByProgressDialog();
                tv_title.setText(result.content.getTitle());
                tv_type.setText(result.content.getOrigin());
                tv_author.setText(result.content.getAuthor());
                tv_lastTime.setText(result.content.getLastTime());
                // The body is loaded as an HTML string in UTF-8 with no base URL, so relative
                // links and images in it have no page to resolve against.
                wv_.loadDataWithBaseURL(null, result.content.getContent(), "text/html", "utf-8", null);
            }
        });
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_lastTime = (TextView) findViewById(R.id.tv_lastTime);
        wv_ = (WebView) findViewById(R.id.wv_);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        // The back button simply closes this screen.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}

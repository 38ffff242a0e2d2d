package com.zalbeza.shiyenet.d;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.util.MD5;

/**
 * 我的钱包: the wallet is a page of the job-seeker server shown in wb_mymoney. The page is asked
 * for with the same signature as every API call (uniqueId, userToken, userRequestTime), so the
 * server knows whose wallet to show.
 */
public class D_WalletData_Activity extends BaseActivity {
    private static final String HOST = "http://www.jobsite.example/m-app";
    private static final String PATH = "/Personal/MyWallet.htm";

    private WebView wb_mymoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_data);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("我的钱包");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        il_topbar.findViewById(R.id.tv_right).setVisibility(View.GONE);

        wb_mymoney = (WebView) findViewById(R.id.wb_mymoney);
        wb_mymoney.setWebViewClient(new WebViewClient());
        wb_mymoney.loadUrl(getWalletUrl());
    }

    private String getWalletUrl() {
        String uniqueId = serverDao.getUserId();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String userToken = MD5.md5(uniqueId + serverDao.getUserToken() + PATH + timeStamp);
        return HOST + PATH + "?uniqueId=" + uniqueId + "&userToken=" + userToken
                + "&userRequestTime=" + timeStamp;
    }
}

/*
 * Shows one job position, fetched by the id passed in the launching intent, and lets the user
 * share it or save it to favourites. onCreate binds the views and wires one shared click listener,
 * then loadData requests the position. The request's callback stores the result in mData and fills
 * the name, company, salary, work city and benefit rows. The share action reads mData, so sharing
 * before the request returns uses the empty PositionInfo the field starts with. onActivityResult
 * forwards results to the UMeng share service so its login step can finish.
 */
package com.zalbeza.shiyenet.b;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.util.UmengShareUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.rennevan.applib.MainApp;

public class B7_PositionDetail_Activity2 extends BaseActivity {

    /**
     * Starts as an empty PositionInfo and is replaced by the server result in loadData; the share
     * action reads whichever one is current.
     */
    private PositionInfo mData = new PositionInfo();

    private TextView tv_position_name;
    private TextView tv_salary;
    private TextView tv_company_name;
    private TextView tv_gzdd;
    private LinearLayout ll_benefit_1;
    private LinearLayout ll_benefit_2;
    private LinearLayout ll_share;
    private TextView tv_share;
    private TextView tv_collect;

    private boolean isPosition;
    /**
     * Id of the position to show, taken from the "position_id" intent extra and sent with the
     * detail and collect requests.
     */
    private String position_id = "";
    private String resumeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b7_position_detail);
        initView();
        // loadData only starts the request, but its callback writes into the views that initView
        // binds, so initView must run first.
        loadData();
        isPosition = false;
    }

    private void initView() {
        position_id = getIntent().getStringExtra("position_id");
        resumeId = MainApp.getPref("default_resume_id", "");
        tv_position_name = (TextView) findViewById(R.id.tv_position_name);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_gzdd = (TextView) findViewById(R.id.tv_gzdd);
        ll_benefit_1 = (LinearLayout) findViewById(R.id.ll_benefit_1);
        ll_benefit_2 = (LinearLayout) findViewById(R.id.ll_benefit_2);

        // The top bar is an included layout, so its title and back button are looked up inside it
        // rather than on the activity.
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("职位详情");

        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_share = (TextView) findViewById(R.id.tv_share);

        // All four views share one listener that dispatches on the clicked view's id.
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        ll_share.setOnClickListener(listener);
        tv_share.setOnClickListener(listener);
        tv_collect.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.ll_content:
                    ll_share.setVisibility(View.GONE);
                    break;
                case R.id.iv_right:
                    if (ll_share.getVisibility() == View.VISIBLE) {
                        ll_share.setVisibility(View.GONE);
                    } else {
                        ll_share.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.tv_share:
                    // The share title is the company name plus a fixed phrase, the text is the
                    // position name, and the link's id parameter is the position's unique id, so
                    // the shared link points at this position.
                    UmengShareUtil.Share(
                            B7_PositionDetail_Activity2.this,
                            mData.getCompanyInfo().getName()+"  在@示例招聘 发布了",
                            mData.getPositionName(),
                            "http://www.jobsite.example/",
                            "http://www.jobsite-share.example/app/share/job.htm?id="+mData.getUniqueId(),
                            v
                    );
                    break;
                case R.id.tv_collect:
                    // Closes the share panel first; a user who is not logged in is sent to the
                    // login screen, and no collect request is sent for that tap.
                    ll_share.setVisibility(View.GONE);
                    if (!UserInfoData.isLogin()) {
                        startActivity(new Intent(B7_PositionDetail_Activity2.this, All_Login_Activity.class));
                    } else {
                        doCollect();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the UMeng share service by its descriptor and passes the result to the
        // single-sign-on handler registered for this request code; a request code with no handler
        // is left alone.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    //投简历
    private void doPostResume() {
        resumeId = "0";
        serverDao.doPostResume(position_id, resumeId, new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    isPosition = true;
                    showMessageByRoundToast("投递简历成功");
                }
            }
        });
    }

    //收藏职位
    private void doCollect() {
        // Asks the server to add position_id to the user's favourites; a progress dialog covers
        // the request, and a toast appears only on success, so a failure just closes the dialog.
        serverDao.doCollectPosition(position_id, new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    showMessageByRoundToast("收藏成功");
                }
            }
        });
    }


    private void loadData() {
        serverDao.getPositionDetail(position_id, new RequestCallBack<PositionInfo>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<PositionInfo> result) {
                cancelByProgressDialog();
                // On failure the dialog closes and every field keeps its layout default.
                if (result.netMsg.success) {
                    mData = result.content;
                    tv_position_name.setText(mData.getPositionName());
                    tv_company_name.setText(mData.getCompanyInfo().getName());

                    // When the salary is hidden the text reads 面议 (negotiable) instead of the
                    // salary code looked up through DictUtil under the "salary" key.
                    if (mData.isShowHireSalary()) {
                        tv_salary.setText(DictUtil.showValue(mData.getHireSalary(), "salary"));
                    } else {
                        tv_salary.setText("面议");
                    }
                    tv_gzdd.setText(mData.getWorkCityItem().getValue());

                    if (mData.getBenefit() != null) {
                        // Benefits arrive as one string split on either ';' or ','; for example
                        // "五险一金;双休,年终奖" gives three items. A string made only of separators, such
                        // as ",;", splits to zero items, so neither row is changed.
                        String[] Benefit_arr = mData.getBenefit().split(";|,");

                        // An empty string hides both benefit rows.
                        if (TextUtils.isEmpty(mData.getBenefit())) {
                            ll_benefit_2.setVisibility(View.GONE);
                            ll_benefit_1.setVisibility(View.GONE);
                        } else {
                            if (Benefit_arr.length > 0) {
                                ll_benefit_1.setVisibility(View.VISIBLE);
                                ll_benefit_2.setVisibility(View.GONE);
                                // Each label is 64 dp wide, converted to pixels with the screen
                                // density; at density 1.5 that is Math.round(96.0) = 96 px.
                                DisplayMetrics metric = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(metric);
                                float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
                                TextView view;
                                // 第一行最多显示5个，其余放到第二行
                                for (int x = 0; x < Benefit_arr.length && x < 5; x++) {
                                    view = new TextView(B7_PositionDetail_Activity2.this);
                                    view.setText(Benefit_arr[x]);
                                    view.setTextSize(13F);
                                    view.setTextColor(getResources().getColor(R.color.blue));
                                    view.setWidth(Math.round(64 * density));
                                    ll_benefit_1.addView(view);
                                }
                                // The second row is shown only when there are more than five
                                // benefits; with seven, indexes 0 to 4 go to the first row and 5
                                // and 6 to the second.
                                if (Benefit_arr.length > 5) {
                                    ll_benefit_2.setVisibility(View.VISIBLE);
                                    for (int x = 5; x < Benefit_arr.length; x++) {
                                        view = new TextView(B7_PositionDetail_Activity2.this);
                                        view.setText(Benefit_arr[x]);
                                        view.setTextSize(13F);
                                        view.setTextColor(getResources().getColor(R.color.blue));
                                        view.setWidth(Math.round(64 * density));
                                        ll_benefit_2.addView(view);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}

/*
 * Shows the details of one job position, whose id arrives in the launching intent as
 * "position_id". onCreate binds the views and the top bar, then loadData fetches the position from
 * serverDao. On success it fills in the title, salary, city, company logo and profile,
 * requirements, website, address, HTML description, benefit rows and update time. One click
 * listener serves the back button and the show-all toggle, which expands or collapses the
 * description. Nothing is filled in when the request does not succeed.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.CompanyInfo;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Hr_My_PositionDetail_Activity extends BaseActivity {
    /**
     * True while the description is collapsed; each tap on the show-all view flips it.
     */
    private boolean judge_all = true;
    private TextView tv_position_name;//职位名
    private TextView tv_salary;//薪资
    private TextView tv_company_name;//公司名称（公司简介）
    private TextView tv_qyxz;//行业
    private TextView tv_qyxz_;//企业性质
    private TextView tv_gsmc;//公司名称（岗位介绍）
    private TextView tv_all;//显示全部
    private TextView tv_wwwurl;//企业网址
    private TextView tv_gznx;//工作年限
    private TextView tv_gzdd;//工作地点
    private TextView tv_xl;//学历
    private TextView tv_work_desc;//工作描述
    private TextView tv_work_address;//工作地址
    private TextView tv_gsgm;//公司规模
    private LinearLayout ll_benefit_1;
    private LinearLayout ll_benefit_2;
    private TextView tv_update_time;

    private ImageView iv_gongsi_logo;
    /**
     * Starts as an empty object, so the field is not null before the request returns; it is
     * replaced by the response content on success.
     */
    private PositionInfo mData = new PositionInfo();

    /**
     * Overwritten in initView with the intent extra, which is null if the extra is absent.
     */
    private String position_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_my_position_detail);
        initView();
        loadData();
    }

    private void initView() {
        // Read here so it is set before loadData runs, because onCreate calls initView first.
        position_id = getIntent().getStringExtra("position_id");
        tv_position_name = (TextView) findViewById(R.id.tv_position_name);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_qyxz_ = (TextView) findViewById(R.id.tv_qyxz_);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_qyxz = (TextView) findViewById(R.id.tv_qyxz);
        tv_gsmc = (TextView) findViewById(R.id.tv_gsmc);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_wwwurl = (TextView) findViewById(R.id.tv_wwwurl);
        tv_gznx = (TextView) findViewById(R.id.tv_gznx);
        tv_gzdd = (TextView) findViewById(R.id.tv_gzdd);
        tv_xl = (TextView) findViewById(R.id.tv_xl);
        tv_work_desc = (TextView) findViewById(R.id.tv_desc);
        tv_work_address = (TextView) findViewById(R.id.tv_work_address);
        tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        iv_gongsi_logo =  (ImageView) findViewById(R.id.iv_gongsi_logo);
        tv_gsgm = (TextView) findViewById(R.id.tv_gsgm);
        ll_benefit_1 =  (LinearLayout) findViewById(R.id.ll_benefit_1);

        ll_benefit_2 =  (LinearLayout) findViewById(R.id.ll_benefit_2);

        // The title and back button sit inside the included top bar, so they are looked up within
        // it rather than in the whole layout.
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("职位详情");
        // This is the btn_left view; the shared listener closes the screen when it is tapped.
        View btn_goRight = il_topbar.findViewById(R.id.btn_left);

        btn_goRight.setOnClickListener(listener);

        tv_all.setOnClickListener(listener);
    }
    private void loadData() {
        serverDao.getPositionDetail(position_id, new RequestCallBack<PositionInfo>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }
            @Override
            public void finish(NetResponse<PositionInfo> response) {
                cancelByProgressDialog();
                if(response.netMsg.success){
                    mData = response.content;
                    tv_position_name.setText(mData.getPositionName());
                    // When the hire salary is hidden, a fixed placeholder text is shown; otherwise
                    // the stored value is turned into text through DictUtil's "salary" lookup.
                    if(mData.isShowHireSalary()==true){
                            tv_salary.setText(DictUtil.showValue(mData.getHireSalary(),"salary"));
                    }else {
                        tv_salary.setText("面议");
                    }
                    // The city keeps its layout default when the item is null; the experience and
                    // education items below behave the same way.
                    if(mData.getWorkCityItem()!=null){
                        tv_gzdd.setText(mData.getWorkCityItem().getValue());
                    }
                    CompanyInfo companyInfo = mData.getCompanyInfo();
                    // Uses the job display options from ImageLoaderConfig; the logo loads
                    // asynchronously into the view.
                    ImageLoader.getInstance().displayImage(companyInfo.getLogo(),iv_gongsi_logo,ImageLoaderConfig.job);
                    // A NullPointerException anywhere in this block, such as from a null
                    // companyInfo, is caught and ignored, so industry, nature and scale keep
                    // whatever they showed before.
                    try {
                        if(companyInfo.getIndustryItems()==null||companyInfo.getIndustryItems().length==0){
                            tv_qyxz.setText("行业：其他");
                        }else {
                            // Joins the industry values with slashes and no trailing separator:
                            // values A, B and C give "A/B/C", and a single value A gives just "A".
                            String s = null;
                            for(int i=0;i<companyInfo.getIndustryItems().length;i++){
                                if(i==0){
                                    s=companyInfo.getIndustryItems()[i].getValue();
                                }else {
                                    s=s+companyInfo.getIndustryItems()[i].getValue();
                                }
                                if(i!=companyInfo.getIndustryItems().length-1){
                                    s=s+"/";
                                }
                            }

                            tv_qyxz.setText("行业："+s);
                        }
                        // A missing nature or scale item is shown as the fixed fallback text
                        // instead.
                        tv_qyxz_.setText("性质："+(companyInfo.getNatureItem()!=null?companyInfo.getNatureItem().getValue():"其他"));
                        tv_gsgm.setText("规模："+(companyInfo.getScaleItem()!=null?companyInfo.getScaleItem().getValue():"其他"));

                    }catch (NullPointerException e){

                    }

                    if(mData.getWorkRequiredItem()!=null){
                        tv_gznx.setText(mData.getWorkRequiredItem().getValue());
                    }
                    if(mData.getEducationRequiredItem()!=null){
                        tv_xl.setText(mData.getEducationRequiredItem().getValue());
                    }
                    tv_company_name.setText(companyInfo.getName());
                    tv_gsmc.setText(companyInfo.getName());
                    if(!TextUtils.isEmpty(companyInfo.getWwwUrl())){
                        tv_wwwurl.setText(companyInfo.getWwwUrl());
                    }else {
                        tv_wwwurl.setText("该公司未填写网址");
                    }
                    tv_work_address.setText(mData.getWorkLocation());
                    String htmlString = mData.getPositionDescr();
                    // The description is stored as HTML and rendered with its markup; the show-all
                    // toggle sets this view's line limit.
                    tv_work_desc.setText(Html.fromHtml(htmlString));
                    if(mData.getBenefit()!=null){
                        // Benefits are split on either a semicolon or a comma, so "a;b,c" yields
                        // three entries.
                        String[] Benefit_arr= mData.getBenefit().split(";|,");
                        // An empty benefit string hides both rows. Splitting "" gives one empty
                        // entry, so the length check below would not catch this case.
                        if(TextUtils.isEmpty(mData.getBenefit())){
                            ll_benefit_2.setVisibility(View.GONE);
                            ll_benefit_1.setVisibility(View.GONE);
                        }else {
                            if (Benefit_arr.length>0){
                                ll_benefit_1.setVisibility(View.VISIBLE);
                                ll_benefit_2.setVisibility(View.GONE);
                                // Each label is 64 times the screen density wide, so at a density
                                // of 2.0 a label is 128 pixels wide.
                                DisplayMetrics dm = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(dm);
                                float density = dm.density;
                                // first row holds up to five benefits, the rest go to the second row
                                for (int y=0;y<Benefit_arr.length&&y<5;y++){
                                    TextView textView= new TextView(Hr_My_PositionDetail_Activity.this);
                                    textView.setText(Benefit_arr[y]);
                                    textView.setTextSize(9);
                                    textView.setWidth(Math.round((64*density)));
                                    ll_benefit_1.addView(textView);
                                }
                                // With seven benefits, the first row takes indices 0 to 4 and this
                                // row takes 5 and 6; this row has no upper limit.
                                if (Benefit_arr.length>5){
                                    ll_benefit_2.setVisibility(View.VISIBLE);
                                    for (int y=5;y<Benefit_arr.length;y++){
                                        TextView textView= new TextView(Hr_My_PositionDetail_Activity.this);
                                        textView.setText(Benefit_arr[y]);
                                        textView.setTextSize(9);
                                        textView.setWidth(Math.round((64*density)));
                                        ll_benefit_2.addView(textView);
                                    }
                                }
                            }
                        }
                    }
                    tv_update_time.setText(mData.getLastTime());
                }
            }
        });
    }

    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.tv_all:
                    // Expanding removes the line cap entirely; collapsing sets the description
                    // back to three lines.
                    if(judge_all){
                        tv_work_desc.setMaxLines(Integer.MAX_VALUE);
                        judge_all = false;
                        tv_all.setText("收起");
                    }else {
                        tv_work_desc.setMaxLines(3);
                        judge_all = true;
                        tv_all.setText("显示全部");
                    }
                    break;
            }
        }
    };
}

/*
 * Shows a company's profile and the positions it has posted, for the company id passed in the
 * launching intent. onCreate binds the views, then starts two independent requests. loadData fills
 * the name, logo, website, industry, nature, scale and description. getHireList fills pList and
 * sets the list's height to the summed height of its rows so every row is laid out. Tapping a row
 * opens the position detail screen for that row, and the 显示全部 link toggles the description between
 * three lines and its full length.
 */
package com.zalbeza.shiyenet.b;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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

import java.util.ArrayList;
import java.util.List;

public class B8_CompanyDetail_Activity extends BaseActivity {

    private ImageView iv_logo;
    private TextView tv_company_name;
    private TextView tv_intro;
    private ListView lv_container;
    private TextView tv_wwwurl;
    private TextView tv_all;
    private TextView tv_zptx;
    private TextView tv_qyxz;
    private TextView tv_qyxz_;
    private TextView tv_gsgm_;
    private LinearLayout ll_zpzw;
    /**
     * True while the description is collapsed to three lines; the 显示全部/收起 link flips it.
     */
    private boolean judge_all=true;

    private PositionAdapter mAdapter;
    private String companyId = "";
    /**
     * Rows behind the position list; the adapter holds this same list, and item clicks index into
     * it by row position.
     */
    private List<PositionInfo> pList = new ArrayList<PositionInfo>();
    private CompanyInfo mData = new CompanyInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b8_company_detail);
        initView();
        loadData();
        // The two requests are not chained, so either callback may run first; each one fills
        // different views.
        getHireList();
    }

    @Override
    protected void onResume() {
        // Each time the screen resumes, focus is taken off the list and the page is scrolled to y
        // = 20, which brings it back near its top.
        lv_container.setFocusable(false);
        ScrollView company_sv=(ScrollView)findViewById(R.id.company_sv);
        company_sv.smoothScrollTo(0, 20);

        super.onResume();
    }

    private void initView() {
        // Id sent with both the company detail request and the position list request.
        companyId = getIntent().getStringExtra("company_id");
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        lv_container = (ListView) findViewById(R.id.lv_container);
        tv_wwwurl = (TextView) findViewById(R.id.tv_wwwurl);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_zptx= (TextView) findViewById(R.id.tv_zptx);
        tv_qyxz= (TextView) findViewById(R.id.tv_qyxz);
        tv_qyxz_= (TextView) findViewById(R.id.tv_qyxz_);
        tv_gsgm_= (TextView) findViewById(R.id.tv_gsgm_);
        ll_zpzw= (LinearLayout) findViewById(R.id.ll_zpzw);


        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(judge_all){
                    // Integer.MAX_VALUE lifts the line limit; setting 3 again restores the
                    // collapsed view.
                    tv_intro.setMaxLines(Integer.MAX_VALUE);
                    judge_all=false;
                    tv_all.setText("收起");
                }else{
                    tv_intro.setMaxLines(3);
                    judge_all=true;
                    tv_all.setText("显示全部");
                }
            }
        });

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("企业详情");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        ((TextView)il_topbar.findViewById(R.id.tv_right)).setVisibility(View.GONE);

        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens B7_PositionDetail_Activity with the tapped row's unique id as
                // "position_id". The row position maps straight into pList because no header views
                // are added to the list.
                Intent intent=new Intent(B8_CompanyDetail_Activity.this,B7_PositionDetail_Activity.class);
                intent.putExtra("position_id",pList.get(position).getUniqueId());
                startActivity(intent);
            }
        });

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下拉刷新监听
     */
    private SwipeRefreshLayout.OnRefreshListener onRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getHireList();
        }
    };

    /**
     * Page number sent with the position list request; page 1 replaces the contents of pList while
     * later pages append to it.
     */
    private int pageIndex = 1;

    /**
     * 获取数据
     */
    private void loadData() {
        serverDao.getCompanyDetail(companyId, new RequestCallBack<CompanyInfo>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<CompanyInfo> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    mData = result.content;
                    tv_company_name.setText(mData.getName());
                    ImageLoader.getInstance().displayImage(mData.getLogo(),
                            iv_logo, ImageLoaderConfig.job);

                    // A null or empty website shows 该公司未填写网址 (no website given).
                    if(!TextUtils.isEmpty(mData.getWwwUrl())) {
                        tv_wwwurl.setText(mData.getWwwUrl());
                    }else{
                        tv_wwwurl.setText("该公司未填写网址");
                    }
                    // A null industry item throws and silently skips the rest of this block; a null
                    // nature or scale item shows "其他". tv_intro is set after the try, so it is still filled.
                    try {
                        // Industry names are joined with '/', with no slash after the last one;
                        // for example ["IT", "金融"] gives "行业：IT/金融", and an empty array shows 其他.
                        if(mData.getIndustryItems().length==0){
                            tv_qyxz.setText("行业：其他");
                        }else{
                            String hangYe=null;
                            for(int i=0;i<mData.getIndustryItems().length;i++){
                                if(i==0){
                                    hangYe=mData.getIndustryItems()[i].getValue();
                                }else{
                                    hangYe=hangYe+mData.getIndustryItems()[i].getValue();
                                }
                                if(i!=mData.getIndustryItems().length-1){
                                    hangYe=hangYe+"/";
                                }
                            }
                            tv_qyxz.setText("行业："+hangYe);
                        }

                        tv_qyxz_.setText("性质：" + (mData.getNatureItem() != null ? mData.getNatureItem().getValue() : "其他"));
                        tv_gsgm_.setText("规模：" + (mData.getScaleItem() != null ? mData.getScaleItem().getValue() : "其他"));

                    } catch (NullPointerException e) {
                    }
                    tv_intro.setText(mData.getDescr());
                }
            }
        });
    }

    /**
     * 发布的职位
     */
    private void getHireList() {
        serverDao.getPositionList(companyId, pageIndex + "", new RequestCallBack<List<PositionInfo>>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<List<PositionInfo>> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    // An empty page leaves pList as it was. A non-empty page 1 clears pList before
                    // adding its rows, and later pages add theirs to the end.
                    if (result.content.size() > 0) {
                        if (pageIndex == 1) {
                            pList.clear();
                            pList.addAll(result.content);
                        } else {
                            pList.addAll(result.content);
                        }
                    }
                    // With no rows at all, the tv_zptx hint replaces the list.
                    if(pList.size()>0){
                        tv_zptx.setVisibility(View.GONE);
                        lv_container.setVisibility(View.VISIBLE);
                        // A new adapter over pList is set on every successful load that has rows.
                        mAdapter=new PositionAdapter(pList);
                        lv_container.setAdapter(mAdapter);
                        // Each row is built and measured with unspecified size (measure(0, 0)) and
                        // the heights are summed, then one divider is added between each pair of
                        // rows. For example, three rows of 120 px with a 2 px divider give 360 + 2
                        // × 2 = 364 px.
                        int totalHeight = 0;
                        int len=lv_container.getAdapter().getCount();
                        for (int i = 0; i<len; i++) {
                            View listItem = lv_container.getAdapter().getView(i, null, lv_container);
                            listItem.measure(0, 0); // 计算子项View 的宽高
                            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                        }

                        ViewGroup.LayoutParams params = lv_container.getLayoutParams();
                        params.height = totalHeight + (lv_container.getDividerHeight() * (lv_container.getAdapter().getCount() - 1));
                        lv_container.setLayoutParams(params);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        tv_zptx.setVisibility(View.VISIBLE);
                        lv_container.setVisibility(View.GONE);
                    }

                } else {
                    // Any failed request, including one for page 1, shows the toast 没有更多数据 (no
                    // more data).
                    showMessageByRoundToast("没有更多数据");
                }
            }
        });
    }

    /**
     * Adapter over the same pList as the activity; each row shows the position name and its
     * monthly salary.
     */
    class PositionAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<PositionInfo> pList;

        public PositionAdapter(List<PositionInfo> pList) {
            this.pList = pList;
            inflater = LayoutInflater.from(B8_CompanyDetail_Activity.this);
        }

        @Override
        public int getCount() {
            return pList.size();
        }

        @Override
        public Object getItem(int position) {
            return pList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index also serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as it is; only when none is passed in is a new row
            // inflated, without a parent.
            if (convertView == null) {
                // 根据自定义的Item布局加载布局
                convertView = inflater.inflate(R.layout.layout_b8_position_item, null);
            }

            TextView tv_position_name = (TextView) convertView.findViewById(R.id.tv_position_name);
            TextView tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);

            //设置单元格
            PositionInfo item = pList.get(position);
            tv_position_name.setText(item.getPositionName());

            // Hidden salaries read 月薪:面议 (monthly salary: negotiable); otherwise the salary code
            // is looked up through DictUtil under the "salary" key.
            if (item.isShowHireSalary()) {
                tv_salary.setText("月薪:" + DictUtil.showValue(item.getHireSalary(), "salary"));
            } else {
                tv_salary.setText("月薪:面议");
            }

            return convertView;
        }
    }
}

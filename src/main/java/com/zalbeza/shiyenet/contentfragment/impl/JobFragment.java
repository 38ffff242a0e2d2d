/*
 * Shows a paged list of job positions for a city and lets the user open a position, search, or
 * pick another city. A one-shot location fix or a city-picker result sets areaId and the title
 * text, then reloads page 1 through loadData. loadData asks the server for 20 rows of page
 * pageIndex; its callback replaces the list on page 1, appends on later pages, and drops replies
 * made stale by a newer reset. Pull-down resets to page 1 and pull-up advances while pages remain;
 * two one-second tasks end the pull indicator, and the second scrolls near the new page.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.b.B7_PositionDetail_Activity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.entity.CompanyInfo;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.entity.SearchPositions;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * the job fragment 首页
 */

public class JobFragment extends BaseFragment implements AMapLocationListener {
    /**
     * Shows the current city name and opens the city picker when tapped.
     */
    private TextView tv_left;

    /**
     * Holds the rows shown in the list. Page 1 replaces this reference and hands the same list to
     * a new SousuoAdapter, and later pages append to it. Both must stay the same object, or
     * notifyDataSetChanged would not show appended rows; item clicks also index into it.
     */
    private List<PositionInfo> mData = new ArrayList<PositionInfo>();
    /**
     * Page most recently requested, counted from 1. Pull-up raises it, and pull-down, a location
     * fix or a city choice reset it to 1. A failed later page steps it back by one.
     */
    private int pageIndex = 1;

    // 分页加载，总页数
    int totalPages = 0;

    private PullToRefreshListView mPullRefreshListView;
    private SousuoAdapter mAdapter;
    /**
     * Highest page GetDataTask1 has scrolled to, so its jump runs only once for each new page.
     */
    private int currentpages = 0;
	//定位声明
	public AMapLocationClient mLocationClient = null;
	//定位参数
	public AMapLocationClientOption mLocationOption = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When view is already set, the earlier layout is returned as it is, with no listeners
        // added again, no location start and no reload.
        if (view == null) {
            view = inflater.inflate(R.layout.jobfragment_, container, false);
            view.findViewById(R.id.home_sousuo).setOnClickListener(listener);
            tv_left = (TextView) view.findViewById(R.id.tv_left);
            tv_left.setOnClickListener(listener);
            // initView must run before loadData's reply arrives, because finish sets the adapter
            // on mPullRefreshListView. The first load goes out with a null areaId until a location
            // fix or a city choice sets one.
            initLocation();
            initView();
            loadData();
        }
        return view;
    }

	/**
	 * Starts a single battery-saving location request with address data, so getCity can fill the
	 * title. The result arrives in onLocationChanged.
	 */
	private void initLocation() {
		//初始化client
		mLocationClient = new AMapLocationClient(myContext);
		//设置定位回调监听
		mLocationClient.setLocationListener(this);
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为低功耗模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		//设置定位地址信息
		mLocationOption.setNeedAddress(true);
		//设置定位只获取一次位置信息
		mLocationOption.setOnceLocation(true);
		//设置是否强制刷新WIFI
		mLocationOption.setWifiActiveScan(true);
		//设置不允许模拟位置
		mLocationOption.setMockEnable(false);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}

	//定位回调
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Only error code 0 counts as a fix. Other codes are logged, and the list keeps its
            // current area.
            if (amapLocation.getErrorCode() == 0) {
                try {
                    // The AMap city code is looked up in the amapCode table of Constants.dicData
                    // to get the server's area id. If the code is missing, the JSONException is
                    // printed and areaId keeps its previous value, but the city name and the
                    // reload still go ahead.
                    areaId = Constants.dicData.getJSONObject("amapCode").getString(amapLocation.getCityCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tv_left.setText(amapLocation.getCity());
                pageIndex = 1;
                loadData();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
	}
    //定位id
    private String areaId;

    private void loadData() {
        // Captures the page this request asks for, because pageIndex may change before finish
        // runs.
        final int requestedPage = pageIndex;
        serverDao.doSearchPosition(null, "20", pageIndex + "", null, areaId, "", "", "", new RequestCallBack<SearchPositions>() {

            @Override
            public void start() {
                showDialogByProgressDialog("加载中...");
            }

            @Override
            public void finish(NetResponse<SearchPositions> result) {
                cancelByProgressDialog();
                // Drops replies for a page beyond the current one. For example, after pulling up
                // to page 3 and then pulling down, pageIndex is 1 when page 3 answers; 3 > 1, so
                // those rows are not appended to the refreshed list.
                if (requestedPage > pageIndex) {
                    return;
                }
                // On failure the page counter falls back. A failed page 4 leaves pageIndex at 3,
                // so the next pull-up asks for page 4 again.
                if (!result.netMsg.success && requestedPage > 1) {
                    pageIndex = requestedPage - 1;
                }
                // totalPages is read before the success check. A successful first page with no
                // pages empties the list; a failed reply leaves the rows already shown.
                totalPages = result.content.getPositionsPages();
                if (result.netMsg.success && totalPages > 0) {
                    switch (requestedPage) {
                        case 1:
                            mData.clear();
                            // Page 1 replaces the list reference and builds a new adapter on it,
                            // so old rows are discarded rather than merged.
                            mData = result.content.getPositionsInfo();
                            mAdapter = new SousuoAdapter(mData);
                            mPullRefreshListView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            break;
                        default:
                            // Later pages append to the list the adapter already shares, so
                            // notifying the existing adapter is enough.
                            mData.addAll(result.content.getPositionsInfo());
                            mAdapter.notifyDataSetChanged();
                            break;
                    }
                } else if (result.netMsg.success && requestedPage == 1) {
                    mData.clear();
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                }
            }
        }, null, null);

    }

    /**
     * 初始化
     */
    private void initView() {
        view.findViewById(R.id.home_sousuo).setOnClickListener(listener);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.swipe_layout);
        // BOTH enables both gestures: pull down to reload page 1 and pull up to load the next
        // page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(myContext, B7_PositionDetail_Activity.class);
                // The list's position counts one row before the first data row, so position - 1
                // indexes mData.
                intent.putExtra("position_id", mData.get(position - 1).getUniqueId());
                startActivity(intent);
            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Resets paging to the first page and reloads. Replacing the rows happens in
                    // finish, once page 1 arrives.
                    if (pageIndex >= 1) {
                        pageIndex = 1;
                        loadData();
                    }
                    // Only ends the pull indicator after a fixed one-second delay. It does not
                    // wait for loadData's reply.
                    new GetDataTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Loads another page only while pages remain. With totalPages 3 and pageIndex
                    // 3, no request is sent and only the indicator is closed.
                    if (pageIndex < totalPages) {
                        pageIndex = pageIndex + 1;
                        loadData();
                    }
                    new GetDataTask1().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One listener serves both the search bar and the city label, told apart by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.home_sousuo:
                    intent.setClass(myContext, Home_sousuo_Activity.class);
                    // areaName is set only from a city-picker result; until then the search screen
                    // receives 北京 as the city name.
                    if (areaName == null) {
                        areaName = "北京";
                    }
                    intent.putExtra("content", areaName);
                    intent.putExtra("id", areaId);
                    startActivity(intent);
                    break;
                case R.id.tv_left:
                    intent.setClass(myContext, CitySelectorActivity.class);
                    intent.putExtra("flag", 0);
                    // The picked city comes back through onActivityResult.
                    startActivityForResult(intent, REQUEST_CITY);
                    break;
            }
        }
    };

    public static final int REQUEST_CITY = 1001;
    /**
     * 城市名
     */
    private String areaName;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**判断页面跳转并返回值**/
        if (data != null) {
            // Any returned Intent is handled whatever its request or result code. areaId is
            // replaced even when the content extra is missing, but only a non-null name updates
            // the label and reloads page 1.
            areaName = data.getStringExtra("content");
            areaId = data.getStringExtra("id");
            if (areaName != null) {
                tv_left.setText(areaName);
                pageIndex = 1;
                loadData();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        // Releases the location client before the fragment is torn down, and clears the field so
        // no later code reuses it.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    // 向下拉
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // Fixed one-second wait; nothing is fetched here.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String[] result) {
            try {
                mPullRefreshListView.onRefreshComplete();
                super.onPostExecute(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 向上拉
    private class GetDataTask1 extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String[] result) {
            try {
                mPullRefreshListView.onRefreshComplete();
                // Runs only when pageIndex has passed the last page scrolled to, so repeated
                // pull-ups at the last page do not jump again.
                if (currentpages < pageIndex) {
                    currentpages = pageIndex;
                    // Each page holds 20 rows, matching the size sent to doSearchPosition.
                    // Reaching page 2 gives (2 - 1) * 20 - 3 = 17, so row 17 is placed 1 pixel
                    // from the top and a few rows of the previous page stay in view.
                    int totals = (currentpages - 1) * 20 - 3;
                    ((ListView) mPullRefreshListView.getRefreshableView()).setSelectionFromTop(totals, 1);
                }
                super.onPostExecute(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private class SousuoAdapter extends BaseAdapter {

        private List<PositionInfo> mData;
        private LayoutInflater inflater;

        /**
         * Keeps the list passed in, not a copy, so changes the fragment makes to that list appear
         * after notifyDataSetChanged.
         */
        public SousuoAdapter(List<PositionInfo> mData) {
            super();
            this.mData = mData;
            inflater = LayoutInflater.from(myContext);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not exposed; click handling reads the fragment's mData directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder holder = null;
            // A row is inflated and its views looked up only when no recycled view is offered.
            // Otherwise the cached Viewholder is reused from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.home_list_item, null);
                holder = new Viewholder();
                // 职位
                holder.tv_zhiwei = (TextView) convertView.findViewById(R.id.tv_zhiwei);
                // 薪酬
                holder.tv_xinchou = (TextView) convertView.findViewById(R.id.tv_xinchou);
                // 工作地点
                holder.tv_gzdd = (TextView) convertView.findViewById(R.id.tv_gzdd);
                // 工作年限
                holder.tv_gznx = (TextView) convertView.findViewById(R.id.tv_gznx);
                // 学历
                holder.tv_xl = (TextView) convertView.findViewById(R.id.tv_xl);
                // 公司名称
                holder.tv_gsmc = (TextView) convertView.findViewById(R.id.tv_gsmc);
                // 企业性质
                holder.tv_qyxz = (TextView) convertView.findViewById(R.id.tv_qyxz);
                // 公司规模
                holder.tv_gsgm = (TextView) convertView.findViewById(R.id.tv_gsgm);
                holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            PositionInfo item = mData.get(position);
            // Recycled rows still carry the previous row's text, so these fields are blanked
            // before filling.
            holder.tv_xinchou.setText("");
            holder.tv_gsmc.setText("");
            holder.tv_xl.setText("");
            holder.tv_gzdd.setText("");
            holder.tv_gznx.setText("");
            try {
                if (!TextUtils.isEmpty(item.getPositionName())) {
                    holder.tv_zhiwei.setText(item.getPositionName());
                } else {
                    holder.tv_zhiwei.setText("");
                }
                // Loads the company logo into the row's image view using the job display options
                // from ImageLoaderConfig.
                ImageLoader.getInstance().displayImage(mData.get(position).getCompanyInfo().getLogo(), holder.iv_logo, ImageLoaderConfig.job);
                // 薪酬
                if (item.isShowHireSalary()) {
                    // Shows the salary code through the salary dictionary when the position allows
                    // it, and otherwise a fixed negotiable label.
                    holder.tv_xinchou.setText(DictUtil.showValue(item.getHireSalary(), "salary"));
                } else {
                    holder.tv_xinchou.setText("面议");
                }
                CompanyInfo info = item.getCompanyInfo();
                // 公司名称
                holder.tv_gsmc.setText(item.getCompanyInfoName());
                // 学历
                holder.tv_xl.setText(DictUtil.showValue(item.getEducationRequired(), "degree"));
                // 工作地点
                holder.tv_gzdd.setText(item.getWorkCityItem().getValue());
                // 工作年限
                holder.tv_gznx.setText(item.getWorkRequiredItem().getValue());
                // 企业性质
                holder.tv_qyxz.setText("性质：" + info.getNatureItem().getValue());
                // 公司规模
                holder.tv_gsgm.setText("规模：" + info.getScaleItem().getValue());

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while filling stops the remaining fields and shows placeholders
                // for nature and scale. Fields not reached keep the empty text set before filling.
                holder.tv_qyxz.setText("性质：未填写");
                holder.tv_gsgm.setText("规模：未填写");
            }
            return convertView;
        }

        /**
         * Caches the row's eight text views and one logo view, so lookups happen once per inflated
         * row.
         */
        private class Viewholder {
            // 职位信息
            public TextView tv_zhiwei;
            // 薪酬
            public TextView tv_xinchou;
            // 工作地点
            public TextView tv_gzdd;
            // 学历
            public TextView tv_xl;
            // 工作年限
            public TextView tv_gznx;
            // 公司名称
            public TextView tv_gsmc;
            // 企业性质
            public TextView tv_qyxz;
            // 公司规模
            public TextView tv_gsgm;
            /* 头像*/
            public ImageView iv_logo;
        }
    }

}

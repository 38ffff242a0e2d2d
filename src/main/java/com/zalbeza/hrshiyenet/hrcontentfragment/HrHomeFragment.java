/*
 * Shows an employer's home screen: a pull-to-refresh list of resumes fetched twenty per page, and
 * a city label filled by a one-shot AMap location fix or by the city picker. onCreateView inflates
 * the layout once, wires the views, requests page 1 and starts locating. Pull-down resets
 * pageIndex to 1 and reloads, while pull-up advances it as long as pages remain. loadData's
 * callback either replaces mData and the adapter (page 1) or appends to them (later pages), and
 * each pull also starts a one-second task that ends the refresh animation. areaId, set by location
 * or by the picker, is handed to the search screen.
 */
package com.zalbeza.hrshiyenet.hrcontentfragment;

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
import com.zalbeza.hrshiyenet.hrhome.Hr_Home_sousuo_Activity;
import com.zalbeza.hrshiyenet.hrhome.Hr_home_Resume_Item;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.entity.ResumeInfo;
import com.zalbeza.shiyenet.entity.SearchResumes;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 * 企业的首页
 */
public class HrHomeFragment extends BaseFragment implements AMapLocationListener {
	// 进入城市选择
	public static final int REQUEST_CITY = 1001;
	private PullToRefreshListView mPullRefreshListView;
	private HomeResumeAdapter mAdapter;
	/**
	 * 1-based page number sent by loadData; pull-down resets it to 1 and pull-up raises it.
	 */
	private int pageIndex = 1;
	/**
	 * Page count from the latest response; pull-up only advances while pageIndex is below it, so
	 * while it is still 0 pull-up never requests a page.
	 */
	private int totalPages = 0;
	/**
	 * Highest page that GetDataTask1 has already scrolled to, so each new page moves the list only
	 * once.
	 */
	private int currentpages = 0;
	/**
	 * Shared with the adapter: page 1 replaces it with the response's list, and later pages append
	 * to that list.
	 */
	private List<ResumeInfo> mData = new ArrayList<>();
	private String areaName;
	/**
	 * City id given to the search screen, taken from the AMap code lookup or from the picker's
	 * "key" extra; it stays null until one of them sets it.
	 */
	private String areaId;
	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationOption;
	private TextView tv_left;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// view is kept on the fragment across view re-creation, so inflation, listeners, the first
		// load and the location start happen only on the first call.
		if (null == view) {
			view = inflater.inflate(R.layout.hr_home, container, false);
			initView();
			loadData();
			initLocation();
		}
		return view;
	}

	/**
	 * Requests a single battery-saving fix that includes the address; the result arrives in
	 * onLocationChanged on this fragment.
	 */
	private void initLocation() {
		mLocationClient = new AMapLocationClient(myContext);
		mLocationClient.setLocationListener(this);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setOnceLocation(true);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(2000);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping and destroying the client releases the location service, and setting it to null
		// keeps a later onDestroy from using the released client.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
			mLocationClient = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Error code 0 means the fix succeeded; any other code is logged together with its
			// message, and the label keeps its current text.
			if (amapLocation.getErrorCode() == 0) {
				try {
					// 赋值城市Id
					amapLocation.getCityCode();
					Constants.dicData.getJSONObject("amapCode");
					// Maps the AMap city code to the app's own city id through the "amapCode"
					// table in Constants.dicData. If the lookup throws JSONException, areaId keeps
					// its old value, but the located city name is still shown.
					areaId = Constants.dicData.getJSONObject("amapCode").getString(amapLocation.getCityCode());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tv_left.setText(amapLocation.getCity());
			} else {
				//定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
	}

	private void initView() {
		tv_left = (TextView) view.findViewById(R.id.tv_left);

		view.findViewById(R.id.hr_home_dingwei).setOnClickListener(listener);
		view.findViewById(R.id.rl_sousuo).setOnClickListener(listener);

		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.swipe_layout);

		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// getItem shifts the position down by one, so a click at list position 1
						// opens mData entry 0.
						ResumeInfo info = (ResumeInfo) mAdapter
								.getItem(position);
						Intent intent = new Intent();
						intent.setClass(myContext, Hr_home_Resume_Item.class);
						intent.putExtra("UniqueId", info.getUniqueId());
						intent.putExtra("resumeType", "home");
						startActivity(intent);
					}
				});

		mPullRefreshListView
				.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						try {
							// Pull-down always restarts from page 1: the list is emptied and
							// redrawn first, so old rows disappear before page 1 arrives.
							if (pageIndex >= 1) {
								pageIndex = 1;
								mData.clear();
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
								loadData();
							}
							// Runs whether or not a load was started, and ends the refresh
							// animation after one second even if the request is still pending.
							new GetDataTask().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						try {
							// On the last page (for example pageIndex 3 with totalPages 3) no
							// request is made, but GetDataTask1 still runs to end the pull
							// animation.
							if (pageIndex < totalPages) {
								pageIndex++;
								loadData();
							}
							new GetDataTask1().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}


	// 按当前页码加载简历列表
	private void loadData() {
		// Only the page number and the page size of 20 change between calls; every other search
		// argument is passed empty or false.
		hrServerDao.getHrSearchResume("", "", "",
				"", false, "", "", pageIndex, 20, "", "", "", "", new RequestCallBack<SearchResumes>() {
			@Override
			public void start() {
				showDialogByProgressDialog("加载中...");
			}

			@Override
			public void finish(NetResponse<SearchResumes> result) {
				cancelByProgressDialog();
				// totalPages is updated from every response, but rows change only when the call
				// succeeded and at least one page exists.
				totalPages = result.content.getPositionsPages();
				if (result.netMsg.success == true && totalPages > 0) {
					// Page 1 clears the old list, which the previous adapter still holds, then
					// takes the response's list as mData and builds a new adapter on it. Later
					// pages append to mData, which the current adapter shares, so a notify is
					// enough.
					if (pageIndex == 1) {
						mData.clear();
						mData = result.content.getResumesInfo();
						mAdapter = new HomeResumeAdapter(mData);
						mPullRefreshListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} else {
						mData.addAll(result.content.getResumesInfo());
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful picker result with data changes the city: the label gets the "content"
		// extra and areaId gets the "key" extra.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
				case REQUEST_CITY:
					areaName = data.getStringExtra("content");
					tv_left.setText(areaName);
					areaId = data.getStringExtra("key");
					break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.hr_home_dingwei:
					intent.setClass(myContext, CitySelectorActivity.class);
					intent.putExtra("flag", 0);
					// The picker answers through onActivityResult under REQUEST_CITY.
					startActivityForResult(intent, REQUEST_CITY);
					break;
				case R.id.rl_sousuo:
					// 带入城市ID进入搜索页面
					intent.setClass(myContext, Hr_Home_sousuo_Activity.class);
					intent.putExtra("cityId", areaId);
					// The label text goes along as "content", whether it came from the location
					// fix or from the picker.
					intent.putExtra("content", tv_left.getText().toString());
					startActivity(intent);
					break;
			}
		}
	};

	/**
	 * Waits one second off the main thread and returns no data; onPostExecute then ends the
	 * pull-down animation on the main thread.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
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
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same one-second delay as GetDataTask, but runs after a pull-up.
	 */
	private class GetDataTask1 extends
			AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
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
				if (currentpages < pageIndex) {
					currentpages = pageIndex;
					// Jumps to near the end of the previous page: for pageIndex 2 the target is (2
					// - 1) * 20 - 3 = 17, so row 17 is placed 1 pixel from the top; for page 3 the
					// target is 37.
					int totals = ((currentpages - 1) * 20) - 3;
					((ListView) mPullRefreshListView.getRefreshableView())
							.setSelectionFromTop(totals, 1);
				}
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Draws each ResumeInfo as one row and reuses rows through a Viewholder kept in the row's tag.
	 */
	private class HomeResumeAdapter extends BaseAdapter {
		private List<ResumeInfo> mData;
		private LayoutInflater inflater;

		public HomeResumeAdapter(List<ResumeInfo> mData) {
			this.mData = mData;
			inflater = LayoutInflater.from(myContext);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the entry before position, while getView indexes mData directly; the click
			// handler reads rows through this method.
			return this.mData.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Viewholder viewholder;

			// A new row is inflated and its views cached in a Viewholder tag; a recycled row reads
			// the holder back instead of searching the layout again.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.hr_home_resume_item, null);
				viewholder = new Viewholder();
				viewholder.iv_hr_home_item_sex = (ImageView) convertView
						.findViewById(R.id.iv_hr_home_item_sex);
				viewholder.tv_resume_name = (TextView) convertView
						.findViewById(R.id.tv_resume_name);
				viewholder.tv_resume_city = (TextView) convertView
						.findViewById(R.id.tv_resume_city);
				viewholder.tv_resume_time = (TextView) convertView
						.findViewById(R.id.tv_resume_time);
				viewholder.tv_resume_position = (TextView) convertView
						.findViewById(R.id.tv_resume_position);
				viewholder.tv_resume_sex = (TextView) convertView
						.findViewById(R.id.tv_resume_sex);
				viewholder.tv_resume_age = (TextView) convertView
						.findViewById(R.id.tv_resume_age);
				viewholder.tv_resume_edu = (TextView) convertView
						.findViewById(R.id.tv_resume_edu);
				viewholder.tv_resume_exp = (TextView) convertView
						.findViewById(R.id.tv_resume_exp);
				viewholder.iv_resume_video = (ImageView) convertView
						.findViewById(R.id.iv_resume_video);
				viewholder.img_resume_usericon = (ImageView) convertView
						.findViewById(R.id.img_resume_usericon);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}

			ResumeInfo item = this.mData.get(position);
			if (!TextUtils.isEmpty(item.getUserName())) {
				viewholder.tv_resume_name.setText(item.getUserName());
			} else {
				viewholder.tv_resume_name.setText("");
			}

			// 用户所在城市
			if (!TextUtils.isEmpty(item.getUserApplyLocation())) {
				// Shows only the first ';'-separated location, which DictUtil.showcity turns into
				// a name; for "a;b" the name for "a" appears in parentheses.
				viewholder.tv_resume_city.setText("( "
						+ DictUtil.showcity(item.getUserApplyLocation().split(";")[0]) + " )");
			} else {
				viewholder.tv_resume_city.setText("");
			}

			if (item.getVideoInfoId() > 0) {
				viewholder.iv_resume_video.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or
				// not a video exists.
				viewholder.iv_resume_video.setVisibility(View.INVISIBLE);
			}

			// 用户期望的职位
			viewholder.tv_resume_position.setText(DictUtil.showPosition(item
					.getUserApplyPosition()));

			// 用户性别
			if (item.getUserSex() == 2) {
				// Sex code 2 selects the female label, icon and placeholder image, and 1 selects
				// the male ones. Any other value clears the label and icon and loads the avatar
				// without a placeholder config.
				viewholder.tv_resume_sex.setText("女");
				viewholder.iv_hr_home_item_sex.setImageDrawable(getResources()
						.getDrawable(R.drawable.hr_home_item_woman));
				ImageLoader.getInstance().displayImage(
						mData.get(position).getUserIcon(),
						viewholder.img_resume_usericon,
						ImageLoaderConfig.person_girl);
			} else if (item.getUserSex() == 1) {
				viewholder.tv_resume_sex.setText("男");
				viewholder.iv_hr_home_item_sex.setImageDrawable(getResources()
						.getDrawable(R.drawable.hr_home_item_man));
				ImageLoader.getInstance().displayImage(
						mData.get(position).getUserIcon(),
						viewholder.img_resume_usericon,
						ImageLoaderConfig.person_boy);
			} else {
				viewholder.tv_resume_sex.setText("");
				viewholder.iv_hr_home_item_sex.setImageDrawable(null);
				ImageLoader.getInstance().displayImage(
						mData.get(position).getUserIcon(),
						viewholder.img_resume_usericon);
			}

			// 简历更新日期
			String lasttime = item.getLastTime();
			if (lasttime != null) {
				// Keeps only the text before the first space of the last-update value.
				viewholder.tv_resume_time
						.setText(lasttime.substring(0, lasttime.indexOf(" ")));
			} else {
				viewholder.tv_resume_time.setText("");
			}

			// 用户工作年限（工作日期，有此字段）
			String userWorkDate = item.getUserWorkDate();

			// 用户年龄（用户生日）
			String userBirth = item.getUserBirth();

			// 获取当前系统的日期
			int year;

			// now and birth serve both the work-years and the age calculations; birth is set to
			// the parsed date each time before it is used.
			Calendar now = Calendar.getInstance();

			// cal date
			Calendar birth = Calendar.getInstance();

			if (userWorkDate != null) {

				// The value is cut at its first space, and the remaining year-month-day parts are
				// parsed as integers.
				userWorkDate = userWorkDate.substring(0,
						userWorkDate.indexOf(" "));

				// 系统的时间减去开始工作的时间

				// 开始工作的年份
				int initYear = Integer.parseInt(userWorkDate.split("-")[0]);
				// 开始工作的月份
				int initMonth = Integer.parseInt(userWorkDate.split("-")[1]);
				// 开始工作的日期
				int initDay = Integer.parseInt(userWorkDate.split("-")[2]);

				// 设置开始工作的日期（Calendar 的月份从0开始）
				birth.set(initYear, initMonth - 1, initDay);
				now.setTimeInMillis(System.currentTimeMillis());

				// The millisecond gap divided by 86,400,000 gives whole days, and dividing by 365
				// truncates that to years: 800 days shows "2年".
				long daysBetween = (now.getTimeInMillis() - birth
						.getTimeInMillis())
						/ (24 * 3600 * 1000);
				// 设置显示的工作年限
				year = (int) (daysBetween / 365);

				viewholder.tv_resume_exp.setText(year + "年");

			} else {
				viewholder.tv_resume_exp.setText("");
			}

			if (userBirth != null) {

				userBirth = userBirth.substring(0, userBirth.indexOf(" "));

				// 系统的日期减去出生日期

				// 出生的年份
				int initYear = Integer.parseInt(userBirth.split("-")[0]);
				// 出生的月份
				int initMonth = Integer.parseInt(userBirth.split("-")[1]);
				// 出生的日期
				int initDay = Integer.parseInt(userBirth.split("-")[2]);
				// 设置出生日期（Calendar 的月份从0开始）
				birth.set(initYear, initMonth - 1, initDay);
				now.setTimeInMillis(System.currentTimeMillis());

				// Age uses the same day count: 9,000 days / 365 = 24 with the remainder dropped,
				// shown as "24岁".
				long daysBetween = (now.getTimeInMillis() - birth
						.getTimeInMillis())
						/ (24 * 3600 * 1000);
				// 设置显示的年龄
				year = (int) (daysBetween / 365);

				viewholder.tv_resume_age.setText(year + "岁");
			} else {
				viewholder.tv_resume_age.setText("");
			}
			// The education code is shown as its "degree" dictionary value.
			viewholder.tv_resume_edu.setText(DictUtil.showValue(item.getEducate(), "degree"));
			return convertView;

		}

		/**
		 * Holds one row's views so getView can fill them without looking them up again.
		 */
		private class Viewholder {

			public ImageView iv_hr_home_item_sex;
			public TextView tv_resume_name;
			public ImageView iv_resume_video;
			public TextView tv_resume_city;
			public TextView tv_resume_time;
			public TextView tv_resume_position;
			public TextView tv_resume_sex;
			public TextView tv_resume_age;
			public TextView tv_resume_edu;
			public TextView tv_resume_exp;
			public ImageView img_resume_usericon;

		}
	}
}

/*
 * Shows paged job search results for criteria passed in the launching intent and lets the user
 * narrow them by degree, experience and salary. loadData sends every criterion plus pageIndex and
 * a page size of 20 to serverDao.doSearchPosition. Page 1 replaces the list, while later pages are
 * appended to mData, which PositionInfoAdapter renders. Pull-down resets to page 1 and pull-up
 * advances while pages remain; each pull also starts a one-second AsyncTask that ends the refresh
 * animation. The three filter headers share one dropdown ListView backed by FilterAdapter, and
 * tapping an item stores the chosen code and reloads from page 1.
 */
package com.zalbeza.shiyenet.b;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.CompanyInfo;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.entity.SearchPositions;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennevan.applib.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 * 
 */
public class B6_SearchResult_Activity extends BaseActivity {
	private String isRock;
	private String searchText;
	private String areaName;
	private String industryName;
	private String positionTypeName;
	private String hireSalary;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Highest page the list has already been scrolled to after a pull-up; it stops GetDataTask1
	 * from repositioning twice for the same page.
	 */
	private int currentpages = 0;
	/**
	 * 1-based page that loadData requests; a value of 1 makes the response replace mData instead
	 * of being appended.
	 */
	private int pageIndex = 1;
	/**
	 * Page count reported by the last response; pull-up only advances while pageIndex is below it.
	 */
	int totalPages = 0;
	/**
	 * Open flags for the degree, experience and salary dropdowns; at most one is true, because
	 * opening one clears the other two.
	 */
	private Boolean sxxl_state = false;
	private Boolean sxjy_state = false;
	private Boolean sxxz_state = false;
	private LinearLayout ll_sxxl;
	private LinearLayout ll_sxjy;
	private LinearLayout ll_sxxz;
	private ListView lv_sousuo_shaixuan;
	private TextView tv_xueli;
	private TextView tv_jingyan;
	private TextView tv_xinzi;
	/**
	 * Codes chosen in the filter dropdown. They start null and are passed as the last two
	 * arguments of doSearchPosition.
	 */
	private String degree;
	private String workExperience;
	private PositionInfoAdapter mAdapter;
	private List<PositionInfo> mData = new ArrayList<PositionInfo>();
	private String resumeId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b6_searchresult);
		isRock = getIntent().getStringExtra("isRock");
		searchText = getIntent().getStringExtra("searchText");
		areaName = getIntent().getStringExtra("areaName");
		industryName = getIntent().getStringExtra("industryName");
		positionTypeName = getIntent().getStringExtra("positionTypeName");
		hireSalary = getIntent().getStringExtra("hireSalary");
		resumeId = MainApp.getPref("default_resume_id", "");
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.swipe_layout);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						try {
							if (pageIndex >= 1) {
								pageIndex = 1;
								loadData();
							}
							// The task only waits about one second before ending the refresh
							// indicator; it does not wait for loadData's response.
							new GetDataTask().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						try {
							// On the last page no request is made, but GetDataTask1 still
							// dismisses the indicator.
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
		findViewById(R.id.ll_sxxl).setOnClickListener(listener);
		findViewById(R.id.ll_sxjy).setOnClickListener(listener);
		findViewById(R.id.ll_sxxz).setOnClickListener(listener);
		lv_sousuo_shaixuan = (ListView) findViewById(R.id.lv_sousuo_shaixuan);
		tv_xueli = (TextView) findViewById(R.id.tv_xueli);
		tv_jingyan = (TextView) findViewById(R.id.tv_jingyan);
		tv_xinzi = (TextView) findViewById(R.id.tv_xinzi);
		// Salary array entries have the form code;label. The label whose code matches the incoming
		// hireSalary is shown on the salary filter header.
		if(!TextUtils.isEmpty(hireSalary)){
			String[] arr = getResources().getStringArray(R.array.xinziinfo);
			for (String entry : arr) {
				if(TextUtils.equals(entry.split(";")[0], hireSalary))
					tv_xinzi.setText(entry.split(";")[1]);
			}
		}
		
		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
		tv_title.setText("搜索结果");
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
		TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);

		loadData();
		
		// 设置职位列表点击事件
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(B6_SearchResult_Activity.this,
						B7_PositionDetail_Activity.class);
				// Click positions here count one leading row before the data, so position - 1
				// indexes mData.
				intent.putExtra("position_id", mData.get(position - 1)
						.getUniqueId());
				startActivity(intent);
			}
		});
	
	}

	
	private void loadData() {		
		serverDao.doSearchPosition(isRock,"20", pageIndex + "", searchText,
				areaName, industryName, positionTypeName, hireSalary,
				new RequestCallBack<SearchPositions>() {
					@Override
					public void start() {
						showDialogByProgressDialog("加载中...");
					}

					@Override
					public void finish(NetResponse<SearchPositions> result) {
						cancelByProgressDialog();
						// totalPages is updated from every response before success is checked.
						totalPages = result.content.getPositionsPages();
						if (result.netMsg.success && totalPages > 0) {
							// Page 1 swaps in the returned list and a fresh adapter. The adapter
							// holds that same list object, so later addAll calls on mData appear
							// after notifyDataSetChanged.
							if (pageIndex == 1) {
								mData.clear();// 下拉刷新时数据源已存有数据清空填入数据源
								mData = result.content.getPositionsInfo();
								mAdapter = new PositionInfoAdapter(mData);
								mPullRefreshListView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();

							} else {
								// 将加载的数据添加到mData中
								mData.addAll(result.content.getPositionsInfo());
								// 通知程序数据集已经改变，如果不做通知，那么将不会刷新mData的数据
								mAdapter.notifyDataSetChanged();
							}
						} else if (result.netMsg.success && pageIndex == 1) {
							// A successful first-page search with zero pages empties the list, so
							// results from earlier criteria do not remain.
							mData.clear();
							if (mAdapter != null) mAdapter.notifyDataSetChanged();
						}
					}
				},degree,workExperience);
	}



	/**
	 * Each filter header toggles the shared dropdown: tapping the open one hides it, and tapping
	 * another rebinds the dropdown to that header's array. The type code passed to FilterAdapter
	 * is 1 for degree, 2 for experience and 3 for salary.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_sxxl:
				if (sxxl_state) {
					lv_sousuo_shaixuan.setVisibility(View.GONE);
					sxxl_state = false;
				} else {
					lv_sousuo_shaixuan.setVisibility(View.VISIBLE);
					FilterAdapter adapter = new FilterAdapter(getResources()
							.getStringArray(R.array.xueliinfo), 1);
					lv_sousuo_shaixuan.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					sxxl_state = true;
					sxjy_state = false;
					sxxz_state = false;
				}
				break;
			case R.id.ll_sxjy:
				if (sxjy_state) {
					lv_sousuo_shaixuan.setVisibility(View.GONE);
					sxjy_state = false;
				} else {
					lv_sousuo_shaixuan.setVisibility(View.VISIBLE);
					FilterAdapter adapter = new FilterAdapter(getResources()
							.getStringArray(R.array.jingyaninfo), 2);
					lv_sousuo_shaixuan.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					sxxl_state = false;
					sxjy_state = true;
					sxxz_state = false;
				}
				break;
			case R.id.ll_sxxz:
				if (sxxz_state) {
					lv_sousuo_shaixuan.setVisibility(View.GONE);
					sxxz_state = false;
				} else {
					lv_sousuo_shaixuan.setVisibility(View.VISIBLE);
					FilterAdapter adapter = new FilterAdapter(getResources()
							.getStringArray(R.array.xinziinfo), 3);
					lv_sousuo_shaixuan.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					sxxz_state = true;
					sxjy_state = false;
					sxxl_state = false;

				}
				break;
			case R.id.btn_left:
				finish();
				break;
			default:
				break;
			
			}

		}
	};
	// 自定义adapter
	class PositionInfoAdapter extends BaseAdapter {
		private List<PositionInfo> mData;
		private LayoutInflater inflater;

		public PositionInfoAdapter(List<PositionInfo> mData) {
			this.mData = mData;
			this.inflater = LayoutInflater.from(B6_SearchResult_Activity.this);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.home_list_item, null);
				holder = new Viewholder();
				holder.tv_zhiwei = (TextView) convertView
						.findViewById(R.id.tv_zhiwei);
				holder.tv_xinchou = (TextView) convertView
						.findViewById(R.id.tv_xinchou);
				holder.tv_gzdd = (TextView) convertView
						.findViewById(R.id.tv_gzdd);
				holder.tv_gznx = (TextView) convertView
						.findViewById(R.id.tv_gznx);
				holder.tv_xl = (TextView) convertView.findViewById(R.id.tv_xl);
				holder.tv_gsmc = (TextView) convertView
						.findViewById(R.id.tv_gsmc);
				holder.tv_qyxz = (TextView) convertView
						.findViewById(R.id.tv_qyxz);
				holder.tv_gsgm = (TextView) convertView
						.findViewById(R.id.tv_gsgm);
				holder.iv_logo = (ImageView) convertView
						.findViewById(R.id.iv_logo);
				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}

			// Recycled rows may still carry another item's text and logo, so every field and the
			// logo are cleared before filling.
			PositionInfo item = mData.get(position);
			holder.tv_xinchou.setText("");
			holder.tv_gsmc.setText("");
			holder.tv_xl.setText("");
			holder.tv_gzdd.setText("");
			holder.tv_gznx.setText("");
			holder.tv_qyxz.setText("");
			holder.tv_gsgm.setText("");
			ImageLoader.getInstance().displayImage(null, holder.iv_logo, ImageLoaderConfig.job);

			// Any exception while reading nested company or dictionary data is swallowed, leaving
			// the row with whatever fields were set before it.
			try {
				if (!TextUtils.isEmpty(item.getPositionName()))
					holder.tv_zhiwei.setText(item.getPositionName());
				else
					holder.tv_zhiwei.setText("");
				ImageLoader.getInstance().displayImage(mData.get(position).getCompanyInfo().getLogo(), holder.iv_logo, ImageLoaderConfig.job);
				if (item.isShowHireSalary())
					holder.tv_xinchou.setText(DictUtil.showValue(
							item.getHireSalary(), "salary"));
				else
					holder.tv_xinchou.setText("面议");

				CompanyInfo info = item.getCompanyInfo();
				holder.tv_gsmc.setText(item.getCompanyInfoName());
				holder.tv_xl.setText(DictUtil.showValue(
						item.getEducationRequired(), "degree"));
				holder.tv_gzdd.setText(item.getWorkCityItem().getValue());
				holder.tv_gznx.setText(item.getWorkRequiredItem().getValue());
				holder.tv_qyxz.setText(info.getNatureItem().getValue());
				holder.tv_gsgm.setText(info.getScaleItem().getValue());
				// Touching a row hides the filter dropdown. Returning false leaves the event to
				// the list, so item clicks still fire.
				convertView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						lv_sousuo_shaixuan.setVisibility(View.GONE);
						return false;
					}
				});
			} catch (Exception e) {
			}

			return convertView;
		}

		private class Viewholder {
			public TextView tv_zhiwei;
			public TextView tv_xinchou;
			public TextView tv_gzdd;
			public TextView tv_gznx;
			public TextView tv_xl;
			public TextView tv_gsmc;
			public TextView tv_qyxz;
			public TextView tv_gsgm;
			public ImageView iv_logo;
		}
	}



	// 下拉刷新
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		/**
		 * Sleeps one second off the UI thread; onPostExecute then runs on the UI thread to close
		 * the pull-down indicator.
		 */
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
				// Call onRefreshComplete when the list has been refreshed.
				mPullRefreshListView.onRefreshComplete();
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 上拉刷新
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
				// Runs once per newly reached page and places the view a few rows before the new
				// page's start. For page 2, (2 - 1) * 20 - 3 = 17, which is three rows above
				// position 20.
				if (currentpages < pageIndex) {
					currentpages = pageIndex;
					int totals = (currentpages - 1) * 20 - 3;
					ListView lv = mPullRefreshListView.getRefreshableView();
					lv.setSelectionFromTop(totals, 1);
				}
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	

	/**
	 * Lists code;label entries for one filter. type (1, 2 or 3) selects which header, field and
	 * query parameter a tap updates.
	 */
	private class FilterAdapter extends BaseAdapter {
		private String[] items;
		private int type;

		@Override
		public int getCount() {
			return items.length;
		}

		public FilterAdapter(String[] items, int type) {
			this.items = items;
			this.type = type;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(B6_SearchResult_Activity.this,
						R.layout.filter_item, null);
			}

			// parts[0] is the code sent to the server and parts[1] is the label shown, so every
			// entry must contain a ';'.
			final String[] parts = items[position].split(";");
			TextView tv_filter = (TextView) convertView
					.findViewById(R.id.tv_filter);
			tv_filter.setText(parts[1]);
			tv_filter.setTextColor(getResources().getColor(R.color.black));

			tv_filter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lv_sousuo_shaixuan.setVisibility(View.GONE);
					switch (type) {
					case 1:
						tv_xueli.setText(parts[1]);
						degree=parts[0];
						break;
					case 2:
						tv_jingyan.setText(parts[1]);
						workExperience=parts[0];
						break;
					case 3:
						tv_xinzi.setText(parts[1]);
						hireSalary=parts[0];
						break;
					default:
						break;
					}
					// A new filter value restarts paging at page 1, so the results replace the
					// list.
					pageIndex = 1;
					loadData();
				}
			});

			return convertView;
		}
	}

}

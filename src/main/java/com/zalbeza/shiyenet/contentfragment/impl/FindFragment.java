/*
 * Shows a paged list of company entries fetched from the server, 20 per page, in a pull-to-refresh
 * list with three row layouts. Pulling down resets to page 1 and reloads. Pulling up requests the
 * next page while pages remain. Each server reply either replaces the list (page 1) or appends to
 * it, and the adapter is rebound or notified. An empty background task then ends the refresh
 * indicator on the UI thread. Tapping a row opens a detail screen with that entry's unique id.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.b.Find_item_Activity;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.entity.StarCompanyInfo;
import com.zalbeza.shiyenet.entity.StarCompanyList;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {
	 
	/**
	 * Created anew for every page-1 reply, and it holds the same list object as mData. Appending
	 * to mData therefore shows up in the adapter after notifyDataSetChanged.
	 */
	private PositionInfoAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Highest page already scrolled to after a pull-up; it starts at 0, so the first pull-up past
	 * page 1 scrolls.
	 */
	int currentpages=0;
	/**
	 * 1-based page number sent to the server; it rises only while it is below totalPages.
	 */
	private int pageIndex = 1;
	/**
	 * Page count from the latest reply; it stays 0 until the first reply arrives.
	 */
	int totalPages = 0;
	private List<StarCompanyInfo> mData = new ArrayList<StarCompanyInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in the inherited field, so sizing, listeners and the first
		// load run only on the first call.
		if (view == null) {
			view = inflater.inflate(R.layout.enterprisefragment_, container,false);
			DisplayMetrics metric = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
			float density = metric.density; 
			// Fixed sizes converted to pixels: at density 2.0 these give 180, 220 and 660 px.
			item_v_h = Math.round((float)90 * density);
			item_hv_hw = Math.round((float)110 * density);
			item_h_w = Math.round((float)330 * density);

			initData();
			loadData();
		}

		return view;
	}
	private void initData() {

		ViewGroup il_topbar = (ViewGroup) view.findViewById(R.id.il_topbar);
		TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);

		ImageButton btn_left = (ImageButton) il_topbar.findViewById(R.id.btn_left);
		btn_left.setVisibility(View.GONE);
		tv_title.setText("发现");

		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.swipe_layout);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				try {
					// pageIndex is at least 1 here, so every pull-down clears the list, reloads
					// page 1, and then ends the refresh.
					if (pageIndex >= 1) {
						pageIndex = 1;
						mData.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						loadData();
					}

					new GetDataTask().execute();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				try {
					// At the last page nothing is loaded, but the refresh indicator is still ended
					// below.
					if (pageIndex < (totalPages)) {
						pageIndex = pageIndex + 1;
						loadData();
					}

					new GetDataTask1().execute();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				try {
					Intent intent = new Intent(myContext, Find_item_Activity.class);
					// List positions are offset by one from mData indexes, so position 1 maps to
					// mData[0]. A failed lookup is caught.
					intent.putExtra("id", mData.get(index - 1).getUniqueId());
					startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void loadData() {

		// Arguments are the page size "20", the current page as a string, and "1".
		serverDao.GetCompanyList("20", pageIndex + "", "1",
				new RequestCallBack<StarCompanyList>() {
			@Override
			public void start() {
				showDialogByProgressDialog("加载中...");
			}

			@Override
			public void finish(
					NetResponse<StarCompanyList> result) {
				cancelByProgressDialog();
				// Read before the success check; a failed or empty reply (totalPages 0) leaves the
				// list unchanged.
				totalPages= result.content.getRecordPages(); 
				if (result.netMsg.success&& totalPages > 0) {

					if (pageIndex ==1) {
						mData.clear();
						// The old list is cleared first, then replaced by the reply's list, which
						// the new adapter shares.
						mData = result.content.getRecordsInfo();
						mAdapter = new PositionInfoAdapter(mData);
						mPullRefreshListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} else {
						mData.addAll(result.content.getRecordsInfo());
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});

	}
	/**
	 * Has no background work: onPostExecute runs on the UI thread after a pass through the task
	 * queue, and there it stops the pull-down indicator.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Nothing to do in the background; only used to end the refresh.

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
	 * Ends the pull-up indicator and, when the page went past currentpages, jumps the list near
	 * the new page's start.
	 */
	private class GetDataTask1 extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Nothing to do in the background; only used to end the refresh.

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {


			try { 
				mPullRefreshListView.onRefreshComplete();
				if(currentpages<pageIndex){
					currentpages=pageIndex;
					// Row index to jump to, traced: page 2 gives (2-1)*10-3 = 7, and page 3 gives
					// 17.
					int totalpages = (currentpages - 1) * 10 - 3;
					ListView actualListView = mPullRefreshListView.getRefreshableView();
					actualListView.setSelectionFromTop(totalpages, 1);
				}
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Pixel sizes set once in onCreateView and read by the adapter: strip width for horizontal
	 * rows, strip height, and strip width for vertical rows.
	 */
	int item_h_w;
	int item_hv_hw;
	int item_v_h;

/**
 * Binds mData to rows by uiLayout. Type 0 shows text only, type 1 shows images side by side, and
 * type 2 shows images stacked.
 */
class PositionInfoAdapter extends BaseAdapter {
	private  class Find_item {
		public LinearLayout ll_img_arr;
		public TextView tv_title;
		public TextView tv_summary;
		public TextView tv_lasttime;
	}
	  /**
	   * Holder fields are shared across getView calls and overwritten on each call. They are valid
	   * only inside one call.
	   */
	  Find_item find_item = new Find_item() ;
 
		String[] image_arr;
		StarCompanyInfo item;
	  
		private List<StarCompanyInfo> mData;
		private LayoutInflater inflater;
		
		ViewGroup.LayoutParams layoutParams;
		LinearLayout.LayoutParams layoutParams1; 
		public PositionInfoAdapter(List<StarCompanyInfo> mData) {
			this.mData = mData;
			inflater = LayoutInflater.from(myContext);
			
			 
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return mData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		ImageView img_view; 
		int itemtype;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			item = mData.get(position);
			// getViewTypeCount returns 3, so the list only recycles a convertView of the same
			// type. That keeps the inflated layout matching the switch below.
			itemtype=	getItemViewType(position);
			if (convertView == null) {
				switch (itemtype) {
				case 0:
					convertView =  inflater.inflate(R.layout.find_item_4, null);
					break;
				case 1:
					convertView =  inflater.inflate(R.layout.find_item_3, null);
					break;
				case 2:
					convertView =  inflater.inflate(R.layout.find_item_2, null);
					break;
				}
				find_item = new Find_item();
				find_item.ll_img_arr = (LinearLayout) convertView.findViewById(R.id.ll_img_arr);
				find_item.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				find_item.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
				find_item.tv_lasttime = (TextView) convertView.findViewById(R.id.tv_lasttime); 
				// The tag stores the looked-up child views, so a recycled row skips findViewById.
				convertView.setTag(find_item);
			} else {
				find_item = (Find_item) convertView.getTag();
			} 
			// Taken from this row's own image strip. Each branch overwrites
			// its width and height before use.
			layoutParams1=(LinearLayout.LayoutParams)find_item.ll_img_arr.getLayoutParams();

			switch (itemtype) {
			case 0:
				find_item.tv_title.setText(item.getTitle());
				find_item.tv_summary .setText( item.getSummary());
				find_item.tv_lasttime.setText(item.getLastTime());
				layoutParams1 .width= 0;
				layoutParams1.height=0;
				break;
			case 1:	
				image_arr = item.getImage().split(";"); 
				layoutParams1 .width= item_h_w;
				layoutParams1.height=item_hv_hw;
				find_item.ll_img_arr.setLayoutParams(layoutParams1);
				find_item.tv_summary .setText( item.getSummary());
				find_item.tv_lasttime.setText(item.getLastTime());
				find_item.tv_title.setText(item.getTitle());
			 
				// Removes images left from the row's previous item before adding this item's
				// images.
				find_item.ll_img_arr.removeAllViews();
				for (int i = 0; i < image_arr.length; i++) {
			 
					  img_view= (ImageView) View.inflate(myContext, R.layout.layout_find_image_item, null);
					  layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT); 
					  // Each image gets an equal share of the strip width: 660 px over 3 images
					  // gives 220 px each.
					  layoutParams.width=  item_h_w / image_arr.length;
					  ImageLoader.getInstance().displayImage(image_arr[i], img_view, ImageLoaderConfig.normal);
					  find_item.ll_img_arr.addView(img_view, layoutParams);
				} 
				break;
			case 2:
				find_item.tv_title.setText(item.getTitle());
				image_arr = item.getImage().split(";"); 
				layoutParams1 .width= item_v_h;
				layoutParams1.height=item_hv_hw;
				find_item.ll_img_arr.setLayoutParams(layoutParams1);
				find_item.tv_summary .setText( item.getSummary());
				find_item.tv_lasttime.setText(item.getLastTime()); 
				find_item.ll_img_arr.removeAllViews();
				for (int i = 0; i < image_arr.length; i++) { 
					 img_view= (ImageView) View.inflate(myContext, R.layout.layout_find_image_item, null);
					 layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT); 
					 // Each image gets an equal share of the strip height: 180 px over 2 images
					 // gives 90 px each.
					 layoutParams.height= item_v_h /image_arr.length;
					  ImageLoader.getInstance().displayImage(image_arr[i], img_view, ImageLoaderConfig.normal); 
					  find_item.ll_img_arr.addView(img_view, layoutParams); 
				} 
				break;
			}

			return convertView;
		}
 
		 @Override
		    public int getViewTypeCount() {
		        return 3;
		    }
		 
		   @Override
		    public int getItemViewType(int position) {
		        int type = 0;
		        StarCompanyInfo item = mData.get(position);
		        // Any uiLayout other than the three known values falls back to type 0.
		        if (item.getUiLayout().equals("no")) {
		            type = 0;
		        } else if (item.getUiLayout().equals("horizontal")) {
		            type = 1;
		        } else if (item.getUiLayout().equals("vertical")) { 
		            type = 2;
		        } 
		        return type;
		    }

	
	}
	

}

/*
 * Search screen for job listings. The user picks a city, industry, position type and salary in
 * other activities, or types text. Search then opens the result screen with the chosen ids and
 * closes this one. Picks are kept in fields and in MainApp prefs. The static counter num records
 * how many criteria are set. A search with at least two criteria is saved as a history entry in
 * the shared Constants.searchHistories list: newest first, at most 5 entries. Each field of an
 * entry is stored as "name$id". Tapping an entry reruns its search.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.DictionaryActivity;
import com.zalbeza.shiyenet.PositionListActivity;
import com.zalbeza.shiyenet.b.B6_SearchResult_Activity;
import com.zalbeza.shiyenet.constants.Constants;
import com.rennevan.applib.MainApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class Home_sousuo_Activity extends Activity implements View.OnClickListener{
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to know
	 * which picker returned.
	 */
	public static final int REQUEST_CITY = 1001;
	public static final int REQUEST_INDUSTRY = 1002;
	public static final int REQUEST_POSITION = 1003;
	public static final int REQUEST_SALARY = 1004;
	private TextView tv_left;
	private TextView tv_position;
	private TextView tv_industry;
	private TextView tv_salary;
	private EditText et_search;
	private ListView ll_search;
	private Context myContext = this;
	private String industry_id;
	private String position_id;
	private String salary_id;
	private String city_id;
	/**
	 * Counts the criteria chosen, shared by all instances. It rises when an unset criterion is
	 * chosen, falls when a set one is cleared, and is reset to 0 on open and after each search.
	 */
	private static int num = 0;
	private String city_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.job_sousuo_dialog);
		// num is static and outlives earlier instances, so each opened screen restarts the count.
		num = 0;
		// initView must run before loadData, which writes to the text views it looks up.
		initView();
		loadData();
		ll_search.setAdapter(new searchAdapter());
		et_search.setFocusable(true);
		et_search.setFocusableInTouchMode(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		et_search.requestFocus();
	}
	/**
	 * 加载数据
	 */
	private void loadData() {
		String key = null;
		if(Constants.searchHistories.size()!=0){
			// Only the newest history entry (index 0) is read.
			Map<String, String> history = (Map<String, String>) Constants.searchHistories.get(0);
			Iterator it = history.keySet().iterator();
			while (it.hasNext()) {
				key = (String) it.next();
				String item = history.get(key);
				String code ="";
				if (item != null && item.indexOf("$") > -1) {
					// The "$" is escaped because split takes a regex. Traced: "IT$5" gives code
					// "5". For "x$" and "$", trailing empty parts are dropped, giving lengths 1
					// and 0, so code stays "".
					String[] kv = item.split("\\$");
					if (kv.length == 2) {
						if (kv[0] != null) {
							code=kv[1];
						}
					}
				}
				if(code!=null && code.equals("null") && code.equals("")){
					if(key.equals("industry")){
						tv_industry.setText(code);
					}
					else if(key.equals("position")){
						tv_position.setText(code);
					}
					else if(key.equals("salary")){
						tv_salary.setText(code);
					}
				}
			}
		}
	}
	//初始化控件
	private void initView() {
		findViewById(R.id.ll_hangye).setOnClickListener(this);
		findViewById(R.id.ll_zhineng).setOnClickListener(this);
		findViewById(R.id.ll_xinchou).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.tv_clear).setOnClickListener(this);
		findViewById(R.id.tv_close).setOnClickListener(this);
		ll_search = (ListView) findViewById(R.id.ll_search);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_industry = (TextView) findViewById(R.id.tv_industry);
		tv_salary = (TextView) findViewById(R.id.tv_salary);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		if (getIntent() != null) {
			// The launching intent supplies the initial city id and label. Both are null if those
			// extras are absent.
			city_id = getIntent().getStringExtra("id");
			tv_left.setText(getIntent().getStringExtra("content"));
		}
		//搜索记录
		ll_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the shared list directly; searchAdapter shows that same
				// list in the same order.
				Map<String, String> history = (Map<String, String>) Constants.searchHistories.get(position);

				String key = null;
				//行业
				String industry = null;
				//职位
				String position_ = null; 
				//薪酬
				String salary = null;
				//城市
				String city = null;
				//搜索内容
				String edittext = null;
				Iterator it = history.keySet().iterator();
				while (it.hasNext()) {
					key = (String) it.next();
					String item = history.get(key);
					String code = "";
					if (item != null && item.indexOf("$") > -1) {
						String[] kv = item.split("\\$");
						if (kv.length == 2) {
							if (kv[0] != null) {
								code=kv[1];
							}
						}
					}
					if(key.equals("industry")){
						industry = code; 
						
						// An empty industry id is passed on as null. Position and salary pass ""
						// unchanged.
						if(industry.equals("")){
							industry = null;
						}
					}
					else if(key.equals("position")){
						position_ =code; 
					}
					else if(key.equals("salary")){
						salary = code;  
					}
					else if(key.equals("city")){
						city= code;
						// A city saved while city_name and city_id were null is stored as
						// "null$null", so its id part is "null". That value becomes "".
						if(city.equals("null")){
							city ="";
						}
					}
					else if(key.equals("edittext")){
						edittext = code; 
					}
				}

				search(industry, position_, salary,city, edittext);
			}
		});
		// Clears the id prefs so a history entry saved from this screen holds no ids picked on an
		// earlier visit.
		MainApp.savePref("salary_id", "");
		MainApp.savePref("position_id", "");
		MainApp.savePref("industry_id", "");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or one that returns no intent changes nothing.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_CITY:
				// Choosing a city updates the label and id but does not change num.
				city_name = data.getStringExtra("content");
				tv_left.setText(city_name);
				city_id = data.getStringExtra("id");
				
				break;
			case REQUEST_INDUSTRY:
				if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
					tv_industry.setText(data.getStringExtra("content"));
					// num rises only when the industry goes from unset to set, so choosing a
					// second industry does not count twice.
					if (TextUtils.isEmpty(industry_id)) {
						num++;
					}
					industry_id = data.getStringExtra("key");
					MainApp.savePref("industry_name", data.getStringExtra("content"));
					MainApp.savePref("industry_id", industry_id);
				} else {
					tv_industry.setText("全部行业");
					MainApp.savePref("industry_name", "");
					MainApp.savePref("industry_id", "");
					if (!TextUtils.isEmpty(industry_id)) {
						num--;
					}
					industry_id = null;
				}
				break;
			case REQUEST_POSITION:
				if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
					tv_position.setText(data.getStringExtra("content"));
					// Same counting rule as for industry.
					if (TextUtils.isEmpty(position_id)) {
						num++;
					}
					position_id = data.getStringExtra("key");
					MainApp.savePref("position_name", data.getStringExtra("content"));
					MainApp.savePref("position_id", position_id);
				} else {
					tv_position.setText("全部职能");
					MainApp.savePref("position_name", "");
					MainApp.savePref("position_id", "");
					if (!TextUtils.isEmpty(position_id)) {
						num--;
					}
					position_id = null;
				}
				break;
			case REQUEST_SALARY:
				if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
					tv_salary.setText(data.getStringExtra("content"));
					// Same counting rule as for industry.
					if (TextUtils.isEmpty(salary_id)) {
						num++;
					}
					salary_id = data.getStringExtra("key");
					MainApp.savePref("salary_name", data.getStringExtra("content"));
					MainApp.savePref("salary_id", salary_id);
				} else {
					tv_salary.setText("全部薪酬");
					MainApp.savePref("salary_name", "");
					MainApp.savePref("salary_id", "");
					if (!TextUtils.isEmpty(salary_id)) {
						num--;
					}
					salary_id = null;
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		String et_text = null;

		 
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_left:
			intent.setClass(myContext, CitySelectorActivity.class);
			intent.putExtra("flag", 0);
			startActivityForResult(intent, REQUEST_CITY);
			break;
		case R.id.btn_search:
			et_text = et_search.getText().toString().trim();
			// Non-empty text counts as one more criterion. Text alone gives num 1, so it is not
			// saved. An industry plus text gives 2, so it is saved.
			if (!et_text.equals("")) {
				num++;
			} 
			if (num >= 2) {
				Map<String, String> history = new HashMap<String, String>();
							
				// Names and ids come from the prefs written in onActivityResult. City comes from
				// the fields, and the text is stored as both name and id.
				history.put("industry", MainApp.getPref("industry_name", "") + "$" +MainApp.getPref("industry_id", ""));
				history.put("city", city_name  + "$" +city_id);
				history.put("edittext",et_text  + "$" + et_text);
				history.put("position", MainApp.getPref("position_name", "") + "$" + MainApp.getPref("position_id", ""));
				history.put("salary", MainApp.getPref("salary_name", "") + "$" + MainApp.getPref("salary_id", ""));
			 
				// At 5 entries the last entry is dropped and the new one is put first. Below 5 the
				// new entry is also put first.
				if (Constants.searchHistories.size() >= 5) {
					Constants.searchHistories.removeLast();
					Constants.searchHistories.add(0, history);
				} else {
					Constants.searchHistories.add(0, history);
				}
			}
			// The count is reset after every search, whether or not the entry was saved.
			num = 0;
			intent.setClass(myContext, B6_SearchResult_Activity.class);
			intent.putExtra("isRock", "false");
			intent.putExtra("searchText", et_text);
			intent.putExtra("areaName", city_id);
			intent.putExtra("industryName", industry_id);
			intent.putExtra("positionTypeName", position_id);
			intent.putExtra("hireSalary", salary_id);
			
			// This screen is finished before the result screen starts, so back navigation does not
			// return here.
			finish();
			startActivity(intent);
			break;
		case R.id.tv_close:
			// The intent is never started; this case only closes the screen.
			intent.setClass(myContext, PositionListActivity.class);
			finish();
			break;
		case R.id.ll_hangye:
			intent.setClass(myContext, DictionaryActivity.class);
			intent.putExtra("dictionaryType", 2);
			startActivityForResult(intent, REQUEST_INDUSTRY);
			break;
		case R.id.ll_zhineng:
			intent.setClass(myContext, PositionListActivity.class);
			intent.putExtra("dictionaryType", 3);
			startActivityForResult(intent, REQUEST_POSITION);
			break;
		case R.id.ll_xinchou:
			intent.setClass(myContext, DictionaryActivity.class);
			intent.putExtra("dictionaryType", 4);
			startActivityForResult(intent, REQUEST_SALARY);
			break;
		case R.id.tv_clear:
			Constants.searchHistories.clear();
			// A new adapter is set after clearing the shared list so the history list redraws
			// empty.
			ll_search.setAdapter(new searchAdapter());
			break;
		default:
			break;
		}

	}
	//搜索职位信息
	public void search(String industry, String position, String salary,String city_id,String edittext) {

		Intent intent = new Intent();
		intent.setClass(myContext, B6_SearchResult_Activity.class);
		intent.putExtra("isRock", "false");
		intent.putExtra("areaName", city_id);
		intent.putExtra("searchText", edittext);
		intent.putExtra("industryName", industry);
		intent.putExtra("positionTypeName", position);
		intent.putExtra("hireSalary", salary);

		finish();
		startActivity(intent);
	}
 //搜索记录的adapter
	public class searchAdapter extends BaseAdapter {
		/**
		 * The same LinkedList object as Constants.searchHistories, so entries added elsewhere
		 * appear after the next redraw.
		 */
		private LinkedList<Map<String, String>> mData = null;
		TextView view;
		public searchAdapter() {
			mData = Constants.searchHistories;
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			String key = null;
			String value = "";
			// A new TextView is built for every row; convertView is not reused.
			view = new TextView(Home_sousuo_Activity.this);
			view.setPadding(20, 10, 0, 10);
			view.setTextSize(12);
			view.setSingleLine(true);
			 
			// Joins the name part of each field with '+'. Names equal to "null" are skipped, and
			// so are fields like "$" whose split has fewer than 2 parts. The order follows HashMap
			// iteration, so it is not fixed.
			Map<String, String> history = (Map<String, String>) mData.get(position);
			Iterator it = history.keySet().iterator();
			while (it.hasNext()) {
				key = (String) it.next();
				String item = history.get(key);
				if (item != null && item.indexOf("$") > -1) {
					String[] kv = item.split("\\$");
					if (kv.length == 2) {
						if (kv[0] != null && !kv[0].equals("null")) {
							value += kv[0] + "+";
						}
					}
				}
			}
			// Drops the trailing '+'. An entry without any name stays empty.
			if (value.length() > 0) {
				value = value.substring(0, value.length() - 1);
			}
			view.setText(value);
			
			return view;
		}
	}
}

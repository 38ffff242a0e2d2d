/*
 * Shows a city picker and returns the chosen city to the calling screen. Cities come from DictUtil
 * and are cached in Constants.CITY_DATA. They are sorted by pinyin and shown through a
 * SortAdapter. A side letter bar jumps to the first city under the touched letter. An optional
 * header shows the saved located city name. Tapping a city row returns its value and key; tapping
 * the header's location text returns the name only.
 */
package com.zalbeza.shiyenet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.sort.CharacterParser;
import com.zalbeza.shiyenet.sort.PinyinComparator;
import com.zalbeza.shiyenet.sort.SideBar;
import com.zalbeza.shiyenet.sort.SortAdapter;
import com.rennevan.applib.MainApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择
 * 
 */
public class CitySelectorActivity extends BaseActivity{
	
	/**
	 * Intent extra that controls the location header; when it is absent the header is shown.
	 */
	public static final String SHOW_LOCAL_CITY = "show_local_city";
	
	private View header;
	private ListView lv_container;
	private SortAdapter adapter;
	private SwipeRefreshLayout myRefreshListView;
	
	private TextView tv_loc;
	private boolean showLocalCity;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private String city_id;
	
	private TextView dialog;
	private SideBar sideBar;
	private int flag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b2_city_selector);
		
		// The extra defaults to true, so callers must pass false to hide the header.
		showLocalCity = getIntent().getBooleanExtra(SHOW_LOCAL_CITY, true);
		flag = getIntent().getIntExtra("flag", 0);
		initViews();
	}
	
	/**
	 * 获取城市列表
	 */
	private void getCitys() {
		// The list is loaded once per process and kept in a static field. It is sorted in place,
		// so every later reader sees it in pinyin order.
		if(Constants.CITY_DATA == null){
			Constants.CITY_DATA = DictUtil.getCities();
		}
		
		// 根据a-z进行排序源数据
		Collections.sort(Constants.CITY_DATA, pinyinComparator);
		adapter = new SortAdapter(this, Constants.CITY_DATA);
		lv_container.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void initViews() {
		/* 标题栏 */
		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		((TextView) il_topbar.findViewById(R.id.tv_title)).setText("选择城市");
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) il_topbar.findViewById(R.id.tv_right)).setVisibility(View.GONE);
		
		// 定位
		header = LayoutInflater.from(this).inflate(R.layout.layout_city_selector_header, null);
		// With the header added, tapping it also reaches the item listener with a null item, which
		// the null check ignores. Location taps are handled by the tv_loc listener.
		header.setEnabled(false);
		header.setFocusable(false);
		header.setClickable(false);
		tv_loc = (TextView) header.findViewById(R.id.tv_loc);
		// Shows the saved CITY_NAME preference, or the placeholder "定位中" when none is stored.
		tv_loc.setText(MainApp.getPref("CITY_NAME","定位中"));
		
		lv_container = (ListView) findViewById(R.id.lv_container);
		if(showLocalCity){
			lv_container.addHeaderView(header);
		}
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_container.setSelection(position);
				}
			}
		});
		lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Dictionary item = (Dictionary) parent.getItemAtPosition(position);
				if (item != null) {
					Intent intent = new Intent();
					// Both "key" and "id" carry the dictionary key, and "content" carries the city
					// name.
					intent.putExtra("content", item.getValue());
					intent.putExtra("key", item.getKey());
					intent.putExtra("id", item.getKey());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
		if(tv_loc != null){
			tv_loc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The trimmed text is compared with the placeholder, so tapping before a city
					// name is known does nothing.
					if(!"定位中".equals(tv_loc.getText().toString().trim())){
						Intent intent = new Intent();
						intent.putExtra("content", tv_loc.getText().toString().trim());
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			});
		}
		
		getCitys();
		
	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<Dictionary> filledData(List<Dictionary> date) {
		// Builds new entries that copy each city's value and key and add a sort letter. For
		// example, a name whose pinyin starts with "b" gets "B", and one starting with a digit
		// gets "#". An empty pinyin string makes substring(0, 1) throw.
		List<Dictionary> mSortList = new ArrayList<Dictionary>();

		for (int i = 0; i < date.size(); i++) {
			Dictionary sortModel = new Dictionary();
			sortModel.setValue(date.get(i).getValue());
			sortModel.setKey(date.get(i).getKey());
			// 将name的 首字母（全拼）转换成大写
			String pinyin = characterParser.getSelling(date.get(i).getValue());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

}

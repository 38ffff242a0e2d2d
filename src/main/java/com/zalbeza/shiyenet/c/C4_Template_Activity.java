/*
 * Lets the user pick one template from a list fetched from the server and returns the template's
 * id and name to the caller. onCreate reads the "flag" extra, and loadData turns it into a section
 * number for the request. The callback fills mData, resets isSelected to all false and builds a
 * fresh TemplateAdapter. Row taps in the adapter toggle a single selection and write templateId
 * and templateName, which the confirm button reads before calling setResult(RESULT_OK) and
 * finishing.
 */
package com.zalbeza.shiyenet.c;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.Template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择模板页面
 */
public class C4_Template_Activity extends BaseActivity {
	private ListView lv_container;
	private TemplateAdapter mAdapter;
	/**
	 * Page number sent with every request; loadData always pairs it with a page size of "20".
	 */
	private int pageIndex = 1;

	private List<Template> mData = new ArrayList<Template>();

	private TextView tv_null;
	/**
	 * Id of the chosen template; while it is null or empty, the confirm button shows a toast
	 * instead of returning a result.
	 */
	private String templateId;
	private String templateName = "";
	/**
	 * Selection state keyed by row position; after each successful load every position from 0 to
	 * mData.size()-1 has an entry, which getView and the row click listener rely on when they
	 * unbox the value.
	 */
	private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List beSelectedData = new ArrayList();
	private String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c4_select_style);
		lv_container = (ListView) findViewById(R.id.lv_container);
		tv_null = (TextView) findViewById(R.id.tv_null);
		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		((TextView) il_topbar.findViewById(R.id.tv_title)).setText("选择模板");
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
		TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
		tv_right.setText("确定");
		tv_right.setOnClickListener(listener);
		// Read before loadData so the first request already uses the matching section.
		flag = getIntent().getStringExtra("flag");
		loadData();
		lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
			case R.id.tv_right:
				// templateId is null before any pick and "" after a pick is undone;
				// TextUtils.isEmpty treats both as no selection.
				if (TextUtils.isEmpty(templateId)) {
					showMessageByRoundToast("请选择一项");
				} else {
					Intent intent = new Intent();
					intent.putExtra("templateName", templateName);
					intent.putExtra("templateId", templateId);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			}
		}
	};

	private void loadData() {
		// Flag "1" maps to section 4 and "2" maps to section 5; any other value, including a
		// missing extra, leaves 0.
		int sections = 0;
		if (flag != null && flag.equals("1")) {
			sections = 4;
		} else if (flag != null && flag.equals("2")) {
			sections = 5;
		}
		serverDao
				.getTemplateList("20", pageIndex + "", sections, new RequestCallBack<List<Template>>() {

					@Override
					public void start() {
						showDialogByProgressDialog("");
					}

					@Override
					public void finish(NetResponse<List<Template>> result) {
						cancelByProgressDialog();
						// When the request fails, only the progress dialog is dismissed and the
						// list stays as it was.
						if (result.netMsg.success) {
							if (result.content.size() == 0) {
								lv_container.setVisibility(View.GONE);
								tv_null.setVisibility(View.VISIBLE);
							} else {
								lv_container.setVisibility(View.VISIBLE);
								tv_null.setVisibility(View.GONE);

								mData = result.content;
							}

							// A new map replaces the old one, so positions left over from an
							// earlier, longer list are dropped.
							isSelected = new HashMap<Integer, Boolean>();
							for (int i = 0; i < mData.size(); i++) {
								isSelected.put(i, false);//设置某一项为false
							}
							if (beSelectedData.size() > 0) {
								beSelectedData.clear();
							}

							mAdapter = new TemplateAdapter(mData);
							lv_container.setAdapter(mAdapter);
							lv_container.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
							mAdapter.notifyDataSetChanged();
						}

					}

				});
	}

	class TemplateAdapter extends BaseAdapter {
		private List<Template> mData;
		private LayoutInflater inflater;

		public TemplateAdapter(List<Template> mData) {
			this.mData = mData;
			this.inflater = LayoutInflater.from(C4_Template_Activity.this);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.layout_c4_select_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.iv_choice = (CheckBox) convertView.findViewById(R.id.iv_choice);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.iv_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The icon opens the template's sample as an mp4 video through ACTION_VIEW;
					// rows with no sample ignore the tap.
					if(!TextUtils.isEmpty(mData.get(position).getTemplateSample())){
						Intent it = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.parse(mData.get(position).getTemplateSample());
						it.setDataAndType(uri, "video/mp4");
						startActivity(it);
					}
				}
			});

			holder.ll_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isChecked = false;
					// Tapping the checked row unchecks it; tapping any other row clears all
					// entries and checks only that row, e.g. row 2 checked, tap row 5 → only 5 is
					// true.
					if (!isSelected.get(position)) {
						isChecked = true;
					} else {
						isChecked = false;
					}
					for (Integer p : isSelected.keySet()) {
						isSelected.put(p, false);
					}
					isSelected.put(position, isChecked);
					// Redraws the visible rows so each checkbox matches the updated map.
					TemplateAdapter.this.notifyDataSetChanged();

					// The selected list and the returned id and name always follow the single
					// checked row, or are emptied when nothing is checked.
					beSelectedData.clear();
					if (isChecked) {
						beSelectedData.add(mData.get(position));
						templateId = mData.get(position).getTemplateId();
						templateName = mData.get(position).getTemplateName();
					} else {
						templateId = "";
						templateName = "";
					}

				}
			});
			// The checkbox is driven only from isSelected, never from its own state, so recycled
			// rows cannot keep a stale tick.
			holder.iv_choice.setChecked((isSelected.get(position)) ? true : false);

			Template item = mData.get(position);

			holder.name.setText(item.getTemplateName());

			return convertView;
		}

	}

	static class ViewHolder {
		CheckBox iv_choice;
		ImageView iv_icon;
		LinearLayout ll_item;
		TextView name;
		public Object checkBox;
	}



}

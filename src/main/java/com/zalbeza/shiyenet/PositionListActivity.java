/*
 * Lets the user pick an occupation from a dictionary list loaded from the server and returns the
 * choice to the caller as an activity result. loadData turns the flat response into a three-level
 * tree of ParentEntity, ChildEntity and ChildChildEntity by matching each parentId to an id, hands
 * the tree to ParentAdapter and expands every group. A tap on a third-level entry, relayed through
 * onClickPosition, returns that entry's key and value. When the launching flag is 0, an extra
 * header row returns empty values.
 */
package com.zalbeza.shiyenet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.adapter.ParentAdapter;
import com.zalbeza.shiyenet.entity.ChildChildEntity;
import com.zalbeza.shiyenet.entity.ChildEntity;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.entity.ParentEntity;

import java.util.ArrayList;
import java.util.List;

public class PositionListActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener,ParentAdapter.OnChildTreeViewClickListener{
	private ExpandableListView lv_container;	
	private View header;
	private TextView tv_header_title;
	private TextView tv_header_value;
	private RelativeLayout rl_background;
	/**
	 * Holds the flat server response once it is loaded; list row clicks index into it directly.
	 */
	private List<Dictionary> mData = new ArrayList<Dictionary>();
	private String dictionary_id;
	private String content;
	private ParentAdapter adapter;
	private int flag = 0;
	/**
	 * Top-level entries; each owns its children, which own their grandchildren, and the adapter
	 * renders this tree.
	 */
	private List<ParentEntity> positionList = new ArrayList<ParentEntity>();
	/**
	 * Flat lists of every second- and third-level entry, filled in load order alongside the tree.
	 */
	private List<ChildEntity> ceList = new ArrayList<ChildEntity>();
	private List<ChildChildEntity> cceList = new ArrayList<ChildChildEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_list);
		lv_container = (ExpandableListView)findViewById(R.id.lv_container);
		flag = getIntent().getIntExtra("flag", 0);
		// The header reuses the dictionary row layout; its tag view is hidden below so only the
		// select-all text shows.
		header = LayoutInflater.from(this).inflate(R.layout.layout_dictionary_item,null);
		tv_header_title = (TextView)header.findViewById(R.id.tv_tag);
		tv_header_value = (TextView)header.findViewById(R.id.tv_name);
		rl_background = (RelativeLayout)header.findViewById(R.id.rl_background);
		//flag为0时显示“选择全部”表头，选中后返回空的查询值
		if(flag==0){
			lv_container.addHeaderView(header);
			tv_header_value.setText("选择全部");
			rl_background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("key", "");
					intent.putExtra("content", "");
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			});
			tv_header_title.setVisibility(View.GONE);
		}
		ViewGroup il_topbar = (ViewGroup)findViewById(R.id.il_topbar);
		((TextView)il_topbar.findViewById(R.id.tv_title)).setText("选择职业");
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_container.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Position 0 is treated as the header row, so mData is read at position minus one; the
		// chosen values are only stored in fields, not returned.
		lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if(position==0){
					content = "";
					dictionary_id = "";
				}else{
					content = mData.get(position-1).getValue();
					dictionary_id = mData.get(position-1).getKey();
				}
			}
		});
		loadData();
	}
	private void loadData(){//获取职业字典表
		// The request runs asynchronously: start shows a loading dialog and finish receives the
		// response.
		serverDao.getDictionaryList("100", "0", "3", new RequestCallBack<List<Dictionary>>(){
			@Override
			public void start() {
				showDialogByProgressDialog("加载中");
			}
			@Override
			public void finish(NetResponse<List<Dictionary>> result) {
				cancelByProgressDialog();
				// On failure nothing is built, and the list shows no groups.
				if(result.netMsg.success){
					int i,j,k;
					mData = result.content;	
					
					// In the first pass, entries whose parentId is the string "0" become top-level
					// groups, kept in response order.
					for(i=0;i<mData.size();i++){
						if("0".equals(mData.get(i).getParentId())){
							ParentEntity pe = new ParentEntity();
							pe.setId(mData.get(i).getId());
							pe.setValue(mData.get(i).getValue());
							pe.setParentId(mData.get(i).getParentId());
							pe.setKey(mData.get(i).getKey());
							positionList.add(pe);
						}
					}
					
					// In the second pass, an entry becomes a child of every group whose id equals
					// its parentId; for example, with a group of id 12, an entry with parentId 12
					// is added under that group.
					for(i=0;i<mData.size();i++){
						for(j=0;j<positionList.size();j++){
							if(mData.get(i).getParentId().equals(positionList.get(j).getId())){
								ChildEntity ce = new ChildEntity();
								ce.setId(mData.get(i).getId());
								ce.setValue(mData.get(i).getValue());
								ce.setParentId(mData.get(i).getParentId());
								ce.setKey(mData.get(i).getKey());
								ceList.add(ce);
								positionList.get(j).getChilds().add(ce);
							}
						}
					}
					
				
					// The third pass repeats the match one level down against each group's
					// children, so a grandchild is placed wherever it appears in the response;
					// entries whose parent never matched are not shown.
					for(i=0;i<mData.size();i++){
						for(j=0;j<positionList.size();j++){
							for(k=0;k<positionList.get(j).getChilds().size();k++){
								if(mData.get(i).getParentId().equals(positionList.get(j).getChilds().get(k).getId())){
									ChildChildEntity cce = new ChildChildEntity();
									cce.setId(mData.get(i).getId());
									cce.setValue(mData.get(i).getValue());
									cce.setParentId(mData.get(i).getParentId());
									cce.setKey(mData.get(i).getKey());
									cceList.add(cce);
									positionList.get(j).getChilds().get(k).getChildchilds().add(cce);
								}
							}
							
						}
					}
					lv_container.setOnGroupExpandListener(PositionListActivity.this);
					adapter = new ParentAdapter(PositionListActivity.this,positionList);
					lv_container.setAdapter(adapter);
					// Groups can be expanded only after the adapter is set; each expansion calls
					// onGroupExpand, which does nothing.
					for(i=0;i<positionList.size();i++){
						//展开每个分组
						lv_container.expandGroup(i);
					}
					// Clicks on entries inside the nested child lists are reported to
					// onClickPosition.
					adapter.setOnChildTreeViewClickListener(PositionListActivity.this);
				}
			}
			
		});
	}
	
	public void onGroupExpand(int groupPosition) {
	}
	@Override
	public void onClickPosition(int parentPosition, int groupPosition, int childPosition) {
		// The three indices walk parent, then child, then grandchild. The result carries the
		// grandchild's key as "key" (and as "id", which A6, B1 and D6 read) and its value as
		// "content"; the header for "all" sends "key" and "content" only.
		String childName = positionList.get(parentPosition).getChilds().get(groupPosition).getChildchilds().get(childPosition).getValue();	
		String position_id = positionList.get(parentPosition).getChilds().get(groupPosition).getChildchilds().get(childPosition).getKey();
		Intent intent = new Intent();
		intent.putExtra("key", position_id);
		intent.putExtra("id", position_id);
		intent.putExtra("content", childName);
		setResult(Activity.RESULT_OK,intent);
		// Finishing right after setResult delivers the result to the caller's onActivityResult.
		finish();
	}
}

/*
 * Edits the job-intention part of a resume held in the local cache, given a resumeId and
 * resumeName passed in the launching Intent. initView loads the resume, copies its stored codes
 * into six key/value Dictionary holders and shows their text. Tapping a row either starts a picker
 * activity, whose answer comes back through onActivityResult, or opens an in-place list dialog.
 * Either way the matching holder is overwritten. On confirm, doPost validates all six display
 * values, writes the keys back onto the resume, and sends them to the server. Only a successful
 * response stores the resume in the in-memory cache map and syncs that cache to disk.
 */
package com.zalbeza.shiyenet.d;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.DictionaryActivity;
import com.zalbeza.shiyenet.PositionListActivity;
import com.zalbeza.shiyenet.cache.ResumeCacheUtil;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.entity.Resume;
import com.zalbeza.shiyenet.util.DictionaryUtil;
import com.zalbeza.shiyenet.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：编辑简历的期望信息
 */
public class D5_ExpectInfo_Activity extends BaseActivity {

    private TextView tv_now_city;
    private TextView tv_work_property;
    private TextView tv_position;
    private TextView tv_industry;
    private TextView tv_salary;
    private TextView tv_state;

    private LinearLayout ll_now_city;
    private LinearLayout ll_work_property;
    private LinearLayout ll_position;
    private LinearLayout ll_industry;
    private LinearLayout ll_salary;
    private LinearLayout ll_state;

    /**
     * Shared by both dialog branches and reassigned on each open, so the item listeners dismiss
     * whichever dialog was created last.
     */
    private Dialog dialog;
    /**
     * Holds the ListView of the most recently opened dialog; it is inflated anew for every open.
     */
    private ListView viewDialog;

    //用户职位信息
    private Resume resume;
    /**
     * Each holder keeps a key, the code sent to the server, and a value, the text shown and
     * validated. They start as empty objects so getKey and getValue can be called before anything
     * is picked.
     */
    private Dictionary industry = new Dictionary();
    private Dictionary salary = new Dictionary();
    private Dictionary position = new Dictionary();
    private Dictionary workType = new Dictionary();
    private Dictionary workStatus = new Dictionary();
    private Dictionary workCity = new Dictionary();

    private String resumeId;
    private String resumeName;
    /**
     * These lists are written back onto the resume in doPost. A new pick replaces them with a
     * one-element list holding the edited holder.
     */
    private List<Dictionary> industryItems;
    private List<Dictionary> positionItems;

    /**
     * Request codes that onActivityResult uses to route picker results; work type and status need
     * none because they are chosen in dialogs.
     */
    public static final int REQUEST_APPLY_CITY = 1003;
    public static final int REQUEST_POSITION = 1004;
    public static final int REQUEST_INDUSTRY = 1005;
    public static final int REQUEST_SALARY = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d5_expectinfo);

        // Must run after setContentView, since it looks up views from the inflated layout.
        initView();

    }

    /**
     * 类描述： 显示字典选项列表（工作性质、当前状态）
     */
    private class MapAdapter extends BaseAdapter {

        List<com.zalbeza.shiyenet.entity.Dictionary> data;

        public MapAdapter(List<Dictionary> mData) {
            data = mData;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click handlers identify the choice by position
            // instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View v = View.inflate(D5_ExpectInfo_Activity.this,
                    R.layout.adapter_item, null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText(data.get(position).getValue());
            return v;
        }
    }

    private void initView() {

        // The cache must hold a resume for this id, because resume is dereferenced without a check
        // below.
        resumeId = getIntent().getStringExtra("resumeId");
        resumeName = getIntent().getStringExtra("resumeName");
        resume = ResumeCacheUtil.getResume(resumeId);

        ll_work_property = (LinearLayout) findViewById(R.id.ll_work_property);
        ll_position = (LinearLayout) findViewById(R.id.ll_position);
        ll_industry = (LinearLayout) findViewById(R.id.ll_industry);
        ll_salary = (LinearLayout) findViewById(R.id.ll_salary);
        ll_state = (LinearLayout) findViewById(R.id.ll_state);
        ll_now_city = (LinearLayout) findViewById(R.id.ll_now_city);

        tv_work_property = (TextView) findViewById(R.id.tv_work_property);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_now_city = (TextView) findViewById(R.id.tv_now_city);

        // 初始化显示内容
        String city = resume.getUserApplyLocation();
        // Only the city code is stored on the resume, so its display text is looked up in
        // dictionary type "1".
        if (!TextUtils.isEmpty(city)) {
            workCity.setKey(city);
            workCity.setValue(DictionaryUtil.getValue(city, "1"));// 1：代表区域城市字典
            tv_now_city.setText(workCity.getValue());
        }

        String property = resume.getUserApplyWorkType();
        // The code alone is not enough here: the stored item object supplies the text, so both
        // must be present.
        if (!TextUtils.isEmpty(property) && resume.getUserApplyWorkTypeItem()!=null) {
            workType = resume.getUserApplyWorkTypeItem();
            tv_work_property.setText(workType.getValue());
        }

        String positionId = resume.getUserApplyPosition();
        positionItems = resume.getUserApplyPositionItems();
        // Only the first stored position is shown and becomes the editable holder. The list itself
        // is kept so doPost writes it back unchanged unless a new pick replaces it.
        if (!TextUtils.isEmpty(positionId) && positionItems != null) {
            position = positionItems.get(0);
            tv_position.setText(position.getValue());
        } else {
            // The label is shown, but position stays the empty holder, so its value is still unset
            // for validation.
            tv_position.setText("全部职位");
        }

        String industryId = resume.getUserApplyIndustry();
        industryItems = resume.getUserApplyIndustryItems();
        if (!TextUtils.isEmpty(industryId) && industryItems != null) {
            industry = industryItems.get(0);
            tv_industry.setText(industry.getValue());
        } else {
            tv_industry.setText("全部行业");
        }

        String current = resume.getUserWorkStatus();
        if (!TextUtils.isEmpty(current) && resume.getUserWorkStatusItem()!=null) {
            workStatus = resume.getUserWorkStatusItem();
            tv_state.setText(workStatus.getValue());
        }

        String salaryCode = resume.getUserApplySalary();
        // Salary is stored as a code and turned into text with dictionary type "4", the same way
        // as the city.
        if (!TextUtils.isEmpty(salaryCode)) {
            salary.setKey(salaryCode);
            salary.setValue(DictionaryUtil.getValue(salaryCode, "4"));// 4:薪资待遇
            tv_salary.setText(salary.getValue());
        }

        // 设置头部
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("求职意向");
        // Back and confirm share the single listener below, which tells them apart by view id.
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setText("确定");
        tv_right.setOnClickListener(listener);

        ll_position.setOnClickListener(listener);
        ll_industry.setOnClickListener(listener);
        ll_salary.setOnClickListener(listener);
        ll_state.setOnClickListener(listener);
        ll_now_city.setOnClickListener(listener);
        ll_work_property.setOnClickListener(listener);

    }

    /**
     * One listener serves every clickable view and dispatches on getId. Picker branches start
     * activities, and the status and work-type branches build a dialog in place.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Created on every click but used only by the branches that launch a picker.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_left:
                    D5_ExpectInfo_Activity.this.finish();
                    break;
                case R.id.tv_right: // 点击确定进行数据保存

                    doPost();

                    break;
                case R.id.ll_position: // 期望职位
                    intent.setClass(D5_ExpectInfo_Activity.this,
                            PositionListActivity.class);
                    // 3 表示显示行业（职位）
                    intent.putExtra("dictionaryType", 3);
                    startActivityForResult(intent, REQUEST_POSITION);
                    break;
                case R.id.ll_industry: // 期望行业
                    intent.setClass(D5_ExpectInfo_Activity.this,
                            DictionaryActivity.class);
                    // 2 表示显示行业（行业）
                    intent.putExtra("dictionaryType", 2);
                    startActivityForResult(intent, REQUEST_INDUSTRY);
                    break;
                case R.id.ll_salary: // 期望薪资
                    intent.setClass(D5_ExpectInfo_Activity.this,
                            DictionaryActivity.class);
                    // 4表示获取薪资待遇字典
                    intent.putExtra("dictionaryType", 4);
                    // flag = 1 表示查询的是期望薪水，其他表示查询的是当前薪水
                    intent.putExtra("flag", 1);
                    startActivityForResult(intent, REQUEST_SALARY);
                    break;
                case R.id.ll_state: // 当前状态dialog
                    LayoutInflater stateInflater = LayoutInflater
                            .from(D5_ExpectInfo_Activity.this);
                    // A fresh adapter, ListView and Dialog are built on each tap, with options
                    // read from the "workStatus" dictionary.
                    List<Dictionary> stateData = DictUtil.getDicData("workStatus");
                    viewDialog = (ListView) stateInflater.inflate(
                            R.layout.layout_workproperty_dialog, null);

                    final MapAdapter stateAdapter = new MapAdapter(stateData);
                    viewDialog.setAdapter(stateAdapter);
                    viewDialog
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    // 选中数据设置给实体
                                    workStatus = (Dictionary) stateAdapter.getItem(position);
                                    tv_state.setText(workStatus.getValue());
                                    dialog.dismiss();
                                }
                            });
                    dialog = new Dialog(D5_ExpectInfo_Activity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(viewDialog);
                    dialog.show();
                    break;
                case R.id.ll_now_city: // 当前所在城市
                    intent.setClass(D5_ExpectInfo_Activity.this,
                            CitySelectorActivity.class);
                    // The city picker is opened with flag 0 and without the local-city option.
                    intent.putExtra("flag", 0);
                    intent.putExtra("show_local_city", false);
                    startActivityForResult(intent, REQUEST_APPLY_CITY);
                    break;
                case R.id.ll_work_property:// 工作性质dialog
                    LayoutInflater inflater = LayoutInflater
                            .from(D5_ExpectInfo_Activity.this);
                    viewDialog = (ListView) inflater.inflate(
                            R.layout.layout_workproperty_dialog, null);
                    List<Dictionary> data = DictUtil.getDicData("jobCategory");
                    final MapAdapter adapter = new MapAdapter(data);
                    viewDialog.setAdapter(adapter);
                    viewDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
                            // 选中数据设置给实体
                            workType = (Dictionary) adapter.getItem(position);
                            tv_work_property.setText(workType.getValue());
                            dialog.dismiss();
                        }
                    });
                    dialog = new Dialog(D5_ExpectInfo_Activity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(viewDialog);

                    dialog.show();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result with no Intent leaves every holder as it was.
        if (RESULT_OK == resultCode && null != data) {
            switch (requestCode) {
                case REQUEST_APPLY_CITY: // 当前所在城市选择返回
                    workCity.setValue(data.getStringExtra("content"));
                    workCity.setKey(data.getStringExtra("key"));
                    tv_now_city.setText(workCity.getValue());
                    break;
                case REQUEST_POSITION: // 期望职位
                    // An empty content extra is shown as "全部职位". The key is still copied from the
                    // Intent below, whatever it holds.
                    if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
                        position.setValue(data.getStringExtra("content"));
                    } else {
                        // 没有选择职位时显示 "全部职位"
                        position.setValue("全部职位");
                    }
                    // The existing holder is mutated in place rather than replaced, so any list
                    // already holding this object sees the change.
                    position.setKey(data.getStringExtra("key"));
                    tv_position.setText(position.getValue());

                    // Replaces the list loaded from the resume, so any entries beyond the first
                    // are dropped once the user picks again.
                    positionItems = new ArrayList<Dictionary>();
                    positionItems.add(position);
                    break;
                case REQUEST_INDUSTRY: // 期望行业
                    if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
                        industry.setValue(data.getStringExtra("content"));
                    } else {
                        // 没有选择行业时显示 "全部行业"
                        industry.setValue("全部行业");
                    }
                    industry.setKey(data.getStringExtra("key"));
                    tv_industry.setText(industry.getValue());

                    // Mirrors the position case: a one-element list wrapping the edited industry
                    // holder.
                    industryItems = new ArrayList<Dictionary>();
                    industryItems.add(industry);
                    break;
                case REQUEST_SALARY: // 期望薪资，key为id
                    // Unlike position and industry, empty content gets no fallback label and is
                    // shown as returned.
                    salary.setValue(data.getStringExtra("content"));
                    salary.setKey(data.getStringExtra("key"));
                    tv_salary.setText(salary.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    // 数据保存
    private void doPost() {

        // Each check pairs a display value with the message for when it is missing. Nothing below
        // runs unless validate returns true.
        ValidateUtil validateUtil = new ValidateUtil();
        validateUtil.addValidate(workType.getValue(), "必须填写工作性质");
        validateUtil.addValidate(workStatus.getValue(), "必须填写当前状态");
        validateUtil.addValidate(workCity.getValue(), "必须填写工作地点");
        validateUtil.addValidate(salary.getValue(), "必须填写期望月薪");
        validateUtil.addValidate(position.getValue(), "必须填写期望职位");
        validateUtil.addValidate(industry.getValue(), "必须填写期望行业");

        if (validateUtil.validate(this)) {

            // 实体类设置
            resume.setUserApplyWorkType(workType.getKey());
            resume.setUserApplyWorkTypeItem(workType);
            resume.setUserWorkStatus(workStatus.getKey());
            resume.setUserWorkStatusItem(workStatus);
            resume.setUserApplyLocation(workCity.getKey());
            resume.setUserApplyPosition(position.getKey());
            resume.setUserApplyPositionItems(positionItems);
            resume.setUserApplyIndustry(industry.getKey());
            resume.setUserApplyIndustryItems(industryItems);
            resume.setUserApplySalary(salary.getKey());

            // The result is set as soon as validation passes, before the server has answered.
            setResult(RESULT_OK);

            // The arguments are positional: only resumeId, resumeName, the six keys and the
            // trailing status key carry data, and every other slot is an empty string.
            serverDao.doCreateOrModifyResume(resumeId, resumeName, "", "", "",
                    "", "", "", "",
                    "", "", "", "", "",
                    "","", workCity.getKey(), position.getKey(),industry.getKey(), workType.getKey(), salary.getKey(), "",
                    workStatus.getKey(), new RequestCallBack<String>() {
                        @Override
                        public void start() {
                            // Starts a progress dialog for as long as the request is in flight.
                            showDialogByProgressDialog("");

                        }

                        @Override
                        public void finish(NetResponse<String> result) {
                            // The success path shows a toast, closes the screen and persists the
                            // resume. A failed response takes no action in this callback.
                            if (result.netMsg.success) {

                                showMessageByRoundToast("修改成功");
                                D5_ExpectInfo_Activity.this.finish();
                                // 缓存
                                Constants.resumeCache.getResumeMap().put(
                                        resumeId, resume);
                                ResumeCacheUtil.syncUserCacheToDisk();

                            }
                        }
                    });
        }
    }

}

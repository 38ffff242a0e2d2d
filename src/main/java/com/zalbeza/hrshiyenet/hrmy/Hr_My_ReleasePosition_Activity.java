/*
 * Screen for posting a job position: free-text fields are typed in, coded choices are picked
 * either from a dialog list of dictionary entries or from other activities started for a result,
 * and each choice shows its label while its key is kept in an id field. onActivityResult copies
 * returned city, category and welfare choices into those fields and views. Pressing save checks
 * every required value through ValidateUtil and, only if all pass, submits them with
 * hrServerDao.editPosition, closing the screen when the response reports success.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.ToolsActivity.welfare_Activity;
import com.zalbeza.hrshiyenet.customControl.MyGridView;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.PositionListActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.util.ValidateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能：发布职位
 * 模块：我的
 */
public class Hr_My_ReleasePosition_Activity extends BaseActivity {
    /**
     * Set in onCreate before binding; used as the context for inflating dialog rows and starting
     * the city picker.
     */
    private Context myContext;
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_positionname)
    EditText etPositionname;
    @BindView(R.id.et_positioncategory)
    TextView tvPositioncategory;
    @BindView(R.id.rl_positioncategory)
    RelativeLayout rlPositioncategory;
    @BindView(R.id.tv_nature)
    TextView tvNature;
    @BindView(R.id.rl_nature)
    RelativeLayout rlNature;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.rl_education)
    RelativeLayout rlEducation;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.rl_experience)
    RelativeLayout rlExperience;
    @BindView(R.id.tv_salary)
    TextView tvSalary;
    @BindView(R.id.rl_salary)
    RelativeLayout rlSalary;
    @BindView(R.id.tv_duties)
    TextView tvDuties;
    @BindView(R.id.rl_duties)
    RelativeLayout rlDuties;
    @BindView(R.id.tv_request)
    TextView tvRequest;
    @BindView(R.id.rl_request)
    RelativeLayout rlRequest;
    @BindView(R.id.tv_welfare)
    TextView tvWelfare;
    @BindView(R.id.rl_welfare)
    RelativeLayout rlWelfare;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.ev_address)
    EditText evAddress;
    @BindView(R.id.et_duties)
    EditText etDuties;
    @BindView(R.id.et_request)
    EditText etRequest;
    @BindView(R.id.gv_welfare)
    MyGridView gvWelfare;

    @BindView(R.id.rl_video_f_down)
    ImageView rlVideoFDown;
    @BindView(R.id.rl_video_t_down)
    ImageView rlVideoTDown;
    /**
     * Holds the yes/no video choice; starts false, matching no selection made, and is only changed
     * by the two video rows.
     */
    private Boolean videoId = false;
    /**
     * Created lazily on the first click and reused for every dictionary picker afterwards.
     */
    private Dialog dialog;
    /**
     * Used both as the extra sent to the welfare picker and as the key for reading its result.
     */
    private static final String welfare = "welfare";
    /**
     * Semicolon-joined welfare names built in onActivityResult; stays null until a welfare result
     * arrives.
     */
    private String welfares;
    /**
     * Each id field holds the key of the chosen option while the matching text view shows its
     * label; they stay null until a choice is made.
     */
    private String positionId;//职位
    private String cityId;//城市
    private String natureId;//工作性质
    private String educationId;//学历
    private String experienceId;//工作经验
    private String salaryId;//工资
    private String industryId;//行业
    private String scaleId;//规模

    /**
     * Request codes let onActivityResult tell apart results from the city, category and welfare
     * pickers.
     */
    public static final int REQUEST_APPLY_CITY = 1003;//选择城市
    public static final int REQUEST_POSITION = 1004;
    public static final int REQUEST_WELFARE = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hr_my_releaseposition);
        myContext = this;
        // Binding must follow setContentView, or the required view lookups would find no views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("发布职位");
        tvRight.setText("保存");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_APPLY_CITY:
                    if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
                        tvCity.setText(data.getStringExtra("content"));
                        cityId = data.getStringExtra("key");
                    }
                    break;
                case REQUEST_POSITION:
                    // Unlike the city case, category content and key are applied even when empty
                    // or absent.
                    tvPositioncategory.setText(data.getStringExtra("content"));
                    positionId = data.getStringExtra("key");
                    break;
            }
        }

        // The welfare branch checks only for non-null data, not the result code.
        if (requestCode == REQUEST_WELFARE && data != null) {
            Intent intent = data;
            // The returned map's keys are the welfare names; its Boolean values are never read
            // here, so every key counts as chosen.
            HashMap<String, Boolean> weMap = (HashMap<String, Boolean>) intent.getSerializableExtra(welfare);
            welfareAdapter adapter = new welfareAdapter(weMap);
            gvWelfare.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Rebuilt from scratch on each result, so a new welfare choice replaces the previous
            // one instead of adding to it.
            welfares = "";
            // Join order follows the HashMap's key order, which is unspecified; e.g. keys A and B
            // give "A;B;" or "B;A;".
            Set<String> wes = weMap.keySet();
            for (String we : wes) {
                welfares += (we + ";");
            }
            // drop the trailing separator
            if (!welfares.isEmpty()) {
                // Removes the final semicolon, turning "A;B;" into "A;B"; an empty map leaves
                // welfares as an empty string.
                welfares = welfares.substring(0, welfares.length() - 1);
            }
        }

    }

    /**
     * Registered through the view binder; every id listed here is routed to this one method.
     */
    @OnClick({R.id.rl_video_f, R.id.rl_video_t, R.id.rl_nature, R.id.rl_education, R.id.rl_experience, R.id.rl_salary,
            R.id.rl_city, R.id.rl_positioncategory, R.id.tv_right, R.id.rl_welfare,R.id.btn_left})
    public void onClick(View view) {
        Intent intent = new Intent();
        // A fresh list view is inflated on every click, even for cases that never show it, so each
        // dialog gets a list with no previous adapter or listener.
        ListView viewDialog = (ListView) LayoutInflater.from(myContext).inflate(R.layout.layout_workproperty_dialog,
                null);
        // The dialog itself survives between clicks; setContentView below swaps in the new list
        // each time.
        if (dialog == null) {
            dialog = new Dialog(myContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.rl_salary: {
                // Loads the dictionary entries for this category and shows them as a pick list;
                // the other dictionary cases follow the same steps with their own category and
                // fields.
                List<Dictionary> dictionaries = DictUtil.getDicData("salary");
                MapAdapter adapter = new MapAdapter(dictionaries);
                viewDialog.setAdapter(adapter);
                viewDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // getItem returns a copy of the entry, so the chosen key and value are
                        // read from that copy.
                        Dictionary workType = (Dictionary) adapter.getItem(position);
                        tvSalary.setText(workType.getValue());
                        // The stored key, not the shown label, is what later gets validated and
                        // sent.
                        salaryId = workType.getKey();
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(viewDialog);
                dialog.show();
                break;
            }
            case R.id.rl_nature: {
                List<Dictionary> dictionaries = DictUtil.getDicData("jobCategory");
                MapAdapter adapter = new MapAdapter(dictionaries);
                viewDialog.setAdapter(adapter);
                viewDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Dictionary workType = (Dictionary) adapter.getItem(position);
                        tvNature.setText(workType.getValue());
                        natureId = workType.getKey();
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(viewDialog);
                dialog.show();
                break;
            }
            case R.id.rl_welfare:
                // The type extra reuses the welfare constant, which is also the key of the map
                // read back in onActivityResult.
                intent.setClass(this, welfare_Activity.class);
                intent.putExtra("type", welfare);
                startActivityForResult(intent, REQUEST_WELFARE);
                break;
            // Category comes from another activity; its content and key return through
            // REQUEST_POSITION.
            case R.id.rl_positioncategory:
                intent.setClass(this, PositionListActivity.class);
                intent.putExtra("flag", 1);
                startActivityForResult(intent, REQUEST_POSITION);
                break;
            case R.id.rl_education: {
                List<Dictionary> dictionaries = DictUtil.getDicData("degree");
                MapAdapter adapter = new MapAdapter(dictionaries);
                viewDialog.setAdapter(adapter);
                viewDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Dictionary workType = (Dictionary) adapter.getItem(position);
                        tvEducation.setText(workType.getValue());
                        educationId = workType.getKey();
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(viewDialog);
                dialog.show();
                break;
            }
            case R.id.rl_experience: {
                List<Dictionary> dictionaries = DictUtil.getDicData("workExperience");
                MapAdapter adapter = new MapAdapter(dictionaries);
                viewDialog.setAdapter(adapter);
                viewDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Dictionary workType = (Dictionary) adapter.getItem(position);
                        tvExperience.setText(workType.getValue());
                        experienceId = workType.getKey();
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(viewDialog);
                dialog.show();
                break;
            }
            // City comes from a selector activity; the local-city option is turned off for this
            // picker.
            case R.id.rl_city:
                intent.setClass(myContext, CitySelectorActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("show_local_city", false);
                startActivityForResult(intent, REQUEST_APPLY_CITY);
                break;
            // The two video rows act as a radio pair: each shows its own indicator, hides the
            // other and sets videoId.
            case R.id.rl_video_f:
                rlVideoFDown.setVisibility(View.VISIBLE);
                rlVideoTDown.setVisibility(View.GONE);
                videoId = false;
                break;
            case R.id.rl_video_t:
                rlVideoFDown.setVisibility(View.GONE);
                rlVideoTDown.setVisibility(View.VISIBLE);
                videoId = true;
                break;
            case R.id.tv_right:
                // Every required value is registered with its message first, and the request is
                // sent only if validate returns true.
                ValidateUtil validateUtil = new ValidateUtil();
                // Typed text is trimmed, so input of only spaces counts as empty for validation.
                String positionName = etPositionname.getText().toString().trim();
                validateUtil.addValidate(positionName, "必须填写职位名称");
                validateUtil.addValidate(positionId, "必须填写职位类别");
                validateUtil.addValidate(natureId,"必须选择工作性质");
                validateUtil.addValidate(educationId,"必须选择学历要求");
                validateUtil.addValidate(experienceId,"必须选择工作经验");
                validateUtil.addValidate(salaryId,"必须选择岗位薪资");
                String duties = etDuties.getText().toString().trim();
                validateUtil.addValidate(duties, "必须填写岗位职责");
                String Request = etRequest.getText().toString().trim();
                validateUtil.addValidate(Request, "必须填写任职要求");
                // welfares is null before any welfare result and empty after an empty one.
                validateUtil.addValidate(welfares, "至少选择一项福利");
                validateUtil.addValidate(cityId, "必须选择工作城市");
                String address = evAddress.getText().toString().trim();
                validateUtil.addValidate(address, "必须填写工作地点");
                if (validateUtil.validate(myContext)) {
                    // salaryId is converted with Integer.valueOf, so the salary dictionary key
                    // must be decimal integer text or a NumberFormatException is thrown here.
                    hrServerDao.editPosition(welfares, educationId, Integer.valueOf(salaryId),
                            positionId, duties, 0, positionName, Request, natureId, true, videoId, cityId,
                            address, experienceId, new RequestCallBack<String>() {
                                @Override
                                public void start() {
                                }

                                @Override
                                public void finish(NetResponse<String> result) {
                                    // On success the screen closes and a toast confirms; otherwise
                                    // nothing happens and the form stays filled.
                                    if (result.netMsg.success) {
                                        Hr_My_ReleasePosition_Activity.this.finish();
                                        Toast.makeText(Hr_My_ReleasePosition_Activity.this, "发布职位成功", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });
                }
                break;


        }
    }


    private class MapAdapter extends BaseAdapter {
        /**
         * Backing list of dictionary entries; getCount and getView read it directly.
         */
        List<Dictionary> data;
        List<String> keys;

        public MapAdapter(List<Dictionary> mData) {
            data = mData;
            keys = new ArrayList<>(mData.size());
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // A new Dictionary with the same key and value is built on each call, so callers never
            // get the list's own entry.
            Dictionary dictionary = new Dictionary();
            dictionary.setKey(data.get(position).getKey());
            dictionary.setValue(data.get(position).getValue());
            return dictionary;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used by the pick dialogs, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated anew without reusing convertView; this is fine for short
            // dictionary lists.
            View v = View.inflate(myContext, R.layout.adapter_item, null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText(data.get(position).getValue());
            return v;
        }
    }

    //福利
    private class welfareAdapter extends BaseAdapter {
        /**
         * Map of welfare names; only its keys are displayed.
         */
        Map<String, Boolean> mSelected;

        public welfareAdapter(HashMap<String, Boolean> selected) {
            mSelected = selected;
        }

        @Override
        public int getCount() {
            // Shows at most nine entries: a map of 12 keys gives a count of 9, a map of 4 keys
            // gives 4.
            return mSelected.size() <= 9 ? mSelected.size() : 9;
        }

        @Override
        public Object getItem(int position) {
            // Rows are built straight from the key set, so no item object is exposed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused; only the text is set again.
            if (convertView == null) {
                convertView = View.inflate(Hr_My_ReleasePosition_Activity.this, R.layout.welfare_item, null);
            }
            TextView tv_welfare = (TextView) convertView.findViewById(R.id.tv_welfare);
            // The key set is turned into an array on every call, and the row's position indexes
            // into it, so row order matches the map's iteration order.
            Set<String> keys = mSelected.keySet();
            Object[] keyArray = keys.toArray();
            tv_welfare.setText((String) keyArray[position]);
            return convertView;
        }
    }
}

/*
 * Adds or edits one work-experience entry of a cached resume, and can delete an existing one. The
 * entry is loaded from ResumeCacheUtil by resumeId and workId, and the form is filled from it.
 * Dictionary pickers (DictionaryActivity) and the description editor (EditDescActivity) return
 * their values through onActivityResult under this class's request codes. Dates are picked in a
 * DatePickerDialog, and two yes/no rows share one small dialog. Saving validates the form, writes
 * it into the cached WorkInfo and sends it to the server, while deleting removes the entry first;
 * both sync the cache to disk only on success. A workId of "0" marks a new entry throughout.
 */
package com.zalbeza.shiyenet.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.DictionaryActivity;
import com.zalbeza.shiyenet.cache.ResumeCacheUtil;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.entity.WorkInfo;
import com.zalbeza.shiyenet.util.TimeUtil;
import com.zalbeza.shiyenet.util.ValidateUtil;
import com.google.gson.Gson;
import com.quanefen.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加/编辑工作经历页面
 **/
public class AddWorkInfoActivity extends BaseActivity {

    /**
     * 工作描述返回码
     **/
    public static final int REQUEST_DESC = 1003;

    /**
     * 所在行业返回码
     **/
    public static final int REQUEST_INDUSTRY = 1005;

    /**
     * 公司规模返回码
     **/
    public static final int REQUEST_SCALE = 1011;

    /**
     * 公司性质返回码
     **/
    public static final int REQUEST_NATURE = 1012;

    /**
     * 职位
     **/
    public static final int REQUEST_POSITION = 1001;

    /**
     * 薪资
     **/
    public static final int REQUEST_SALARY = 1002;
    /**
     * Tappable rows of the form; each opens a picker, dialog or editor through the shared
     * listener.
     */
    private LinearLayout ll_company_name, ll_begin_time, ll_end_time, ll_industry,
            ll_salary, ll_desc, ll_company_scale, ll_company_nature;
    private EditText et_input;
    /**
     * Company name and position are typed directly into these EditTexts; doPost reads them back
     * when saving.
     */
    private EditText tv_company_name, tv_position;
    private TextView tv_begin_time, tv_end_time, tv_desc, tv__company_scale, tv_company_nature, tv_industry, tv_salary;
    //编辑模式下显示的按钮
    private Button btn_delete;
    //workId:workinfo的id
    private String workId = "0";
    //职位类别字典
    private Dictionary positionType = new Dictionary();
    //薪资字典
    private Dictionary salary = new Dictionary();
    //所在行业字典
    private Dictionary industry = new Dictionary();
    //公司规模字典
    private Dictionary scale = new Dictionary();
    //公司性质字典
    private Dictionary nature = new Dictionary();
    //workinfo
    private WorkInfo workInfo;
    //当前的resumeId
    private String resumeId;
    /**
     * mangeKey and foreignKey hold "true" or "false" (or the cached value) and are sent to the
     * server as strings; position is only filled from the cached entry.
     */
    private String mangeKey = "", foreignKey = "", position = "";
    private LinearLayout ll_manage, ll_overseas, ll_more, ll_moreitem;
    private TextView tv_manage, tv_overseas;
    /**
     * One layout (layout_sex_dialog) serves both yes/no choices; these fields are replaced each
     * time a choice dialog opens, so tv_male and tv_female always point at the latest dialog.
     */
    private View sex_dialog;
    LayoutInflater inflater;//填充器
    private TextView tv_male, tv_female;
    private Dialog sexDialog;
    /**
     * Records which row opened the yes/no dialog: "marry" for ll_manage, "sex" for ll_overseas.
     * The tv_male and tv_female cases read it to decide which label and key to set.
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_workinfo);

        initView();
    }

    /**
     * Binds views, copies the cached entry into the form and the working fields, and registers one
     * listener for every clickable part. The working fields then become what doPost sends.
     */
    private void initView() {
        resumeId = getIntent().getStringExtra("resumeId");
        workId = getIntent().getStringExtra("workId");

        // The lines below read workInfo without a null check, so this lookup is expected to return
        // an entry even when workId is "0".
        workInfo = ResumeCacheUtil.getWorkInfo(resumeId, workId);
        ll_company_name = (LinearLayout) findViewById(R.id.ll_company_name);
        ll_begin_time = (LinearLayout) findViewById(R.id.ll_begin_time);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        ll_salary = (LinearLayout) findViewById(R.id.ll_salary);
        ll_desc = (LinearLayout) findViewById(R.id.ll_desc);
        ll_industry = (LinearLayout) findViewById(R.id.ll_industry);
        ll_company_scale = (LinearLayout) findViewById(R.id.ll_company_scale);
        ll_company_nature = (LinearLayout) findViewById(R.id.ll_company_nature);
        ll_manage = (LinearLayout) findViewById(R.id.ll_manage);
        ll_overseas = (LinearLayout) findViewById(R.id.ll_overseas);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_moreitem = (LinearLayout) findViewById(R.id.ll_moreitem);


        tv_company_name = (EditText) findViewById(R.id.tv_company_name);
        tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_position = (EditText) findViewById(R.id.tv_position);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        tv__company_scale = (TextView) findViewById(R.id.tv__company_scale);
        tv_company_nature = (TextView) findViewById(R.id.tv_company_nature);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        tv_overseas = (TextView) findViewById(R.id.tv_overseas);

        // Only the first industry item is shown and edited; doPost later replaces the list with a
        // one-element list holding this item.
        List<Dictionary> WorkIndustrys = workInfo.getWorkIndustryItems();
        if (WorkIndustrys != null && WorkIndustrys.size() != 0) {
            industry = WorkIndustrys.get(0);
            tv_industry.setText(industry.getValue());
        }

        if (workInfo.getCompanyScaleItem() != null) {
            scale = workInfo.getCompanyScaleItem();
            tv__company_scale.setText(scale.getValue());
        }
        if (workInfo.getCompanyNatureItem() != null) {
            nature = workInfo.getCompanyNatureItem();
            tv_company_nature.setText(nature.getValue());
        }

        // "true" shows 有, any other non-empty value shows 无, and an empty value leaves the label
        // as the layout defines it.
        foreignKey = workInfo.getForeign();
        if (!TextUtils.isEmpty(foreignKey)) {
            if (foreignKey.equals("true")) {
                tv_overseas.setText("有");
            } else {
                tv_overseas.setText("无");
            }
        }
        mangeKey = workInfo.getTeamManager();
        if (!TextUtils.isEmpty(mangeKey)) {
            if (mangeKey.equals("true")) {
                tv_manage.setText("有");
            } else {
                tv_manage.setText("无");
            }
        }
        position = workInfo.getPositionName();
        tv_position.setText(position);
        String company_name = workInfo.getCompanyName();
        if (!TextUtils.isEmpty(company_name)) {
            tv_company_name.setText(company_name);
        }
        // The cached time carries a time-of-day part that the label drops, e.g. "2015-03-08
        // 00:00:00" shows as "2015-03-08". Keeping the full string in beginTime lets an unchanged
        // entry pass validation in doPost without picking the date again.
        beginTime = workInfo.getBeginTime();
        if (beginTime != null) {
            tv_begin_time.setText(beginTime.substring(0, beginTime.indexOf(" ")));
        }
        endTime = workInfo.getEndTime();
        if (endTime != null) {
            tv_end_time.setText(endTime.substring(0, endTime.indexOf(" ")));
        }
        // A missing description becomes "" so the label is blank rather than showing null.
        String desc = workInfo.getWorkDescr();
        if (desc == null)
            desc = "";
        tv_desc.setText(desc);
        if (workInfo.getWorkSalaryItem() != null) {
            salary = workInfo.getWorkSalaryItem();
            tv_salary.setText(salary.getValue());
        }

        btn_delete = (Button) findViewById(R.id.btn_delete);
        // Delete is offered only for entries that already exist on the server; a new entry ("0")
        // hides it.
        if ("0".equals(workId)) {
            btn_delete.setVisibility(View.GONE);
        } else {
            btn_delete.setVisibility(View.VISIBLE);
        }
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("工作经历");
        // Every click in the screen, including the top bar's back and confirm actions, is routed
        // to the one listener below, which switches on the view id.
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setText("确定");
        tv_right.setOnClickListener(listener);

        ll_begin_time.setOnClickListener(listener);
        ll_end_time.setOnClickListener(listener);
        ll_salary.setOnClickListener(listener);
        ll_desc.setOnClickListener(listener);
        btn_delete.setOnClickListener(listener);
        ll_industry.setOnClickListener(listener);
        ll_company_scale.setOnClickListener(listener);
        ll_company_nature.setOnClickListener(listener);
        ll_manage.setOnClickListener(listener);
        ll_overseas.setOnClickListener(listener);
        ll_more.setOnClickListener(listener);
    }


    /**
     * Handles all clicks by view id. A fresh Intent is built on each click, but only the cases
     * that start another activity use it.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                // Reveals the extra rows once; the "more" row hides itself so it cannot be tapped
                // again.
                case R.id.ll_more:
                    ll_moreitem.setVisibility(View.VISIBLE);
                    ll_more.setVisibility(View.GONE);
                    break;
                case R.id.ll_manage:
                    // The yes/no dialog is rebuilt on every tap; its two option views get this
                    // same listener, so their clicks arrive in the tv_male and tv_female cases
                    // below.
                    flag = "marry";
                    inflater = LayoutInflater.from(AddWorkInfoActivity.this);
                    //引入自定义的布局
                    sex_dialog = inflater.inflate(R.layout.layout_sex_dialog, null);
                    tv_male = (TextView) sex_dialog.findViewById(R.id.tv_male);
                    tv_female = (TextView) sex_dialog.findViewById(R.id.tv_female);
                    tv_male.setText("有");
                    tv_female.setText("无");
                    sexDialog = new Dialog(AddWorkInfoActivity.this);
                    sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
                    sexDialog.setContentView(sex_dialog);

                    sexDialog.show();
                    tv_male.setOnClickListener(listener);
                    tv_female.setOnClickListener(listener);
                    break;

                case R.id.ll_overseas:
                    // Same dialog as the manage row, but flag "sex" makes the option handlers
                    // update the overseas label and foreignKey.
                    flag = "sex";
                    inflater = LayoutInflater.from(AddWorkInfoActivity.this);
                    //引入自定义的布局
                    sex_dialog = inflater.inflate(R.layout.layout_sex_dialog, null);
                    tv_male = (TextView) sex_dialog.findViewById(R.id.tv_male);
                    tv_female = (TextView) sex_dialog.findViewById(R.id.tv_female);
                    tv_male.setText("有");
                    tv_female.setText("无");
                    sexDialog = new Dialog(AddWorkInfoActivity.this);
                    sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
                    sexDialog.setContentView(sex_dialog);

                    sexDialog.show();
                    tv_male.setOnClickListener(listener);
                    tv_female.setOnClickListener(listener);
                    break;

                // The first option is labelled 有; it sets the chosen row to 有 and its key to
                // "true". An unknown flag changes nothing, and the dialog is closed in any case.
                case R.id.tv_male:
                    if ("sex".equals(flag)) {
                        tv_overseas.setText("有");
                        foreignKey = "true";

                    } else if ("marry".equals(flag)) {
                        tv_manage.setText("有");
                        mangeKey = "true";

                    }
                    sexDialog.dismiss();
                    break;

                // The second option is labelled 无 and sets the chosen row's key to "false".
                case R.id.tv_female:
                    if ("sex".equals(flag)) {
                        tv_overseas.setText("无");
                        foreignKey = "false";

                    } else if ("marry".equals(flag)) {
                        tv_manage.setText("无");
                        mangeKey = "false";

                    }
                    sexDialog.dismiss();
                    break;

                // Each dictionary row asks DictionaryActivity for a dictionary type (12 for
                // nature, 11 for scale, 4 for salary, 2 for industry) with extra flag 1. The pick
                // comes back in onActivityResult under the matching request code.
                case R.id.ll_company_nature:
                    intent.setClass(AddWorkInfoActivity.this, DictionaryActivity.class);
                    intent.putExtra("dictionaryType", 12);
                    intent.putExtra("flag", 1);
                    startActivityForResult(intent, REQUEST_NATURE);
                    break;
                case R.id.ll_company_scale:
                    intent.setClass(AddWorkInfoActivity.this, DictionaryActivity.class);
                    intent.putExtra("dictionaryType", 11);
                    intent.putExtra("flag", 1);
                    startActivityForResult(intent, REQUEST_SCALE);
                    break;
                case R.id.ll_company_name:
                    dialog("请输入公司名称", tv_company_name);
                    break;
                case R.id.ll_begin_time:
                    // The picker is seeded from the launching intent's "begin_time" extra, read as
                    // fixed positions of a yyyy-MM-dd string: "2015-03-08" gives "2015", "03",
                    // "08". An empty or missing extra leaves all three empty, so showDateDialog
                    // opens on today's date.
                    String begin_time = getIntent().getStringExtra("begin_time");
                    String begin_time_year = "", begin_time_month = "", begin_time_day = "";
                    if (TextUtils.isEmpty(begin_time)) {
                    } else {
                        begin_time_year = begin_time.substring(0, 4);

                        begin_time_month = begin_time.substring(5, 7);

                        begin_time_day = begin_time.substring(8, 10);

                    }
                    showDateDialog(v, "begin", begin_time_year, begin_time_month, begin_time_day);
                    break;
                case R.id.ll_end_time:
                    // Same fixed-position parsing as the begin row, using the "end_time" extra.
                    String end_time = getIntent().getStringExtra("end_time");
                    String end_time_year = "", end_time_month = "", end_time_day = "";
                    if (TextUtils.isEmpty(end_time)) {
                    } else {
                        end_time_year = end_time.substring(0, 4);

                        end_time_month = end_time.substring(5, 7);

                        end_time_day = end_time.substring(8, 10);

                    }
                    showDateDialog(v, "end", end_time_year, end_time_month, end_time_day);
                    break;
                // Closes the screen without saving; nothing typed or picked is written to the
                // cache.
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.ll_salary:
                    intent.setClass(AddWorkInfoActivity.this, DictionaryActivity.class);
                    intent.putExtra("dictionaryType", 4);
                    intent.putExtra("flag", 1);
                    startActivityForResult(intent, REQUEST_SALARY);
                    break;
                case R.id.ll_industry: {
                    intent.setClass(AddWorkInfoActivity.this, DictionaryActivity.class);
                    intent.putExtra("dictionaryType", 2);
                    intent.putExtra("flag", 1);
                    startActivityForResult(intent, REQUEST_INDUSTRY);
                }
                break;
                case R.id.ll_desc:
                    // The current description is handed over trimmed, and the editor's result
                    // comes back as the "desc" extra.
                    intent.setClass(AddWorkInfoActivity.this, EditDescActivity.class);
                    intent.putExtra("desc", tv_desc.getText().toString().trim());
                    startActivityForResult(intent, REQUEST_DESC);
                    break;
                case R.id.btn_delete:
                    // The confirmation cannot be dismissed by tapping outside it; only the
                    // positive button leads to doDelete.
                    new AlertDialog.Builder(AddWorkInfoActivity.this).setMessage("确认删除工作经历?").setTitle("提示").setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doDelete();
                        }
                    }).create().show();
                    break;

                // The top bar's right-hand text is the save action.
                case R.id.tv_right:
                    doPost();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one that returns no data is ignored, so the previous selection and
        // label stay.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_INDUSTRY:
                    // The Dictionary is updated in place, key from "key" and label from "content".
                    // When it came from workInfo in initView, the cached entry sees the new values
                    // at once, before any save.
                    if (industry == null) {
                        industry = new Dictionary();
                    }
                    industry.setValue(data.getStringExtra("content"));
                    industry.setKey(data.getStringExtra("key"));
                    tv_industry.setText(industry.getValue());
                    break;
                case REQUEST_DESC:
                    tv_desc.setText(data.getStringExtra("desc"));
                    break;
                case REQUEST_SALARY:
                    if (salary == null) {
                        salary = new Dictionary();
                    }
                    salary.setKey(data.getStringExtra("key"));
                    salary.setValue(data.getStringExtra("content"));
                    tv_salary.setText(salary.getValue());
                    break;
                case REQUEST_NATURE:
                    if (nature == null) {
                        nature = new Dictionary();
                    }

                    nature.setValue((data.getStringExtra("content")));
                    nature.setKey(data.getStringExtra("key"));
                    tv_company_nature.setText(nature.getValue());
                    break;
                case REQUEST_SCALE:
                    if (scale == null) {
                        scale = new Dictionary();
                    }
                    scale.setValue((data.getStringExtra("content")));
                    scale.setKey(data.getStringExtra("key"));
                    tv__company_scale.setText(scale.getValue());
                    break;

            }
        }
    }

    /**
     * Shows a title and a single text field. Confirm copies the trimmed text into the given view,
     * and cancel leaves the view unchanged.
     */
    private void dialog(String title, final TextView tv) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_edit_dialog, null);
        dialog.setView(layout);
        dialog.setTitle(title);
        // et_input is a field replaced on each call; the positive handler reads it when the button
        // is pressed.
        et_input = (EditText) layout.findViewById(R.id.et_input);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content = et_input.getText().toString().trim();
                tv.setText(content);

            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    /**
     * Dates as sent to the server, in the form "yyyy-MM-dd 00:00:00". They start empty, are filled
     * from the cache in initView, and change only when a pick is accepted.
     */
    private String beginTime = "";
    private String endTime = "";

    /**
     * Empty year, month or day strings keep today's date. Otherwise the month is turned from
     * 1-based to the picker's 0-based form: "03" becomes 2.
     */
    public void showDateDialog(View v, final String flag, String year, String month, String day) {

        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
        } else {
            mYear = Integer.valueOf(year);
            mMonth = Integer.valueOf(month) - 1;
            mDay = Integer.valueOf(day);

        }
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // Month and day are zero-padded to two digits so the date matches yyyy-MM-dd. For
                // example, picker month 2 and day 8 give "03" and "08", while month 11 and day 12
                // give "12" and "12".
                String monthS = "";
                if (month + 1 < 10) {
                    monthS = "0" + (month + 1);
                } else {
                    monthS = (month + 1) + "";
                }
                String dayOfMonthS = "";
                if (dayOfMonth < 10) {
                    dayOfMonthS = "0" + dayOfMonth;
                } else {
                    dayOfMonthS = "" + dayOfMonth;
                }
                // A begin date is checked with TimeUtil.isTrueTime(begin, end) only when an end
                // date is shown. A rejected pick shows a toast and returns before beginTime
                // changes, so the label and the stored value stay in step.
                if ("begin".equals(flag)) {
                    if (!TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {

                        boolean isTrueTime = TimeUtil.isTrueTime(year + "-" + monthS + "-" + dayOfMonthS, tv_end_time.getText().toString().trim());
                        if (isTrueTime) {
                            tv_begin_time.setText(year + "-" + monthS + "-" + dayOfMonthS);
                        } else {
                            showMessageByRoundToast("起始时间不能大于结束时间");
                            return;
                        }
                    } else {
                        tv_begin_time.setText(year + "-" + monthS + "-" + dayOfMonthS);
                    }
                    // Reached only for an accepted pick; the time-of-day part is fixed at
                    // midnight.
                    beginTime = year + "-" + monthS + "-" + dayOfMonthS + " 00:00:00";
                } else if ("end".equals(flag)) {
                    // A begin label with dashes, such as "2015-03-08", is not digits-only, so the
                    // pick goes through TimeUtil.isTrueTime with begin first and end second. A
                    // rejected pick returns before endTime changes.
                    if (!TextUtils.isDigitsOnly(tv_begin_time.getText().toString().trim())) {
                        boolean isTrueTime = TimeUtil.isTrueTime(tv_begin_time.getText().toString().trim(), year + "-" + monthS + "-" + dayOfMonthS);
                        if (isTrueTime) {
                            tv_end_time.setText(year + "-" + monthS + "-" + dayOfMonthS);
                        } else {
                            showMessageByRoundToast("起始时间不能大于结束时间");
                            return;
                        }
                    } else {
                        tv_end_time.setText(year + "-" + monthS + "-" + dayOfMonthS);
                    }
                    endTime = year + "-" + monthS + "-" + dayOfMonthS + " 00:00:00";
                }
            }
        }, mYear, mMonth, mDay);
        datePicker.show();
    }

    /**
     * Removes the entry from the in-memory resume before the request is sent. The cache is written
     * to disk and the screen closed only when the server reports success. Otherwise the entry is
     * put back, the progress dialog closes and the screen stays open.
     */
    private void doDelete() {
        // The position is recorded before removal so a failed request can put the entry back where
        // it was. indexOf gives -1 when the entry is not in the list, and then nothing is
        // restored.
        final List<WorkInfo> workInfos = ResumeCacheUtil.getResume(resumeId).getWorkInfos();
        final int index = workInfos.indexOf(workInfo);
        workInfos.remove(workInfo);
        serverDao.doDeleteWorkInfo(resumeId, workId, new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            // Runs after the request completes, whether it succeeded or not. The progress dialog
            // is closed first so it never outlives the request.
            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    ResumeCacheUtil.syncUserCacheToDisk();
                    ToastUtil.showToast(AddWorkInfoActivity.this, "删除成功");
                    AddWorkInfoActivity.this.finish();
                } else if (index >= 0) {
                    workInfos.add(index, workInfo);
                }
            }
        });
    }

    /**
     * Validates the form, copies every field into the cached workInfo, updates the resume's list
     * in memory and sends the values to the server. The cache is synced to disk and the screen
     * closed only when the server reports success.
     */
    private void doPost() {
        String companyName = tv_company_name.getText().toString().trim();
        String positionName = tv_position.getText().toString().trim();
        String workDescr = tv_desc.getText().toString().trim();
        // Each value is paired with the message for its missing case; when validate returns false
        // the method stops before the cache or the server is touched.
        ValidateUtil validateUtil = new ValidateUtil();
        validateUtil.addValidate(companyName, "必须填写公司名称");
        validateUtil.addValidate(positionName, "必须填写职位名称");
        // These are checked as stored strings, not as the labels, so a date loaded from the cache
        // counts as filled.
        validateUtil.addValidate(beginTime, "必须填写开始时间");
        validateUtil.addValidate(endTime, "必须填写结束时间");
        validateUtil.addValidate(workDescr, "必须填写工作描述");
        if (!validateUtil.validate(AddWorkInfoActivity.this)) {
            return;
        }
        // workInfo is the object taken from the cache, so these setters change the cached entry
        // itself.
        workInfo.setBeginTime(beginTime);
        workInfo.setCompanyName(companyName);
        workInfo.setEndTime(endTime);
        workInfo.setPositionName(positionName);
        workInfo.setForeign(foreignKey);
        // Scale gets both its item and its key. For nature and salary only the key is guarded, and
        // the item is set even when it is null.
        if (scale != null) {
            workInfo.setCompanyScaleItem(scale);
            workInfo.setCompanyScale(scale.getKey());
        }
        if (nature != null) {
            workInfo.setCompanyNature(nature.getKey());
        }
        workInfo.setCompanyNatureItem(nature);
        // The industry list is rebuilt with the one selected item, which drops any further items
        // the cached entry had.
        if (industry != null) {
            workInfo.setWorkIndustry(industry.getKey());
            List<Dictionary> industrys = new ArrayList<Dictionary>();
            industrys.add(industry);
            workInfo.setWorkIndustryItems(industrys);
        }
        if (salary != null) {
            workInfo.setWorkSalary(salary.getKey());
        }
        workInfo.setWorkSalaryItem(salary);
        workInfo.setWorkDescr(workDescr);
        workInfo.setTeamManager(mangeKey);

        // A new entry is appended to the resume's list, and taken out again if the server refuses
        // it. An existing one replaces the cached entry with the same workId.
        if (workId.equals("0")) {
            ResumeCacheUtil.getResume(resumeId).getWorkInfos().add(workInfo);
        } else {
            ResumeCacheUtil.setWorkInfo(resumeId, workId, workInfo);
        }

        // Only dictionary keys are sent, not their labels. A field whose picker was never used
        // sends the key of the empty Dictionary it was initialised with.
        serverDao.doCreateOrModifyWorked(resumeId, workId, beginTime, endTime, companyName,
                scale.getKey(),
                nature.getKey(),
                positionName, industry.getKey(), salary.getKey(), workDescr, foreignKey, mangeKey, new RequestCallBack<String>() {
                    @Override
                    public void start() {
                        showDialogByProgressDialog("");
                    }

                    @Override
                    public void finish(NetResponse<String> result) {
                        cancelByProgressDialog();
                        if (result.netMsg.success) {
                            showMessageByRoundToast("操作成功");
                            // A new entry takes its unique id from the JSON body of the response,
                            // parsed as a WorkInfo. An edited entry keeps the id it already had.
                            if (workId.equals("0")) {
                                Gson gson = new Gson();
                                workInfo.setUniqueId(gson.fromJson(result.getContent(), WorkInfo.class).getUniqueId());
                            }
                            ResumeCacheUtil.syncUserCacheToDisk();
                            AddWorkInfoActivity.this.finish();
                        } else if (workId.equals("0")) {
                            ResumeCacheUtil.getResume(resumeId).getWorkInfos().remove(workInfo);
                        }
                    }
                });

    }
}

/*
 * Creates or edits one project-experience entry of a cached resume. The entry is chosen by the
 * resumeId and projectId intent extras, and projectId "0" marks a new entry. initView loads the
 * entry from ResumeCacheUtil, fills the fields and wires the clickable rows, the top bar and the
 * delete button to one shared listener. Dates are picked in a DatePickerDialog that checks begin
 * is not after end, and both are kept as "yyyy-MM-dd 00:00:00" strings in beginTime and endTime.
 * The description is edited on EditDescActivity and comes back through onActivityResult. doPost
 * and doDelete update the in-memory cache, persist it and close the screen only after a successful
 * server reply.
 */
package com.zalbeza.shiyenet.d;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.cache.ResumeCacheUtil;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.entity.ProjectInfo;
import com.zalbeza.shiyenet.util.TimeUtil;
import com.zalbeza.shiyenet.util.ValidateUtil;
import com.google.gson.Gson;
import com.quanefen.android.util.ToastUtil;

import java.util.Calendar;

/**
 * 添加 编辑项目经验
 */
public class AddProjectInfoActivity extends BaseActivity {

    public static final int REQUEST_POSITION = 1001;
    public static final int REQUEST_SALARY = 1002;
    /**
     * REQUEST_DESC tags the description editor's result so that onActivityResult can match it.
     */
    public static final int REQUEST_DESC = 1003;
    // 输入公司名称
    private LinearLayout ll_company_name;
    // 输入项目名称
    private LinearLayout ll_project_name;
    // 选择开始时间
    private LinearLayout ll_begin_time;
    // 选择结束时间
    private LinearLayout ll_end_time;
    // 工作描述
    private LinearLayout ll_desc;
    private EditText tv_company_name;
    private EditText tv_project_name;
    private TextView tv_begin_time;
    private TextView tv_end_time;
    private TextView tv_desc;
    /**
     * Input box of the edit dialog opened most recently. dialog() reassigns it on each call, and
     * that dialog's positive button reads it.
     */
    private EditText et_input;
    private Button btn_delete;
    private String resumeId;
    //项目经验信息  默认为0
    private String projectId = "0";

    /**
     * Full timestamps, loaded from the entry and replaced by the date picker. The text views show
     * only the date part. doPost validates and sends these fields, not the visible text.
     */
    private String beginTime;
    private String endTime;
    /**
     * Entry from the resume cache. Edits are written into it, and the same instance is passed to
     * the project list's add and remove calls.
     */
    private ProjectInfo projectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_projectinfo);
        initView();
    }

    private void initView() {

        resumeId = getIntent().getStringExtra("resumeId");
        projectId = getIntent().getStringExtra("projectId");
        // The getters below are called on the result without a null check, so the lookup has to
        // return an object, for projectId "0" as well.
        projectInfo = ResumeCacheUtil.getProjectInfo(resumeId, projectId);
        ll_company_name = (LinearLayout) findViewById(R.id.ll_project_company_name);
        ll_project_name = (LinearLayout) findViewById(R.id.ll_project_name);
        ll_begin_time = (LinearLayout) findViewById(R.id.ll_project_begin_time);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_project_end_time);
        ll_desc = (LinearLayout) findViewById(R.id.ll_project_desc);
        tv_company_name = (EditText) findViewById(R.id.tv_project_company_name);
        tv_project_name = (EditText) findViewById(R.id.tv_project_name);
        tv_begin_time = (TextView) findViewById(R.id.tv_project_begin_time);
        tv_end_time = (TextView) findViewById(R.id.tv_project_end_time);
        tv_desc = (TextView) findViewById(R.id.tv_project_desc);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        // Delete is offered only for an entry already stored on the server, that is, any projectId
        // other than "0".
        if ("0".equals(projectId)) {
            btn_delete.setVisibility(View.GONE);
        } else {
            btn_delete.setVisibility(View.VISIBLE);
        }

        String company_name = projectInfo.getCompanyName();
        if (!TextUtils.isEmpty(company_name)) {
            tv_company_name.setText(company_name);
        }

        String project_name = projectInfo.getProjectName();
        if (!TextUtils.isEmpty(project_name)) {
            tv_project_name.setText(project_name);
        }
        // Shows the text before the first space, so a stored "yyyy-MM-dd HH:mm:ss" value is shown
        // as "yyyy-MM-dd". A non-empty stored value must contain a space, or substring throws.
        beginTime = projectInfo.getBeginTime();
        if (!TextUtils.isEmpty(beginTime)) {
            tv_begin_time.setText(beginTime.substring(0, beginTime.indexOf(" ")));
        } else {
            tv_begin_time.setText("");
        }
        endTime = projectInfo.getEndTime();
        if (!TextUtils.isEmpty(endTime)) {
            tv_end_time.setText(endTime.substring(0, endTime.indexOf(" ")));
        } else {
            tv_end_time.setText("");
        }
        String desc = projectInfo.getWorkDescr();
        if (!TextUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        }

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("项目经验");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setText("确定");
        tv_right.setOnClickListener(listener);
        // Begin, end and description rows open pickers or editors. The two name fields are
        // EditTexts edited in place, so they need no listener.
        ll_begin_time.setOnClickListener(listener);
        ll_end_time.setOnClickListener(listener);
        ll_desc.setOnClickListener(listener);
        btn_delete.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A new Intent is created on every click, but only the description case uses it.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.tv_right:

                    doPost();

                    break;
                case R.id.ll_project_company_name:

                    dialog("请输入公司名称", tv_company_name);

                    break;

                case R.id.ll_project_name:
                    dialog("请输入项目名称", tv_project_name);

                    break;

                case R.id.ll_project_begin_time:
                    // 选择开始时间

                    String beginTime = getIntent().getStringExtra("begin_time");
                    String beginTimeYear = "";
                    String beginTimeMonth = "";
                    String beginTimeDay = "";
                    // The picker's starting date is cut from the begin_time intent extra at fixed
                    // offsets: year at 0-4, month at 5-7 and day at 8-10. It must therefore be in
                    // yyyy-MM-dd form. With no extra, the three parts stay empty and
                    // showDateDialog starts at today.
                    if (!TextUtils.isEmpty(beginTime)) {
                        beginTimeYear = beginTime.substring(0, 4);
                        beginTimeMonth = beginTime.substring(5, 7);
                        beginTimeDay = beginTime.substring(8, 10);
                    }
                    showDateDialog(v, "begin", beginTimeYear, beginTimeMonth, beginTimeDay);
                    break;

                case R.id.ll_project_end_time:
                    // 选择结束时间
                    String endTime = getIntent().getStringExtra("end_time");
                    String endTimeYear = "";
                    String endTimeMonth = "";
                    String endTimeDay = "";
                    // The same fixed-offset parsing as for the begin date, here using the end_time
                    // extra.
                    if (!TextUtils.isEmpty(endTime)) {
                        endTimeYear = endTime.substring(0, 4);
                        endTimeMonth = endTime.substring(5, 7);
                        endTimeDay = endTime.substring(8, 10);
                    }
                    showDateDialog(v, "end", endTimeYear, endTimeMonth, endTimeDay);
                    break;

                case R.id.ll_project_desc:
                    // 工作描述
                    intent.setClass(AddProjectInfoActivity.this,
                            EditDescActivity.class);
                    // The current description goes to the editor so it opens prefilled. Its reply
                    // arrives in onActivityResult under REQUEST_DESC.
                    intent.putExtra("desc", tv_desc.getText().toString().trim());
                    startActivityForResult(intent, REQUEST_DESC);
                    break;

                case R.id.btn_delete:
                    // Deletion goes through a confirmation dialog that cannot be cancelled. Only
                    // the positive button calls doDelete.
                    AlertDialog.Builder dialogB = new AlertDialog.Builder(AddProjectInfoActivity.this);
                    AlertDialog dialog = dialogB
                            .setMessage("确认删除项目经验?")
                            .setTitle("提示")
                            .setCancelable(false)
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            doDelete();
                                        }
                                    })
                            .create();
                    dialog.show();
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply that carries data is applied, so backing out of the editor leaves
        // the description unchanged.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_DESC:
                        tv_desc.setText(data.getStringExtra("desc"));
                        break;
                }
            }
        }
    }

    // 弹出 编辑框
    private void dialog(String title, final TextView tv) {
        // Builds a new edit dialog on each call. The positive button copies the trimmed input into
        // the given view, so confirming with an empty input clears it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                AddProjectInfoActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_edit_dialog, null);

        dialog.setView(layout);
        dialog.setTitle(title);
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
     * Opens a date picker at the given year, month and day, or at today if any of the three is
     * empty. The 1-based month string becomes Calendar's 0-based month, so "03" becomes 2. A
     * non-numeric part makes Integer.valueOf throw.
     */
    public void showDateDialog(View v, final String flag, String year, String month, String day) {
        Calendar calendar = Calendar.getInstance();// 取得当前的时间作为默认值
        int years = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH);
        int days = calendar.get(Calendar.DAY_OF_MONTH);

        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
            years = Integer.valueOf(year);
            months = Integer.valueOf(month) - 1;
            days = Integer.valueOf(day);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                AddProjectInfoActivity.this,
                // 绑定监听器
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dayOfMonth) {
                        String monthS;
                        String dayOfMonthS;
                        // The picker's month is 0-based, so it is shifted by one and both parts
                        // are padded to two digits. Month 2 becomes "03" and day 7 becomes "07",
                        // which keeps the yyyy-MM-dd form the text views use.
                        if ((month + 1) < 10) {
                            monthS = "0" + (month + 1);
                        } else {
                            monthS = month + 1 + "";
                        }
                        if (dayOfMonth < 10) {
                            dayOfMonthS = "0" + dayOfMonth;
                        } else {
                            dayOfMonthS = dayOfMonth + "";
                        }

                        // A new begin date is compared with the shown end date only when one is
                        // set. If TimeUtil.isTrueTime rejects the pair, a toast is shown and the
                        // method returns before tv_begin_time or beginTime changes.
                        if ("begin".equals(flag)) {
                            if (!TextUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                                if (!TimeUtil.isTrueTime(year + "-" + monthS + "-" + dayOfMonthS,
                                        tv_end_time.getText().toString().trim())) {
                                    showMessageByRoundToast("起始时间不能大于结束时间");
                                    return;
                                } else {
                                    tv_begin_time.setText(year + "-" + monthS
                                            + "-" + dayOfMonthS);

                                }
                            } else {
                                tv_begin_time.setText(year + "-" + monthS
                                        + "-" + dayOfMonthS);
                            }

                            // Stored with a midnight suffix, so initView can later cut the date
                            // part at the first space.
                            beginTime = year + "-" + monthS
                                    + "-" + dayOfMonthS + " 00:00:00";
                        } else if ("end".equals(flag)) {
                            if (!TextUtils.isDigitsOnly(tv_begin_time.getText().toString().trim())) {
                                // If TimeUtil.isTrueTime rejects the shown begin date paired with
                                // the new end date, a toast is shown and neither tv_end_time nor
                                // endTime changes.
                                if (!TimeUtil.isTrueTime(tv_begin_time.getText().toString().trim(),
                                        year + "-" + monthS + "-" + dayOfMonthS)) {
                                    showMessageByRoundToast("起始时间不能大于结束时间");
                                    return;
                                } else {
                                    tv_end_time.setText(year + "-" + monthS
                                            + "-" + dayOfMonthS);
                                }
                            } else {
                                tv_end_time.setText(year + "-" + monthS
                                        + "-" + dayOfMonthS);
                            }
                            endTime = year + "-" + monthS
                                    + "-" + dayOfMonthS + " 00:00:00";
                        }
                    }
                }, years, months, days);
        datePickerDialog.show();
    }

    /**
     * A progress dialog covers the request and is dismissed before the result is checked. On
     * failure the cache is untouched and the screen stays open.
     */
    private void doDelete() {
        // The project leaves the in-memory list, the disk copy is written, and the screen
        // closed, only when the server reports success.
        serverDao.doDeleteProjectInfo(resumeId, projectId, new RequestCallBack<String>() {

            @Override
            public void start() {
                AddProjectInfoActivity.this.showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                AddProjectInfoActivity.this.cancelByProgressDialog();
                if (result.netMsg.success) {
                    ResumeCacheUtil.getResume(resumeId).getProjectInfos().remove(projectInfo);
                    ResumeCacheUtil.syncUserCacheToDisk();
                    ToastUtil.showToast(AddProjectInfoActivity.this, "删除成功");
                    AddProjectInfoActivity.this.finish();
                }
            }
        });
    }

    /**
     * Validation checks beginTime and endTime rather than the visible text. An entry loaded with
     * stored times therefore passes without reopening the pickers, while a new entry needs both
     * dates picked.
     */
    private void doPost() {
        final String companyName = tv_company_name.getText().toString().trim();
        final String projectName = tv_project_name.getText().toString().trim();
        final String projectDescr = tv_desc.getText().toString().trim();
        ValidateUtil validateUtil = new ValidateUtil();
        validateUtil.addValidate(companyName, "必须填写公司名称");
        validateUtil.addValidate(projectName, "必须填写职位名称");
        validateUtil.addValidate(beginTime,  "必须填写开始时间");
        validateUtil.addValidate(endTime, "必须填写结束时间");
        validateUtil.addValidate(projectDescr, "必须填写工作描述");
        if (validateUtil.validate(this)) {
            // The shared entry is changed before the request runs. For an existing entry the cache
            // is also updated at once, and a failed reply does not roll this back.
            projectInfo.setBeginTime(beginTime);
            projectInfo.setEndTime(endTime);
            projectInfo.setCompanyName(companyName);
            projectInfo.setProjectName(projectName);
            projectInfo.setWorkDescr(projectDescr);
            // An existing entry is replaced by id before the request runs. A new entry is
            // appended to the resume's list only when the server accepts it.
            if (!projectId.equals("0")) {
                ResumeCacheUtil.setProjectInfo(resumeId, projectId, projectInfo);
            }

            // One call serves both create and update, and projectId is passed as it is. The reply
            // body is parsed only when projectId is "0".
            serverDao.doCreateOrModifyProjected(resumeId, projectId, beginTime, endTime, companyName, projectName, projectDescr, new RequestCallBack<String>() {
                @Override
                public void start() {
                    AddProjectInfoActivity.this.showDialogByProgressDialog("");
                }

                @Override
                public void finish(NetResponse<String> result) {
                    // The progress dialog is dismissed first, so it closes on failure as well. A
                    // failed reply leaves the screen open, and this code shows no message for it.
                    AddProjectInfoActivity.this.cancelByProgressDialog();
                    if (result.netMsg.success) {
                        // For a new entry the server reply carries the assigned unique id. It is
                        // stored on the object, which is then appended to the resume's list, before
                        // the cache is written to disk.
                        if (projectId.equals("0")) {
                            Gson gson = new Gson();
                            projectInfo.setUniqueId(gson.fromJson(result.getContent(),PositionInfo.class).getUniqueId());
                            ResumeCacheUtil.getResume(resumeId).getProjectInfos().add(projectInfo);
                        }

                        ResumeCacheUtil.syncUserCacheToDisk();
                        AddProjectInfoActivity.this.showMessageByRoundToast("操作成功");
                        AddProjectInfoActivity.this.finish();
                    }
                }
            });
        }

    }
}

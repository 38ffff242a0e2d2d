/*
 * Edits one education entry (school, dates, degree, major) of a resume held by ResumeCacheUtil.
 * The screen finds the entry by the "resumeId" and "educationId" intent extras, fills the form
 * from it, and sends every tap to one shared click listener. That listener opens date pickers, a
 * degree chooser, a delete confirmation, or starts the save. Dates live in beginTime and endTime
 * as "yyyy-MM-dd 00:00:00" and are shown without the time part. doPost validates the form, copies
 * it into the cached EducationInfo and sends it; doDelete runs only after the user confirms.
 */
package com.zalbeza.shiyenet.d;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.zalbeza.shiyenet.cache.ResumeCacheUtil;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.entity.EducationInfo;
import com.zalbeza.shiyenet.util.TimeUtil;
import com.zalbeza.shiyenet.util.ValidateUtil;
import com.google.gson.Gson;
import com.quanefen.android.util.ToastUtil;

import java.util.Calendar;

/**
 * Edits one education entry of a cached resume. Edits go into the in-memory cache first and are
 * sent to the server; a new entry is added only after the server accepts it. The cache is written
 * to disk only after the server reports success.
 */
public class AddEducateInfoActivity extends BaseActivity {

	private String educationId;
	private String resumeId;
	private LinearLayout ll_school_name;
	private LinearLayout ll_begin_time;
	private LinearLayout ll_end_time;
	private LinearLayout ll_degree;
	private LinearLayout ll_major;
	private EditText tv_school_name;
	private TextView tv_begin_time;
	private TextView tv_end_time;
	private TextView tv_degree;
	private EditText tv_major;
	private Button btn_delete;

	private Dialog sexDialog;
	private View sex_dialog;

	private TextView boshi;
	private TextView shuoshi;
	private TextView benke;
	private TextView dazhuan;
	private TextView gaozhong;
	private TextView qita;
	private String flag = "";
	private EditText et_input;
	private String beginTime;
	private String endTime;
	/**
	 * Working copy of the chosen degree; its key is what gets validated and sent, its value is
	 * what is shown.
	 */
	private Dictionary degreeItem;
	private String degree;
	private EducationInfo educationInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_educateinfo);
		initView();
	}

	private void initView() {
		resumeId = getIntent().getStringExtra("resumeId");
		educationId = getIntent().getStringExtra("educationId");
		// educationInfo is used below without a null check, so the cache lookup must return an
		// object for every id, including "0".
		educationInfo = ResumeCacheUtil.getEducationInf(resumeId, educationId);

		ll_school_name = (LinearLayout) findViewById(R.id.ll_school_name);
		ll_begin_time = (LinearLayout) findViewById(R.id.ll_begin_time);
		ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
		ll_degree = (LinearLayout) findViewById(R.id.ll_degree);
		ll_major = (LinearLayout) findViewById(R.id.ll_major);
		tv_school_name = (EditText) findViewById(R.id.tv_school_name);
		tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_degree = (TextView) findViewById(R.id.tv_degree);
		tv_major = (EditText) findViewById(R.id.tv_major);
		btn_delete = (Button)findViewById(R.id.btn_delete);

		
		// "0" means a new entry, which cannot be deleted
		if("0".equals(educationId)){
			btn_delete.setVisibility(View.GONE);
		}else{
			btn_delete.setVisibility(View.VISIBLE);
		}
		
		String school_name = educationInfo.getSchoolName();
		if (!TextUtils.isEmpty(school_name)) {
			tv_school_name.setText(school_name);
		}

		beginTime = educationInfo.getBeginTime();

		if (!TextUtils.isEmpty(beginTime)) {

			// Only the text before the first space is shown, e.g. "2015-09-01 00:00:00" shows
			// "2015-09-01"; a non-empty value with no space would make substring throw.
			tv_begin_time.setText(beginTime.substring(0,
					beginTime.indexOf(" ")));
		}

		endTime = educationInfo.getEndTime();
		if (!TextUtils.isEmpty(endTime)) {
			tv_end_time.setText(endTime.substring(0, endTime.indexOf(" ")));
		}

		String major = educationInfo.getMajorName();
		if (!TextUtils.isEmpty(major)) {
			tv_major.setText(major);
		}

		degreeItem = educationInfo.getDegreeItem();
		if (degreeItem != null) {
			tv_degree.setText(degreeItem.getValue());
		} else {
			// An empty Dictionary gives the degree buttons an object to write into when the entry
			// has no degree yet.
			degreeItem = new Dictionary();
		}

		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		((TextView) il_topbar.findViewById(R.id.tv_title)).setText("教育经历");
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);

		TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
		tv_right.setText("确定");
		tv_right.setOnClickListener(listener);
		ll_begin_time.setOnClickListener(listener);
		ll_end_time.setOnClickListener(listener);
		btn_delete.setOnClickListener(listener);
		ll_degree.setOnClickListener(listener);

		// The ll_degree branch inflates a fresh copy and rebinds these fields each time the
		// chooser opens, so the buttons that get clicked are always those of the dialog on screen.
		sex_dialog = LayoutInflater.from(this).inflate(
				R.layout.layout_edu_dialog, null);

		boshi = (TextView) sex_dialog.findViewById(R.id.boshi);
		shuoshi = (TextView) sex_dialog.findViewById(R.id.shuoshi);
		benke = (TextView) sex_dialog.findViewById(R.id.benke);
		dazhuan = (TextView) sex_dialog.findViewById(R.id.dazhuan);
		gaozhong = (TextView) sex_dialog.findViewById(R.id.gaozhong);
		qita = (TextView) sex_dialog.findViewById(R.id.qita);

		boshi.setOnClickListener(listener);
		shuoshi.setOnClickListener(listener);
		benke.setOnClickListener(listener);
		dazhuan.setOnClickListener(listener);
		gaozhong.setOnClickListener(listener);
		qita.setOnClickListener(listener);
	}

	/**
	 * One listener serves the top bar, the form rows, the delete button and the degree buttons of
	 * the chooser; it tells them apart by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_delete:
				new AlertDialog.Builder(AddEducateInfoActivity.this)
						.setMessage("确认删除学习经历?").setTitle("提示")
						.setCancelable(false)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										doDelete();
									}
								}).create().show();
				break;
			case R.id.btn_left:
				finish();
				break;
			case R.id.tv_right:
				doPost();
				break;
			case R.id.ll_school_name:
				dialog("请输入学校名称", tv_school_name);
				break;
			case R.id.ll_begin_time:
				// The picker's start date comes from the "begin_time" intent extra, not from
				// beginTime; it must be at least 10 characters laid out as yyyy-MM-dd, e.g.
				// "2014-09-01" gives "2014", "09", "01".
				String begin_time = getIntent().getStringExtra("begin_time");
				String begin_time_year = "";
				String begin_time_month = "";
				String begin_time_day = "";
				if (!TextUtils.isEmpty(begin_time)) {
					begin_time_year = begin_time.substring(0, 4);
					begin_time_month = begin_time.substring(5, 7);
					begin_time_day = begin_time.substring(8, 10);
				}
				showDateDialog(v, "begin", begin_time_year, begin_time_month,
						begin_time_day);
				break;
			case R.id.ll_end_time:
				String end_time = getIntent().getStringExtra("end_time");
				String end_time_year = "";
				String end_time_month = "";
				String end_time_day = "";
				if (!TextUtils.isEmpty(end_time)) {
					end_time_year = end_time.substring(0, 4);
					end_time_month = end_time.substring(5, 7);
					end_time_day = end_time.substring(8, 10);
				}
				showDateDialog(v, "end", end_time_year, end_time_month,
						end_time_day);
				break;

			case R.id.ll_degree:
				flag = "degree";
				LayoutInflater inflater = LayoutInflater
						.from(AddEducateInfoActivity.this);
				sex_dialog = inflater.inflate(R.layout.layout_edu_dialog, null);

				boshi = (TextView) sex_dialog.findViewById(R.id.boshi);
				shuoshi = (TextView) sex_dialog.findViewById(R.id.shuoshi);
				benke = (TextView) sex_dialog.findViewById(R.id.benke);
				dazhuan = (TextView) sex_dialog.findViewById(R.id.dazhuan);
				gaozhong = (TextView) sex_dialog.findViewById(R.id.gaozhong);
				qita = (TextView) sex_dialog.findViewById(R.id.qita);

				// A new Dialog is kept in sexDialog each time, and the degree cases below dismiss
				// it, so they can only run after this branch has shown it.
				sexDialog = new Dialog(AddEducateInfoActivity.this);
				sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				sexDialog.setContentView(sex_dialog);
				sexDialog.show();

				boshi.setOnClickListener(listener);
				shuoshi.setOnClickListener(listener);
				benke.setOnClickListener(listener);
				dazhuan.setOnClickListener(listener);
				gaozhong.setOnClickListener(listener);
				qita.setOnClickListener(listener);
				break;
			case R.id.ll_major:
				dialog("请输入专业名称", tv_major);
				break;
			// Each degree button writes a fixed key and label pair: 4 博士, 3 硕士, 2 本科, 1 大专, 5 高中,
			// 0 其他.
			case R.id.boshi:
				degreeItem.setValue("博士");
				degreeItem.setKey("4");
				tv_degree.setText(degreeItem.getValue());
				sexDialog.dismiss();
				break;
			case R.id.shuoshi:
				degreeItem.setValue("硕士");
				degreeItem.setKey("3");
				tv_degree.setText(degreeItem.getValue());
				sexDialog.dismiss();
				break;
			case R.id.benke:
				degreeItem.setValue("本科");
				degreeItem.setKey("2");
				tv_degree.setText(degreeItem.getValue());
				sexDialog.dismiss();
				break;
			case R.id.dazhuan:
				degreeItem.setValue("大专");
				degreeItem.setKey("1");
				tv_degree.setText(degreeItem.getValue());
				sexDialog.dismiss();
				break;
			case R.id.gaozhong:
				degreeItem.setValue("高中");
				degreeItem.setKey("5");
				tv_degree.setText(degreeItem.getValue());
				sexDialog.dismiss();
				break;
			case R.id.qita:
				degreeItem.setValue("其他");
				degreeItem.setKey("0");
				tv_degree.setText(degreeItem.getValue());
				sexDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Asks for one line of text and, on confirm, puts the trimmed input into tv. Only the text
	 * view changes here; nothing is copied into educationInfo until doPost.
	 */
	private void dialog(String title, final TextView tv) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.layout_edit_dialog, null);

		dialog.setView(layout);
		dialog.setTitle(title);

		// et_input is replaced on every call, so the confirm callback reads the box of the most
		// recently built dialog.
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
	 * Opens a date picker preset to the given date, or to today when any of year, month or day is
	 * empty. The picked date is checked against the other end of the range before it is accepted.
	 */
	public void showDateDialog(View v, final String flag, String year,
			String month, String day) {
		final Calendar calendar = Calendar.getInstance();
		int yy = calendar.get(Calendar.YEAR);
		int mm = calendar.get(Calendar.MONTH);
		int dd = calendar.get(Calendar.DAY_OF_MONTH);
		if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)
				&& !TextUtils.isEmpty(day)) {
			yy = Integer.valueOf(year);
			// The month string is 1-based and Calendar months are 0-based, so "09" becomes 8.
			mm = Integer.valueOf(month) - 1;
			dd = Integer.valueOf(day);

		} else {
			yy = calendar.get(Calendar.YEAR);
			mm = calendar.get(Calendar.MONTH);
			dd = calendar.get(Calendar.DAY_OF_MONTH);
		}

		DatePickerDialog dpd = new DatePickerDialog(AddEducateInfoActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						// The picker's month is 0-based; adding 1 and zero-padding to two digits
						// gives, for month 2 and day 5, "03" and "05", hence "2015-03-05".
						String monthS;
						int i = month + 1;
						if (i < 10) {
							monthS = "0" + i;
						} else {
							monthS = "" + i;
						}
						String dayOfMonthS;
						if (dayOfMonth < 10) {
							dayOfMonthS = "0" + dayOfMonth;
						} else {
							dayOfMonthS = "" + dayOfMonth;
						}
						// When an end date is shown, the pair goes to TimeUtil.isTrueTime as
						// (begin, end); a false result rejects the pick with a toast and leaves
						// both the text and beginTime unchanged.
						if ("begin".equals(flag)) {
							if (!TextUtils.isEmpty(tv_end_time.getText()
									.toString().trim())) {
								if (!TimeUtil
										.isTrueTime(
												year + "-" + monthS + "-"
														+ dayOfMonthS,
												tv_end_time.getText()
														.toString().trim())) {
									showMessageByRoundToast("起始时间不能大于结束时间");
									return;
								} else {
									tv_begin_time.setText(year + "-" + monthS
											+ "-" + dayOfMonthS);
								}
							} else {
								tv_begin_time.setText(year + "-" + monthS + "-"
										+ dayOfMonthS);
							}
							// The " 00:00:00" suffix keeps the stored value in the same form that
							// initView splits at the space and doPost sends.
							beginTime = year + "-" + monthS + "-"
									+ dayOfMonthS + " 00:00:00";
						} else if ("end".equals(flag)) {
							// isDigitsOnly is true for an empty string, so with no begin date the
							// check is skipped; a shown date contains '-', which makes it false,
							// so the range is checked.
							if (!TextUtils.isDigitsOnly(tv_begin_time.getText()
									.toString().trim())) {
								if (!TimeUtil.isTrueTime(tv_begin_time
										.getText().toString().trim(), year + "-"
										+ monthS + "-" + dayOfMonthS)) {
									showMessageByRoundToast("起始时间不能大于结束时间");
									return;
								} else {
									tv_end_time.setText(year + "-" + monthS
											+ "-" + dayOfMonthS);
								}
							} else {
								tv_end_time.setText(year + "-" + monthS + "-"
										+ dayOfMonthS);
							}
							endTime = year + "-" + monthS + "-" + dayOfMonthS
									+ " 00:00:00";
						}
					}
				}, yy, mm, dd);
		dpd.show();
	}

	/**
	 * On failure only the progress dialog closes; the entry stays in the cache and the screen
	 * stays open.
	 */
	private void doDelete() {

		// The entry leaves the in-memory list and the disk copy is rewritten only after the
		// server reports success.
		serverDao.doDeleteEducationInfo(resumeId, educationId,
				new RequestCallBack<String>() {

					@Override
					public void start() {
						showDialogByProgressDialog("");
					}

					@Override
					public void finish(NetResponse<String> result) {
						cancelByProgressDialog();
						if (result.netMsg.success) {
							ResumeCacheUtil.getResume(resumeId).getEducationInfos().remove(educationInfo);
							ResumeCacheUtil.syncUserCacheToDisk();
							ToastUtil.showToast(AddEducateInfoActivity.this, "删除成功");
							AddEducateInfoActivity.this.finish();
						}
					}
				});

	}

	/**
	 * Checks the required fields, copies the form into educationInfo and sends it to the server.
	 * The major is optional, since it is not validated.
	 */
	private void doPost() {
		String schoolName = tv_school_name.getText().toString().trim();
		String majorName = tv_major.getText().toString().trim();
		ValidateUtil validateUtil = new ValidateUtil();
		validateUtil.addValidate(schoolName, "必须填写公司名称");
		validateUtil.addValidate(beginTime, "必须填写开始时间");
		validateUtil.addValidate(endTime, "必须填写结束时间");
		// The degree is checked by its key, "0" to "5", not by the text shown.
		validateUtil.addValidate(degreeItem.getKey(), "必须填写学历名称");

		if (validateUtil.validate(this)) {
			// These setters change the cached object itself before the request, so an edit to an
			// existing entry stays in memory even when the server rejects it.
			educationInfo.setEndTime(endTime);
			educationInfo.setBeginTime(beginTime);
			educationInfo.setSchoolName(schoolName);
			educationInfo.setMajorName(majorName);
			educationInfo.setDegreeItem(degreeItem);
			// The degree is stored twice, as the Dictionary and as its bare key.
			educationInfo.setDegree(degreeItem.getKey());

			// Id "0" appends the edited object as a new entry once the server accepts it. Any
			// other id replaces the cached entry with that id.
			if (!educationId.equals("0")) {
				ResumeCacheUtil.setEducationInf(resumeId, educationId, educationInfo);
			}

			serverDao.doCreateOrModifyEducation(resumeId, educationId,
					beginTime, endTime, schoolName, majorName, "",
					degreeItem.getKey(), new RequestCallBack<String>() {

						@Override
						public void start() {
							showDialogByProgressDialog("");
						}

						@Override
						public void finish(NetResponse<String> result) {
							cancelByProgressDialog();
							// On failure the progress dialog closes and the form stays open with
							// its values, so the user can retry.
							if (result.netMsg.success) {
								// A new entry takes the id assigned by the server
								if (educationId.equals("0")) {
									// The response content is parsed as an EducationInfo only to
									// take the uniqueId the server assigned; without it the
									// appended entry would still carry no server id.
									Gson gson = new Gson();
									educationInfo.setUniqueId(gson.fromJson(
											result.getContent(),
											EducationInfo.class)
											.getUniqueId());
									ResumeCacheUtil.getResume(resumeId).getEducationInfos()
											.add(educationInfo);
								}
								ResumeCacheUtil.syncUserCacheToDisk();
								showMessageByRoundToast("操作成功");
								AddEducateInfoActivity.this.finish();
							}
						}
					});
		}
	}

}

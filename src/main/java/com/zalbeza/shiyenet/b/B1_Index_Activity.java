/*
 * Shows the job-search home screen. City, industry, position and salary are chosen on separate
 * screens opened for a result, and the chosen ids go as extras to the search-result or shake
 * screen together with the typed keyword. Industry, position and salary names and ids are kept in
 * MainApp preferences, which initView and onResume read back into fields and join with "+" into
 * the tv_record summary. When the screen is started with update_flag "1", an UpdateManager check
 * runs and its callback drives the update and download dialogs. The back key exits only when
 * pressed twice within two seconds, tracked by static flags and a Timer.
 */
package com.zalbeza.shiyenet.b;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.App;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.DictionaryActivity;
import com.zalbeza.shiyenet.PositionListActivity;
import com.zalbeza.shiyenet.a.A1_Login_Activity;
import com.zalbeza.shiyenet.c.C1_Index_Activity;
import com.zalbeza.shiyenet.d.D1_PersonPage_Activity;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.util.DialogHelper;
import com.rennevan.applib.MainApp;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面找工作(首页找工作)
 */
public class B1_Index_Activity extends BaseActivity {

	private LinearLayout ll_main_left, ll_main_right;

	// 用于获取用户输入的搜索关键字
	private EditText et_search;
	private ImageView iv_main_view, iv_clear;
	private TextView tv_left, tv_industry, tv_position, tv_salary, tv_record,
			tv_title;
	private Button btn_search;
	private LinearLayout ll_shake, ll_salary, ll_industry, ll_position;
	// 当前城市id
	private String city_id;
	// 当前行业id
	private String industry_id;
	// 当前职位id
	private String position_id;
	// 当前薪资id
	private String salary_id;
	/**
	 * These names mirror the preference values and are used only to build the tv_record summary
	 * text.
	 */
	private String industry_name, position_name, salary_name;

	/**
	 * Request codes passed to startActivityForResult, so that onActivityResult can tell which
	 * picker returned.
	 */
	public static final int REQUEST_CITY = 1001;
	public static final int REQUEST_INDUSTRY = 1002;
	public static final int REQUEST_POSITION = 1003;
	public static final int REQUEST_SALARY = 1004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b1_index);
		initView();
		// The update check runs only for the exact string "1". Any exception while creating or
		// starting it is printed and swallowed, so the screen still opens.
		String updateFlag = getIntent().getStringExtra("update_flag");
		if (updateFlag != null) {
			try {
				if (updateFlag.equals("1")) {
					updateMan = new UpdateManager(this, appUpdateCb);
					updateMan.checkUpdate();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	/**
	 * updateMan is only created on the update path. The callbacks below dereference it and are
	 * only reached through it.
	 */
	private UpdateManager updateMan;
	private ProgressDialog updateProgressDialog;

	/**
	 * 回调--软件更新
	 */
	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
		@Override
		public void downloadProgressChanged(int progress) {
			// Progress reports are dropped unless the user accepted the update and the dialog is
			// still showing.
			if (updateProgressDialog != null && updateProgressDialog.isShowing())
				updateProgressDialog.setProgress(progress);
		}

		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {

			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}

			// A failed download offers a retry that calls downloadPackage again. The progress
			// dialog was dismissed just above and is not recreated, so progress from the retry is
			// dropped by the isShowing guard.
			if (sucess) {
				updateMan.update();
			} else {
				DialogHelper.Confirm(B1_Index_Activity.this,
						R.string.dialog_error_title, R.string.dialog_downfailed_msg,
						R.string.dialog_downfailed_btndown,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								updateMan.downloadPackage();
							}
						}, R.string.dialog_downfailed_btnnext, null);
			}
		}

		@Override
		public void downloadCanceled() {
		}

		@Override
		public void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo, CharSequence versionInfo) {
			// The message joins three string resources with the version info and the update info,
			// separated by newlines.
			if (hasUpdate) {
				DialogHelper
						.Confirm(
								B1_Index_Activity.this,
								getText(R.string.dialog_update_title),
								getText(R.string.dialog_update_msg)
										.toString()
										+ "\n"
										+ getText(R.string.dialog_update_msg1)
												.toString() + versionInfo + "\n"
										+ getText(R.string.dialog_update_msg2).toString() + "\n" + updateInfo + "\n",
								getText(R.string.dialog_update_btnupdate),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// A new horizontal dialog with a maximum of 100 is shown
										// before the download starts, so the first progress
										// callbacks find it showing.
										updateProgressDialog = new ProgressDialog(B1_Index_Activity.this);
										updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
										updateProgressDialog.setIndeterminate(false);
										updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
										updateProgressDialog.setMax(100);
										updateProgressDialog.setProgress(0);
										updateProgressDialog.show();
										updateMan.downloadPackage();
									}
								}, getText(R.string.dialog_update_btnnext), null);
			}
		}
	};

	private void initView() {
		ll_main_left = (LinearLayout) findViewById(R.id.ll_main_left);
		ll_main_right = (LinearLayout) findViewById(R.id.ll_main_right);
		iv_main_view = (ImageView) findViewById(R.id.iv_main_view);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		tv_record = (TextView) findViewById(R.id.tv_record);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_industry = (TextView) findViewById(R.id.tv_industry);
		tv_salary = (TextView) findViewById(R.id.tv_salary);
		btn_search = (Button) findViewById(R.id.btn_search);
		ll_shake = (LinearLayout) findViewById(R.id.ll_shake);

		et_search = (EditText) findViewById(R.id.et_search);

		ll_industry = (LinearLayout) findViewById(R.id.ll_industry);
		ll_position = (LinearLayout) findViewById(R.id.ll_position);
		ll_salary = (LinearLayout) findViewById(R.id.ll_salary);

		// 设置点击
		ll_main_right.setOnClickListener(listener);
		iv_main_view.setOnClickListener(listener);
		tv_left.setOnClickListener(listener);
		ll_salary.setOnClickListener(listener);
		ll_industry.setOnClickListener(listener);
		ll_position.setOnClickListener(listener);
		btn_search.setOnClickListener(listener);
		ll_shake.setOnClickListener(listener);
		tv_record.setOnClickListener(listener);

		tv_title.setText("找工作");

		// Empty string is the default for every key, so a missing preference behaves like a
		// cleared one.
		industry_name = MainApp.getPref("industry_name", "");
		industry_id = MainApp.getPref("industry_id", "");
		position_name = MainApp.getPref("position_name", "");
		position_id = MainApp.getPref("position_id", "");
		salary_name = MainApp.getPref("salary_name", "");
		salary_id = MainApp.getPref("salary_id", "");

		// TextUtils.isDigitsOnly is true for an empty string, so an empty industry name takes this
		// branch and is left out of the summary. A name made only of digits is treated the same
		// way. For example, empty industry, position "Sales" and salary "5k" give "Sales+5k".
		// Industry "IT" with position and salary empty gives "IT".
		if (TextUtils.isDigitsOnly(industry_name)) {
			if (TextUtils.isEmpty(position_name)) {
				if (TextUtils.isEmpty(salary_name)) {
					tv_record.setText("");
				} else {
					tv_record.setText(salary_name);
				}
			} else {
				if (TextUtils.isEmpty(salary_name)) {
					tv_record.setText(position_name);
				} else {
					tv_record.setText(position_name + "+" + salary_name);
				}
			}
		} else {
			if (TextUtils.isEmpty(position_name)) {
				if (TextUtils.isEmpty(salary_name)) {
					tv_record.setText(industry_name);
				} else {
					tv_record.setText(industry_name + "+" + salary_name);
				}
			} else {
				if (TextUtils.isEmpty(salary_name)) {
					tv_record.setText(industry_name + "+" + position_name);
				} else {
					tv_record.setText(industry_name + "+" + position_name + "+"
							+ salary_name);
				}
			}
		}

		// The clear icon starts hidden, and afterTextChanged shows it only while the search box
		// has text.
		iv_clear.setVisibility(View.GONE);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					iv_clear.setVisibility(View.GONE);
				} else {
					iv_clear.setVisibility(View.VISIBLE);
				}
			}
		});

		iv_clear.setOnClickListener(listener);
	}

	/**
	 * Runs after onActivityResult when returning from a picker, so the id fields are re-read from
	 * the preferences just saved or cleared there. The summary is rebuilt by the same rules as in
	 * initView. The tv_industry, tv_position and tv_salary labels are not touched here.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		industry_name = MainApp.getPref("industry_name", "");
		industry_id = MainApp.getPref("industry_id", "");
		position_name = MainApp.getPref("position_name", "");
		position_id = MainApp.getPref("position_id", "");
		salary_name = MainApp.getPref("salary_name", "");
		salary_id = MainApp.getPref("salary_id", "");

		if (TextUtils.isDigitsOnly(industry_name)) {
			if (TextUtils.isEmpty(position_name)) {
				if (TextUtils.isEmpty(salary_name)) {
					tv_record.setText("");
				} else {
					tv_record.setText(salary_name);
				}
			} else {
				if (TextUtils.isEmpty(salary_name)) {
					tv_record.setText(position_name);
				} else {
					tv_record.setText(position_name + "+" + salary_name);
				}
			}
		} else {
			if (TextUtils.isEmpty(position_name)) {
				if (TextUtils.isEmpty(salary_name)) {
					tv_record.setText(industry_name);
				} else {
					tv_record.setText(industry_name + "+" + salary_name);
				}
			} else {
				if (TextUtils.isEmpty(salary_name)) {
					tv_record.setText(industry_name + "+" + position_name);
				} else {
					tv_record.setText(industry_name + "+" + position_name + "+"
							+ salary_name);
				}
			}
		}
	}

	// 点击事件监听
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One Intent is reused for every case, and each case sets its target class and extras.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.tv_left:// 城市切换
				intent.setClass(B1_Index_Activity.this, CitySelectorActivity.class);
				intent.putExtra("flag", 0);
				startActivityForResult(intent, REQUEST_CITY);
				break;
			case R.id.ll_industry:// 行业
				intent.setClass(B1_Index_Activity.this, DictionaryActivity.class);
				// Industry, position and salary each pass a different dictionaryType value, and
				// each has its own request code.
				intent.putExtra("dictionaryType", 2);
				startActivityForResult(intent, REQUEST_INDUSTRY);
				break;
			case R.id.ll_position:// 职位
				intent.setClass(B1_Index_Activity.this, PositionListActivity.class);
				intent.putExtra("dictionaryType", 3);
				startActivityForResult(intent, REQUEST_POSITION);
				break;
			case R.id.ll_salary:// 薪资
				intent.setClass(B1_Index_Activity.this, DictionaryActivity.class);
				intent.putExtra("dictionaryType", 4);
				startActivityForResult(intent, REQUEST_SALARY);
				break;
			case R.id.btn_search:// 搜索
				intent.setClass(B1_Index_Activity.this,
						B6_SearchResult_Activity.class);
				// isRock is passed as the string "false" or "true", not as a boolean extra.
				intent.putExtra("isRock", "false");
				intent.putExtra("searchText", et_search.getText().toString()
						.trim());
				// city_id is only set from the city picker's result, so it is null until a city
				// has been chosen.
				intent.putExtra("areaName", city_id);
				intent.putExtra("industryName", industry_id);
				intent.putExtra("positionTypeName", position_id);
				intent.putExtra("hireSalary", salary_id);
				startActivity(intent);
				break;
			case R.id.tv_record:// 搜索
				intent.setClass(B1_Index_Activity.this,
						B6_SearchResult_Activity.class);
				intent.putExtra("isRock", "false");
				intent.putExtra("searchText", et_search.getText().toString()
						.trim());
				intent.putExtra("areaName", city_id);
				intent.putExtra("industryName", industry_id);
				intent.putExtra("positionTypeName", position_id);
				intent.putExtra("hireSalary", salary_id);

				// Tapping the summary also saves the labels currently shown. A label still at its
				// "all" placeholder clears the matching name and id preferences. All saves happen
				// before the search screen starts.
				if (!"全部行业".equals(tv_industry.getText().toString().trim())) {
					MainApp.savePref("industry_name", tv_industry.getText()
							.toString().trim());
					MainApp.savePref("industry_id", industry_id);
				} else {
					MainApp.savePref("industry_name", "");
					MainApp.savePref("industry_id", "");
				}

				if (!"全部职能".equals(tv_position.getText().toString().trim())) {
					MainApp.savePref("position_name", tv_position.getText()
							.toString().trim());
					MainApp.savePref("position_id", position_id);
				} else {
					MainApp.savePref("position_name", "");
					MainApp.savePref("position_id", "");
				}

				if (!"全部薪酬".equals(tv_salary.getText().toString())) {
					MainApp.savePref("salary_name", tv_salary.getText()
							.toString());
					MainApp.savePref("salary_id", salary_id);
				} else {
					MainApp.savePref("salary_name", "");
					MainApp.savePref("salary_id", "");
				}
				startActivity(intent);
				break;
			case R.id.ll_shake:// 摇一摇
				intent.setClass(B1_Index_Activity.this, B9_Shake_Activity.class);
				intent.putExtra("isRock", "true");
				intent.putExtra("searchText", et_search.getText().toString()
						.trim());
				intent.putExtra("areaName", city_id);
				intent.putExtra("industryName", industry_id);
				intent.putExtra("positionTypeName", position_id);
				intent.putExtra("hireSalary", salary_id);
				startActivity(intent);
				break;
			case R.id.iv_main_view:
				// Logged-in users go to C1_Index_Activity, and everyone else goes to the login
				// screen.
				if (UserInfoData.isLogin()) {
					intent.setClass(B1_Index_Activity.this, C1_Index_Activity.class);
				} else {
					intent.setClass(B1_Index_Activity.this, A1_Login_Activity.class);
				}
				startActivity(intent);
				break;
			case R.id.ll_main_right:
				// When logged in, this screen finishes after opening the personal page. Otherwise
				// it stays open beneath the login screen.
				if (UserInfoData.isLogin()) {
					intent.setClass(B1_Index_Activity.this,
							D1_PersonPage_Activity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(B1_Index_Activity.this, "请先登录", 1000)
							.show();
					intent = new Intent(B1_Index_Activity.this,
							A1_Login_Activity.class);
					startActivity(intent);
				}
				break;
			case R.id.iv_clear:// 清空搜索中的文字
				et_search.setText("");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and results without data are ignored.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_CITY:// 城市
				tv_left.setText(data.getStringExtra("content"));
				// City is the only choice not written to preferences, so it is not restored by
				// initView or onResume.
				city_id = data.getStringExtra("id");
				break;
			case REQUEST_INDUSTRY:// 行业
				if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
					tv_industry.setText(data.getStringExtra("content"));
					// The industry and salary pickers return the id under "key", while the
					// position picker returns it under "id".
					industry_id = data.getStringExtra("key");

					MainApp.savePref("industry_name",
							data.getStringExtra("content"));
					MainApp.savePref("industry_id", industry_id);
				} else {
					// This branch resets the label and clears the preferences but leaves
					// industry_id unchanged. onResume then reloads the field as empty from the
					// cleared preference.
					tv_industry.setText("全部行业");

					MainApp.savePref("industry_name", "");
					MainApp.savePref("industry_id", "");
				}
				break;
			case REQUEST_POSITION:// 职位
				if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
					tv_position.setText(data.getStringExtra("content"));
					position_id = data.getStringExtra("id");

					MainApp.savePref("position_name",
							data.getStringExtra("content"));
					MainApp.savePref("position_id", position_id);
				} else {
					tv_position.setText("全部职能");

					MainApp.savePref("position_name", "");
					MainApp.savePref("position_id", "");
				}
				break;
			case REQUEST_SALARY:// 薪水
				if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
					tv_salary.setText(data.getStringExtra("content"));
					salary_id = data.getStringExtra("key");

					MainApp.savePref("salary_name",
							data.getStringExtra("content"));
					MainApp.savePref("salary_id", salary_id);
				} else {
					tv_salary.setText("全部薪酬");

					MainApp.savePref("salary_name", "");
					MainApp.savePref("salary_id", "");
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * These flags are static and outlive any one instance. isExit marks a first back press still
	 * inside its two-second window, and hasTask records that the shared task object has already
	 * run.
	 */
	private static volatile Boolean isExit = false;
	private static volatile Boolean hasTask = false;

	/**
	 * 双击退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				showMessageByRoundToast("再按一次退出程序");
				// A TimerTask can be scheduled only once, and scheduling it again throws
				// IllegalStateException. hasTask is set when the task runs, so after that a new
				// reset task is scheduled instead.
				if (!hasTask) {
					// Example: a press at t=0 sets isExit and schedules a reset at t=2000. A
					// second press before then exits, and a press after the reset starts the cycle
					// again.
					tExit.schedule(task, 2000);
				} else {
					tExit.schedule(new TimerTask() {
						@Override
						public void run() {
							isExit = false;
						}
					}, 2000);
				}
			} else {
				// Exit clears the app's activities through App.exit, finishes this one, then ends
				// the process with System.exit(0).
				App.exit();
				finish();
				System.exit(0);
			}
		}
		// Every key, including back, returns false here, and super.onKeyDown is never called.
		return false;
	}

	/**
	 * Each instance owns its Timer. onDestroy cancels it and resets the static isExit so a later
	 * instance does not start mid-window. hasTask stays set, which makes a later instance schedule
	 * new tasks instead of its unused task field.
	 */
	Timer tExit = new Timer();

	@Override
	protected void onDestroy() {
		tExit.cancel();
		isExit = false;
		super.onDestroy();
	}
	/**
	 * Besides resetting isExit, its single run sets hasTask so that this instance is never
	 * scheduled twice.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};
}

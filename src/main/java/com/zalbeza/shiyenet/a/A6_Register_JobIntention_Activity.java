/*
 * Collects job intentions (industry, position, expected salary, desired city) through picker
 * activities and submits them together with any personal details received from
 * A5_Register_PersonInfo_Activity. Each picker is launched with its own request code, and
 * onActivityResult stores the returned display text and id or key in the matching field. On next
 * step, doPost fetches the user's resumes, takes the first one's id and sends a create-or-modify
 * request carrying every collected value. On success it opens ContentActivity and then
 * D4_ResumeBase_Activity before finishing; skip opens ContentActivity without saving.
 */
package com.zalbeza.shiyenet.a;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.DictionaryActivity;
import com.zalbeza.shiyenet.PositionListActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.d.D4_ResumeBase_Activity;
import com.zalbeza.shiyenet.entity.Resume;
import com.zalbeza.shiyenet.fragment.ContentActivity;

import java.util.List;

public class A6_Register_JobIntention_Activity extends BaseActivity {

	private TextView tv_title;
	private TextView tv_right;
	private Button btn_next;

	private LinearLayout ll_apply_industry;
	private LinearLayout ll_apply_job;
	private LinearLayout ll_apply_salary;
	private LinearLayout ll_apply_address;
	private TextView tv_apply_industry;
	private TextView tv_apply_job;
	private TextView tv_apply_salary;
	private TextView tv_apply_address;
	private static final int REQUEST_APPLY_CITY = 6001;// 求职城市
	private static final int REQUEST_APPLY_POSITION = 6002;// 期望的职业
	private static final int REQUEST_APPLY_INDUSTRY = 6003;// 期望的行业
	private static final int REQUEST_APPLY_SALARY = 6004;// 期望的薪资

	/**
	 * Ids or keys returned by the pickers; they stay empty until a choice is made and are passed
	 * as-is to doCreateOrModifyResume.
	 */
	String cityId = "";
	String jobId = "";
	String salaryId = "";
	String industryId = "";

	/**
	 * Personal details copied from the launching intent when the flag is "1"; otherwise they
	 * remain empty strings in the submission.
	 */
	String name = "";
	String sex = "";
	String birthDate = "";
	String education = "";
	String location = "";
	String phoneNumber = "";
	String email = "";
	String flagPersonInfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_jobintention);

		Intent intent = getIntent();
		flagPersonInfo = intent.getStringExtra("flag");
		// The launching intent must carry a String "flag", or equals is called on null. Both
		// launch paths in A5 supply "1" or "0".
		if (flagPersonInfo.equals("1")) {
			name = intent.getStringExtra("name");
			sex = intent.getStringExtra("sex");
			birthDate = intent.getStringExtra("birthdate");
			education = intent.getStringExtra("education");
			location = intent.getStringExtra("location");
			phoneNumber = intent.getStringExtra("mobilephone_number");
			email = intent.getStringExtra("email");
		}
		initView();

	}

	private void initView() {
		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		// The back button only finishes this screen, which returns to the previous one.
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
		tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
		tv_title.setText("求职意向");
		tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
		tv_right.setText("跳过");
		btn_next = (Button) findViewById(R.id.btn_next_step);
		tv_right.setOnClickListener(listener);
		btn_next.setOnClickListener(listener);

		ll_apply_industry = (LinearLayout) findViewById(R.id.ll_apply_industry);
		ll_apply_job = (LinearLayout) findViewById(R.id.ll_apply_job);
		ll_apply_salary = (LinearLayout) findViewById(R.id.ll_apply_salary);
		ll_apply_address = (LinearLayout) findViewById(R.id.ll_apply_address);
		ll_apply_industry.setOnClickListener(listener);
		ll_apply_job.setOnClickListener(listener);
		ll_apply_salary.setOnClickListener(listener);
		ll_apply_address.setOnClickListener(listener);

		tv_apply_industry = (TextView) findViewById(R.id.tv_apply_industry);
		tv_apply_job = (TextView) findViewById(R.id.tv_apply_job);
		tv_apply_address = (TextView) findViewById(R.id.tv_apply_address);
		tv_apply_salary = (TextView) findViewById(R.id.tv_apply_salary);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {

			case R.id.ll_apply_industry:
				intent.setClass(A6_Register_JobIntention_Activity.this,
						DictionaryActivity.class);
				// The pickers are told what to list through "dictionaryType": 2 for industry here,
				// 3 for position and 4 for salary.
				intent.putExtra("dictionaryType", 2);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, REQUEST_APPLY_INDUSTRY);
				break;

			case R.id.ll_apply_job:
				intent.setClass(A6_Register_JobIntention_Activity.this,
						PositionListActivity.class);
				intent.putExtra("dictionaryType", 3);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, REQUEST_APPLY_POSITION);
				break;

			case R.id.ll_apply_address:
				intent.setClass(A6_Register_JobIntention_Activity.this,
						CitySelectorActivity.class);
				intent.putExtra("flag", 0);
				intent.putExtra("show_local_city", false);
				startActivityForResult(intent, REQUEST_APPLY_CITY);
				break;

			case R.id.ll_apply_salary:
				intent.setClass(A6_Register_JobIntention_Activity.this,
						DictionaryActivity.class);
				intent.putExtra("dictionaryType", 4);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, REQUEST_APPLY_SALARY);
				break;

			case R.id.btn_next_step:
				doPost();
				break;

			case R.id.btn_left:
				finish();
				break;
			case R.id.tv_right:
				
				// Skip opens the main content screen and finishes this one, so nothing is
				// submitted.
				intent.setClass(A6_Register_JobIntention_Activity.this, ContentActivity.class);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null) {
				switch (requestCode) {

				case REQUEST_APPLY_CITY:
					tv_apply_address.setText(data.getStringExtra("content"));
					tv_apply_address.setTextColor(Color.BLACK);
					cityId = data.getStringExtra("id");
					break;

				case REQUEST_APPLY_INDUSTRY:
					tv_apply_industry.setText(data.getStringExtra("content"));
					tv_apply_industry.setTextColor(Color.BLACK);
					// Industry and salary pickers return their value under "key", while the city
					// and position pickers return it under "id".
					industryId = data.getStringExtra("key");
					break;

				case REQUEST_APPLY_POSITION:
					tv_apply_job.setText(data.getStringExtra("content"));
					tv_apply_job.setTextColor(Color.BLACK);
					jobId = data.getStringExtra("id");
					break;

				case REQUEST_APPLY_SALARY:
					tv_apply_salary.setText(data.getStringExtra("content"));
					tv_apply_salary.setTextColor(Color.BLACK); // 黑色
					salaryId = data.getStringExtra("key");
					// When a salary key came back, the displayed text is replaced with "月薪:"
					// followed by DictUtil.showValue for that key.
					if (!TextUtils.isEmpty(salaryId)) {
						tv_apply_salary.setText("月薪:"
								+ DictUtil.showValue(salaryId, "salary"));
					}
					break;

				}
			}
		}
	}

	private void doPost() {

		// Submission takes two requests: first the resume list, then an update to the first
		// resume. A progress dialog is shown for each request and cancelled when its callback
		// finishes.
		serverDao.getResumeList("", "", new RequestCallBack<List<Resume>>() {

			@Override
			public void start() {
				showDialogByProgressDialog("");
			}

			@Override
			public void finish(NetResponse<List<Resume>> result) {
				cancelByProgressDialog();
				if (result.netMsg.success) {
					List<Resume> mData = result.content;
					// With an empty list, or when the list request fails, no update is sent and
					// the screen stays open.
					if (mData.size() > 0) {

						String resumeId = mData.get(0).getUniqueId();
						// Arguments are positional, so their order must match
						// doCreateOrModifyResume; empty strings fill the slots this screen does
						// not collect. The current-city id is passed as location, and the job city
						// as cityId.
						serverDao.doCreateOrModifyResume(resumeId, "", "",
								education, "", "", "", name, sex, birthDate,
								"", "", phoneNumber, email, "", location,
								cityId, jobId, industryId, "", salaryId, "",
								"", new RequestCallBack<String>() {

									@Override
									public void start() {
										showDialogByProgressDialog("");
									}

									@Override
									public void finish(
											NetResponse<String> result) {
										cancelByProgressDialog();
										if (result.netMsg.success) {
											// ContentActivity is started before
											// D4_ResumeBase_Activity, so the resume screen ends up
											// on top with the content screen beneath it. On a
											// failed update, only the progress dialog is
											// dismissed.
											startActivity(new Intent(
													A6_Register_JobIntention_Activity.this,
													ContentActivity.class));

											startActivity(new Intent(
													A6_Register_JobIntention_Activity.this,
													D4_ResumeBase_Activity.class));

											A6_Register_JobIntention_Activity.this.finish();
										}
									}

								});

					}
				}
			}

		});
	}

}

/*
 * Collects optional personal details during registration (name, sex, birth date, education,
 * current city, phone, email) and hands them to A6_Register_JobIntention_Activity. One shared
 * click listener handles every clickable view, including the education choices in a dialog that is
 * inflated each time the education row is tapped. The birth date comes from a date picker that
 * writes "yyyy-MM-dd" into tv_birth, and the city comes back through onActivityResult, which also
 * sets cityId. The next-step button forwards the data with flag "1" only after dataVerify passes;
 * the skip link forwards flag "0" with no data.
 */
package com.zalbeza.shiyenet.a;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.util.DictionaryUtil;
import com.rennevan.applib.util.ValidateUtil;

import java.util.Calendar;

/**
 * 注册时完善个人详细信息
 */
public class A5_Register_PersonInfo_Activity extends BaseActivity {

	private ImageButton btn_left;
	private TextView tv_title;
	private TextView tv_right;
	private Button btn_next;

	private EditText et_name;
	private EditText et_phone_number;
	private EditText et_email;
	private TextView tv_birth;
	private TextView tv_edu;
	private TextView tv_location;
	private RadioButton rb_male;
	private RadioButton rb_female;
	LinearLayout ll_birth;
	LinearLayout ll_edu;
	LinearLayout ll_now_city;

	private View view_dialog;
	private Dialog dialog;

	/**
	 * Set to "1" by the male radio button and "2" by the female one; it stays "1" until a radio
	 * button is clicked.
	 */
	private String sex = "1";
	/**
	 * Id of the chosen current city, filled from the city selector result; sent as "location" and
	 * left empty if no city was picked.
	 */
	private String cityId = "";

	/**
	 * Request code that onActivityResult uses to recognise the city selector's reply.
	 */
	public static final int REQUEST_LOCATION_CITY = 5001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_personinfo);

		initView();

	}

	/** 初始化控件 **/
	private void initView() {

		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		btn_left = (ImageButton) il_topbar.findViewById(R.id.btn_left);
		// The top bar's back button is hidden, so this screen offers no back action there.
		btn_left.setVisibility(View.GONE);
		tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
		tv_title.setText("个人信息");
		tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
		tv_right.setText("跳过");
		btn_next = (Button) findViewById(R.id.btn_next_step);
		tv_right.setOnClickListener(listener);
		btn_next.setOnClickListener(listener);

		ll_birth = (LinearLayout) findViewById(R.id.ll_birth);
		ll_edu = (LinearLayout) findViewById(R.id.ll_edu);
		ll_now_city = (LinearLayout) findViewById(R.id.ll_now_city);
		ll_birth.setOnClickListener(listener);
		ll_edu.setOnClickListener(listener);
		ll_now_city.setOnClickListener(listener);

		et_name = (EditText) findViewById(R.id.et_name);
		tv_edu = (TextView) findViewById(R.id.tv_edu);
		tv_birth = (TextView) findViewById(R.id.tv_birth);
		tv_location = (TextView) findViewById(R.id.tv_now_city);
		et_phone_number = (EditText) findViewById(R.id.et_mobilephone_number);
		// A phone-type keyboard is used for the mobile number field.
		et_phone_number.setInputType(InputType.TYPE_CLASS_PHONE);
		et_email = (EditText) findViewById(R.id.et_email_address);
		rb_male = (RadioButton) findViewById(R.id.rb_male);
		rb_female = (RadioButton) findViewById(R.id.rb_female);
		rb_male.setOnClickListener(listener);
		rb_female.setOnClickListener(listener);
	}

	/** 按钮监听 **/
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {

			case R.id.ll_birth:

				// The prefill date comes from this activity's launching intent, not from tv_birth.
				// A non-empty value must hold at least 10 characters with digits at positions 0-3,
				// 5-6 and 8-9 (for example "1990-03-15" gives "1990", "03", "15"); otherwise
				// substring or the later Integer.valueOf throws.
				String birthDate = A5_Register_PersonInfo_Activity.this
						.getIntent().getStringExtra("birth");

				String year = "";
				String month = "";
				String day = "";

				if (!TextUtils.isEmpty(birthDate)) {
					year = birthDate.substring(0, 4);
					month = birthDate.substring(5, 7);
					day = birthDate.substring(8, 10);
				}
				showBirthDialog(tv_birth, year, month, day);
				break;

			case R.id.ll_edu:
				LayoutInflater inflater = LayoutInflater
						.from(A5_Register_PersonInfo_Activity.this);
				// Each tap inflates a new view and replaces the dialog field. The option cases
				// below dismiss whichever dialog was created most recently.
				view_dialog = inflater.inflate(R.layout.layout_edu_dialog, null);
				tv_doctor = (TextView) view_dialog
						.findViewById(R.id.boshi);
				tv_master = (TextView) view_dialog
						.findViewById(R.id.shuoshi);
				tv_banchelor = (TextView) view_dialog
						.findViewById(R.id.benke);
				tv_college = (TextView) view_dialog
						.findViewById(R.id.dazhuan);
				tv_highschool = (TextView) view_dialog
						.findViewById(R.id.gaozhong);
				tv_otheredu = (TextView) view_dialog
						.findViewById(R.id.qita);

				dialog = new Dialog(A5_Register_PersonInfo_Activity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(view_dialog);
				dialog.show();
				// The option views share this listener, so a tap on one of them lands in the boshi
				// to qita cases further down.
				tv_doctor.setOnClickListener(listener);
				tv_master.setOnClickListener(listener);
				tv_banchelor.setOnClickListener(listener);
				tv_college.setOnClickListener(listener);
				tv_highschool.setOnClickListener(listener);
				tv_otheredu.setOnClickListener(listener);
				break;

			case R.id.ll_now_city:
				intent.setClass(A5_Register_PersonInfo_Activity.this,
						CitySelectorActivity.class);
				intent.putExtra("flag", 0);
				intent.putExtra("show_local_city", false);
				startActivityForResult(intent, REQUEST_LOCATION_CITY);
				break;

			case R.id.btn_next_step:
				// If verification fails, dataVerify has already shown a toast and nothing is
				// started.
				if (dataVerify()) {

					intent.setClass(A5_Register_PersonInfo_Activity.this,
							A6_Register_JobIntention_Activity.class);
					// A6 reads the personal extras only when this flag equals "1".
					intent.putExtra("flag", "1");
					intent.putExtra("name", et_name.getText().toString().trim());
					intent.putExtra("sex", sex);
					intent.putExtra("birthdate", tv_birth.getText()
							.toString().trim());

					// The displayed education label is converted to its dictionary key with
					// DictionaryUtil.getEducateKey; if nothing was chosen, an empty string is sent
					// instead.
					if (!TextUtils.isEmpty(tv_edu.getText())) {
						intent.putExtra("education", DictionaryUtil
								.getEducateKey(tv_edu.getText()
										.toString().trim()));
					} else {
						intent.putExtra("education", "");
					}

					intent.putExtra("location", cityId);
					intent.putExtra("mobilephone_number", et_phone_number.getText()
							.toString().trim());
					intent.putExtra("email", et_email.getText().toString()
							.trim());
					startActivity(intent);

				}
				break;

			case R.id.rb_male:
				sex = "1";
				break;

			case R.id.rb_female:
				sex = "2";
				break;

			case R.id.tv_right:
				intent.setClass(A5_Register_PersonInfo_Activity.this,
						A6_Register_JobIntention_Activity.class);
				// With flag "0", A6 skips reading the personal extras and keeps them as empty
				// strings.
				intent.putExtra("flag", "0");
				startActivity(intent);
				break;

			// Each education option writes its label into tv_edu, turns the text black and closes
			// the dialog; the label is converted to a key only on next step.
			case R.id.boshi:
				tv_edu.setText("博士");
				tv_edu.setTextColor(Color.BLACK);
				dialog.dismiss();
				break;
			case R.id.shuoshi:
				tv_edu.setText("硕士");
				tv_edu.setTextColor(Color.BLACK);
				dialog.dismiss();
				break;
			case R.id.benke:
				tv_edu.setText("本科");
				tv_edu.setTextColor(Color.BLACK);
				dialog.dismiss();
				break;
			case R.id.dazhuan:
				tv_edu.setText("大专");
				tv_edu.setTextColor(Color.BLACK);
				dialog.dismiss();
				break;
			case R.id.gaozhong:
				tv_edu.setText("高中");
				tv_edu.setTextColor(Color.BLACK);
				dialog.dismiss();
				break;
			case R.id.qita:
				tv_edu.setText("其他");
				tv_edu.setTextColor(Color.BLACK);
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	private TextView tv_doctor;
	private TextView tv_master;
	private TextView tv_banchelor;
	private TextView tv_college;
	private TextView tv_highschool;
	private TextView tv_otheredu;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are used only when the picker returned RESULT_OK with data; "content" is the
		// text shown and "id" is kept for submission.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				switch (requestCode) {
				case REQUEST_LOCATION_CITY:
					tv_location.setText(data.getStringExtra("content"));
					tv_location.setTextColor(Color.BLACK);
					cityId = data.getStringExtra("id");
					break;
				default:
					break;
				}
			}
		}
	}

	/** 日历控件 **/
	public void showBirthDialog(final TextView v, String year, String Month,
			String Day) {

		Calendar calendar = Calendar.getInstance();
		calendar.get(Calendar.YEAR);// 获取当前年
		calendar.get(Calendar.MONTH);// 获取当前月
		calendar.get(Calendar.DAY_OF_MONTH);// 获取当前日

		int Y;
		int M;
		int D;

		// The picker uses 0-based months, so the stored month is reduced by one: "03" becomes M =
		// 2. If any part is empty, today's date is used instead.
		if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(Month)
				&& !TextUtils.isEmpty(Day)) {
			Y = Integer.valueOf(year);
			M = Integer.valueOf(Month) - 1;
			D = Integer.valueOf(Day);
		} else {
			Y = calendar.get(Calendar.YEAR);// 获取当前年
			M = calendar.get(Calendar.MONTH);// 获取当前月
			D = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前日
		}
		DatePickerDialog d = new DatePickerDialog(
				A5_Register_PersonInfo_Activity.this,
				new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						String s_month;
						String s_day;
						// The picker's month is converted back to 1-based and zero-padded, as is a
						// single-digit day. For example, month 2 and day 5 in 1990 give
						// "1990-03-05".
						if (month + 1 <= 9)
							s_month = "0" + String.valueOf(month + 1);
						else
							s_month = String.valueOf(month + 1);
						if (dayOfMonth <= 9) {
							s_day = "0" + String.valueOf(dayOfMonth);
						} else {
							s_day = String.valueOf(dayOfMonth);
						}
						v.setText(year + "-" + s_month + "-" + s_day);
						v.setTextColor(Color.BLACK);
					}
				}, Y, M, D);
		d.show();
	}

	/**
	 * Empty phone and email fields pass. The phone is checked before the email, so only the first
	 * failing field's message is shown.
	 */
	private boolean dataVerify() {
		boolean dataCheck = false;
		if (!TextUtils.isEmpty(et_phone_number.getText())
				&& !ValidateUtil.isPhone(et_phone_number.getText().toString()
						.trim())) {
			showMessageByRoundToast(getString(R.string.register_init_phone_error));
		} else if (!TextUtils.isEmpty(et_email.getText())
				&& !ValidateUtil.isEmail(et_email.getText().toString().trim())) {
			showMessageByRoundToast("邮箱格式错误");
		} else {
			dataCheck = true;
		}
		return dataCheck;
	}
}

/*
 * Android screen for editing the basic-information section of one cached resume. It loads the
 * resume by the "resumeId" intent extra, fills the form, and routes every tap through one shared
 * click listener, which opens choice dialogs, date pickers, text-input dialogs or selector
 * screens. Selector screens report back through onActivityResult. The shared fields flag and
 * sexDialog tell the reused choice buttons which field to set and which dialog to close. doPost
 * validates the form and sends it to the server; only after success does it copy the values into
 * the cached resume, write the cache to disk and close the screen.
 */
package com.zalbeza.shiyenet.d;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.zalbeza.shiyenet.entity.Resume;
import com.zalbeza.shiyenet.util.DictionaryUtil;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.util.ValidateUtil;

import java.util.Calendar;

/**
 * 基本信息
 */
public class D6_BaseInfo_Activity extends BaseActivity {



	private LinearLayout ll_real_name;
	private LinearLayout ll_sex;
	private LinearLayout ll_birth;
	private LinearLayout ll_edu;

	private LinearLayout ll_experience;
	private LinearLayout ll_origin;
	private LinearLayout ll_now_city;
	private LinearLayout ll_marry;

	private LinearLayout ll_political;
	private LinearLayout ll_identity;
	private LinearLayout ll_mobile;
	private LinearLayout ll_email;

	private TextView tv_sex;
	private TextView tv_birth;
	private TextView tv_edu;
	private TextView tv_experience;
	private TextView tv_origin;
	private TextView tv_now_city;
	private TextView tv_marry;
	private TextView tv_political;

	private EditText tv_email;
	private EditText tv_mobile;
	private EditText tv_real_name;
	private EditText tv_identity;
	private TextView tv_state;

	/**
	 * Display name of the current city returned by the city selector; the matching key is kept in
	 * city_id.
	 */
	private String city_value;


	private String resumeId;
	private String resumeName;
	/**
	 * Work start date as "yyyy-MM-dd", sent by doPost and checked there as required. The date
	 * picker sets it; the preset experience labels only change the text view.
	 */
	private String userWorkDate ="";
	private Resume resume;
	private String position_id="";
	private String industry_id="";
	private String position="";

	/**
	 * Which choice dialog is open ("sex", "edu", "marry" or "political"). tv_male and tv_female
	 * are shared by several dialogs and read this to decide which field to set.
	 */
	private String flag = "";

	/**
	 * The choice dialog shown most recently. Every choice-button case dismisses this one, so only
	 * one choice dialog should be open at a time.
	 */
	private Dialog sexDialog;
	/**
	 * Content view of the current choice dialog, re-inflated from a different layout on each open.
	 */
	private View sex_dialog;
	private TextView tv_male;
	private TextView tv_female;

	private TextView boshi ;
	private TextView shuoshi ;
	private TextView benke ;
	private TextView dazhuan ;
	private TextView gaozhong ;
	private TextView qita ;

	//政治面貌
	private TextView dangyuan ;
	private TextView minzhu ;
	private TextView tuanyuan ;
	private TextView qunzhong ;

	//弹出工作经验Dialog
	private TextView yj ;
	private TextView tv_1_3 ;
	private TextView tv_3_5 ;
	private TextView tv_5_10 ;
	private TextView tv_10 ;

	private TextView yingjie ;
	private TextView zaizhi ;
	private TextView lizhi ;
	//编辑Dialog输入框
	private EditText et_input;

	/**
	 * Dictionary key of the birthplace, sent as birthPlace; it is loaded from the resume and
	 * replaced by the selector's "key" result.
	 */
	private String origin;
	/**
	 * Dictionary key of the current city, sent as the user location; loaded from the resume and
	 * replaced by the selector's "key" result.
	 */
	private String city_id;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int TV_D1_1_EDIT 	= 101;
    public static final int REQUEST_EXPERIENCE 	    = 1001; // 工作经验
	public static final int REQUEST_ORIGIN_CITY 	= 1002; // 原籍
    public static final int REQUEST_APPLY_CITY 	    = 1003; // 应聘城市
    public static final int REQUEST_POSITION 	    = 1004; // 期望职位
    public static final int REQUEST_INDUSTRY        = 1005; // 期望行业
    public static final int REQUEST_SALARY        	= 1006; // 期望薪资

	/**
	 * Set to 1 to 4 by the political buttons, the same codes doPost derives from the label text;
	 * doPost reads the label, not this field.
	 */
	private int political_id=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d6_base_info);
		initView();

	}
	private void initView() {
		//简历ID
		resumeId = getIntent().getStringExtra("resumeId");
		resumeName = getIntent().getStringExtra("resumeName");
		// The form is filled from this cached resume; any empty value leaves the layout's own text
		// in place.
		resume = ResumeCacheUtil.getResume(resumeId);

	    ll_real_name = (LinearLayout) findViewById(R.id.ll_real_name);
	    ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
	    ll_birth = (LinearLayout) findViewById(R.id.ll_birth);
	    ll_edu = (LinearLayout) findViewById(R.id.ll_edu);

	    ll_experience = (LinearLayout) findViewById(R.id.ll_experience);
	    ll_origin= (LinearLayout) findViewById(R.id.ll_origin);
	    ll_now_city= (LinearLayout) findViewById(R.id.ll_now_city);
	    ll_marry= (LinearLayout) findViewById(R.id.ll_marry);

	    ll_political= (LinearLayout) findViewById(R.id.ll_political);
	    ll_identity= (LinearLayout) findViewById(R.id.ll_identity);
	    ll_mobile= (LinearLayout) findViewById(R.id.ll_mobile);
	    ll_email= (LinearLayout) findViewById(R.id.ll_email);

	    tv_real_name  = (EditText) findViewById(R.id.tv_real_name);
	    tv_sex  = (TextView) findViewById(R.id.tv_sex);
	    tv_birth  = (TextView) findViewById(R.id.tv_birth);
		tv_edu  = (TextView) findViewById(R.id.tv_edu);

	    tv_experience  = (TextView) findViewById(R.id.tv_experience);
	    tv_origin  = (TextView) findViewById(R.id.tv_origin);
        tv_now_city  = (TextView) findViewById(R.id.tv_now_city);
        tv_marry  = (TextView) findViewById(R.id.tv_marry);

	    tv_political  = (TextView) findViewById(R.id.tv_political);
        tv_identity  = (EditText) findViewById(R.id.tv_identity);
        tv_mobile  = (EditText) findViewById(R.id.tv_mobile);
        tv_email  = (EditText) findViewById(R.id.tv_email);

	    tv_state  = (TextView) findViewById(R.id.tv_state);

		String real_name = resume.getUserName();
		if(!TextUtils.isEmpty(real_name)) {
			tv_real_name .setText(real_name);
		}

		String sex = resume.getUserSex();
		if(!TextUtils.isEmpty(sex)) {
			if("1".equals(sex)) {
				tv_sex.setText("男");
			} else if("2".equals(sex)) {
				tv_sex.setText("女");
			}
		}

		String birth = resume.getUserBirth();
		if(!TextUtils.isEmpty(birth)) {
			// Keeps only the date part, e.g. "1990-05-01 00:00:00" becomes "1990-05-01". The
			// stored value must contain a space, or indexOf returns -1 and substring throws.
			// doPost appends " 00:00:00" when saving, which keeps this round trip working.
			birth = birth.substring(0, birth.indexOf(" "));
			tv_birth.setText(birth);
		}

		String edu = resume.getEducate();
		if(!TextUtils.isEmpty(edu)) {
			// The resume stores an education key; it is shown as its label, and doPost turns the
			// label back into a key with getEducateKey.
			tv_edu.setText(DictionaryUtil.getEducateValue(edu));
		}

		// Assigned even when empty, so doPost's required check for work experience sees the stored
		// value until the date picker changes it.
		userWorkDate = resume.getUserWorkDate();
		if(!TextUtils.isEmpty(userWorkDate) ) {
			if(!TextUtils.isEmpty(userWorkDate)) {
				userWorkDate = userWorkDate.substring(0, userWorkDate.indexOf(" "));
				tv_experience.setText(userWorkDate);
			}
		}

		origin = resume.getBirthPlace();
		if(!TextUtils.isEmpty(origin)) {
			// Turns the stored city key into its display name; origin keeps the key for saving.
			tv_origin.setText(DictionaryUtil.getValue(origin, "1"));
		}

		city_id = resume.getUserLocation();
		if(!TextUtils.isEmpty(city_id)) {
			tv_now_city.setText(DictionaryUtil.getValue(city_id, "1"));
		}

		String marry = resume.getUserMarried();
		if(!TextUtils.isEmpty(marry) ) {
			if("1".equals(marry)) {
				tv_marry.setText("未婚");
			} else if("2".equals(marry)) {
				tv_marry.setText("已婚");
			}
		}

		String political = resume.getUserPoliticalLandscape();
		if(!TextUtils.isEmpty(political)) {
			// Shows the label for the stored code from the "partyStatus" dictionary. doPost maps
			// only four labels back to codes 1 to 4.
			tv_political.setText(DictUtil.showValue(political, "partyStatus"));
		}

		String identity = resume.getUserIDCardNumber();
		if(!TextUtils.isEmpty(identity)) {
			tv_identity.setText(identity);
		}

		String mobile = resume.getUserMobile();
		if(!TextUtils.isEmpty(mobile) ) {
			tv_mobile.setText(mobile);
		}

		String email = resume.getUserEmail();
		if(!TextUtils.isEmpty(email) ) {
			tv_email.setText(email);
		}


		//topbar
		ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
		((TextView) il_topbar.findViewById(R.id.tv_title)).setText("基本信息");
		// The back button closes the screen without saving; the right-hand "确定" runs doPost.
		il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
		TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
		tv_right.setText("确定");
		tv_right.setOnClickListener(listener);

		ll_sex.setOnClickListener(listener);

		LayoutInflater inflater = LayoutInflater.from(this);
		// These dialog views are only placeholders. The sex and edu click cases inflate the layout
		// again and reassign these fields before showing a dialog.
		sex_dialog = inflater.inflate(R.layout.layout_sex_dialog, null);
		tv_male = (TextView) sex_dialog.findViewById(R.id.tv_male);
		tv_female = (TextView) sex_dialog.findViewById(R.id.tv_female);
		tv_male.setOnClickListener(listener);
		tv_female.setOnClickListener(listener);

		ll_birth.setOnClickListener(listener);

		ll_edu.setOnClickListener(listener);
	    inflater = LayoutInflater.from(this);
		sex_dialog = inflater.inflate(R.layout.layout_edu_dialog, null);
		boshi  = (TextView) sex_dialog.findViewById(R.id.boshi);
		shuoshi  = (TextView) sex_dialog.findViewById(R.id.shuoshi);
		benke  = (TextView) sex_dialog.findViewById(R.id.benke);
		dazhuan  = (TextView) sex_dialog.findViewById(R.id.dazhuan);
		gaozhong  = (TextView) sex_dialog.findViewById(R.id.gaozhong);
		qita  = (TextView) sex_dialog.findViewById(R.id.qita);
		boshi.setOnClickListener(listener);
		shuoshi.setOnClickListener(listener);
		benke.setOnClickListener(listener);
		dazhuan.setOnClickListener(listener);
		gaozhong.setOnClickListener(listener);
		qita.setOnClickListener(listener);

		//工作经验
		ll_experience.setOnClickListener(listener);

		//籍贯
		ll_origin.setOnClickListener(listener);
		//现居城市
		ll_now_city.setOnClickListener(listener);
		//婚姻状况
		ll_marry.setOnClickListener(listener);
		//政治面貌
		ll_political.setOnClickListener(listener);


	}


	/**
	 * Shows a one-field text dialog titled title. On confirm it writes the input into tv after a
	 * check chosen by flag ("name", "identity", "mobile" or "email"). et_input is a field, so each
	 * call replaces the input the confirm handler reads.
	 */
	private  void dialog(final String title,final TextView tv,final String flag ) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)li.inflate(R.layout.layout_edit_dialog, null);
		dialog.setView(layout);
		dialog.setTitle(title);
		et_input = (EditText)layout.findViewById(R.id.et_input);

		// Only the hint depends on flag; the name hint matches the six-character limit that doPost
		// enforces.
		if("name".equals(flag)){
			et_input.setHint("6个字以内 ");
		}else if("identity".equals(flag)){
			et_input.setHint("身份证号");
		}else if("mobile".equals(flag)){
			et_input.setHint("手机号");
		}else if("email".equals(flag)){
			et_input.setHint("邮箱");
		}
		// AlertDialog closes after any positive click. Empty or badly formatted input only shows a
		// toast, leaves tv unchanged and has to be typed again in a new dialog.
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						String content = et_input.getText().toString().trim();
						if(TextUtils.isEmpty(content)){
							showMessageByRoundToast("请填写内容");
						}else if("name".equals(flag)){
							// The name is stored untrimmed; doPost trims it and checks its length.
							tv.setText(et_input.getText().toString());
						}else if("identity".equals(flag)){
							// Identity, mobile and email are written only if their ValidateUtil
							// check passes.
							if(ValidateUtil.isCardNo(content)){
								tv.setText(content);
							}else{
								showMessageByRoundToast("身份证格式错误");
							}
						}else if("mobile".equals(flag)){
							et_input.setInputType(InputType.TYPE_CLASS_PHONE);
							if(ValidateUtil.isPhone(content)){
								tv.setText(content);
							}else{
								showMessageByRoundToast("手机号码格式错误");
							}
						}else if("email".equals(flag)){
							et_input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
							if(ValidateUtil.isEmail(content)){
								tv.setText(content);
							}else{
								showMessageByRoundToast("邮箱格式错误");
							}

						}

					}
				});

		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	/**
	 * Opens a date picker at the given date, or at today if any part is empty, for the work start
	 * date. The chosen date is stored in userWorkDate for doPost and shown in tv_experience. Parts
	 * must be numeric strings; Integer.valueOf accepts leading zeros, so "05" gives 5.
	 */
	public void showWorkDateDialog(String year ,String month,String day){
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		if(TextUtils.isEmpty(year)||TextUtils.isEmpty(month)||TextUtils.isEmpty(day)){
		}else{
			y = Integer.valueOf(year);
			// DatePickerDialog months run from 0 to 11, so "05" (May) becomes 4.
			m = Integer.valueOf(month)-1;//0~11
			d = Integer.valueOf(day);
		}
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {

				String monthS = "";
				String dayOfMonthS = "";

				//判断月份选择的是否小于10，如果小于10，前面补零
				if (month+1<10) {
					monthS= "0"+(month+1);
				}else{
					monthS= (month+1)+"";
				}
				//判断日子选择的是否小于10，如果小于10，前面补零
				if (dayOfMonth<10) {
					dayOfMonthS= "0"+dayOfMonth;
				}else{
					dayOfMonthS= dayOfMonth+"";
				}

                // The month is shifted back and both parts are zero-padded: year 2015, month 2,
                // day 7 gives "2015-03-07".
                userWorkDate = year+"-"+monthS+"-"+dayOfMonthS;

				tv_experience.setText(userWorkDate);
			}
		}, y, m, d);
		dialog.show();
	}

	/**
	 * Same picker as showWorkDateDialog, but the chosen date goes only into v. doPost reads the
	 * birth date from tv_birth's text, so passing tv_birth is what saves it.
	 */
	public void showBirthDialog(final TextView v,String year ,String Month,String Day){
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		if(TextUtils.isEmpty(year)||TextUtils.isEmpty(Month)||TextUtils.isEmpty(Day)){
		}else{
			y = Integer.valueOf(year);
			m = Integer.valueOf(Month)-1;//0~11
			d = Integer.valueOf(Day);
		}

		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {

				String monthSt = "";
				String dayOfMonthS = "";

				//判断月份选择的是否小于10，如果小于10，前面补零
				if (month+1<10) {
					monthSt= "0"+(month+1);
				}else{
					monthSt= (month+1)+"";
				}
				//判断日子选择的是否小于10，如果小于10，前面补零
				if (dayOfMonth<10) {
					dayOfMonthS= "0"+dayOfMonth;
				}else{
					dayOfMonthS= dayOfMonth+"";
				}

                // Example: 1990, month 0, day 15 is shown as "1990-01-15".
                v.setText(year+"-"+monthSt+"-"+dayOfMonthS);
			}
		}, y, m, d);
		dialog.show();

	}

	/**
	 * One listener for the top bar, the form rows and the buttons inside the choice dialogs,
	 * dispatched by view id. Dialog buttons are registered again each time their dialog is
	 * inflated.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {


			// Used only by the cases that open a selector screen; the other cases ignore it.
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.tv_right:
                doPost();
				break;
			// Opens the dictionary list (type 2, flag 1) and expects a result under
			// REQUEST_INDUSTRY.
			case R.id.ll_industry:
				intent.setClass(D6_BaseInfo_Activity.this,DictionaryActivity.class);
				intent.putExtra("dictionaryType", 2);
				intent.putExtra("flag", 1);
				startActivityForResult(intent , REQUEST_INDUSTRY);
				break;
			// Opens the position list (type 3, flag 1). Its result sets position_id, which doPost
			// sends as the applied position.
			case R.id.ll_position:
				intent.setClass(D6_BaseInfo_Activity.this,PositionListActivity.class);
				intent.putExtra("dictionaryType", 3);
				intent.putExtra("flag", 1);
				startActivityForResult(intent , REQUEST_POSITION);
				break;
			case R.id.ll_salary:
				intent.setClass(D6_BaseInfo_Activity.this,DictionaryActivity.class);
				intent.putExtra("dictionaryType", 4);
				intent.putExtra("flag", 1);
				startActivityForResult(intent , REQUEST_SALARY);
				break;
			case R.id.ll_real_name:
				dialog("请输入真实姓名",tv_real_name,"name");
				break;
			// Sets flag before showing the dialog so the tv_male/tv_female cases write the sex
			// field; a new dialog is built on every tap.
			case R.id.ll_sex:
				flag="sex";
				LayoutInflater inflater = LayoutInflater.from(D6_BaseInfo_Activity.this);
				sex_dialog = inflater.inflate(R.layout.layout_sex_dialog, null);
				tv_male = (TextView) sex_dialog.findViewById(R.id.tv_male);
				tv_female = (TextView) sex_dialog.findViewById(R.id.tv_female);

				sexDialog = new Dialog(D6_BaseInfo_Activity.this);
				sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				sexDialog.setContentView(sex_dialog);
				sexDialog.show();
				tv_male.setOnClickListener(listener);
				tv_female.setOnClickListener(listener);
				break;
			case R.id.ll_edu:
				flag="edu";
				inflater = LayoutInflater.from(D6_BaseInfo_Activity.this);
				sex_dialog = inflater.inflate(R.layout.layout_edu_dialog, null);
				boshi  = (TextView) sex_dialog.findViewById(R.id.boshi);
				shuoshi  = (TextView) sex_dialog.findViewById(R.id.shuoshi);
				benke  = (TextView) sex_dialog.findViewById(R.id.benke);
				dazhuan  = (TextView) sex_dialog.findViewById(R.id.dazhuan);
				gaozhong  = (TextView) sex_dialog.findViewById(R.id.gaozhong);
				qita  = (TextView) sex_dialog.findViewById(R.id.qita);

				sexDialog = new Dialog(D6_BaseInfo_Activity.this);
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

			case R.id.ll_birth:
				// The starting date comes from the "birth" intent extra, not from tv_birth, and
				// must begin "yyyy-MM-dd". For example "1990-05-01" splits into "1990", "05" and
				// "01". Without the extra the picker opens at today.
				String birth = getIntent().getStringExtra("birth");
				String birth_year = "";
				String birth_month = "";
				String birth_day = "";
				if(!TextUtils.isEmpty(birth) ) {
					birth_year = birth.substring(0, 4);
					birth_month = birth.substring(5, 7);
					birth_day = birth.substring(8, 10);
				}
				showBirthDialog(tv_birth,birth_year,birth_month,birth_day);

				break;
			case R.id.ll_experience:

				// Same split as for birth, read from the "experience" extra; without it the picker
				// opens at today.
				String experience = getIntent().getStringExtra("experience");
				String experience_year = "";
				String experience_month = "";
				String experience_day = "";
				if(!TextUtils.isEmpty(experience) ) {
					experience_year = experience.substring(0, 4);
					experience_month = experience.substring(5, 7);
					experience_day = experience.substring(8, 10);
				}
				showWorkDateDialog(experience_year,experience_month,experience_day);

				break;


			// City selector with flag 1 and no local-city entry; the result comes back as
			// REQUEST_ORIGIN_CITY and sets origin.
			case R.id.ll_origin:
				intent.setClass(D6_BaseInfo_Activity.this,CitySelectorActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("show_local_city", false);
				startActivityForResult(intent , REQUEST_ORIGIN_CITY);
				break;
			// City selector with flag 0; the result comes back as REQUEST_APPLY_CITY and sets
			// city_id, the current residence.
			case R.id.ll_now_city:
				intent.setClass(D6_BaseInfo_Activity.this,CitySelectorActivity.class);
				intent.putExtra("flag", 0);
				intent.putExtra("show_local_city", false);
				startActivityForResult(intent , REQUEST_APPLY_CITY);
				break;
			// Reuses the sex layout with its two buttons relabelled, so tv_male means unmarried
			// and tv_female means married while flag is "marry".
			case R.id.ll_marry:
				flag="marry";
				inflater = LayoutInflater.from(D6_BaseInfo_Activity.this);
				sex_dialog = inflater.inflate(R.layout.layout_sex_dialog, null);
				tv_male = (TextView) sex_dialog.findViewById(R.id.tv_male);
				tv_female = (TextView) sex_dialog.findViewById(R.id.tv_female);
				tv_male.setText("未婚");
				tv_female.setText("已婚");

				sexDialog = new Dialog(D6_BaseInfo_Activity.this);
				sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				sexDialog.setContentView(sex_dialog);
				sexDialog.show();
				tv_male.setOnClickListener(listener);
				tv_female.setOnClickListener(listener);
				break;
			// Political dialog with four buttons whose cases write the label and set political_id
			// from 1 to 4.
			case R.id.ll_political:
				flag="political";
				inflater = LayoutInflater.from(D6_BaseInfo_Activity.this);
				sex_dialog = inflater.inflate(R.layout.layout_political_dialog, null);
				dangyuan = (TextView) sex_dialog.findViewById(R.id.dangyuan);
				minzhu = (TextView) sex_dialog.findViewById(R.id.minzhu);
				tuanyuan = (TextView) sex_dialog.findViewById(R.id.tuanyuan);
				qunzhong = (TextView) sex_dialog.findViewById(R.id.qunzhong);

				sexDialog = new Dialog(D6_BaseInfo_Activity.this);
				sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				sexDialog.setContentView(sex_dialog);
				sexDialog.show();
				dangyuan.setOnClickListener(listener);
				minzhu.setOnClickListener(listener);
				tuanyuan.setOnClickListener(listener);
				qunzhong.setOnClickListener(listener);
				break;
			case R.id.ll_identity:
				dialog("请输入身份证号",tv_identity,"identity");
				break;
			case R.id.ll_mobile:
				dialog("请输入手机号",tv_mobile,"mobile");
				break;
			case R.id.ll_email:
				dialog("请输入邮箱",tv_email,"email");
				break;


			// The same button serves several dialogs; flag picks the field. Sex gives 男, marry
			// gives 未婚 and political gives 群众. The dialog is dismissed in every case.
			case R.id.tv_male:
				if("sex".equals(flag)){
					tv_sex.setText("男");
				}else if("marry".equals(flag)){
					tv_marry.setText("未婚");
				}else if("political".equals(flag)){
					tv_political.setText("群众");
				}

				sexDialog.dismiss();
				break;

			// Counterpart of tv_male: 女 for sex, 已婚 for marry, 党员 for political.
			case R.id.tv_female:
				if("sex".equals(flag)){
					tv_sex.setText("女");
				}else if("marry".equals(flag)){
					tv_marry.setText("已婚");
				}else if("political".equals(flag)){
					tv_political.setText("党员");
				}

				sexDialog.dismiss();
				break;

			// Education buttons write the label only when the edu dialog is the one open; doPost
			// converts the label to a key.
			case R.id.boshi:
				if("edu".equals(flag)){
					tv_edu.setText("博士");
				}
				sexDialog.dismiss();
				break;

			case R.id.shuoshi:
				if("edu".equals(flag)){
					tv_edu.setText("硕士");
				}
				sexDialog.dismiss();
				break;

			case R.id.benke:
				if("edu".equals(flag)){
					tv_edu.setText("本科");
				}
				sexDialog.dismiss();
				break;

			case R.id.dazhuan:
				if("edu".equals(flag)){
					tv_edu.setText("大专");
				}
				sexDialog.dismiss();
				break;

			case R.id.gaozhong:
				if("edu".equals(flag)){
					tv_edu.setText("高中");
				}
				sexDialog.dismiss();
				break;

			case R.id.qita:
				if("edu".equals(flag)){
					tv_edu.setText("其他");
				}
				sexDialog.dismiss();
				break;
			// Preset experience labels change only the text view. userWorkDate, which doPost
			// sends, stays as it was.
			case R.id.yj:
				tv_experience.setText("应届毕业生");
				sexDialog.dismiss();
				break;

			case R.id.tv_1_3:
				tv_experience.setText("1-3年");
				sexDialog.dismiss();
				break;

			case R.id.tv_3_5:
				tv_experience.setText("3-5年");
				sexDialog.dismiss();
				break;

			case R.id.tv_5_10:
				tv_experience.setText("5-10年");
				sexDialog.dismiss();
				break;

			case R.id.tv_10:
				tv_experience.setText("10年以上");
				sexDialog.dismiss();
				break;

			// Label and political_id follow the mapping doPost uses: 党员 1, 民主党派 2, 团员 3, 群众 4.
			case R.id.dangyuan:
				if("political".equals(flag)){
					tv_political.setText("党员");
				}
				political_id=1;
				sexDialog.dismiss();
				break;
			case R.id.minzhu:
				if("political".equals(flag)){
					tv_political.setText("民主党派");
				}
				political_id=2;
				sexDialog.dismiss();
				break;
			case R.id.tuanyuan:
				if("political".equals(flag)){
					tv_political.setText("团员");
				}
				political_id=3;
				sexDialog.dismiss();
				break;
			case R.id.qunzhong:
				if("political".equals(flag)){
					tv_political.setText("群众");
				}
				political_id=4;
				sexDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	private String key = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null) {
				switch (requestCode) {

                    case REQUEST_EXPERIENCE:
                        tv_experience.setText(data.getStringExtra("content"));
                        break;

					case REQUEST_ORIGIN_CITY:
						// Despite its name, province_id holds the display text here; origin gets
						// the key that doPost sends.
						province_id = data.getStringExtra("content");
						tv_origin.setText(province_id);
						origin = data.getStringExtra("key");
						break;

					case REQUEST_APPLY_CITY:
						// city_id gets the "key" extra, which doPost checks as required and sends
						// as the location.
						city_value = data.getStringExtra("content");
						tv_now_city.setText(city_value);
						city_id = data.getStringExtra("key");
						break;

					case REQUEST_POSITION:
						// Only position_id is sent by doPost; position keeps the returned text.
						position = data.getStringExtra("content");
						position_id = data.getStringExtra("id");
						break;

				}
			}
		}
	}

	private String province_id;

	/**
	 * Saves the form. Format checks run first and stop at the first bad field. Then the
	 * required-field checks run, then the change request is sent and the cached resume is updated
	 * once it succeeds.
	 * An empty identity, mobile or email passes its format check, but mobile and email are then
	 * rejected as missing.
	 */
	private void doPost() {
		// Two ValidateUtil classes are used. This instance collects required-field checks, while
		// the statically called one does format checks.
		com.zalbeza.shiyenet.util.ValidateUtil validateUtil = new com.zalbeza.shiyenet.util.ValidateUtil();
		// This local shadows the resume field and is the object the success callback updates
		// before the cache is written to disk.
		Resume resume = (Resume) Constants.resumeCache.getResumeMap().get(resumeId);
		String eduCate = tv_edu.getText().toString().trim();

		String selfDescr = "";

		//身份证号
		String userIDCardNumber = tv_identity.getText().toString().trim();
		// Format checks apply only to non-empty values, and the first failure stops the save with
		// a toast.
		if(!ValidateUtil.isCardNo(userIDCardNumber)&& !TextUtils.isEmpty(userIDCardNumber )){
			showMessageByRoundToast("身份证格式错误");
			return;
		}

		//真实姓名
		String userName = tv_real_name.getText().toString().trim();
		// Counts characters after trimming, so a seven-character name is rejected and six is
		// allowed.
		if(!TextUtils.isEmpty(userName)&&userName.length()>6){
			showMessageByRoundToast("真实姓名不能超过6个字");
			return;
		}

		String userSex = "";
		// Labels are mapped to codes, 男 to "1" and 女 to "2"; any other text sends an empty code.
		if ("男".equals(tv_sex.getText().toString().trim())) {
			userSex = "1";
		} else if ("女".equals(tv_sex.getText().toString().trim())) {
			userSex = "2";
		}

		String userBirth = tv_birth.getText().toString().trim();

		String userMarried = "";
		// 未婚 maps to "1" and 已婚 to "2", matching how initView displays these codes.
		if ("已婚".equals(tv_marry.getText().toString().trim())) {
			userMarried = "2";
		} else if ("未婚".equals(tv_marry.getText().toString().trim())) {
			userMarried = "1";
		}

		String userPoliticalLandspace =tv_political.getText().toString().trim();
		// A label outside these four is sent unchanged instead of as a code.
		if ("党员".equals(userPoliticalLandspace)) {
			userPoliticalLandspace = "1";
		} else if ("民主党派".equals(userPoliticalLandspace)) {
			userPoliticalLandspace = "2";
		} else if ("团员".equals(userPoliticalLandspace)) {
			userPoliticalLandspace = "3";
		} else if ("群众".equals(userPoliticalLandspace)) {
			userPoliticalLandspace = "4";
		}

		String userMobile = tv_mobile.getText().toString().trim();
		if(!ValidateUtil.isPhone(userMobile)&& !TextUtils.isEmpty(userMobile )){
			showMessageByRoundToast("手机号格式错误");
			return;
		}

		String userEmail = tv_email.getText().toString().trim();
		if(!ValidateUtil.isEmail(userEmail)&& !TextUtils.isEmpty(userEmail )){
			showMessageByRoundToast("邮箱格式错误");
			return;
		}


		String userApplyLocation = "";
		// industry_id is never assigned in this class, so it stays "", and the salary is carried
		// over from the cached resume.
		String userApplyPosition = position_id;
		String userApplyIndustry = industry_id;
		String userApplyWorkType = "";
		String userApplySalary = resume.getUserApplySalary();
		String vedioInfoId = "";


		// The first empty value in this order decides the message shown, e.g. a missing name is
		// reported before a missing birth date.
		validateUtil.addValidate(userName,"必须填写真实姓名");
		validateUtil.addValidate(userBirth,"必须填写出生日期");
		validateUtil.addValidate(eduCate,"必须填写学历");
		validateUtil.addValidate(userWorkDate,"必须填写工作经验");
		validateUtil.addValidate(origin,"必须填写籍贯");
		validateUtil.addValidate(city_id,"必须填写现居住地");
		validateUtil.addValidate(userMobile,"必须填写手机号码");
		validateUtil.addValidate(userEmail,"必须填写电子邮箱");
		if (!validateUtil.validate(this)) {
			return;
		} else {
			//把传过去的值转换成后台可用的key
			eduCate=DictionaryUtil.getEducateKey(eduCate);
			// Final snapshots for the callback: eduCate, userSex, userMarried and
			// userPoliticalLandspace are reassigned above, and the fields could change while the
			// request runs. The cache therefore gets the values that were sent.
			final String educateKey = eduCate;
			final String workDate = userWorkDate;
			final String birthPlace = origin;
			final String location = city_id;
			final String sex = userSex;
			final String married = userMarried;
			final String politics = userPoliticalLandspace;

			// The screen stays open until the request finishes. The cache is updated, written to
			// disk and the saved "userName" pref is updated only on success. On failure the screen
			// stays open with the server's message, as in the other resume editors.

			serverDao.changeModifyResume(resumeId,
					resumeName,
					"",
					eduCate,
					selfDescr,
					origin,
					userIDCardNumber,
					userName,
					userSex,
					userBirth,
					userMarried,
					userPoliticalLandspace,
					userMobile,
					userEmail,
					userWorkDate,
					city_id,
					userApplyLocation,
					userApplyPosition,
					userApplyIndustry,
					userApplyWorkType,
					userApplySalary,
					vedioInfoId,
					"",
					new RequestCallBack<String>() {
						@Override
						public void start() {
						}

						@Override
						public void finish(NetResponse<String> result) {

							// On success, update the cached resume, keep the stored "userName" in
							// line with it, then write the cached resumes to disk.
							if (result.netMsg.success) {
								// The cached resume gets the same values that were sent, with
								// codes instead of labels.
								resume.setUserIDCardNumber(userIDCardNumber);
								resume.setUserName(userName);
								resume.setUserSex(sex);
								if(userBirth!=null){
									// Adds back the time part that initView strips, keeping the
									// stored format "yyyy-MM-dd 00:00:00".
									resume.setUserBirth(userBirth+" 00:00:00");
								}
								resume.setUserMarried(married);
								resume.setUserPoliticalLandscape(politics);
								resume.setUserMobile(userMobile);
								resume.setUserEmail(userEmail);
								resume.setEducate(educateKey);
								resume.setUserLocation(location);
								if (workDate != null) {
									resume.setUserWorkDate(workDate + " 00:00:00");
								}
								if (birthPlace != null) {
									resume.setBirthPlace(birthPlace);
								}
								MainApp.savePref("userName", userName);
								ResumeCacheUtil.syncUserCacheToDisk();
								showMessageByRoundToast("修改成功");
								// Closes the screen only after a successful save.
								D6_BaseInfo_Activity.this.finish();
							}
						}
					});
		}
	}


}

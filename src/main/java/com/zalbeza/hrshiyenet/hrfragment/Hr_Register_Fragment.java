/*
 * Runs a two-step enterprise registration. The first panel collects company name, city, nature,
 * scale, industry, contact, phone and email. City and industry come back through onActivityResult
 * from picker activities. Nature and scale come from a list dialog backed by MapAdapter. Each
 * choice's dictionary key is stored in a field. Next validates everything and swaps panel
 * hr_register_1 for hr_register_2, where the account email and password are entered. Register
 * salts and double-hashes the password and sends all fields through hrServerDao.HrRegister. On
 * success it opens the email activation fragment, handing it the email and the entered password.
 */
package com.zalbeza.hrshiyenet.hrfragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.CitySelectorActivity;
import com.zalbeza.shiyenet.NoHeader_DictionaryActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.util.MD5;
import com.zalbeza.shiyenet.util.ValidateUtil;
import com.zalbeza.shiyenet.util.validate.EmailRule;
import com.zalbeza.shiyenet.util.validate.NotEmptyRule;
import com.zalbeza.shiyenet.util.validate.PhonreOrMobileRule;
import com.zalbeza.shiyenet.util.validate.Rule;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//Hr_Register_Fragment 企业注册页面
public class Hr_Register_Fragment extends BaseFragment {

	private TextView tv_next;
	private TextView hr_register_xingzhi;
	private TextView hr_register_guimo;
	private TextView hr_register_hangye;
	private TextView hr_register_site;
	private TextView hr_register_lianxiren;
	private TextView hr_register_shouji;
	private TextView hr_register_youxiang;
	private TextView tv_title;
	private EditText hr_register_company;
	private LinearLayout hr_register_1;
	private LinearLayout hr_register_2;
	/** 当前选中的性质或规模 */
	private Dictionary workType = new Dictionary();
	private String companyName;
	/**
	 * Key returned by the city selector. It is null until a city is picked, and validation then
	 * fails with the address message.
	 */
	private String city;
	/**
	 * Key of the chosen company nature, set by the nature dialog's item click.
	 */
	private String property;
    /**
     * The picker dialog currently shown. The item-click listeners dismiss it through this field,
     * so it must point at the latest dialog.
     */
    private Dialog dialog;
	/**
	 * Key returned by the industry picker.
	 */
	private String industry;
	/**
	 * Key of the chosen company scale.
	 */
	private String scale;
	private String lianxiren;
	private String shouji;
	private String youxiang;
	
	private EditText et_user_name;
	private EditText et_pwd;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			ValidateUtil util = new ValidateUtil();
			LayoutInflater inflater = null;
			ListView mListView = null;
			List<Dictionary> dictionaries;
			if (mListView == null) {
				// A fresh ListView is inflated on every click, so each new picker dialog receives
				// a view not attached to an earlier dialog.
				inflater = LayoutInflater.from(myContext);
				mListView = (ListView) inflater.inflate(R.layout.layout_workproperty_dialog, null);
			}
			switch (v.getId()) {
			case R.id.tv_next:
				// Text fields are read at click time. The picker-backed fields were set earlier
				// and may still be null.
				companyName = hr_register_company.getText().toString().trim();
				lianxiren = hr_register_lianxiren.getText().toString().trim();
				shouji = hr_register_shouji.getText().toString().trim();
				youxiang = hr_register_youxiang.getText().toString().trim();
				util.addValidate(companyName, "必须填写公司名称");
				util.addValidate(city, "必须选择公司地址");
				util.addValidate(property, "必须选择企业性质");
				util.addValidate(scale, "必须选择公司规模");
				util.addValidate(industry, "必须选择公司行业");
				util.addValidate(lianxiren, "必须填写联系人");
				// The phone must first be non-empty and then match the phone-or-mobile rule. The
				// email below follows the same two-rule order.
				util.addValidate(shouji, new Rule[] { NotEmptyRule.errorInfo("必须填写电话号码"),
						PhonreOrMobileRule.errorInfo("电话格式不正确") });
				util.addValidate(youxiang, new Rule[] { NotEmptyRule.errorInfo("必须填写邮箱"),
						EmailRule.errorInfo("邮箱格式有误") });
				// The second panel appears only when every rule passes. The step-one values stay
				// in the fields and are sent later by Register.
				if (util.validate(myContext)) {
					hr_register_2.setVisibility(View.VISIBLE);
					hr_register_1.setVisibility(View.GONE);
				}
				break;

			case R.id.hr_register_site:
				intent.setClass(myContext, CitySelectorActivity.class);
				// The selector's answer comes back in onActivityResult under REQUEST_APPLY_CITY.
				intent.putExtra("flag", 0);
				intent.putExtra("show_local_city", false);
				startActivityForResult(intent, REQUEST_APPLY_CITY);
				break;

			case R.id.hr_register_xingzhi: {

				dictionaries = DictUtil.getDicData("companyNature");
				final MapAdapter adapter = new MapAdapter(dictionaries);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// getItem returns a copy holding the key and value. The value becomes the
						// label, and the key is what the request sends.
						workType = (Dictionary) adapter.getItem(position);
						hr_register_xingzhi.setText(workType.getValue());
						property = workType.getKey();
						dialog.dismiss();
					}
				});
				// The dialog is created after the listener is set. The listener reads the dialog
				// field when an item is clicked, and by then the field refers to this dialog.
				dialog = new Dialog(myContext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(mListView);
				dialog.show();

				break;
			}
			case R.id.hr_register_guimo: {

				dictionaries = DictUtil.getDicData("companyScale");
				final MapAdapter adapter = new MapAdapter(dictionaries);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						workType = (Dictionary) adapter.getItem(position);
						hr_register_guimo.setText(workType.getValue());
						scale = workType.getKey();
						dialog.dismiss();
					}
				});
				dialog = new Dialog(myContext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(mListView);
				dialog.show();
				break;
			}
			case R.id.hr_register_hangye:// 行业
				intent.setClass(myContext, NoHeader_DictionaryActivity.class);
				intent.putExtra("dictionaryType", "2");
				// The chosen industry comes back in onActivityResult under REQUEST_INDUSTRY.
				startActivityForResult(intent, REQUEST_INDUSTRY);
				break;

			case R.id.btn_left:
				InputMethodManager imm = (InputMethodManager) myContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				// Back hides the keyboard and returns to the login fragment with the slide-right
				// animation.
				Hr_Login_Fragment hr_login_fragment = new Hr_Login_Fragment();
				FragmentManager fm = getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.setCustomAnimations(R.animator.fragment_slide_right_enter,
						R.animator.fragment_slide_right_exit);
				transaction.replace(R.id.id_fragment_, hr_login_fragment);
				transaction.commit();
				break;

			case R.id.tv_register:
				String registerEmail = et_user_name.getText().toString().trim();
				String registerPwd = et_pwd.getText().toString().trim();
				util.addValidate(registerEmail, new Rule[] { NotEmptyRule.errorInfo("必须填写邮箱"),
						EmailRule.errorInfo("邮箱格式有误") });
				util.addValidate(registerPwd, "必须填写注册密码");
				if (util.validate(myContext)) {
					// Salt is a random UUID with its four dashes removed, which leaves 32 hex
					// characters out of 36.
					String secret = UUID.randomUUID().toString().replaceAll("-", "");
					// The stored hash is md5(md5(password) + salt). For a password "abc", the
					// server gets md5(md5("abc") + secret) along with the secret itself.
					String pwd = MD5.md5(MD5.md5(registerPwd) + secret);

					// The step-one fields and the hashed password are passed positionally, so this
					// order must match HrRegister's parameters.
					hrServerDao.HrRegister(city, companyName, industry, lianxiren, property, pwd, scale, secret,
							shouji, registerEmail, new RequestCallBack<String>() {

								@Override
								public void start() {
									// A progress dialog is shown while the request runs. finish
									// cancels it before looking at the result.
									showDialogByProgressDialog("");
								}

								@Override
								public void finish(NetResponse<String> result) {
									cancelByProgressDialog();
									// Navigation happens only on success; otherwise the second
									// panel stays shown.
									if (result.netMsg.success) {
										FragmentManager fm = getFragmentManager();
										FragmentTransaction transaction = fm.beginTransaction();
										Hr_activateEmail_Fragment hrActivateEmailFragment = new Hr_activateEmail_Fragment();
										Bundle bundle = new Bundle();
										// The activation fragment receives the email and the
										// unhashed entered password under these keys.
										bundle.putString("registerEmail", registerEmail);
										bundle.putString("registerPwd", registerPwd);
										hrActivateEmailFragment.setArguments(bundle);
										transaction.setCustomAnimations(R.animator.zoom_from_left_corner_left_in,
												R.animator.zoom_from_left_corner_left_out);
										transaction.replace(R.id.id_fragment_, hrActivateEmailFragment);
										transaction.commit();
									}

								}
							});
				}
				break;
			default:
				break;
			}

		}
	};

	// 性质、规模适配器
	private class MapAdapter extends BaseAdapter {
		/**
		 * Dictionary entries shown in the picker; position indexes into this list.
		 */
		List<Dictionary> data;
		List<String> keys;

		public MapAdapter(List<Dictionary> mData) {
			data = mData;
			keys = new ArrayList<String>(mData.size());

		}

		@Override
		public int getCount() {

			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Builds a new Dictionary from the entry's key and value, so the caller's changes to
			// it do not alter the list.
			Dictionary dictionary = new Dictionary();
			dictionary.setKey(data.get(position).getKey());
			dictionary.setValue(data.get(position).getValue());
			return dictionary;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated fresh and shows only the entry's value.
			View v = View.inflate(myContext, R.layout.adapter_item, null);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			tv.setText(data.get(position).getValue());
			return v;

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.hr_register_fragment, container, false);
			initView();
		}

		return view;

	}

	private void initView() {
		hr_register_2 = (LinearLayout) view.findViewById(R.id.hr_register_2);
		hr_register_1 = (LinearLayout) view.findViewById(R.id.hr_register_1);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		hr_register_site = (TextView) view.findViewById(R.id.hr_register_site);
		hr_register_xingzhi = (TextView) view.findViewById(R.id.hr_register_xingzhi);
		hr_register_guimo = (TextView) view.findViewById(R.id.hr_register_guimo);
		hr_register_hangye = (TextView) view.findViewById(R.id.hr_register_hangye);
		hr_register_company = (EditText) view.findViewById(R.id.hr_register_company);
		hr_register_lianxiren = (TextView) view.findViewById(R.id.hr_register_lianxiren);
		hr_register_shouji = (TextView) view.findViewById(R.id.hr_register_shouji);
		hr_register_youxiang = (TextView) view.findViewById(R.id.hr_register_youxiang);
		tv_next = (TextView) view.findViewById(R.id.tv_next);
		et_user_name = (EditText) view.findViewById(R.id.et_user_name);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);

		tv_next.setOnClickListener(listener);
		hr_register_hangye.setOnClickListener(listener);
		hr_register_guimo.setOnClickListener(listener);
		hr_register_site.setOnClickListener(listener);
		hr_register_xingzhi.setOnClickListener(listener);
		view.findViewById(R.id.btn_left).setOnClickListener(listener);
		view.findViewById(R.id.tv_register).setOnClickListener(listener);
		tv_title.setText("企业注册");
	}

	/**
	 * These request codes link the startActivityForResult calls above to the branches in
	 * onActivityResult.
	 */
	public static final int REQUEST_APPLY_CITY = 1003;
	public static final int REQUEST_INDUSTRY = 1005;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are ignored unless they are RESULT_OK with data, so a cancelled picker keeps the
		// previous choice.
		if (resultCode == Activity.RESULT_OK && data != null)
			switch (requestCode) {
			case REQUEST_APPLY_CITY:
				hr_register_site.setText(data.getStringExtra("content"));
				// The label comes from the "content" extra, and the key stored for the request
				// comes from "key".
				city = data.getStringExtra("key");
				break;
			case REQUEST_INDUSTRY:
				// An empty content shows the all-industries label, but the key is still taken from
				// "key" unchanged.
				if (!TextUtils.isEmpty(data.getStringExtra("content"))) {
					hr_register_hangye.setText(data.getStringExtra("content"));
				} else {
					hr_register_hangye.setText("全部行业");
				}
				industry = data.getStringExtra("key");
				break;
			}
	}

}

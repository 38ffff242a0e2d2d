/*
 * Shows a company's profile on a tab and sends its menu rows to other screens. onCreateView
 * inflates the layout once into the inherited view field, binds the annotated fields and starts
 * loadData. loadData fetches the company JSON, keeps the raw string, and fills in the logo, name,
 * nature and scale. Clicks on the six annotated views reach onClick, which builds one Intent for
 * each view id. Only the edit icon waits for a result, and onActivityResult reloads the profile
 * when that screen reports success.
 */
package com.zalbeza.hrshiyenet.hrcontentfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.hrmy.HrMyEnterpriseinformationActivity;
import com.zalbeza.hrshiyenet.hrmy.Hr_My_ModifyPwd_Activity;
import com.zalbeza.hrshiyenet.hrmy.Hr_My_ReleasePosition_Activity;
import com.zalbeza.hrshiyenet.hrmy.Hr_My_Release_Activity;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.d.D13_SysSetting_Activity;
import com.zalbeza.shiyenet.entity.CompanyInfo;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.zalbeza.shiyenet.view.RoundedImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HrMyFragment extends BaseFragment {
	@BindView(R.id.img_usericon)
	RoundedImageView imgUsericon;
	@BindView(R.id.hr_my_companyname)
	TextView hrMyCompanyname;
	@BindView(R.id.hr_property_key)
	TextView hrPropertyKey;
	@BindView(R.id.hr_property_value)
	TextView hrPropertyValue;
	@BindView(R.id.hr_scale_key)
	TextView hrScaleKey;
	@BindView(R.id.hr_scale_value)
	TextView hrScaleValue;
	@BindView(R.id.tv_release)
	TextView tvRelease;
	@BindView(R.id.img_edit)
	ImageView imgEdit;
	@BindView(R.id.rl_title)
	RelativeLayout rlTitle;
	@BindView(R.id.ll_my_fabu)
	LinearLayout llMyFabu;
	@BindView(R.id.ll_my_tingzhi)
	LinearLayout llMyTingzhi;
	@BindView(R.id.ll_my_xiugai)
	LinearLayout llMyXiugai;
	@BindView(R.id.ll_my_shezhi)
	LinearLayout llMyShezhi;
	/**
	 * Release and over are the values sent as the "type" extra to Hr_My_Release_Activity, and
	 * enterpriseInformation is the request code that ties the edit screen's result back to
	 * onActivityResult.
	 */
	private static final int Release = 0;
	private static final int over = 1;
	private static final int enterpriseInformation = 1001;
	/**
	 * Raw JSON from the last load, passed unparsed to the edit screen; it stays null until
	 * loadData has received a response.
	 */
	private String companyString;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and bound only once, and when the fragment's view is recreated the
		// cached view is returned as is, so binding and loading are not repeated.
		if (view == null) {
			view = inflater.inflate(R.layout.hr_my_fragment, container, false);
			ButterKnife.bind(this, view);
			initView();
			loadData();
		}

		return view;
	}

	private void loadData() {
		hrServerDao.getCompany(new RequestCallBack<String>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<String> result) {
				if (result != null) {
					Gson gson = new Gson();
					 // The string is stored before the null check, so a response with null content
					 // also sets the string handed to the edit screen to null.
					 companyString = result.getContent();
					if (companyString != null) {
						CompanyInfo companyInfo = gson.fromJson(companyString,
								CompanyInfo.class);

						ImageLoader
								.getInstance()
								.displayImage(
										companyInfo.getLogo(),
										imgUsericon,
										ImageLoaderConfig.job);
						hrMyCompanyname.setText(companyInfo.getName());
						// An empty nature code shows a fixed placeholder text; otherwise the shown
						// value comes from the nested nature item. Scale is handled the same way
						// below.
						if (!companyInfo.getNature().equals(""))
							hrPropertyValue.setText(companyInfo.getNatureItem()
									.getValue());
						else
							hrPropertyValue.setText("未填写");
						if (!companyInfo.getScale().equals(""))
							hrScaleValue.setText(companyInfo.getScaleItem()
									.getValue());
						else
							hrScaleValue.setText("未填写");
					}
				}
			}
		});

	}

	private void initView() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked: the reload depends only on the request code and on a
		// returnValue extra of 0, and a missing extra reads as -1, so nothing happens.
		if ((requestCode == enterpriseInformation) && (data != null)) {
			if (data.getIntExtra("returnValue", -1) == 0) {
				loadData();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@OnClick({ R.id.tv_release, R.id.img_edit, R.id.ll_my_fabu,
			R.id.ll_my_tingzhi, R.id.ll_my_xiugai, R.id.ll_my_shezhi })
	public void onClick(View view) {
		Intent intent = new Intent();
		// Each case starts one screen from myContext, and the Intent is new on every click, so no
		// extras carry over from an earlier click.
		switch (view.getId()) {
		case R.id.tv_release:
			intent.setClass(myContext, Hr_My_ReleasePosition_Activity.class);
			startActivity(intent);
			break;
		case R.id.img_edit:
			intent.setClass(myContext, HrMyEnterpriseinformationActivity.class);
			// The edit screen receives the raw company JSON and is started for a result, so that a
			// successful save can trigger loadData again.
			intent.putExtra("companyString", companyString);
			startActivityForResult(intent, enterpriseInformation);
			break;
		case R.id.ll_my_fabu:
			intent.setClass(myContext, Hr_My_Release_Activity.class);
			// The fabu and tingzhi rows open the same list activity, with type Release and type over
			// respectively.
			intent.putExtra("type", Release);
			startActivity(intent);
			break;
		case R.id.ll_my_tingzhi:
			intent.setClass(myContext, Hr_My_Release_Activity.class);
			intent.putExtra("type", over);
			startActivity(intent);
			break;
		case R.id.ll_my_xiugai:
			intent.setClass(myContext, Hr_My_ModifyPwd_Activity.class);
			startActivity(intent);
			break;
		case R.id.ll_my_shezhi:
			intent.setClass(myContext, D13_SysSetting_Activity.class);
			startActivity(intent);
			break;

		}
	}

}

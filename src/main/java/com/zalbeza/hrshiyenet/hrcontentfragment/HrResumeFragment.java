/*
 * Presents a menu of resume categories and opens one shared list screen for whichever row is
 * tapped. onCreateView inflates the layout once into the inherited view field and attaches a
 * single listener to six rows. That listener fills the Intent with a label under "typeValue" and a
 * "status" code, and for two of the rows a "type" code as well.
 */
package com.zalbeza.hrshiyenet.hrcontentfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.hrresume.Hr_Resume_item_Activity;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;

public class HrResumeFragment extends BaseFragment{

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// As in the profile tab, an already inflated view is reused, so the listeners are attached
		// only when the view is first created.
		if (view == null) {
			view = inflater.inflate(R.layout.hr_resume_fragment, container,false);
		    initView();
		}
		return view;
	}

	private void initView() {
		view.findViewById(R.id.ll_hr_resume_shoucang).setOnClickListener(listener);
		view.findViewById(R.id.ll_hr_resume_yingpin).setOnClickListener(listener);
		view.findViewById(R.id.ll_hr_resume_luyong).setOnClickListener(listener);
		view.findViewById(R.id.ll_hr_resume_yuyue).setOnClickListener(listener);
		view.findViewById(R.id.ll_hr_hr_resume_daiding).setOnClickListener(listener);
		view.findViewById(R.id.ll_hr_resume_fangqi).setOnClickListener(listener);
	}

	/**
	 * The field is initialized while the fragment is constructed, before onCreateView runs, so
	 * initView never attaches a null listener.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(myContext, Hr_Resume_item_Activity.class);
			// Status codes by row are yingpin 0 with type 0, luyong 4, yuyue 3, daiding 2 and
			// fangqi 1; rows other than shoucang and yingpin send no type extra at all.
			switch (v.getId()){
               case  R.id.ll_hr_resume_shoucang://收藏,type=1,status=0
				   intent.putExtra("typeValue", "简历收藏夹");
				   intent.putExtra("type",1);
				   intent.putExtra("status",0);
				   break;
				case R.id.ll_hr_resume_yingpin:
					intent.putExtra("typeValue", "应聘简历库");
					intent.putExtra("type",0);
					intent.putExtra("status",0);
					break;
				case R.id.ll_hr_resume_luyong:
					intent.putExtra("typeValue", "已录用简历");
					intent.putExtra("status",4);
					break;
				case R.id.ll_hr_resume_yuyue:
					intent.putExtra("typeValue", "预约简历库");
					intent.putExtra("status",3);
					break;
				case R.id.ll_hr_hr_resume_daiding:
					intent.putExtra("typeValue", "待定简历库");
					intent.putExtra("status",2);
					break;
				case R.id.ll_hr_resume_fangqi:
					intent.putExtra("typeValue", "已放弃简历");
					intent.putExtra("status",1);
					break;

			}
			startActivity(intent);
		}
	};
}

/*
 * Shows a material picker that switches the fl_grid container between an image grid fragment and a
 * video list fragment. initView reads the image bucket list and computes the remaining duration,
 * and initData then shows the image fragment with both as arguments. The radio group replaces the
 * container on each switch, creating each fragment only once and reusing it afterwards. Chosen
 * images go back with result code 102 through postBack. A video result with code 101 is forwarded
 * to the caller, and the activity then finishes.
 */
package com.zalbeza.shiyenet.c;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.entity.ImageItem;
import com.zalbeza.shiyenet.util.AlbumHelper;
import com.zalbeza.shiyenet.view.ImageBucket;
import com.quanefen.android.video.ui.FragmentVideoList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的界面
 */
public class ImageGridActivity extends Activity {
	/**
	 * Intent extra key for the bucket list; the same key names the list in the image fragment's
	 * arguments.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageBucket> dataList;
	/**
	 * A new transaction is begun on every switch, because a committed FragmentTransaction cannot
	 * be committed again.
	 */
	private FragmentTransaction transaction;
	FragmentVideoList videoList = null;
	ImageGridFragment imageFragment = null;
    AlbumHelper helper;
    private int moduleDuration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		initView();
		// Order matters: initView sets dataList and moduleDuration, which initData puts into the
		// fragment's arguments.
		initData();
	}

	private void initData() {
		FragmentManager fm = getFragmentManager();
		transaction = fm.beginTransaction();
		imageFragment = new ImageGridFragment();
		Bundle bundle = new Bundle();
		// dataList is null if the caller passed no "imagelist" extra.
		bundle.putSerializable("imagelist", (Serializable) dataList);
		bundle.putInt("moduleDuration", moduleDuration);
		imageFragment.setArguments(bundle);
		transaction.replace(R.id.fl_grid, imageFragment);
		transaction.commit();
	}

	private void initView() {

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

		dataList = (List<ImageBucket>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		// Remaining duration is 90000 minus the value passed in, e.g. 30000 passed gives 60000;
		// with no extra it is the full 90000.
		moduleDuration = 90*1000 - getIntent().getIntExtra("moduleDuration", 0);
		//返回按钮
		View btn_left = findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		RelativeLayout rlTitle = (RelativeLayout)findViewById(R.id.il_topbar);
		rlTitle.setBackgroundResource(R.color.white);
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("选择素材");
		tvTitle.setTextColor(getResources().getColor(R.color.black));

		final View view_1 = findViewById(R.id.view_1);
		final View view_2 = findViewById(R.id.view_2);
		RadioGroup rgMaterial = (RadioGroup)findViewById(R.id.rg_material);
		final RadioButton rbtnImage = (RadioButton)findViewById(R.id.rbtn_image);
		final RadioButton rbtnVideo = (RadioButton)findViewById(R.id.rbtn_video);
		rgMaterial.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentManager fm = getFragmentManager();
				transaction = fm.beginTransaction();

				if (checkedId==rbtnImage.getId()){
					// Each fragment is built lazily and kept, so switching back reuses the same
					// instance with its original arguments.
					if (imageFragment == null){
						imageFragment = new ImageGridFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("imagelist", (Serializable) dataList);
						bundle.putInt("moduleDuration", moduleDuration);
						imageFragment.setArguments(bundle);
					}
					rbtnImage.setTextColor(getResources().getColor(R.color.blue));
					rbtnVideo.setTextColor(getResources().getColor(R.color.text_color_4c));
					// The two indicator views swap visibility with the tabs, so only the active
					// tab's indicator shows.
					view_1.setVisibility(View.VISIBLE);
					view_2.setVisibility(View.INVISIBLE);

					transaction.replace(R.id.fl_grid,imageFragment);
					transaction.commit();
				}else if (checkedId==rbtnVideo.getId()){
					if (videoList == null){
						videoList = FragmentVideoList.newInstance();
						Bundle bundle = new Bundle();
						bundle.putInt("moduleDuration", moduleDuration);
						videoList.setArguments(bundle);
					}
					rbtnVideo.setTextColor(getResources().getColor(R.color.blue));
					rbtnImage.setTextColor(getResources().getColor(R.color.text_color_4c));
					view_2.setVisibility(View.VISIBLE);
					view_1.setVisibility(View.INVISIBLE);

					transaction.replace(R.id.fl_grid,videoList);
					transaction.commit();
				}
			}
		});
	}

	//传递所选图片数据回到上一个页面
	public void postBack(ArrayList<ImageItem> imageData) {
		// This only records the result and does not finish; the caller receives code 102 once this
		// activity closes.
		Intent intent = new Intent();
		intent.putExtra("imageData", imageData);
		setResult(102, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 with data is handled; the path and duration are relayed under the
		// same keys and code, with the duration defaulting to 0.
		if (resultCode == 101 && data != null) {
			Intent intent = new Intent();
			intent.putExtra("mVideoPath", data.getStringExtra("mVideoPath"));
			intent.putExtra("videoduration", data.getIntExtra("videoduration",0));
			setResult(101, intent);
			finish();
		}
	}

}

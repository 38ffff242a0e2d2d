/*
 * Shows a full-screen, swipeable run of picture pages, one drawable per page. The "flag" intent
 * extra chooses which of the two image sets is shown. The inner adapter builds an ImageView for
 * each page on demand and closes the activity when the last page is tapped.
 */
package com.zalbeza.shiyenet.d;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.common.recorder.R;
import com.zalbeza.dao.LocalDao;
import com.zalbeza.shiyenet.util.DeviceUtil;
import com.rennevan.applib.MainApp;

public class AboutUs_SystemSetingActivity extends Activity {

	private int[] images = { R.drawable.aboutus };
	private int[] click_new = { R.drawable.guide };
	/**
	 * Holds the "flag" extra; only "1" selects images, and any other value, including a missing
	 * extra (null), selects click_new.
	 */
	private String flags = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flags = getIntent().getStringExtra("flag");
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MainApp.addActivity(this);
		ViewPager vp = new ViewPager(this);
		ViewGroup.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		vp.setLayoutParams(params);
		setContentView(vp);
		vp.setAdapter(new Adapter());
	}

	/**
	 * Stores the installed package's versionCode under "version_code" through LocalDao, then
	 * closes the screen.
	 */
	private void load() {
		LocalDao localDao = new LocalDao(getApplicationContext());
		localDao.saveIntData("version_code", DeviceUtil
				.getMPackageInfo(getApplicationContext()).versionCode);
		finish();
	}

	class Adapter extends PagerAdapter {

		public Adapter() {

		}

		@Override
		public int getCount() {
			// The page count always comes from images, even when click_new supplies the pictures,
			// so both arrays must keep the same length.
			return images.length;
		}

		@Override
		public View instantiateItem(final ViewGroup container,
				final int position) {

			int res;
			if ("1".equals(flags)) {
				res = images[position];
			} else {
				res = click_new[position];
			}

			ImageView photoView = new ImageView(container.getContext());
			photoView.setBackgroundResource(res);

			// -1 and -1 are MATCH_PARENT for width and height, so each picture fills its page.
			container.addView(photoView, -1, -1);

			// Tapping the last page closes the screen
			if (position == images.length - 1) {
				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (position == images.length - 1) {
							finish();
						}
					}
				});

			}
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The identity check works because instantiateItem returns the page view itself as its
			// key object.
			return view == object;
		}
	}
}

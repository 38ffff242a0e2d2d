/*
 * Shows a full-screen, swipeable sequence of guide images. Tapping the last image records the
 * installed app's version code and moves on to the login screen. The pager adapter creates one
 * ImageView per drawable in images and attaches a click listener only to the final page, which
 * calls load.
 */
package com.zalbeza.shiyenet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.common.recorder.R;
import com.zalbeza.dao.LocalDao;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.util.DeviceUtil;
import com.rennevan.applib.MainApp;

public class LauncherGuiderActivity extends Activity {
    /**
     * Drawable ids in page order. The array length sets the page count.
     */
    private int[] images;

    public LauncherGuiderActivity() {
        images = (
                new int[]{
                        R.drawable.guider_img_1,
                        R.drawable.guider_img_2,
                        R.drawable.guider_img_4
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MainApp.addActivity(this);
        ViewPager viewPager = new ViewPager(this);
        // -1 is MATCH_PARENT (width) and -2 is WRAP_CONTENT (height).
        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(-1, -2);
        viewPager.setLayoutParams(layoutParams);
        setContentView(viewPager);
        viewPager.setAdapter(new Adapter());
    }

    class Adapter extends PagerAdapter {
        public Adapter() {
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            int res = images[position];
            ImageView photoView = new ImageView(container.getContext());
            photoView.setBackgroundResource(res);
            // -1, -1 makes the image fill the pager in both directions.
            container.addView(photoView, -1, -1);
            // only the last guide page leads on to the login screen
            if (position == images.length - 1)
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured as a final value, so this check stays true for the
                        // one listener that exists.
                        if (position == images.length - 1) {
                            load();
                        }
                    }
                });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the page view itself as the key object, so that same view is
            // what gets removed here.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object is the view itself, so identity is the match.
            return view == object;
        }
    }

    /**
     * Saves the package versionCode under "version_code" through LocalDao, then starts the login
     * screen. It calls finish so that Back does not return to the guide.
     */
    private void load() {
        LocalDao dao = new LocalDao(getApplicationContext());
        dao.saveIntData("version_code", DeviceUtil.getMPackageInfo(getApplicationContext()).versionCode);
        Intent intent = new Intent(this, All_Login_Activity.class);
        startActivity(intent);
        finish();
    }

}

/*
 * Shows one video template passed in through intent extras: its name, an HTML description in a
 * WebView, and a swipeable ViewPager of preview images built from a semicolon-separated URL list.
 * The play area opens the sample video in an external player, subject to a Wi-Fi-only preference,
 * and the select area either sends a logged-out user to the login screen or passes the template
 * id, section XML path and name on to C3_Make_Video_Activity and closes. MyPageAdapter serves
 * pre-inflated pages from the shared pageViews list, one per image URL, and onDestroy clears the
 * fields, which is why the scroll listener checks viewPager for null.
 */
package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.c.C3_Make_Video_Activity;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanefen.android.util.NetworkUtil;
import com.quanefen.android.util.ToastUtil;
import com.rennevan.applib.MainApp;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 视频模版选择页面
 */
public class VideoTemplateSelectActivity extends BaseActivity {

    //选中的模版id
    private String videoTemplateId;
    //选中的模版名称
    private String videoTemplateName;
    //选中的模版样片路径
    private String videoTemplateSample;
    //选中的模版段落xml路径
    private String videoTemplateSectionXml;

    /**
     * Set in onCreate and nulled in onDestroy; the touch forwarder and scroll listener both use
     * it.
     */
    private ViewPager viewPager;

    /**
     * Holds one inflated page per preview image; MyPageAdapter takes its page count and views from
     * here.
     */
    private List<View> pageViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_template_select);
        // Every template detail comes from the launching intent; missing extras leave the matching
        // fields null.
        Intent intent = getIntent();

        videoTemplateId = intent.getStringExtra("video_template_id");
        videoTemplateSample = intent.getStringExtra("video_template_sample");
        videoTemplateSectionXml = intent.getStringExtra("video_template_section_xml");
        videoTemplateName = intent.getStringExtra("video_template_name");
        String videoTemplateDesc = intent.getStringExtra("video_template_desc");
        String videoTemplateImages = intent.getStringExtra("video_template_images");

        // 定义头部视图
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("模板选择");

        // 设置头部button监听
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(clickListener);
        ImageButton button = (ImageButton) il_topbar.findViewById(R.id.btn_left);

        LinearLayout llVideoTemplatePlay = (LinearLayout) findViewById(R.id.ll_main_play);
        LinearLayout llVideoTemplateSelect = (LinearLayout) findViewById(R.id.ll_main_select);
        llVideoTemplatePlay.setOnClickListener(clickListener);
        llVideoTemplateSelect.setOnClickListener(clickListener);

        WebView tv_template_intro = (WebView) findViewById(R.id.tv_video_template_introduction);
        // With a null base URL the description string is rendered as HTML in UTF-8.
        tv_template_intro.loadDataWithBaseURL(null, videoTemplateDesc, "text/html", "utf-8", null);
        TextView tv_template_name = (TextView) findViewById(R.id.tv_template_name);
        tv_template_name.setText(videoTemplateName);

        LinearLayout container = (LinearLayout) findViewById(R.id.ll_video_template_icon);
        //容纳页面的容器
        viewPager = (ViewPager) findViewById(R.id.vp_video_template_icon);
        //每个页面的view数据
        LayoutInflater li = getLayoutInflater();
        // With no image list the pager gets no adapter and no touch or page listeners.
        if (!TextUtils.isEmpty(videoTemplateImages)) {
            // StringTokenizer skips empty tokens, so "a.jpg;;b.jpg" yields 2 tokens and the array
            // is sized exactly to them.
            StringTokenizer commaToker = new StringTokenizer(videoTemplateImages, ";");
            String[] _temp = new String[commaToker.countTokens()];
            int i = 0;
            while (commaToker.hasMoreElements()) {
                _temp[i] = commaToker.nextToken();
                i++;
            }
            // One page view is inflated per URL, so pageViews and the URL array have the same
            // length and positions line up.
            pageViews = new ArrayList<View>();
            for (i = 0; i < _temp.length; i++) {
                pageViews.add(li.inflate(R.layout.layout_video_template_viewpage_item, null));
            }

            MyPageAdapter myPageAdapter = new MyPageAdapter(_temp);

            viewPager.setAdapter(myPageAdapter);
            myPageAdapter.notifyDataSetChanged();

            // Keeps two pages on each side of the current one alive, with 30 pixels between pages.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setPageMargin(30);
            // Touches on the surrounding container are passed to the pager, so swiping outside the
            // pager's bounds still turns pages.
            container.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return viewPager.dispatchTouchEvent(event);
                }
            });
            viewPager.setOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These fields are dropped when the activity ends; the scroll listener's null check relies
        // on this.
        viewPager = null;
        videoTemplateId = null;
        pageViews = null;
        videoTemplateSample = null;
        videoTemplateSectionXml = null;
        System.gc();
    }

    /**
     * 监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Only the select branch fills and starts this intent.
            Intent intent = new Intent();

            switch (v.getId()) {
                case R.id.btn_left:
                    VideoTemplateSelectActivity.this.finish();
                    break;
                case R.id.ll_main_play:
                    // A stored value of "true" limits playback to Wi-Fi: on mobile data it shows a
                    // toast instead; an empty or any other value plays at once.
                    String videoPlayedUnderWifi = MainApp.getPref("is_show_img", "");
                    if (!TextUtils.isEmpty(videoPlayedUnderWifi)) {
                        if (videoPlayedUnderWifi.equals("true")) {
                            if (NetworkUtil.isWifi(VideoTemplateSelectActivity.this)) {
                                Intent it = new Intent(Intent.ACTION_VIEW);
                                // The sample path is handed to an external player as video/mp4
                                // through ACTION_VIEW.
                                Uri uri = Uri.parse(videoTemplateSample);
                                it.setDataAndType(uri, "video/mp4");
                                startActivity(it);
                            } else {
                                showMessageByRoundToast("当前系统设置仅在Wi-Fi下播放视频");
                            }
                        } else {
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(videoTemplateSample);
                            it.setDataAndType(uri, "video/mp4");
                            startActivity(it);
                        }
                    } else {
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(videoTemplateSample);
                        it.setDataAndType(uri, "video/mp4");
                        startActivity(it);
                    }
                    break;
                case R.id.ll_main_select:
                    // A logged-out user is sent to the login screen and this page stays open; a
                    // logged-in user moves on and this page closes.
                    if (!UserInfoData.isLogin()) {
                        ToastUtil.showToast(VideoTemplateSelectActivity.this, "请登录");
                        startActivity(new Intent(VideoTemplateSelectActivity.this,
                                All_Login_Activity.class));
                    } else {
                        intent.setClass(VideoTemplateSelectActivity.this, C3_Make_Video_Activity.class);
                        intent.putExtra("video_template_id", videoTemplateId);
                        intent.putExtra("video_template_section_xml", videoTemplateSectionXml);
                        intent.putExtra("video_template_name", videoTemplateName);
                        startActivity(intent);
                        VideoTemplateSelectActivity.this.finish();
                    }
                    break;
            }
        }
    };


    /**
     * Pager adapter that reuses the pre-inflated views in pageViews and loads the image at the
     * same index of datas into each.
     */
    class MyPageAdapter extends PagerAdapter {

        String[] datas;

        public MyPageAdapter(String[] icons) {
            datas = icons;
        }

        //total page size
        @Override
        public int getCount() {
            // The count comes from pageViews, which onCreate built to match datas in length.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are their own keys, since instantiateItem returns the view itself.
            return view == obj;
        }

        @Override
        //delete current page
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        //create current page
        public Object instantiateItem(ViewGroup container, int position) {
            // The same pre-inflated view is reused each time a position is instantiated, and its
            // image is requested again.
            View view = pageViews.get(position);
            ImageView iv1 = (ImageView) view.findViewById(R.id.iv_icon1);
            try {
                // Exceptions from the image request are printed and the page is still added.
                ImageLoader.getInstance().displayImage(datas[position], iv1, ImageLoaderConfig.normal);
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(view);
            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps PagerAdapter's default, which reports every page as unchanged, so
            // notifyDataSetChanged does not rebuild existing pages.
            return super.getItemPosition(object);
        }

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int index) {
        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

            // Guards against calls after onDestroy has set viewPager to null.
            if (viewPager != null) {
                // Redraws the pager on each scroll step.
                viewPager.invalidate();
            }

        }

        @Override
        public void onPageSelected(int arg0) {
            //对应页面被选中
        }

    };
}

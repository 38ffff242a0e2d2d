/*
 * Runs a job search with the filters from the launching Intent and shows each result as a card in
 * a swipeable ViewPager; a new shake runs the search again. onCreate reads the filters and calls
 * loadData at once. Each later shake stops the ShakeListener, plays sound and vibration, and two
 * seconds later calls loadData and restarts the listener. loadData asks serverDao for page
 * pageIndex, keeps the positions in mData, inflates one card per entry into views and installs a
 * new ListAdapter over them. Tapping a card opens B7_PositionDetail_Activity for that position and
 * closes this screen.
 */
package com.zalbeza.shiyenet.b;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.entity.SearchPositions;
import com.zalbeza.shiyenet.util.ShakeListener;

import java.util.ArrayList;
import java.util.List;

public class ShakeResultActivity extends BaseActivity{
    private int pageIndex = 1;
    private List<PositionInfo> mData = new ArrayList<PositionInfo>();
    private String isRock,searchText,areaName;                //检索条件，是否摇一摇，检索字符，地区
    private String industryName,positionTypeName,hireSalary;	//行业，职位类型，月薪
    /**
     * Replaced by a new instance on each successful load.
     */
    private ListAdapter adapter;
    private ViewPager viewPager;
    /**
     * Holds one inflated card per mData entry, in the same order, so pager page i shows mData item
     * i; the click handler in ListAdapter depends on this match.
     */
    private List<View> views = new ArrayList<View>();
    private Vibrator vibrator;
    /**
     * The shake prompt area, hidden once a search returns at least one result.
     */
    private LinearLayout ll_shake;
    private ShakeListener mShakeListener = null;
    private Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_result);

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        ll_shake = (LinearLayout) findViewById(R.id.ll_shake);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        isRock = getIntent().getStringExtra("isRock");
        searchText = getIntent().getStringExtra("searchText");
        areaName = getIntent().getStringExtra("areaName");
        industryName = getIntent().getStringExtra("industryName");
        positionTypeName = getIntent().getStringExtra("positionTypeName");
        hireSalary = getIntent().getStringExtra("hireSalary");

        // The search is asynchronous, so cards appear only when its callback runs, after onCreate
        // has returned.
        loadData();
        viewPager.setCurrentItem(0);


        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        tv_title.setText("摇一摇");

        il_topbar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        mShakeListener = new ShakeListener(ShakeResultActivity.this);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // Stopping first keeps repeated shakes during the two-second wait from queuing
                // extra reloads.
                mShakeListener.stop();
                startVibrato();    //开始 震动 发出声音

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex stays at 1 in this class, so each reload takes the first-page
                        // branch of the callback and replaces the current results instead of
                        // appending to them.
                        loadData();
                        vibrator.cancel();
                        mShakeListener.start();

                    }
                }, 2000);

            }
        });
    }

    /**
     * 播放摇一摇音效并震动
     */
    public void startVibrato() {
        MediaPlayer shakeMediaPlayer = MediaPlayer.create(ShakeResultActivity.this, R.raw.shake);
        //不循环播放
        shakeMediaPlayer.setLooping(false);
        shakeMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        //设置完是否循环后再start播放
        shakeMediaPlayer.start();
        // Off 500 ms, on 200, off 500, on 200: 1400 ms in total, which ends before the 2000 ms
        // reload; -1 means no repeat.
        vibrator.vibrate(new long[]{500, 200, 500, 200}, -1);   //震动  不重复
    }

    public void shake_activity_back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a reload that is still pending, so loadData and the listener restart do not run
        // after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mShakeListener != null) mShakeListener.stop();
    }

    private void loadData(){
        // The page number is sent as text built from pageIndex, so 1 becomes "1". The callback's
        // start shows a progress dialog and finish closes it before it reads the response.
        serverDao.doSearchPosition(isRock,"20",pageIndex+"",searchText,areaName,industryName,positionTypeName,hireSalary,
                new RequestCallBack<SearchPositions>() {
                    @Override
                    public void start() {
                        showDialogByProgressDialog("");
                    }
                    @Override
                    public void finish(NetResponse<SearchPositions> result) {
                        cancelByProgressDialog();
                        // result.content is read before the success flag is checked, so this line
                        // expects content on every response.
                        int totalPages = result.content.getPositionsPages();
                        // Cards are rebuilt only when the request succeeded and at least one page
                        // exists; otherwise the toast is shown and the cards already on screen
                        // stay as they are.
                        if(result.netMsg.success&&totalPages>0){
                            if(pageIndex == 1){
                                //判断是否摇到数据
                                if (result.content.getPositionsInfo().size()==0) {
                                    showMessageByRoundToast("没有摇到你想要的结果");
                                    return;
                                }
                                //已经摇到数据 隐藏摇一摇界面，显示数据列表
                                ll_shake.setVisibility(View.GONE);
                                mData.clear();
                                // mData now points at the response's own list, so a first-page
                                // result replaces earlier results entirely.
                                mData = result.content.getPositionsInfo();
                            }else{
                                //追加后续页数据
                                ll_shake.setVisibility(View.GONE);
                                // Later pages are appended after the entries already held.
                                mData.addAll(result.content.getPositionsInfo());
                            }

                            //每次按当前数据重新生成页面，保证页面下标与mData一致
                            views = new ArrayList<View>();
                            // One card per entry, e.g. 3 positions give cards 0 to 2 matching
                            // mData indexes 0 to 2.
                            for (int i=0;i<mData.size();i++){

                                LayoutInflater inflater=LayoutInflater.from(ShakeResultActivity.this);
                                // Inflated with no parent, the card stays detached until
                                // ListAdapter.instantiateItem adds it to the pager.
                                View view=inflater.inflate(R.layout.layout_shake_result_item, null);

                                TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
                                ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
                                TextView tv_salary = (TextView) view.findViewById(R.id.tv_salary);
                                TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
                                TextView tv_nature = (TextView) view.findViewById(R.id.tv_nature);
                                TextView tv_welfare = (TextView) view.findViewById(R.id.tv_welfare);
                                TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                                TextView tv_address = (TextView) view.findViewById(R.id.tv_address);

                                PositionInfo pi = mData.get(i);
                                tv_position.setText(pi.getPositionName());
                                //--------------------------构造月薪----------------------------------
                                if (pi.isShowHireSalary()) {
                                    try {
                                        // A non-numeric or null string throws
                                        // NumberFormatException here, which is caught below; the
                                        // salary view then keeps whatever text the layout gave it.
                                        switch (Integer
                                                .valueOf(pi.getHireSalary())) {
                                            case 1:
                                                tv_salary.setText("月薪:1k-2k");
                                                break;
                                            case 2:
                                                tv_salary.setText("月薪:2k-3k");
                                                break;
                                            case 3:
                                                tv_salary.setText("月薪:3k-5k");
                                                break;
                                            case 5:
                                                tv_salary.setText("月薪:5k-8k");
                                                break;
                                            case 8:
                                                tv_salary.setText("月薪:8k-12k");
                                                break;
                                            case 12:
                                                tv_salary.setText("月薪:12k-18k");
                                                break;
                                            case 18:
                                                tv_salary.setText("月薪:18k-25k");
                                                break;
                                            case 25:
                                                tv_salary.setText("月薪:25k-35k");
                                                break;
                                            case 35:
                                                tv_salary.setText("月薪:35k-50k");
                                                break;
                                            case 50:
                                                tv_salary.setText("月薪:50k-100k");
                                                break;
                                            case 100:
                                                tv_salary.setText("月薪:100k以上");
                                                break;
                                            default:
                                                tv_salary.setText("");
                                                break;
                                        }
                                    } catch (NumberFormatException e){
                                        // After the catch the loop goes on, so one bad salary
                                        // value does not stop the remaining cards from being
                                        // built.
                                        e.printStackTrace();
                                    }
                                } else {
                                    tv_salary.setText("月薪:面议");
                                }
                                tv_welfare.setText(pi.getBenefit());
                                tv_company.setText(pi.getCompanyInfoName());

                                views.add(view);
                            }


                            // The adapter is built over the same list object held in views, which
                            // the click handler in instantiateItem also reads.
                            adapter=new ListAdapter(views);

                            viewPager.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else {
                            showMessageByRoundToast("没有摇到你想要的结果");
                        }
                    }
                }, null, null

        );
    }

    /**
     * A list adapter that binds PositionInfo rows straight from its own list. It shows the raw
     * salary value, e.g. "5" becomes "月薪5K", rather than the range labels built in loadData.
     */
    class ShakeResultAdapter extends BaseAdapter {
        private List<PositionInfo> mData;
        private LayoutInflater inflater;

        public ShakeResultAdapter(List<PositionInfo> data) {
            this.mData = data;
            inflater = LayoutInflater.from(ShakeResultActivity.this);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A recycled convertView is reused as it is; every field below is set again, so no
            // text is left over from the previous row.
            if(convertView==null){
                view = inflater.inflate(R.layout.layout_shake_result_item,null);
            }else{
                view = convertView;
            }
            TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
            ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            TextView tv_salary = (TextView) view.findViewById(R.id.tv_salary);
            TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
            TextView tv_nature = (TextView) view.findViewById(R.id.tv_nature);
            TextView tv_welfare = (TextView) view.findViewById(R.id.tv_welfare);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);

            PositionInfo pi = mData.get(position);
            tv_position.setText(pi.getPositionName());
            tv_salary.setText("月薪"+pi.getHireSalary()+"K");
            tv_welfare.setText(pi.getBenefit());
            tv_company.setText(pi.getCompanyInfoName());
            return view;
        }

    }

    /**
     * Pages are the prebuilt card views themselves, so each page's key object is its own view.
     */
    class ListAdapter extends PagerAdapter {

        List<View> viewLists;

        public ListAdapter(List<View> lists) {
            viewLists = lists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity is enough because instantiateItem returns the page view itself as the key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager pViewPager = ((ViewPager) container);
            // The view is only detached from the pager; it stays in the list and is added again if
            // the page comes back into range.
            pViewPager.removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.addView(viewLists.get(position), 0);
            // views and viewLists are the same list, because loadData creates this adapter from
            // views, so the listener is set on the card that was just added.
            views.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShakeResultActivity.this,B7_PositionDetail_Activity.class);
                    // Because cards are built in mData order, the page position is also the mData
                    // index of the tapped position.
                    intent.putExtra("position_id",mData.get(position).getUniqueId());
                    startActivity(intent);
                    // Finishing means Back from the detail screen does not return to these
                    // results.
                    finish();
                }
            });
            return viewLists.get(position);
        }

    }

}

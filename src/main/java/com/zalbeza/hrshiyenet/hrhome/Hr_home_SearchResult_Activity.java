/*
 * Shows a paged list of resumes that match a search, with filter panels that narrow the query and
 * refresh the list from the server. onCreate reads the search text, city and optional preset
 * filters from the intent, then initView wires the views and loadData fetches page 1. Pull-down
 * resets to page 1, and pull-up loads the next page while pageIndex is below totalPages. The
 * filter adapters write the shared filter fields: education and experience choices reload at once,
 * while the other choices wait for the search button. Each response either replaces the list on
 * page 1 or appends to it.
 */
package com.zalbeza.hrshiyenet.hrhome;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.entity.ReleaseResumeInfo;
import com.zalbeza.shiyenet.entity.ResumeInfo;
import com.zalbeza.shiyenet.entity.SearchResumes;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Hr_home_SearchResult_Activity extends BaseActivity {

    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.line_industry)
    View lineIndustry;
    @BindView(R.id.rl_industry)
    RelativeLayout rlIndustry;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.line_sex)
    View lineSex;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.line_video)
    View lineVideo;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.line_state)
    View lineState;
    @BindView(R.id.rl_state)
    RelativeLayout rlState;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.hr_home_sousuo)
    ListView hrHomeSousuo;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_move)
    RelativeLayout rlMove;
    @BindView(R.id.tv_salary)
    TextView tvSalary;
    @BindView(R.id.line_salary)
    View lineSalary;
    @BindView(R.id.rl_salary)
    RelativeLayout rlSalary;

    private RelativeLayout re_sousuo_shaixuan;
    private ListView lv_sousuo_shaixuan;
    /**
     * The highest page already scrolled to by GetDataTask1, so a repeated pull-up on the same page
     * does not jump again.
     */
    private int currentpages = 0;
    /**
     * The 1-based page that loadData requests next; every new search sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Filled from each server response; pull-up uses it as the upper bound for pageIndex.
     */
    int totalPages = 0;
    private PullToRefreshListView mPullRefreshListView;
    private HomeResumeAdapter mAdapter;
    /**
     * A Boolean that MoveAdapter unboxes, so it must not become null; it starts false and may be
     * set from the intent's ReleaseResumeInfo.
     */
    private Boolean videoId = false;
    private String areaName;    //搜索区域
    private String cityId;
    private String industryId;  //行业
    private String sexId;       //性别
    /**
     * Open flags for the education, experience and move panels; the click listener keeps at most
     * one of them true.
     */
    private Boolean sxxl_state = false, sxjy_state = false, move_state = false;
    private TextView tv_xueli, tv_jingyan, tv_move;
    private List<ResumeInfo> mData = new ArrayList<>();
    private String positionTypeName, searchText, eduId, expId, hireSalary;
    private String resumeId = "";
    private ReleaseResumeInfo info;
    /**
     * Type codes that tell MoveAdapter which filter field a list is showing and which field a
     * click updates.
     */
    private static final int industry = 2, sex = 3, video = 4, state = 5, salary = 6;
    MoveAdapter moveAdapter;
    private String stateId, salaryId;
    /**
     * The tab label and underline currently highlighted; changeTextColor resets them when another
     * tab is picked.
     */
    private TextView changeTextView;
    private View changeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_home_searchresult);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        // Extras are read before initView and loadData, because loadData sends searchText and
        // cityId in its query.
        searchText = getIntent().getStringExtra("searchText");//搜索条件name
        cityId = getIntent().getStringExtra("cityId");
        initView();
        loadData();
    }

    private void initView() {
        // Preset filters come from a serialized extra; if it is absent, the experience, education,
        // video and salary filters keep their defaults.
        info = (ReleaseResumeInfo) getIntent().getSerializableExtra("123");
        if (info != null) {
            expId = info.getWorkRequired();
            eduId = info.getEducationRequired();
            videoId = info.isVideoRequired();
            // Concatenating with "" turns the salary value into a String so MoveAdapter can
            // compare it with dictionary keys.
            salaryId = info.getHireSalary() + "";//默认是薪资范围id
        }
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.swipe_layout);
        // BOTH enables pulling down to reload and pulling up to load more.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                try {
                    if (pageIndex >= 1) {
                        pageIndex = 1;
                        // The old rows are cleared and the adapter told at once, so the list
                        // empties before the new page 1 arrives.
                        mData.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        loadData();
                    }
                    // GetDataTask only waits about a second and then ends the refresh animation;
                    // it does not wait for loadData's response.
                    new GetDataTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                try {
                    // At the last page, pageIndex stays put and no request is sent, but the
                    // refresh indicator is still ended by GetDataTask1.
                    if (pageIndex < totalPages) {
                        pageIndex++;
                        loadData();
                    }
                    new GetDataTask1().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The click position is passed straight to getItem, which returns the entry at
                // position - 1.
                ResumeInfo info = (ResumeInfo) mAdapter.getItem(position);

                Intent intent = new Intent();
                intent.setClass(Hr_home_SearchResult_Activity.this, Hr_home_Resume_Item.class);
                // The detail screen identifies the resume by its UniqueId, and resumeType "home"
                // is passed along with it.
                intent.putExtra("UniqueId", info.getUniqueId());
                intent.putExtra("resumeType", "home");
                startActivity(intent);
            }
        });

        // All three panel toggles share one listener that switches on the view id.
        findViewById(R.id.ll_sxxl).setOnClickListener(listener);
        findViewById(R.id.ll_sxjy).setOnClickListener(listener);
        findViewById(R.id.ll_move).setOnClickListener(listener);

        lv_sousuo_shaixuan = (ListView) findViewById(R.id.lv_sousuo_shaixuan);
        re_sousuo_shaixuan = (RelativeLayout) findViewById(R.id.re_sousuo_shaixuan);
        tv_xueli = (TextView) findViewById(R.id.tv_xueli);
        tv_jingyan = (TextView) findViewById(R.id.tv_jingyan);
        tv_move = (TextView) findViewById(R.id.tv_move);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("搜索结果");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);

    }

    /**
     * Needed only to end the pull-down animation; doInBackground sleeps about one second and
     * returns null.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            try {
                mPullRefreshListView.onRefreshComplete();
                super.onPostExecute(result);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Ends the pull-up animation after about a second and, if a new page was requested, scrolls so
     * the first rows of that page come into view.
     */
    private class GetDataTask1 extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            try {
                mPullRefreshListView.onRefreshComplete();
                // Scrolls only the first time a given page is reached; for example, when pageIndex
                // becomes 3, currentpages becomes 3 and the list jumps to row (3 - 1) * 20 - 3 =
                // 37, a few rows before page 3 starts at row 40.
                if (currentpages < pageIndex) {
                    currentpages = pageIndex;
                    int totals = (currentpages - 1) * 20 - 3;
                    ((ListView) mPullRefreshListView.getRefreshableView()).setSelectionFromTop(totals, 1);
                }
                super.onPostExecute(result);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * hr_home 简历列表的adapter
     */
    private class HomeResumeAdapter extends BaseAdapter {
        /**
         * Holds the activity's list object passed in; after loadData swaps mData for a new list on
         * page 1, a new adapter is built.
         */
        private List<ResumeInfo> mData;
        private LayoutInflater inflater;

        public HomeResumeAdapter(List<ResumeInfo> mData) {
            this.mData = mData;
            inflater = LayoutInflater.from(Hr_home_SearchResult_Activity.this);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the entry one before position, so position 0 has no entry of its own here.
            return mData.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the rows have no stable ids.
            return position;
        }

        private class Viewholder {
            public TextView tv_resume_name;
            public TextView tv_resume_city;
            public ImageView iv_resume_video;
            public TextView tv_resume_position;
            public ImageView iv_hr_home_item_sex;
            public TextView tv_resume_sex;
            public TextView tv_resume_edu;
            public TextView tv_resume_age;
            public TextView tv_resume_exp;
            public TextView tv_resume_time;
            public ImageView img_resume_usericon;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Viewholder holder;
            // Rows are recycled: a new row is inflated and its views cached in a Viewholder tag
            // only when no old row is passed in.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.hr_home_resume_item, null);
                holder = new Viewholder();
                holder.iv_hr_home_item_sex = (ImageView) convertView.findViewById(R.id.iv_hr_home_item_sex);
                holder.tv_resume_name = (TextView) convertView.findViewById(R.id.tv_resume_name);
                holder.tv_resume_city = (TextView) convertView.findViewById(R.id.tv_resume_city);
                holder.tv_resume_time = (TextView) convertView.findViewById(R.id.tv_resume_time);
                holder.tv_resume_position = (TextView) convertView.findViewById(R.id.tv_resume_position);
                holder.tv_resume_sex = (TextView) convertView.findViewById(R.id.tv_resume_sex);
                holder.tv_resume_age = (TextView) convertView.findViewById(R.id.tv_resume_age);
                holder.tv_resume_edu = (TextView) convertView.findViewById(R.id.tv_resume_edu);
                holder.tv_resume_exp = (TextView) convertView.findViewById(R.id.tv_resume_exp);
                holder.iv_resume_video = (ImageView) convertView.findViewById(R.id.iv_resume_video);
                holder.img_resume_usericon = (ImageView) convertView.findViewById(R.id.img_resume_usericon);

                convertView.setTag(holder);

            } else {
                holder = (Viewholder) convertView.getTag();
            }
            // getView indexes mData by position directly, unlike getItem's position - 1.
            ResumeInfo item = mData.get(position);
            if (!TextUtils.isEmpty(item.getUserName())) {
                holder.tv_resume_name.setText(item.getUserName());
            } else {
                holder.tv_resume_name.setText("");
            }

            if (!TextUtils.isEmpty(item.getUserApplyLocation())) {
                // Only the first city of the semicolon-separated apply-location list is shown,
                // converted to a name by DictUtil and wrapped in parentheses.
                holder.tv_resume_city.setText("( " + DictUtil.showcity(item.getUserApplyLocation().split(";")[0]) + " )");
            } else {
                holder.tv_resume_city.setText("");
            }

            // INVISIBLE rather than GONE keeps the row layout the same with or without the video
            // icon.
            if (item.getVideoInfoId() > 0) {
                holder.iv_resume_video.setVisibility(View.VISIBLE);
            } else {
                holder.iv_resume_video.setVisibility(View.INVISIBLE);
            }


            holder.tv_resume_position.setText(DictUtil.showPosition(item.getUserApplyPosition()));
            // Sex code 2 shows the female label, placeholder and icon; any other value takes the
            // male label and clears the icon.
            if (item.getUserSex() == 2) {
                holder.tv_resume_sex.setText("女");
                ImageLoader.getInstance().displayImage(item.getUserIcon(), holder.img_resume_usericon, ImageLoaderConfig.person_girl);
                holder.iv_hr_home_item_sex.setImageDrawable(getResources().getDrawable(R.drawable.hr_home_item_woman));
            } else {
                ImageLoader.getInstance().displayImage(item.getUserIcon(), holder.img_resume_usericon, ImageLoaderConfig.person_boy);
                holder.tv_resume_sex.setText("男");
                holder.iv_hr_home_item_sex.setImageDrawable(null);
            }

            String lasttime = item.getLastTime();
            if (lasttime != null) {
                // Expects a date, a space and then a time; only the date part before the first
                // space is shown.
                holder.tv_resume_time.setText(lasttime.substring(0, lasttime.indexOf(" ")));
            } else {
                holder.tv_resume_time.setText("");
            }
            // 输出时间差
            String userWorkDate = item.getUserWorkDate();
            String userBirth = item.getUserBirth();
            Calendar nowCalendar = Calendar.getInstance();
            Calendar dateCalendar = Calendar.getInstance();
            int initYear;
            int initMonth;
            int initDay;
            int year;
            if (userWorkDate != null) {
                // The work start date is parsed as year-month-day from the text before the first
                // space.
                userWorkDate = userWorkDate.substring(0, userWorkDate.indexOf(" "));
                initYear = Integer.parseInt(userWorkDate.split("-")[0]);
                initMonth = Integer.parseInt(userWorkDate.split("-")[1]);
                initDay = Integer.parseInt(userWorkDate.split("-")[2]);
                // Calendar months are zero-based
                dateCalendar.set(initYear, initMonth - 1, initDay);
                nowCalendar.setTimeInMillis(System.currentTimeMillis());
                // Years are whole days divided by 365 and truncated; for example, a start date
                // 1,000 days ago gives 1000 / 365 = 2, so "2年" is shown.
                year = (int) ((nowCalendar.getTimeInMillis() - dateCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000) / 365);
                holder.tv_resume_exp.setText(year + "年");
            } else {
                holder.tv_resume_exp.setText("");
            }
            if (userBirth != null) {
                // Age uses the same whole-days / 365 rule on the birth date; dateCalendar is
                // reused, and set overwrites the date fields from the work-date step.
                userBirth = userBirth.substring(0, userBirth.indexOf(" "));
                initYear = Integer.parseInt(userBirth.split("-")[0]);
                initMonth = Integer.parseInt(userBirth.split("-")[1]);
                initDay = Integer.parseInt(userBirth.split("-")[2]);
                dateCalendar.set(initYear, initMonth - 1, initDay);
                nowCalendar.setTimeInMillis(System.currentTimeMillis());
                year = (int) ((nowCalendar.getTimeInMillis() - dateCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000) / 365);
                holder.tv_resume_age.setText(year + "岁");
            } else {
                holder.tv_resume_age.setText("");
            }
            holder.tv_resume_edu.setText(DictUtil.showValue(item.getEducate(), "degree"));

            // Touching any row closes both filter panels; returning false lets the touch go on to
            // the list's item click.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    re_sousuo_shaixuan.setVisibility(View.GONE);
                    rlMove.setVisibility(View.GONE);
                    return false;
                }
            });

            return convertView;
        }
    }

    /**
     * Toggles the three filter panels so that opening one closes the other two and clears their
     * flags; the back button closes the screen.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_sxxl:
                    // A second tap on an open panel only hides it; the filter values stay.
                    if (sxxl_state) {
                        re_sousuo_shaixuan.setVisibility(View.GONE);
                        sxxl_state = false;
                    } else {
                        rlMove.setVisibility(View.GONE);
                        re_sousuo_shaixuan.setVisibility(View.VISIBLE);
                        // The same list view shows both the education and experience choices; a
                        // new FilterAdapter with type 1 or 2 is set each time a panel opens.
                        FilterAdapter adapter = new FilterAdapter(getResources().getStringArray(R.array.xueliinfo), 1);
                        lv_sousuo_shaixuan.setAdapter(adapter);
                        sxxl_state = true;
                        sxjy_state = false;
                        move_state = false;
                    }
                    break;
                case R.id.ll_sxjy:
                    if (sxjy_state) {
                        re_sousuo_shaixuan.setVisibility(View.GONE);
                        sxjy_state = false;
                    } else {
                        rlMove.setVisibility(View.GONE);
                        re_sousuo_shaixuan.setVisibility(View.VISIBLE);
                        FilterAdapter adapter = new FilterAdapter(getResources().getStringArray(R.array.jingyaninfo), 2);
                        lv_sousuo_shaixuan.setAdapter(adapter);
                        sxxl_state = false;
                        sxjy_state = true;
                        move_state = false;
                    }
                    break;
                case R.id.ll_move:
                    if (move_state) {
                        rlMove.setVisibility(View.GONE);
                        move_state = false;
                    } else {
                        re_sousuo_shaixuan.setVisibility(View.GONE);
                        rlMove.setVisibility(View.VISIBLE);
                        move_state = true;
                        sxjy_state = false;
                        sxxl_state = false;
                    }
                    break;
                case R.id.btn_left:
                    finish();
                    break;
            }
        }
    };

    /**
     * Keeps one filter tab highlighted: the previous tab's text goes back to white and its
     * underline is hidden, then the new tab is colored and underlined. Passing a null tv clears
     * the highlight, and changeView is then set to the given view.
     */
    private void changeTextColor(TextView tv, View view) {
        if (changeTextView != null) {
            changeTextView.setTextColor(getResources().getColor(R.color.white));
            changeView.setVisibility(View.GONE);
        }
        if (tv != null) {
            tv.setTextColor(getResources().getColor(R.color.orangeRed));
            view.setVisibility(View.VISIBLE);
        }
        changeTextView = tv;
        changeView = view;
    }

    /**
     * Tapping a tab fills hrHomeSousuo with that category's dictionary entries; picking an entry
     * only stores it, and the query runs when tv_search is tapped.
     */
    @OnClick({R.id.rl_industry, R.id.rl_sex, R.id.rl_video, R.id.rl_state, R.id.tv_cancel, R.id.tv_search, R.id.rl_salary})
    public void onClick(View view) {
        List<Dictionary> dictionaries;
        switch (view.getId()) {
            case R.id.rl_industry:
                changeTextColor(tvIndustry, lineIndustry);
                dictionaries = DictUtil.getDicData("industry");
                moveAdapter = new MoveAdapter(dictionaries, industry);
                hrHomeSousuo.setAdapter(moveAdapter);
                break;
            case R.id.rl_sex:
                changeTextColor(tvSex, lineSex);
                dictionaries = DictUtil.getDicData("sex");
                moveAdapter = new MoveAdapter(dictionaries, sex);
                hrHomeSousuo.setAdapter(moveAdapter);
                break;
            case R.id.rl_video:
                changeTextColor(tvVideo, lineVideo);
                dictionaries = DictUtil.getDicData("videoresume");
                moveAdapter = new MoveAdapter(dictionaries, video);
                hrHomeSousuo.setAdapter(moveAdapter);
                break;
            case R.id.rl_state:
                changeTextColor(tvState, lineState);
                dictionaries = DictUtil.getDicData("workStatus");
                moveAdapter = new MoveAdapter(dictionaries, state);
                hrHomeSousuo.setAdapter(moveAdapter);
                break;
            // Cancel closes the panel but keeps any entries already picked, so they still apply on
            // the next search.
            case R.id.tv_cancel:
                rlMove.setVisibility(View.GONE);
                move_state = false;
                break;
            case R.id.tv_search:
                rlMove.setVisibility(View.GONE);
                move_state = false;
                // A new search restarts at page 1, so finish replaces the list instead of
                // appending to it.
                pageIndex = 1;
                loadData();
                break;
            case R.id.rl_salary:
                changeTextColor(tvSalary, lineSalary);
                dictionaries = DictUtil.getDicData("salary");
                moveAdapter = new MoveAdapter(dictionaries, salary);
                hrHomeSousuo.setAdapter(moveAdapter);
                break;
        }
    }

    /**
     * Requests page pageIndex with 20 resumes from the server, using the current filter fields;
     * the empty strings fill the keyword and dispatch-type slots. The page size matches the 20
     * used for scrolling in GetDataTask1.
     */
    private void loadData() {
        hrServerDao.getHrSearchResume("",//keyword
                cityId,//area 搜索区域的id
                "",//派遣类型
                eduId,//最低学历
                videoId,//是否只看视频简历
                industryId,//行业
                searchText,
                pageIndex,
                20,
                positionTypeName,//派遣类型
                sexId,
                stateId,//工作现状
                expId,//经验要求
                new RequestCallBack<SearchResumes>() {
                    @Override
                    public void start() {
                        // A progress dialog is shown for each request and closed first in finish.
                        showDialogByProgressDialog("加载中...");
                    }

                    @Override
                    public void finish(NetResponse<SearchResumes> result) {
                        cancelByProgressDialog();
                        // totalPages is read from the content before the success flag is checked.
                        totalPages = result.content.getPositionsPages();//总页数
                        if (result.netMsg.success) {
                            // When the server reports no pages for the first page, the list is
                            // emptied.
                            if (totalPages > 0) {
                                if (pageIndex == 1) {
                                    mData.clear();
                                    // Page 1 takes the server's list as the new mData, and a new
                                    // adapter is set around it.
                                    mData = result.content.getResumesInfo();
                                    mAdapter = new HomeResumeAdapter(mData);
                                    mPullRefreshListView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // Later pages append to the same list, so the existing adapter
                                    // only needs a refresh.
                                    mData.addAll(result.content
                                            .getResumesInfo());
                                    mAdapter.notifyDataSetChanged();
                                }

                            } else if (pageIndex == 1) {
                                // A successful page 1 with zero pages means no results, so the old
                                // rows are removed.
                                mData.clear();
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Lists dictionary entries for one filter category selected by type; tapping an entry stores
     * its key in the matching filter field and redraws the list to move the highlight.
     */
    private class MoveAdapter extends BaseAdapter {

        private List<Dictionary> dictionaries;
        /**
         * One of the industry, sex, video, state or salary codes; it decides both which field is
         * compared for highlighting and which field a click sets.
         */
        private int type;

        public MoveAdapter(List<Dictionary> datas, int move_type) {
            dictionaries = datas;
            type = move_type;
        }

        @Override
        public int getCount() {
            return dictionaries.size();
        }

        @Override
        public Object getItem(int position) {
            return dictionaries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(Hr_home_SearchResult_Activity.this, R.layout.filter_item, null);
            }
            TextView tv_filter = (TextView) convertView.findViewById(R.id.tv_filter);
            // Recycled rows may still carry the highlight color, so each row is reset to white
            // before the selected entry is colored.
            tv_filter.setTextColor(getResources().getColor(R.color.white));
            final Dictionary dictionary = dictionaries.get(position);
            tv_filter.setText(dictionary.getValue());
            switch (type) {
                case industry:
                    if (!TextUtils.isEmpty(industryId) && dictionary.getKey().equals(industryId)) {
                        tv_filter.setTextColor(getResources().getColor(R.color.orangeRed));
                    }
                    break;
                case sex:
                    if (!TextUtils.isEmpty(sexId) && dictionary.getKey().equals(sexId)) {
                        tv_filter.setTextColor(getResources().getColor(R.color.orangeRed));
                    }
                    break;
                case video:
                    // Video choice is matched by row position, not key: videoId true highlights
                    // row 1, false highlights row 0, so this depends on the order of the
                    // videoresume entries.
                    if (videoId) {//true 只有视频
                        if (position == 1) {
                            tv_filter.setTextColor(getResources().getColor(R.color.orangeRed));
                        }
                    } else {
                        if (position == 0) {
                            tv_filter.setTextColor(getResources().getColor(R.color.orangeRed));
                        }
                    }
                    break;
                case state:
                    if (!TextUtils.isEmpty(stateId) && dictionary.getKey().equals(stateId)) {
                        tv_filter.setTextColor(getResources().getColor(R.color.orangeRed));
                    }
                    break;
                case salary://薪资
                    if (!TextUtils.isEmpty(salaryId) && dictionary.getKey().equals(salaryId)) {
                        tv_filter.setTextColor(getResources().getColor(R.color.orangeRed));
                    }
                    break;
            }
            // A new listener is attached on every getView call, so a recycled row always acts on
            // the entry it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case industry:
                            industryId = dictionary.getKey();
                            break;
                        case sex:
                            sexId = dictionary.getKey();
                            break;
                        case video:
                            // Any key other than "true" turns the video-only filter off.
                            if (dictionary.getKey().equals("true")) {
                                videoId = true;
                            } else {
                                videoId = false;
                            }
                            break;
                        case state:
                            stateId = dictionary.getKey();
                            break;
                        case salary:
                            salaryId = dictionary.getKey();//薪资区间 id
                            break;
                    }
                    // Redraws the rows so the highlight moves to the entry just picked; no request
                    // is sent until the search button is tapped.
                    moveAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Shows education (type 1) or experience (type 2) choices from a string array whose items are
     * "id;label" pairs; a tap stores the id and reloads page 1 at once.
     */
    private class FilterAdapter extends BaseAdapter {
        private String[] options;
        private int filterType;

        @Override
        public int getCount() {
            return options.length;
        }

        public FilterAdapter(String[] list, int i) {
            options = list;
            filterType = i;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(Hr_home_SearchResult_Activity.this, R.layout.filter_item, null);
            }
            // For example, an option "3;label" gives parts[0] = "3", compared with eduId or expId,
            // and parts[1] = "label", shown in the row.
            final String[] parts = options[position].split(";");
            TextView tv_filter = (TextView) convertView.findViewById(R.id.tv_filter);
            tv_filter.setText(parts[1]);
            switch (filterType) {
                case 1://学历
                    if (!TextUtils.isEmpty(eduId) && parts[0].equals(eduId)) {
                        tv_filter.setTextColor(getResources().getColor(R.color.orangeRed));
                    } else {
                        tv_filter.setTextColor(getResources().getColor(R.color.white));
                    }
                    break;
                case 2://经验
                    if (!TextUtils.isEmpty(expId) && parts[0].equals(expId)) {
                        tv_filter.setTextColor(getResources().getColor(R.color.orangeRed));
                    } else {
                        tv_filter.setTextColor(getResources().getColor(R.color.white));
                    }
                    break;
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking an option closes the panel and clears its open flag, so the next tap
                    // on that tab opens it again.
                    re_sousuo_shaixuan.setVisibility(View.GONE);
                    switch (filterType) {
                        case 1://学历
                            tv_xueli.setText(parts[1]);
                            eduId = parts[0];
                            sxxl_state = false;
                            break;
                        case 2://经验
                            tv_jingyan.setText(parts[1]);
                            expId = parts[0];
                            sxjy_state = false;
                            break;
                    }
                    // Going back to page 1 makes loadData replace the current rows with the
                    // filtered result.
                    pageIndex = 1;
                    loadData();
                }
            });
            return convertView;
        }
    }

}

/*
 * Shows one candidate's resume to an employer and lets them change how it is handled. onCreate
 * binds views with ButterKnife, looks up the rest by id and styles the action buttons from an
 * optional "operationType" extra. loadData then fetches the resume named by the "UniqueId" extra
 * from one of two requests, chosen by "resumeType". Each response is parsed with Gson into mResume
 * and drawn by showResume, which fills the text fields and rebuilds four inflated lists. A
 * successful status change restyles the buttons and is kept in snapshotStatus, which the back
 * arrow and back key return to the caller with result code 2001.
 */
package com.zalbeza.hrshiyenet.hrhome;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.ToolsActivity.listViewActivity;
import com.zalbeza.hrshiyenet.customControl.CommonVideoView;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.EducationInfo;
import com.zalbeza.shiyenet.entity.OtherInfo;
import com.zalbeza.shiyenet.entity.ProjectInfo;
import com.zalbeza.shiyenet.entity.Resume;
import com.zalbeza.shiyenet.entity.WorkInfo;
import com.zalbeza.shiyenet.util.DictionaryUtil;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.zalbeza.shiyenet.util.UmengShareUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanefen.android.util.ToastUtil;
import com.rennevan.applib.MainApp;

import java.util.Calendar;
import java.util.List;

/**
 * 用人方首页 简历item详情
 */
public class Hr_home_Resume_Item extends BaseActivity {

    /**
     * Each of these four containers is emptied and refilled with inflated rows every time
     * showResume runs.
     */
    private LinearLayout ll_job_experience_item; // 工作经验
    private LinearLayout ll_edu_experience_item; // 教育经验
    private LinearLayout ll_project_experience_item; // 项目经验
    private LinearLayout ll_other_item; // 其他信息

    private TextView tv_self_desc; // 自我介绍
    private TextView tv_real_name; // 真实姓名
    private TextView tv_sex; // 性别
    private TextView tv_birth_year; // 出生年份
    private TextView tv_edu; // 学历
    private TextView tv_experience; // 工作经验
    private TextView tv_origin; // 籍贯
    private TextView tv_now_city; // 现在城市
    private TextView tv_marry; // 婚姻
    private TextView tv_political; // 政治面貌
    private TextView tv_mobile; // 手机
    private TextView tv_email; // 邮箱
    private TextView tv_current; // 工作状态
    private TextView tv_salary; // 期望薪资
    private TextView tv_industry; // 期望行业
    private ImageView img_resume_usericon; // 头像
    private ImageView img_resume_usericon_bj; //头像背景色
    private CommonVideoView videoView;
    private TextView tv_title;
    private ImageView iv_right;
    private TextView tv_position;
    private LinearLayout tv_top;
    private LinearLayout tv_middle;
    /**
     * Created lazily by either touch listener and replaced when a video starts playing.
     */
    private MediaController mediaController;
    /**
     * Null until a fetch finishes; the video cover click checks it before using it.
     */
    private Resume mResume;//简历对象


    /**
     * The annotated fields are filled by the generated binder inside ButterKnife.bind, so they can
     * only be used after that call.
     */
    @BindView(R.id.iv_videoCover)
    ImageView ivVideoCover;//视频显示

    @BindView(R.id.hr_resume_video_)
    ImageView hrResumeVideo;
    @BindView(R.id.rl_videoview)
    RelativeLayout rlVideoview;//有视频即会显示
    @BindView(R.id.tv_yuyue)
    TextView tvYuyue;//预约
    @BindView(R.id.tv_fangqi)
    TextView tvFangqi;//放弃
    @BindView(R.id.tv_daiding)
    TextView tvDaiding;//待定
    @BindView(R.id.tv_luyong)
    TextView tvLuyong;//录用
    @BindView(R.id.iv_operation)
    ImageView ivOperation;//处理操作
    @BindView(R.id.ll_operation)
    LinearLayout llOperation;//录用 放弃 布局
    @BindView(R.id.iv_min_right)
    ImageView ivMinRight;//收藏
    @BindView(R.id.hr_my_resume_sv)
    ScrollView hrMyResumeSv;//滚动控制


    /**
     * True means collapsed; unfoldMenu sets it false and closeMenu sets it true.
     */
    private boolean isOperation = true;//操作菜单是否处于收起状态
    /**
     * Copied from the loaded resume and passed to the collection screen.
     */
    private String resumeId;
    //加入收藏
    private static final int shoucangjia = 0;
    //放弃
    private static final int fangqi = 1;
    //待定
    private static final int daiding = 2;
    //预约
    private static final int yuyue = 3;
    //录用
    private static final int luyong = 4;
    //收藏
    private static final int shoucang = 101;
    /**
     * Starts at 0, the same value as shoucangjia, until editOperation or a successful update sets
     * it; it is handed back to the caller on leaving.
     */
    private int snapshotStatus;//快照状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_activity_myresume);
        // Must run before initView, which uses bound fields such as ivVideoCover and ivMinRight.
        ButterKnife.bind(this);
        initView();
        // A missing "UniqueId" extra defaults to 0, which loadData treats as an error.
        loadData(getIntent().getIntExtra("UniqueId", 0), getIntent().getStringExtra("resumeType"));
    }

    private void initView() {
        ll_job_experience_item = (LinearLayout) findViewById(R.id.ll_job_experience_item);
        ll_edu_experience_item = (LinearLayout) findViewById(R.id.ll_edu_experience_item);
        ll_project_experience_item = (LinearLayout) findViewById(R.id.ll_project_experience_item);
        ll_other_item = (LinearLayout) findViewById(R.id.ll_other_item);

        tv_self_desc = (TextView) findViewById(R.id.tv_self_desc);

        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birth_year = (TextView) findViewById(R.id.tv_birth_year);
        tv_edu = (TextView) findViewById(R.id.tv_edu);
        tv_experience = (TextView) findViewById(R.id.tv_experience);
        tv_origin = (TextView) findViewById(R.id.tv_origin);
        tv_now_city = (TextView) findViewById(R.id.tv_now_city);
        tv_marry = (TextView) findViewById(R.id.tv_marry);
        tv_political = (TextView) findViewById(R.id.tv_political);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        img_resume_usericon = (ImageView) findViewById(R.id.img_resume_usericon);
        img_resume_usericon_bj = (ImageView) findViewById(R.id.img_resume_usericon_bg);
        videoView = (CommonVideoView) findViewById(R.id.vv_item);
        tv_position = (TextView) findViewById(R.id.tv_position);

        // The shared listener has no case for the video view's id, so its clicks fall to the empty
        // default branch.
        videoView.setOnClickListener(listener);

        ivVideoCover.setOnClickListener(listener);

        tv_top = (LinearLayout) findViewById(R.id.tv_top);
        tv_middle = (LinearLayout) findViewById(R.id.tv_middle);

        // -1 means the extra is absent; then editOperation is skipped and the buttons keep the
        // visibility set in the layout.
        int type = getIntent().getIntExtra("operationType", -1);
        if (type != -1) {
            editOperation(type);
        }
        //顶部标题导航栏
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        //右侧分享
        iv_right = (ImageView) il_topbar.findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.resume_fenxiang);
        //右侧收藏
        ivMinRight.setImageResource(R.drawable.resume_shoucang_uo);
        iv_right.setOnClickListener(listener);
        ivMinRight.setOnClickListener(listener);

        /**
         * ScrollView 的touch事件
         */
        hrMyResumeSv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaController == null) {
                    mediaController = new MediaController(Hr_home_Resume_Item.this);
                }
                mediaController.hide();
                return false;
            }
        });
        /**
         * 视频控件的touch事件
         */
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaController == null) {
                    mediaController = new MediaController(Hr_home_Resume_Item.this);
                }
                mediaController.show();
                return true;
            }
        });

    }

    /**
     * 操作对应的样式
     *
     * @param type 快照状态
     */
    private void editOperation(int type) {
        // All four buttons are made visible first so each case only hides some; without this a
        // button hidden by an earlier status would stay hidden after a change.
        tvYuyue.setVisibility(View.VISIBLE);
        tvLuyong.setVisibility(View.VISIBLE);
        tvFangqi.setVisibility(View.VISIBLE);
        tvDaiding.setVisibility(View.VISIBLE);
        // Each case hides the buttons that no longer apply to the new status. For example, type 1
        // (fangqi) hides luyong and fangqi and leaves yuyue and daiding. An unknown type leaves
        // all four visible and snapshotStatus unchanged.
        switch (type) {
            case shoucangjia://加入收藏

                snapshotStatus = shoucangjia;
                tvLuyong.setVisibility(View.GONE);

                break;
            case fangqi://放弃

                snapshotStatus = fangqi;
                tvLuyong.setVisibility(View.GONE);
                tvFangqi.setVisibility(View.GONE);

                break;
            case daiding://待定

                snapshotStatus = daiding;
                tvDaiding.setVisibility(View.GONE);

                break;
            case yuyue://预约

                snapshotStatus = yuyue;
                tvYuyue.setVisibility(View.GONE);

                break;
            case luyong://录用

                // Hiring hides all four buttons and the operation icon, so no further status
                // change can be made from this screen.
                snapshotStatus = luyong;

                tvYuyue.setVisibility(View.GONE);
                tvLuyong.setVisibility(View.GONE);
                tvFangqi.setVisibility(View.GONE);
                tvDaiding.setVisibility(View.GONE);
                ivOperation.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 屏幕方向变化时切换视频的全屏/普通显示.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.setFullScreen();
        } else {
            videoView.setNormalScreen();
        }
    }

    /**
     * Fills every field from the resume; a null resume is skipped, but the loading dialog is still
     * closed at the end.
     */
    private void showResume(Resume resume) {
        if (resume != null) {
            if (resume.getVideoInfo() != null) {
                // Only the first ';'-separated preview picture is shown; "a.jpg;b.jpg" displays
                // "a.jpg".
                String[] phonts = resume.getVideoInfo().getVideoPreviewPic().split(";");
                ImageLoader.getInstance().displayImage(phonts[0], ivVideoCover, ImageLoaderConfig.job);
            }
            resumeId = resume.getUniqueId();
            //姓名
            if (resume.getUserName() == null) {
                tv_real_name.setText("");
            } else {
                tv_real_name.setText(resume.getUserName());
            }
            //意向职位
            if (resume.getUserApplyPosition() == null || resume.getUserApplyPosition().isEmpty() || resume.getUserApplyPositionItems() == null || resume.getUserApplyPositionItems().size() == 0) {
                tv_position.setText("全部职位");
            } else {
                // Only the first intended position is shown; the fallback text is used unless both
                // the raw value and the item list are non-empty.
                tv_position.setText(resume.getUserApplyPositionItems().get(0).getValue());
            }
            tv_title.setText(resume.getUserName() + "的简历");
            // Any value other than "1", null included, shows 女.
            if ("1".equals(resume.getUserSex())) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
            if (!TextUtils.isEmpty(resume.getUserBirth())) {
                // Expects a date-time with a space after the date; the year is the text before the
                // first '-', so "YYYY-MM-DD hh:mm:ss" shows "YYYY".
                String birth = resume.getUserBirth().substring(0, resume.getUserBirth().indexOf(" "));
                tv_birth_year.setText(birth.split("-")[0]);
            } else {
                tv_birth_year.setText("");
            }

            // 学历
            tv_edu.setText(DictionaryUtil.getEducateValue(resume.getEducate()));

            String userWorkDate = resume.getUserWorkDate();
            if (userWorkDate != null) {
                // The same date-before-space format is split into year, month and day to build the
                // start date.
                userWorkDate = userWorkDate.substring(0, userWorkDate.indexOf(" "));
                int initYear = Integer.parseInt(userWorkDate.split("-")[0]);
                int initMonth = Integer.parseInt(userWorkDate.split("-")[1]);
                int initDay = Integer.parseInt(userWorkDate.split("-")[2]);

                Calendar n = Calendar.getInstance(); // 创建一个Calendar对象
                Calendar b = Calendar.getInstance(); // 创建一个Calendar对象
                // Calendar 的月份从0开始
                b.set(initYear, initMonth - 1, initDay);
                // Both calendars come from getInstance, so b keeps the current time of day and the
                // difference is close to a whole number of days.
                n.setTimeInMillis(System.currentTimeMillis());
                // Elapsed milliseconds are converted to 365-day years and truncated. A start 1000
                // days ago gives 1000 / 365 = 2, shown as "2年".
                int year = (int) ((n.getTimeInMillis() - b.getTimeInMillis()) / 1000 / 60 / 60 / 24 / 365);
                tv_experience.setText(year + "年");

            } else {
                tv_experience.setText("");
            }
            //籍贯
            if (resume.getBirthPlace() != null) {
                tv_origin.setText(DictUtil.showCapitalCity(resume.getBirthPlace()));
            } else {
                tv_origin.setText("");
            }
            //现在城市
            if (resume.getUserLocation() != null) {
                tv_now_city.setText(DictUtil.showCapitalCity(resume.getUserLocation()));
            } else {
                tv_now_city.setText("");
            }
            if ("1".equals(resume.getUserMarried())) {
                tv_marry.setText("未婚");
            } else if ("2".equals(resume.getUserMarried())) {
                tv_marry.setText("已婚");
            } else {
                tv_marry.setText("");
            }
            // A positive video id shows the video panel in place of the avatar. The cover picture
            // above depends separately on getVideoInfo.
            if (resume.getVideoInfoId() > 0) {
                //有视频连接显示视频识图

                img_resume_usericon.setVisibility(View.GONE);
                img_resume_usericon_bj.setVisibility(View.GONE);
                rlVideoview.setVisibility(View.VISIBLE);
            } else {
                img_resume_usericon.setVisibility(View.VISIBLE);
                img_resume_usericon_bj.setVisibility(View.VISIBLE);
                rlVideoview.setVisibility(View.GONE);

                // Sex "2" picks the girl placeholder config for the avatar; every other value
                // picks the boy one.
                if ("2".equals(resume.getUserSex())) {
                    ImageLoader.getInstance().displayImage(resume.getUserIcon(), img_resume_usericon, ImageLoaderConfig.person_girl);
                } else {
                    ImageLoader.getInstance().displayImage(resume.getUserIcon(), img_resume_usericon, ImageLoaderConfig.person_boy);
                }
            }

            /**
             * 显示期望行业
             */
            if (!TextUtils.isEmpty(resume.getUserApplyIndustry()) && resume.getUserApplyIndustryItems() != null && resume.getUserApplyIndustryItems().size() > 0) {
                tv_industry.setText(resume.getUserApplyIndustryItems().get(0).getValue());
            } else {
                tv_industry.setText("全部行业");
            }
            /**
             * 显示期望薪资
             */
            if (!TextUtils.isEmpty(resume.getUserApplySalary())) {
                // Salary, and political status below, are set only when present; otherwise the
                // view keeps whatever text it already had.
                tv_salary.setText(DictUtil.showValue(resume.getUserApplySalary(), "salary"));
            }
            /**
             * 在职信息
             */
            if (!TextUtils.isEmpty(resume.getUserWorkStatus()) && resume.getUserWorkStatusItem() != null) {
                tv_current.setText(resume.getUserWorkStatusItem().getValue());
            } else {
                tv_current.setText("");
            }
            //显示政治面貌
            if (!TextUtils.isEmpty(resume.getUserPoliticalLandscape())) {
                tv_political.setText(DictUtil.showValue(resume.getUserPoliticalLandscape(), "partyStatus"));
            }
            //手机
            tv_mobile.setText(resume.getUserMobile());
            //邮箱
            tv_email.setText(resume.getUserEmail());
            /**
             * 自我介绍
             */
            if (!TextUtils.isEmpty(resume.getSelfDescr())) {

                tv_self_desc.setText(Html.fromHtml(resume.getSelfDescr()));
            } else {
                tv_self_desc.setText("");
            }

            //清空控件，防止数据重复
            ll_edu_experience_item.removeAllViews();
            ll_job_experience_item.removeAllViews();
            ll_project_experience_item.removeAllViews();
            ll_other_item.removeAllViews();

            /**
             * 其它信息
             */
            addOtherInfo(ll_other_item, resume.getOtherInfos());

            /**
             * 工作经验信息
             */
            addWorkInfo(ll_job_experience_item, resume.getWorkInfos());

            /**
             * 教育经验信息
             */
            addEducationInfo(ll_edu_experience_item, resume.getEducationInfos());

            /**
             * 项目经验信息
             */
            addProjectInfo(ll_project_experience_item, resume.getProjectInfos());
        }
        // Closes the loading dialog opened in start() once all fields are filled, or at once
        // without a resume.
        cancelByProgressDialog();
    }

    /**
     * 添加工作经验
     *
     * @param layout 容器
     * @param items  工作经验列表
     */
    private void addWorkInfo(LinearLayout layout,
                             List<WorkInfo> items) {
        // sjz marks the first row. Only that row's divider is hidden, and INVISIBLE keeps its
        // space, so dividers appear only between entries.
        Boolean sjz = true;
        LayoutInflater inflater = getLayoutInflater();
        // A null list adds nothing; the container stays empty after the caller cleared it.
        if (items == null) {
            return;
        }
        for (WorkInfo item : items) {
            // Inflated with a null parent, so the row's layout params are given explicitly to
            // addView as full width and wrapped height.
            LinearLayout inflate = (LinearLayout) inflater.inflate(R.layout.include_job_experience, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = inflate.findViewById(R.id.line);
            if (sjz) {
                view.setVisibility(View.INVISIBLE);
                sjz = false;
            }

            TextView tv_company = (TextView) inflate.findViewById(R.id.tv_company);
            TextView tv_job_time = (TextView) inflate.findViewById(R.id.tv_job_time);
            TextView tv_job_desc = (TextView) inflate.findViewById(R.id.tv_job_desc);

            if (!TextUtils.isEmpty(item.getCompanyName())) {
                // Shown as "company/position" only when the company name is non-empty.
                tv_company.setText(item.getCompanyName() + "/" + item.getPositionName());
            }
            // With only a start date the row reads "start~"; the next block overwrites this when
            // an end date is present too.
            if (!TextUtils.isEmpty(item.getBeginTime())) {
                tv_job_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~");
            }
            if (!TextUtils.isEmpty(item.getBeginTime()) && !TextUtils.isEmpty(item.getEndTime())) {
                String year = item.getEndTime().substring(0, item.getEndTime().indexOf(" ")).split("-")[0];
                // An end year of 3000 is shown as open-ended. For example, a start of "2001-02-03
                // 00:00:00" with an end year of 3000 shows "2001-02-03~至今".
                if (year.equals("3000")) {
                    tv_job_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~至今");
                } else {
                    // Otherwise both dates are shown as their date part only, joined by "~".
                    tv_job_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~" + item.getEndTime().substring(0, item.getEndTime().indexOf(" ")));
                }
            }
            if (!TextUtils.isEmpty(item.getWorkDescr())) {
                tv_job_desc.setText(Html.fromHtml(item.getWorkDescr()));
            }
            layout.addView(inflate, layoutParams);
        }
    }

    /**
     * 添加项目经验
     *
     * @param layout 容器
     * @param items  项目经验列表
     */
    private void addProjectInfo(LinearLayout layout, List<ProjectInfo> items) {
        // Builds project rows the same way as addWorkInfo, adding the project name and an
        // HTML-rendered description.
        LayoutInflater inflater = getLayoutInflater();
        Boolean sjz = true;
        if (items == null) {
            return;
        }
        for (ProjectInfo item : items) {
            LinearLayout inflate = (LinearLayout) inflater.inflate(R.layout.include_project_experience, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_project_company = (TextView) inflate.findViewById(R.id.tv_project_company);
            TextView tv_project_name = (TextView) inflate.findViewById(R.id.tv_project_name);
            TextView tv_project_time = (TextView) inflate.findViewById(R.id.tv_project_time);
            View view = inflate.findViewById(R.id.line);
            if (sjz) {
                view.setVisibility(View.INVISIBLE);
                sjz = false;
            }
            TextView tv_project_desc = (TextView) inflate.findViewById(R.id.tv_project_desc);

            if (!TextUtils.isEmpty(item.getCompanyName())) {
                tv_project_company.setText(item.getCompanyName());
            }
            if (!TextUtils.isEmpty(item.getBeginTime())) {
                tv_project_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~");
            }
            if (!TextUtils.isEmpty(item.getBeginTime()) && !TextUtils.isEmpty(item.getEndTime())) {
                String year = item.getEndTime().substring(0, item.getEndTime().indexOf(" ")).split("-")[0];
                if (year.equals("3000")) {
                    tv_project_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~至今");
                } else {
                    tv_project_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~" + item.getEndTime().substring(0, item.getEndTime().indexOf(" ")));
                }
            }
            if (!TextUtils.isEmpty(item.getProjectName())) {
                tv_project_name.setText(item.getProjectName());
            }
            if (!TextUtils.isEmpty(item.getWorkDescr())) {
                tv_project_desc.setText(Html.fromHtml(item.getWorkDescr()));
            }
            layout.addView(inflate, layoutParams);
        }
    }

    /**
     * 添加教育经验信息
     *
     * @param layout 容器
     * @param items  教育经验列表
     */
    private void addEducationInfo(LinearLayout layout, List<EducationInfo> items) {
        // Education rows show a time only when both dates are present. There is no start-only
        // form.
        LayoutInflater inflater = getLayoutInflater();
        Boolean sjz = true;
        if (items == null) {
            return;
        }
        for (EducationInfo item : items) {
            LinearLayout inflate = (LinearLayout) inflater.inflate(R.layout.include_edu_experience, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView tv_school = (TextView) inflate.findViewById(R.id.tv_school);
            TextView tv_edu_time = (TextView) inflate.findViewById(R.id.tv_edu_time);
            TextView tv_edu_degree = (TextView) inflate.findViewById(R.id.tv_edu_degree);
            TextView tv_edu_major = (TextView) inflate.findViewById(R.id.tv_edu_major);
            View view = inflate.findViewById(R.id.line);
            if (sjz) {
                view.setVisibility(View.INVISIBLE);
                sjz = false;
            }
            if (!TextUtils.isEmpty(item.getSchoolName())) {
                tv_school.setText(item.getSchoolName());
            }

            if (!TextUtils.isEmpty(item.getBeginTime()) && !TextUtils.isEmpty(item.getEndTime())) {
                String year = item.getEndTime().substring(0, item.getEndTime().indexOf(" ")).split("-")[0];
                if (year.equals("3000")) {
                    tv_edu_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~至今");
                } else {
                    tv_edu_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~" + item.getEndTime().substring(0, item.getEndTime().indexOf(" ")));
                }
            }
            if (!TextUtils.isEmpty(item.getDegree())) {
                // The degree code is mapped through the same dictionary used for the resume's
                // overall education.
                tv_edu_degree.setText(DictionaryUtil.getEducateValue(item.getDegree()));
            }

            if (!TextUtils.isEmpty(item.getMajorName())) {
                tv_edu_major.setText(Html.fromHtml(item.getMajorName()));
            }

            layout.addView(inflate, layoutParams);
        }
    }

    /**
     * 添加其他信息
     *
     * @param layout 容器
     * @param items  其他信息列表
     */
    private void addOtherInfo(LinearLayout layout, List<OtherInfo> items) {
        // Other-info rows have no divider handling. A null list adds nothing.
        LayoutInflater inflater = getLayoutInflater();
        if (items != null) {
            for (OtherInfo item : items) {
                LinearLayout inflate = (LinearLayout) inflater.inflate(R.layout.include_other, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tv_other_desc = (TextView) inflate.findViewById(R.id.tv_other_desc);
                TextView tv_Text = (TextView) inflate.findViewById(R.id.tv_Text);
                if (!TextUtils.isEmpty(item.getOtherDescr())) {
                    tv_other_desc.setText(Html.fromHtml(item.getOtherDescr()));
                }
                if (!TextUtils.isEmpty(item.getOtherName())) {
                    tv_Text.setText(item.getOtherName());
                }
                layout.addView(inflate, layoutParams);
            }
        }
    }

    private void loadData(int UniqueId, String Type) {
        // 0 means the id extra was missing. A toast is shown, and no request is made or dialog
        // opened.
        if (UniqueId == 0) {
            ToastUtil.showToast(this, "网络连接错误");
        } else if (Type.equals("home")) {//获取首页简历详细信息

            hrServerDao.getHrSearchResumeItem(UniqueId, new RequestCallBack<String>() {

                @Override
                public void start() {
                    // The operation icon is hidden and the menu made invisible for this source,
                    // and the video overlays stay hidden until playback. showResume closes the
                    // dialog.
                    showDialogByProgressDialog("加载中");
                    ivOperation.setVisibility(View.GONE);
                    llOperation.setVisibility(View.INVISIBLE);
                    tv_middle.setVisibility(View.GONE);
                    tv_top.setVisibility(View.GONE);
                }

                @Override
                public void finish(NetResponse<String> result) {
                    Gson gson = new Gson();
                    // Gson returns null for null content, in which case showResume only closes the
                    // dialog.
                    mResume = gson.fromJson(result.content, Resume.class);
                    showResume(mResume);
                }
            });
        } else if (Type.equals("resumeLibrary")) {//获取简历库的简历详细信息

            // The collection icon is hidden for resumes opened from the library.
            ivMinRight.setVisibility(View.GONE);
            hrServerDao.snapShow(UniqueId, new RequestCallBack<String>() {
                @Override
                public void start() {
                    showDialogByProgressDialog("加载中");
                    tv_middle.setVisibility(View.GONE);
                    tv_top.setVisibility(View.GONE);
                    // A zero-duration fade to alpha 0 leaves the menu laid out but transparent, so
                    // unfoldMenu's 0-to-1 fade can reveal it.
                    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                    ObjectAnimator.ofPropertyValuesHolder(llOperation, pvhX).setDuration(0).start();
                }

                @Override
                public void finish(NetResponse<String> result) {
                    Gson gson = new Gson();
                    mResume = gson.fromJson(result.content, Resume.class);
                    showResume(mResume);
                }
            });
        }
    }

    @OnClick({R.id.tv_daiding, R.id.tv_fangqi, R.id.tv_yuyue, R.id.tv_luyong, R.id.iv_operation})
    public void onClick(View view) {
        // The four status buttons send their matching status code; the operation icon toggles the
        // menu.
        switch (view.getId()) {
            case R.id.tv_luyong://录用
                updateResumeStatus(luyong);
                break;
            case R.id.tv_yuyue://预约
                updateResumeStatus(yuyue);
                break;
            case R.id.tv_daiding://待定
                updateResumeStatus(daiding);
                break;
            case R.id.tv_fangqi://放弃
                updateResumeStatus(fangqi);
                break;
            case R.id.iv_operation://操作
                if (isOperation) {
                    unfoldMenu();
                } else {
                    closeMenu();
                }
                break;
        }
    }

    /**
     * 展开菜单
     */
    private void unfoldMenu() {
        // Rotates the icon 0 to 90 degrees and fades the menu in over 300 ms. Only alpha changes,
        // not visibility.
        ObjectAnimator.ofFloat(ivOperation, "rotation", 0F, 90F).setDuration(300).start();
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(llOperation, pvhX).setDuration(300).start();
        isOperation = false;
    }

    /**
     * 关闭菜单
     */
    private void closeMenu() {
        // Reverses unfoldMenu: the icon rotates back to 0 degrees and the menu fades out over 300
        // ms.
        ObjectAnimator.ofFloat(ivOperation, "rotation", 90F, 0F).setDuration(300).start();
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator.ofPropertyValuesHolder(llOperation, pvhX).setDuration(300).start();
        isOperation = true;
    }

    /**
     * 修改简历状态
     *
     * @param type 修改状态
     */
    private void updateResumeStatus(final int type) {
        // The id comes from the "UniqueId" extra again, not from resumeId.
        hrServerDao.updateResumeStatus(getIntent().getIntExtra("UniqueId", 0), type, new RequestCallBack<String>() {
            @Override
            public void start() {
                // The menu is collapsed before the dialog opens, leaving isOperation true.
                closeMenu();
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                // On failure only the dialog is closed; the status and buttons stay as they were.
                if (!result.netMsg.success) {
                    return;
                }
                // On success the status is recorded, confirmed with a toast and applied to the
                // buttons through editOperation.
                snapshotStatus = type;
                Toast.makeText(Hr_home_Resume_Item.this, "修改成功", Toast.LENGTH_SHORT)
                        .show();
                editOperation(type);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with non-null data, whatever its result code, switches the collection icon to
        // its selected drawable.
        if (requestCode == shoucang) {
            if (data != null) {
                //设置标题导航栏右侧图标
                ivMinRight.setImageResource(R.drawable.resume_shoucang_down);
            }
        }
    }

    /**
     * Handles the top-bar back arrow, the video cover, share and collection clicks.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    Intent intent = new Intent();
                    // Returns the current status to the caller with result code 2001, the same as
                    // the back key does.
                    intent.putExtra("snapshotStatus", snapshotStatus);
                    setResult(2001, intent);
                    finish();
                    break;
                case R.id.iv_videoCover:
                    // Taps before a resume has loaded are ignored.
                    if (mResume == null) {
                        break;
                    }
                    if (mResume.getVideoInfo() == null) {
                        tv_top.setVisibility(View.GONE);
                        tv_middle.setVisibility(View.GONE);
                        showMessageByRoundToast("没有视频连接,不能播放");
                    } else {
                        loadVideoUrl("" + mResume.getVideoInfoId());
                    }
                    break;
                case R.id.iv_right:
                    //右侧分享
                    UmengShareUtil.Share(Hr_home_Resume_Item.this, "职聘汇", "专注年轻人的视频招聘服务平台~", "http://www.jobvideo.example", "http://www.jobvideo.example", v);
                    break;
                case R.id.iv_min_right://右侧收藏
                    Intent intent1 = new Intent();
                    intent1.putExtra("resumeId", resumeId);
                    intent1.setClass(Hr_home_Resume_Item.this, listViewActivity.class);
                    // Opens the collection screen for this resume; its result comes back through
                    // onActivityResult under request code shoucang.
                    startActivityForResult(intent1, shoucang);
                    break;
                default:
                    break;
            }
        }
    };
    String position_name = "";
    String project_name = "";

    //视频点击播放
    private void loadVideoUrl(final String videoId) {
        // Non-null content allows playback; the video then plays from the resume's own video path,
        // not from the response.
        hrServerDao.loadVideoUrl(videoId, new RequestCallBack<String>() {
            @Override
            public void start() {
            }

            @Override
            public void finish(NetResponse<String> result) {
                if (result.content != null) {
                    MainApp.getPref("is_show_img", "");
                    mediaController = new MediaController(Hr_home_Resume_Item.this);
                    Uri parse = Uri.parse(mResume.getVideoInfo().getVideoPath());
                    videoView.start(mResume.getVideoInfo().getVideoPath());
                    ivVideoCover.setVisibility(View.GONE);
                    hrResumeVideo.setVisibility(View.GONE);
                    // The player overlays are shown only once playback starts.
                    tv_top.setVisibility(View.VISIBLE);
                    tv_middle.setVisibility(View.VISIBLE);
                } else {
                    // With no content, a dialog appears only when the message mentions
                    // insufficient balance (余额不足). Any other failure shows nothing.
                    if (result.desc.contains("余额不足")) {
                        new AlertDialog.Builder(Hr_home_Resume_Item.this)
                                .setMessage(result.desc)
                                .setTitle("提示")
                                .setCancelable(false)
                                .setNegativeButton("咨询",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // The consult button starts a call action to a fixed
                                                // number.
                                                Intent intent = new Intent(
                                                        "android.intent.action.CALL");
                                                Uri data = Uri
                                                        .parse("tel:01000000000");
                                                intent.setData(data);
                                                startActivity(intent);
                                            }
                                        })
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the back key. Only the result is set here; super.onKeyDown still runs its default
        // back handling.
        if (keyCode == 4) {
            //返回键时带回快照状态
            Intent intent = new Intent();
            intent.putExtra("snapshotStatus", snapshotStatus);
            setResult(2001, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows the user's resumes on one screen: a dropdown of the other resumes plus three action rows,
 * and the selected resume's personal data, job expectations, work, project, education and other
 * entries, with a cover image and a play button. The resume list comes from the server into
 * ResumeCacheUtil, a default resume is picked once, and then the selected resume's detail is read
 * from the cache or fetched, stored back in the cache and drawn by showResume. The fields resumeId
 * and resumeName hold the current selection, and every request and every editor screen started
 * here uses them. Cover changes go from camera or album through cropping, a background upload and
 * a resume update request; a picked video goes straight to the update request. Each successful
 * write reloads the list and the detail.
 */
package com.zalbeza.shiyenet.d;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.cache.ResumeCacheUtil;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.entity.EducationInfo;
import com.zalbeza.shiyenet.entity.OtherInfo;
import com.zalbeza.shiyenet.entity.ProjectInfo;
import com.zalbeza.shiyenet.entity.Resume;
import com.zalbeza.shiyenet.entity.VideoInfo;
import com.zalbeza.shiyenet.entity.WorkInfo;
import com.zalbeza.shiyenet.util.DictionaryUtil;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.zalbeza.shiyenet.util.MediaUtil;
import com.zalbeza.shiyenet.util.SpUtils;
import com.zalbeza.shiyenet.util.UmengShareUtil;
import com.zalbeza.shiyenet.util.UpYunKeyUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.upyun.api.ResultInfo;
import com.quanefen.android.util.NetworkUtil;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.util.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * All screen state lives in fields of this activity. serverDao and the progress dialog and toast
 * helpers are not declared here, so they come from BaseActivity.
 */
public class D4_ResumeBase_Activity extends BaseActivity {
    private LinearLayout ll_job_experience_item, ll_edu_experience_item, ll_project_experience_item;
    private LinearLayout ll_other_item;//其他信息的条目
    private LinearLayout ll_content;//    根目录layout
    private TextView tv_resume_name;//简历名字
    /**
     * Header text for the selected resume's completeness. showList writes it as "简历完整度:" plus the
     * percentage.
     */
    private TextView tv_resume_;//  简历完整的进度显示
    private Button btnCreate;//"创建按钮"
    private TextView tv_self_desc;//自我描述

    private Button tv_play;//播放按钮
    private LinearLayout ll_change_shipin,ll_change_fengmian;//修改封面，修改视屏按钮


    private TextView tv_real_name;//姓名
    private TextView tv_sex;//性别
    private TextView tv_birth_year;//出生日期
    private TextView tv_edu;//最高学历
    private TextView tv_experience;//	工作经验
    private TextView tv_origin;//籍贯
    private TextView tv_now_city;//现所在地
    private TextView tv_marry;//婚姻情况
    private TextView tv_political;//政治面貌
    private TextView tv_identity;//身份证号
    private TextView tv_mobile;//手机号码
    private TextView tv_email;//邮箱
    private TextView tv_position;//	期望职位
    private TextView tv_property;//工种性质
    private TextView tv_industry;//期望行业
    private TextView tv_salary;//期望薪资
    private TextView tv_current;//工作状态（在读、在职、待业）
    private TextView tv_state;//期望地点（城市）
    private ImageView iv_right;
    /**
     * Tapping this row shows or hides the dropdown container lv_view.
     */
    private LinearLayout ll_resume;//	点击可打开简历列表
    /**
     * Dropdown container. ll_resume toggles it, and touches on ll_content or on the container
     * itself hide it.
     */
    private RelativeLayout lv_view;//下拉框所在layout
    private LinearLayout ll_d1_1_edit;//编辑按钮(基本信息)
    private LinearLayout ll_d1_1_edit_expect;//编辑按钮(求职期望)
    private TextView tv_add_job;//添加工作经历
    private TextView tv_add_project;//添加项目经验
    private TextView tv_add_edu;//添加学校信息
    private TextView tv_add_other;
    private ImageView iv_edit_judge;
    /**
     * Dropdown list. Its rows are the lvdata entries, in the order the ResumeAdapter constructor
     * leaves them.
     */
    private ListView lv_resume_name;//  简历名字显示
    private ImageView iv_video_conver;//视频封面
    private LinearLayout ll_share;

    /**
     * Request code for the video picker. onActivityResult checks it separately from the image
     * request codes 101, 102 and 103.
     */
    public static final int REQUEST_VIDEO = 1001;
    /**
     * The detail most recently parsed from a server response in getDetail. Rendering takes its
     * Resume from a parameter, not from this field.
     */
    private Resume mResume;//Resume 详情
    /**
     * Set only from the video picker result. Until then it is null, and it is passed as is in
     * every update request this activity sends.
     */
    private String video_id; //视频ID
    /**
     * Read by the play button. showResume sets it from the resume's VideoInfo, or to "" when there
     * is none, and the video picker result overwrites it.
     */
    private String video_path; //视频路径
    /**
     * Cover URL from the video picker. It goes into the third argument slot of the update request
     * in doCreateOrModityVideo.
     */
    private String video_conver; //封面

    private Dialog showDialog;
    private SwipeRefreshLayout myRefreshListView;
    private List<Resume> mData = new ArrayList<>();
    /**
     * Unique id of the resume being shown. It is the key for cache lookups, it is left out of the
     * dropdown, and every editor intent and update request carries it. It stays null until
     * Default, a row selection or doCreate assigns it.
     */
    private String resumeId; //当前点击的简历ID
    private String resumeName = "";// 简历的昵称
    /**
     * Refreshed from the cached list only in createResume. The btnCreate branch reads it without
     * refreshing it.
     */
    private int numOfCreatedResume;//简历的条数
    private ResumeAdapter mAdapter;
    /**
     * Rows of the dropdown: the three action rows plus every cached resume except the selected
     * one. The adapter reverses this list in place.
     */
    private List<Resume> lvdata;
    private int progress;//进度
    /**
     * Image file shared by the camera, crop and upload steps. It is reset to "" when the camera
     * returns without RESULT_OK.
     */
    private String temp_photo_filepath;  // 拍照完成后的图片路径
    /**
     * First holds the local image path, and uploadImage uploads only when it is non-empty.
     * UploadTask then overwrites it with the upload result string, which uploadImg parses.
     */
    private String fileinfo;

    /**
     * addWorkInfo looks entries up here by key. Only positions present in this list are matched.
     */
    private List<Dictionary> positionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myresume);
        initView();

        // This local list hides the field mData. A null cache means nothing is saved yet and
        // triggers a network load; an empty but non-null list shows only the create button.
        List<Resume> mData = ResumeCacheUtil.getResumes();
        if (mData == null) {
            loadData();
        } else {
            if (mData != null && mData.size() > 0) {
                btnCreate.setVisibility(View.GONE);
                // The default resume is picked only the first time, so a later load keeps whatever
                // the user selected.
                if (controlDefault) {
                    Default(mData);
                    controlDefault = false;
                }
                showList();
                // Passing false lets getDetail draw the cached detail without a request. It
                // fetches only when the cache has no entry for resumeId.
                getDetail(resumeId, false);
                ll_content.setVisibility(View.VISIBLE);
            } else {
                btnCreate.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
            }
        }
    }


    /**
     * True until the first non-empty list is handled. After Default runs once, later reloads from
     * refresh, set-default, rename or uploads keep the current selection instead of jumping back
     * to the default.
     */
    private Boolean controlDefault = true;
    public SpUtils spUtils = new SpUtils(this);

    //查找默认简历，没有则取第一份
    private int Default(List<Resume> mdata) {
        int i = -1;
        for (Resume resume : mdata) {
            i++;
            clickPosition = i;
            if (resume.getIsDefault().equals("true")) {
                resumeId = resume.getUniqueId();
                resumeName = resume.getResumeName();
                return i;
            }
        }
        resumeId = mdata.get(0).getUniqueId();
        resumeName = mdata.get(0).getResumeName();
        return i;
    }


    /**
     * Binds every view, sets up pull-to-refresh and the touch rules for the dropdown, and sends
     * all clickable views to the single listener, which switches on the view id.
     */
    private void initView() {
        ll_job_experience_item = (LinearLayout) findViewById(R.id.ll_job_experience_item);//工作经验条目
        ll_edu_experience_item = (LinearLayout) findViewById(R.id.ll_edu_experience_item);//教育经验的条目
        ll_project_experience_item = (LinearLayout) findViewById(R.id.ll_project_experience_item);//项目经验条目
        ll_other_item = (LinearLayout) findViewById(R.id.ll_other_item);//其他信息的条目
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_resume_name = (TextView) findViewById(R.id.tv_resume_name);
        tv_resume_ = (TextView) findViewById(R.id.tv_resume_);
        btnCreate = (Button) findViewById(R.id.btnCreate);
        tv_self_desc = (TextView) findViewById(R.id.tv_self_desc);
        tv_play = (Button) findViewById(R.id.tv_play);
        ll_change_shipin = (LinearLayout) findViewById(R.id.ll_change_shipin);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birth_year = (TextView) findViewById(R.id.tv_birth_year);
        tv_edu = (TextView) findViewById(R.id.tv_edu);
        tv_experience = (TextView) findViewById(R.id.tv_experience);
        tv_origin = (TextView) findViewById(R.id.tv_origin);
        tv_now_city = (TextView) findViewById(R.id.tv_now_city);
        tv_marry = (TextView) findViewById(R.id.tv_marry);
        tv_political = (TextView) findViewById(R.id.tv_political);
        tv_identity = (TextView) findViewById(R.id.tv_identity);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_property = (TextView) findViewById(R.id.tv_property);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_state = (TextView) findViewById(R.id.tv_state);
        ll_change_fengmian=(LinearLayout)findViewById(R.id.ll_change_fengmian);
        ll_resume = (LinearLayout) findViewById(R.id.ll_resume);
        lv_view = (RelativeLayout) findViewById(R.id.view);
        ll_d1_1_edit = (LinearLayout) findViewById(R.id.ll_d1_1_edit);
        ll_d1_1_edit_expect = (LinearLayout) findViewById(R.id.ll_d1_1_edit_expect);
        tv_add_job = (TextView) findViewById(R.id.tv_add_job);
        tv_add_project = (TextView) findViewById(R.id.tv_add_project);
        tv_add_edu = (TextView) findViewById(R.id.tv_add_edu);
        tv_add_other = (TextView) findViewById(R.id.tv_add_other);
        iv_edit_judge = (ImageView) findViewById(R.id.iv_edit_judge);
        lv_resume_name = (ListView) findViewById(R.id.lv_resume_name);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        iv_video_conver = (ImageView) findViewById(R.id.iv_video_conver);
        myRefreshListView = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // Gives the refresh spinner four colours. Pulling down runs onRefresh, which reloads the
        // list from the server.
        myRefreshListView.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright);
        myRefreshListView.setOnRefreshListener(onRefresh);
        //触摸时关闭对话框
        myRefreshListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    showDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        //当点击下拉框外的布局时，移除下拉框
        ll_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lv_view.setVisibility(View.GONE);
                return false;
            }
        });

        // The shared top bar: the left button closes the screen, and the right icon shares.
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("我的简历");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        iv_right = ((ImageView) il_topbar.findViewById(R.id.iv_right));
        iv_right.setImageResource(R.drawable.resume_fengxiang);
        iv_right.setOnClickListener(listener);
        ll_d1_1_edit.setOnClickListener(listener);
        ll_d1_1_edit_expect.setOnClickListener(listener);
        tv_add_job.setOnClickListener(listener);
        ll_change_shipin.setOnClickListener(listener);
        tv_add_project.setOnClickListener(listener);
        ll_change_fengmian.setOnClickListener(listener);
        tv_add_edu.setOnClickListener(listener);
        tv_add_other.setOnClickListener(listener);
        iv_edit_judge.setOnClickListener(listener);
        btnCreate.setOnClickListener(listener);//创建简历
        iv_video_conver.setOnClickListener(listener);
        tv_play.setOnClickListener(listener);//播放视频
        ll_resume.setOnClickListener(listener);

        // Rows are told apart by uniqueId. Three sentinel ids from lvdataAdd mark the action rows,
        // and any other id is a real resume. The set-default and rename actions work on the resume
        // currently shown (resumeId), not on the tapped row.
        lv_resume_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                String type = lvdata.get(position).getUniqueId();
                switch (type) {
                    case "createResume":
                        createResume();
                        break;
                    case "defaultResume":
                        //  简历设默认
                        setDefault();
                        break;
                    case "changeResumeName":
                        //修改简历名字
                        dialog("修改简历名称");
                        break;
                    default:
                        // Selecting a resume makes it current, draws its detail, and rebuilds the
                        // dropdown so that the newly chosen resume leaves the list and the
                        // previously shown one comes back.
                        resumeId = lvdata.get(position).getUniqueId();
                        clickPosition = position;
                        resumeName = lvdata.get(position).getResumeName();
                        getDetail(resumeId, false);
                        showList();
                        mAdapter.notifyDataSetChanged();
                        lv_view.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Returning true consumes touches on the dropdown container, so a tap on its empty area
        // only closes it.
        lv_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lv_view.setVisibility(View.GONE);
                return true;
            }
        });

    }

    /**
     * Three choices: index 0 picks from the album with cropping, index 1 opens the camera, index 2
     * closes the dialog. A temp image path is created first so the later steps write to and read
     * from temp_photo_filepath. onActivityResult handles the results.
     */
    private void showImageDialog() {
        // 头像对话框
        final CharSequence[] items = {"从相册选择", "拍照", "取消"};
        AlertDialog dlg = new AlertDialog.Builder(D4_ResumeBase_Activity.this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            temp_photo_filepath = MediaUtil.createTempImage(temp_photo_filepath);
                            // The arguments 1, 1, 310, 240 are handed to MediaUtil unchanged.
                            MediaUtil.takeAlbumAndCrop(D4_ResumeBase_Activity.this, new File(temp_photo_filepath), 1, 1, 310, 240);
                        } else if (item == 1) {
                            temp_photo_filepath = MediaUtil.createTempImage(temp_photo_filepath);
                            MediaUtil.takePhoto(D4_ResumeBase_Activity.this, temp_photo_filepath);
                        } else if (item == 2) {
                            dialog.cancel();
                        }
                    }
                }).create();

        dlg.show();
    }

    /**
     * Static, so every instance of this activity in the process shares it. Default and a row
     * selection write it.
     */
    public static int clickPosition = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if (ResumeCacheUtil.getResume(resumeId) != null) {
            showResume(ResumeCacheUtil.getResume(resumeId));
        }
    }

    //创建简历
    private void createResume() {
        numOfCreatedResume = ResumeCacheUtil.getResumes().size();
        if (numOfCreatedResume >= 3) {
            showMessageByRoundToast("简历个数不能超过3个");
        } else {
            new AlertDialog.Builder(this);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            LayoutInflater systemService = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.layout_edit_dialog, null);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_edit_dialog, null);
            layout.setGravity(Gravity.CENTER);
            dialog.setView(layout);
            dialog.setTitle("请设置简历名称");
            final EditText etInput = (EditText) layout.findViewById(R.id.et_input);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                        showMessageByRoundToast("简历名称不能为空");
                    } else if (etInput.getText().toString().length() > 20) {
                        showMessageByRoundToast("简历名称不能超过20个字");
                        return;
                    } else {
                        doCreate(etInput.getText().toString().trim());
                    }
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    //简历列表
    private void showList() {
        List<Resume> data = ResumeCacheUtil.getResumes();
        lvdata = new ArrayList<>();
        // The action rows go in first, so after the adapter reverses the list they end up at the
        // bottom.
        lvdata = lvdataAdd(lvdata);
        for (int i = 0; i < data.size(); i++) {
            Resume resume1 = data.get(i);
            if (!resumeId.equals(resume1.getUniqueId())) {
                lvdata.add(resume1);
            } else {
                tv_resume_name.setText(resume1.getResumeName());
                tv_resume_.setText("简历完整度:" + resume1.getCompleted() + "%");//设置完整度
            }
        }
        mAdapter = new ResumeAdapter(lvdata);
        lv_resume_name.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds three placeholder Resume objects that set only a display name and one of the sentinel
     * uniqueIds onItemClick switches on. Because their isDefault is never set here, the adapter
     * treats them differently from real resumes.
     */
    private List<Resume> lvdataAdd(List<Resume> addData) {
        Resume resumeAdd = new Resume();
        resumeAdd.setResumeName("创建简历");
        resumeAdd.setUniqueId("createResume");
        addData.add(resumeAdd);
        Resume resumeAdd1 = new Resume();
        resumeAdd1.setResumeName("设置为默认简历");
        resumeAdd1.setUniqueId("defaultResume");
        addData.add(resumeAdd1);
        Resume resumeAdd2 = new Resume();
        resumeAdd2.setResumeName("修改简历名称");
        resumeAdd2.setUniqueId("changeResumeName");
        addData.add(resumeAdd2);
        return addData;
    }

    /**
     * The three image codes form a chain. 101 is the camera result and leads to cropping with 103;
     * a successful crop or a 102 album result leads to the upload. The video result is checked
     * afterwards on its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101) {// 拍一张
            // 拍照完成后进入裁剪
            if (resultCode == RESULT_OK) {
                // The camera wrote into temp_photo_filepath, and cropping starts only if that file
                // exists. The arguments 1, 1, 290, 230 are handed to MediaUtil unchanged.
                File filePhoto = MediaUtil.isFileExists(temp_photo_filepath);
                if (filePhoto != null) {
                    startActivityForResult(MediaUtil.getCropImage(filePhoto, 1, 1, 290, 230), 103);
                } else {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");// 获取截图
                }
            } else {
                // Any result other than RESULT_OK clears the path, so a stale photo cannot be
                // uploaded later.
                temp_photo_filepath = "";// 拍照未成功，清空temp_photo_filepath
            }
        } else if (requestCode == 103) {//选择图片裁剪
            if (resultCode == RESULT_OK && data != null) {
                // 裁剪完成后上传图片
                File filePhoto = MediaUtil.isFileExists(temp_photo_filepath);
                // fileinfo must be non-empty before uploadImage will start the upload task.
                fileinfo = temp_photo_filepath;
                if (filePhoto != null) {
                    uploadImage();
                } else {
                    showMessageByRoundToast(getString(R.string.error_create_photo));
                }

            }

        } else if (requestCode == 102) {//相册
            if (resultCode == RESULT_OK && data != null) {
                // The album picked image is expected at temp_photo_filepath, the file that was
                // passed to takeAlbumAndCrop.
                File filePhoto = MediaUtil.isFileExists(temp_photo_filepath);
                if (filePhoto != null) {
                    fileinfo = temp_photo_filepath;
                    uploadImage();
                } else {
                    showMessageByRoundToast(getString(R.string.error_create_photo));
                }
            }
        }

        // 选择视频后返回
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_VIDEO) {
            // The three extras come from the video picker. Each may be null when its extra is
            // absent.
            video_id = data.getStringExtra("video_id");
            video_path = data.getStringExtra("video_path");
            video_conver = data.getStringExtra("video_conver");
            // The new cover appears before the server confirms the change. On success, loadData
            // and the forced getDetail draw the server's data again.
            ImageLoader.getInstance().displayImage(video_conver, iv_video_conver, ImageLoaderConfig.normal);
            doCreateOrModityVideo(resumeName);// 传入参数表示保持 简历名字不变
        }
    }

    //开始上传图片
    private void uploadImage() {
        if (!NetUtil.isAvailable(this)) {
            showMessageByRoundToast(getString(R.string.error_unnet));
        } else {
            // 上传图片，更新界面图片
            boolean result = !TextUtils.isEmpty(fileinfo);
            if (result) {
                new UploadTask().execute();
            }
        }
    }

    /**
     * Shares the caller's list instead of copying it, and reverses it in place in the constructor.
     * Positions passed to onItemClick therefore index lvdata in the same reversed order.
     */
    class ResumeAdapter extends BaseAdapter {

        private List<Resume> mData;
        private LayoutInflater inflater;
        /**
         * These fields are reassigned on every getView call, so they only point to the row bound
         * last.
         */
        TextView title, progress;

        public ResumeAdapter(List<Resume> mData) {
            this.mData = mData;
            Collections.reverse(mData);
            inflater = LayoutInflater.from(D4_ResumeBase_Activity.this);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row only when no recycled view is passed in; recycled rows are bound
            // again below.
            if (view == null) {
                view = inflater.inflate(R.layout.layout_hlv_resume_item, null);
            }
            title = (TextView) view.findViewById(R.id.title);
            progress = (TextView) view.findViewById(R.id.progress);
            Resume item = mData.get(i);
            String name = item.getResumeName();
            // Completeness is shown only for rows whose isDefault is non-null. The action rows
            // built in lvdataAdd never set it.
            if (item.getIsDefault() != null) {
                progress.setText("简历完整度:" + item.getCompleted() + "%");
            } else {
                progress.setText("");
            }
            // Names longer than 7 characters are cut to 7 and followed by "..". For example,
            // "简历名称测试一二三" (9 characters) shows as "简历名称测试一..".
            if (name.length() > 7) {
                title.setText(name.substring(0, 7) + "..");
            } else {
                title.setText(name);
            }
            return view;
        }
    }


    /**
     * Rename dialog, prefilled with the current resumeName. Unlike the create dialog, the length
     * limit of 20 applies to the trimmed text. A valid name goes through doCreateOrModityVideo for
     * the current resumeId, which also resends the video_conver and video_id fields.
     */
    private void dialog(String title) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(D4_ResumeBase_Activity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_edit_resume_dialog, null);
        dialog.setView(layout);
        dialog.setTitle(title);
        final EditText et_input = (EditText) layout.findViewById(R.id.et_input);
        et_input.setText(resumeName);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content = et_input.getText().toString().trim();
                if (content.length() > 20) {
                    showMessageByRoundToast("简历名称不能超过20个字");
                } else if (!content.isEmpty()) {
                    doCreateOrModityVideo(content);
                } else {
                    showMessageByRoundToast("输入信息无效，请输入有效信息！");
                }
            }

        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    //请求网络接口，创建或者修改视频简历
    private void doCreateOrModityVideo(String text_resume) {
        serverDao.doCreateOrModifyResume(resumeId, text_resume, video_conver, "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", video_id, "", new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                // On failure only the progress dialog closes; the screen keeps its current data.
                if (result.netMsg.success) {
                    loadData();
                }
            }


        });
    }


    //请求网络接口，创建简历
    private void doCreate(String resumeName) {
        serverDao.doCreateOrModifyResume("0", resumeName, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    showMessageByRoundToast("创建成功");

                    Gson gson = new Gson();
                    Resume resume = gson.fromJson(result.content, Resume.class);
                    // The new id is assigned before loadData so that showList leaves the new
                    // resume out of the dropdown and getDetail fetches it. When the list was
                    // already non-empty, controlDefault is false, so the reload keeps this
                    // selection.
                    resumeId = resume.getUniqueId();
                    // Qualified with the activity because the parameter resumeName hides the
                    // field.
                    D4_ResumeBase_Activity.this.resumeName = resume.getResumeName();
                    loadData();
                    showResume(resume);
                }
            }
        });
    }

    //简历设为默认
    private void setDefault() {
        serverDao.doSetDefault(resumeId, new RequestCallBack<String>() {
            @Override
            public void start() {

                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    showMessageByRoundToast("设置成功");
                    loadData();
                }
                cancelByProgressDialog();
            }
        });
    }

    /**
     * 根据简历id获取详情
     *
     * @param resumeId
     * @param forceRefresh
     */
    private void getDetail(final String resumeId, boolean forceRefresh) {
        Resume resume = ResumeCacheUtil.getResume(resumeId);
        if (resume != null && !forceRefresh) {
            showResume(resume);
        } else {
            serverDao.getResumeDetail(resumeId, new RequestCallBack<String>() {
                @Override
                public void start() {
                    showDialogByProgressDialog("");
                }

                @Override
                public void finish(NetResponse<String> result) {
                    if (result.netMsg.success) {
                        Gson gson = new Gson();
                        mResume = gson.fromJson(result.content, Resume.class);
                        // The cache map is created on first use before the entry is stored.
                        if (Constants.resumeCache.getResumeMap() == null) {
                            Constants.resumeCache.setResumeMap(new HashMap<String, Resume>());
                        }
                        Constants.resumeCache.getResumeMap().put(resumeId, mResume);
                        // Saved to disk so that a later onCreate can draw from the cache without a
                        // request.
                        ResumeCacheUtil.syncUserCacheToDisk();
                        showResume(mResume);
                    }
                    // Closed whether the request succeeded or failed.
                    cancelByProgressDialog();
                }
            });
        }
    }

    /**
     * 同步数据到界面
     *
     * @param resume
     */
    private void showResume(Resume resume) {
        tv_real_name.setText(resume.getUserName());//姓名
        // "1" shows male; every other value, null included, shows female.
        if ("1".equals(resume.getUserSex())) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }
        if (!TextUtils.isEmpty(resume.getUserBirth())) {
            // Keeps the text before the first space. A value with no space gives indexOf -1, and
            // substring then throws.
            tv_birth_year.setText(resume.getUserBirth().substring(0, resume.getUserBirth().indexOf(" ")));
        } else {
            tv_birth_year.setText("");
        }
        tv_edu.setText(DictionaryUtil.getEducateValue(resume.getEducate()));
        String userWorkDate = resume.getUserWorkDate();
        if (userWorkDate != null) {
            // The date part is split on "-" into year, month and day. Fewer than three numeric
            // parts make the parsing throw.
            userWorkDate = userWorkDate.substring(0, userWorkDate.indexOf(" "));
            int initYear = Integer.parseInt(userWorkDate.split("-")[0]);
            int initMonth = Integer.parseInt(userWorkDate.split("-")[1]);
            int initDay = Integer.parseInt(userWorkDate.split("-")[2]);
            Calendar n = Calendar.getInstance();
            Calendar b = Calendar.getInstance();
            // Calendar 的月份从0开始
            b.set(initYear, initMonth - 1, initDay);
            n.setTimeInMillis(System.currentTimeMillis());
            // Whole years are the elapsed milliseconds turned into days, divided by 365 with
            // integer division. For example, 1,094 days gives 1094/365 = 2, shown as "2年". The
            // start Calendar keeps the current time of day, because set() changes only the date.
            int year = ((int) ((n.getTimeInMillis() - b.getTimeInMillis()) / (1000 * 60 * 60 * 24) / 365));
            tv_experience.setText(year + "年");
        } else {
            tv_experience.setText("");
        }
        if (resume.getBirthPlace() != null) {
            tv_origin.setText(DictUtil.showCapitalCity(resume.getBirthPlace()));
        } else {
            tv_origin.setText("");
        }
        if (resume.getUserLocation() != null) {
            tv_now_city.setText(DictUtil.showCapitalCity(resume.getUserLocation()));
        } else {
            tv_now_city.setText("");
        }
        // "1" maps to unmarried and "2" to married; anything else clears the view.
        if ("1".equals(resume.getUserMarried())) {
            tv_marry.setText("未婚");
        } else if ("2".equals(resume.getUserMarried())) {
            tv_marry.setText("已婚");
        } else {
            tv_marry.setText("");
        }
        // Political status, work type and salary are written only when present; otherwise the view
        // keeps its earlier text.
        if (!TextUtils.isEmpty(resume.getUserPoliticalLandscape())) {
            tv_political.setText(DictUtil.showValue(resume.getUserPoliticalLandscape(), "partyStatus"));
        }
        tv_identity.setText(resume.getUserIDCardNumber());
        tv_mobile.setText(resume.getUserMobile());
        tv_email.setText(resume.getUserEmail());
        if (!TextUtils.isEmpty(resume.getUserApplyWorkType())) {
            tv_property.setText(DictUtil.showValue(resume.getUserApplyWorkType(), "jobCategory"));
        }

        // Shows only the first position item's value. With no position id or no items it shows
        // "全部职位"; the industry below works the same way.
        if (!TextUtils.isEmpty(resume.getUserApplyPosition()) && resume.getUserApplyPositionItems() != null) {
            tv_position.setText(resume.getUserApplyPositionItems().get(0).getValue());
        } else {
            tv_position.setText("全部职位");
        }

        if (!TextUtils.isEmpty(resume.getUserApplyIndustry()) && resume.getUserApplyIndustryItems() != null) {
            tv_industry.setText(resume.getUserApplyIndustryItems().get(0).getValue());
        } else {
            tv_industry.setText("全部行业");
        }

        if (!TextUtils.isEmpty(resume.getUserApplySalary())) {
            tv_salary.setText(DictUtil.showValue(resume.getUserApplySalary(), "salary"));
        }
        if (resume.getUserApplyLocation() != null) {
            tv_state.setText(DictUtil.showCapitalCity(resume.getUserApplyLocation()));
        } else {
            tv_state.setText("");
        }
        // A status of "0" counts as no status and clears the view.
        if (!TextUtils.isEmpty(resume.getUserWorkStatus()) && !resume.getUserWorkStatus().equals("0")) {
            tv_current.setText(resume.getUserWorkStatusItem().getValue());
        } else {
            tv_current.setText("");
        }
        if (!TextUtils.isEmpty(resume.getSelfDescr())) {
            //视频自我描述
            tv_self_desc.setText(resume.getSelfDescr());
        } else {
            tv_self_desc.setText("");
        }
        String iconUrl = resume.getUserIcon();
        // The resume's user icon is drawn in the cover view, the same view the video picker and
        // uploadImg draw into.
        ImageLoader.getInstance().displayImage(iconUrl, iv_video_conver, ImageLoaderConfig.normal);
        VideoInfo videoInfo = resume.getVideoInfo();
        if (videoInfo != null) {
            video_path = videoInfo.getVideoPath();
        } else {
            video_path = "";
        }

        // Without clearing, each new render would add its entries below the ones already there.
        ll_edu_experience_item.removeAllViews();//清空所有View
        ll_job_experience_item.removeAllViews();
        ll_project_experience_item.removeAllViews();
        ll_other_item.removeAllViews();
        addOtherInfo(ll_other_item, resume.getOtherInfos());
        addWorkInfo(ll_job_experience_item, resume.getWorkInfos());
        addEducationInfo(ll_edu_experience_item, resume.getEducationInfos());
        addProjectInfo(ll_project_experience_item, resume.getProjectInfos());
    }


    /**
     * Adds one inflated row per work entry. The list is iterated without a null check, unlike in
     * addOtherInfo. The first row hides its divider.
     */
    private void addWorkInfo(LinearLayout layout, List<WorkInfo> items) {
        Boolean sjz = true;
        LinearLayout parent;
        ViewGroup.LayoutParams layoutParams;
        LayoutInflater inflater = getLayoutInflater();
        for (final WorkInfo item : items) {
            parent = (LinearLayout) inflater.inflate(R.layout.include_person_job_experience, null);
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView iv_edit_job = (ImageView) parent.findViewById(R.id.iv_edit_job);//编辑按钮
            View view = (View) parent.findViewById(R.id.line);
            // sjz is true only for the first row, so only that row's divider line is hidden.
            if (sjz) {
                view.setVisibility(View.INVISIBLE);
                sjz = false;
            }
            TextView tv_company = (TextView) parent.findViewById(R.id.tv_company);//公司+职位
            TextView tv_job_time = (TextView) parent.findViewById(R.id.tv_job_time);//工作时间
            TextView tv_job_desc = (TextView) parent.findViewById(R.id.tv_job_desc);//工作描述
            if (!TextUtils.isEmpty(item.getCompanyName())) {
                tv_company.setText(item.getCompanyName() + "/" + item.getPositionName());
            }
            if (!TextUtils.isEmpty(item.getBeginTime())) {
                // With only a begin time the row shows "begin~". The next block replaces that when
                // an end time exists too.
                tv_job_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~");
            }
            if (!TextUtils.isEmpty(item.getBeginTime()) && !TextUtils.isEmpty(item.getEndTime())) {
                // An end time whose year part (the text before the first "-") is "3000" shows as
                // "至今" instead of a date.
                if (item.getEndTime().split("-")[0].equals("3000")) {
                    tv_job_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~" + "至今");
                } else {
                    tv_job_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~" + item.getEndTime().substring(0, item.getEndTime().indexOf(" ")));
                }
            }
            if (!TextUtils.isEmpty(item.getWorkDescr())) {
                tv_job_desc.setText(item.getWorkDescr());
            }

            final WorkInfo wi = item;

            if (positionList != null && positionList.size() > 0) {
                for (int i = 0; i < positionList.size(); i++) {
                    if (wi.getPositionName().equals(positionList.get(i).getKey())) {
                        position_name = positionList.get(i).getValue();
                    }
                }
            }
            // Opens the work editor for this entry's uniqueId with startActivity. The change
            // becomes visible when onResume redraws from the cache.
            iv_edit_job.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(D4_ResumeBase_Activity.this, AddWorkInfoActivity.class);
                    intent.putExtra("resumeId", resumeId);
                    intent.putExtra("resumeName", resumeName);
                    intent.putExtra("workId", wi.getUniqueId());
                    startActivity(intent);
                }
            });
            layout.addView(parent, layoutParams);
        }
    }

    String position_name = "";
    String project_name = "";

    /**
     * Same layout rules as addWorkInfo for project entries: divider hidden on the first row, a
     * begin-only time shows "begin~", an end year of "3000" shows "至今", and the list must be
     * non-null.
     */
    private void addProjectInfo(LinearLayout layout, List<ProjectInfo> items) {
        LinearLayout parent;
        ViewGroup.LayoutParams layoutParams;
        LayoutInflater inflater = getLayoutInflater();
        Boolean sjz = true;
        for (final ProjectInfo item : items) {
            parent = (LinearLayout) inflater.inflate(R.layout.include_person_project_experience, null);
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_project_company = (TextView) parent.findViewById(R.id.tv_project_company);//公司名
            TextView tv_project_name = (TextView) parent.findViewById(R.id.tv_project_name);//项目名
            ImageView iv_edit_project = (ImageView) parent.findViewById(R.id.iv_edit_project);
            TextView tv_project_time = (TextView) parent.findViewById(R.id.tv_project_time);
            View view = (View) parent.findViewById(R.id.line);
            if (sjz) {
                view.setVisibility(View.INVISIBLE);
                sjz = false;
            }
            TextView tv_project_desc = (TextView) parent.findViewById(R.id.tv_project_desc);
            if (!TextUtils.isEmpty(item.getCompanyName())) {
                tv_project_company.setText(item.getCompanyName());
            }
            if (!TextUtils.isEmpty(item.getBeginTime())) {
                tv_project_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~");
            }
            if (!TextUtils.isEmpty(item.getBeginTime()) && !TextUtils.isEmpty(item.getEndTime())) {
                if (item.getEndTime().split("-")[0].equals("3000")) {
                    tv_project_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~" + "至今");
                } else {
                    tv_project_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~" + item.getEndTime().substring(0, item.getEndTime().indexOf(" ")));
                }
            }
            if (!TextUtils.isEmpty(item.getProjectName())) {
                tv_project_name.setText(item.getProjectName());
            }

            if (!TextUtils.isEmpty(item.getWorkDescr())) {
                tv_project_desc.setText(item.getWorkDescr());
            }
            final ProjectInfo pi = item;
            // Opens the project editor for this entry's uniqueId.
            iv_edit_project.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(D4_ResumeBase_Activity.this, AddProjectInfoActivity.class);
                    intent.putExtra("resumeId", resumeId);
                    intent.putExtra("resumeName", resumeName);
                    intent.putExtra("projectId", pi.getUniqueId());
                    startActivity(intent);
                }
            });
            layout.addView(parent, layoutParams);
        }
    }

    /**
     * Education rows show a time only when both begin and end are present; there is no begin-only
     * form here. The degree code is mapped through DictionaryUtil. The list must be non-null.
     */
    private void addEducationInfo(LinearLayout layout, List<EducationInfo> items) {
        LinearLayout parent;
        ViewGroup.LayoutParams layoutParams;
        LayoutInflater inflater = getLayoutInflater();
        Boolean sjz = true;
        for (final EducationInfo item : items) {
            parent = (LinearLayout) inflater.inflate(R.layout.include_person_edu_experience, null);
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_school = (TextView) parent.findViewById(R.id.tv_school);
            TextView tv_edu_time = (TextView) parent.findViewById(R.id.tv_edu_time);
            ImageView iv_edit_edu = (ImageView) parent.findViewById(R.id.iv_edit_edu);
            TextView tv_edu_degree = (TextView) parent.findViewById(R.id.tv_edu_degree);
            TextView tv_edu_major = (TextView) parent.findViewById(R.id.tv_edu_major);
            View view = (View) parent.findViewById(R.id.line);
            if (sjz) {
                view.setVisibility(View.INVISIBLE);
                sjz = false;
            }
            if (!TextUtils.isEmpty(item.getSchoolName())) {
                tv_school.setText(item.getSchoolName());
            }
            if (!TextUtils.isEmpty(item.getBeginTime()) && !TextUtils.isEmpty(item.getEndTime())) {
                if (item.getEndTime().split("-")[0].equals("3000")) {
                    tv_edu_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~" + "至今");
                } else {
                    tv_edu_time.setText(item.getBeginTime().substring(0, item.getBeginTime().indexOf(" ")) + "~" + item.getEndTime().substring(0, item.getEndTime().indexOf(" ")));
                }
            }
            if (!TextUtils.isEmpty(item.getDegree())) {
                tv_edu_degree.setText(DictionaryUtil.getEducateValue(item.getDegree()));
            }
            if (!TextUtils.isEmpty(item.getMajorName())) {
                tv_edu_major.setText(item.getMajorName());
            }
            final EducationInfo ei = item;
            // Opens the education editor for this entry's uniqueId.
            iv_edit_edu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(D4_ResumeBase_Activity.this, AddEducateInfoActivity.class);
                    intent.putExtra("resumeId", resumeId);
                    intent.putExtra("resumeName", resumeName);
                    intent.putExtra("educationId", ei.getUniqueId());
                    startActivity(intent);
                }
            });
            layout.addView(parent, layoutParams);
        }
    }

    /**
     * Tolerates a null list, and these rows have no divider handling. The edit intent also passes
     * the entry's description as able_desc.
     */
    private void addOtherInfo(LinearLayout layout, List<OtherInfo> items) {
        LinearLayout parent;
        ViewGroup.LayoutParams layoutParams;
        LayoutInflater inflater = getLayoutInflater();
        if (items != null) {
            for (final OtherInfo item : items) {
                parent = (LinearLayout) inflater.inflate(R.layout.include_person_other, null);
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tv_other_desc = (TextView) parent.findViewById(R.id.tv_other_desc);
                ImageView iv_edit_other = (ImageView) parent.findViewById(R.id.iv_edit_other);
                TextView tv_Text = (TextView) parent.findViewById(R.id.tv_Text);
                if (!TextUtils.isEmpty(item.getOtherDescr())) {
                    tv_other_desc.setText(item.getOtherDescr());
                }
                if (!TextUtils.isEmpty(item.getOtherName())) {
                    tv_Text.setText(item.getOtherName());
                }
                final OtherInfo oi = item;
                iv_edit_other.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(D4_ResumeBase_Activity.this, AddOtherInfoActivity.class);
                        intent.putExtra("resumeId", resumeId);
                        intent.putExtra("resumeName", resumeName);
                        intent.putExtra("otherId", oi.getUniqueId());
                        intent.putExtra("able_desc", oi.getOtherDescr());
                        startActivity(intent);
                    }
                });
                layout.addView(parent, layoutParams);
            }
        }
    }


    /**
     * Fetches the resume list with two empty filter arguments and saves it to the cache. On a
     * non-empty list it picks the default once, rebuilds the dropdown and forces a fresh detail
     * fetch; on an empty list it shows only the create button. A failed request changes nothing
     * but the dialog and the spinner.
     */
    private void loadData() {
        serverDao.getResumeList("", "", new RequestCallBack<List<Resume>>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<List<Resume>> result) {
                cancelByProgressDialog();
                // The pull-to-refresh spinner stops whether the request succeeded or not.
                myRefreshListView.setRefreshing(false);
                if (result.netMsg.success) {
                    mData = result.content;
                    ResumeCacheUtil.saveResumes(mData, true);
                    if (mData.size() > 0) {
                        if (controlDefault) {
                            Default(mData);
                            controlDefault = false;
                        }
                        showList();
                        // Forced so that the detail reflects the write that triggered this reload,
                        // not the cached copy.
                        getDetail(resumeId, true);
                        btnCreate.setVisibility(View.GONE);
                        ll_content.setVisibility(View.VISIBLE);
                    } else {
                        btnCreate.setVisibility(View.VISIBLE);
                        ll_content.setVisibility(View.GONE);
                    }
                }
                cancelByProgressDialog();
            }
        });
    }


    /**
     * Clears the field list before reloading. The cache keeps its copy until the new response is
     * saved.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefresh = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            mData.clear();
            loadData();
        }
    };


    /**
     * The cached resume is looked up once per click. Editor buttons that depend on it do nothing
     * while the current resume has no cache entry.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Resume resume=ResumeCacheUtil.getResume(resumeId);
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.iv_right:
                    UmengShareUtil.share(D4_ResumeBase_Activity.this,
                            "招才台", "专注年轻人的视频招聘服务平台~",  UserInfoData.mUserInfo.getUserIcon(),"www.videojobs.example", v);
                    break;
                case R.id.ll_d1_1_edit:
                    if (resume != null) {
                        intent.setClass(D4_ResumeBase_Activity.this, D6_BaseInfo_Activity.class);
                        intent.putExtra("resumeId", resumeId);
                        intent.putExtra("resumeName", resumeName);
                        startActivityForResult(intent, 150);
                    }
                    break;
                case R.id.ll_d1_1_edit_expect:
                    if (resume != null) {
                        intent.setClass(D4_ResumeBase_Activity.this, D5_ExpectInfo_Activity.class);
                        intent.putExtra("resumeId", resumeId);
                        intent.putExtra("resumeName", resumeName);
                        startActivityForResult(intent, 150);
                    }
                    break;
                case R.id.tv_add_job:
                    // The add screens put the new entry into the cached resume, so they too
                    // open only once it is cached.
                    if (resume != null) {
                        intent.setClass(D4_ResumeBase_Activity.this,AddWorkInfoActivity.class);
                        intent.putExtra("resumeId", resumeId);
                        intent.putExtra("resumeName",resumeName);
                        // "0" as workId opens the editor for a new entry; the other add buttons
                        // pass "0" the same way.
                        intent.putExtra("workId","0");
                        startActivityForResult(intent,150);
                    }
                    break;
                case R.id.tv_add_edu:
                    if (resume != null) {
                        intent.setClass(D4_ResumeBase_Activity.this,AddEducateInfoActivity.class);
                        intent.putExtra("resumeId", resumeId);
                        intent.putExtra("resumeName",resumeName);
                        intent.putExtra("educationId","0");
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_add_project:
                    if (resume != null) {
                        intent.setClass(D4_ResumeBase_Activity.this,AddProjectInfoActivity.class);
                        intent.putExtra("resumeId",resumeId);
                        intent.putExtra("resumeName",resumeName);
                        intent.putExtra("projectId","0");
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_add_other:
                    // Unlike the other add buttons, this one passes no resumeName.
                    if (resume != null) {
                        intent.setClass(D4_ResumeBase_Activity.this,AddOtherInfoActivity.class);
                        intent.putExtra("resumeId",resumeId);
                        intent.putExtra("otherId","0");
                        startActivity(intent);
                    }
                    break;
                case R.id.iv_edit_judge:
                    // Not gated on the cache, so it opens even before the current detail is
                    // cached.
                    intent.setClass(D4_ResumeBase_Activity.this, D_EditResume_Activity.class);
                    intent.putExtra("resumeId", resumeId);
                    intent.putExtra("resumeName", resumeName);
                    startActivityForResult(intent, 150);
                    break;

               case R.id.btnCreate:
                    // Uses the field numOfCreatedResume instead of recounting. The button is only
                    // visible when the list is empty, and the field stays 0 until createResume
                    // runs. The dialog applies the same name rules as createResume.
                    if (numOfCreatedResume >= 3) {
                        showMessageByRoundToast("简历个数不能超过3个");
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(D4_ResumeBase_Activity.this);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_edit_dialog, null);
                        layout.setGravity(Gravity.CENTER);
                        dialog.setView(layout);
                        dialog.setTitle("请设置简历名称");
                        final EditText et_input = (EditText) layout.findViewById(R.id.et_input);
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
                                    showMessageByRoundToast("简历名称不能为空");
                                } else if (et_input.getText().toString().length() > 20) {
                                    showMessageByRoundToast("简历名称不能超过20个字");
                                    return;
                                } else {
                                    doCreate(et_input.getText().toString().trim());
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                    break;
                case R.id.ll_change_shipin:
                    intent.setClass(D4_ResumeBase_Activity.this, VideoListActivity.class);
                    startActivityForResult(intent, REQUEST_VIDEO);
                    break;
                case R.id.ll_change_fengmian:
                  // Opens the picker dialog and, while it shows, calls getUpYunParams with "4".
                  showImageDialog();
                    getUpYunParams("4");
                    break;
                case R.id.tv_play:
                    //播放按钮
                    if(TextUtils.isEmpty(video_path)){
                        showMessageByRoundToast("没有视频连接,不能播放");
                    }else{
                        // Any value but "true" (empty, or "false" as D13 stores it) allows playback
                        // on any network. "true" allows it only on Wi-Fi.
                        String videoPlayedUnderWifi = MainApp.getPref("is_show_img", "");
                            if(!"true".equals(videoPlayedUnderWifi)){
                                // ACTION_VIEW with the video/mp4 type lets any installed player
                                // open the remote URL.
                                Intent it = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(video_path);
                            it.setDataAndType(uri, "video/mp4");
                            startActivity(it);
                        }else if(videoPlayedUnderWifi.equals("true") && NetworkUtil.isWifi(D4_ResumeBase_Activity.this)){
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(video_path);
                            it.setDataAndType(uri, "video/mp4");
                            startActivity(it);
                        }else{
                            showMessageByRoundToast("当前系统设置仅在Wi-Fi下播放视频");
                        }
                    }
                    break;
                case R.id.ll_resume:
                    // Toggles the dropdown container between VISIBLE and GONE.
                    int view_vis = lv_view.getVisibility();
                    if (view_vis == View.VISIBLE) {
                        lv_view.setVisibility(View.GONE);
                    } else {
                        lv_view.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Uploads the temp image off the main thread, then hands the result string to uploadImg on the
     * main thread.
     */
    public class UploadTask extends AsyncTask<Void, Handler, String> {

        protected void onPreExecute() {
            showDialogByProgressDialog("");
        }

        protected String doInBackground(Void... arg0) {
            String url_string = null;
            try {
                // Uploads temp_photo_filepath with the "icon" argument. Any exception is
                // swallowed, so a failure returns null and ends in the error toast.
                ResultInfo iinfo = UpYunKeyUtils.uploadImg(temp_photo_filepath, "icon");
                if (iinfo != null) {
                    url_string =iinfo.toString();
                }
            } catch (Exception e) {
            }
            return url_string;
        }


        protected void onPostExecute(String user) {
            super.onPostExecute(user);
            if (!TextUtils.isEmpty(user)) {
                File filePhoto = new File(temp_photo_filepath);
               // The upload result string replaces the local path in fileinfo for uploadImg to
               // parse.
               fileinfo=user;
                uploadImg();
            } else {
                showMessageByRoundToast(getString(R.string.error_upload));
            }
            cancelByProgressDialog();
        }
    }

    /**
     * Turns the upload result into a public URL and saves it on the resume. Example: a fileinfo
     * ending in "url=/icon/a.jpg}" gives the text after the last "url=" up to the final character,
     * "/icon/a.jpg". Without "url=", userIcon stays empty and the request is still sent.
     */
    private void uploadImg() {
        String path;
        String userIcon="";
        if (fileinfo.contains("url=")) {
            path = fileinfo.substring(fileinfo.lastIndexOf("url=") + 4, fileinfo.length() - 1);
            // The host is built from the UPYUN_BUCKET preference plus a fixed suffix, followed by
            // the parsed path.
            userIcon = "http://" +MainApp.getPref("UPYUN_BUCKET", "") + ".b0.upaiyun.com" + path;
        }
        // Copied to a final local so the callback can draw the same URL.
        final String finalUserIcon=userIcon;
        // The icon URL goes in the third slot, the same slot that doCreateOrModityVideo fills with
        // the video cover. The name slot is empty here.
        serverDao.doCreateOrModifyResume(resumeId, "", userIcon, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", video_id, "", new RequestCallBack<String>(){
                 public void start() {
                showDialogByProgressDialog("");
            }
            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    loadData();
                    // Drawn only after the server reports success, then the user is told the icon
                    // changed.
                    ImageLoader.getInstance().displayImage(finalUserIcon,iv_video_conver,ImageLoaderConfig.normal);
                    showMessageByRoundToast("修改头像成功");
                }
            }
        });
    }


}

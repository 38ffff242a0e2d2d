/*
 * Shows a summary of the chosen resume material and, on confirm, stores it as a new video resume
 * in the local SQLite database before starting the upload service. onCreate binds the views and
 * calls initView, which reads the section list and template name from the launching intent.
 * initView also counts photos and video clips, estimates the total running time and limits the
 * name field to 6 characters. onClick then writes one resume row, one row per non-empty section
 * and one row per clip or photo inside a single transaction. Only when that transaction commits
 * does onClick start UpyUploadService with the new id and replace the task with D8_Video_Activity.
 */
package com.zalbeza.shiyenet.c;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.common.recorder.R;
import com.zalbeza.database.DatabaseHelper;
import com.zalbeza.service.UpyUploadService;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.d.D8_Video_Activity;
import com.zalbeza.shiyenet.entity.VideoMaterialInfo;
import com.quanefen.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频预览页面
 */
public class VideoOkActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_shijian)
    TextView tvShijian;
    @BindView(R.id.tv_moban)
    TextView tvMoban;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_moudle)
    TextView tvMoudle;
    @BindView(R.id.tv_zhaopian)
    TextView tvZhaopian;
    @BindView(R.id.etVideoName)
    EditText etVideoName;

    /**
     * 视频总时长
     */
    private int videoTime = 0;
    /**
     * Set in onCreate and cleared in onDestroy; the text watcher and onClick use it for toasts and
     * intents.
     */
    private Context myContext;
    /**
     * Sections passed in the launching intent; initView reads the list for the summary, and
     * onClick walks it again to build the database rows.
     */
    private List<c3_lv_bean> moduleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ok);
        ButterKnife.bind(this);
        myContext = this;

        initView();
    }

    /**
     * Must run after ButterKnife.bind, because it writes to the bound views; videoTime is only
     * ever added to, so this method is meant to run once per activity instance.
     */
    private void initView() {

        // The "moduleList" extra is required: if it is absent, the list is null and the size call
        // below throws.
        moduleList = (List<c3_lv_bean>) getIntent().getSerializableExtra("moduleList");
        String mobanName = getIntent().getStringExtra("video_template_name");
        tvMoban.setText(mobanName);
        tvMoudle.setText(moduleList.size() + "个章节");
        tvTitle.setText("我的简历");

        int photosCount = 0;    //照片个数
        int videosCount = 0;    //视频个数
        // The time estimate works like this: each clip adds its duration in milliseconds, each
        // other item adds 5000, each section adds 2000, and the whole adds 2000 more. Example: one
        // section with a 12000 ms clip and a photo, plus one empty section, gives 12000 + 5000 +
        // 2000 + 2000 + 2000 = 23000.
        for (c3_lv_bean moduleBean : moduleList) {
            List<VideoMaterialInfo> moduleContent = moduleBean.getlistInfo();
            if (moduleContent == null) {
                moduleContent = new ArrayList<>();
            }
            for (VideoMaterialInfo info : moduleContent) {
                if (info.getItemtype() == 1) {
                    videosCount++;
                    videoTime += info.getDuration();
                } else {
                    photosCount++;
                    videoTime += 5000;
                }
            }
            videoTime += 2000;
        }
        videoTime += 2000;
        tvZhaopian.setText("照片" + photosCount + "张");
        // Splits the millisecond total into minutes and leftover seconds with integer division, so
        // 23000 shows as 0min23s and 125000 shows as 2min5s.
        tvShijian.setText(videoTime / 1000 / 60 + "min" + videoTime / 1000 % 60 + "s");
        tvVideo.setText("视频" + videosCount + "段");


        etVideoName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int nameLength = s.length();
                // This shows a toast when the length goes past 6; afterTextChanged cuts the text
                // back to 6.
                if (nameLength > 6) {
                    ToastUtil.showToast(myContext, "视频名称的长度不能超过6字!");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting longer text keeps its first 6 characters; the delete fires the watcher
                // again with length 6, so nothing more is removed and no toast appears.
                if (s.length() > 6) {
                    s.delete(6, s.length());
                }
            }
        });
    }

    /**
     * Handles both bound clicks: tv_ok saves the resume and starts the upload, while btn_left only
     * closes the page.
     */
    @OnClick({R.id.btn_left, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_ok:

                String videoResumeName = etVideoName.getText().toString().trim();
                // A blank or whitespace-only name falls back to the template name from the intent.
                if (TextUtils.isEmpty(videoResumeName)) {
                    videoResumeName = getIntent().getStringExtra("video_template_name");
                }

                // 点击OK之后，开始生成视频简历。 首先将选择的素材保存到库里
                int videoResumeId = 0;
                DatabaseHelper databaseHelper = null;
                SQLiteDatabase sqLiteDatabase = null;
                Cursor cursor = null;
                // Each id starts from its table's largest id plus one, so an empty table
                // starts at 1.
                try {
                    databaseHelper = new DatabaseHelper(this);
                    sqLiteDatabase = databaseHelper.getReadableDatabase();
                    // All inserts share one transaction, so a failure on any row leaves none of
                    // them stored.
                    sqLiteDatabase.beginTransaction();
                    String sql = "select max(videoresumeid) from TB_VIDEORESUME";
                    cursor = sqLiteDatabase.rawQuery(sql, null);
                    if (cursor.moveToNext()) {
                        videoResumeId = cursor.getInt(0) + 1;
                    }
                    cursor.close();

                    int resumeSectionId = 0;
                    sql = "select max(resumesectionid) from TB_VIDEORESUMESECTION";
                    cursor = sqLiteDatabase.rawQuery(sql, null);
                    // Unlike the resume id, the section and material ids are kept at the current
                    // maximum here and are incremented just before each insert.
                    if (cursor.moveToNext()) {
                        resumeSectionId = cursor.getInt(0);
                    }
                    cursor.close();
                    int resumematerialsId = 0;
                    sql = "select max(resumematerialsid) from TB_VIDEORESUMEMATERIALS";
                    cursor = sqLiteDatabase.rawQuery(sql, null);
                    if (cursor.moveToNext()) {
                        resumematerialsId = cursor.getInt(0);
                    }
                    cursor.close();
                    // 视频名称由用户输入，作为绑定参数传入
                    sql = "insert into TB_VIDEORESUME(videoresumeid, videoresumename, templateid, videoresumestatus,retry) "
                            + "values("
                            + videoResumeId + ","
                            + "?" + ","
                            + "?" + ","
                            + " 'NO_UPLOAD' " + ","
                            + 0
                            + ")";
                    // The name and template id are bound as parameters; the template id extra must
                    // parse as an integer, or the NumberFormatException lands in the catch below.
                    sqLiteDatabase.execSQL(sql, new Object[]{videoResumeName,
                            Integer.parseInt(getIntent().getStringExtra("video_template_id"))});

                    cursor.close();

                    // 处理各章节及其素材
                    for (int i = 0; i < moduleList.size(); i++) {
                        c3_lv_bean moduleBean = moduleList.get(i);
                        List<VideoMaterialInfo> moduleContent = moduleBean.getlistInfo();
                        // Sections without material get no row and use no section id, but
                        // videosectionindex still uses the list position, so indexes can skip: if
                        // only the second section has content, its row gets index 2.
                        if (moduleContent == null || moduleContent.size() == 0)
                            continue;
                        // Section time adds up every item's duration in milliseconds and is stored
                        // in whole seconds, so 12500 ms becomes 12.
                        int sectionTime = 0;
                        for (VideoMaterialInfo materialInfo : moduleContent) {
                            sectionTime += materialInfo.getDuration();
                        }
                        resumeSectionId++;
                        sql = "insert into TB_VIDEORESUMESECTION(resumesectiontime,resumesectionid, videoresumeid, videosectiontype,videosectionname,videosectionindex,videosectionstatus)"
                                + "values("
                                + sectionTime / 1000 + ","
                                + resumeSectionId + ","
                                + videoResumeId + ","
                                + 1 + ","
                                + " ? " + ","
                                + (i + 1) + ","
                                + " 'NO_UPLOAD'" + ")";
                        // String.valueOf stores a null title as the text "null" rather than SQL
                        // NULL.
                        sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(moduleBean.getTitle())});

                        // Materials are numbered from 1 by their position within the section (j +
                        // 1), while resumematerialsid keeps counting across all sections.
                        for (int j = 0; j < moduleBean.getlistInfo().size(); j++) {
                            resumematerialsId++;
                            VideoMaterialInfo materialInfo = moduleBean.getlistInfo().get(j);
                            Object[] bindArgs;
                            // Item type 1 is stored as material type 4 with its duration in whole
                            // seconds; item type 2 is stored as material type 2 with no duration.
                            if (materialInfo.getItemtype() == 1) {
                                int height = materialInfo.getHeight();
                                int width = materialInfo.getWidth();
                                String videoPath = materialInfo.getLocalPath();
                                int videoDuration = materialInfo.getDuration() / 1000;
                                sql = "insert into TB_VIDEORESUMEMATERIALS"
                                        + "(resumematerialsid, resumesectionid, videoresumeid,"
                                        + "videomaterialtype,"
                                        + "videomaterialitemindex,"
                                        + "videomaterialthumbPath,"
                                        + "videomateriallocalPath,"
                                        + "videomaterialindex,"
                                        + "videomaterialwidth,"
                                        + "videomaterialheight,"
                                        + "videomaterialduration,"
                                        + "videomaterialstatus,"
                                        + "videomaterialsize)"
                                        + " values("
                                        + resumematerialsId + ","
                                        + resumeSectionId + ","
                                        + videoResumeId + ","
                                        + 4 + ","
                                        + moduleBean.getItemType() + ","
                                        + "?,"
                                        + "?,"
                                        + (j + 1) + ","
                                        + width + ","
                                        + height + ","
                                        + videoDuration + ","
                                        + " 'NO_UPLOAD'" + ","
                                        + "?"
                                        + ")";
                                // The three values fill the placeholders in column order:
                                // thumbnail path, local path, then size.
                                bindArgs = new Object[]{
                                        String.valueOf(materialInfo.getThumbUrl()),
                                        String.valueOf(videoPath),
                                        String.valueOf(materialInfo.getVideomaterialsize())};
                            } else if (materialInfo.getItemtype() == 2) {
                                int width = 0, height = 0;
                                // For a photo with orientation 90, the stored width and height are
                                // swapped, so a 4000x3000 image is saved as 3000 wide and 4000
                                // high.
                                if (materialInfo.getOrientation() == 90) {
                                    width = materialInfo.getHeight();
                                    height = materialInfo.getWidth();
                                } else {
                                    width = materialInfo.getWidth();
                                    height = materialInfo.getHeight();
                                }
                                sql = "insert into TB_VIDEORESUMEMATERIALS"
                                        + "(resumematerialsid, resumesectionid, videoresumeid,"
                                        + "videomaterialtype,"
                                        + "videomaterialthumbPath,"
                                        + "videomaterialindex,"
                                        + "videomaterialitemindex,"
                                        + "videomaterialsize, "
                                        + "videomateriallocalPath,"
                                        + "videomaterialwidth, "
                                        + "videomaterialheight, "
                                        + "videomaterialstatus)"
                                        + " values("
                                        + resumematerialsId + ","
                                        + resumeSectionId + ","
                                        + videoResumeId + ","
                                        + 2 + ","
                                        + "?,"
                                        + (j + 1) + ","
                                        + moduleBean.getItemType() + ","
                                        + "?,"
                                        + "?,"
                                        + width + ","
                                        + height + ","
                                        + " 'NO_UPLOAD'"
                                        + ")";
                                // The placeholder order here differs from the clip branch:
                                // thumbnail, size, then local path, which matches this column
                                // list.
                                bindArgs = new Object[]{
                                        String.valueOf(materialInfo.getThumbUrl()),
                                        String.valueOf(materialInfo.getVideomaterialsize()),
                                        String.valueOf(materialInfo.getLocalPath())};
                            } else {
                                // Any other item type ends this section's material loop, so later
                                // items in the same section get no row; the material id has
                                // already been incremented for this item.
                                break;
                            }

                            sqLiteDatabase.execSQL(sql, bindArgs);
                        }
                    }
                    // Marking success before endTransaction commits the inserts; if an exception
                    // skips this line, the endTransaction in finally rolls them back.
                    sqLiteDatabase.setTransactionSuccessful();
                    sqLiteDatabase.endTransaction();
                    sqLiteDatabase.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("dsh", e.getMessage());
                    ToastUtil.showToast(myContext, "视频简历保存失败");
                    return;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Ends a transaction left open by an exception; after a normal run the
                    // database is already closed, so this is skipped.
                    if (sqLiteDatabase != null && sqLiteDatabase.isOpen() && sqLiteDatabase.inTransaction()) {
                        sqLiteDatabase.endTransaction();
                    }
                    if (databaseHelper != null) {
                        databaseHelper.close();
                    }
                }

                // The service gets the resume id, name and template id. This parseInt sits outside
                // the try; a bad template id already fails the insert above, so it is not reached.
                Intent intent = new Intent(myContext, UpyUploadService.class);
                intent.putExtra("videoResumeId", videoResumeId);
                intent.putExtra("videoResumeName", videoResumeName);
                intent.putExtra("templateId", Integer.parseInt(getIntent().getStringExtra("video_template_id")));
                // Runs only after the transaction committed, so the id passed to the service
                // refers to stored rows.
                startService(intent);


                Intent intent2 = new Intent(myContext, D8_Video_Activity.class);
                // NEW_TASK with CLEAR_TASK removes this page and everything under it from the back
                // stack, so pressing back in D8_Video_Activity does not return here.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent2);
                finish();
                break;

            case R.id.btn_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the context and the section list once the page is destroyed.
        myContext = null;
        moduleList = null;
    }
}

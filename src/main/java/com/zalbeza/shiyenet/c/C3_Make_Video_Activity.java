/*
 * Builds a video résumé from up to six sections, each with a 30-second budget filled by photos (5
 * seconds each) and video clips, then saves it to SQLite and starts an upload service. The static
 * list c3_lv_beans is the shared state: onCreate seeds it with a fixed self-introduction section,
 * the add dialog appends sections, and each section's material menu records its item number in
 * addImageNumber before launching the camera, album, recorder or video picker. Results return
 * through onActivityResult or onNewIntent to addItemImage, which charges their length to that
 * section. The adapter redraws sections and thumbnails, and doPostLocalDB saves everything and
 * finishes.
 */
package com.zalbeza.shiyenet.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.recorder.R;
import com.zalbeza.database.DatabaseHelper;
import com.zalbeza.service.UpyUploadService;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.VideoMaterialInfo;
import com.zalbeza.shiyenet.util.DeviceUtil;
import com.zalbeza.shiyenet.util.MD5;
import com.zalbeza.shiyenet.util.MediaUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.quanefen.android.activity.ActivityVideoList;
import com.quanefen.android.activity.CamcorderActivity;
import com.quanefen.android.activity.VideoEditActivity;
import com.quanefen.android.app.EgmConstants;
import com.quanefen.android.util.ToastUtil;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.util.NetUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class C3_Make_Video_Activity extends BaseActivity {
    private ListViewForScrollView lv_c3_video;
    private c3Adapter adapter;
    /**
     * Counter handed out as each added section's item number by initList, so numbers start at 1
     * and only grow. deleteItem and addItemImage find sections by this number rather than by list
     * position, because positions shift when a row is removed.
     */
    private int ItemNumber = 1;
    private DisplayImageOptions options;
    /**
     * Static so the inner dialogs and the adapter share it, and it lives until onDestroy nulls it.
     * Each bean's time holds the seconds still free out of 30, so 30 - time is what that section
     * already uses.
     */
    private static List<c3_lv_bean> c3_lv_beans;
    /**
     * Item number of the section whose material menu was used last. addItemImage attaches incoming
     * photos and videos to the section with this number, so it must be set before the camera,
     * album or picker is launched.
     */
    public static int addImageNumber;
    /**
     * Mirrors the kind of the last section chosen in the add dialog; add_dialog resets it to 0
     * each time the picker opens.
     */
    private static int flag = 0;
    private ImageLoader imageLoader;
    /**
     * Path of the photo being captured or picked. It is set before the camera or album is launched
     * and read back in onActivityResult under request code 101.
     */
    private String temp_photo_filepath;
    ScrollView sc_add;
    //添加条目的滑动
    private int add_scrool;
    // 简历模板id
    private int templateid;
    /**
     * Shared by the top bar's back and confirm buttons and by the add-section button.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    // onBackEvent returns true when it has shown its own confirm dialog, which
                    // finishes on approval; only a résumé with no material finishes right away.
                    if (!onBackEvent()) {
                        finish();
                    }
                    break;
                case R.id.tv_right:
                    doPostLocalDB();
                    break;
                case R.id.btn_c3_add:
                    // The size is checked before adding, so up to six sections fit: five or fewer
                    // lets one more in, and six shows the limit toast.
                    if (c3_lv_beans.size() <= 5) {
                        System.gc();
                        add_dialog();
                    } else {
                        ToastUtil.showToast(C3_Make_Video_Activity.this, "只能输入6个条目");
                    }
                    break;
            }
        }
    };
    // 简历模板名称
    private String videoName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c3_video_resume);
        // Thumbnails are decoded as RGB_565 with sampling and cached in memory and on disk by the
        // image loader used in getView.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // The template id arrives as a string extra; a missing or non-numeric value makes parseInt
        // throw here, before any view is set up.
        templateid = Integer.parseInt(getIntent().getStringExtra(
                "video_template_id"));
        videoName = getIntent().getStringExtra("video_template_name");
        imageLoader = ImageLoader.getInstance();
        // 初始化保存的信息
        MainApp.savePref("video", "30");
        sc_add = (ScrollView) findViewById(R.id.scrollView);
        Button btn_c3_add = (Button) findViewById(R.id.btn_c3_add);
        btn_c3_add.setOnClickListener(listener);
        // The list starts with the fixed self-introduction section from addBean, which has no
        // delete button and sits at position 0.
        c3_lv_beans = new ArrayList<c3_lv_bean>();
        c3_lv_beans = addBean(c3_lv_beans);
        try {
            // Off Wi-Fi a confirm dialog only advises Wi-Fi; both buttons and cancel just dismiss
            // it, so the screen works either way. Any exception from the network check is printed
            // and ignored.
            String netType = NetUtil.getNetType(this).toString();
            if (netType.equals("WIFI")) {
                showMessageByRoundToast("当前网络环境:" + netType);
            } else {
                showConfirmDialog("温馨提示：建议在WIFI环境下使用",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }, false, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is created only after the list is seeded, so the first layout already shows
        // the self-introduction row.
        initView();
        lv_c3_video = (ListViewForScrollView) findViewById(R.id.lv_c3_video);
        lv_c3_video.setFooterDividersEnabled(false);
        adapter = new c3Adapter(C3_Make_Video_Activity.this);
        lv_c3_video.setAdapter(adapter);
        lv_c3_video.smoothScrollBy(0, 0);
    }

    /**
     * Appends one section of the kind given by flag and returns the same list. flag must be 0 to
     * 3, since subhead has four entries. A non-empty zdy replaces the preset title, which is how a
     * custom section gets its name. Every new section gets the full 30 seconds and the next item
     * number. For flag 2 the subhead is empty, so the adapter draws it with the plain layout (view
     * type 1); the other kinds use the subhead layout.
     */
    private List<c3_lv_bean> initList(List<c3_lv_bean> list, int flag, String zdy) {
        String[] subhead = {"更换平台提升自我、职业发展规划等", "公司、职位、工作内容、业绩、技能等",
                "", "爱好、才华、特长、其他人的评价等"};
        String[] title = {"离职原因", "工作经验", "成果证书", "自定义", "自我介绍"};
        c3_lv_bean bean = new c3_lv_bean();
        if (!TextUtils.isEmpty(zdy)) {
            bean.setTitle(zdy);
        } else {
            bean.setTitle(title[flag]);
        }
        bean.setSubhead(subhead[flag]);
        bean.setItemType(flag);
        bean.setTime(30);
        bean.setItemNumber(ItemNumber);
        bean.setlistInfo(new ArrayList<VideoMaterialInfo>());
        ItemNumber++;
        list.add(bean);
        return list;
    }

    /**
     * Opens the view/remove menu for material j of the section at adapter position pos, sized to
     * 24% of the screen height and the full screen width.
     */
    public void reMovedialog_start(int pos, int j) {
        Dialog dialog = new reMovedialog(this, pos, j);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogWindow
                .getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.24); // 高度
        p.width = (int) (d.getWidth() * 1.0); // 宽度
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Confirms deleting a section that still holds materials. Position 0, the self-introduction
     * row added in onCreate, is never deleted from here; any other row is removed by its item
     * number. Cancel just closes the dialog.
     */
    private void showNormalDia(final int position, String message) {
        AlertDialog.Builder normalDia = new AlertDialog.Builder(this);
        normalDia.setIcon(com.rennevan.applib.R.drawable.ic_launcher);
        normalDia.setMessage(message);
        normalDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (position != 0) {
                    deleteItem(c3_lv_beans.get(position).getItemNumber());
                }
            }
        });
        normalDia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (position == 0) {
                }
            }
        });
        normalDia.create().show();
    }

    /**
     * Loads an image file at reduced size and stretches it to exactly w by h without keeping the
     * aspect ratio. The decoder rounds inSampleSize down to a power of two, so 5 acts as 4: a
     * 4000x3000 photo decodes at about 1000x750 before being scaled to 220x300.
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 设置为ture只获取图片大小
        opts.inSampleSize = 5;
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // 返回为空
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(path, opts);
        if (decoded == null) {
            // Not an image: a blank thumbnail stands in, as saveBitmap needs a bitmap.
            return Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        }
        Bitmap bitmap = Bitmap.createScaledBitmap(decoded, w, h, true);
        return bitmap;
    }

    /**
     * Sums the used seconds over all sections as 30 minus each remaining time. Any recorded
     * material makes it ask before leaving and return true, so callers skip their own finish; with
     * nothing used it returns false and the caller exits directly. Example: rows with 25 and 30
     * seconds left give a total of 5, so the dialog appears.
     */
    private boolean onBackEvent() {
        int total = 0;
        // 计算总时长
        for (int i = 0; i < c3_lv_beans.size(); i++) {
            total += 30 - c3_lv_beans.get(i).getTime();
        }
        boolean z;

        if (total > 0) {
            new AlertDialog.Builder(C3_Make_Video_Activity.this)
                    .setMessage("视频简历未制作完成，是否退出?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Wires the shared top bar: the title, the back button and the confirm button that saves
     * through doPostLocalDB.
     */
    private void initView() {
        // 初始化头部
        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("视频制作");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        TextView tv_right = ((TextView) il_topbar.findViewById(R.id.tv_right));
        tv_right.setText("确定");
        tv_right.setOnClickListener(listener);
    }

    /**
     * Shows the section-kind picker in a window 84% of the screen wide and 22% of it high.
     */
    private void add_dialog() {
        flag = 0;
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        Dialog dialog = new C3_MakeVideo_dialog(this);
        Window dialogWindow = dialog.getWindow();
        // This call targets the activity window, not the dialog.
        setFinishOnTouchOutside(false);
        // ADJUST_NOTHING keeps the window from resizing when the custom-name field brings up the
        // keyboard.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The offset scales with density: density 1.5 gives 525.
        p.y = (int) (density * 350); // 新位置Y坐标
        p.height = (int) (d.getHeight() * 0.22); // 高度
        p.width = (int) (d.getWidth() * 0.84); // 宽度
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Picker for the kind of section to add. The first three choices append a preset section at
     * once; the fourth reveals a text field and a confirm icon so the user can name a custom
     * section.
     */
    public class C3_MakeVideo_dialog extends Dialog implements
            View.OnClickListener {
        ImageView c3_zdy_back, c3_zdy_ok, c3_zdy_;
        FrameLayout c3_add_4;
        EditText et_zdy;

        /**
         * Goes straight to the platform dialog; no content view or click wiring is set up on this
         * path.
         */
        public C3_MakeVideo_dialog(Context context, boolean cancelable,
                                   OnCancelListener cancel_listener) {
            super(context, cancelable, cancel_listener);
        }

        @SuppressLint("InflateParams")
        private C3_MakeVideo_dialog(Context context, int style) {
            super(context, style);
            // 实例化dislog的view布局对象
            View contentView = this.getLayoutInflater().inflate(
                    R.layout.dialog_layout, null);
            // 设置相关点击监听
            contentView.findViewById(R.id.c3_add_1).setOnClickListener(this);
            contentView.findViewById(R.id.c3_add_3).setOnClickListener(this);
            contentView.findViewById(R.id.c3_add_2).setOnClickListener(this);
            c3_add_4 = (FrameLayout) contentView.findViewById(R.id.c3_add_4);
            c3_add_4.setOnClickListener(this);
            c3_zdy_ = (ImageView) contentView.findViewById(R.id.c3_zdy_);
            c3_zdy_ok = (ImageView) contentView.findViewById(R.id.c3_zdy_ok);
            c3_zdy_back = (ImageView) contentView
                    .findViewById(R.id.c3_zdy_back);
            et_zdy = (EditText) contentView.findViewById(R.id.et_zdy);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.setContentView(contentView);
        }

        public C3_MakeVideo_dialog(Context context) {
            this(context, R.style.TANCStyle);
        }

        /**
         * Runs on the first show(), after add_dialog has set its gravity, so the window ends up
         * bottom-aligned and the y offset set there counts up from the bottom edge.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window dialogWindow = this.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        /**
         * Each preset choice also stores its kind in the static flag through the assignment inside
         * the initList call.
         */
        public void onClick(View v) {
            int id = v.getId();
            Handler handler = new Handler();
            switch (id) {
                case R.id.c3_add_1:
                    initList(c3_lv_beans, flag = 0, "");
                    // Only the first choice moves the list selection to the new last row.
                    lv_c3_video.setSelection(adapter.getCount() - 1);
                    this.dismiss();
                    break;
                case R.id.c3_add_2:
                    initList(c3_lv_beans, flag = 1, "");
                    this.dismiss();
                    break;
                case R.id.c3_add_3:
                    initList(c3_lv_beans, flag = 2, "");
                    this.dismiss();
                    break;
                // This branch keeps the dialog open: it shows the name field, focuses it, raises
                // the keyboard and installs the confirm handler. An empty name only shows a toast;
                // a non-empty one appends a custom section (kind 3) titled with the text, hides
                // the keyboard and closes the dialog.
                case R.id.c3_add_4:
                    c3_zdy_back.setVisibility(View.VISIBLE);
                    c3_zdy_ok.setVisibility(View.VISIBLE);
                    et_zdy.setVisibility(View.VISIBLE);
                    et_zdy.setFocusable(true);
                    et_zdy.setFocusableInTouchMode(true);
                    et_zdy.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) et_zdy
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_zdy, 0);
                    c3_zdy_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String et_text = et_zdy.getText().toString();
                            if (TextUtils.isEmpty(et_text)) {
                                ToastUtil.showToast(C3_Make_Video_Activity.this,
                                        "请输入名字");
                            } else {
                                // 自定义确定
                                initList(c3_lv_beans, flag = 3, et_text);
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(
                                        et_zdy.getWindowToken(), 0);
                                dismiss();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            // Runs for every choice. The scroll to the bottom is posted so it happens after the
            // list has laid out the new row.
            adapter.notifyDataSetChanged();
            handler.post(new Runnable() {
                public void run() {
                    sc_add.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            // After any choice except the custom one the dialog is closing, so its views are
            // dropped; the custom branch still needs them for its confirm handler.
            if (id != R.id.c3_add_4) {
                c3_zdy_ = null;
                c3_zdy_back = null;
                c3_zdy_ok = null;
                c3_add_4 = null;
            }
        }
    }

    /**
     * Opens the material menu for one section, full screen width and 34% of the screen high.
     */
    public void add_video_dialog(c3_lv_bean bean) {
        Dialog dialog = new addVideoDialog(this, bean);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.34); // 高度
        p.width = (int) (d.getWidth() * 1.0); // 宽度
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Material menu for one section: record a video, take a photo, pick a photo from the album, or
     * pick a stored video. It keeps the section's item number so the result can be routed back to
     * that section.
     */
    public class addVideoDialog extends Dialog implements View.OnClickListener {
        private dialogHolder dHolder = null;
        private c3_lv_bean bean;
        /**
         * Inflated as a field initializer, so the layout already exists when the constructor body
         * runs.
         */
        View contentView = this.getLayoutInflater().inflate(
                R.layout.c3_addvideo_dialog, null);

        @SuppressLint("InflateParams")
        private addVideoDialog(Context context, int style, c3_lv_bean bean) {
            super(context, style);
            // 实例化dislog的view布局对象
            this.bean = bean;
            type = bean.getItemNumber();
            if (dHolder == null) {
                dHolder = new dialogHolder();
                dHolder.sp = (ImageView) contentView
                        .findViewById(R.id.c3_addvideo_sp);
                dHolder.zp = (ImageView) contentView
                        .findViewById(R.id.c3_addvideo_zx);
                dHolder.bdzp = (ImageView) contentView
                        .findViewById(R.id.c3_addvideo_bdzp);
                dHolder.bdsp = (ImageView) contentView
                        .findViewById(R.id.c3_addvideo_bdsp);
            }
            // 设置相关点击监听
            dHolder.sp.setOnClickListener(this);
            dHolder.zp.setOnClickListener(this);
            dHolder.bdzp.setOnClickListener(this);
            dHolder.bdsp.setOnClickListener(this);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 在布局父类中做Dialog点击外关闭效果
            contentView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return true;
                }
            });
            dHolder = null;
            super.setContentView(contentView);
        }

        public addVideoDialog(Context context, c3_lv_bean bean) {
            this(context, R.style.c3_addvideo_dialog, bean);
        }

        private int type;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window dialogWindow = this.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        /**
         * Publishes this section's item number to addImageNumber and stores its remaining seconds
         * under the "video" preference before anything is launched, because the results arrive
         * later and are matched by that number. The menu closes after every choice.
         */
        public void onClick(View v) {
            int id = v.getId();
            addImageNumber = type;
            // 保存信息
            MainApp.savePref("video", "" + bean.getTime());
            switch (id) {
                // The recorder receives the section's remaining seconds as remainTime.
                case R.id.c3_addvideo_sp:
                    Intent intent = new Intent();
                    intent.putExtra("remainTime", bean.getTime());
                    intent.setClass(C3_Make_Video_Activity.this,
                            CamcorderActivity.class);
                    startActivity(intent);
                    break;
                case R.id.c3_addvideo_zx:
                    // Both photo choices reuse temp_photo_filepath; onActivityResult reads this
                    // path back under request code 101 and reads the returned URI under 102.
                    temp_photo_filepath = MediaUtil.createTempImage(temp_photo_filepath);
                    MediaUtil.takePhoto(C3_Make_Video_Activity.this,
                            temp_photo_filepath);
                    break;
                case R.id.c3_addvideo_bdzp:
                    temp_photo_filepath = MediaUtil.createTempImage(temp_photo_filepath);
                    MediaUtil.takeAlbum(C3_Make_Video_Activity.this, new File(
                            temp_photo_filepath));
                    break;
                case R.id.c3_addvideo_bdsp:
                    // The picked video comes back under REQUEST_SELECT_VIDEO and is passed on to
                    // the editor from there.
                    ActivityVideoList.startActivityForResult(C3_Make_Video_Activity.this, EgmConstants.REQUEST_SELECT_VIDEO);
                    break;
                default:
                    break;
            }
            this.dismiss();
        }

        class dialogHolder {
            public ImageView sp;
            public ImageView zp;
            public ImageView bdzp;
            public ImageView bdsp;
        }

    }

    /**
     * Builds the intent that brings a finished video to this screen: path, duration and flag 1.
     * When it reaches a running instance through onNewIntent, handleIntent divides the duration by
     * 1000 to get seconds and adds the clip to the section named by addImageNumber.
     */
    public static void startActivity(Context context, String video, long duration) {
        Intent intent = new Intent(context, C3_Make_Video_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("video", video);
        intent.putExtra("duration", duration);
        intent.putExtra("flag", 1);
        context.startActivity(intent);
    }

    /**
     * setIntent makes the new intent the one getIntent returns from now on; handleIntent then
     * turns its video into a material.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Requests a garbage collection on each return to the screen, as onStop does on leaving it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.gc();
    }

    /**
     * Same rule as the top bar's back button: leave directly only when no section holds material.
     */
    @Override
    public void onBackPressed() {
        if (!onBackEvent()) {
            super.onBackPressed();
        }
    }

    /**
     * Handles every launched flow. A result code of 101 carries the editor's trimmed clip and is
     * handled before the switch; the switch runs only for RESULT_OK. Request 101 is the camera
     * photo, 102 an album photo, and REQUEST_SELECT_VIDEO a picked video that is sent on to the
     * editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The duration goes through two integer divisions by 1000, below and again in
        // handleIntent: 12000090 becomes 12000 here, then 12 seconds.
        if (resultCode == 101 && data != null) {
            // VideoEditActivity's trimmed clip; "videoduration" is ms * 1000 + orientation.
            handleIntent(new Intent().putExtra("video", data.getStringExtra("mVideoPath")).putExtra("duration", (long) (data.getIntExtra("videoduration", 0) / 1000)));
        }
        // Shared by both photo branches: the bounds-only decode fills outWidth and outHeight
        // without loading pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        VideoMaterialInfo tpInfo = new VideoMaterialInfo();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (resultCode == RESULT_OK) {
                        // A missing file shows the create-photo error instead. Otherwise the photo
                        // is compressed first, and its size, dimensions and 220x300 thumbnail all
                        // come from the compressed file.
                        File filePhoto = MediaUtil.isFileExists(temp_photo_filepath);
                        if (filePhoto != null) {
                            temp_photo_filepath = MediaUtil.imageCompress(temp_photo_filepath);
                            BitmapFactory.decodeFile(temp_photo_filepath,
                                    options);
                            convertToBitmap(temp_photo_filepath, 110, 150);
                            tpInfo.setHeight(options.outHeight);
                            tpInfo.setWidth(options.outWidth);
                            tpInfo.setMaterialType("2");
                            tpInfo.setVideomaterialsize(MediaUtil
                                    .getFileSize(temp_photo_filepath));
                            tpInfo.setLocalPath(temp_photo_filepath);
                            // Every photo counts as 5 seconds against its section's 30-second
                            // budget.
                            tpInfo.setDuration(5);
                            // The thumbnail file is named by the MD5 of the photo path, so the
                            // same photo always maps to the same cache file and a new write
                            // replaces the old one.
                            tpInfo.setThumbUrl(saveBitmap(convertToBitmap(
                                    temp_photo_filepath, 220, 300), MD5.md5(temp_photo_filepath)));

                            Log.d("dsh", saveBitmap(convertToBitmap(
                                    temp_photo_filepath, 220, 300), MD5.md5(temp_photo_filepath)));

                            // addItemImage attaches the photo to the section whose item number is
                            // in addImageNumber and subtracts its 5 seconds.
                            addItemImage(tpInfo);
                        } else {
                            Toast.makeText(
                                    this,
                                    getString(R.string.error_create_photo),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        temp_photo_filepath = "";
                    }
                    break;
                case 102:
                    if (resultCode == Activity.RESULT_OK) {
                        // The picked URI is resolved to a file path; from there the steps match
                        // the camera branch, except that temp_photo_filepath is not touched.
                        Uri selectedImage = data.getData();
                        String bdzp_photo_filepath = MediaUtil.getPickedImagePath(this, selectedImage);
                        File filePhoto = MediaUtil.isFileExists(bdzp_photo_filepath);
                        if (filePhoto != null) {
                            bdzp_photo_filepath = MediaUtil
                                    .imageCompress(bdzp_photo_filepath);
                            tpInfo.setLocalPath(bdzp_photo_filepath);
                            tpInfo.setMaterialType("2");
                            BitmapFactory.decodeFile(bdzp_photo_filepath,
                                    options);
                            tpInfo.setHeight(options.outHeight);
                            tpInfo.setVideomaterialsize(MediaUtil
                                    .getFileSize(bdzp_photo_filepath));
                            tpInfo.setWidth(options.outWidth);
                            tpInfo.setDuration(5);
                            tpInfo.setThumbUrl(saveBitmap(convertToBitmap(
                                    bdzp_photo_filepath, 220, 300), MD5.md5(bdzp_photo_filepath)));
                            addItemImage(tpInfo);
                        } else {
                            Toast.makeText(
                                    this,
                                    getString(R.string.error_create_photo),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Local video picked from the list. It is passed to the editor, whose trimmed clip
                // comes back as result 101 and is added above.
                case EgmConstants.REQUEST_SELECT_VIDEO:
                    // Without data nothing is started and the method returns before the list
                    // refresh below.
                    if (data != null) {
                        String filePath = data.getStringExtra("chat_video_path");
                        long duration = data.getLongExtra("chat_video_duration", 0);
                        // The picker's long duration is forwarded as a string under "duration",
                        // with the path under "path" and flag 1; request code 4103 has no case in
                        // this switch.
                        Intent intent = new Intent(this, VideoEditActivity.class);
                        intent.putExtra("flag", 1);
                        intent.putExtra("duration", String.valueOf(duration));
                        intent.putExtra("path", filePath);
                        startActivityForResult(intent, 4103);
                    } else {
                        return;
                    }
                    break;
            }
            // Runs after any handled RESULT_OK so new thumbnails and remaining times show.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    /**
     * c3_lv_beans, addImageNumber and flag are static and would otherwise carry into the next
     * instance; the instance fields are cleared as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
        lv_c3_video = null;
        ItemNumber = 0;
        options = null;
        c3_lv_beans = null;
        addImageNumber = 0;
        add_scrool = 0;
        sc_add = null;
        flag = 0;
        imageLoader = null;
        temp_photo_filepath = null;
        videoName = null;
    }

    /**
     * Draws one row per section straight from c3_lv_beans with two layouts: sections with a
     * subhead (view type 0) and without (type 1). Holders are kept in fields and fetched again
     * from the row's tag on each bind.
     */
    public class c3Adapter extends BaseAdapter {
        Viewholder holder = null;
        Viewholder_Subhead holder_Subhead = null;

        public c3Adapter(Context context) {
            mcontext = context;
        }

        Context mcontext;

        /**
         * Reads the static list, so the adapter must not be asked for rows after onDestroy has
         * nulled it.
         */
        @Override
        public int getCount() {
            return c3_lv_beans.size();
        }

        /**
         * Returns 0 rather than a bean; the rows and their listeners read c3_lv_beans by position
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return 0;
        }

        /**
         * Only the subhead decides the layout: kind 2 from initList has an empty subhead and is
         * type 1; every other kind, custom and self-introduction included, is type 0.
         */
        @Override
        public int getItemViewType(int position) {
            c3_lv_bean bea = c3_lv_beans.get(position);
            if (TextUtils.isEmpty(bea.getSubhead())) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * Two layouts, matching the two values getItemViewType returns, so a recycled row always
         * comes back with the layout it was inflated with.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates the layout for the row's type only when no recycled view is given, then binds
         * used time, title, subhead, delete visibility, the background for the item type, the
         * delete and add handlers, and the thumbnail strip.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            int type = getItemViewType(position);
            // title[4] is the self-introduction title; any row with exactly this title hides its
            // delete button.
            String[] title = {"离职原因", "工作经验", "成果证书", "自定义", "自我介绍"};
            // Backgrounds are indexed by item type 0 to 4, in the same order as the titles.
            int[] itemback = {R.drawable.c3_lzyy, R.drawable.c3_gzjy,
                    R.drawable.c3_cg, R.drawable.c3_zdy,
                    R.drawable.c3_zwjs};
            final Handler handler = new Handler();
            /**
             * type0代表带副标题的条目 type1代表不带副标题的条目
             * */
            final c3_lv_bean bean = c3_lv_beans.get(position);
            if (convertView == null) {
                switch (type) {
                    case 0:
                        holder_Subhead = new Viewholder_Subhead();
                        convertView = View.inflate(mcontext,
                                R.layout.c3_video_item_subhead, null);
                        holder_Subhead.imageView = (ImageView) convertView
                                .findViewById(R.id.c3_item_back);
                        holder_Subhead.bigtitle = (LinearLayout) convertView
                                .findViewById(R.id.bigtitle);
                        holder_Subhead.title = (TextView) convertView
                                .findViewById(R.id.item_title);
                        holder_Subhead.c3_hint = (TextView) convertView
                                .findViewById(R.id.c3_hint);
                        holder_Subhead.button = (Button) convertView
                                .findViewById(R.id.c3_deleteItem);
                        holder_Subhead.c3_addvideo = (Button) convertView
                                .findViewById(R.id.c3_addvideo);
                        holder_Subhead.c3_imageLayout = (LinearLayout) convertView
                                .findViewById(R.id.c3_imageLayout);
                        holder_Subhead.itemtime = (TextView) convertView
                                .findViewById(R.id.item_time);
                        holder_Subhead.sc_add = (HorizontalScrollView) convertView
                                .findViewById(R.id.sc_add);
                        holder_Subhead.ll_photo = (LinearLayout) convertView
                                .findViewById(R.id.ll_photo);
                        convertView.setTag(holder_Subhead);
                        break;
                    case 1:
                        holder = new Viewholder();
                        convertView = View.inflate(mcontext,
                                R.layout.c3_video_item, null);
                        holder.imageView = (ImageView) convertView
                                .findViewById(R.id.c3_item_back);
                        holder.bigtitle = (LinearLayout) convertView
                                .findViewById(R.id.bigtitle);
                        holder.title = (TextView) convertView
                                .findViewById(R.id.item_title);
                        holder.button = (Button) convertView
                                .findViewById(R.id.c3_deleteItem);
                        holder.c3_addvideo = (Button) convertView
                                .findViewById(R.id.c3_addvideo);
                        holder.c3_imageLayout = (LinearLayout) convertView
                                .findViewById(R.id.c3_imageLayout);
                        holder.itemtime = (TextView) convertView
                                .findViewById(R.id.item_time);
                        holder.sc_add = (HorizontalScrollView) convertView
                                .findViewById(R.id.sc_add);
                        holder.ll_photo = (LinearLayout) convertView
                                .findViewById(R.id.ll_photo);
                        convertView.setTag(holder);
                        break;
                }
            }
            {
                switch (type) {
                    case 0:
                        holder_Subhead = (Viewholder_Subhead) convertView
                                .getTag();
                        // 设置时间
                        if ( 30 - bean.getTime() >= 30) {
                            holder_Subhead.itemtime.setText("(30/30)");
                        } else {
                            holder_Subhead.itemtime.setText("(" + (30 - bean.getTime()) + "/30)");

                        }
                        holder_Subhead.title.setText(bean.getTitle());
                        holder_Subhead.c3_hint.setText(bean
                                .getSubhead());
                        // Hidden with INVISIBLE, not GONE, so the row keeps the same layout.
                        if (bean.getTitle().equals(title[4])) {
                            holder_Subhead.button.setVisibility(View.INVISIBLE);
                        } else {
                            holder_Subhead.button.setVisibility(View.VISIBLE);
                        }
                        holder_Subhead.imageView.setBackgroundResource(itemback[bean
                                .getItemType()]);
                        holder_Subhead.button
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A section with materials asks first through
                                        // showNormalDia; an empty one is removed at once by its
                                        // item number.
                                        if (bean.getlistInfo().size() > 0) {
                                            showNormalDia(position, "条目内有资源是否删除掉？");
                                        } else {
                                            deleteItem(bean.getItemNumber());
                                        }
                                    }
                                });
                        holder_Subhead.c3_addvideo
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // New material is only offered while the section has time
                                        // left; at zero or below only the limit toast appears.
                                        if (bean.getTime() > 0) {
                                            add_video_dialog(bean);
                                            // add_scrool is set when the menu opens, before any
                                            // result returns, so the redraw after the result
                                            // scrolls this row's strip.
                                            add_scrool = position;
                                        } else {
                                            ToastUtil
                                                    .showToast(
                                                            C3_Make_Video_Activity.this,
                                                            "每个条目最多不能超过30秒（照片按5秒计算）");
                                        }
                                    }
                                });
                        // 控制添加进的图片的自动滑动
                        handler.post(new Runnable() {
                            // Runs after the current layout pass. add_scrool is used as a child
                            // index of the list view, and when a child is found its horizontal
                            // strip jumps to the right end so the newest thumbnail shows.
                            public void run() {
                                View view = lv_c3_video.getChildAt(add_scrool);
                                if (view != null) {
                                    HorizontalScrollView scroll = (HorizontalScrollView) view
                                            .findViewById(R.id.sc_add);
                                    scroll.fullScroll(ScrollView.FOCUS_RIGHT);
                                }
                            }
                        });

                        // 移除所有
                        holder_Subhead.c3_imageLayout.removeAllViews();
                        // 添加图片
                        for (int w = 0; w < bean.getlistInfo().size(); w++) {
                            final VideoMaterialInfo info = bean.getlistInfo()
                                    .get(w);
                            if (!TextUtils.isEmpty(info.getThumbUrl())) {
                                final int j = w;
                                View layout = View
                                        .inflate(C3_Make_Video_Activity.this,
                                                R.layout.layout_add_video_item,
                                                null);
                                ImageView video_type = (ImageView) layout
                                        .findViewById(R.id.video_type);
                                ImageView view = (ImageView) layout
                                        .findViewById(R.id.iv_add);
                                // Thumbnails are local files, so the path is wrapped in the file
                                // scheme the image loader expects.
                                String imageUrl = ImageDownloader.Scheme.FILE.wrap(info
                                        .getThumbUrl());
                                imageLoader.displayImage(imageUrl, view,
                                        options);
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                // 筛选是视频还是照片
                                if (info.getMaterialType().equals("1")) {
                                    // Material type "1" is a video and shows the video_type
                                    // overlay; photos are type "2" and leave it hidden.
                                    video_type.setVisibility(View.VISIBLE);
                                }
                                holder_Subhead.c3_imageLayout.addView(layout,
                                        layoutParams);
                                // 点击事件
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        System.gc();
                                        // Opens the view/remove menu for this material, passing
                                        // the row position and the material's index in the full
                                        // list.
                                        reMovedialog_start(position, j);
                                    }
                                });
                            }
                        }
                        break;
                    // Same binding as type 0 without the subhead text; the two branches must be
                    // changed together.
                    case 1:
                        holder = (Viewholder) convertView.getTag();
                        if ( 30 - bean.getTime() >= 30) {
                            holder.itemtime.setText("(30/30)");
                        } else {
                            holder.itemtime.setText("(" + (30 - bean.getTime()) + "/30)");

                        }
                        holder.title.setText(bean.getTitle());
                        if (bean.getTitle().equals(title[4])) {
                            holder.button.setVisibility(View.INVISIBLE);
                        } else {
                            holder.button.setVisibility(View.VISIBLE);
                        }
                        holder.imageView.setBackgroundResource(itemback[bean
                                .getItemType()]);
                        holder.button
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (bean.getlistInfo().size() > 0) {
                                            showNormalDia(position, "条目内有资源是否删除掉？");
                                        } else {
                                            deleteItem(bean.getItemNumber());
                                        }
                                    }
                                });
                        holder.c3_addvideo
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (bean.getTime() > 0) {
                                            add_video_dialog(bean);
                                            add_scrool = position;
                                        } else {
                                            ToastUtil
                                                    .showToast(
                                                            C3_Make_Video_Activity.this,
                                                            "每个条目最多不能超过30秒（照片按5秒计算）");
                                        }
                                    }
                                });
                        // 控制添加进的图片的自动滑动
                        handler.post(new Runnable() {
                            public void run() {
                                View view = lv_c3_video.getChildAt(add_scrool);
                                if (view != null) {
                                    HorizontalScrollView scroll = (HorizontalScrollView) view
                                            .findViewById(R.id.sc_add);
                                    scroll.fullScroll(ScrollView.FOCUS_RIGHT);
                                }
                            }
                        });

                        // 移除所有
                        holder.c3_imageLayout.removeAllViews();
                        // 添加图片
                        for (int w = 0; w < bean.getlistInfo().size(); w++) {
                            final VideoMaterialInfo info = bean.getlistInfo()
                                    .get(w);
                            if (!TextUtils.isEmpty(info.getThumbUrl())) {
                                final int j = w;
                                View layout = View
                                        .inflate(C3_Make_Video_Activity.this,
                                                R.layout.layout_add_video_item,
                                                null);
                                ImageView video_type = (ImageView) layout
                                        .findViewById(R.id.video_type);
                                ImageView view = (ImageView) layout
                                        .findViewById(R.id.iv_add);
                                String imageUrl = ImageDownloader.Scheme.FILE.wrap(info
                                        .getThumbUrl());
                                imageLoader.displayImage(imageUrl, view,
                                        options);
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                // 筛选是视频还是照片
                                if (info.getMaterialType().equals("1")) {
                                    video_type.setVisibility(View.VISIBLE);
                                }
                                holder.c3_imageLayout.addView(layout,
                                        layoutParams);
                                // 点击事件
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        System.gc();
                                        reMovedialog_start(position, j);
                                    }
                                });
                            }
                        }
                        break;
                }
            }
            return convertView;
        }

        /**
         * Holder for the plain layout; its c3_hint is never filled because that layout has no
         * subhead.
         */
        private class Viewholder {
            public LinearLayout bigtitle;
            public ImageView imageView;
            public TextView title;

            public Button button;
            public TextView itemtime;
            public Button c3_addvideo;
            public LinearLayout c3_imageLayout;
            public HorizontalScrollView sc_add;
            public LinearLayout ll_photo;
            public TextView c3_hint;

        }

        private class Viewholder_Subhead {
            public LinearLayout bigtitle;
            public ImageView imageView;
            public TextView title;
            public Button button;
            public TextView itemtime;
            public Button c3_addvideo;
            public LinearLayout c3_imageLayout;
            public HorizontalScrollView sc_add;
            public LinearLayout ll_photo;
            public TextView c3_hint;
        }
    }

    /**
     * Menu for one thumbnail: remove the material, open it in an external viewer, or close. pos
     * and j are captured when the menu opens, so the list must not change while it is showing.
     */
    public class reMovedialog extends Dialog implements View.OnClickListener {
        private int pos;
        private int j;

        @SuppressLint("InflateParams")
        private reMovedialog(Context context, int style, int pos, int j) {
            super(context, style);
            this.pos = pos;
            this.j = j;
            View contentView = this.getLayoutInflater().inflate(
                    R.layout.removedialog, null);
            ((TextView) contentView.findViewById(R.id.removevideo))
                    .setOnClickListener(this);
            ((TextView) contentView.findViewById(R.id.loadvideo))
                    .setOnClickListener(this);
            ((TextView) contentView.findViewById(R.id.close))
                    .setOnClickListener(this);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 在布局父类中做Dialog点击外关闭效果
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return true;
                }
            });
            super.setContentView(contentView);
        }

        public reMovedialog(Context context, int pos, int j) {
            this(context, R.style.c3_addvideo_dialog, pos, j);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window dialogWindow = this.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        public void onClick(View v) {
            c3_lv_bean bean = c3_lv_beans.get(pos);
            int id = v.getId();
            switch (id) {
                case R.id.removevideo:
                    int time = bean.getTime();
                    bean.setTime((int) (time + bean.getlistInfo().get(j)
                            .getDuration()));
                    bean.getlistInfo().remove(j);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.loadvideo:
                    if (bean.getlistInfo().get(j).getMaterialType()
                            .equals("1")) {
                        try {
                            Intent it = new Intent("android.intent.action.VIEW");
                            Uri uri = Uri.fromFile(new File(bean.getlistInfo()
                                    .get(j).getEditedPath()));
                            it.setDataAndType(uri, "video/mp4");
                            startActivity(it);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(
                                    Uri.fromFile(new File(bean.getlistInfo().get(j)
                                            .getLocalPath())), "image/*");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            this.dismiss();
        }
    }

    /**
     * Adds the fixed self-introduction section (kind 4) with its own subhead, the 15-30 second
     * note and a full 30-second budget. Unlike initList it sets no item number and does not
     * advance ItemNumber.
     */
    private List<c3_lv_bean> addBean(List<c3_lv_bean> beanss) {

        String[] title = {"离职原因", "工作经验", "成果证书", "自定义", "自我介绍"};

        c3_lv_bean beann = new c3_lv_bean();
        int type = 4;
        beann.setTitle(title[type]);
        beann.setItemType(type);
        beann.setSubhead("姓名、毕业院校、性格、自我评价等");
        beann.setTitleExplain("(15秒-30秒)");

        beann.setTime(30);

        beann.setlistInfo(new ArrayList<VideoMaterialInfo>());
        beanss.add(beann);
        return beanss;
    }

    // 删除某个条目
    private void deleteItem(int p) {
        for (int x = 0; x < c3_lv_beans.size(); x++) {
            if ((p + "").equals(c3_lv_beans.get(x).getItemNumber() + "")) {
                c3_lv_beans.remove(x);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Set once saving begins so a second tap on confirm does nothing; it is cleared again only
     * when saving fails.
     */
    private Boolean judge = false;

    // 提交到本地数据库
    private void doPostLocalDB() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            // 防止重复操作时出现bug
            if (judge) {
                return;
            }
            int time = 0;
            //总时长不能少于15秒
            for (c3_lv_bean c3 : c3_lv_beans) {
                time += 30 - c3.getTime();
            }
            if (time < 15) {
                ToastUtil.showToast(C3_Make_Video_Activity.this, "总时长不能少于15秒");
                return;
            }
            judge = true;
            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            // SQLiteOpenHelper's getReadableDatabase normally returns the same writable database
            // as getWritableDatabase, and the inserts below depend on that.
            sqLiteDatabase = databaseHelper.getReadableDatabase();
            // Everything up to setTransactionSuccessful is one unit; an exception jumps to the
            // catch, which ends the transaction unmarked so SQLite rolls every insert back.
            sqLiteDatabase.beginTransaction();
            // 按已有最大id生成id
            String querySql = "select max(videoresumeid) from TB_VIDEORESUME";
            Cursor queryCusor = sqLiteDatabase.rawQuery(querySql, null);
            // 简历id
            int videoResumeId = 0;
            if (queryCusor.moveToNext()) {
                // The new id is the largest stored id + 1 (an empty table gives 1).
                videoResumeId = queryCusor.getInt(0) + 1;
            }
            queryCusor.close();
            querySql = "select max(resumesectionid) from TB_VIDEORESUMESECTION";
            queryCusor = sqLiteDatabase.rawQuery(querySql, null);
            // 简历中模块id
            int videoSectionId = 0;
            if (queryCusor.moveToNext()) {
                videoSectionId = queryCusor.getInt(0) + 1;
            }
            queryCusor.close();

            querySql = "select max(resumematerialsid) from TB_VIDEORESUMEMATERIALS";
            queryCusor = sqLiteDatabase.rawQuery(querySql, null);
            // 视频简历模块中素材id
            int videoMaterialsId = 0;
            if (queryCusor.moveToNext()) {
                videoMaterialsId = queryCusor.getInt(0) + 1;
            }
            queryCusor.close();

            // 保存简历数据
            String insertSql = "insert into TB_VIDEORESUME(videoresumeid, videoresumename, templateid, videoresumestatus, retry) values("
                    + videoResumeId
                    + ","
                    + "?"
                    + ","
                    + templateid + "," 
                    +" 'NO_UPLOAD', 0)";

            sqLiteDatabase.execSQL(insertSql, new Object[]{videoName});
            queryCusor.close();
            // 给list循环一次（一是保存简历章节、二是保存简历模块中素材）
            videoMaterialsId = videoMaterialsId - 1;
            videoSectionId = videoSectionId - 1;
            Object[] insertArgs = new Object[]{videoName};
            // 循环一次
            for (int s = 0; s < c3_lv_beans.size(); s++) {
                c3_lv_bean upBean = c3_lv_beans.get(s);
                // A section still at 30 seconds holds no material and is skipped, but s + 1 keeps
                // the list position, so saved indexes can have gaps: saving the first and third
                // rows stores 1 and 3.
                if (upBean.getTime() != 30) {
                    videoSectionId = videoSectionId + 1;
                    // resumesectiontime stores the bean's remaining seconds, and videosectiontype
                    // is always 1.
                    insertSql = "insert into TB_VIDEORESUMESECTION("
                            + "resumesectiontime," + "resumesectionid,"
                            + " videoresumeid," + " videosectiontype,"
                            + "videosectionname," + "videosectionindex,"
                            + "videosectionstatus)" + "values(" + upBean.getTime()
                            + "," + videoSectionId + "," + videoResumeId + ","
                            + 1 + "," + " ? " + ","
                            + (s + 1) + "," +
                            " 'NO_UPLOAD')";
                    insertArgs = new Object[]{upBean.getTitle()};
                    sqLiteDatabase.execSQL(insertSql, insertArgs);
                    // 在保存简历的同时循环一次
                    for (int d = 0; d < upBean.getlistInfo().size(); d++) {
                        videoMaterialsId = videoMaterialsId + 1;
                        VideoMaterialInfo upInfo = upBean.getlistInfo().get(d);
                        // 视频部分
                        if (upInfo.getMaterialType().equals("1")) {
                            String Videopath = upInfo.getEditedPath();
                            int videoduration = upInfo.getDuration();
                            insertSql = "insert into TB_VIDEORESUMEMATERIALS("
                                    + "resumematerialsid, videoresumeid,"
                                    + " resumesectionid,"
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
                                    + " values(" + videoMaterialsId + "," + videoResumeId
                                    + "," + videoSectionId + "," + 4 + ","
                                    + upBean.getItemType() + ",?,?," + (d + 1)
                                    + "," + upInfo.getWidth() + ","
                                    + upInfo.getHeight() + "," + videoduration + ""
                                    + ","
                                    + " 'NO_UPLOAD'" + ",?)";
                            insertArgs = new Object[]{upInfo.getThumbUrl(), Videopath,
                                    String.valueOf(upInfo.getVideomaterialsize())};
                            // 照片部分
                        } else if (upInfo.getMaterialType().equals("2")) {
                            try {
                                insertSql = "insert into TB_VIDEORESUMEMATERIALS("
                                        + "resumematerialsid, videoresumeid,"
                                        + " resumesectionid,"
                                        + "videomaterialtype,"
                                        + "videomaterialthumbPath,"
                                        + "videomaterialindex,"
                                        + "videomaterialitemindex,"
                                        + "videomaterialsize,"
                                        + " videomateriallocalPath,"
                                        + "videomaterialwidth,"
                                        + " videomaterialheight,"
                                        + "videomaterialstatus)"
                                        + " values("
                                        + videoMaterialsId + "," + videoResumeId
                                        + ","
                                        + videoSectionId
                                        + ","
                                        + 2
                                        + ","
                                        + "?,"
                                        + (d + 1)
                                        + ","
                                        + upBean.getItemType()
                                        + ",?,?,"
                                        + upInfo.getWidth()
                                        + ","
                                        + upInfo.getHeight()
                                        + "," + " 'NO_UPLOAD')";
                                insertArgs = new Object[]{upInfo.getThumbUrl(),
                                        String.valueOf(upInfo.getVideomaterialsize()),
                                        upInfo.getLocalPath()};
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A material of any other type ends this section's inner loop, so the
                            // materials after it in the same section are not saved.
                            break;
                        }
                        sqLiteDatabase.execSQL(insertSql, insertArgs);
                    }
                }
            }
            // Commits and closes the database before starting the upload service, which receives
            // the résumé id, name and template id.
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
            startService(new Intent(this, UpyUploadService.class).putExtra("videoResumeId", videoResumeId)
                    .putExtra("videoResumeName", videoName).putExtra("templateId", templateid));
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the database is closed if still open, judge is cleared so the user can
            // try again, and a toast reports the failure; the screen stays open.
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                if (sqLiteDatabase.inTransaction()) {
                    sqLiteDatabase.endTransaction();
                }
                sqLiteDatabase.close();
            }
            judge = false;
            showMessageByRoundToast("视频简历保存失败");
            return;
        }
        // 关闭这次操作
        templateid = 0;
        // Reached only on success; the template id is cleared before the activity closes.
        finish();

    }

    /**
     * Attaches a material to every section whose item number equals addImageNumber and subtracts
     * its duration from that section's remaining seconds: 30 left and a 12-second clip leave 18.
     * It does not refresh the list; callers do that.
     */
    public void addItemImage(VideoMaterialInfo info) {
        for (int i = 0; i < c3_lv_beans.size(); i++) {
            if (c3_lv_beans.get(i).getItemNumber() == addImageNumber) {
                c3_lv_beans.get(i).getlistInfo().add(info);
                // 减去时间
                c3_lv_beans.get(i).setTime(
                        c3_lv_beans.get(i).getTime() - info.getDuration());
            }
        }
    }

    /**
     * Turns a finished video file into a video material; intents without a path are ignored.
     * MediaPlayer is prepared only to read the frame size and is released in every case, so a
     * failed prepare leaves the size unset but still adds the clip. The duration extra is divided
     * by 1000, so 12000 becomes 12 seconds. The material is added only when a thumbnail frame can
     * be extracted; otherwise nothing changes.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String videoFilePath = intent.getStringExtra("video");
        if (TextUtils.isEmpty(videoFilePath)) {
            return;
        }
        int videoDuration = (int) intent.getLongExtra("duration", 0);
        VideoMaterialInfo info = new VideoMaterialInfo();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(videoFilePath);
            mp.prepare();
            info.setHeight(mp.getVideoHeight());
            info.setWidth(mp.getVideoWidth());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mp.release();
        }
        info.setEditedPath(videoFilePath);
        info.setDuration(videoDuration / 1000);
        info.setMaterialType("1");
        info.setVideomaterialsize(MediaUtil.getFileSize(videoFilePath));
        int i = DeviceUtil.getScreenWidth(C3_Make_Video_Activity.this) / 4;
        Bitmap bitmap1 = MediaUtil.getVideoThumbnail(videoFilePath, 1);
        if (bitmap1 != null) {
            // The thumbnail file is named by the MD5 of the video path, and saveBitmap recycles
            // the bitmap it is given.
            info.setThumbUrl(saveBitmap(bitmap1, MD5.md5(videoFilePath)));
            addItemImage(info);
            adapter.notifyDataSetChanged();
            bitmap1.recycle();
        }
        System.gc();
    }

    /**
     * Writes the bitmap as PNG into the cache directory, replacing any file of the same name, and
     * returns that path. PNG is lossless, so the quality value 90 has no effect. The bitmap is
     * recycled afterwards, so callers must not draw it again. The path is returned even when
     * writing failed and the error was only printed.
     */
    public String saveBitmap(Bitmap bitmap, String bitName) {
        File file = new File(getCacheDir() + bitName);
        // 判段文件是否存在
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                    out.flush();
                }
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return getCacheDir() + bitName;
    }

    /**
     * Appends index + 1 copies of the empty material item layout to the given layout; index 2 adds
     * three.
     */
    private void addInfo(LinearLayout layout, int index) {
        LinearLayout parent;
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i <= index; i++) {
            parent = (LinearLayout) inflater.inflate(
                    R.layout.layout_add_video_item, null);
            android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(parent, layoutParams);
        }
    }
}

/*
 * Lets the user pick which topics a video recording should cover, then starts the recorder with
 * that choice. The layout is inflated once and cached. The modules list holds topic entries (type
 * 1 means selected, 0 means not), and its last entry, which has empty text, acts as an "add" tile;
 * the grid adapter reads this same list and the click handlers write to it. A Timer ticks every 45
 * ms on its own thread, moving padding back and forth, and posts to mHandler, which scrolls hsl on
 * the main thread so the background image pans while touch is blocked. The start button needs a
 * logged-in user and 1 to 5 selected entries before it opens the camcorder activity.
 */
package com.zalbeza.shiyenet.contentfragment.impl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.c.Star_videoList;
import com.zalbeza.shiyenet.contentfragment.BaseFragment;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.quanefen.android.activity.shiyeCamcorderActivity;
import com.quanefen.android.util.ToastUtil;
import com.rennevan.applib.MainApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.person_video_bg)
    ImageView personVideoBg;
    @BindView(R.id.tv_mokuai)
    TextView tvMokuai;
    @BindView(R.id.upload_item)
    TextView uploadItem;
    @BindView(R.id.upload_item_layout)
    FrameLayout uploadItemLayout;
    @BindView(R.id.hsl)
    HorizontalScrollView hsl;
    @BindView(R.id.gview)
    GridView gview;

    /**
     * Created in onStart only when null, and cancelled and nulled in onDestroy.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * This one list instance is shared by the grid adapter, the click handlers and EditDialog, so
     * it is changed in place and never replaced.
     */
    private List<Dictionary> modules = new ArrayList<>();
    /**
     * Computed lazily on the first tick where it is still 0. If the views have not been laid out
     * and the result is 0, it is computed again on the next tick.
     */
    private float maxWidth = 0;// 最大坐标
    /**
     * Written on the timer thread and read on the main thread, in handleMessage.
     */
    private int padding = 0;// 当前滚动位置
    private boolean scrollForward = true;// 滚动方向
    /**
     * Created along with the fragment on the main thread, so handleMessage runs where scrolling a
     * view is allowed. Only what == 1 does anything.
     */
    private Handler mHandler = new Handler() {
        //handlerMessage首先在进来时确定message.what=1;然后向handler发送这个message，在handler里面会调用这个handlerMessage函数
        //如果有进程在等待MessageQueue，那么收到消息后，Looper.loop会重新运行起来，Looper.loop方法是一个死循环，如果无消息它会自动阻塞住，而有消息则会醒过来
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hsl.scrollTo(padding, 0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only once per fragment instance, so binding, data loading and adapter
        // setup are not repeated when the view is requested again.
        if (null == view) {
            // The init_upload_bar preference is reset to "0" each time the view is built.
            MainApp.savePref("init_upload_bar", "0");
            view = inflater.inflate(R.layout.videofragment_, container, false);
            ButterKnife.bind(this, view);
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            initView();
            loadData();
            // The adapter gets the same modules list, so loadData must run first for the grid to
            // have entries.
            gview.setAdapter(new moduleAdapter(modules));
        }
        return view;
    }

    private void initView() {
        RelativeLayout topbar = (RelativeLayout) view.findViewById(R.id.il_topbar);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.btn_left);
        imageButton.setVisibility(View.GONE);
        topbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Returning true consumes every touch, so the user cannot scroll hsl; only the timer moves
        // it.
        hsl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Flips the tapped entry's checkbox and type together. The last position (the add tile) is
        // then forced back to unchecked with type 0. For example, with 6 entries, tapping position
        // 5 toggles it and then resets it.
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_1);
                if (checkbox.isChecked()) {
                    modules.get(position).setType(0);
                    checkbox.setChecked(false);
                } else {
                    modules.get(position).setType(1);
                    checkbox.setChecked(true);
                }
                if (position == modules.size() - 1) {
                    checkbox.setChecked(false);
                    modules.get(position).setType(0);
                }
            }

        });
        tvTitle.setText("视频制作");
        tvRight.setText("视频秀");
    }

    @Override
    public void onStart() {
        // A timer is started only if none exists. Because onDestroy nulls mTimer, a fresh timer
        // starts when the fragment is used again.
        if (null == mTimer) {
            Timer();
        }
        super.onStart();
    }

    //fragment生命的最后一程，
    @Override
    public void onDestroy() {
        // The timer is cancelled before the views are nulled below, so no further scheduled ticks
        // run against them.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }

        view = null;
        gview = null;
        mTimer = null;
        mTimerTask = null;
        tvTitle = null;
        tvRight = null;
        personVideoBg = null;
        tvMokuai = null;
        uploadItem = null;
        uploadItemLayout = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * The list is cleared rather than replaced, so an adapter already holding it sees the reset.
     * It ends with six entries: only the first is selected, and the empty last one becomes the add
     * tile. Any entries added through the dialog are dropped.
     */
    private void loadData() {
        modules.clear();
        Boolean isFirst = true;
        String[] defaultModule = new String[]{"自我介绍", "工作经验", "离职原因", "成果/证书", "项目经验", ""};
        for (String name : defaultModule) {
            Dictionary dic = new Dictionary();
            dic.setText(name);
            dic.setType(0);
            if (isFirst) {
                dic.setType(1);
                isFirst = false;
            }
            modules.add(dic);
        }
    }

    /**
     * 定时到底翻转
     */
    private void Timer() {
        // Runs on the Timer's own thread, with no initial delay and then every 45 ms.
        mTimer = new Timer();// 滚动定时器
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The scroll range is how far the background image is wider than the scroll view.
                // For example, an image 1500 px wide in a 1080 px view gives a maxWidth of 420.
                if (maxWidth == 0) {
                    maxWidth = personVideoBg.getWidth() - hsl.getWidth();
                }
                // With a positive maxWidth, the direction flips at each end, so padding sweeps 0
                // to 420 and back, one pixel per tick.
                if (padding >= maxWidth) {
                    scrollForward = false;
                } else if (padding <= 0) {
                    scrollForward = true;
                }
                if (scrollForward) {
                    padding++;
                } else {
                    padding--;
                }
                // The scroll itself is posted to the main thread, because views are not touched
                // from the timer thread.
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        };
        mTimer.schedule(mTimerTask, 0, 45);
    }

    /**
     * tv_right resets the topics to their defaults, refreshes the grid and opens the video list.
     * tv_start checks login, then counts the selected entries.
     */
    @OnClick({R.id.tv_right, R.id.tv_start})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_right:
                // Notified through the adapter because loadData changed the list it holds in
                // place.
                loadData();
                ((BaseAdapter) gview.getAdapter()).notifyDataSetChanged();
                intent.setClass(myContext, Star_videoList.class);
                startActivity(intent);
                break;
            case R.id.tv_start:
                if (!UserInfoData.isLogin()) {
                    ToastUtil.showToast(myContext, "请登录");
                    startActivity(new Intent(myContext, All_Login_Activity.class));
                    return;
                }

                List<Dictionary> checkModules = new ArrayList<>();
                for (Dictionary item : modules) {
                    if (item.getType() == 1) {
                        checkModules.add(item);
                    }
                }
                // Both click handlers keep the add tile at type 0, so it is never counted. Only 1
                // to 5 selected entries pass; 0, or 6 and more, shows a toast and stops here.
                if (checkModules.size() < 1) {
                    ToastUtil.showToast(myContext, "请选择最少一个模块进行拍摄");
                    return;
                }
                if (checkModules.size() >= 6) {
                    ToastUtil.showToast(myContext, "最多只能选择五个模块进行拍摄");
                    return;
                }
                intent = new Intent(myContext, shiyeCamcorderActivity.class);
                //传递模块List值
                intent.putExtra("moduleList", (Serializable) checkModules);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reads the list it was given. Its click handler writes through the outer modules field, which
     * is the same instance in every setAdapter call.
     */
    private class moduleAdapter extends BaseAdapter {
        private List<Dictionary> mData;

        public moduleAdapter(List<Dictionary> modules) {
            this.mData = modules;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused. The listener below is set again on each call, so it always uses the
            // current position.
            if (null == convertView) {
                convertView = View.inflate(myContext, R.layout.person_video_modules,
                        null);
            }
            Dictionary item = mData.get(position);
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_1);
            final ImageView img = (ImageView) convertView.findViewById(R.id.iv_add);
            // A CheckBox has already toggled itself when onClick runs, so isChecked gives the new
            // state. Clicking the add tile resets it and opens the input dialog instead.
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        modules.get(position).setType(1);
                    } else {
                        modules.get(position).setType(0);
                    }
                    if (position == modules.size() - 1) {
                        checkBox.setChecked(false);
                        modules.get(position).setType(0);
                        add_dialog();
                    }

                }
            });
            // Empty text marks the add tile: it shows the plus image and no label.
            if (item.getText().isEmpty()) {
                checkBox.setText("");
                img.setVisibility(View.VISIBLE);
            } else {
                checkBox.setText(item.getText());
                img.setVisibility(View.GONE);
            }
            // The checked state is always restored from type, because a reused row keeps whatever
            // state it had before.
            checkBox.setChecked(item.getType() == 1);

            return convertView;
        }

    }

    /**
     * Places the dialog at the top centre, 250 dp down; on a screen with a density of 3.0, that is
     * y = 750 px. SOFT_INPUT_ADJUST_NOTHING keeps the keyboard from resizing the dialog.
     */
    private void add_dialog() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        EditDialog dialog = new EditDialog(myContext);
        Window dialogWindow = dialog.getWindow();
        getActivity().setFinishOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.y = (int) (density * 250);
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Kept as an inner class so it can reach modules, gview and myContext.
     */
    public class EditDialog extends Dialog implements View.OnClickListener {
        EditText message;

        @SuppressLint("InflateParams")
        private EditDialog(Context context, int defStyle) {
            super(context, defStyle);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_normal_layout, null);
            contentView.findViewById(R.id.positiveButton).setOnClickListener(this);
            contentView.findViewById(R.id.negativeButton).setOnClickListener(this);
            message = (EditText) contentView.findViewById(R.id.message);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.setContentView(contentView);
            // Opens the keyboard after KeyBoard's 300 ms delay, once the dialog has had time to
            // appear.
            KeyBoard(message, "open");
        }

        public EditDialog(Context context) {
            this(context, R.style.TANCStyle);
        }

        @Override
        protected void onCreate(Bundle bundle) {
            // Runs when the dialog is first shown, so this gravity replaces the one set in
            // add_dialog before show.
            super.onCreate(bundle);
            getWindow().setGravity(Gravity.BOTTOM);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.negativeButton:
                    hideInput(myContext, message);
                    dismiss();
                    break;
                case R.id.positiveButton:
                    // Input is trimmed first, so text that is only spaces counts as empty: a toast
                    // is shown and the dialog stays open.
                    String messag = message.getText().toString().trim();
                    if (!TextUtils.isEmpty(messag)) {
                        Dictionary addModule = new Dictionary();
                        addModule.setType(1);
                        addModule.setText(messag);
                        // Inserts at size - 1 so the add tile stays last. For example, with 6
                        // entries the new topic goes to index 5 and the tile moves to 6. The new
                        // topic starts selected.
                        modules.add(modules.size() - 1, addModule);
                        gview.setAdapter(new moduleAdapter(modules));
                        hideInput(myContext, message);
                        dismiss();
                    } else {
                        ToastUtil.showToast(myContext, "请输入章节名字");
                    }
                    break;
            }
        }
    }

    //弹出输入键盘
    public static void KeyBoard(final EditText txtSearchKey, final String status) {

        // A one-shot timer that runs once after 300 ms and then cancels itself, which ends its
        // thread. "open" shows the keyboard for the field, and any other status hides it.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager m = (InputMethodManager)
                        txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (status.equals("open")) {
                    m.showSoftInput(txtSearchKey,
                            InputMethodManager.SHOW_FORCED);

                } else {
                    m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                }
                timer.cancel();
            }

        }, 300);
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput(Context context, View view) {
        // Hides the keyboard using the window token of the given view.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}

/*
 * A ListView whose header stretches: dragging down while the header is at or below the window top
 * enlarges the header and its background image up to 1.5 times their original height. On release,
 * a handler message shrinks both back in steps 15 ms apart. The header must be added through
 * addHeaderView before setAdapter, because setAdapter reads the header's first child height and
 * background view and then requests the current user's profile to fill its name, icon and position
 * views. onTouchEvent and mHandler share scaleY, isBacking, mode and startPoint.
 */
package com.zalbeza.shiyenet.fragment;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.dao.ServerDao;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.zalbeza.shiyenet.entity.UserInfo;
import com.zalbeza.shiyenet.util.DictionaryUtil;
import com.zalbeza.shiyenet.util.ImageLoaderConfig;
import com.zalbeza.shiyenet.view.RoundedImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImgListView extends ListView {
	/**
	 * Last positive drag distance in pixels. The return animation roughly halves it on each step.
	 */
	private float scaleY = 0;
	/**
	 * True while the return animation runs. A touch-down during that time does not start a new
	 * drag.
	 */
	private boolean isBacking = false;
	private int mode = 0;
	private final static int BACK_SCALE = 0;
	private final int MODE_DRAG = 1;
	/**
	 * Height taken from the first header child's layout params, not from its measured height.
	 */
	private float imgHeight;
	/**
	 * Screen width in pixels, used to reset both widths while shrinking back.
	 */
	private int displayWidth;
	private Context mContext;
	private PointF startPoint = new PointF();

	private LinearLayout headerview;
	private RoundedImageView iv_user_img;
	private TextView tv_name, tv_position;
	private ImageView img_back;
	private LinearLayout.LayoutParams img_backLayout;
	private AbsListView.LayoutParams relativeLayout;
	/**
	 * Last values shown in the header. They start empty so the first response always differs.
	 */
	private String my_name = "", my_UserIcon = "", my_value = "";
	private AttributeSet attrs;
	private Gson gson;

	public ImgListView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public ImgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.attrs = attrs;
		initView();
	}

	public ImgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		this.attrs = attrs;
		initView();
	}


	@Override
	public void setAdapter(ListAdapter myAdapter) {
		super.setAdapter(myAdapter);
		// initHead reads headerview, which is only set by addHeaderView, so a header must be added
		// before this call.
		initHead();
	}

	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);
		// The cast requires the header to be a LinearLayout.
		headerview = (LinearLayout) v;
	}

	private void initView() {
		//获取当前屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWm = (WindowManager) mContext.getSystemService(
				Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
	}

	/**
	 * 初始化header
	 */
	private void initHead() {
		// 获取imageview的原始高度
		imgHeight = headerview.getChildAt(0).getLayoutParams().height;
		// The height must be read before any drag changes the layout params, because it is kept as
		// the fixed baseline for every later scale.
		img_back = (ImageView) headerview.findViewById(R.id.img_back);
		loadData();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (isBacking) {
					return super.onTouchEvent(ev);
				}
				int[] location = new int[2];
				headerview.getLocationInWindow(location);
				// A drag starts only when the header's top lies at or below the window's top edge.
				if (location[1] >= 0) {
					mode = MODE_DRAG;
					startPoint.set(ev.getX(), ev.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
				// ACTION_UP sends message 0, which is BACK_SCALE, to start the shrink. It then
				// falls through to also reset mode.
				mHandler.sendEmptyMessage(0);
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_DRAG) {
					float moveY = ev.getY() - startPoint.y;
					// The test reduces to moveY > imgHeight. With imgHeight 300, moveY 200 gives s
					// = 400/300 and a height of 400, while moveY 301 is ignored and the last size
					// stays.
					if (moveY / 2 + imgHeight > 1.5 * imgHeight) {
						// 放大值的值大于原值的一半，不能放大
						break;
					}
					float s = (moveY / 2 + imgHeight) / imgHeight;
					// Upward moves leave the size unchanged.
					if (moveY > 0) {
						scaleY = moveY;
						relativeLayout = (AbsListView.LayoutParams) headerview.getLayoutParams();
						img_backLayout = (LinearLayout.LayoutParams) img_back
								.getLayoutParams();
						relativeLayout.height = (int) (imgHeight * s);
						img_backLayout.height = (int) (imgHeight * s);
						headerview.setLayoutParams(relativeLayout);
						img_back.setLayoutParams(img_backLayout);
					}
				}
				break;
			default:
				break;
		}

		return super.onTouchEvent(ev);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			relativeLayout = (AbsListView.LayoutParams) headerview.getLayoutParams();
			img_backLayout = (LinearLayout.LayoutParams) img_back.getLayoutParams();
			switch (msg.what) {
				case BACK_SCALE:
					// Each step sets the height from scaleY, then sets scaleY to scaleY/2 - 0.3.
					// With imgHeight 300 and scaleY 200, the heights go 400, 349, 324, 312 and so
					// on down toward 300.
					float s = (scaleY / 2 + imgHeight) / imgHeight;
					if (scaleY > 0) {
						isBacking = true;
						relativeLayout.height = (int) (imgHeight * s);
						relativeLayout.width = displayWidth;
						headerview.setLayoutParams(relativeLayout);
						img_backLayout.height = (int) (imgHeight * s);
						img_backLayout.width = displayWidth;
						img_back.setLayoutParams(img_backLayout);
						scaleY = (float) (scaleY / 2 -
								0.3);
						// The message reposts itself every 15 ms until scaleY is no longer
						// positive.
						mHandler.sendEmptyMessageDelayed(BACK_SCALE, 15);
					} else {
						// The final step restores the exact original height and allows new drags.
						scaleY = 0;
						relativeLayout.height = (int) (imgHeight);
						relativeLayout.width = displayWidth;
						headerview.setLayoutParams(relativeLayout);
						img_backLayout.height = (int) (imgHeight);
						img_backLayout.width = displayWidth;
						img_back.setLayoutParams(img_backLayout);
						isBacking = false;
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 先填充个人信息
	 */
	private void loadData() {
		int i = 0;
		ServerDao serverDao = null;
		// With no current user nothing is requested, and the header keeps its layout defaults.
		if (UserInfoData.getCurrentUser() != null) {
			if (i == 0) {
				serverDao = new ServerDaoImpl(mContext);
				iv_user_img = (RoundedImageView) headerview.findViewById(R.id.iv_user_img);
				tv_name = (TextView) headerview.findViewById(R.id.tv_name);
				tv_position = (TextView) headerview.findViewById(R.id.tv_position);

			}
			iv_user_img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			// The request completes asynchronously, and the header views are updated inside the
			// callback.
			serverDao.getUserInfo(UserInfoData.getCurrentUser().getUniqueId(), UserInfoData.getCurrentUser().getUserToken(), new RequestCallBack<String>() {

				@Override
				public void start() {

				}

				@Override
				public void finish(NetResponse<String> result) {
					if (result.netMsg.success) {
						if (gson == null) {
							gson = new Gson();
						}
						UserInfo mUserInfo = gson.fromJson(result.content,
								UserInfo.class);
						try {

							// The name is updated when either the name or the position differs
							// from the last values shown. A null name keeps the old text. A
							// NullPointerException here is swallowed, so the icon and position
							// steps still run.
							if (!(my_name.equals(mUserInfo.getUserName())) || !(my_value
									.equals(mUserInfo.getUserPosition()))) {
								Log.d("dsh", (my_name.equals(mUserInfo
										.getUserName()) || my_value.equals(mUserInfo
										.getUserPosition()))
										+ "");

								if (mUserInfo.getUserName() != null) {
									my_name = mUserInfo.getUserName();
									tv_name.setText(my_name);
								}
							}
						} catch (NullPointerException e) {
						}
						// A non-empty icon URL is stored on the current user and loaded into the
						// round image view with the shared ImageLoader options.
						if (!TextUtils.isEmpty(mUserInfo.getUserIcon())) {

							UserInfoData.getCurrentUser().setUserIcon(mUserInfo.getUserIcon());

							my_UserIcon = mUserInfo.getUserIcon();
							ImageLoader.getInstance().displayImage(my_UserIcon,
									iv_user_img,
									ImageLoaderConfig.options);
						}
						if (!TextUtils.isEmpty(mUserInfo.getUserPosition())) {
							// The position code is passed to DictionaryUtil.getValue with "3". The
							// returned text, not the raw code, is shown, kept in my_value and
							// written back to the current user.
							my_value = DictionaryUtil.getValue(mUserInfo
									.getUserPosition(), "3");
							tv_position.setText(my_value);
							UserInfoData.getCurrentUser().setUserPosition(my_value);
						}
					}
				}
			});
		}

	}
}

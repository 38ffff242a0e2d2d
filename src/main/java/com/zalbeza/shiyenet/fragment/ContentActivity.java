/*
 * Runs the app's tabbed main screen. Five bottom tab buttons each swap one fragment into the
 * single content container and switch the tab icons between their selected and unselected images.
 * The launching intent picks the first tab: a "viewType" extra, a "D4" extra together with the
 * static Constants.makeVideoType flag, or an "isCasual" extra. The string key in lastColorId is
 * shared by onClick, changeColor and recoverColor, so it drives both the icon swaps and the
 * skipping of repeated replaces. Unless the screen was started in casual mode, the back key ends
 * the process only when pressed twice within two seconds.
 */
package com.zalbeza.shiyenet.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.shiyenet.b.UpdateManager;
import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.contentfragment.impl.FindFragment;
import com.zalbeza.shiyenet.contentfragment.impl.JobFragment;
import com.zalbeza.shiyenet.contentfragment.impl.MessageFragment;
import com.zalbeza.shiyenet.contentfragment.impl.MyFragment;
import com.zalbeza.shiyenet.contentfragment.impl.VideoFragment;
import com.zalbeza.shiyenet.data.UserInfoData;
import com.quanefen.android.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ContentActivity extends Activity implements View.OnClickListener {

	private JobFragment jobFragment;
	private FindFragment enterpriseFragment;
	private MessageFragment messageFragment;
	private MyFragment myFragment;
	private VideoFragment videoFragment;
	private FragmentTransaction transaction;
	private ImageView iv_job, iv_message, iv_video, iv_my, iv_enterprise;
	/**
	 * Key of the highlighted tab. It starts as the job key so the first changeColor call resets
	 * the job icon, and onClick skips the fragment replace when the tapped tab's key already
	 * equals it.
	 */
	String lastColorId = "rb_bottom_job";
	/**
	 * Static, so every instance of this activity shares it. The first back press sets it and a
	 * timer thread clears it 2000 ms later.
	 */
	private static Boolean isExit = false;


	/**
	 * Read once in onCreate. onNewIntent does not update it, so the back-key behaviour follows the
	 * intent the activity was created with.
	 */
	private boolean isCasual=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题栏
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.content_fragment);
		System.gc();
		isCasual=getIntent().getBooleanExtra("isCasual",false);
		// init must run before changeView because changeColor calls setImageResource on the
		// ImageViews that init looks up.
		init();

		changeView(getIntent().getStringExtra("viewType"));
	}

	private void changeView(String viewType) {
		// A missing viewType means a plain launch: show the job tab, start the update check and
		// send the "com.startup" broadcast. Any unrecognised viewType only shows the job tab.
		if (viewType==null){
			setDefaultFragment();
			//执行检查更新
			UpdateManager update = new UpdateManager(this);
			update.update(false);

			Intent i = new Intent();
			i.setAction("com.startup");
			i.putExtra("type", "startUp");
			this.sendBroadcast(i);
		}else{
			switch (viewType) {
				case "myFragment":
					changeColor("rb_bottom_my");
					FragmentManager fm = getFragmentManager();
					FragmentTransaction transaction=fm.beginTransaction();
					// A new MyFragment is created here and kept in the field, so a later tap on
					// the same tab reuses this instance.
					myFragment = new MyFragment();
					transaction.replace(R.id.id_content, myFragment);
					transaction.commit();
					break;

				default:
					setDefaultFragment();
					break;
			}
		}
	}



	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs after onCreate and again each time the activity returns to the foreground.
		// Because onNewIntent calls setIntent, the extras read here come from the latest intent.
		// Clearing makeVideoType makes the video tab open only once per time the flag is set.
		String d4=getIntent().getStringExtra("D4");
		if (Constants.makeVideoType&&d4!=null&&d4.equals("makeVideo")){
			Constants.makeVideoType=false;
			FragmentManager fm = getFragmentManager();
			transaction = fm.beginTransaction();
			if (videoFragment==null){
				videoFragment = new VideoFragment();
			}
			changeColor("rb_bottom_video");
			transaction.replace(R.id.id_content, videoFragment);
			transaction.commit();
		}
		// This check runs after the video branch, so when both apply the job tab wins, and it is
		// applied again on every start.
		if(getIntent().getBooleanExtra("isCasual",false)){
			setDefaultFragment();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onCreate does not run again for a reused instance; storing the intent is what lets
		// onStart see the new extras.
		setIntent(intent);
	}

	//将默认页面设为职位页面
	private void setDefaultFragment() {
		// A fresh JobFragment replaces both the container content and the cached instance each
		// time this runs.
		changeColor("rb_bottom_job");
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		jobFragment = new JobFragment();
		transaction.replace(R.id.id_content, jobFragment);
		transaction.commit();
	}

	private void init() {
		iv_job = (ImageView) findViewById(R.id.iv_job);
		iv_message = (ImageView) findViewById(R.id.iv_message);
		iv_video = (ImageView) findViewById(R.id.iv_video);
		iv_my = (ImageView) findViewById(R.id.iv_my);
		iv_enterprise = (ImageView) findViewById(R.id.iv_enterprise);

		// The click targets are the rb_bottom_* containers, while the icons that change are the
		// separate iv_* views.
		findViewById(R.id.rb_bottom_job).setOnClickListener(this);
		findViewById(R.id.rb_bottom_message).setOnClickListener(this);
		findViewById(R.id.rb_bottom_enterprise).setOnClickListener(this);
		findViewById(R.id.rb_bottom_my).setOnClickListener(this);
		findViewById(R.id.rb_bottom_video).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		FragmentManager fm = getFragmentManager();
		Log.e("dsh", "" + fm.getBackStackEntryCount());
		// The transaction is kept in a field and committed at the end of every click, including
		// when nothing was replaced or the login screen was opened instead.
		transaction = fm.beginTransaction();
		switch (v.getId()) {
			case R.id.rb_bottom_job:
				if (jobFragment == null) {
					jobFragment = new JobFragment();
				}
				if (!"rb_bottom_job".equals(lastColorId)) {
					changeColor("rb_bottom_job");
					transaction.replace(R.id.id_content, jobFragment);

				}
				break;
			case R.id.rb_bottom_enterprise:
				if (enterpriseFragment == null) {
					enterpriseFragment = new FindFragment();
				}
				if (!"rb_bottom_enterprise".equals(lastColorId)) {
					changeColor("rb_bottom_enterprise");
					transaction.replace(R.id.id_content, enterpriseFragment);
				}
				break;
			case R.id.rb_bottom_video:
				if (videoFragment == null) {
					videoFragment = new VideoFragment();
				}
				if (!"rb_bottom_video".equals(lastColorId)) {
					changeColor("rb_bottom_video");
					transaction.replace(R.id.id_content, videoFragment);

				}
				break;
			case R.id.rb_bottom_message:
				// The message and my tabs need a logged-in user. Without one, a toast is shown and
				// the login activity opens, leaving the current tab and its icon unchanged.
				if (!UserInfoData.isLogin()) {
					ToastUtil.showToast(this, "请登录");
					startActivity(new Intent(this, All_Login_Activity.class));
				} else {
					if (messageFragment == null) {
						messageFragment = new MessageFragment();
					}
					if (!"rb_bottom_message".equals(lastColorId)) {
						changeColor("rb_bottom_message");
						transaction.replace(R.id.id_content, messageFragment);
					}
				}
				break;
			case R.id.rb_bottom_my:
				if (!UserInfoData.isLogin()) {
					ToastUtil.showToast(this, "请登录");
					startActivity(new Intent(this, All_Login_Activity.class));
				} else {
					if (myFragment == null) {
						myFragment = new MyFragment();
					}
					if (!"rb_bottom_my".equals(lastColorId)) {
						changeColor("rb_bottom_my");
						transaction.replace(R.id.id_content, myFragment);
					}
				}
				break;

			default:
				break;
		}
		transaction.commit();
	}

	/**
	 * 切换图片
	 *
	 * @param id
	 */
	private void changeColor(String id) {
		// The old tab's icon is reset before the new key is stored. A key matching none of the
		// branches is still stored, and then no icon is highlighted.
		recoverColor(lastColorId);
		lastColorId = id;
		if (id.equals("rb_bottom_job")) {
			iv_job.setImageResource(R.drawable.main_left_select);
		} else if (id.equals("rb_bottom_enterprise")) {
			iv_enterprise.setImageResource(R.drawable.main_leftmid_select);
		} else if (id.equals("rb_bottom_video")) {
			iv_video.setImageResource(R.drawable.main_mid_view);
		} else if (id.equals("rb_bottom_message")) {
			iv_message.setImageResource(R.drawable.main_rightmid_view);
		} else if (id.equals("rb_bottom_my")) {
			iv_my.setImageResource(R.drawable.main_right_select);
		}
	}

	/**
	 * 还原图片
	 *
	 * @param id
	 */
	private void recoverColor(String id) {
		// 如果上次选中切换，之前颜色
		if (id.equals("rb_bottom_job")) {
			iv_job.setImageResource(R.drawable.main_left_unselect);
		} else if (id.equals("rb_bottom_enterprise")) {
			iv_enterprise.setImageResource(R.drawable.main_leftmid_unselect);
		} else if (id.equals("rb_bottom_video")) {
			iv_video.setImageResource(R.drawable.main_mid_unview);
		} else if (id.equals("rb_bottom_message")) {
			iv_message.setImageResource(R.drawable.main_rightmid_unview);
		} else if (id.equals("rb_bottom_my")) {
			iv_my.setImageResource(R.drawable.main_right_unselect);
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back press in non-casual mode goes through the double-press check. A back press in
		// casual mode finishes the activity; any other key gets its default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&&!isCasual) {
			// super.onKeyDown is not called for back in either branch, so the default back
			// handling never runs.
			exitBy2Click();
		}else if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	// 两秒内再按一次返回键退出
	private void exitBy2Click() {
		final Timer tExit;
		// Example: presses at 0 s and 1.5 s call System.exit(0). Presses at 0 s and 2.5 s each
		// just show the toast, because the timer reset the flag in between.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					// The task cancels its own Timer so that timer's background thread ends after
					// this single run.
					tExit.cancel();
				}
			}, 2000);
		} else {
			System.exit(0);
		}
	}

}

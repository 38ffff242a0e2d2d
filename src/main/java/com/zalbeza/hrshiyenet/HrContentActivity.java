/*
 * Hosts the HR side's four tabs: home, interview, resume and my. It swaps one fragment at a time
 * into id_content and switches each tab's icon between a normal and a highlighted drawable.
 * lastColorId holds the selected tab's layout id. changeColor first restores the old tab's icon
 * through recoverColor, then highlights the new one. onClick skips the replace when the tapped tab
 * is already selected. Tab fragments are created lazily and kept in fields for reuse. Pressing
 * back twice within two seconds ends the process.
 */
package com.zalbeza.hrshiyenet;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.hrcontentfragment.HrHomeFragment;
import com.zalbeza.hrshiyenet.hrcontentfragment.HrInterviewFragment;
import com.zalbeza.hrshiyenet.hrcontentfragment.HrMyFragment;
import com.zalbeza.hrshiyenet.hrcontentfragment.HrResumeFragment;

import java.util.Timer;
import java.util.TimerTask;

public class HrContentActivity extends Activity implements View.OnClickListener {

	private ImageView iv_home;
	private ImageView iv_interview;
	private ImageView iv_my;
	private ImageView iv_resume;

	/**
	 * Starts as "iv_home", which matches none of the "ll_hr_*" ids, so the first recoverColor call
	 * changes no icon before setDefaultFragment highlights home.
	 */
	String lastColorId = "iv_home";

	private HrHomeFragment hrHomeFragment;
	private HrInterviewFragment hrInterviewFragment;
	private HrMyFragment hrMyFragment;
	private HrResumeFragment hrResumeFragment;

	/**
	 * Holds only the transaction begun by the latest onClick; setDefaultFragment uses its own
	 * local transaction instead.
	 */
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.hr_content_activity);
		iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_interview = (ImageView) findViewById(R.id.iv_interview);
		iv_my = (ImageView) findViewById(R.id.iv_my);
		iv_resume = (ImageView) findViewById(R.id.iv_resume);

		findViewById(R.id.ll_hr_home).setOnClickListener(this);
		findViewById(R.id.ll_hr_interview).setOnClickListener(this);
		findViewById(R.id.ll_hr_my).setOnClickListener(this);
		findViewById(R.id.ll_hr_resume).setOnClickListener(this);

		// Called after the views are bound, because changeColor needs iv_home to be non-null.
		setDefaultFragment();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the one that first
		// started the activity.
		setIntent(intent);
	}

	/**
	 * 设置默认的框架
	 */

	private void setDefaultFragment() {
		// Sets lastColorId to "ll_hr_home", so a later tap on home is treated as already selected
		// and does no replace.
		changeColor("ll_hr_home");
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hrHomeFragment = new HrHomeFragment();
		transaction.replace(R.id.id_content, hrHomeFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		FragmentManager fm = getFragmentManager();
		transaction = fm.beginTransaction();
		switch (v.getId()) {
			case R.id.ll_hr_home:
				if (null == hrHomeFragment) {
					hrHomeFragment = new HrHomeFragment();
				}
				// For example, tapping interview while home is selected restores the home icon,
				// highlights interview and replaces the content; tapping interview again does
				// nothing.
				if (!"ll_hr_home".equals(lastColorId)) {
					changeColor("ll_hr_home");
					transaction.replace(R.id.id_content, hrHomeFragment);
				}
				break;
			case R.id.ll_hr_interview:
				if (null == hrInterviewFragment) {
					hrInterviewFragment = new HrInterviewFragment();
				}
				if (!"ll_hr_interview".equals(lastColorId)) {
					changeColor("ll_hr_interview");
					transaction.replace(R.id.id_content, hrInterviewFragment);
				}
				break;
			case R.id.ll_hr_resume:
				if (null == hrResumeFragment) {
					hrResumeFragment = new HrResumeFragment();
				}
				if (!"ll_hr_resume".equals(lastColorId)) {
					changeColor("ll_hr_resume");
					transaction.replace(R.id.id_content, hrResumeFragment);
				}
				break;
			case R.id.ll_hr_my:
				if (null == hrMyFragment) {
					hrMyFragment = new HrMyFragment();
				}
				if (!"ll_hr_my".equals(lastColorId)) {
					changeColor("ll_hr_my");
					transaction.replace(R.id.id_content, hrMyFragment);
				}
				break;
			default:
				break;
		}
		// Runs on every click, even when no replace was added, and then commits an empty
		// transaction.
		transaction.commit();
	}

	private void changeColor(String id) {
		// The old id must be restored before lastColorId is overwritten, or the previous tab would
		// keep its highlighted icon.
		recoverColor(lastColorId);
		lastColorId = id;
		if (id.equals("ll_hr_home")) {
			iv_home.setImageResource(R.drawable.hr_home_img_);
		} else if (id.equals("ll_hr_interview")) {
			iv_interview.setImageResource(R.drawable.hr_interview_img_);
		} else if (id.equals("ll_hr_resume")) {
			iv_resume.setImageResource(R.drawable.hr_resume_img_);
		} else if (id.equals("ll_hr_my")) {
			iv_my.setImageResource(R.drawable.hr_my_img_);
		}
	}

	/**
	 * The ids that are checked mirror changeColor's; any other id, such as the initial "iv_home",
	 * falls through with no change.
	 */
	private void recoverColor(String id) {
		if (id.equals("ll_hr_home")) {
			iv_home.setImageResource(R.drawable.hr_home_img);
		} else if (id.equals("ll_hr_interview")) {
			iv_interview.setImageResource(R.drawable.hr_interview_img);
		} else if (id.equals("ll_hr_resume")) {
			iv_resume.setImageResource(R.drawable.hr_resume_img);
		} else if (id.equals("ll_hr_my")) {
			iv_my.setImageResource(R.drawable.hr_my_img);
		}
	}

	/**
	 * The body is empty and super is not called, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * isExit is static, so every instance of this activity shares the double-press state.
	 */
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key; only the back key triggers the exit check first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	private void exitBy2Click() {
		// For example, the first back press sets isExit and shows the toast. A second press within
		// 2000 ms reaches System.exit(0). After 2000 ms the timer clears the flag, so the next
		// press starts over.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					// Cancelling inside the task ends the Timer's thread once the flag has been
					// reset.
					tExit.cancel();
				}
			}, 2000);
		} else {
			System.exit(0);
		}
	}
}

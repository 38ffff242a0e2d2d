/*
 * Base screen that gives subclasses shared setup and UI helpers. onCreate builds the DAOs and
 * registers the activity with MainApp, and onDestroy removes it again. While the screen is
 * resumed, a receiver listens for the login-timeout broadcast and shows a blocking alert. Other
 * actions are handed to overridable hooks. A lazily built progress dialog, confirm dialog and
 * round toast are reused across calls. Two methods fetch upload parameters and save them into
 * preferences.
 */
package com.zalbeza.shiyenet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.android.common.recorder.R;
import com.zalbeza.dao.HrServerDao;
import com.zalbeza.dao.HrServerDaoImpl;
import com.zalbeza.dao.LocalDao;
import com.zalbeza.dao.ServerDao;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.common.Common;
import com.rennevan.applib.view.RoundProgressDialog;
import com.rennevan.applib.view.RoundToast;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
	/**
	 * Built on the first showDialogByProgressDialog call and reused afterwards.
	 */
	public RoundProgressDialog mRoundProgressDialog;
	public RoundToast mRoundToast;

	private CommonRecevier mCommonRecevier;
	private IntentFilter mIntentFilter;

	protected ServerDao serverDao;
	protected HrServerDao hrServerDao;

	private Activity mContext;

	protected LocalDao localDao;

	/**
	 * Uses the runtime class name, so each subclass gets its own tag.
	 */
	protected String TAG = this.getClass().getName();

	public BaseActivity() {
	}

	public BaseActivity(Activity context) {
		mContext = context;
	}

	/**
	 * Runs before super.onCreate, so subclasses can request window features there, before any
	 * content view is set.
	 */
	protected void requestFeature() {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestFeature();
		super.onCreate(savedInstanceState);
		mCommonRecevier = new CommonRecevier();
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("action_broadcast_common_msg_login_time");

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Paired with removeActivity in onDestroy.
		MainApp.addActivity(this);

		serverDao = new ServerDaoImpl(this);
		hrServerDao = new HrServerDaoImpl(this);

		localDao = new LocalDao(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume: unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mCommonRecevier);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen in front receives the login timeout. From API 33 a receiver of the app's own
		// broadcasts must be registered as not exported.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mCommonRecevier, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mCommonRecevier, mIntentFilter);
		}
	}

	/**
	 * Hook for any received action other than the login timeout; the default does nothing.
	 */
	public void commonRecevierMsg(String action) {

	}

	/**
	 * The result decides whether the login-timeout OK button finishes this screen; the default is
	 * true.
	 */
	public boolean commonRecevierMsgByLoginTimeOut() {
		return true;
	}

	public class CommonRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action
					.equals("action_broadcast_common_msg_login_time")) {
				String msg = intent.getStringExtra("msg");
				// The progress dialog is closed first so it does not remain over the alert.
				cancelByProgressDialog();

				AlertDialog.Builder builder = new AlertDialog.Builder(
						BaseActivity.this);
				// The dialog is not cancelable, so the user can close it only with the OK button.
				builder.setTitle(getString(R.string.dialog_login_timeout_title))
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(
								getString(R.string.dialog_login_timeout_ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (commonRecevierMsgByLoginTimeOut()) {
											finish();
										}
									}
								}).create().show();
			} else {
				commonRecevierMsg(action);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the stored toast so it does not outlive the screen.
		if (mRoundToast != null) {
			mRoundToast.cancel();
		}
		MainApp.removeActivity(this);
	}

	/**
	 * Built on the first showConfirmDialog call and then reused. Later calls do not change the
	 * message or listeners: calling with "A" and then "B" shows "A" again.
	 */
	public AlertDialog mConfirmDialog;

	public void showConfirmDialog(String msg,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, boolean isCancel,
			DialogInterface.OnCancelListener cancelListener) {
		if (mConfirmDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg);
			// A button is added only when its listener is non-null. With both listeners null, the
			// dialog can be closed only if isCancel is true.
			if (positiveListener != null) {
				builder.setPositiveButton(getString(R.string.dialog_ok),
						positiveListener);
			}

			if (negativeListener != null) {
				builder.setNegativeButton(getString(R.string.dialog_cancel),
						negativeListener);
			}

			builder.setCancelable(isCancel);
			// The cancel listener is ignored when the dialog is not cancelable.
			if (isCancel && cancelListener != null) {
				builder.setOnCancelListener(cancelListener);
			}

			mConfirmDialog = builder.create();
			if (isCancel) {
				mConfirmDialog.setCanceledOnTouchOutside(isCancel);
			}
		}

		// Skips show when the dialog is already visible.
		if (!mConfirmDialog.isShowing()) {
			mConfirmDialog.show();
		}
	}

	/**
	 * 显示Toast消息
	 * 
	 * @param msg
	 */
	public void showMessageByRoundToast(String msg) {
		// Common receives the previous toast and returns the one to keep, which is stored so
		// onDestroy can cancel it.
		mRoundToast = Common.ShowMessageByRoundToast(this, mRoundToast, msg);
	}

	public void showDialogByProgressDialog(String msg) {
		showDialogByProgressDialog(msg, null);
	}

	public void showDialogByProgressDialog(String msg,
			DialogInterface.OnCancelListener cancelListener) {
		// On the first call the dialog is created as cancelable with the given listener. Later
		// calls only replace the message, so a different cancelListener has no effect.
		if (mRoundProgressDialog == null) {
			mRoundProgressDialog = RoundProgressDialog.getInstance(this, msg,
					true, cancelListener);
		} else {
			mRoundProgressDialog.setMessage(msg);
		}

		// No window is shown for a screen that is finishing or destroyed.
		if (!mRoundProgressDialog.isShowing() && !isActivityClose()) {
			mRoundProgressDialog.show();
		}
	}

	public void cancelByProgressDialog() {
		dismissByProgressDialog();
	}

	public void dismissByProgressDialog() {
		if (mRoundProgressDialog != null && mRoundProgressDialog.isShowing()
				&& !isActivityClose()) {
			mRoundProgressDialog.dismiss();
		}
	}

	@SuppressLint({ "NewApi", "NewApi" })
	public boolean isActivityClose() {
		boolean b = true;
		int apiLeve = Build.VERSION.SDK_INT;
		// isDestroyed exists only from API 17, so older devices check isFinishing alone.
		if (apiLeve < 17) {
			b = isFinishing();
		} else {
			b = isDestroyed() || isFinishing();
		}
		return b;
	}

	public void getUpYunParams(String destType) {
		// On success the JSON content is parsed: secretAccessKey is saved as UPYUN_API_KEY and
		// accessKey as UPYUN_BUCKET. A missing field saves optString's default. A parse error is
		// swallowed and leaves the preferences unchanged.
		serverDao.getUpYunParams(destType, new RequestCallBack<String>() {

			@Override
			public void start() {

			}

			@Override
			public void finish(NetResponse<String> result) {
				if (result.netMsg.success) {
					try {
						JSONObject object = new JSONObject(
								result.content);
						String UPYUN_API_KEY = object
								.optString("secretAccessKey");
						String UPYUN_BUCKET = object.optString("accessKey");
						MainApp.savePref("UPYUN_API_KEY", UPYUN_API_KEY);
						MainApp.savePref("UPYUN_BUCKET", UPYUN_BUCKET);

					} catch (Exception e) {

					}
				}
			}

		});
	}

	public void getHrUpYunParams(String destType) {
		// Same handling as getUpYunParams, but the request goes through hrServerDao.
		hrServerDao.getHrUpYunParams(destType, new RequestCallBack<String>() {

			@Override
			public void start() {

			}

			@Override
			public void finish(NetResponse<String> result) {
				if (result.netMsg.success) {
					try {
						JSONObject object = new JSONObject(
								result.content);
						String UPYUN_API_KEY = object
								.optString("secretAccessKey");
						String UPYUN_BUCKET = object.optString("accessKey");
						MainApp.savePref("UPYUN_API_KEY", UPYUN_API_KEY);
						MainApp.savePref("UPYUN_BUCKET", UPYUN_BUCKET);

					} catch (Exception e) {

					}
				}

			}

		});
	}

}

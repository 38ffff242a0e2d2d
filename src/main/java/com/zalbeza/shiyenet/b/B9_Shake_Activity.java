/*
 * Shows a shake prompt and waits for the device to be shaken. On a shake it plays a sound and
 * vibrates, then two seconds later opens ShakeResultActivity with the search filters this screen
 * received in its launching Intent, and closes itself. The ShakeListener is stopped as soon as a
 * shake arrives, so only one delayed launch is pending at a time. onDestroy stops the listener and
 * clears the Handler, so a launch still waiting does not fire after the screen is gone.
 */
package com.zalbeza.shiyenet.b;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.PositionInfo;
import com.zalbeza.shiyenet.util.ShakeListener;

import java.util.ArrayList;
import java.util.List;

public class B9_Shake_Activity extends BaseActivity {
	private ShakeListener mShakeListener = null;
	private static final int SENSOR_SHAKE = 10;
	private ImageButton btn_left;
	private String isRock, searchText, areaName;                //检索条件，是否摇一摇，检索字符，地区
	private String industryName, positionTypeName, hireSalary;    //行业，职位类型，月薪
	private Vibrator vibrator;
	private int pageIndex = 1;
	private List<PositionInfo> mData = new ArrayList<PositionInfo>();
	private final Handler mHandler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b9_shake);

		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		btn_left = (ImageButton) findViewById(R.id.btn_left);

		// The filters are read once here; getStringExtra gives null for any extra the caller left
		// out, and that null is passed on unchanged to the result screen.
		isRock = getIntent().getStringExtra("isRock");
		searchText = getIntent().getStringExtra("searchText");
		areaName = getIntent().getStringExtra("areaName");
		industryName = getIntent().getStringExtra("industryName");
		positionTypeName = getIntent().getStringExtra("positionTypeName");
		hireSalary = getIntent().getStringExtra("hireSalary");

		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mShakeListener = new ShakeListener(B9_Shake_Activity.this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				// Stopping the listener first means more shakes during the two-second wait do not
				// schedule extra result launches.
				mShakeListener.stop();
				startVibrato();    //开始 震动 发出声音

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(B9_Shake_Activity.this, ShakeResultActivity.class);
						// isRock is always sent as "true", whatever value this screen received.
						intent.putExtra("isRock", "true");
						intent.putExtra("searchText", searchText);
						intent.putExtra("areaName", areaName);
						intent.putExtra("industryName", industryName);
						intent.putExtra("positionTypeName", positionTypeName);
						intent.putExtra("hireSalary", hireSalary);
						startActivity(intent);
						// Finishing here takes this screen off the back stack, so Back from the
						// results does not return to the prompt.
						finish();
						vibrator.cancel();
						mShakeListener.start();

					}
				}, 2000);

			}
		});

	}

	/**
	 * 播放摇一摇音效并震动
	 */
	public void startVibrato() {
		//摇一摇播放音频示例
		MediaPlayer shakeMediaPlayer = MediaPlayer.create(B9_Shake_Activity.this, R.raw.shake);
		//不循环播放
		shakeMediaPlayer.setLooping(false);
		// No reference to the player is kept, so it releases itself in this completion callback
		// once the sound ends.
		shakeMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		//设置完是否循环后再start播放
		shakeMediaPlayer.start();
		// In the pattern the first value is an off time: 500 ms off, 200 on, 500 off, 200 on, 1400
		// ms in all, which ends before the 2000 ms delayed launch; -1 plays it only once.
		vibrator.vibrate(new long[]{500, 200, 500, 200}, -1);   //震动  不重复
	}

	public void shake_activity_back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null) mShakeListener.stop();
		// Passing null drops every pending callback, including a launch posted less than two
		// seconds before the screen was destroyed.
		mHandler.removeCallbacksAndMessages(null);


	}


}

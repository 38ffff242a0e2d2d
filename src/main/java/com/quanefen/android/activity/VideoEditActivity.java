/*
 * Lets the user pick a sub-range of a video with a two-thumb RangeBar, preview it in a VideoView,
 * and trim it to a new file. Thumb indices are scaled to milliseconds against mTotalDuration,
 * which comes from the "duration" extra or, if that is empty or zero, from
 * VideoEditUtil.getDuration. Pressing Next checks the range against a 3-second minimum and the
 * "moduleDuration" maximum and stops playback. A background GeneratCoverVideo thread then calls
 * VideoTrimmer.trim, and the UI thread returns the trimmed path through setResult(101) and
 * finishes. The fields mPath, sWidth, mInit and mNextButton come from VideoBaseActivity.
 */
package com.quanefen.android.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.c.New_C3_Make_Video_Activity;
import com.edmodo.rangebar.RangeBar;
import com.quanefen.android.util.ActivityUtils;
import com.quanefen.android.util.DpAndPxUtils;
import com.quanefen.android.util.ThreadUtil;
import com.quanefen.android.video.ui.VideoFileUtil;
import com.quanefen.android.video.util.VideoEditUtil;
import com.quanefen.android.widget.ui.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.video.trimmer.natives.VideoTrimmer;

public class VideoEditActivity extends VideoBaseActivity {
	/* 截取时间最小值 */
	private final static int mVideoeEditMinDuration = 3000;

	private VideoView mVideoView1;

	private ImageView mVideoIcon;
	private View mVideoProgressEnd;

	private boolean isclick = false;
	private View videoLayoutView;
	/**
	 * Last playback position in ms, saved in onPause and restored in onResume; its initial value
	 * of 1 makes onPrepared seek to 1 ms.
	 */
	private int mCurrentPosition = 1;
	private TextView tv_start_time, tv_end_time, tv_trim_time;
	/**
	 * Range start, end and last seek target in milliseconds. An mEndPosition of 0 means the right
	 * thumb never moved, and Next and videoStart then treat the range as ending at the full
	 * duration.
	 */
	private int mStartPosition, mEndPosition, mSeekPosition;
	private long mDuration, mTotalDuration;

	private RangeBar mSeekBar;

	private int mItemWidth;
	private int mItemHeight;
	/**
	 * Upper limit in ms for the trimmed length, read from the "moduleDuration" extra with a
	 * default of 90000.
	 */
	private int mVideoeEditMaxDuration = 0;
	private static final int mHorizontalCount = 9;
	private int itemCount = mHorizontalCount;
	/**
	 * Last seen thumb indices. A position is index * mTotalDuration / 1000, so the initial right
	 * index 999 maps to just under the full length.
	 */
	private int mLeftIndex = 0;
	private int mRightIndex = 999;
	private int mThumbSize = 74;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_edit);
		mVideoeEditMaxDuration = getIntent().getIntExtra("moduleDuration", 90000);
		mNextButton = (TextView) this.findViewById(R.id.video_next);
		mNextButton.setText(R.string.video_edit);
		tv_start_time = (TextView) this.findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) this.findViewById(R.id.tv_end_time);
		tv_trim_time = (TextView) this.findViewById(R.id.tv_trim_time);
		isclick = false;
		initVideoView();
		initSeekbar();
		initNavigation();
	}

	private void initSeekbar() {
		mSeekBar = (RangeBar) findViewById(R.id.video_edit_seekbar);
		mSeekBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				// Both positions are first rebuilt from the stored indices, so the length label
				// below is correct even when only one thumb moved. For example, with
				// mTotalDuration 60000, index 250 gives 15000 ms, and the product is computed in
				// long because mTotalDuration is long.
				mEndPosition = (int) (mRightIndex * mTotalDuration / 1000);
				mStartPosition = (int) (mLeftIndex * mTotalDuration / 1000);
				if (mRightIndex != rightThumbIndex) {
					mRightIndex = rightThumbIndex;
					mEndPosition = mSeekPosition = (int) (mRightIndex * mTotalDuration / 1000);
					tv_end_time.setText(trimeTime(mEndPosition));
				}
				// This is checked after the right thumb, so if both thumbs moved the seek target
				// is the left one.
				if (mLeftIndex != leftThumbIndex) {
					mLeftIndex = leftThumbIndex;
					mStartPosition = mSeekPosition = (int) (mLeftIndex * mTotalDuration / 1000);
					tv_start_time.setText(trimeTime(mStartPosition));
				}
				tv_trim_time.setText(trimeTime(mEndPosition - mStartPosition));
				// The preview jumps to whichever thumb just moved.
				videoSeekto(mSeekPosition);
			}
		});

		mSeekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the bar pauses playback, and returning false leaves the event for
				// the RangeBar to handle as a drag.
				videoPause();
				return false;
			}
		});

	}

	/**
	 * Formats milliseconds as mm:ss plus tenths: 65432 gives "01:05", and (65432 / 100) % 10 = 4,
	 * so the result is "01:05.4". Only the minutes within the hour are printed.
	 */
	public String trimeTime(int time) {
		Date date = new Date(time);
		SimpleDateFormat sDate = new SimpleDateFormat("mm:ss");
		// a duration, not a wall-clock time: format without the local offset
		sDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		String values = sDate.format(date);
		return values + "." + ((time / 100) % 10);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// mInit only ever changes from false to true here, on the first focus gain.
		if (!mInit) {
			mInit = true;
		}
	}

	private void initListView() {
		// Splits the snapshot width minus the right margin evenly among itemCount cells, using
		// integer division before the float cast; for example (1080 - 90) / 9 = 110 px. The cells
		// are square, so the list height equals this width.
		mItemWidth = (int) (((ActivityUtils.getSnapshotWidth(this) - this.getResources().getDimensionPixelSize(R.dimen.video_edit_hlist_right_margin)) / itemCount)
				* 1f);

		mItemHeight = mItemWidth;

		View hListviewLay = findViewById(R.id.video_edit_horizontallistview);
		hListviewLay.getLayoutParams().height = mItemHeight;
		hListviewLay.requestLayout();
	}

	private void initNavigation() {
		findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// While isclick is set by Next and a trim may be running, back presses are
				// ignored.
				if (!isclick) {
					onBackPressed();
				}
			}
		});
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before validation so the back button is blocked; each rejected range clears
				// it again.
				isclick = true;

				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				videoPause();
				// The right thumb has not moved, so the range ends at the full duration.
				if (mEndPosition == 0)
					mEndPosition = (int) mTotalDuration;
				if (mEndPosition - mStartPosition < mVideoeEditMinDuration) {
					ActivityUtils.showToastWithIcon(VideoEditActivity.this, getResources().getString(R.string.video_edit_min_tips), false);
					isclick = false;
					return;
				}
				if (mEndPosition - mStartPosition > mVideoeEditMaxDuration) {
					ActivityUtils.showToastWithIcon(VideoEditActivity.this, "最大时长" + (mVideoeEditMaxDuration / 1000) + "秒", false);
					isclick = false;
					return;
				}
				// The showProgress override also stops playback before the trim starts.
				showProgress();
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						go2Next();
					}
				});
			}
		});
	}

	private GeneratCoverVideo mNextTask;

	/**
	 * mNextTask keeps a second trim thread from starting, and it is never cleared, so at most one
	 * trim runs per activity instance.
	 */
	private void go2Next() {
		if (mNextTask == null) {
			mNextTask = new GeneratCoverVideo();
			Thread t = new Thread(mNextTask);
			t.setPriority(6);
			t.start();
		}
	}

	class GeneratCoverVideo implements Runnable {
		String mVideoPath;
		/**
		 * Captured when the task is constructed, that is when Next was accepted, so later thumb
		 * moves do not change the trimmed length.
		 */
		int videoduration = mEndPosition - mStartPosition;

		@Override
		public void run() {
			try {
				String outputPath = VideoFileUtil.getConvertedPath() + "_" + System.currentTimeMillis() + ".mp4";
				new VideoTrimmer();
				// Start and length are passed in whole seconds by integer division, so a 15500 ms
				// start becomes 15 s and a 12900 ms length becomes 12 s.
				VideoTrimmer.trim(mPath, outputPath, mStartPosition / 1000, videoduration / 1000);
				mVideoPath = outputPath;
			} catch (Exception e) {
				// On failure mVideoPath stays null and no result is sent.
				e.printStackTrace();
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mVideoPath == null) {
						// A failed trim closes the editor without setting a result.
						finish();
						return;
					}
					// The launching intent is reused, so its extras travel back with the result.
					Intent intent = getIntent();
					intent.setClass(VideoEditActivity.this, New_C3_Make_Video_Activity.class);
					int orientation = intent.getIntExtra("orientation", 0);
					intent.putExtra("mVideoPath", mVideoPath);
					// Packs length and orientation into one int: a 12000 ms range with orientation
					// 90 gives 12000 * 1000 + 90 = 12000090.
					intent.putExtra("videoduration", videoduration * 1000 + orientation);
					setResult(101, intent);
					finish();
				}
			});
		}
	}

	private void initVideoView() {
		// An empty or missing "duration" extra falls back to reading the length from the file at
		// mPath.
		mTotalDuration = TextUtils.isEmpty(getIntent().getStringExtra("duration")) ? 0 : Long.valueOf(getIntent().getStringExtra("duration"));
		if (mTotalDuration == 0)
			mTotalDuration = VideoEditUtil.getDuration(mPath);
		mDuration = mTotalDuration;
		tv_end_time.setText(trimeTime((int) mTotalDuration));
		tv_trim_time.setText(trimeTime((int) mTotalDuration - mStartPosition));
		handleVideoSize();

		videoLayoutView = findViewById(R.id.video_horizontalscrollview);

		mVideoView1 = (VideoView) findViewById(R.id.video_preview_view);

		videoLayoutView.setVisibility(View.VISIBLE);
		initVideoPlayer();
		mVideoIcon = (ImageView) findViewById(R.id.video_icon);
		mVideoProgressEnd = findViewById(R.id.video_progress_end);

		View play_icon = findViewById(R.id.video_icon);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) play_icon.getLayoutParams();

		// Sets the icon's top margin to half of sWidth minus 72dp. For example, sWidth 1080 with
		// 72dp at 216 px gives (1080 - 216) / 2 = 432 px.
		param.setMargins(0, ((int) sWidth - DpAndPxUtils.dip2px(72)) / 2, 0, 0);
		play_icon.requestLayout();
	}

	private void initVideoPlayer() {
		videoLayoutView.setVisibility(View.VISIBLE);
		try {
			mVideoView1.setVideoPath(mPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mVideoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Once the media is ready, seeks to the saved position, then hides the loading
				// mask after 100 ms.
				videoSeekto(mCurrentPosition);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.video_scroll_mask).setVisibility(View.GONE);
					}
				}, 100);
			}
		});
		mVideoView1.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
		mVideoView1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mVideoIcon != null) {
					mVideoIcon.setVisibility(View.VISIBLE);
				}
				// At the end of playback the play icon reappears and the preview returns to the
				// range start.
				if (mVideoView1 != null)
					videoSeekto(mStartPosition);
			}
		});
		mVideoView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoView1.isPlaying())
					videoPause();
				else
					videoStart();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoPause();
		// Saved here so onResume can seek back to the same point.
		mCurrentPosition = mVideoView1.getCurrentPosition();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoView1.resume();
		if (mCurrentPosition > 0) {
			videoSeekto(mCurrentPosition);
		}
	}

	private void videoPause() {
		if (mVideoView1.canPause()) {
			mVideoView1.pause();
			mVideoIcon.setVisibility(View.VISIBLE);
		}
	}

	private void videoSeekto(int msec) {

		try {
			mVideoView1.seekTo(msec);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void videoStart() {
		// Playback always begins at the range start, and start requests made before the player is
		// ready are ignored.
		if (mVideoView1.isInPlaybackState()) {
			if (mEndPosition == 0)
				mEndPosition = (int) mTotalDuration;
			videoSeekto(mStartPosition);

			mVideoIcon.setVisibility(View.GONE);

			mVideoView1.start();
			// On API level 10 and below the surrounding layout is redrawn explicitly after
			// starting.
			if (Build.VERSION.SDK_INT <= 10)
				videoLayoutView.invalidate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mVideoView1 != null) {
			mVideoView1.stopPlayback();
		}

	}

	@Override
	protected void showProgress() {
		super.showProgress();
		if (mVideoView1 != null) {
			mVideoView1.stopPlayback();
		}
	}
}

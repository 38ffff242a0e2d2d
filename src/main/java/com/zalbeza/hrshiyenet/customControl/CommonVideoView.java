/*
 * Wraps a platform VideoView with its own controls: play/pause, a seek bar with current and total
 * time, a loading spinner, a large play button and a swipe overlay. start(url) shows the spinner
 * and starts playback. The prepared callback hides the spinner, sizes the seek bar to the duration
 * in ms and starts progressTask, which moves the bar every 500 ms while playing. The full-screen
 * button only asks the host activity for a new orientation; the resizing is done in setFullScreen
 * and setNormalScreen, which the host calls. Detaching stops both the task and the player.
 */
package com.zalbeza.hrshiyenet.customControl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.common.recorder.R;

/**
 * Video player with its own controls (layout common_video_view): play/pause, a seek bar with the
 * current and total time, a full-screen switch, a spinner while loading, and a sideways swipe on
 * the picture to seek. The full-screen switch turns the activity to landscape; the activity then
 * calls setFullScreen / setNormalScreen when its orientation changes.
 */
public class CommonVideoView extends FrameLayout implements View.OnClickListener {

    /**
     * Milliseconds between progress updates, so the time label can lag playback by up to half a
     * second.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private VideoView videoView;
    private View videoControllerLayout;
    private ImageView videoPauseImg;
    private SeekBar videoSeekBar;
    private TextView videoCurTime;
    private TextView videoTotalTime;
    private View progressBar;
    private ImageView videoPlayImg;
    private View touchView;
    private ImageView touchStatusImg;
    private TextView touchTime;

    /**
     * Runs progressTask on the thread that built the view.
     */
    private Handler handler = new Handler();
    /**
     * The height to restore in setNormalScreen. It is saved only when leaving normal mode, so
     * repeated setFullScreen calls don't overwrite it with the full height.
     */
    private int normalHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean fullScreen = false;
    private float touchDownX;
    /**
     * A value of -1 means no swipe seek is pending; otherwise it is the target position in ms.
     */
    private int touchSeekTo = -1;

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.common_video_view, this);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoControllerLayout = findViewById(R.id.videoControllerLayout);
        videoPauseImg = (ImageView) findViewById(R.id.videoPauseImg);
        videoSeekBar = (SeekBar) findViewById(R.id.videoSeekBar);
        videoCurTime = (TextView) findViewById(R.id.videoCurTime);
        videoTotalTime = (TextView) findViewById(R.id.videoTotalTime);
        progressBar = findViewById(R.id.progressBar);
        videoPlayImg = (ImageView) findViewById(R.id.videoPlayImg);
        touchView = findViewById(R.id.touch_view);
        touchStatusImg = (ImageView) findViewById(R.id.touchStatusImg);
        touchTime = (TextView) findViewById(R.id.touch_time);

        findViewById(R.id.videoPauseBtn).setOnClickListener(this);
        findViewById(R.id.screen_status_btn).setOnClickListener(this);
        videoPlayImg.setOnClickListener(this);
        // The spinner and the swipe overlay stay hidden until start and a swipe show them.
        progressBar.setVisibility(GONE);
        touchView.setVisibility(GONE);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(GONE);
                // The seek bar's max equals the duration in ms, so its progress is the playback
                // position directly.
                videoSeekBar.setMax(videoView.getDuration());
                videoTotalTime.setText(formatTime(videoView.getDuration()));
                // Removing the task first means a second prepare, such as a new url, doesn't leave
                // two copies of the loop posting.
                handler.removeCallbacks(progressTask);
                handler.post(progressTask);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the controls are reset to zero; the player's own position is not moved
                // here.
                videoPauseImg.setImageResource(R.drawable.icon_video_play);
                videoPlayImg.setVisibility(VISIBLE);
                videoSeekBar.setProgress(0);
                videoCurTime.setText(formatTime(0));
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(GONE);
                videoPlayImg.setVisibility(VISIBLE);
                // Returning false leaves the platform VideoView's default error handling in place.
                return false;
            }
        });
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; progressTask sets the label itself.
                if (fromUser) {
                    videoCurTime.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens once on release rather than at each drag step.
                videoView.seekTo(seekBar.getProgress());
            }
        });
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the picture is consumed, so onVideoTouch receives the whole
                // gesture.
                return onVideoTouch(event);
            }
        });
    }

    /**
     * Plays the video at url from its start.
     */
    public void start(String url) {
        progressBar.setVisibility(VISIBLE);
        videoPlayImg.setVisibility(GONE);
        videoControllerLayout.setVisibility(VISIBLE);
        videoPauseImg.setImageResource(R.drawable.icon_video_pause);
        videoView.setVideoURI(Uri.parse(url));
        // Called straight after setVideoURI; VideoView keeps the start request and plays once the
        // video is prepared.
        videoView.start();
    }

    /**
     * Fills the screen: the view takes the window's height (its parent may sit in a scrolling
     * page, where MATCH_PARENT would not) and the status bar is hidden.
     */
    public void setFullScreen() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (!fullScreen) {
            // This records the height only when leaving normal mode, for the reason given at
            // normalHeight.
            normalHeight = params.height;
        }
        fullScreen = true;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The display height in the current orientation, usually landscape by the time the host
        // calls this.
        params.height = getResources().getDisplayMetrics().heightPixels;
        setLayoutParams(params);
        // FLAG_FULLSCREEN hides the status bar; this is skipped when the context is not an
        // Activity.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Back to the size the layout gave the view.
     */
    public void setNormalScreen() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The size is restored only if full screen was entered; otherwise the layout's params are
        // left untouched.
        if (fullScreen) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = normalHeight;
            setLayoutParams(params);
        }
        fullScreen = false;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.videoPauseBtn || id == R.id.videoPlayImg) {
            // Both buttons toggle on the player's actual state, so they stay in step.
            if (videoView.isPlaying()) {
                videoView.pause();
                videoPauseImg.setImageResource(R.drawable.icon_video_play);
                videoPlayImg.setVisibility(VISIBLE);
            } else {
                videoView.start();
                videoPauseImg.setImageResource(R.drawable.icon_video_pause);
                videoPlayImg.setVisibility(GONE);
            }
        } else if (id == R.id.screen_status_btn) {
            // This asks for the orientation opposite to the current mode. fullScreen changes only
            // when the host calls setFullScreen or setNormalScreen after the rotation.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setRequestedOrientation(fullScreen
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * A tap shows or hides the controls; a sideways swipe seeks, a full width being the whole
     * video, and shows the target time while swiping.
     */
    private boolean onVideoTouch(MotionEvent event) {
        int duration = videoView.getDuration();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                // Resetting the target means a tap after a swipe does not seek.
                touchSeekTo = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - touchDownX;
                // The duration > 0 check ignores swipes until a length is known. The threshold, a
                // twentieth of the width (54 px at 1080), separates a tap from a swipe.
                if (duration > 0 && Math.abs(dx) > getWidth() / 20f) {
                    // The target is offset from the live position by the swipe's share of the
                    // width. For example, width 1000, duration 200000, position 60000 and dx 250
                    // give 60000 + 50000 = 110000, shown as 01:50. The result is clamped to
                    // between 0 and the duration.
                    int target = videoView.getCurrentPosition() + (int) (dx / getWidth() * duration);
                    touchSeekTo = Math.max(0, Math.min(duration, target));
                    touchView.setVisibility(VISIBLE);
                    touchStatusImg.setImageResource(dx > 0 ? R.drawable.ic_fast_forward_white_24dp
                            : R.drawable.ic_fast_rewind_white_24dp);
                    touchTime.setText(formatTime(touchSeekTo) + "/" + formatTime(duration));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchView.setVisibility(GONE);
                // After a swipe, the view seeks and updates the bar at once rather than waiting
                // for the next tick.
                if (touchSeekTo >= 0) {
                    videoView.seekTo(touchSeekTo);
                    videoSeekBar.setProgress(touchSeekTo);
                    videoCurTime.setText(formatTime(touchSeekTo));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    videoControllerLayout.setVisibility(
                            videoControllerLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
                touchSeekTo = -1;
                break;
        }
        return true;
    }

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // While paused, the bar and label keep their last values. The task still reposts
            // itself, so the loop runs until its callbacks are removed.
            if (videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                videoSeekBar.setProgress(position);
                videoCurTime.setText(formatTime(position));
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the handler would keep posting the task and holding the view after it is
        // gone.
        handler.removeCallbacks(progressTask);
        videoView.stopPlayback();
        super.onDetachedFromWindow();
    }

    /**
     * ms as mm:ss, e.g. 75250 gives "01:15".
     */
    private static String formatTime(int ms) {
        // The result truncates to whole seconds, and minutes don't roll into hours: 3725000 gives
        // "62:05".
        int seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}

/*
 * Drives the Camera and a MediaRecorder to record one video as a series of clip files, then joins
 * them with mp4parser. open and close own the Camera, and the SurfaceHolder callbacks start or
 * stop the preview depending on whether the camera is already open, with mSurfaceReady shared
 * between both paths. startClip unlocks the camera and starts a MediaRecorder. stopRecorder stops
 * it, relocks the camera and yields the clip length, which endClip keeps in two parallel lists and
 * cancelClip discards. Joining runs on an AsyncTask whose result reaches the video listeners on
 * the main thread, while recorder progress goes to the single ClipRecorderStateListener.
 */
package com.quanefen.android.video.camera;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.quanefen.android.camera.CameraDisabledException;
import com.quanefen.android.camera.CameraErrorCallback;
import com.quanefen.android.camera.CameraHardwareException;
import com.quanefen.android.video.ui.MultiClipVideoRecorder;
import com.quanefen.android.video.ui.VideoFileUtil;
import com.quanefen.util.AudioUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Records video from the camera in clips, for the camcorder screens. The camera preview shows on
 * the given SurfaceHolder. Each clip is its own file; endClip(true) joins the clips kept so far
 * into one video and hands it to the video listeners as STOPPED with its length in ms.
 */
public class ClipVideoRecorder implements MultiClipVideoRecorder, SurfaceHolder.Callback {

    /**
     * Target capture size. setupCamera picks the supported size closest to it, and these values
     * stay when the camera lists no sizes.
     */
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bits per second, set on every clip's MediaRecorder.
     */
    private static final int VIDEO_BIT_RATE = 2 * 1024 * 1024;

    private final Activity mActivity;
    private final SurfaceHolder mHolder;
    private final CameraErrorCallback mErrorCallback = new CameraErrorCallback();
    private final VideoRecorderDelegateListener mVideoListeners = new VideoRecorderDelegateListener();
    /**
     * Only one state listener is held: setting another replaces it, and null makes notifyState do
     * nothing.
     */
    private ClipRecorderStateListener mStateListener;

    private Camera mCamera;
    /**
     * Index passed to Camera.open; switchCamera steps it modulo the camera count.
     */
    private int mCameraId = 0;
    private boolean mFrontCamera = false;
    private boolean mFlashOn = false;
    /**
     * Set by the surface callbacks so open knows whether the preview can start now or must wait
     * for surfaceCreated.
     */
    private boolean mSurfaceReady = false;
    private int mVideoWidth = VIDEO_WIDTH;
    private int mVideoHeight = VIDEO_HEIGHT;
    /**
     * Rotation in degrees computed by setupCamera. It is used both as the recorder's orientation
     * hint and as the value getOrientationHint returns.
     */
    private int mOrientationHint = 0;

    /**
     * Non-null exactly while a clip is recording; isRecording and getClipDuration rely on this.
     */
    private MediaRecorder mRecorder;
    /**
     * Output file of the clip being recorded, set back to null once that clip is stopped or
     * cancelled.
     */
    private String mClipPath;
    /**
     * elapsedRealtime at recorder start, so clip lengths are not affected by wall-clock changes.
     */
    private long mClipStart;
    /**
     * Holds the value AudioUtil.setMuteAll returns when muting, and hands it back to it in
     * stopRecorder when unmuting.
     */
    private int mRingerMode = AudioManager.RINGER_MODE_NORMAL;

    /**
     * Clips kept and not yet joined, and their lengths in ms.
     */
    private final List<String> mClips = new ArrayList<String>();
    /**
     * Kept in step with mClips: every add, remove and clear touches both lists at the same index.
     */
    private final List<Long> mClipDurations = new ArrayList<Long>();

    public ClipVideoRecorder(Activity activity, SurfaceHolder holder) {
        mActivity = activity;
        mHolder = holder;
        // Registers for surface events so the preview starts when the surface appears, even if
        // open ran first.
        mHolder.addCallback(this);
        mErrorCallback.setActivity(activity);
    }

    public void setClipRecorderStateListener(ClipRecorderStateListener listener) {
        mStateListener = listener;
    }

    public void addVideoRecorderStateChangeListener(VideoRecorderStateChangeListener listener) {
        mVideoListeners.addListener(listener);
    }

    /**
     * Opens the current camera and starts its preview once the surface is there.
     */
    public void open() throws CameraHardwareException, CameraDisabledException {
        DevicePolicyManager dpm = (DevicePolicyManager) mActivity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Refuses to open when device policy disables the camera; passing null checks across all
        // admins.
        if (dpm != null && dpm.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        try {
            // With at least one camera listed, the chosen id is opened. Open failures come out as
            // RuntimeException and are rethrown as CameraHardwareException.
            mCamera = Camera.getNumberOfCameras() > 0 ? Camera.open(mCameraId) : Camera.open();
        } catch (RuntimeException e) {
            throw new CameraHardwareException(e);
        }
        mCamera.setErrorCallback(mErrorCallback);
        // Parameters are applied before the preview starts; if the surface is not ready yet,
        // surfaceCreated starts the preview later.
        setupCamera();
        if (mSurfaceReady) {
            startPreview();
        }
    }

    /**
     * Drops the clip being recorded and lets the camera go.
     */
    public void close() {
        // An unfinished clip is discarded, not kept, so closing mid-recording loses that clip's
        // file.
        if (mRecorder != null) {
            cancelClip();
        }
        if (mCamera != null) {
            mCamera.setErrorCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void setupCamera() {
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        // Maps the rotation constant to degrees: ROTATION_270 gives 270, and ROTATION_0 or any
        // other value gives 0.
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        int cameraOrientation = 0;
        if (Camera.getNumberOfCameras() > 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            cameraOrientation = info.orientation;
            mFrontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        // For a front camera the sensor angle and display rotation add, and the preview is turned
        // the opposite way. Example: sensor 270 and display 0 give a hint of 270 and a display
        // orientation of (360 - 270) % 360 = 90.
        if (mFrontCamera) {
            mOrientationHint = (cameraOrientation + degrees) % 360;
            mCamera.setDisplayOrientation((360 - mOrientationHint) % 360);
        } else {
            // Back camera: sensor 90 with the display rotated 90 gives (90 - 90 + 360) % 360 = 0.
            // Adding 360 keeps the value non-negative before the modulo.
            mOrientationHint = (cameraOrientation - degrees + 360) % 360;
            mCamera.setDisplayOrientation(mOrientationHint);
        }

        Camera.Parameters parameters = mCamera.getParameters();
        // getSupportedVideoSizes returns null when the camera has no separate video sizes, so the
        // preview sizes are used instead.
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Picks the size with the smallest sum of width and height differences from
                // 640x480, and the strict < keeps the earlier of two ties. Example: 720x480
                // (distance 80) beats 640x360 (distance 120).
                if (best == null || Math.abs(size.width - VIDEO_WIDTH) + Math.abs(size.height - VIDEO_HEIGHT)
                        < Math.abs(best.width - VIDEO_WIDTH) + Math.abs(best.height - VIDEO_HEIGHT)) {
                    best = size;
                }
            }
        }
        // With no sizes listed, the width and height from the previous setup stay, or 640x480
        // before any setup.
        if (best != null) {
            mVideoWidth = best.width;
            mVideoHeight = best.height;
        }
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // The preview is resized only when the chosen video size is also a preview size;
        // Camera.Size equality compares width and height.
        if (previewSizes != null && previewSizes.contains(best)) {
            parameters.setPreviewSize(mVideoWidth, mVideoHeight);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only where the camera supports it; otherwise its default
        // focus mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // Resets the flag on every setup, so the next switchFlash call turns the torch on.
        mFlashOn = false;
        mCamera.setParameters(parameters);
    }

    private void startPreview() {
        try {
            // Errors here are only printed, and the camera then stays open without a preview.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasFrontCamera() {
        // Any second camera counts here; the facing of each camera is not checked.
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * Changes between the back and the front camera; not while recording.
     */
    public void switchCamera() throws CameraHardwareException, CameraDisabledException {
        // Ignored while a clip records, since close would discard it, and when there is only one
        // camera.
        if (isRecording() || !hasFrontCamera()) {
            return;
        }
        close();
        // With two cameras the id alternates 0, 1, 0; the new camera's facing is then read in
        // setupCamera.
        mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
        open();
    }

    /**
     * Turns the torch on or off where the camera has one.
     *
     * @return whether the light is now on
     */
    public boolean switchFlash() {
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Returns false without changing mFlashOn when the camera has no torch mode.
        if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return false;
        }
        mFlashOn = !mFlashOn;
        parameters.setFlashMode(mFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        return mFlashOn;
    }

    public boolean isRecording() {
        return mRecorder != null;
    }

    /**
     * ms recorded in the current clip, 0 when not recording.
     */
    public long getClipDuration() {
        // Measured from mClipStart while the recorder exists. Example: a clip started at 10,000
        // with the clock now at 13,500 gives 3,500.
        return mRecorder == null ? 0 : SystemClock.elapsedRealtime() - mClipStart;
    }

    /**
     * ms in the clips kept so far plus the current clip.
     */
    public long getTotalDuration() {
        // Starts from the running clip so the total grows while recording, then adds each kept
        // clip.
        long total = getClipDuration();
        for (Long duration : mClipDurations) {
            total += duration;
        }
        return total;
    }

    public int getClipCount() {
        return mClips.size();
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Degrees the recorded picture is to be turned when played (0, 90, 180 or 270).
     */
    public int getOrientationHint() {
        return mOrientationHint;
    }

    /**
     * Removes the last kept clip and its file.
     */
    public void deleteLastClip() {
        // Does nothing when no clip is kept; the clip that is recording is never touched here.
        if (mClips.isEmpty()) {
            return;
        }
        // Removes the last path and deletes its file, then drops the matching duration so both
        // lists stay aligned.
        new File(mClips.remove(mClips.size() - 1)).delete();
        mClipDurations.remove(mClipDurations.size() - 1);
    }

    @Override
    public void startClip() {
        // Nothing is recorded until open has succeeded.
        if (mCamera == null) {
            return;
        }
        // A running clip is ended and kept, but not merged, before a new one starts.
        if (mRecorder != null) {
            endClip(false);
        }
        notifyState(ClipRecorderStateListener.ClipRecorderState.PREPARING);
        mClipPath = VideoFileUtil.getRecordPath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            // The camera must be unlocked for MediaRecorder to use it. It is locked again in the
            // failure path below or in stopRecorder.
            mCamera.unlock();
            recorder.setCamera(mCamera);
            // MediaRecorder needs the sources set before the output format, and the format before
            // the encoders and size, so this order must stay.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(mVideoWidth, mVideoHeight);
            recorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
            recorder.setOrientationHint(mOrientationHint);
            recorder.setOutputFile(mClipPath);
            recorder.setPreviewDisplay(mHolder.getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any setup failure releases the recorder, relocks the camera, deletes the partial
            // file and reports STOPPED, with mRecorder still null.
            e.printStackTrace();
            recorder.release();
            mCamera.lock();
            new File(mClipPath).delete();
            mClipPath = null;
            notifyState(ClipRecorderStateListener.ClipRecorderState.STOPPED);
            return;
        }
        // mRecorder is set only after start succeeds, so isRecording stays false on failure.
        mRecorder = recorder;
        mClipStart = SystemClock.elapsedRealtime();
        // Sound is muted only while recording, and the returned value is stored for stopRecorder
        // to restore.
        mRingerMode = AudioUtil.setMuteAll(mActivity, true, mRingerMode);
        notifyState(ClipRecorderStateListener.ClipRecorderState.RECORDING);
        // Video listeners get the new clip's path with a length of 0.
        mVideoListeners.onVideoRecorderStateChange(mClipPath,
                VideoRecorderStateChangeListener.VideoState.RECORDING, 0);
    }

    @Override
    public void cancelClip() {
        // A clip that stopped cleanly has its file deleted here. On -1, stopRecorder has already
        // deleted it, or nothing was recording.
        if (stopRecorder() >= 0) {
            new File(mClipPath).delete();
        }
        mClipPath = null;
        notifyState(ClipRecorderStateListener.ClipRecorderState.STOPPED);
    }

    @Override
    public void endClip(boolean mergeAllClip) {
        // A clip is kept only when it stopped with a length; a failed stop leaves both lists
        // unchanged.
        long duration = stopRecorder();
        if (duration >= 0) {
            mClips.add(mClipPath);
            mClipDurations.add(duration);
        }
        mClipPath = null;
        notifyState(ClipRecorderStateListener.ClipRecorderState.STOPPED);
        // Nothing is merged when no clip is kept, and video listeners then get no STOPPED event.
        if (mergeAllClip && !mClips.isEmpty()) {
            final List<String> clips = new ArrayList<String>(mClips);
            final List<Long> durations = new ArrayList<Long>(mClipDurations);
            // Taken before the lists are cleared. The recorder has already stopped, so this is the
            // sum of the kept clips: clips of 3,000 and 4,500 ms give 7,500.
            final long total = getTotalDuration();
            // Emptied at once so new clips can be recorded while the join runs.
            mClips.clear();
            mClipDurations.clear();
            // A single clip is handed over as it is, with no copy and no background work.
            if (clips.size() == 1) {
                mVideoListeners.onVideoRecorderStateChange(clips.get(0),
                        VideoRecorderStateChangeListener.VideoState.STOPPED, total);
                return;
            }
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // Runs on a worker thread and uses only the copied list, not the fields.
                    return mergeClips(clips);
                }

                @Override
                protected void onPostExecute(String path) {
                    // On failure the clips, still on disk, go back in front of any clips recorded
                    // meanwhile, keeping their order; listeners get a null path and 0 ms.
                    if (path == null) {
                        mClips.addAll(0, clips);
                        mClipDurations.addAll(0, durations);
                    }
                    mVideoListeners.onVideoRecorderStateChange(path,
                            VideoRecorderStateChangeListener.VideoState.STOPPED, path == null ? 0 : total);
                }
            }.execute();
        }
    }

    /**
     * Stops the current clip.
     *
     * @return its length in ms, or -1 when nothing was recording or the clip holds no video
     */
    private long stopRecorder() {
        if (mRecorder == null) {
            return -1;
        }
        notifyState(ClipRecorderStateListener.ClipRecorderState.STOPPING);
        // Length is taken before stop(), so the time stop() takes is not counted.
        long duration = SystemClock.elapsedRealtime() - mClipStart;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when no frame was recorded yet.
            e.printStackTrace();
            duration = -1;
            new File(mClipPath).delete();
        }
        // Released whether or not stop() succeeded.
        mRecorder.release();
        mRecorder = null;
        // Relocks only a camera that is still held.
        if (mCamera != null) {
            mCamera.lock();
        }
        // Restores sound with the value saved when muting, whether or not stop() succeeded.
        AudioUtil.setMuteAll(mActivity, false, mRingerMode);
        return duration;
    }

    /**
     * Joins the clips, in order, into a new file and deletes them.
     *
     * @return the new file's path, or null when they could not be joined
     */
    private static String mergeClips(List<String> clips) {
        // The joined video goes to a new record path, separate from every source clip.
        String path = VideoFileUtil.getRecordPath();
        FileOutputStream out = null;
        // Sources are collected so they can all be closed in finally, after the container has been
        // written.
        List<DataSource> sources = new ArrayList<DataSource>();
        try {
            List<Track> videoTracks = new LinkedList<Track>();
            List<Track> audioTracks = new LinkedList<Track>();
            for (String clip : clips) {
                DataSource source = new FileDataSourceImpl(new File(clip));
                sources.add(source);
                for (Track track : MovieCreator.build(source).getTracks()) {
                    // Tracks are grouped by handler type, "vide" for video and "soun" for sound;
                    // any other track is dropped.
                    if ("vide".equals(track.getHandler())) {
                        videoTracks.add(track);
                    } else if ("soun".equals(track.getHandler())) {
                        audioTracks.add(track);
                    }
                }
            }
            Movie movie = new Movie();
            if (!videoTracks.isEmpty()) {
                // AppendTrack joins the tracks end to end in list order, so the first clip's
                // frames come first.
                movie.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            if (!audioTracks.isEmpty()) {
                movie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            Container container = new DefaultMp4Builder().build(movie);
            out = new FileOutputStream(path);
            container.writeContainer(out.getChannel());
        } catch (Exception e) {
            e.printStackTrace();
            // On any error the partly written output is deleted and null returned; the source
            // clips stay on disk.
            new File(path).delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (DataSource source : sources) {
                try {
                    source.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Source clips are deleted only after a successful write.
        for (String clip : clips) {
            new File(clip).delete();
        }
        return path;
    }

    /**
     * A null listener makes every state report a no-op.
     */
    private void notifyState(ClipRecorderStateListener.ClipRecorderState state) {
        if (mStateListener != null) {
            mStateListener.onClipRecorderStateChange(state);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // When open ran before the surface existed, the preview starts now.
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops with the surface, but the camera stays open until close.
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}

package com.quanefen.android.camera;

import android.app.Activity;
import android.util.Log;

/**
 * Camera hardware error callback.
 */
public class CameraErrorCallback implements android.hardware.Camera.ErrorCallback {
    private static final String TAG = "CameraErrorCallback";
    /**
     * May stay null. Then only the exception is raised.
     */
    private Activity mActivity;

    @Override
    public void onError(int error, android.hardware.Camera camera) {
        Log.e(TAG, "Got camera error callback. error=" + error);
        // Any other error code is only logged.
        if (error == android.hardware.Camera.CAMERA_ERROR_SERVER_DIED) {
            // We are not sure about the current state of the app (in preview or
            // snapshot or recording). Closing the app is better than creating a
            // new Camera object.
            if (mActivity != null) {
                mActivity.finish();
            }
            // The throw follows finish(), so a media server death always escapes onError.
            throw new RuntimeException("Media server died.");
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

}

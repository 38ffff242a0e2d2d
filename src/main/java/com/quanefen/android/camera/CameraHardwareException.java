/*
 * Checked exception that wraps the given throwable as its cause.
 */
package com.quanefen.android.camera;

public class CameraHardwareException extends Exception {
    public CameraHardwareException(Throwable t) {
        super(t);
    }
}

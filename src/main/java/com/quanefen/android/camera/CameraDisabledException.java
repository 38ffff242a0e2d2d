/*
 * Checked exception type that carries no message or cause of its own.
 */
package com.quanefen.android.camera;

public class CameraDisabledException extends Exception {
}

/*
 * Exposes a single permission name string constant under the app's package prefix.
 */
package com.android.common.recorder;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.android.common.recorder.permission.JPUSH_MESSAGE";
	}
}

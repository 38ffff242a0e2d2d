/*
 * Callback interface through which a loaded Bitmap is handed back.
 */
package com.quanefen.android.image.video;

import android.graphics.Bitmap;

public interface  ImageLoadCallBack {
    public void onImageLoaded(Bitmap bitmap);
}

/*
 * Decodes an image file, either at full size or downsampled by a power of two so it fits roughly
 * within 480x800.
 */
package com.rennevan.applib.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtil {
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * 读取本地图片
     *
     * @param path     图片路径
     * @param compress true：按 480x800 缩小读取，false：原图
     */
    public static Bitmap getLocalImage(String path, boolean compress) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (compress) {
            options.inJustDecodeBounds = true;
            // This decode only fills outWidth and outHeight; no pixels are allocated.
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // The sample doubles while halving again would still leave either side at or above its
            // limit. For 2000x3000: 1000 ≥ 480 gives 2, 500 ≥ 480 gives 4, then 250 and 375 are
            // below, so sample 4 decodes 500x750.
            while (options.outWidth / (sample * 2) >= MAX_WIDTH || options.outHeight / (sample * 2) >= MAX_HEIGHT) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}

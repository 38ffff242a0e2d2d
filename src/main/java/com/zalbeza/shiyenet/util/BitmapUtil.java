/*
 * Decodes image files with BitmapFactory: one method loads a bitmap downsampled toward a target
 * size, and the other reads only the pixel dimensions without loading pixels.
 */
package com.zalbeza.shiyenet.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalbeza.shiyenet.entity.ImageInfo;

import java.io.File;

/**
 * 图片解码
 */
public class BitmapUtil {

    /**
     * 按目标宽高缩小采样解码，图片不会小于目标尺寸的一半
     */
    public static Bitmap getBitmapFromFile(File file, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the size into opts, so the sample size can be chosen before
        // any pixels are loaded.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int sampleSize = 1;
        // Doubles the sample size while the next halving still meets both targets. For example,
        // 4000x3000 with a 500x500 target tries 2 (2000x1500, which fits), then 4 (1000x750, which
        // fits), then 8 (375 is below 500, so it stops), and the image decodes at about 1000x750.
        while (opts.outWidth / (sampleSize * 2) >= width && opts.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        // The flag must be switched back, or the second decode would again return no bitmap.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), opts);
    }

    /**
     * 只读取图片宽高
     */
    public static ImageInfo getImageInfo(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Only the bounds are decoded, so no pixel memory is used; the width and height are copied
        // from opts.
        BitmapFactory.decodeFile(file.getPath(), opts);
        ImageInfo info = new ImageInfo();
        info.width = opts.outWidth;
        info.height = opts.outHeight;
        return info;
    }
}

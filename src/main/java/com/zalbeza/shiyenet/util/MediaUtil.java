/*
 * Helpers for picking, capturing, cropping and shrinking images, and for reading video thumbnails
 * and metadata. Capture, pick and crop launch another activity for a result, and the output
 * arrives either as a Uri in the result Intent or in the file passed as EXTRA_OUTPUT. Temporary
 * and compressed images go under shiyenet/temp on external storage, and getTempDir recreates that
 * folder on each use.
 */
package com.zalbeza.shiyenet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 拍照、相册、裁剪、图片压缩及视频信息
 */
public class MediaUtil {
    // 拍照请求码
    private static final int REQUEST_TAKE_PHOTO = 101;
    // 相册请求码
    private static final int REQUEST_TAKE_ALBUM = 102;

    // 压缩后图片的最大边长
    private static final int MAX_IMAGE_SIZE = 1280;

    /**
     * mkdirs returns false when the folder already exists; the result is ignored, and the folder
     * is assumed to exist afterwards.
     */
    private static File getTempDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "shiyenet/temp");
        dir.mkdirs();
        return dir;
    }

    /**
     * 相册选图的文件路径，取自其 Uri 的 DATA 列；Uri 没有行或没有路径时返回 null
     */
    public static String getPickedImagePath(Context context, Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // getColumnIndex gives -1 when the provider lacks the DATA column; the finally block
            // closes the cursor on every path.
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            return cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 文件存在时返回该文件，否则返回 null
     */
    public static File isFileExists(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /**
     * 删除上一次的临时图片，返回新的临时图片路径
     */
    public static String createTempImage(String oldPath) {
        File old = isFileExists(oldPath);
        if (old != null) {
            old.delete();
        }
        // The file is named by the current millisecond, so two calls in the same millisecond get
        // the same path.
        return new File(getTempDir(), System.currentTimeMillis() + ".jpg").getPath();
    }

    /**
     * 拍照，照片保存到 path
     */
    public static void takePhoto(Activity activity, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full-size photo to this file, and the caller
        // reads it from path once the result for request code 101 arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 从相册选择图片，返回的 Intent 带图片 Uri
     */
    public static void takeAlbum(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_TAKE_ALBUM);
    }

    /**
     * 从相册选择图片并按比例裁剪，返回的 Intent 带图片 Uri
     */
    public static void takeAlbum(Activity activity, File file, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        putCropExtras(intent, file, aspectX, aspectY, outputX, outputY);
        activity.startActivityForResult(intent, REQUEST_TAKE_ALBUM);
    }

    /**
     * 从相册选择图片并裁剪，裁剪结果保存到 file
     */
    public static void takeAlbumAndCrop(Activity activity, File file, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        putCropExtras(intent, file, aspectX, aspectY, outputX, outputY);
        activity.startActivityForResult(intent, REQUEST_TAKE_ALBUM);
    }

    /**
     * 裁剪图片的 Intent，裁剪结果覆盖原文件
     */
    public static Intent getCropImage(File file, int aspectX, int aspectY, int outputX, int outputY) {
        // The crop activity reads the image from file's Uri and, through putCropExtras, is asked
        // to write its output back to that same Uri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        putCropExtras(intent, file, aspectX, aspectY, outputX, outputY);
        return intent;
    }

    private static void putCropExtras(Intent intent, File file, int aspectX, int aspectY, int outputX, int outputY) {
        // aspectX and aspectY fix the crop frame's ratio, and outputX and outputY set the pixel
        // size written. return-data false together with EXTRA_OUTPUT asks for the result as a JPEG
        // file instead of a Bitmap inside the result Intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    }

    /**
     * 压缩图片，返回压缩后图片的路径；无法解码时返回原路径
     */
    public static String imageCompress(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode reads only the dimensions, so no pixel memory is allocated before the
        // sample size is chosen.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sampleSize = 1;
        // The sample size doubles until the longer side, integer-divided, fits within 1280. For
        // 4000x3000, 4000/1 and 4000/2=2000 are too big and 4000/4=1000 fits, giving 4.
        while (Math.max(opts.outWidth, opts.outHeight) / sampleSize > MAX_IMAGE_SIZE) {
            sampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // A file that cannot be decoded leaves bitmap null, so the original path is returned and
        // no output file is made.
        if (bitmap == null) {
            return path;
        }
        File out = new File(getTempDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            // Writes JPEG at quality 80 from the subsampled bitmap. The finally block recycles the
            // bitmap whether or not the write succeeded, and each call creates a new compress_
            // file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
        }
        return out.getPath();
    }

    /**
     * 文件大小(字节)
     */
    public static String getFileSize(String path) {
        // File.length() is 0 for a missing file, so this returns "0" instead of failing.
        return String.valueOf(new File(path).length());
    }

    /**
     * 视频缩略图
     *
     * @param kind MediaStore.Images.Thumbnails 的 MINI_KIND、MICRO_KIND 等
     */
    public static Bitmap getVideoThumbnail(String videoPath, int kind) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, kind);
    }

    /**
     * 指定宽高的视频缩略图
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        // a kind that is none of MINI/MICRO/FULL_SCREEN (C12 passes 0) takes a frame of the default size
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind == MediaStore.Images.Thumbnails.MICRO_KIND
                || kind == MediaStore.Images.Thumbnails.FULL_SCREEN_KIND ? kind : MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        // extractThumbnail scales and center-crops to exactly width by height.
        // OPTIONS_RECYCLE_INPUT recycles the intermediate frame, so only the returned bitmap stays
        // usable.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 视频时长(毫秒)和宽高，键为 duration、videoWidth、videoHeight，读取失败时为 0
     */
    public static Map<String, Integer> getVideoDuration(Context context, String videoPath) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        // Every key is preset to 0, so a failure leaves 0 for any value not yet read, while values
        // read before the failure are kept.
        map.put("duration", 0);
        map.put("videoWidth", 0);
        map.put("videoHeight", 0);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(videoPath)));
            map.put("duration", parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            map.put("videoWidth", parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            map.put("videoHeight", parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        } catch (RuntimeException e) {
            // This catches setDataSource errors and the NumberFormatException from parseInt, since
            // both are runtime exceptions.
            e.printStackTrace();
        } finally {
            try {
                // release runs on every path, inside its own try so that an error while freeing
                // the retriever does not escape.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    private static int parseInt(String value) {
        // A key the file lacks makes extractMetadata return null, which maps to 0.
        return value == null ? 0 : Integer.parseInt(value);
    }
}

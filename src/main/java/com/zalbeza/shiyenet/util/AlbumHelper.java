/*
 * Reads device images from MediaStore through one shared helper and groups them into albums keyed
 * by bucket id. init binds a Context and its ContentResolver, and it must be called before the
 * first getImagesBucketList, which builds the grouping lazily. The result is cached until a
 * refresh is asked for or a different Context is bound.
 */
package com.zalbeza.shiyenet.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zalbeza.shiyenet.entity.ImageItem;
import com.zalbeza.shiyenet.view.ImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册工具，按相册目录读取手机里的图片
 */
public class AlbumHelper {

    /**
     * Created lazily on the first getHelper call and then reused for every later call.
     */
    private static AlbumHelper instance;

    private Context context;
    private ContentResolver cr;
    /**
     * LinkedHashMap keeps buckets in insertion order, so with the query sorted by newest first,
     * the album holding the newest image comes first.
     */
    private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
    /**
     * Tells getImagesBucketList whether the map may be reused; it is reset when a new Context is
     * bound.
     */
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * Binds the helper to the application; another application (a new process) reads the album
     * again.
     */
    public void init(Context context) {
        // A reference comparison: the same Context leaves the cache alone, while a different one
        // rebinds the resolver and forces a rebuild on the next read.
        if (this.context != context) {
            this.context = context;
            cr = context.getContentResolver();
            hasBuildImagesBucketList = false;
        }
    }

    /**
     * 得到图片集
     *
     * @param refresh 为 true 时重新读取
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // Rebuilds on demand or on first use, and otherwise returns the cached grouping.
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // Returns a fresh list, so callers can reorder or trim it without touching the map, though
        // the bucket objects themselves are shared.
        return new ArrayList<ImageBucket>(bucketList.values());
    }

    private void buildImagesBucketList() {
        // Clearing first stops a refresh from appending a second copy of every image.
        bucketList.clear();
        String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.ORIENTATION};
        // Newest first, so images in each bucket's list also run from newest to oldest.
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With a null cursor, no buckets are built, yet the flag below is still set, so later
        // calls return an empty list until a refresh.
        if (cur != null) {
            while (cur.moveToNext()) {
                String bucketId = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                ImageBucket bucket = bucketList.get(bucketId);
                // The first image seen for a bucket id creates that bucket and takes its display
                // name.
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucketList.put(bucketId, bucket);
                }
                ImageItem imageItem = new ImageItem();
                imageItem.imageId = cur.getString(cur.getColumnIndex(MediaStore.Images.Media._ID));
                imageItem.imagePath = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
                // No separate thumbnail is looked up; the full image path is used as the
                // thumbnail.
                imageItem.thumbnailPath = imageItem.imagePath;
                imageItem.orientationId = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                bucket.imageList.add(imageItem);
                // The count is kept in step with imageList by adding one for each image.
                bucket.count++;
            }
            cur.close();
        }
        hasBuildImagesBucketList = true;
    }
}

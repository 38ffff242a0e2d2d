/*
 * Holds ready-built Universal Image Loader display options, one per placeholder drawable, each
 * created once when the class loads.
 */
package com.zalbeza.shiyenet.util;

import com.android.common.recorder.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载显示配置，按占位图区分
 */
public class ImageLoaderConfig {

    /**
     * 用户头像
     */
    public static DisplayImageOptions options = build(R.drawable.user_default);
    /**
     * 通用图片
     */
    public static DisplayImageOptions normal = build(R.drawable.nopicture);
    /**
     * 公司 logo
     */
    public static DisplayImageOptions job = build(R.drawable.zhanweifu);
    /**
     * 企业宣传图片，未上传时显示添加图
     */
    public static DisplayImageOptions add = build(R.drawable.hr_my_edit_publicity);
    /**
     * 男性头像
     */
    public static DisplayImageOptions person_boy = build(R.drawable.profileimg_boy);
    /**
     * 女性头像
     */
    public static DisplayImageOptions person_girl = build(R.drawable.profileimg_girl);

    /**
     * The same drawable shows while loading, for a null or empty URI and after a failed load.
     * Results are cached both in memory and on disk, so repeat displays reuse them.
     */
    private static DisplayImageOptions build(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}

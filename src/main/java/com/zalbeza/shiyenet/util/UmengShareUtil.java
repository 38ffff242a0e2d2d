/*
 * Shares text through the system chooser. title becomes the subject, and title, text and targetUrl
 * are joined with newlines as the message body.
 */
package com.zalbeza.shiyenet.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 分享，交给系统的分享选择器
 */
public class UmengShareUtil {

    /**
     * @param title     分享标题
     * @param text      分享内容
     * @param imageUrl  图片或网站地址
     * @param targetUrl 点击分享后打开的地址
     * @param anchor    触发分享的控件
     */
    public static void Share(Activity activity, String title, String text, String imageUrl, String targetUrl, View anchor) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + targetUrl);
        // createChooser shows the picker every time, even when the user has set a default app for
        // sharing.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Lowercase alias that passes every argument unchanged to Share.
     */
    public static void share(Activity activity, String title, String text, String imageUrl, String targetUrl, View anchor) {
        Share(activity, title, text, imageUrl, targetUrl, anchor);
    }
}

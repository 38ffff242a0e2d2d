/*
 * Small shared helpers: replacing a shown RoundToast with a new message, giving a connection one
 * timeout for both connecting and reading, and an integer percentage.
 */
package com.rennevan.applib.common;

import android.app.Activity;

import com.rennevan.applib.view.RoundToast;

import java.net.HttpURLConnection;

/**
 * 公共方法
 */
public class Common {

    /**
     * 取消上一个 Toast 并显示新的消息
     *
     * @return 新显示的 Toast，供下次调用传入
     */
    public static RoundToast ShowMessageByRoundToast(Activity activity, RoundToast oldToast, String msg) {
        // The caller keeps the returned toast and passes it in next time, so messages replace each
        // other instead of queueing.
        if (oldToast != null) {
            oldToast.cancel();
        }
        RoundToast toast = new RoundToast(activity);
        toast.setMessage(msg);
        toast.show();
        return toast;
    }

    /**
     * 设置连接与读取超时(毫秒)
     */
    public static HttpURLConnection setHttpURLConnection(HttpURLConnection connection, int timeout) {
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    /**
     * 百分比 0-100，总数未知(≤0)时为 0
     */
    public static int getPercent(int done, int total) {
        if (total <= 0) {
            return 0;
        }
        // The multiplication is done in long so large counts don't overflow. For example,
        // 30,000,000 done of 60,000,000 gives 3,000,000,000 / 60,000,000 = 50. The result
        // truncates, so 1 of 3 gives 33.
        return (int) (done * 100L / total);
    }
}

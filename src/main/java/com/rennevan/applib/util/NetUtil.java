/*
 * Reads the active network from ConnectivityManager to tell whether one is connected, and whether
 * it is Wi-Fi or another kind.
 */
package com.rennevan.applib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    public enum NetType {
        WIFI, MOBILE, NONE
    }

    /**
     * 是否有可用网络
     */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型
     */
    public static NetType getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is present but not yet connected reports NONE, the same as having no
        // network.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        // Every connected type other than Wi-Fi, for example Ethernet, is reported as MOBILE.
        return NetType.MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}

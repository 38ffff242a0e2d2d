// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient), which no
// Maven registry serves. Location is a device service: the position is a setting. The system
// property "shiye.amap.citycode" gives the fix's city code and "shiye.amap.city" its city name;
// without the city code the device has no position and the fix fails. The fix is delivered to
// the listener on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;

public class AMapLocationClient {
    /** Error code of a fix without a position. */
    private static final int ERROR_NO_POSITION = 4;

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        String cityCode = System.getProperty("shiye.amap.citycode");
        final AMapLocation fix;
        if (cityCode == null || cityCode.isEmpty()) {
            fix = new AMapLocation(null, null, ERROR_NO_POSITION, "定位失败，未取得位置");
        } else {
            fix = new AMapLocation(System.getProperty("shiye.amap.city", ""), cityCode, 0, "success");
        }
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}

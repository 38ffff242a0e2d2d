// Stand-in for the AMap location SDK (com.amap.api.location), which no Maven registry serves:
// receives the fixes of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}

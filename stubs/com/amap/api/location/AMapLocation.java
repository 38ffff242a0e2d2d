// Stand-in for the AMap location SDK (com.amap.api.location), which no Maven registry serves:
// one fix, either a city (errorCode 0) or a failure (errorCode != 0 with its text).
package com.amap.api.location;

public class AMapLocation {
    private final String city;
    private final String cityCode;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(String city, String cityCode, int errorCode, String errorInfo) {
        this.city = city;
        this.cityCode = cityCode;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}

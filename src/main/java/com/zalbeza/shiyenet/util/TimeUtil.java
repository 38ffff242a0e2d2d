/*
 * Compares two yyyy-MM-dd dates given as strings.
 */
package com.zalbeza.shiyenet.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 开始时间不晚于结束时间时返回 true，格式 yyyy-MM-dd
     */
    public static boolean isTrueTime(String beginTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Equal dates pass, since only a begin that is strictly later fails; an unparsable
            // string also returns false.
            return !format.parse(beginTime).after(format.parse(endTime));
        } catch (ParseException e) {
            return false;
        }
    }
}

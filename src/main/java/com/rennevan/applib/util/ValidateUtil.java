/*
 * Checks whole strings against fixed patterns; a null value always gives false.
 */
package com.rennevan.applib.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class ValidateUtil {
    /**
     * Eleven digits, the first 1 and the second 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Needs at least one dot after the @, so an address like a@b fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Fifteen digits, or seventeen digits followed by a digit or X/x; only the shape is checked.
     */
    private static final Pattern CARD_NO = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    /** 手机号 */
    public static boolean isPhone(String value) {
        return value != null && PHONE.matcher(value).matches();
    }

    /** 电子邮箱 */
    public static boolean isEmail(String value) {
        return value != null && EMAIL.matcher(value).matches();
    }

    /** 身份证号(15 或 18 位) */
    public static boolean isCardNo(String value) {
        return value != null && CARD_NO.matcher(value).matches();
    }
}

/*
 * Rule that passes either an 11-digit mobile number or a landline number.
 */
package com.zalbeza.shiyenet.util.validate;

import java.util.regex.Pattern;

/**
 * 固定电话或手机号码格式校验
 */
public class PhonreOrMobileRule extends Rule {

    // 手机号码
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    // 固定电话，区号和分机号可选，如 010-12345678
    private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");

    private PhonreOrMobileRule(String errorInfo) {
        super(errorInfo);
    }

    public static PhonreOrMobileRule errorInfo(String errorInfo) {
        return new PhonreOrMobileRule(errorInfo);
    }

    @Override
    public boolean validate(String value) {
        // MOBILE needs a 1 followed by 10 digits. PHONE accepts, for example, 12345678,
        // 010-12345678 or 010-12345678-123, the last with an extension of 1 to 6 digits.
        return value != null && (MOBILE.matcher(value).matches() || PHONE.matcher(value).matches());
    }
}

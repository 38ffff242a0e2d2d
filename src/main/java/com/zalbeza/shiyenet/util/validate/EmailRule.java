/*
 * Rule that passes a non-null string matching a simple email pattern.
 */
package com.zalbeza.shiyenet.util.validate;

import java.util.regex.Pattern;

/**
 * 邮箱格式校验
 */
public class EmailRule extends Rule {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private EmailRule(String errorInfo) {
        super(errorInfo);
    }

    public static EmailRule errorInfo(String errorInfo) {
        return new EmailRule(errorInfo);
    }

    @Override
    public boolean validate(String value) {
        return value != null && EMAIL.matcher(value).matches();
    }
}

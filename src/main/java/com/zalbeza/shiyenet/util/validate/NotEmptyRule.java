/*
 * Rule that fails only for null or zero-length text.
 */
package com.zalbeza.shiyenet.util.validate;

import android.text.TextUtils;

/**
 * 非空校验
 */
public class NotEmptyRule extends Rule {

    private NotEmptyRule(String errorInfo) {
        super(errorInfo);
    }

    public static NotEmptyRule errorInfo(String errorInfo) {
        return new NotEmptyRule(errorInfo);
    }

    @Override
    public boolean validate(String value) {
        // A string of spaces counts as non-empty and passes.
        return !TextUtils.isEmpty(value);
    }
}

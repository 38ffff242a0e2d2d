/*
 * Base for validation rules: subclasses implement validate, and the message fixed at construction
 * is what ValidateUtil shows on failure.
 */
package com.zalbeza.shiyenet.util.validate;

/**
 * 校验规则，不通过时提示 errorInfo
 */
public abstract class Rule {

    private String errorInfo;

    protected Rule(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * 通过校验返回 true
     */
    public abstract boolean validate(String value);

    public String getErrorInfo() {
        return errorInfo;
    }
}

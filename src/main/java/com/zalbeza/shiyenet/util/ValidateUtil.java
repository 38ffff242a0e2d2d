/*
 * Checks form values against their rules and toasts the first failure's message. values and rules
 * are parallel lists that share an index.
 */
package com.zalbeza.shiyenet.util;

import android.content.Context;
import android.widget.Toast;

import com.zalbeza.shiyenet.util.validate.NotEmptyRule;
import com.zalbeza.shiyenet.util.validate.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单校验：按添加顺序检查，提示第一个不通过的信息
 */
public class ValidateUtil {

    private List<String> values = new ArrayList<String>();
    private List<Rule[]> rules = new ArrayList<Rule[]>();

    /**
     * 值为空时提示 emptyMsg
     */
    public void addValidate(String value, String emptyMsg) {
        addValidate(value, new Rule[]{NotEmptyRule.errorInfo(emptyMsg)});
    }

    public void addValidate(String value, Rule[] valueRules) {
        // Both lists are appended together, which keeps them index-aligned; the same value may be
        // added more than once.
        values.add(value);
        rules.add(valueRules);
    }

    /**
     * 全部通过返回 true，否则提示第一个错误并返回 false
     */
    public boolean validate(Context context) {
        // One value's rules run in array order, and the first failure stops all checking; with
        // nothing added, the result is true.
        for (int i = 0; i < values.size(); i++) {
            for (Rule rule : rules.get(i)) {
                if (!rule.validate(values.get(i))) {
                    Toast.makeText(context, rule.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }
}

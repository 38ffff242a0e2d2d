/*
 * Converts dp to pixels with the application's screen density, rounding half up: 3 dp at density
 * 1.5 gives 5 px.
 */
package com.quanefen.android.util;

import com.quanefen.android.activity.LofterApplication;

/**
 * dp 与 px 换算(使用应用全局 Context)
 */
public class DpAndPxUtils {

    public static int dip2px(int dp) {
        float density = LofterApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

/*
 * Builds a plain white Dialog in code, with no layout file: a grey title row above one tappable
 * row per string in items. All rows share one click listener. It closes the dialog and then passes
 * the tapped row to the caller's listener, which reads the row's index from its tag.
 */
package com.quanefen.android.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 菜单对话框
 */
public class EgmUtil {

    /**
     * 标题加一列菜单项的对话框。每一项的 tag 是它的下标(Integer)；点击某项先关闭对话框，再交给 listener。
     */
    public static Dialog createEgmMenuDialog(Context context, String title, String[] items,
                                             final View.OnClickListener listener, boolean cancelable) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 14 dp converted to pixels for the current density, used as padding on every side of the
        // title and of each item.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.GRAY);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTitle.setPadding(padding, padding, padding, padding);
        layout.addView(tvTitle);

        // The dialog closes before the caller's listener runs; with a null listener a tap only
        // closes it.
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setTextColor(Color.BLACK);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setPadding(padding, padding, padding, padding);
            // Index 0 is the first item; an empty items array leaves only the title.
            item.setTag(Integer.valueOf(i));
            item.setOnClickListener(itemListener);
            layout.addView(item);
        }

        dialog.setContentView(layout);
        // cancelable governs both the back key and touches outside the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}

/*
 * A modal loading dialog built only through getInstance: a themed layout with an icon and an
 * optional line of text. If the icon's drawable is a frame animation, it runs from the dialog's
 * onStart to its onStop, so a hidden dialog does not keep animating. Taps outside never close it.
 */
package com.rennevan.applib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.applib.R;

/**
 * 圆角进度对话框：转动的图标加一行消息(消息为空时只显示图标)
 */
public class RoundProgressDialog extends Dialog {
    private ImageView iv_icon;
    private TextView tv_msg;

    /**
     * The views are looked up right after setContentView, so setMessage works before the dialog is
     * shown.
     */
    private RoundProgressDialog(Context context) {
        super(context, R.style.RoundProgressDialog_Theme);
        setContentView(R.layout.applib_view_round_progress);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
    }

    public static RoundProgressDialog getInstance(Context context, String msg, boolean cancelable,
                                                  DialogInterface.OnCancelListener cancelListener) {
        RoundProgressDialog dialog = new RoundProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // A tap outside never cancels it. Back cancels only when cancelable is true, and then
        // calls cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    public void setMessage(String msg) {
        tv_msg.setText(msg);
        // A null or empty message hides the line, leaving the icon alone.
        tv_msg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Drawable drawable = iv_icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Drawable drawable = iv_icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}

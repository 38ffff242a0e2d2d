/*
 * A Toast with its own layout: centered, short duration, a line of text, and an icon that stays
 * hidden until setIcon gets a non-zero resource. The Toast is built in code rather than through
 * makeText, so setView supplies its content.
 */
package com.rennevan.applib.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.applib.R;

/**
 * 圆角 Toast：居中显示一条消息，可带图标
 */
public class RoundToast extends Toast {
    private ImageView iv_icon;
    private TextView tv_msg;

    public RoundToast(Context context) {
        super(context);
        // Inflated with no parent because the Toast hosts the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.applib_view_round_toast, null);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        iv_icon.setVisibility(View.GONE);
        setView(view);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
    }

    public void setMessage(String msg) {
        tv_msg.setText(msg);
    }

    /**
     * 显示图标，0 为不显示
     */
    public void setIcon(int resId) {
        // Zero means no resource and hides the icon again, so a reused toast can drop an earlier
        // icon.
        if (resId == 0) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setImageResource(resId);
            iv_icon.setVisibility(View.VISIBLE);
        }
    }
}

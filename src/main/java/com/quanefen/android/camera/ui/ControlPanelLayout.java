package com.quanefen.android.camera.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * Root layout of control panel <br/>
 * It would be configured with layout_xxx="wrap_content", and the SIZE of
 * preview is the MAX comfortable SIZE. We want to get all the space left for
 * the panel. So we disable the suggested size and calculate the size of panel
 * by self.
 */
public class ControlPanelLayout extends RelativeLayout {
    private static final String TAG = "ControlPanelLayout";

    public ControlPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        int containerHeight = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int mode = 0;
        int targetWidth = 0;
        int maxSize = 0;
        // Landscape sizes the panel along the width, with the height as the preview's short side.
        // Portrait sizes it along the height, with the width as the short side.
        if (isLandscape) {
            targetWidth = containerHeight;
            mode = MeasureSpec.getMode(widthMeasureSpec);
            maxSize = containerWidth;
        } else {
            targetWidth = containerWidth;
            mode = MeasureSpec.getMode(heightMeasureSpec);
            maxSize = containerHeight;
        }

        // The panel takes what is left of the long side after a 4:3 preview
        if (containerWidth > 0 && containerHeight > 0 && mode == MeasureSpec.AT_MOST) {
            // For example, portrait 480x800 under AT_MOST gives 480 / 3 * 4 = 640 for the preview,
            // leaving 160 for the panel.
            width = (int) (maxSize - targetWidth / 3.0 * 4.0);
        } else {
            // The width stays 0 here, so the suggested minimum below decides the size.
            Log.e(TAG, "layout_xxx of ControlPanelLayout should be wrap_content");
        }

        // The suggested minimum is a floor, even when it exceeds the 4:3 remainder.
        int suggestedMinimumSize = isLandscape ? getSuggestedMinimumWidth()
                : getSuggestedMinimumHeight();
        if (width < suggestedMinimumSize) {
            width = suggestedMinimumSize;
        }

        // The cap applies only under AT_MOST. Other modes may exceed the container.
        if (mode == MeasureSpec.AT_MOST && width > maxSize) {
            width = maxSize;
        }

        // Only the long axis is forced to EXACTLY. The other spec passes through unchanged.
        if (isLandscape) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

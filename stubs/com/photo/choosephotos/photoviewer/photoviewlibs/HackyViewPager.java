// Stand-in for the ViewPager of the PhotoView copy the code imports under this package; it hands
// on to support-v4's ViewPager. While a page's picture is being zoomed with two fingers the
// pager can be given a touch with a pointer it no longer knows, which ViewPager answers with an
// IllegalArgumentException; such a touch is not taken by the pager.
package com.photo.choosephotos.photoviewer.photoviewlibs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {


    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

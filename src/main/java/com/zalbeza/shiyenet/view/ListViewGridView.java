package com.zalbeza.shiyenet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures to its full height, so it can sit inside a list row or a scrolling
 * parent and show every cell.
 */
public class ListViewGridView extends GridView {

    public ListViewGridView(Context context) {
        super(context);
    }

    public ListViewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * Draws a copy of the nearest section row above the first visible item over the top of the list.
 * Each constructor installs an internal scroll listener through super, while the overridden
 * setOnScrollListener only stores the caller's listener, so both run. On each scroll,
 * updatePinnedView finds the section, builds or reuses a detached view for it and computes how far
 * the next section pushes it up; dispatchDraw then paints it after the real children.
 */
package com.zalbeza.shiyenet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the section row of the topmost visible entry drawn at its top edge. The
 * adapter says which view types are section rows; the next section row pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {

    /**
     * A HeaderViewListAdapter wrapping this adapter is unwrapped; without one, no row is ever
     * pinned.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Detached from the hierarchy: it is measured, laid out and drawn by hand, and never added as
     * a child.
     */
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedViewType = -1;
    /**
     * Vertical draw offset of the pinned view: 0 normally, and negative while the next section
     * pushes it up.
     */
    private int translateY = 0;
    private OnScrollListener delegateScrollListener;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        delegateScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Drops the view built from the old adapter, so the next scroll rebuilds it from the new
        // one.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    /** Whether the row at this list position (headers included) is a section row. */
    private boolean isPinned(int position) {
        PinnedSectionListAdapter pinnedAdapter = getPinnedAdapter();
        ListAdapter adapter = getAdapter();
        if (pinnedAdapter == null || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        // Positions include header rows. HeaderViewListAdapter reports headers and footers as type
        // -2, so the type >= 0 check keeps them from being pinned.
        int type = adapter.getItemViewType(position);
        return type >= 0 && pinnedAdapter.isItemViewTypePinned(type);
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0) {
            pinnedView = null;
            return;
        }
        int section = -1;
        // Walks back from the first visible row to the nearest section row at or above it; finding
        // none means nothing is pinned.
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(i)) {
                section = i;
                break;
            }
        }
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            int type = adapter.getItemViewType(section);
            // The old pinned view is offered for reuse only when its view type matches.
            View convertView = (pinnedView != null && type == pinnedViewType) ? pinnedView : null;
            View v = adapter.getView(section, convertView, this);
            // Uses exactly the list's inner width and an unbounded height, so the row takes its
            // natural height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            v.measure(widthSpec, heightSpec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            pinnedView = v;
            pinnedPosition = section;
            pinnedViewType = type;
        }
        // The next section row pushes the pinned one up as it reaches the top.
        translateY = 0;
        int height = pinnedView.getHeight();
        // Only the first section row among the visible ones is checked, and children are indexed
        // from the first visible row. With a pinned height of 40 and that row's top at 25,
        // translateY is -15, so the pinned view's bottom meets that row.
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount; i++) {
            if (isPinned(i)) {
                View next = getChildAt(i - firstVisibleItem);
                if (next != null && next.getTop() < height) {
                    translateY = next.getTop() - height;
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            // Drawn after the children so it covers them: shifted by the padding and translateY,
            // clipped to its own size, and the canvas state restored afterwards.
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restoreToCount(save);
        }
    }
}

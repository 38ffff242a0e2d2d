/*
 * Builds a three-level expandable list out of two nested expandable adapters. The outer adapter
 * gives each ParentEntity one group row and at most one child row. That child row is a whole
 * InnerExpandableListView backed by a ChildAdapter over the parent's ChildEntity list: the inner
 * groups are the second level and their children are the ChildChildEntity rows. Taps on
 * third-level rows are forwarded through OnChildTreeViewClickListener, together with the outer
 * index captured when the child view was bound.
 */
package com.zalbeza.shiyenet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.entity.ChildChildEntity;
import com.zalbeza.shiyenet.entity.ChildEntity;
import com.zalbeza.shiyenet.entity.ParentEntity;

import java.util.List;

/**
 * Three-level list: each top-level entry (parent_group_item) holds one nested expandable list of
 * its second-level entries (child_group_item), whose children are the third-level entries
 * (child_child_item). A tap on a third-level entry is reported with all three indices.
 */
public class ParentAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate every row layout, including the inner adapter's rows, and to create the
     * nested list views.
     */
    private Context mContext;
    /**
     * Held as given; the count and view methods read it directly on each call.
     */
    private List<ParentEntity> mParents;
    /**
     * Optional; while it is null, third-level taps are still consumed but reported nowhere.
     */
    private OnChildTreeViewClickListener mTreeViewClickListener;

    public ParentAdapter(Context context, List<ParentEntity> parents) {
        this.mContext = context;
        this.mParents = parents;
    }

    /**
     * Can be set after the rows exist, because the click handler reads the field at tap time, not
     * at bind time.
     */
    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener treeViewClickListener) {
        this.mTreeViewClickListener = treeViewClickListener;
    }

    /**
     * parentPosition is the outer index, groupPosition the second-level index within that parent,
     * and childPosition the third-level index within that second-level entry.
     */
    public interface OnChildTreeViewClickListener {
        void onClickPosition(int parentPosition, int groupPosition, int childPosition);
    }

    @Override
    public int getGroupCount() {
        return mParents.size();
    }

    /**
     * A parent with three second-level entries reports 1 child row; a parent with none reports 0,
     * so expanding it shows nothing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // All second-level entries of a parent sit in a single nested list.
        return mParents.get(groupPosition).getChilds().isEmpty() ? 0 : 1;
    }

    @Override
    public ParentEntity getGroup(int groupPosition) {
        return mParents.get(groupPosition);
    }

    /**
     * Returns the whole second-level list whatever childPosition is, matching the single child row
     * per parent.
     */
    @Override
    public List<ChildEntity> getChild(int groupPosition, int childPosition) {
        return mParents.get(groupPosition).getChilds();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The ids are plain positions, so they do not follow an item when the list changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group row keeps its inflated layout; only the text is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parent_group_item, null);
        }
        TextView parentGroupTV = (TextView) convertView.findViewById(R.id.parentGroupTV);
        parentGroupTV.setText(mParents.get(groupPosition).getValue());
        return convertView;
    }

    @Override
    public View getChildView(final int parentPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is already an InnerExpandableListView; any other
        // view is replaced by a fresh one.
        final ExpandableListView eListView = convertView instanceof InnerExpandableListView
                ? (ExpandableListView) convertView : new InnerExpandableListView(mContext);
        // A new ChildAdapter is set on every bind, so a reused inner list always shows the current
        // parent's entries.
        eListView.setAdapter(new ChildAdapter(mParents.get(parentPosition).getChilds()));
        // A new listener is also set on every bind, so the captured parentPosition always belongs
        // to the parent this view last showed.
        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                if (mTreeViewClickListener != null) {
                    mTreeViewClickListener.onClickPosition(parentPosition, groupPosition, childPosition);
                }
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
        return eListView;
    }

    /**
     * Second and third levels of one parent.
     */
    private class ChildAdapter extends BaseExpandableListAdapter {
        private List<ChildEntity> mChilds;

        ChildAdapter(List<ChildEntity> childs) {
            this.mChilds = childs;
        }

        @Override
        public int getGroupCount() {
            return mChilds.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A second-level entry with 4 third-level entries shows 4 rows when it is expanded.
            return mChilds.get(groupPosition).getChildchilds().size();
        }

        @Override
        public ChildEntity getGroup(int groupPosition) {
            return mChilds.get(groupPosition);
        }

        @Override
        public ChildChildEntity getChild(int groupPosition, int childPosition) {
            return mChilds.get(groupPosition).getChildchilds().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Same recycling as the outer group rows: inflate once, then rebind only the text.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.child_group_item, null);
            }
            TextView childGroupTV = (TextView) convertView.findViewById(R.id.childGroupTV);
            childGroupTV.setText(getGroup(groupPosition).getValue());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            // Third-level rows are recycled the same way; their text comes from getChild.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.child_child_item, null);
            }
            TextView childChildTV = (TextView) convertView.findViewById(R.id.childChildTV);
            childChildTV.setText(getChild(groupPosition, childPosition).getValue());
            return convertView;
        }
    }

    /**
     * A nested expandable list measured to its full height, so the outer list shows all of it.
     */
    private static class InnerExpandableListView extends ExpandableListView {
        InnerExpandableListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // AT_MOST with a very large bound lets the inner list measure all of its rows instead
            // of a screenful. The shift by 2 keeps the size within the 30 bits a MeasureSpec holds
            // for size, because the top two bits carry the mode.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }
}

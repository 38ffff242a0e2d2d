/*
 * List adapter base that keeps its rows in one List and refreshes the attached view after every
 * change. Rows are built from a subclass-supplied layout and BaseHolder. getView inflates
 * getLayoutResource() only when no recycled view is given, stores the holder from getHolder() in
 * the view's tag, and reuses that tag on later calls, so each row view keeps one holder for life.
 */
package com.zalbeza.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的适配器
 */

public abstract class BaseSimpleAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected LayoutInflater inflater;

    public BaseSimpleAdapter(Context context) {
        this.context = context;
        list = new ArrayList<T>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    public BaseSimpleAdapter(Context context, List<T> data) {
        this.context = context;
        // A non-null list is adopted by reference, not copied, so later outside changes to it show
        // up in the adapter.
        if (data != null) {
            list = data;
        } else {
            list = new ArrayList<T>();
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 更新Adapter中的Data
     */
    public synchronized void setData(List<? extends T> mList) {
        // Copying first matters when mList is the adapter's own list: clear() would otherwise
        // empty it before addAll, leaving no rows.
        List<T> items = mList != null ? new ArrayList<T>(mList) : null;
        list.clear();
        notifyDataSetChanged();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addData(List<? extends T> mList) {
        if (mList != null) {
            list.addAll(mList);
            notifyDataSetChanged();
        }
    }
    /*
    *
    * 添加单个item
    * */

    public void add(T t) {
        list.add(t);
        notifyDataSetChanged();
    }
    /*
    *
    * 删除单个item
    * */

    public synchronized void remove(int position) {
        int size = list.size();
        // Only positions below the current size are removed; any other call does nothing and skips
        // the refresh.
        if (position < size) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            // A new holder is made per inflated view, and bindViews runs before the tag is set, so
            // recycled views always carry a bound holder.
            convertView = inflater.inflate(getLayoutResource(), null);
            holder = getHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseHolder<T>) convertView.getTag();
        }

        holder.bindData(getItem(position),position);
        return convertView;
    }

    //获取Holder
    protected abstract BaseHolder<T> getHolder();

    //获取条目的布局
    protected abstract int getLayoutResource();
}

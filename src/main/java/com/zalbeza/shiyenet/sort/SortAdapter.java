package com.zalbeza.shiyenet.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.entity.Dictionary;

import java.util.List;

/**
 * Rows of a list sorted by letter. The first row of each letter shows that letter above the
 * name (catalog), the others show only the name (title).
 */
public class SortAdapter extends BaseAdapter {
    private List<Dictionary> list;
    private Context mContext;

    public SortAdapter(Context mContext, List<Dictionary> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_city_selector_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Dictionary item = list.get(position);
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(String.valueOf((char) section));
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(item.getValue());
        return view;
    }

    /**
     * The letter (upper case, '#' for anything not A-Z) a row is filed under.
     */
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        if (letters == null || letters.length() == 0) {
            return '#';
        }
        char c = Character.toUpperCase(letters.charAt(0));
        return (c >= 'A' && c <= 'Z') ? c : '#';
    }

    /**
     * The first row filed under the letter, or -1 when there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}

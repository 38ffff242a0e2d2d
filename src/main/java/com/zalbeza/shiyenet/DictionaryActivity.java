/*
 * Shows a single-choice list of dictionary entries fetched from the server for the category in the
 * "dictionaryType" extra, and returns the picked entry to the caller as an activity result.
 * onCreate builds the views and click handling, then calls loadData, whose callback replaces mData
 * and installs a new DictionaryAdapter over that same list, so clicks and the adapter read the
 * same entries. When the "flag" extra is 0, an extra header row labelled "select all" returns an
 * empty id and content. For the industry and position types, top-level entries become pinned
 * section rows.
 */
package com.zalbeza.shiyenet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

//字典
public class DictionaryActivity extends BaseActivity {
    private View header;
    private TextView tv_header_title, tv_header_value;
    private RelativeLayout rl_background;

    private ListView lv_container;
    private List<Dictionary> mData = new ArrayList<Dictionary>();
    /**
     * Category code. It is sent to the server as a string and picks the screen title.
     */
    private int dictionaryType = 0;
    private DictionaryAdapter mAdapter;

    /**
     * Last chosen value and id. The tv_right branch of listener reads them back.
     */
    private String content;
    private String dictionary_id;
    /**
     * 0 means the "select all" header row is shown. This shifts every list position by one.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_list);
        lv_container = (ListView) findViewById(R.id.lv_container);

        // Defaults to -1 when the extra is absent, which matches none of the title branches below,
        // so the title keeps its layout default.
        dictionaryType = getIntent().getIntExtra("dictionaryType", -1);
        flag = getIntent().getIntExtra("flag", 0);
        header = LayoutInflater.from(this).inflate(R.layout.layout_dictionary_item, null);
        tv_header_title = (TextView) header.findViewById(R.id.tv_tag);
        tv_header_value = (TextView) header.findViewById(R.id.tv_name);
        rl_background = (RelativeLayout) header.findViewById(R.id.rl_background);

        // The header becomes list position 0, ahead of every entry from mData.
        if (flag == 0) {
            lv_container.addHeaderView(header);
            tv_header_value.setText("选择全部");
            // The header's own row handles its click and returns empty id and content, which the
            // caller can read as "no filter".
            rl_background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("id", "");
                    intent.putExtra("content", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // The tag text is hidden so the header looks like an ordinary entry row.
            tv_header_title.setVisibility(View.GONE);
        }

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);
        // Titles by type: 2 industry, 3 position, 4 salary range, 5 work experience, 11 company
        // size, 12 company nature.
        if (dictionaryType == 2) {
            tv_title.setText("选择行业");
        } else if (dictionaryType == 3) {
            tv_title.setText("选择职位");
        } else if (dictionaryType == 4) {
            tv_title.setText("薪资范围");
        } else if (dictionaryType == 5) {
            tv_title.setText("工作经验");
        } else if (dictionaryType == 11) {
            tv_title.setText("公司规模");
        } else if (dictionaryType == 12) {
            tv_title.setText("公司性质");
        }
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        lv_container.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("dictionary", "flag>>" + flag + ">>>" + dictionaryType + ">>>" + position);
                Intent intent = new Intent();
                // The header occupies position 0, so entry i sits at position i+1. For example,
                // tapping position 3 reads mData.get(2).
                if (flag == 0) {
                    content = mData.get(position - 1).getValue();
                    dictionary_id = mData.get(position - 1).getId();
                    intent.putExtra("key", mData.get(position - 1).getKey());
                } else {
                    content = mData.get(position).getValue();
                    dictionary_id = mData.get(position).getId();
                    intent.putExtra("key", mData.get(position).getKey());
                }
                // The caller receives "content" (the display value), "id" and "key" of the tapped
                // entry.
                intent.putExtra("content", content);
                intent.putExtra("id", dictionary_id);
                setResult(RESULT_OK, intent);
                finish();
                mAdapter.notifyDataSetChanged();
            }
        });
        loadData();
    }

    private void loadData() {
        serverDao.getDictionaryList("100", "0", dictionaryType + "", new RequestCallBack<List<Dictionary>>() {
            @Override
            public void start() {
                showDialogByProgressDialog("加载中");
            }

            @Override
            public void finish(NetResponse<List<Dictionary>> result) {
                // The dialog is dismissed before the success check, so a failed request also
                // clears it. In that case no adapter is set and only the header, if any, is shown.
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    // The response list itself becomes mData and is handed to the adapter, so the
                    // adapter and the click handler index one shared list.
                    mData = result.content;
                    // Only for industry (2) and position (3): an entry whose parent id is "0"
                    // becomes a SECTION row whose text is its own value. Other entries keep the
                    // type they arrived with.
                    if (dictionaryType == 2 || dictionaryType == 3) {
                        for (int i = 0; i < mData.size(); i++) {
                            if ("0".equals(mData.get(i).getParentId())) {
                                mData.get(i).setType(Dictionary.SECTION);
                                mData.get(i).setText(mData.get(i).getValue());
                            }
                        }
                    }
                    mAdapter = new DictionaryAdapter(DictionaryActivity.this, mData);
                    lv_container.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The back button closes without setting a result. The tv_right branch returns the last chosen
     * content and id, and shows a "please select one" toast instead when nothing has been chosen
     * yet.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.tv_right:
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(content)) {
                        showMessageByRoundToast("请选择一项");
                        return;
                    }
                    intent.putExtra("content", content);
                    intent.putExtra("id", dictionary_id);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Renders entries as either section headers or selectable rows. Through isItemViewTypePinned,
     * PinnedSectionListView pins rows whose type is SECTION.
     */
    class DictionaryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private List<Dictionary> mData;
        private Context context;

        public DictionaryAdapter(Context context, List<Dictionary> mData) {
            this.context = context;
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Dictionary getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout and caches its views in a ViewHolder stored as the
            // tag. A recycled row reuses the cached holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_dictionary_item, null);
                holder = new ViewHolder();
                holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_background);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ImageView iv_choice = (ImageView) convertView.findViewById(R.id.iv_choice);
            // These states are reset on every call because a recycled view may still carry them
            // from an earlier row.
            iv_choice.setVisibility(View.GONE);
            holder.background.setBackgroundColor(getResources().getColor(R.color.white));
            holder.iv_choice = iv_choice;

            final Dictionary item = mData.get(position);
            holder.tv_tag.setText(item.getText());
            // A section row shows only its tag text and hides the selectable background. Other
            // rows hide the tag and show the entry's value.
            if (item.type == Dictionary.SECTION) {
                holder.tv_tag.setVisibility(View.VISIBLE);
                holder.background.setVisibility(View.GONE);
            } else {
                holder.tv_tag.setVisibility(View.GONE);
                holder.background.setVisibility(View.VISIBLE);
                holder.name.setText(item.getValue());
            }
            return convertView;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == Dictionary.SECTION;
        }

        @Override
        public int getViewTypeCount() {
            // The list reuses recycled views by type, so every item's type value must fall within
            // these two types.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Each entry's own type field decides section or plain row.
            return getItem(position).type;
        }

        public void refresh(ArrayList<Dictionary> arr) {
            setList(arr);
            notifyDataSetChanged();
        }

        public List<Dictionary> getList() {
            return mData;
        }

        /**
         * A null list leaves the current list in place.
         */
        public void setList(List<Dictionary> list) {
            if (list != null)
                mData = list;
            else
                new ArrayList<Dictionary>();
        }

    }

    static class ViewHolder {
        TextView name, tv_tag;
        ImageView iv_choice;
        RelativeLayout background;
    }

}

/*
 * Shows a single-choice list of dictionary entries for the category in the String extra
 * "dictionaryType", with no "select all" header row, and returns the tapped entry's key, content
 * and id as the activity result. Type "2" fills the list at once from DictUtil's "industry" data.
 * Type "3" fetches the list from the server through loadData and turns top-level entries into
 * pinned section rows. Both paths point mData and a new DictionaryAdapter at the same list, which
 * the click handler indexes directly.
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
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class NoHeader_DictionaryActivity extends BaseActivity {
    private View header;
    private TextView tv_header_title, tv_header_value;
    private RelativeLayout rl_background;

    private ListView lv_container;
    private List<Dictionary> mData = new ArrayList<Dictionary>();
    /**
     * Kept as a String: it is both the switch key and the value sent to the server.
     */
    private String dictionaryType;
    private DictionaryAdapter mAdapter;

    private String content;
    private String dictionary_id;
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_list);
        lv_container = (ListView) findViewById(R.id.lv_container);
        // The caller must supply this extra as a String, because the switch below dereferences it.
        dictionaryType = getIntent().getStringExtra("dictionaryType");
        flag = getIntent().getIntExtra("flag", 0);
        header = LayoutInflater.from(this).inflate(R.layout.layout_dictionary_item, null);
        tv_header_title = (TextView) header.findViewById(R.id.tv_tag);
        tv_header_value = (TextView) header.findViewById(R.id.tv_name);
        rl_background = (RelativeLayout) header.findViewById(R.id.rl_background);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        TextView tv_title = (TextView) il_topbar.findViewById(R.id.tv_title);

        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        lv_container.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("dictionary", "flag>>" + flag + ">>>" + dictionaryType + ">>>" + position);
                Intent intent = new Intent();
                // No header row is added to this list, so the click position is the mData index as
                // is.
                content = mData.get(position).getValue();
                dictionary_id = mData.get(position).getId();
                intent.putExtra("key", mData.get(position).getKey());
                intent.putExtra("content", content);
                intent.putExtra("id", dictionary_id);
                setResult(RESULT_OK, intent);
                finish();
                mAdapter.notifyDataSetChanged();
            }
        });

        // Only "2" and "3" fill the list. Any other value leaves the title at its layout default
        // and the list empty.
        switch (dictionaryType) {
            case "2":
                tv_title.setText("选择行业");
                // The initial empty list is cleared, then mData is pointed at the list DictUtil
                // returns, which the adapter then shares.
                mData.clear();
                mData = DictUtil.getDicData("industry");
                mAdapter = new DictionaryAdapter(NoHeader_DictionaryActivity.this, mData);
                lv_container.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;
            case "3":
                tv_title.setText("选择职位");
                loadData();
                break;
        }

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
                // clears it. In that case no adapter is set and the list stays empty.
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    mData = result.content;
                    // Unlike the industry path, every entry whose parent id is "0" becomes a
                    // SECTION row with its own value as header text. Children keep the type they
                    // arrived with.
                    for (int i = 0; i < mData.size(); i++) {
                        if ("0".equals(mData.get(i).getParentId())) {
                            mData.get(i).setType(Dictionary.SECTION);
                            mData.get(i).setText(mData.get(i).getValue());
                        }
                    }
                    mAdapter = new DictionaryAdapter(NoHeader_DictionaryActivity.this, mData);
                    lv_container.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The back button closes without setting a result. The tv_right branch returns the last chosen
     * content and id, and shows a "please select one" toast when nothing is chosen yet.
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
     * Renders entries as section headers or selectable rows. PinnedSectionListView pins the
     * SECTION rows through isItemViewTypePinned.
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
            // A new row inflates the layout and caches its views in a ViewHolder tag. A recycled
            // row reuses that holder.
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
            // A section row shows only the tag text. Other rows hide the tag and show the entry's
            // value in the selectable background.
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
            // The list recycles views by type, so every item's type must fall within these two.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The entry's own type field picks section or plain row.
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

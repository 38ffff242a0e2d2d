package com.zalbeza.shiyenet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen listing rows asked for PAGE_SIZE at a time: the top bar with the title and the back
 * button, pull-to-refresh reloading page 1, the next page loaded on reaching the last row while
 * hasMore, tv_null shown when there are no rows. Subclasses ask for page pageIndex in loadData()
 * with a Page, and fill a row of itemLayout in bindRow().
 */
public abstract class PagedListActivity<T> extends BaseActivity {
    protected static final int PAGE_SIZE = 20;

    protected final List<T> mData = new ArrayList<T>();
    protected BaseAdapter mAdapter;
    protected int pageIndex = 1;
    /** Whether a further page may exist; a Page's rows() sets it. */
    protected boolean hasMore = false;
    private boolean loading = false;
    private SwipeRefreshLayout myRefreshListView;
    private TextView tv_null;
    private final String title;
    private final int layout;
    private final int itemLayout;

    protected PagedListActivity(String title, int layout, int itemLayout) {
        this.title = title;
        this.layout = layout;
        this.itemLayout = itemLayout;
    }

    /** Asks the server for page pageIndex, answering to a Page. */
    protected abstract void loadData();

    protected abstract void bindRow(View row, T item);

    protected void onRowClick(T item) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText(title);
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        il_topbar.findViewById(R.id.tv_right).setVisibility(View.GONE);

        myRefreshListView = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        tv_null = (TextView) findViewById(R.id.tv_null);
        myRefreshListView.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_blue_bright);
        myRefreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                load();
            }
        });

        ListView lv_container = (ListView) findViewById(R.id.lv_container);
        mAdapter = new ArrayAdapter<T>(this, itemLayout, mData) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView : getLayoutInflater().inflate(itemLayout, null);
                bindRow(row, mData.get(position));
                return row;
            }
        };
        lv_container.setAdapter(mAdapter);
        lv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(mData.get(position));
            }
        });
        lv_container.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching the last row loads the next page while there may be one.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    pageIndex++;
                    load();
                }
            }
        });

        load();
    }

    private void load() {
        loading = true;
        loadData();
    }

    /** Shows the rows of mData, or tv_null when there are none. */
    protected void showRows() {
        mAdapter.notifyDataSetChanged();
        tv_null.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The day of a "yyyy-MM-dd HH:mm:ss" time; "" for none. */
    protected static String dateOf(String time) {
        if (time == null) {
            return "";
        }
        int space = time.indexOf(" ");
        return space > 0 ? time.substring(0, space) : time;
    }

    /**
     * The answer to a page request: page 1 replaces the rows, a later page adds to them. rows()
     * gives the answer's rows; a failed request calls failed().
     */
    protected abstract class Page<R> implements RequestCallBack<R> {
        protected abstract List<T> rows(R content);

        /** Steps back to the page that loaded, so the next scroll asks again. */
        protected void failed(NetResponse<R> result) {
            if (pageIndex > 1) {
                pageIndex--;
            }
        }

        @Override
        public void start() {
            showDialogByProgressDialog("");
        }

        @Override
        public void finish(NetResponse<R> result) {
            loading = false;
            cancelByProgressDialog();
            myRefreshListView.setRefreshing(false);
            if (result.netMsg.success && result.content != null) {
                if (pageIndex == 1) {
                    mData.clear();
                }
                List<T> rows = rows(result.content);
                if (rows != null) {
                    mData.addAll(rows);
                }
                showRows();
            } else {
                failed(result);
            }
        }
    }
}

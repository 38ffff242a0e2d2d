/*
 * Shows an HR user's job positions as a list, either published or stopped depending on the "type"
 * extra, and opens a position's detail screen when a row is tapped. onCreate binds the views,
 * installs the item click handler, then picks the title and calls loadData with the type. loadData
 * asks hrServerDao for a page of 20 positions. Its finish callback either replaces the list and
 * adapter (page 1) or appends to the existing list. The click handler reads rows through whatever
 * adapter finish last installed.
 */
package com.zalbeza.hrshiyenet.hrmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.ReleaseResumeInfo;
import com.zalbeza.shiyenet.entity.ReleaseResumesInfo;

import java.util.ArrayList;
import java.util.List;

public class Hr_My_Release_Activity extends BaseActivity {

    /**
     * These are the accepted values of the "type" extra, and the same value is sent to the server
     * as the position type.
     */
    private static final int Release = 0;
    private static final int over = 1;
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_container)
    ListView lvContainer;
    private CollectAdapter mAdapter;
    List<ReleaseResumeInfo> mData = new ArrayList<>();
    /**
     * Page requested from the server, counted from 1; page 1 means a fresh list rather than an
     * append.
     */
    private int pageIndex = 1;
    private int totalPages = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_my_release);
        ButterKnife.bind(this);

        lvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The detail screen receives the row's unique id as a String under "position_id",
                // along with isHr set to true.
                intent.putExtra("position_id", String.valueOf(((ReleaseResumeInfo) mAdapter.getItem(position)).getUniqueId()));
                intent.putExtra("isHr", true);
                intent.setClass(Hr_My_Release_Activity.this, Hr_My_PositionDetail_Activity.class);
                startActivity(intent);
            }
        });

        // Any other value, including the -1 default when the extra is absent, matches no case, so
        // nothing is loaded and the title is left unset.
        switch (getIntent().getIntExtra("type", -1)) {
            case Release:
                loadData(Release);
                tvTitle.setText("已发布的职位");
                break;
            case over:
                loadData(over);
                tvTitle.setText("已停止的职位");
                break;

        }
    }

    private void loadData(final int type) {
        hrServerDao.getPositions(20, pageIndex, type, new RequestCallBack<ReleaseResumesInfo>() {

            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<ReleaseResumesInfo> result) {
                // Stores the page count reported by the server.
                totalPages = result.content.getPositionsPages();
                // On page 1, mData is replaced by the server's list, and a new adapter wraps that
                // same list object. Later pages are added into it, and notifyDataSetChanged makes
                // the adapter show the extra rows.
                if (pageIndex == 1) {
                    mData.clear();
                    mData = result.content.getReleaseResumeInfo();
                    mAdapter = new CollectAdapter(mData);
                    lvContainer.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mData.addAll(result.content.getReleaseResumeInfo());
                    mAdapter.notifyDataSetChanged();
                }
                // The progress dialog opened in start is closed only after the list has been
                // updated.
                cancelByProgressDialog();
            }
        });

    }

    /**
     * Reached through the debounced listener that the binder puts on btn_left.
     */
    @OnClick(R.id.btn_left)
    public void onClick() {
        finish();
    }


    /**
     * Adapter over the list reference it is given, which is the activity's mData at the time it is
     * created.
     */
    class CollectAdapter extends BaseAdapter {

        private List<ReleaseResumeInfo> mData;
        private LayoutInflater inflater;

        public CollectAdapter(List<ReleaseResumeInfo> data) {
            mData = data;
            inflater = LayoutInflater.from(Hr_My_Release_Activity.this);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The first inflate builds a ViewHolder and stores it as the row's tag. Recycled rows
            // fetch it back instead of binding again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_collect_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ReleaseResumeInfo info = mData.get(position);
            // Only the first row sets the vLine divider to visible.
            if (position == 0) {
                holder.vLine.setVisibility(View.VISIBLE);
            }
            holder.tvTitle.setText(info.getPositionName());
            // tvTime keeps only the text before the first space of the last time. An empty value
            // leaves whatever tvTime already showed.
            if (!"".equals(info.getLastTime())) {
                holder.tvTime.setText(info.getLastTime().substring(0, info.getLastTime().indexOf(" ")));
            }
            holder.tvResumenum.setText("" + info.getResumeCount());
            // Salary code 100 is shown as the literal "面议". Every other code is looked up through
            // DictUtil.showValue in the "salary" dictionary.
            if (info.getHireSalary() == 100) {
                holder.tvSalary.setText("面议");
            } else {
                holder.tvSalary.setText(DictUtil.showValue(String.valueOf(info.getHireSalary()), "salary"));
            }

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.v_line)
            View vLine;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_salary)
            TextView tvSalary;
            @BindView(R.id.sousuo_qydd)
            TextView sousuoQydd;
            @BindView(R.id.tv_resumenum)
            TextView tvResumenum;
            @BindView(R.id.img_time)
            ImageView imgTime;
            @BindView(R.id.tv_time)
            TextView tvTime;

            /**
             * Fills the fields from the row view via the matching ViewHolder binder.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}

/*
 * Lets the user choose one video template for the chapters passed in "moduleList". onCreate reads
 * the chapters, wires the top bar and calls loadData. loadData asks the server for templates
 * matching the chapter count and builds one titled grid inside llContainer. selectedPosition is
 * shared by the grid's tap handler, by the adapter that marks the chosen cell, and by the "下一步"
 * handler that passes the choice on to VideoOkActivity.
 */
package com.zalbeza.shiyenet.c;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.entity.Template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频模板页面: lists the server's templates for the number of chapters in "moduleList"; one is
 * picked, its sample can be played, and "下一步" goes on to VideoOkActivity with the chapters and
 * the template's id and name.
 */
public class Video_Template_Activity extends BaseActivity {

    /**
     * Read from the intent before loadData runs, because loadData uses its size.
     */
    private List<c3_lv_bean> moduleList;
    /**
     * Replaced with the new list on each successful response.
     */
    private List<Template> mData = new ArrayList<Template>();
    /**
     * -1 means no template is picked.
     */
    private int selectedPosition = -1;
    private LinearLayout llContainer;
    private TextView tvNull;
    private TemplateAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_video_template);
        moduleList = (List<c3_lv_bean>) getIntent().getSerializableExtra("moduleList");

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView) il_topbar.findViewById(R.id.tv_title)).setText("选择模板");
        // Both top-bar buttons share one listener, which switches on the view id.
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        TextView tv_right = (TextView) il_topbar.findViewById(R.id.tv_right);
        tv_right.setText("下一步");
        tv_right.setOnClickListener(listener);
        llContainer = (LinearLayout) findViewById(R.id.ll_video_template_container);
        tvNull = (TextView) findViewById(R.id.tv_null);
        loadData();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.tv_right:
                    // With nothing picked, the user only sees the toast and the screen stays.
                    if (selectedPosition < 0) {
                        showMessageByRoundToast("请选择模板");
                    } else {
                        Template template = mData.get(selectedPosition);
                        Intent intent = new Intent(Video_Template_Activity.this, VideoOkActivity.class);
                        // The chapter list is passed on unchanged, along with the picked
                        // template's id and name.
                        intent.putExtra("moduleList", (Serializable) moduleList);
                        intent.putExtra("video_template_id", template.getTemplateId());
                        intent.putExtra("video_template_name", template.getTemplateName());
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Asks for the templates made for as many sections as there are chapters.
     */
    private void loadData() {
        final int sections = moduleList.size();
        // The chapter count is sent as the third argument, so only templates for that many
        // sections come back.
        serverDao.getTemplateList("20", "1", sections, new RequestCallBack<List<Template>>() {
            @Override
            public void start() {
                // The progress dialog opens at start and is closed in finish, whatever the result.
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<List<Template>> result) {
                cancelByProgressDialog();
                // On failure the previous grid and selection stay as they were.
                if (!result.netMsg.success) {
                    return;
                }
                mData = result.content;
                // The selection is reset because positions in the old list mean nothing in the new
                // one.
                selectedPosition = -1;
                // Clears the old grid so that repeated loads do not stack grids.
                llContainer.removeAllViews();
                if (mData.size() == 0) {
                    tvNull.setVisibility(View.VISIBLE);
                    return;
                }
                tvNull.setVisibility(View.GONE);
                View typeView = LayoutInflater.from(Video_Template_Activity.this)
                        .inflate(R.layout.layout_video_template_view, llContainer, false);
                ((TextView) typeView.findViewById(R.id.tv_video_template_type)).setText(sections + "个章节的模板");
                GridView gridView = (GridView) typeView.findViewById(R.id.gv_video_template_type);
                mAdapter = new TemplateAdapter();
                gridView.setAdapter(mAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping the picked template again leaves none picked.
                        selectedPosition = selectedPosition == position ? -1 : position;
                        // Redraws the cells so that the picked icon moves to the new choice.
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // The grid is added only when there is at least one template.
                llContainer.addView(typeView);
            }
        });
    }

    class TemplateAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(Video_Template_Activity.this)
                        .inflate(R.layout.layout_video_template_item, parent, false);
            }
            final Template item = mData.get(position);
            ImageView ivTemplate = (ImageView) convertView.findViewById(R.id.iv_video_template);
            TextView tvTemplate = (TextView) convertView.findViewById(R.id.tv_video_template);
            tvTemplate.setText(item.getTemplateName());
            // The icon is set in both branches, so a recycled cell never keeps an old pick mark.
            ivTemplate.setImageResource(position == selectedPosition ? R.drawable.video_template_select
                    : R.drawable.video_template_star);
            // The play mark opens the template's sample video, as video/mp4 through ACTION_VIEW.
            convertView.findViewById(R.id.rl_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A template without a sample URL ignores the tap.
                    if (!TextUtils.isEmpty(item.getTemplateSample())) {
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.setDataAndType(Uri.parse(item.getTemplateSample()), "video/mp4");
                        startActivity(it);
                    }
                }
            });
            return convertView;
        }
    }
}

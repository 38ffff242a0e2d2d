/*
 * Shows the user's saved positions a page at a time and lets each one be removed. The server
 * returns a bare list, so whether more pages exist is judged from the page's size. Rows use the
 * embedded position data when present and otherwise fall back to the saved name and id. Removing
 * asks for confirmation and calls the server; on success it drops the item from mData and redraws
 * through showRows without reloading.
 */
package com.zalbeza.shiyenet.d;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.PagedListActivity;
import com.zalbeza.shiyenet.b.B7_PositionDetail_Activity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.Collect;
import com.zalbeza.shiyenet.entity.PositionInfo;

import java.util.List;

/**
 * 职位收藏: the positions the user saved, 20 a page. A tap opens the position, the row's delete
 * button removes it from the saved list.
 */
public class D9_Collect_Activity extends PagedListActivity<Collect> {

    public D9_Collect_Activity() {
        super("职位收藏", R.layout.activity_d9_collect, R.layout.person_layout_collect_item);
    }

    @Override
    protected void loadData() {
        // With a page size of 20, a reply of 20 items keeps hasMore true and a reply of 12 ends
        // paging.
        serverDao.getCollectList(PAGE_SIZE + "", pageIndex + "", new Page<List<Collect>>() {
            @Override
            protected List<Collect> rows(List<Collect> content) {
                // Only a full page may have a further one.
                hasMore = content.size() >= PAGE_SIZE;
                return content;
            }
        });
    }

    @Override
    protected void onRowClick(Collect item) {
        // Prefers the embedded position's uniqueId and uses storeUpDestId when no position data
        // came with the saved entry.
        String positionId = item.getData() != null ? item.getData().getUniqueId() : item.getStoreUpDestId();
        Intent intent = new Intent(this, B7_PositionDetail_Activity.class);
        intent.putExtra("position_id", positionId);
        startActivity(intent);
    }

    private void deleteCollect(final Collect item) {
        // The saved entry's own uniqueId identifies it to the server, not the position id.
        serverDao.doDeleteCollect(item.getUniqueId(), new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                // On failure the dialog closes and the list stays as it is.
                if (result.netMsg.success) {
                    showMessageByRoundToast("删除成功");
                    mData.remove(item);
                    showRows();
                }
            }
        });
    }

    @Override
    protected void bindRow(View row, final Collect item) {
        TextView tv_title = (TextView) row.findViewById(R.id.tv_title);
        TextView tv_company_name = (TextView) row.findViewById(R.id.tv_company_name);
        TextView tv_salary = (TextView) row.findViewById(R.id.tv_salary);
        PositionInfo info = item.getData();
        if (info != null) {
            tv_title.setText(info.getPositionName());
            tv_company_name.setText(info.getCompanyInfoName());
            // A salary is shown only when the position allows it and has a code; otherwise 面议 is
            // shown.
            if (info.isShowHireSalary() && !TextUtils.isEmpty(info.getHireSalary())) {
                tv_salary.setText(DictUtil.showValue(info.getHireSalary(), "salary"));
            } else {
                tv_salary.setText("面议");
            }
        } else {
            // Without position data only the saved name is known, so the company and salary fields
            // are blanked.
            tv_title.setText(item.getStoreUpDestName());
            tv_company_name.setText("");
            tv_salary.setText("");
        }
        ((TextView) row.findViewById(R.id.tv_time)).setText(dateOf(item.getStoreUpTime()));
        row.findViewById(R.id.delete_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after 确定 in this dialog; 取消 just closes it.
                new AlertDialog.Builder(D9_Collect_Activity.this).setTitle("提示").setMessage("确认取消收藏?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteCollect(item);
                            }
                        }).create().show();
            }
        });
    }
}

/*
 * Lists the user's sent applications a page at a time. loadData asks the server for the current
 * page, rows() returns the records and decides whether another page exists, bindRow fills each
 * item view, and onRowClick opens the position detail with its id.
 */
package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.PagedListActivity;
import com.zalbeza.shiyenet.b.B7_PositionDetail_Activity;
import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.entity.Record;
import com.zalbeza.shiyenet.entity.RecordListInfo;

import java.util.List;

/**
 * 投递记录: the positions the user sent a resume to, 20 a page; a tap opens the position.
 */
public class D10_Record_Activity extends PagedListActivity<Record> {

    public D10_Record_Activity() {
        super("投递记录", R.layout.activity_d10_record, R.layout.layout_d10_record_item);
    }

    @Override
    protected void loadData() {
        // The page size and page index go to the server as strings.
        serverDao.getRecordList(PAGE_SIZE + "", pageIndex + "", new Page<RecordListInfo>() {
            @Override
            protected List<Record> rows(RecordListInfo content) {
                // Compares the current page index with the page count the server reports: with 3
                // pages, index 2 leaves hasMore true and index 3 ends paging.
                hasMore = pageIndex < content.getRecordPages();
                return content.getRecordsInfo();
            }
        });
    }

    @Override
    protected void onRowClick(Record item) {
        Intent intent = new Intent(this, B7_PositionDetail_Activity.class);
        intent.putExtra("position_id", item.getPositionId());
        startActivity(intent);
    }

    @Override
    protected void bindRow(View row, Record item) {
        ((TextView) row.findViewById(R.id.tv_position_name)).setText(item.getPositionName());
        ((TextView) row.findViewById(R.id.tv_company_name)).setText(item.getCompanyInfoName());
        TextView tv_salary = (TextView) row.findViewById(R.id.tv_salary);
        // An empty salary code shows 面议; otherwise the code is turned into its label through the
        // salary dictionary.
        if (!TextUtils.isEmpty(item.getHireSalary())) {
            tv_salary.setText(DictUtil.showValue(item.getHireSalary(), "salary"));
        } else {
            tv_salary.setText("面议");
        }
        // The time the resume was sent.
        ((TextView) row.findViewById(R.id.tv_time)).setText(dateOf(item.getFirstTime()));
    }
}

/*
 * Pages through the companies that viewed the user's resume. loadData requests the current page,
 * rows() returns the entries and sets hasMore from the reported page count, bindRow shows the
 * company, the time and one action text, and onRowClick opens the company detail.
 */
package com.zalbeza.shiyenet.d;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.shiyenet.PagedListActivity;
import com.zalbeza.shiyenet.b.B8_CompanyDetail_Activity;
import com.zalbeza.shiyenet.entity.Look;
import com.zalbeza.shiyenet.entity.LookListInfo;

import java.util.List;

/**
 * 谁看过我: the companies that viewed the user's resume, 20 a page, with whether they watched the
 * video or downloaded the resume; a tap opens the company.
 */
public class D11_Look_Activity extends PagedListActivity<Look> {

    public D11_Look_Activity() {
        super("谁看过我", R.layout.activity_d10_record, R.layout.layout_d11_look_item);
    }

    @Override
    protected void loadData() {
        serverDao.getLookList(PAGE_SIZE + "", pageIndex + "", new Page<LookListInfo>() {
            @Override
            protected List<Look> rows(LookListInfo content) {
                // Paging stops once the page index reaches the server's page count; index 4 of 4
                // pages sets hasMore false.
                hasMore = pageIndex < content.getLookPages();
                return content.getLooksInfo();
            }
        });
    }

    @Override
    protected void onRowClick(Look item) {
        Intent intent = new Intent(this, B8_CompanyDetail_Activity.class);
        intent.putExtra("company_id", item.getViewCompanyId());
        startActivity(intent);
    }

    @Override
    protected void bindRow(View row, Look item) {
        ((TextView) row.findViewById(R.id.tv_company_name)).setText(item.getViewCompanyName());
        ((TextView) row.findViewById(R.id.tv_time)).setText(item.getViewTime());
        // The flags are "true"/"false" strings.
        String action;
        // The flags are checked in order, so a company that both downloaded and watched shows only
        // the download text; with neither flag true, the row says it viewed the resume.
        if ("true".equals(item.getDownloadResume())) {
            action = "下载了您的简历";
        } else if ("true".equals(item.getViewVideo())) {
            action = "观看了您的视频简历";
        } else {
            action = "查看了您的简历";
        }
        ((TextView) row.findViewById(R.id.tv_content)).setText(action);
    }
}

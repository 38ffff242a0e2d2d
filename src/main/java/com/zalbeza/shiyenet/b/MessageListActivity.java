/*
 * Shared base for the message screens. A subclass passes the recordType, screen title, layouts and
 * the ids of its title and body views. loadData requests the page at pageIndex with PAGE_SIZE rows
 * through a Page callback, and bindRow fills one row for one Message.
 */
package com.zalbeza.shiyenet.b;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.net.NetResponse;
import com.zalbeza.shiyenet.PagedListActivity;
import com.zalbeza.shiyenet.entity.Message;

import java.util.List;

/**
 * The account's messages of one recordType, 20 per request, reloaded by pull-to-refresh. A row
 * shows the title (in titleId; 0 for none), the time and the body (in bodyId).
 */
public abstract class MessageListActivity extends PagedListActivity<Message> {
    /**
     * recordType sent with every request, for example "2" for Company_Letter.
     */
    private final String msgType;
    /**
     * 0 means the row has no title view, as ShiYe_Secretary passes.
     */
    private final int titleId;
    private final int bodyId;

    protected MessageListActivity(String msgType, String title, int layout, int itemLayout, int titleId, int bodyId) {
        super(title, layout, itemLayout);
        this.msgType = msgType;
        this.titleId = titleId;
        this.bodyId = bodyId;
    }

    @Override
    protected void loadData() {
        // Page size and page index are sent as strings.
        serverDao.getMessageList(PAGE_SIZE + "", pageIndex + "", msgType, new Page<List<Message>>() {
            @Override
            protected List<Message> rows(List<Message> content) {
                // The response content is already the row list, so it is passed on unchanged.
                return content;
            }

            @Override
            protected void failed(NetResponse<List<Message>> result) {
                // Only a failure whose desc equals the login_error string leads away from the
                // screen; other failures do nothing here.
                if (getString(R.string.login_error).equals(result.desc)) {
                    // An expired login sends the user to log in again.
                    startActivity(new Intent(MessageListActivity.this, All_Login_Activity.class));
                    MessageListActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void bindRow(View row, Message item) {
        if (titleId != 0) {
            ((TextView) row.findViewById(titleId)).setText(item.getMsgTitle());
        }
        ((TextView) row.findViewById(R.id.tv_time)).setText(item.getExpiredTime());
        ((TextView) row.findViewById(bodyId)).setText(item.getMsgBody());
    }
}

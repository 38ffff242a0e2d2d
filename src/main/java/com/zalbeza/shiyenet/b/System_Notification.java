package com.zalbeza.shiyenet.b;

import com.android.common.recorder.R;

/** 系统通知: notices from the site; messages of recordType "1". */
public class System_Notification extends MessageListActivity {
    public System_Notification() {
        super("1", "系统通知", R.layout.activity_system_notification, R.layout.layout_system_notification_item,
                R.id.tv_title, R.id.tv_content);
    }
}

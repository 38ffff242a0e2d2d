package com.zalbeza.shiyenet.b;

import com.android.common.recorder.R;

/** 小秘书: messages from the site's assistant (no title); messages of recordType "3". */
public class ShiYe_Secretary extends MessageListActivity {
    public ShiYe_Secretary() {
        super("3", "小秘书", R.layout.activity_shiye_secretary, R.layout.shiye_secretary_item, 0,
                R.id.tv_company_text);
    }
}

package com.zalbeza.shiyenet.b;

import com.android.common.recorder.R;

/** 企业来信: letters from companies, such as interview invitations; messages of recordType "2". */
public class Company_Letter extends MessageListActivity {
    public Company_Letter() {
        super("2", "企业来信", R.layout.activity_company_letter, R.layout.company_letter_item, R.id.tv_company,
                R.id.tv_company_des);
    }
}

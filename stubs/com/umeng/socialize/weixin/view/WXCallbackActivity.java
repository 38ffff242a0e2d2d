// Stand-in for the Umeng social SDK (com.umeng.socialize), which no Maven registry serves:
// the screen WeChat returns to after a share. There is no WeChat here, so there is no answer
// to pass on and the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

/*
 * Subclasses the Umeng social library's callback activity without adding or overriding any member.
 */
package com.android.common.recorder.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
	
}

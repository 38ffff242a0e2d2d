// Stand-in for the Umeng social SDK (com.umeng.socialize), which no Maven registry serves:
// a platform login (SSO) handler that takes the result of the platform's screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}

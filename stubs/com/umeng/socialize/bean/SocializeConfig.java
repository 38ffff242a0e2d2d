// Stand-in for the Umeng social SDK (com.umeng.socialize), which no Maven registry serves:
// the share configuration. No platform login (SSO) is ever started here, so no request code
// has an SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    /** The SSO handler that started the request with this code; none here, so null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}

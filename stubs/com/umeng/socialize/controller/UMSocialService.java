// Stand-in for the Umeng social SDK (com.umeng.socialize), which no Maven registry serves:
// the share service, here only holding its configuration (the code calls nothing else on it;
// sharing goes through Android's own ACTION_SEND chooser).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }
}

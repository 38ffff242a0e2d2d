/*
 * Starts UpyUploadService with the "upType" extra set to "All" when a broadcast carries a "type"
 * extra of "startUp"; any other type does nothing.
 */
package com.zalbeza.shiyenet.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalbeza.service.UpyUploadService;

/**
 * 广播接收器，收到startUp类型的广播后启动上传服务
 *
 */
public class StartUp_Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        switch (type) {
            case "startUp":

                Intent intent1 = new Intent(context, UpyUploadService.class);
                intent1.putExtra("upType", "All");
                context.startService(intent1);

                break;
            default:
                break;
        }
    }

}

/*
 * Settings screen for two locally stored toggles, the image cache, the app version, an update
 * check, a help page and logout. The toggles are read from MainApp preferences as "true"/"false"
 * strings and written back on each change. Cache size is found by walking the app's external cache
 * directory and formatted by getDataSize. Clearing calls the ImageLoader disc cache clear and then
 * measures again. Logout asks for confirmation, calls the server, and only on success wipes the
 * stored user data and restarts at the login screen in a cleared task.
 */
package com.zalbeza.shiyenet.d;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.recorder.R;
import com.zalbeza.hrshiyenet.All_Login_Activity;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.b.UpdateManager;
import com.zalbeza.shiyenet.entity.UserInfo;
import com.zalbeza.shiyenet.util.DeviceUtil;
import com.zalbeza.shiyenet.util.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennevan.applib.MainApp;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 设置activity
 *
 * 清除缓存 查看版本，退出
 *
 */
public class D13_SysSetting_Activity extends BaseActivity {
    private Button btn_logout;
    private CheckBox cb_remind, cb_img_show;
    /**
     * Raw preference values; an empty string means the setting was never saved.
     */
    private String is_msg_remind, is_show_img;
    private TextView tv_update, tv_current_apk;
    private RelativeLayout rl_update;
    private TextView tvCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d13_system_setting);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_current_apk = (TextView) findViewById(R.id.tv_current_apk);
        cb_img_show = (CheckBox) findViewById(R.id.cb_img_show);
        cb_remind = (CheckBox) findViewById(R.id.cb_remind);
        is_show_img = MainApp.getPref("is_show_img","");
        is_msg_remind = MainApp.getPref("is_msg_remind","");

        // An unset preference defaults to checked; a saved value other than "true" unchecks the
        // box.
        if(!TextUtils.isEmpty(is_msg_remind)){
            if("true".equals(is_msg_remind)){
                cb_remind.setChecked(true);
            }else{
                cb_remind.setChecked(false);
            }
        }else{
            cb_remind.setChecked(true);
        }
        if(!TextUtils.isEmpty(is_show_img)){
            if("true".equals(is_show_img)){
                cb_img_show.setChecked(true);
            }else{
                cb_img_show.setChecked(false);
            }
        }else{
            cb_img_show.setChecked(true);
        }

        // The listeners are attached after the initial setChecked calls, so restoring the saved
        // state does not write it straight back.
        cb_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MainApp.savePref("is_msg_remind","true");
                } else {
                    MainApp.savePref("is_msg_remind","false");
                }
            }
        });
        cb_img_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MainApp.savePref("is_show_img","true");
                } else {
                    MainApp.savePref("is_show_img","false");
                }
            }
        });

        ViewGroup il_topbar = (ViewGroup) findViewById(R.id.il_topbar);
        ((TextView)il_topbar.findViewById(R.id.tv_title)).setText("系统设置");
        il_topbar.findViewById(R.id.btn_left).setOnClickListener(listener);
        ((TextView)il_topbar.findViewById(R.id.tv_right)).setVisibility(View.GONE);
        btn_logout.setOnClickListener(listener);
        tvCache = (TextView) findViewById(R.id.tv_cache);
        findViewById(R.id.rl_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A failed launch is caught and only printed, so the settings screen stays open.
               try {

                   Intent intent = new Intent(getApplicationContext(), AboutUs_SystemSetingActivity.class);
				   intent.putExtra("flag", "1");
				   startActivity(intent);

               } catch (Exception e) {
                   e.printStackTrace();
               }

            }
        });
        findViewById(R.id.layoutClearCache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
        // Measured once when the screen opens; afterwards only clearCache refreshes the label.
        tvCache.setText(getImageLoaderCacheSize());
        rl_update.setOnClickListener(listener);

        // The versionName from the package info is shown as the current version.
        PackageInfo mPackageInfo = DeviceUtil.getMPackageInfo(getApplicationContext());
        mPackageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
        String versionName = mPackageInfo.versionName;

        tv_current_apk.setText(versionName);
        findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // openUrl throws if no app can handle the view intent; the catch keeps the
                    // screen alive in that case.
                    openUrl("http://www.careers.example/help.htm");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the ImageLoader disc cache, then measures again so that the label shows what is left
     * in the cache directory.
     */
    private void clearCache() {
        ImageLoader.getInstance().clearDiscCache();
        tvCache.setText(getImageLoaderCacheSize());
        Toast.makeText(D13_SysSetting_Activity.this, "缓存清理成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取缓存大小
     */
    public String getImageLoaderCacheSize() {
        // Stays empty when external storage is missing, which leaves the label blank.
        String cacheSize = "";
        File sdCardFile = Environment.getExternalStorageDirectory();
        if (sdCardFile != null && sdCardFile.exists()) {
            String path = sdCardFile.getAbsolutePath() + "/Android/data/"
                    + this.getPackageName() + "/cache";
            try {
                // Each call deletes the journal file under locationCache before measuring,
                // including the call made from onCreate.
                File jofile = new File(path + "/locationCache/journal");
                if (jofile.exists())
                    jofile.delete();
            } catch (Exception e) {
            }
            cacheSize = getFileSize(new File(path));
        }
        return cacheSize;
    }

    /**
     * 获取文件大小
     */
    public static String getFileSize(File file) {

        // Adds up one file, or a directory's children recursively through getDirSize, and formats
        // the total; a null or missing file gives 0, shown as "0bytes".
        StringBuffer sb = new StringBuffer();
        long size = 0;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    size += getDirSize(f);
                }
            } else {
                size = file.length();
            }
        }

        String str = getDataSize(size);

        sb.append(str);

        return sb.toString();

    }

    /**
     * Recursive byte count: a plain file returns its length, and a directory returns the sum of
     * its children; a directory whose listing is null counts as 0.
     */
    private static long getDirSize(File f) {
        if (!f.isDirectory()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                size += getDirSize(c);
            }
        }
        return size;
    }

    /**
     * Picks the largest unit below the next power of 1024 and prints two decimals with "####.00":
     * 512 gives "512bytes", 1536 gives "1.50KB", and 5242880 gives "5.00MB".
     */
    public static String getDataSize(long size) {
        String s;
        DecimalFormat formater = new DecimalFormat("####.00");
        if (size < 1024) {
            s = size + "bytes";
        } else if (size < 1024 * 1024) {
            float kbsize = size / 1024f;
            s = formater.format(kbsize) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float mbsize = size / 1024f / 1024f;
            s = formater.format(mbsize) + "MB";
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            float gbsize = size / 1024f / 1024f / 1024f;
            s = formater.format(gbsize) + "GB";
        } else {
            // Sizes of 1024 GB or more are not formatted.
            s = "size: error";
        }
        return s;
    }

    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.btn_logout:
                    // setCancelable(false) means that only the two buttons close the dialog.
                    new AlertDialog.Builder(D13_SysSetting_Activity.this).setMessage("是否退出登录？").setTitle("提示").setCancelable(false)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    }).create().show();
                    break;
                case R.id.rl_update:
                    new UpdateManager(D13_SysSetting_Activity.this).update(true);
                    break;
            }
        }
    };

    /**
     * 应用的反馈
     */

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Calls the logout endpoint; local data is cleared only when the server reports success, so a
     * failed request leaves every stored value in place.
     */
    private void logout() {
        serverDao.doLogout(new RequestCallBack<String>() {
            @Override
            public void start() {
                showDialogByProgressDialog("");
            }

            @Override
            public void finish(NetResponse<String> result) {
                cancelByProgressDialog();
                if (result.netMsg.success) {
                    showMessageByRoundToast("退出成功");
                    // Resets the login and user-image preferences and the industry, position and
                    // salary names and ids, and sets resume_index back to "0".
                    MainApp.savePref("user_login", "");
                    MainApp.savePref("user_login_user_img", "");
                    SpUtils spUtils = new SpUtils(D13_SysSetting_Activity.this);
                    // An empty UserInfo overwrites the cached user info.
                    spUtils.saveUserInfoCache(new UserInfo());

                    MainApp.savePref("industry_name", "");
                    MainApp.savePref("industry_id", "");
                    MainApp.savePref("position_name", "");
                    MainApp.savePref("position_id", "");
                    MainApp.savePref("salary_name", "");
                    MainApp.savePref("salary_id", "");
                    MainApp.savePref("resume_index", "0");
                    Intent myIntent = new Intent(D13_SysSetting_Activity.this, All_Login_Activity.class);
                    // NEW_TASK together with CLEAR_TASK removes the activities already in the
                    // task, so Back from the login screen does not return to this settings screen.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(myIntent);
                    //关闭activity
                    MainApp.finishActivity();
                }
            }
        });
    }

}

/*
 * Checks for, downloads and installs a newer app package, in the order checkUpdate,
 * downloadPackage, update(). checkUpdate sends the app type and current versionName, keeps the
 * returned UpdateInfo, and reports whether that version is higher. downloadPackage uses the stored
 * UpdateInfo, so it does nothing before a successful check. Its finish handler stores the file
 * path that update() hands to the system installer. Every step reports to the single callback
 * field, which update(boolean) replaces with a DialogCallback that chains the steps through
 * dialogs.
 */
package com.zalbeza.shiyenet.b;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.common.recorder.R;
import com.quanefen.android.util.ToastUtil;
import com.rennevan.applib.asynctask.DownLoadFileTask;
import com.zalbeza.dao.ServerDao;
import com.zalbeza.dao.ServerDaoImpl;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.entity.UpdateInfo;
import com.zalbeza.shiyenet.util.DeviceUtil;
import com.zalbeza.shiyenet.util.DialogHelper;

import java.io.File;

/**
 * 软件更新: asks the server for the newest version of the app, downloads its package and hands
 * it to the system installer. A caller either gives an UpdateCallback and drives the steps
 * itself (checkUpdate, downloadPackage, update), or calls update(boolean), which runs them all
 * with the update dialogs.
 */
public class UpdateManager {

    /** appType sent to the version check. */
    private static final String APP_TYPE = "android";

    /**
     * Used for the installer intent, text resources, toasts and dialogs.
     */
    private Context mContext;
    /**
     * May be null; every report checks it first.
     */
    private UpdateCallback callback;
    private ServerDao serverDao;

    /**
     * Stays "" when the package info or its versionName is missing; compareVersion then ranks any
     * non-empty server version as newer.
     */
    private String curVersionName = "";
    /**
     * Set whenever a check succeeds with content, whether or not that version is newer;
     * downloadPackage reads it.
     */
    private UpdateInfo updateInfo;
    /**
     * Kept in a field so onFinished can read the downloaded file's path from it.
     */
    private DownLoadFileTask downLoadFileTask;
    /**
     * Null until a download finishes.
     */
    private String apkFilePath;

    public UpdateManager(Context context) {
        this(context, null);
    }

    public UpdateManager(Context context, UpdateCallback callback) {
        this.mContext = context;
        this.callback = callback;
        this.serverDao = new ServerDaoImpl(context);
        PackageInfo info = DeviceUtil.getMPackageInfo(context);
        if (info != null && info.versionName != null) {
            curVersionName = info.versionName;
        }
    }

    /**
     * Checks, asks the user, downloads with a progress dialog and installs. manual is true when the
     * user asked for the check; only then is "no newer version" told.
     */
    public void update(boolean manual) {
        // Replaces any callback given to the constructor, both for this run and for any later call
        // on this instance.
        callback = new DialogCallback(manual);
        checkUpdate();
    }

    /**
     * Installs the downloaded package.
     */
    public void update() {
        // Does nothing before a download has finished, or if the file no longer exists.
        if (apkFilePath == null || !new File(apkFilePath).exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
        // Needed because mContext may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Asks the server for the newest version; the answer goes to checkUpdateCompleted.
     */
    public void checkUpdate() {
        serverDao.getUpdateDetail(APP_TYPE, curVersionName, new RequestCallBack<UpdateInfo>() {
            @Override
            public void start() {
            }

            @Override
            public void finish(NetResponse<UpdateInfo> result) {
                // Stays false when the request fails or returns no content.
                boolean hasUpdate = false;
                if (result.netMsg.success && result.content != null) {
                    updateInfo = result.content;
                    // Needs a non-empty download URL and a strictly higher version. With server
                    // "1.10" and current "1.9", the first parts tie at 1, then 10 > 9, so an
                    // update is reported.
                    hasUpdate = !TextUtils.isEmpty(updateInfo.getAppDownloadUrl())
                            && compareVersion(updateInfo.getAppVersion(), curVersionName) > 0;
                }
                if (callback != null) {
                    // versionInfo carries the server's version when there is an update, and the
                    // current version otherwise.
                    callback.checkUpdateCompleted(hasUpdate,
                            hasUpdate ? nullToEmpty(updateInfo.getAppUpdateText()) : "",
                            hasUpdate ? nullToEmpty(updateInfo.getAppVersion()) : curVersionName);
                }
            }
        });
    }

    /**
     * Downloads the package of the version found by checkUpdate, reporting percent progress.
     */
    public void downloadPackage() {
        // A check must have stored an UpdateInfo with a download URL first.
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.getAppDownloadUrl())) {
            return;
        }
        downLoadFileTask = new DownLoadFileTask();
        downLoadFileTask.setDownloadUrl(updateInfo.getAppDownloadUrl());
        // For version "1.10" the file is named "update_1.10" with the ".apk" suffix.
        downLoadFileTask.setFileName("update_" + updateInfo.getAppVersion());
        downLoadFileTask.setFileSuffix(".apk");
        downLoadFileTask.setDownLoadListener(new DownLoadFileTask.DownLoadListener() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onUpdate(int progress) {
                if (callback != null) {
                    callback.downloadProgressChanged(progress);
                }
            }

            @Override
            public void onFinished() {
                // The path is stored before success is reported, so update() called from the
                // callback finds the file.
                apkFilePath = downLoadFileTask.getDownloadFilePath();
                if (callback != null) {
                    callback.downloadCompleted(true, "");
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    // The error code is not passed on; every failure reports the same downfailed
                    // message.
                    callback.downloadCompleted(false, mContext.getText(R.string.dialog_downfailed_msg));
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.downloadCanceled();
                }
            }
        });
        downLoadFileTask.start();
    }

    /**
     * Compares dotted version names part by part as numbers; a missing part counts as 0 and a
     * part that is not a number compares as text.
     */
    private static int compareVersion(String v1, String v2) {
        // An empty v1 ranks lower even when v2 is also empty, so ("", "") returns -1.
        if (TextUtils.isEmpty(v1)) {
            return -1;
        }
        if (TextUtils.isEmpty(v2)) {
            return 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // "2.0" against "2": the missing second part of "2" counts as "0", both parts tie, and the
        // result is 0. "1.2a" against "1.10": "2a" fails to parse, so the parts compare as text,
        // and "2a" ranks above "10" because '2' > '1'.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int c;
            try {
                c = Integer.compare(Integer.parseInt(x), Integer.parseInt(y));
            } catch (NumberFormatException e) {
                // String.compareTo can return any int; callers only test its sign.
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * The steps of update(boolean): ask, show the download progress, install, or offer a retry.
     */
    private class DialogCallback implements UpdateCallback {
        private boolean manual;
        /**
         * Created anew by each showProgress call; null until the first download starts.
         */
        private ProgressDialog updateProgressDialog;

        DialogCallback(boolean manual) {
            this.manual = manual;
        }

        @Override
        public void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo, CharSequence versionInfo) {
            if (!hasUpdate) {
                if (manual) {
                    // The "already newest" toast appears only for a check the user asked for;
                    // automatic checks stay silent.
                    ToastUtil.showToast(mContext, "已是最新版本");
                }
                return;
            }
            // The message lists the update notice, then the new version, then the server's update
            // text. The second button has no listener here, so choosing it leads to no further
            // step.
            DialogHelper.Confirm(mContext, mContext.getText(R.string.dialog_update_title),
                    mContext.getText(R.string.dialog_update_msg) + "\n"
                            + mContext.getText(R.string.dialog_update_msg1) + versionInfo + "\n"
                            + mContext.getText(R.string.dialog_update_msg2) + "\n" + updateInfo + "\n",
                    mContext.getText(R.string.dialog_update_btnupdate),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is shown before the download starts, so the first
                            // progress reports have somewhere to go.
                            showProgress();
                            downloadPackage();
                        }
                    }, mContext.getText(R.string.dialog_update_btnnext), null);
        }

        private void showProgress() {
            updateProgressDialog = new ProgressDialog(mContext);
            updateProgressDialog.setMessage(mContext.getText(R.string.dialog_downloading_msg));
            updateProgressDialog.setIndeterminate(false);
            updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // A maximum of 100 matches the percent values from onUpdate.
            updateProgressDialog.setMax(100);
            updateProgressDialog.setProgress(0);
            updateProgressDialog.show();
        }

        @Override
        public void downloadProgressChanged(int progress) {
            // Progress is ignored once the dialog is gone.
            if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                updateProgressDialog.setProgress(progress);
            }
        }

        @Override
        public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
            if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                updateProgressDialog.dismiss();
            }
            if (sucess) {
                // A successful download is installed at once.
                update();
            } else {
                // A retry shows a fresh progress dialog and downloads again, using the same stored
                // UpdateInfo.
                DialogHelper.Confirm(mContext, R.string.dialog_error_title, R.string.dialog_downfailed_msg,
                        R.string.dialog_downfailed_btndown, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgress();
                                downloadPackage();
                            }
                        }, R.string.dialog_downfailed_btnnext, null);
            }
        }

        @Override
        public void downloadCanceled() {
            // A cancel only closes the dialog; no retry is offered.
            if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                updateProgressDialog.dismiss();
            }
        }
    }

    /**
     * 回调--软件更新
     */
    public interface UpdateCallback {
        void downloadProgressChanged(int progress);

        void downloadCompleted(Boolean sucess, CharSequence errorMsg);

        void downloadCanceled();

        /**
         * updateInfo is the update text and versionInfo the version string; both are filled as
         * checkUpdate describes.
         */
        void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo, CharSequence versionInfo);
    }
}

/*
 * Fetches UpYun upload credentials from the server for personal or company users, stores them in
 * app preferences, and later uses them to sign and run synchronous file uploads. One of the
 * fetches must have finished successfully before uploadImg runs, because it reads the bucket and
 * key back from those preferences.
 */
package com.zalbeza.shiyenet.util;

import com.rennevan.applib.MainApp;
import com.upyun.api.ResultInfo;
import com.upyun.main.UploaderManager;
import com.upyun.utils.UpYunUtils;
import com.zalbeza.dao.HrServerDao;
import com.zalbeza.dao.ServerDao;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 又拍云上传参数及图片上传
 */
public class UpYunKeyUtils {

    /**
     * 登录后获取个人用户的又拍云参数，保存为 UPYUN_API_KEY、UPYUN_BUCKET
     */
    public static void getUpYunParams(ServerDao serverDao) {
        serverDao.getUpYunParams("1", new RequestCallBack<String>() {

            @Override
            public void start() {

            }

            @Override
            public void finish(NetResponse<String> result) {
                saveParams(result);
            }

        });
    }

    /**
     * 登录后获取企业用户的又拍云参数
     */
    public static void getHrUpYunParams(HrServerDao hrServerDao) {
        hrServerDao.getHrUpYunParams("1", new RequestCallBack<String>() {

            @Override
            public void start() {

            }

            @Override
            public void finish(NetResponse<String> result) {
                saveParams(result);
            }

        });
    }

    private static void saveParams(NetResponse<String> result) {
        // Only a successful response is parsed. secretAccessKey is stored as UPYUN_API_KEY and
        // accessKey as UPYUN_BUCKET, and a parse error leaves earlier values in place.
        if (result.netMsg.success) {
            try {
                JSONObject object = new JSONObject(result.content);
                MainApp.savePref("UPYUN_API_KEY", object.optString("secretAccessKey"));
                MainApp.savePref("UPYUN_BUCKET", object.optString("accessKey"));
            } catch (Exception e) {

            }
        }
    }

    /**
     * 同步上传图片，在子线程中调用
     *
     * @param localPath 本地文件
     * @param dir       保存目录，如 icon、image、company
     * @return 上传结果，toString() 以 "url=保存路径}" 结尾；失败返回 null
     */
    public static ResultInfo uploadImg(String localPath, String dir) throws Exception {
        File localFile = new File(localPath);
        String name = localFile.getName();
        // The suffix keeps its dot, so b.jpg gives .jpg, and a name with no dot gives no suffix.
        String suffix = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
        // The remote path is /dir/yyyyMMdd/ followed by the MD5 of the local path plus the current
        // millis, for example /icon/<date>/<32 hex chars>.jpg, so uploads of the same file at
        // different times get different names.
        String savePath = "/" + dir + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + MD5.md5(localPath + System.currentTimeMillis()) + suffix;

        UploaderManager uploaderManager = UploaderManager.getInstance(MainApp.getPref("UPYUN_BUCKET", ""));
        uploaderManager.setConnectTimeout(60);
        uploaderManager.setResponseTimeout(60);
        Map<String, Object> paramsMap = uploaderManager.fetchFileInfoDictionaryWith(localFile, savePath);
        // Policy and signature are both derived from the file-info map, and the signature is
        // computed with the stored API key.
        String policy = UpYunUtils.getPolicy(paramsMap);
        String signature = UpYunUtils.getSignature(paramsMap, MainApp.getPref("UPYUN_API_KEY", ""));
        return uploaderManager.upload(policy, signature, localFile, null, null);
    }
}

/*
 * Runs a two-step password login, turns the server reply into a UserInfo, and keeps the signed-in
 * user in a static field backed by preferences. doLogin and hrDoLogin first fetch a per-user
 * secret and hash the password with it and a fresh random string, then send the login request. The
 * reply goes to loginParse, which sets push alias and tags, writes the caches, picks where upload
 * parameters come from by user type, and reports to the callback. The preference key user_login
 * holds the raw reply and acts as the login flag: isLogin tests it, getCurrentUser rebuilds the
 * user from it, and clearUserInfo and failed logins blank it.
 */
package com.zalbeza.shiyenet.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.common.recorder.R;
import com.zalbeza.dao.HrServerDao;
import com.zalbeza.dao.HrServerDaoImpl;
import com.zalbeza.dao.ServerDao;
import com.zalbeza.net.NetResponse;
import com.zalbeza.net.RequestCallBack;
import com.zalbeza.shiyenet.BaseActivity;
import com.zalbeza.shiyenet.common.CommonCallback;
import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.entity.ResumeCache;
import com.zalbeza.shiyenet.entity.UserInfo;
import com.zalbeza.shiyenet.util.JPushUtil;
import com.zalbeza.shiyenet.util.MD5;
import com.zalbeza.shiyenet.util.SpUtils;
import com.zalbeza.shiyenet.util.UpYunKeyUtils;
import com.google.gson.Gson;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.log.LogUtil;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户登录调用
 * login post
 */
public class UserInfoData {
    private final static String TAG = "UserInfoData";
    /**
     * In-memory signed-in user shared by all the static methods here; null means not loaded yet or
     * cleared. loginParse sets it, getCurrentUser restores it lazily and clearUserInfo nulls it.
     */
    public static UserInfo mUserInfo;

    /**
     * 调用登录方法之前先check下
     */
    public static void checkUserInfo(Context context) {
        // getCurrentUser may rebuild the user from the stored reply, so null after this call means
        // nothing usable is stored; the login state is then wiped and a broadcast carries the
        // cache error text.
        getCurrentUser();
        if (mUserInfo == null) {
            clearUserInfo();
            context.sendBroadcast(new Intent("action_broadcast_common_msg_login_time")
                    .putExtra("msg", context.getString(R.string.error_login_cache)));
        }
    }

    /**
     * Same sequence as doLogin, except that the secret and login requests go through hrDao;
     * loginParse still gets the general dao for the upload-parameter branch.
     */
    public static void hrDoLogin(final ServerDao dao, final HrServerDao hrDao, final BaseActivity context, final String userName, final String password, final CommonCallback callback) {
        hrDao.getHrSecret(userName, new RequestCallBack<String>() {

            public void start() {

            }

            public void finish(NetResponse<String> result) {
                if (result.netMsg.success) {
                    String secret = result.content;
                    // Hash chain: md5(md5(password) + secret), then md5 of that plus the random
                    // string. The random string is sent with the login so the server can repeat
                    // the last step; a UUID with its four dashes removed leaves 32 hex characters.
                    String pwd = MD5.md5(MD5.md5(password) + secret);
                    String random = UUID.randomUUID().toString().replaceAll("-", "");
                    pwd = MD5.md5(pwd + random);

                    hrDao.doHrLogin(userName, pwd, random, new RequestCallBack<String>() {

                        public void start() {
                            // Any exception from showing the dialog is ignored, so the login
                            // request still goes ahead.
                            try {
                                context.showDialogByProgressDialog("");
                            } catch (Exception e) {
                            }
                        }

                        public void finish(NetResponse<String> result) {
                            // The dialog is closed and the resume cache is reset to an empty
                            // ResumeCache before parsing, on success and on failure alike.
                            context.cancelByProgressDialog();
                            new SpUtils(context);
                            SpUtils.saveUserCache(new ResumeCache());
                            Constants.resumeCache = new ResumeCache();
                            UserInfoData.loginParse(context, result, dao, callback);
                        }
                    });
                } else if (callback != null) {
                    // The secret request's start() does nothing, so no dialog is open when this
                    // fail path runs.
                    callback.fail();
                }
            }
        });
    }

    /**
     * Login for the general server: dao serves both the secret request and the login request.
     */
    public static void doLogin(final ServerDao dao, final BaseActivity context, final String userName, final String password, final CommonCallback callback) {
        dao.getSecret(userName, new RequestCallBack<String>() {

            public void start() {

            }

            public void finish(NetResponse<String> result) {
                if (result.netMsg.success) {
                    String secret = result.content;
                    String pwd = MD5.md5(MD5.md5(password) + secret);
                    String random = UUID.randomUUID().toString().replaceAll("-", "");
                    pwd = MD5.md5(pwd + random);

                    dao.doLogin(userName, pwd, random, new RequestCallBack<String>() {

                        public void start() {
                            try {
                                context.showDialogByProgressDialog("");
                            } catch (Exception e) {
                            }
                        }

                        public void finish(NetResponse<String> result) {
                            context.cancelByProgressDialog();
                            new SpUtils(context);
                            SpUtils.saveUserCache(new ResumeCache());
                            Constants.resumeCache = new ResumeCache();
                            UserInfoData.loginParse(context, result, dao, callback);
                        }
                    });
                } else if (callback != null) {
                    callback.fail();
                }
            }
        });
    }

    /**
     * 接收登录后的返回值格式化
     */
    public static boolean loginParse(BaseActivity context, NetResponse<String> result, ServerDao dao, CommonCallback callback) {
        // Returns true only when the response reports success and Gson yields a non-null UserInfo;
        // both failure branches blank user_login so isLogin turns false.
        if (result.netMsg.success) {
            Gson gson = new Gson();
            // This local shadows the static field, so the class-qualified assignment further down
            // is what publishes the user.
            UserInfo mUserInfo = gson.fromJson(result.content, UserInfo.class);
            if (mUserInfo != null) {
                try {
                    String messageLable = mUserInfo.getUserMessageLabel();
                    // Alias and tags come from a JSON string nested in the user; a JSONException
                    // is printed and swallowed, so the login still succeeds without push
                    // registration.
                    JSONObject object = new JSONObject(messageLable);
                    JSONArray tags = object.getJSONArray("tag");
                    String alias = object.getString("alias");
                    JPushUtil.setAlias(context, alias);
                    JPushUtil.setTag(context, tags);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //save json string
                SpUtils.saveUserInfoCache(mUserInfo);
                MainApp.savePref("user_cache_flag", mUserInfo.getUserName());
                MainApp.savePref("user_login", result.content);
                UserInfoData.mUserInfo = mUserInfo;

                // User type "1" or "11" fetches upload parameters through the passed dao; any
                // other type builds an HrServerDaoImpl from the context instead.
                if (mUserInfo.getUserType().equals("1") || mUserInfo.getUserType().equals("11")) {
                    UpYunKeyUtils.getUpYunParams(dao);
                } else {
                    HrServerDao hrDao = new HrServerDaoImpl(context);
                    UpYunKeyUtils.getHrUpYunParams(hrDao);
                }

                if (callback != null) {
                    //login-callback-success
                    callback.success();
                }
                return true;
            } else {
                MainApp.savePref("user_login", "");
                if (callback != null) {
                    //login-callback-fail
                    callback.fail();
                }
                return false;
            }
        } else {
            MainApp.savePref("user_login", "");
            if (callback != null) {
                //login-callback-fail
                callback.fail();
            }
            return false;
        }
    }

    /**
     * 获取当前用户信息
     */
    public static synchronized UserInfo getCurrentUser() {
        // Synchronized so concurrent callers do not both parse. Restoring happens only when
        // nothing is in memory and user_login is non-empty; a parse error is logged and leaves the
        // field null. Restored users carry only the fields UserInfoJson copies.
        if (mUserInfo == null && isLogin()) {
            String content = MainApp.getPref("user_login", "");
            try {
                if (!TextUtils.isEmpty(content)) {
                    mUserInfo = UserInfoJson.getInstance().convertJsonToBean(new JSONObject(content));
                }
            } catch (JSONException e) {
                LogUtil.log(TAG, "-getCurrentUser-JSONException-e>" + e.getMessage());
            }
        }
        return mUserInfo;
    }

    /**
     * 清空登录状态
     */
    public static void clearUserInfo() {
        // The user file cache is released only when a user was loaded in memory; the preference is
        // blanked in either case.
        if (mUserInfo != null) {
            MainApp.releaseUserFileCache();
            mUserInfo = null;
        }
        MainApp.savePref("user_login", "");
    }

    /**
     * 登录判定
     */
    public static boolean isLogin() {
        // The variable holds the whole stored login reply, not a user name; any non-empty value
        // counts as logged in.
        String username = MainApp.getPref("user_login", "");
        return !username.equals("");
    }

    public static String getUserType(Context context) {
        new SpUtils(context);
        // Reads Constants.userInfo, filled once from the SpUtils cache, which is separate from
        // mUserInfo above.
        if (Constants.userInfo == null)
            Constants.userInfo = SpUtils.readUserInfoCache();
        return Constants.userInfo.getUserType();
    }
}

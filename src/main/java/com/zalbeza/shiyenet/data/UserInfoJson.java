/*
 * Rebuilds a UserInfo from a JSONObject by copying nine string fields, used to restore the user
 * from the stored login reply. One lazily created shared instance serves all callers.
 */
package com.zalbeza.shiyenet.data;

import com.zalbeza.shiyenet.entity.UserInfo;
import com.rennevan.applib.json.BeanData;
import com.rennevan.applib.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoJson extends BeanData<UserInfo> {
    private static UserInfoJson mData;

    private UserInfoJson() {

    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static UserInfoJson getInstance() {
        if (mData == null) {
            mData = new UserInfoJson();
        }
        return mData;
    }

    /**
     * Each key is copied only when JsonUtil.isParseJson accepts it and its string is not empty;
     * otherwise the setter is never called and the field keeps its UserInfo default. For example,
     * {"userName":""} leaves the name unset, and keys not listed here are dropped.
     */
    public UserInfo convertJsonToBean(JSONObject jo) throws JSONException {
        UserInfo data = new UserInfo();
        if (JsonUtil.isParseJson(jo, "uniqueId") && !jo.getString("uniqueId").equals("")) {
            data.setUniqueId(jo.getString("uniqueId"));
        }
        if (JsonUtil.isParseJson(jo, "userName") && !jo.getString("userName").equals("")) {
            data.setUserName(jo.getString("userName"));
        }
        if (JsonUtil.isParseJson(jo, "userEmail") && !jo.getString("userEmail").equals("")) {
            data.setUserEmail(jo.getString("userEmail"));
        }
        if (JsonUtil.isParseJson(jo, "userMobile") && !jo.getString("userMobile").equals("")) {
            data.setUserMobile(jo.getString("userMobile"));
        }
        if (JsonUtil.isParseJson(jo, "userToken") && !jo.getString("userToken").equals("")) {
            data.setUserToken(jo.getString("userToken"));
        }
        if (JsonUtil.isParseJson(jo, "userPosition") && !jo.getString("userPosition").equals("")) {
            data.setUserPosition(jo.getString("userPosition"));
        }
        if (JsonUtil.isParseJson(jo, "userIcon") && !jo.getString("userIcon").equals("")) {
            data.setUserIcon(jo.getString("userIcon"));
        }
        if (JsonUtil.isParseJson(jo, "inviteQRCode") && !jo.getString("inviteQRCode").equals("")) {
            data.setInviteQRCode(jo.getString("inviteQRCode"));
        }
        if (JsonUtil.isParseJson(jo, "inviteCode") && !jo.getString("inviteCode").equals("")) {
            data.setInviteCode(jo.getString("inviteCode"));
        }

        return data;
    }
}

/*
 * Holds one saved-item record: the position it points to, the store-up target id and name, time
 * and type, and the owning user and record ids. Only accessors, with no checks or conversions.
 */
package com.zalbeza.shiyenet.entity;

/**
 * 我的收藏
 */
public class Collect {

    /**
     * Nested position object; it stays null unless it is set or supplied by whatever builds this
     * record.
     */
    private PositionInfo data;  //职位信息

    private String storeUpDestId;  //分类页id

    private String storeUpDestName;  //分类页名称

    /**
     * Times and type are kept as plain strings, exactly as given, and are never parsed here.
     */
    private String storeUpTime;  //收藏时间

    private String storeUpType;  //收藏类型

    private String userInfoId;

    private String uniqueId;

    public PositionInfo getData() {
        return data;
    }

    public void setData(PositionInfo data) {
        this.data = data;
    }

    public String getStoreUpDestId() {
        return storeUpDestId;
    }

    public void setStoreUpDestId(String storeUpDestId) {
        this.storeUpDestId = storeUpDestId;
    }

    public String getStoreUpDestName() {
        return storeUpDestName;
    }

    public void setStoreUpDestName(String storeUpDestName) {
        this.storeUpDestName = storeUpDestName;
    }

    public String getStoreUpTime() {
        return storeUpTime;
    }

    public void setStoreUpTime(String storeUpTime) {
        this.storeUpTime = storeUpTime;
    }

    public String getStoreUpType() {
        return storeUpType;
    }

    public void setStoreUpType(String storeUpType) {
        this.storeUpType = storeUpType;
    }

    public String getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(String userInfoId) {
        this.userInfoId = userInfoId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }


}

package com.zalbeza.shiyenet.constants;

import android.app.Fragment;

import com.zalbeza.shiyenet.entity.Dictionary;
import com.zalbeza.shiyenet.entity.ResumeCache;
import com.zalbeza.shiyenet.entity.UserInfo;

import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 全局共享数据
 */
public class Constants {
    /** dicData.json 字典（DictUtil 使用） */
    public static JSONObject allDict;
    /** dicData.json 字典（App 启动线程加载，读取 amapCode） */
    public static JSONObject dicData;
    /** 简历缓存 */
    public static ResumeCache resumeCache;
    /** 当前用户 */
    public static UserInfo userInfo;
    /** 城市列表 */
    public static List<Dictionary> CITY_DATA;
    /** 职位搜索历史（最多 5 条，最新的在前） */
    public static LinkedList<Map<String, String>> searchHistories = new LinkedList<Map<String, String>>();
    /** 简历搜索历史 */
    public static LinkedList<String> hrSearchHistories;
    /** 从视频列表进入制作视频 */
    public static boolean makeVideoType;
    /** 登录页内嵌的注册页 */
    public static Fragment interiorFragment;
}

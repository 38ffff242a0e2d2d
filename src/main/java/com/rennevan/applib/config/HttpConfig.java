package com.rennevan.applib.config;

/**
 * 网络配置
 */
public class HttpConfig {
    /** 返回码：成功 */
    public static int CODE_SUCCESS = 0;
    /** 返回码：失败 */
    public static int CODE_FAILED = 1;
    /** 返回码：登录超时 */
    public static int CODE_LOGIN_TIMEOUT = -1;
    /** 下载超时(毫秒) */
    public static int TIMEOUT_DOWNLOAD = 30 * 1000;
}

package com.rennevan.applib.config;

/**
 * 全局配置
 */
public class Config {
    /** 开发模式：为 true 时输出日志 */
    public static boolean ISDEVELOP = false;
}

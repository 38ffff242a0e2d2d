package com.rennevan.applib.config;

import java.io.File;

/**
 * 文件配置
 */
public class FileConfig {
    /** 下载目录(相对数据根目录，以分隔符结尾) */
    public static String FILE_DOWNLOAD_DIR = "download" + File.separator;
    /** 下载中临时文件后缀 */
    public static String SUFFIX_TEMP = ".tmp";
}

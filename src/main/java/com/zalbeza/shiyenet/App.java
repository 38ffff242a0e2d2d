/*
 * Sets up process-wide services when the app starts, before any screen is created. It stores
 * itself as a static context, initializes MainApp and the global image loader, and turns on push
 * in debug mode. It then initializes DictUtil and starts a background thread that loads the
 * dictionary JSON into Constants.dicData. The static exit method shuts down through MainApp, and
 * getContext hands out the stored instance.
 */
package com.zalbeza.shiyenet;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.zalbeza.shiyenet.common.DictUtil;
import com.zalbeza.shiyenet.constants.Constants;
import com.zalbeza.shiyenet.util.JsonFileReader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.config.Config;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {
	/**
	 * Holds the single Application instance; getContext returns null until onCreate has run.
	 */
	private static App application;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any other setup, so getContext works for code run later in this method and
		// afterwards.
		application = this;
		MainApp.init(this);
		// 缓存文件夹
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"imageloader/Cache");
		// 配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(480, 800) // maxwidth, max height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(3) // 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100) // 缓存的文件数量
				.discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000) {
							// Image downloads pass the URI through NetHttpClient.mapHost before
							// the base downloader opens the stream, so image hosts are rewritten
							// the same way as other requests mapped there.
							@Override
							protected java.io.InputStream getStreamFromNetwork(String imageUri, Object extra)
									throws java.io.IOException {
								return super.getStreamFromNetwork(com.zalbeza.net.NetHttpClient.mapHost(imageUri), extra);
							}
						}) // connectTimeout
																				// (5
																				// s),
																				// readTimeout
																				// (30
																				// s)超时时间
				.writeDebugLogs()
				.build();
		// 全局初始化此配置
		ImageLoader.getInstance().init(config);

		// Development mode and push debug logging are switched on at every start.
		Config.ISDEVELOP = true;
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		DictUtil.init(this);

		// The dictionary file is read off the main thread. Code that reads Constants.dicData
		// before the thread finishes sees whatever value it held before.
		DataThread dataThread = new App.DataThread();
		dataThread.start();
	}

	/**
	 * Inner thread that uses the App's base context to read dicData.json. On a JSONException it
	 * prints the trace and leaves Constants.dicData unchanged.
	 */
	class DataThread extends Thread {
		@Override
		public void run() {
			try {
				JSONObject json = JsonFileReader.getJson(getBaseContext(), "dicData.json");
				Constants.dicData = json;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 退出所有activity
	 */
	public static void exit() {
		// Calls destroy before exit on MainApp.
		MainApp.destroy();
		MainApp.exit();
	}

	public static Context getContext() {
		return application;
	}
}

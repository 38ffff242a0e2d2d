/*
 * Downloads one URL in the background with an AsyncTask, writing to a temporary file and renaming
 * it with the final suffix only on success. The URL, name, directory, suffix, timeout and listener
 * are set before start, which cancels any running task and builds a new one. doInBackground
 * records failures in the shared errorCode field; onPreExecute resets it and onPostExecute passes
 * it to the listener. Each stage is reported to the listener when one is set.
 */
package com.rennevan.applib.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.applib.common.Common;
import com.rennevan.applib.config.FileConfig;
import com.rennevan.applib.config.HttpConfig;
import com.rennevan.applib.log.LogUtil;
import com.rennevan.applib.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * @ClassName: DownLoadFileTask
 * @Description: 文件下载
 */
public class DownLoadFileTask {

	private static final String TAG = "DownLoadFileTask";

	private DownLoadListener mDownLoadListener;
	/** 下载错误代码 0：超时，1：文件未找到，2：IO 错误 **/
	public static final int ERROR_TIMEOUT = 0;
	public static final int ERROR_FILENOTFOUND = 1;
	public static final int ERROR_IO = 2;

	/** 下载文件地址 **/
	private String downloadUrl;

	/** 超时 **/
	private int timeout = HttpConfig.TIMEOUT_DOWNLOAD;

	/** 文件后缀 **/
	private String filesuffix;

	/** 文件名(不包含文件后缀) **/
	private String filename;

	/** 文件保存路径(不包含文件后缀) **/
	private String filepath;

	/** 异步任务 **/
	private AsyncTask<String, Integer, Boolean> mTask;

	/**
	 * Set to -1 by onPreExecute before each run, so -1 means no error was recorded.
	 */
	private int errorCode;

	public DownLoadFileTask() {
	}

	/**
	 * 设置超时
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 是否正在执行任务
	 * 
	 * @return true：正在执行任务，false：取消任务或任务已完成
	 */
	public boolean isRunning() {
		// A task that finished normally still counts as running, because mTask is kept and was
		// never cancelled; this turns false only after cancel.
		return mTask != null && !mTask.isCancelled();
	}

	/**
	 * 设置下载文件后缀,必须包括"."
	 */
	public void setFileSuffix(String filesuffix) {
		this.filesuffix = filesuffix;
	}

	/**
	 * 设置下载文件名(不包含文件后缀)
	 */
	public void setFileName(String filename) {
		this.filename = filename;
	}

	/**
	 * 设置文件保存路径(不包含文件后缀)
	 */
	public void setFilePath(String filepath) {
		this.filepath = filepath;
	}

	/**
	 * 获取下载文件路径
	 * 
	 * @return 文件路径
	 */
	public String getDownloadFilePath() {
		// After start(), filepath is the directory and filename the name, so this gives directory +
		// name + suffix.
		return filepath + filename + filesuffix;
	}

	/**
	 * 设置下载监听
	 */
	public void setDownLoadListener(DownLoadListener listener) {
		this.mDownLoadListener = listener;
	}

	/**
	 * 获取下载地址
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * 设置下载地址
	 */
	public void setDownloadUrl(String url) {
		this.downloadUrl = url;
	}

	/**
	 * 取消任务
	 */
	public void cancel() {
		if (mTask != null) {
			mTask.cancel(true);
		}
	}

	/**
	 * 开始异步下载
	 */
	public void start() {
		// The old task is cancelled, not waited for, so it may still be reading when the new one
		// starts.
		if (isRunning()) {
			cancel();
		}
		mTask = new AsyncTask<String, Integer, Boolean>() {

			/** 本任务的文件保存路径(不包含文件后缀) **/
			private String mPath;

			@Override
			protected Boolean doInBackground(String... params) {
				Boolean success = true;
				HttpURLConnection connection = null;
				InputStream in = null;
				FileOutputStream out = null;
				// Defaults are written back to the fields, so they also apply to later starts and
				// to getDownloadFilePath; the default name is the current time in milliseconds as
				// digits.
				if (TextUtils.isEmpty(filename)) {
					filename = (System.currentTimeMillis()) + "";
				}

				// filename is appended directly to filepath, so a caller-supplied filepath needs a
				// trailing separator.
				if (TextUtils.isEmpty(filepath)) {
					filepath = FileUtil.getDataRootDir() + File.separator + FileConfig.FILE_DOWNLOAD_DIR;
				}
				FileUtil.createDir(filepath);
				// From here on, mPath means directory plus name. The temp path and the final
				// path are both derived from it.
				mPath = filepath + filename;
				// A leftover temp file from an earlier run is deleted before the new one is
				// created.
				File mFile = new File(mPath + FileConfig.SUFFIX_TEMP);
				int t_length = 0;
				if (mFile.exists()) {
					mFile.delete();
				}
				try {

					mFile.createNewFile();
					out = new FileOutputStream(mFile);
					URL url = new URL(params[0]);
					connection = (HttpURLConnection) url.openConnection();
					connection = Common.setHttpURLConnection(connection, timeout);
					in = connection.getInputStream();
					// getContentLength returns -1 when the server sends no length, and that value
					// is passed to getPercent as it is.
					int sum_length = connection.getContentLength();
					byte buffer[] = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						t_length += len;
						// After cancellation the loop still reads to the end of the stream, but it
						// writes nothing and publishes no progress.
						if (!isCancelled()) {
							out.write(buffer, 0, len);
							publishProgress(Common.getPercent(t_length, sum_length));
						}
					}
					if (!isCancelled()) {
						out.flush();
					}
				} catch (SocketTimeoutException e) {
					// SocketTimeoutException and FileNotFoundException are both IOExceptions, so
					// they must be caught before the general IOException handler.
					success = false;
					LogUtil.log(TAG + "-doInBackground-SocketTimeoutException-e>" + e.getMessage());
					errorCode = ERROR_TIMEOUT;
				} catch (FileNotFoundException e) {
					success = false;
					LogUtil.log(TAG + "-doInBackground-FileNotFoundException-e>" + e.getMessage());
					errorCode = ERROR_FILENOTFOUND;
				} catch (IOException e) {
					success = false;
					LogUtil.log(TAG + "-doInBackground-IOException-e>" + e.getMessage());
					errorCode = ERROR_IO;
				} finally {
					// An error while closing also marks the download as failed with ERROR_IO, even
					// if every byte was read.
					try {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
						if (connection != null) {
							connection.disconnect();
						}
					} catch (IOException e) {
						success = false;
						LogUtil.log(TAG + "-doInBackground-IOException-e>" + e.getMessage());
						errorCode = ERROR_IO;
					}
				}
				return success;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				errorCode = -1;
				if (mDownLoadListener != null) {
					mDownLoadListener.onPrepare();
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					// For example, directory "d/", name "a" and suffix ".mp4" rename the temp file
					// to "d/a.mp4".
					FileUtil.renameFileName(mPath + FileConfig.SUFFIX_TEMP, mPath + filesuffix);
					if (mDownLoadListener != null) {
						mDownLoadListener.onFinished();
					}
				} else {
					// The partial temp file is removed before the listener receives the error
					// code.
					FileUtil.deleteFile(mPath + FileConfig.SUFFIX_TEMP);
					if (mDownLoadListener != null) {
						mDownLoadListener.onError(errorCode);
					}
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				if (mDownLoadListener != null) {
					// Only the first value is forwarded, since each chunk publishes a single
					// percentage.
					mDownLoadListener.onUpdate(values[0]);
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// AsyncTask skips onPostExecute once cancelled, so no rename happens and the temp
				// file is deleted here; a replaced task leaves it to its successor, which clears it.
				if (mPath != null && mTask == this) {
					FileUtil.deleteFile(mPath + FileConfig.SUFFIX_TEMP);
				}
				if (mDownLoadListener != null) {
					mDownLoadListener.onCancel();
				}
			}

		};
		// downloadUrl becomes params[0] and is read here, so a later setDownloadUrl call does not
		// affect this run.
		mTask.execute(downloadUrl);
	}

	public interface DownLoadListener {
		public void onPrepare();

		public void onUpdate(int progress);

		public void onFinished();

		public void onError(int errorCode);

		public void onCancel();
	}
}

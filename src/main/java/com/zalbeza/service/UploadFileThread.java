/*
 * Uploads one local file to UpYun storage on its own thread. The bucket name and API key come from
 * MainApp preferences. A file info map, built from the file and a generated save name, yields the
 * upload policy and a signature keyed by the API key. upload then reports through a progress
 * listener and a completion listener. On completion, the "path" field of the JSON result is
 * appended to the bucket's host to form the file's URL; failures and exceptions are only printed.
 */
package com.zalbeza.service;

import com.upyun.api.Uploader;
import com.upyun.listener.CompleteListener;
import com.upyun.listener.ProgressListener;
import com.upyun.main.UploaderManager;
import com.upyun.utils.UpYunUtils;
import com.rennevan.applib.MainApp;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class UploadFileThread extends Thread {
	private int videoResumeId;
	private String materialLocalPath ;

	public UploadFileThread(String materialLocalPath) {
		this.materialLocalPath = materialLocalPath;
	}
	@Override
	public void run() {
		File localFile = new File(materialLocalPath);
		try {
			// 百分比
			ProgressListener progressListener = new ProgressListener() {
				@Override
				public void transferred(long transferedBytes, long totalBytes) {
					// Percentage of bytes sent, truncated by the int cast: 512 of 2048 gives 25.
					int  progress = (int) (transferedBytes / (double)totalBytes * 100);
				}

			};
			// 结果
			CompleteListener completeListener = new CompleteListener() {
				@Override
				public void result(boolean isComplete, String result, String error) {
					if (isComplete) {
						try {
							String fileinfo = new JSONObject(result).optString("path");
							// The URL is the bucket preference, the fixed storage host suffix, and
							// the path returned in the result.
							String fileUrl = "http://"+MainApp.getPref("UPYUN_BUCKET", "") + ".b0.upaiyun.com" + fileinfo;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						System.err.println(error);
					}
				}

			};
			UploaderManager uploaderManager = UploaderManager.getInstance(MainApp.getPref("UPYUN_BUCKET", ""));
			// The same value, 60, is used for both the connect timeout and the response timeout.
			uploaderManager.setConnectTimeout(60);
			uploaderManager.setResponseTimeout(60);
			// The remote file name is derived from the local file name by
			// Uploader.getSaveFileName.
			Map<String, Object> paramsMap = uploaderManager.fetchFileInfoDictionaryWith(localFile, Uploader.getSaveFileName(localFile.getName()));
			
			String policyForInitial = UpYunUtils.getPolicy(paramsMap);
			String signatureForInitial = UpYunUtils.getSignature(paramsMap, MainApp.getPref("UPYUN_API_KEY", ""));
			uploaderManager.upload(policyForInitial, signatureForInitial, localFile,progressListener, completeListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

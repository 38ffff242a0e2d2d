/*
 * Sends GET and POST requests through one AsyncHttpClient with a 10 second timeout and a cookie
 * store persisted through the Context. Before each request, a URL that does not contain the
 * configured host gets the host prefixed. mapHost may then rewrite the URL from the shiye.server
 * system property. The final URL is stored on the handler, which then receives the library's
 * callbacks.
 */
package com.zalbeza.net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

public class NetHttpClient {
	/**
	 * Read only when a client is built, so a change affects later constructions only; 10 gives 10
	 * * 1000 = 10,000 ms.
	 */
	public static int TIMEOUT_SECOND = 10;
	private Context context;
	private String host;
	private AsyncHttpClient asyncHttpClient;

	public NetHttpClient(Context context, String host) {
		this.context = context;
		this.host = host;

		asyncHttpClient = new com.loopj.android.http.AsyncHttpClient();
		asyncHttpClient.setTimeout(TIMEOUT_SECOND * 1000);
		asyncHttpClient.setCookieStore(new PersistentCookieStore(context));
	}

	// The setting: system property shiye.server (e.g. http://127.0.0.1:18080) replaces both hosts, and the
	// upload host's files are read from its /files; unset, URLs stay.
	public static String mapHost(String url) {
		String server = System.getProperty("shiye.server");
		// A null url comes back null whether or not the property is set.
		return server == null || url == null ? url
				: url.replace("http://www.jobsite.example", server).replace("http://www.hr-portal.example", server)
						.replaceFirst("^http://[^/]*\\.b0\\.upaiyun\\.com", server + "/files");
	}

	public void setHost(String host){
		this.host = host;
	}

	private void newInstance() {
    	asyncHttpClient = new com.loopj.android.http.AsyncHttpClient();
		asyncHttpClient.setTimeout(TIMEOUT_SECOND * 1000);
		asyncHttpClient.setCookieStore(new PersistentCookieStore(context));
	}

	public <T> void post(String url, RequestParams params, MAsyncHttpResponseHandler<T> responseHandler) {
		// Example: host "H" and url "/list" give "H/list", while a url that already contains "H"
		// is left unchanged. Prefixing needs a non-null handler as well.
		if (null != url && null != host && !url.contains(host)
				&& null != responseHandler) {
			url = host + url;
		}
		url = mapHost(url);
		responseHandler.setUrl(url);
		if (null != params) {
			Log.d("post:params", params.toString());
		}
		// post installs a fresh persistent cookie store on every call; get reuses whichever store
		// is current.
		asyncHttpClient.setCookieStore(new PersistentCookieStore(context));
		asyncHttpClient.post(context, url, params, responseHandler);
	}

	public <T> void get(String url, RequestParams params, MAsyncHttpResponseHandler<T> response) {
		if (null != url && null != host && !url.contains(host)
				&& null != response) {
			url = host + url;
		}
		url = mapHost(url);
		response.setUrl(url);
		if (null != params) {
			Log.d("get:params", params.toString());
		}

		asyncHttpClient.get(context, url, params, response);
	}
	
}

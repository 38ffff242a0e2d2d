/*
 * Base response handler that reads the service's JSON envelope of resultCode, resultText and
 * resultInfo fields. getBaseNetMessage marks success only when resultCode is the string "0" and
 * shows resultText in a toast for any other code. getData returns resultInfo as text, and getDesc
 * and getResult return the other two fields. The subclasses in HrServerDaoImpl supply only
 * getContent. Network failures and unparseable bodies also raise toasts, so the Context passed in
 * must be usable for Toast.
 */
package com.zalbeza.dao;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zalbeza.net.MAsyncHttpResponseHandler;
import com.zalbeza.net.NetMessage;
import com.zalbeza.net.RequestCallBack;

import org.json.JSONObject;

public abstract class MyResponse<T> extends MAsyncHttpResponseHandler<T> {
	protected Context context;

	public MyResponse(Context context, RequestCallBack<T> mcallBack) {
		super(mcallBack, context);
		this.context = context;
	}

	@Override
	public NetMessage getBaseNetMessage(String dataStr) {
		NetMessage netMessage = new NetMessage();
		try {
			JSONObject jsonObject = new JSONObject(dataStr);
			// optString returns "" when the key is missing, which then counts as failure. A
			// numeric 0 is rendered as "0" and counts as success.
			String result = jsonObject.optString("resultCode");
			String msg = jsonObject.optString("resultText");
			netMessage.success = ("0".equals(result));
			netMessage.desc = msg;
			if (!netMessage.success) {
				// The literal "null" is excluded because optString renders a JSON null as that
				// text.
				if (netMessage.desc != null && !"null".equals(netMessage.desc)) {
					Toast.makeText(context, netMessage.desc, Toast.LENGTH_SHORT).show();
				}
				if (netMessage.error != null) {
					Log.d("error_desc:",netMessage.error);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// On unparseable input, success is not assigned here, and the exception text goes into
			// error_code.
			netMessage.desc = "服务器返回数据异常";
			netMessage.error_code = ex.toString();
			Log.e("getBaseNetMessage", ex.toString());
			Toast.makeText(context,"服务器返回数据异常", Toast.LENGTH_SHORT).show();
		}
		return netMessage;
	}

	@Override
	public String getData(String dataStr) {
		try {
			JSONObject jsonObject = new JSONObject(dataStr);
			Object obj = jsonObject.opt("resultInfo");
			// A missing resultInfo makes opt return null, so toString throws and this method
			// returns null. A JSON null returns the text "null".
			return obj.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// The base handler runs first, then the fixed network-failure toast is shown.
		super.onFailure(error, content);
		Toast.makeText(context,"网络服务连接失败",Toast.LENGTH_SHORT).show();
	}

	@Override
	public String getDesc(String dataStr) {
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject(dataStr);
			// Returns "" when the key is missing, and null only when dataStr is not a JSON object.
			result = jsonObject.optString("resultText");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String getResult(String dataStr) {
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject(dataStr);
			// Same rules as getDesc: "" for a missing key, null for unparseable input.
			result = jsonObject.optString("resultCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}

/*
 * Turns a server reply object into a ResultCode: the "result" text picks the code, and the "msg"
 * text sets the message, where "-1" instead marks a login timeout.
 */
package com.zalbeza.http;

import com.android.common.recorder.R;
import com.rennevan.applib.MainApp;
import com.rennevan.applib.config.HttpConfig;
import com.rennevan.applib.http.ResultCode;
import com.rennevan.applib.http.ResultCodeParse;
import com.rennevan.applib.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    public static final ResultCodeParse RESULT_CODE_PARSE = new ResultCodeParse() {
        @Override
        public ResultCode parse(JSONObject jo) throws JSONException {
            ResultCode rc = new ResultCode();
            if (JsonUtil.isParseJson(jo, "result")) {
                String result = jo.getString("result");
                if (result.equals("succ")) {
                    rc.setCode(HttpConfig.CODE_SUCCESS);
                } else if (result.equals("fail")) {
                    rc.setCode(HttpConfig.CODE_FAILED);
                } else {
                    // Unknown result text gets Integer.MAX_VALUE and is kept raw under "result" in
                    // the params, e.g. "busy" gives params {result=busy}.
                    rc.setCode(Integer.MAX_VALUE);

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("result", result);
                    rc.setParams(params);
                }
            }
            if (JsonUtil.isParseJson(jo, "msg")) {
                String msg = jo.getString("msg");
                // Checked after result, so a "-1" msg overrides any code set above; {result: succ,
                // msg: -1} ends as CODE_LOGIN_TIMEOUT with the resource text as message.
                if (msg.equals("-1")) {
                    rc.setCode(HttpConfig.CODE_LOGIN_TIMEOUT);
                    rc.setMsg(MainApp.getContext().getString(R.string.dialog_login_timeout_msg));
                } else {
                    rc.setMsg(msg);
                }
            }
            return rc;
        }
    };
}

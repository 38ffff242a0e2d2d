// Stand-in for a class of the UpYun Android upload SDK (com.upyun.main.UploaderManager), which
// no Maven registry serves. It uploads a file in one HTTP request to the server stand-in:
//   POST <base>/upyun/<bucket>
//   X-Upyun-Policy: <policy>            (UpYunUtils.getPolicy of fetchFileInfoDictionaryWith)
//   X-Upyun-Signature: <signature>      (UpYunUtils.getSignature of the same map)
//   Content-Type: application/octet-stream
//   body: the file's bytes
// and expects 200 with a JSON object carrying "path" (the saved path). <base> is the system
// property "shiye.server" (the setting NetHttpClient maps the app's hosts with); without it,
// UpYun's own API host.
package com.upyun.main;

import android.os.Handler;
import android.os.Looper;

import com.upyun.api.ResultInfo;
import com.upyun.listener.CompleteListener;
import com.upyun.listener.ProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class UploaderManager {
    private static final String DEFAULT_BASE = "http://v0.api.upyun.com";
    /** Seconds a policy stays valid. */
    private static final long EXPIRATION = 30 * 60;

    private final String bucket;
    private int connectTimeout = 10;
    private int responseTimeout = 30;

    private UploaderManager(String bucket) {
        this.bucket = bucket;
    }

    public static UploaderManager getInstance(String bucket) {
        return new UploaderManager(bucket);
    }

    /** @param seconds time allowed to connect */
    public void setConnectTimeout(int seconds) {
        connectTimeout = seconds;
    }

    /** @param seconds time allowed to wait for the answer */
    public void setResponseTimeout(int seconds) {
        responseTimeout = seconds;
    }

    /**
     * The upload parameters for a file: bucket, path (where to save it), expiration (Unix
     * seconds), file_size and file_hash (MD5 hex of its bytes).
     */
    public Map<String, Object> fetchFileInfoDictionaryWith(File file, String savePath) throws IOException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bucket", bucket);
        params.put("path", savePath);
        params.put("expiration", System.currentTimeMillis() / 1000 + EXPIRATION);
        params.put("file_size", file.length());
        params.put("file_hash", fileHash(file));
        return params;
    }

    /**
     * Sends the file on the calling thread (callers run it off the main thread). The progress
     * listener is called on this thread as bytes go out; the complete listener gets, on the main
     * looper, (true, the answer's JSON, null) on 200 or (false, null, the error) otherwise.
     *
     * @return the saved path as a ResultInfo on success, else null
     */
    public ResultInfo upload(String policy, String signature, File file, ProgressListener progress,
                             CompleteListener complete) {
        String base = System.getProperty("shiye.server", DEFAULT_BASE);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(base + "/upyun/" + bucket).openConnection();
            connection.setConnectTimeout(connectTimeout * 1000);
            connection.setReadTimeout(responseTimeout * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("X-Upyun-Policy", policy);
            connection.setRequestProperty("X-Upyun-Signature", signature);
            long total = file.length();
            connection.setFixedLengthStreamingMode(total);
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = connection.getOutputStream();
                byte[] buffer = new byte[8192];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.transferred(sent, total);
                    }
                }
                out.close();
            } finally {
                in.close();
            }
            int status = connection.getResponseCode();
            InputStream answer = status == 200 ? connection.getInputStream() : connection.getErrorStream();
            String body = answer == null ? "" : readAll(answer);
            if (status != 200) {
                finish(complete, false, null, "HTTP " + status + " " + body);
                return null;
            }
            JSONObject json = new JSONObject(body);
            finish(complete, true, body, null);
            return new ResultInfo(status, json.optString("message"), json.optString("path"));
        } catch (IOException | JSONException e) {
            finish(complete, false, null, e.toString());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void finish(final CompleteListener complete, final boolean ok, final String result,
                               final String error) {
        if (complete == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                complete.result(ok, result, error);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String fileHash(File file) throws IOException {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}

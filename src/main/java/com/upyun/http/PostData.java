/*
 * Holds the raw bytes, file name and form parameters for one POST body.
 */
package com.upyun.http;

import java.util.Map;

public class PostData {
    public byte[] data;
    public String fileName;
    public Map<String, String> params;
}

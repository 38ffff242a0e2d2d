/*
 * Plain holder for a request's success flag, description, error text and error code.
 */
package com.zalbeza.net;

public class NetMessage {
	public boolean success;
	public String desc;
    public String error;
    public String error_code;
}

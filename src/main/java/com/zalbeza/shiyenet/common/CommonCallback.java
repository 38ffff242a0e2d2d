/*
 * Callback with one method for success and one for failure.
 */
package com.zalbeza.shiyenet.common;

public interface CommonCallback {
    void success();
    void fail();
}

/*
 * One callback delivering a status code, response string, headers object and tag.
 */
package com.dalnelix.jfs.callbacks;

public interface ApiCallback {

    void onResponse(int statusCode, String responseString, Object headers, String tag);
}

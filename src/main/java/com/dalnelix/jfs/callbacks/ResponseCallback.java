package com.dalnelix.jfs.callbacks;

/**
 * Two-outcome callback. Both success and failure deliver an untyped result object.
 */
public interface ResponseCallback {

    /**
     * Call back method on success.
     *
     * @param result - Result of onsuccess execution
     */
    void onSuccess(Object result);


    /**
     * Call back method on failure.
     *
     * @param result - Result of onfailure execution
     */
    void onFailure(Object result);
}

package com.dalnelix.jfs.callbacks;

/**
 * Receives a result string plus mId and whether the user is adding a lead.
 */
public interface ResultListener {

    /**
     * Call back method to receive a result string.
     *
     * @param result -- result string
     */
    void onResult(String result, Object mId,boolean isUserAddingLead);
}

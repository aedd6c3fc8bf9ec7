/*
 * Callback for tracking ProcessResultBO items as they are added, updated or removed, along with
 * progress, status, message and error reports, most carrying a result code.
 */
package app.init.callback;

import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;

public interface StatusListener {

    void onItemAdded(ProcessResultBO processResultBO);
    void onItemUpdated(ProcessResultBO processResultBO);
    void onItemRemoved(ProcessResultBO processResultBO);
    void onProgress(String progress, String message, int resultCode);
    void onStatus(String statusCode, String status, int resultCode );
    void onMessage(String message, String data, int resultCode );
    void onError(Exception e);

}

/*
 * Callback for CallPlatProTask results: onResult carries the success flag, results, callback, task
 * and ppid, and onError carries a failure.
 */
package app.fos;

import java.util.ArrayList;

import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;

public interface ResponseCallback {

    void onResult(boolean resultSuccess, ArrayList<ProcessResultBO> results, ResponseCallback callback, CallPlatProTask task, String ppid);
    void onError(Exception ex);

}

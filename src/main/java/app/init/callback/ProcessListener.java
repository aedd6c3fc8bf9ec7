/*
 * Callback for processed results: onProcess receives the results, the listener and a
 * ServerRequestTask; onFailure receives an exception.
 */
package app.init.callback;

import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;

import java.util.ArrayList;

import app.fos.ServerRequestTask;

public interface ProcessListener {
    void onFailure(Exception e, ArrayList<String> list);
    void onProcess(ArrayList<ProcessResultBO> list, ProcessListener callback, ServerRequestTask task);
}

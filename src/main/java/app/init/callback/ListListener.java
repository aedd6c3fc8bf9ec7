/*
 * Callback for loading a list: failures carry an exception and strings; successes carry the
 * results.
 */
package app.init.callback;

import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;

import java.util.ArrayList;

public interface ListListener {
    void onFailure(Exception e, ArrayList<String> list);
    void onListLoaded(ArrayList<ProcessResultBO> list, ListListener callback);
}

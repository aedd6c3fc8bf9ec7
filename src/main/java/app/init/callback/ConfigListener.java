/*
 * Callback contract for configuration loading: a failure, a loaded result list, or JSON plus a
 * list, each success handing back the listener.
 */
package app.init.callback;

import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;

import java.util.ArrayList;

import org.json.JSONObject;

public interface ConfigListener {
    void onError(Exception e);
    void onListLoaded(ArrayList<ProcessResultBO> list, ConfigListener callback);
    void onJsonLoaded(JSONObject json, ArrayList<ProcessResultBO> list, ConfigListener callback);
}

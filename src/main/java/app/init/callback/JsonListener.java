/*
 * Listener that ConfigInitTask reports to: failures, or per-process success flags together with a
 * result list.
 */
package app.init.callback;

import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;

import java.util.ArrayList;

import org.json.JSONObject;

public interface JsonListener {
    void onError(Exception e);
    void onJsonLoaded(JSONObject result, ArrayList<ProcessResultBO> list, JsonListener callback);
}

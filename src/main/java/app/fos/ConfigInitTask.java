/*
 * Loads a set of server-side configuration blocks for the app and reports one combined outcome to
 * a JsonListener. After execute, onPostExecute checks for a network and queues eight requests, one
 * per process id. Each request is a CallPlatProTask that answers back through onResult or onError.
 * pendingTasks links the two sides: every request is registered there before it starts and removed
 * when its matching success arrives. resultJson gains one true flag per success, and onJsonLoaded
 * fires only once pendingTasks is empty. A failed response goes to the error branch, which reports
 * through onError.
 */
package app.fos;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrolia.platwareclient.businessobjects.InitParams;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.utilities.PwClientUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.init.callback.JsonListener;

/**
 * An AsyncTask whose result is the InitParams it was given; it is also the ResponseCallback for
 * every request it starts.
 */
public class ConfigInitTask extends AsyncTask<InitParams, Integer, InitParams> implements ResponseCallback {

    Context context;
    /**
     * Receives onJsonLoaded once all pending requests have succeeded, and onError when there is no
     * network or when a request fails.
     */
    JsonListener callback;

    private PwClientUtils utilities;
    private PropertiesStore dataStore;
    /**
     * Requests that have started but have not yet succeeded. onResult looks up the task it is
     * handed with contains, and treats an empty list as meaning all configuration has arrived.
     */
    ArrayList<CallPlatProTask> pendingTasks;
    /**
     * Collects one boolean true per successful process, keyed for example isPwSyncConfigSuccess. A
     * failed process adds no key, so a missing key, not false, marks a miss.
     */
    JSONObject resultJson;
    /**
     * Each flag starts false and turns true in onResult when the response for its process id
     * succeeds; none is reset.
     */
    boolean orgConfigDone, processConfigAsDone, processConfigSaDone, syncConfigDone,
            processConfigMapDone, processParamAsDone, processParamSaDone, processParamMapDone, configAvailableOffline;
    boolean initialized = false;

    public ConfigInitTask(Context context, JsonListener callback)
    {
        this.context = context;
        this.callback = callback;
        utilities = new PwClientUtils(context);
        pendingTasks = new ArrayList<>();
        resultJson = new JSONObject();
        dataStore = new PropertiesStore(context);
    }

    /**
     * Queues the other seven requests. fetchOrgConfig is queued just before this in onPostExecute,
     * so all eight enter pendingTasks within the same call.
     */
    private void startConfigFetches() {
        fetchProcessConfigAs();
        fetchProcessConfigSa();
        fetchProcessConfigMap();
        fetchProcessParamAs();
        fetchProcessParamSa();
        fetchProcessParamMap();
        fetchSyncConfig();
    }

    /**
     * Builds a one-element payload [{org_id, app_id}] from the stored properties and tags it with
     * process id PWORGCONFIG through setStatusMessage; onResult matches that string. With no
     * stored properties both values are null, and org.json's put drops a key whose value is null,
     * so an empty object is sent.
     */
    private void fetchOrgConfig()
    {
        LanroliaProperties params = dataStore.getProperties();

        ResultDataBO resultDataBO = new ResultDataBO();
        JSONArray jsonData = new JSONArray();
        JSONObject jItem = new JSONObject();

        try
        {
            jItem.put("org_id",params!=null?params.getOrgId():null);
            jItem.put("app_id",params!=null?params.getAppId():null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonData.put(jItem);
        resultDataBO.setStatusMessage("PWORGCONFIG");
        resultDataBO.setJsonData(jsonData);

        CallPlatProTask task = new CallPlatProTask(context, this);
        // The task is added before it is executed, so the emptiness check in onResult cannot find
        // the list empty while this request is still outstanding. SERIAL_EXECUTOR runs the queued
        // tasks one at a time, in the order they were submitted.
        pendingTasks.add(task);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR , resultDataBO);
    }

    /**
     * Same payload as fetchOrgConfig, tagged PWPROCESSCONFIGAS; a success sets processConfigAsDone
     * and isPwProcessConfigASSuccess.
     */
    private void fetchProcessConfigAs()
    {
        LanroliaProperties params = dataStore.getProperties();

        ResultDataBO resultDataBO = new ResultDataBO();
        JSONArray jsonData = new JSONArray();
        JSONObject jItem = new JSONObject();

        try
        {
            jItem.put("org_id",params!=null?params.getOrgId():null);
            jItem.put("app_id",params!=null?params.getAppId():null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonData.put(jItem);
        resultDataBO.setStatusMessage("PWPROCESSCONFIGAS");
        resultDataBO.setJsonData(jsonData);

        CallPlatProTask task = new CallPlatProTask(context, this);
        pendingTasks.add(task);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR , resultDataBO);
    }

    /**
     * Same payload, tagged PWPROCESSCONFIGMAP; a success sets processConfigMapDone and
     * isPwProcessConfigMapSuccess.
     */
    private void fetchProcessConfigMap()
    {
        LanroliaProperties params = dataStore.getProperties();

        ResultDataBO resultDataBO = new ResultDataBO();
        JSONArray jsonData = new JSONArray();
        JSONObject jItem = new JSONObject();

        try
        {
            jItem.put("org_id",params!=null?params.getOrgId():null);
            jItem.put("app_id",params!=null?params.getAppId():null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonData.put(jItem);
        resultDataBO.setStatusMessage("PWPROCESSCONFIGMAP");
        resultDataBO.setJsonData(jsonData);

        CallPlatProTask task = new CallPlatProTask(context, this);
        pendingTasks.add(task);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR , resultDataBO);
    }

    /**
     * Same payload, tagged PWPROCESSCONFIGSA; a success sets processConfigSaDone and
     * isPwProcessConfigSASuccess.
     */
    private void fetchProcessConfigSa()
    {
        LanroliaProperties params = dataStore.getProperties();

        ResultDataBO resultDataBO = new ResultDataBO();
        JSONArray jsonData = new JSONArray();
        JSONObject jItem = new JSONObject();

        try
        {
            jItem.put("org_id",params!=null?params.getOrgId():null);
            jItem.put("app_id",params!=null?params.getAppId():null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonData.put(jItem);
        resultDataBO.setStatusMessage("PWPROCESSCONFIGSA");
        resultDataBO.setJsonData(jsonData);

        CallPlatProTask task = new CallPlatProTask(context, this);
        pendingTasks.add(task);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR , resultDataBO);
    }

    /**
     * Same payload, tagged PWPROCESSPARAMAS; a success sets processParamAsDone and
     * isPwProcessParamASSuccess.
     */
    private void fetchProcessParamAs()
    {
        LanroliaProperties params = dataStore.getProperties();

        ResultDataBO resultDataBO = new ResultDataBO();
        JSONArray jsonData = new JSONArray();
        JSONObject jItem = new JSONObject();

        try
        {
            jItem.put("org_id",params!=null?params.getOrgId():null);
            jItem.put("app_id",params!=null?params.getAppId():null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonData.put(jItem);
        resultDataBO.setStatusMessage("PWPROCESSPARAMAS");
        resultDataBO.setJsonData(jsonData);

        CallPlatProTask task = new CallPlatProTask(context, this);
        pendingTasks.add(task);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR , resultDataBO);
    }

    /**
     * Same payload, tagged PWPROCESSPARAMMAP; a success sets processParamMapDone and
     * isPwProcessParamMapSuccess.
     */
    private void fetchProcessParamMap()
    {
        LanroliaProperties params = dataStore.getProperties();

        ResultDataBO resultDataBO = new ResultDataBO();
        JSONArray jsonData = new JSONArray();
        JSONObject jItem = new JSONObject();

        try
        {
            jItem.put("org_id",params!=null?params.getOrgId():null);
            jItem.put("app_id",params!=null?params.getAppId():null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonData.put(jItem);
        resultDataBO.setStatusMessage("PWPROCESSPARAMMAP");
        resultDataBO.setJsonData(jsonData);

        CallPlatProTask task = new CallPlatProTask(context, this);
        pendingTasks.add(task);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR , resultDataBO);
    }

    /**
     * Same payload, tagged PWPROCESSPARAMSA; a success sets processParamSaDone and
     * isPwProcessParamSASuccess.
     */
    private void fetchProcessParamSa()
    {
        LanroliaProperties params = dataStore.getProperties();

        ResultDataBO resultDataBO = new ResultDataBO();
        JSONArray jsonData = new JSONArray();
        JSONObject jItem = new JSONObject();

        try
        {
            jItem.put("org_id",params!=null?params.getOrgId():null);
            jItem.put("app_id",params!=null?params.getAppId():null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonData.put(jItem);
        resultDataBO.setStatusMessage("PWPROCESSPARAMSA");
        resultDataBO.setJsonData(jsonData);

        CallPlatProTask task = new CallPlatProTask(context, this);
        pendingTasks.add(task);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR , resultDataBO);
    }

    /**
     * Same payload, tagged PWSYNCCONFIG; a success sets syncConfigDone and isPwSyncConfigSuccess.
     */
    private void fetchSyncConfig()
    {
        LanroliaProperties params = dataStore.getProperties();

        ResultDataBO resultDataBO = new ResultDataBO();
        JSONArray jsonData = new JSONArray();
        JSONObject jItem = new JSONObject();

        try
        {
            jItem.put("org_id",params!=null?params.getOrgId():null);
            jItem.put("app_id",params!=null?params.getAppId():null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonData.put(jItem);
        resultDataBO.setStatusMessage("PWSYNCCONFIG");
        resultDataBO.setJsonData(jsonData);

        CallPlatProTask task = new CallPlatProTask(context, this);
        pendingTasks.add(task);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR , resultDataBO);
    }

    @Override
    public void onError(Exception e)
    {
        callback.onError(e);
    }

    @Override
    protected InitParams doInBackground(InitParams... params) {
        return params[0];
    }

    @Override
    public void onResult(boolean success, ArrayList<ProcessResultBO> list, ResponseCallback listener, CallPlatProTask task, String msg)
    {
        // A null listener or a failed response goes to the error branch, and pendingTasks is left
        // unchanged.
        if(listener !=null && success)
        {
            if(success) {
                // A task not found in pendingTasks, such as a repeated answer, skips the flag
                // updates but still reaches the emptiness check below.
                if(pendingTasks.contains(task)) {
                    pendingTasks.remove(task); //remove current request, which we are processing
                    // msg must be non-null here and is matched ignoring case. An id that matches
                    // none of the eight still removes the task, so it counts as done without
                    // adding a key.
                    if(msg.equalsIgnoreCase("PWORGCONFIG")) {
                        orgConfigDone = true;
                        try {
                            resultJson.put("isOrgConfigSuccess", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(msg.equalsIgnoreCase("PWPROCESSCONFIGAS")) {
                        processConfigAsDone = true;
                        try {
                            resultJson.put("isPwProcessConfigASSuccess", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(msg.equalsIgnoreCase("PWPROCESSCONFIGSA")) {
                        processConfigSaDone = true;
                        try {
                            resultJson.put("isPwProcessConfigSASuccess", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(msg.equalsIgnoreCase("PWSYNCCONFIG")) {
                        syncConfigDone = true;
                        try {
                            resultJson.put("isPwSyncConfigSuccess", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(msg.equalsIgnoreCase("PWPROCESSCONFIGMAP")) {
                        processConfigMapDone = true;
                        try {
                            resultJson.put("isPwProcessConfigMapSuccess", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(msg.equalsIgnoreCase("PWPROCESSPARAMAS")) {
                        processParamAsDone = true;
                        try {
                            resultJson.put("isPwProcessParamASSuccess", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(msg.equalsIgnoreCase("PWPROCESSPARAMSA")) {
                        processParamSaDone = true;
                        try {
                            resultJson.put("isPwProcessParamSASuccess", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(msg.equalsIgnoreCase("PWPROCESSPARAMMAP")) {
                        processParamMapDone = true;
                        try {
                            resultJson.put("isPwProcessParamMapSuccess", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Example: with eight tasks queued, the eighth success empties the list and fires
            // onJsonLoaded, passing only that last response's list. A stray success arriving
            // afterwards finds the list still empty and fires it again.
            if(pendingTasks.isEmpty())
            {
                //all pending requests have finished
                callback.onJsonLoaded(resultJson,list, callback);
            }
        }
        else
        {
            try
            {
                // The errorMessage must be JSON keyed by the process id and hold a "Row" object.
                // If the list is empty or the body does not parse, the exception is passed to
                // callback.
                JSONObject result = new JSONObject(list.get(0).getErrorMessage())
                        .getJSONObject(list.get(0).getProcessId()).getJSONObject("Row");

                // optString returns an empty string when Message is absent, which selects the
                // generic text. Example: for process id P, {"P":{"Row":{"Message":"Invalid app"}}}
                // gives onError("Invalid app"), while {"P":{"Row":{}}} gives the generic message.
                String errMsg = result.optString("Message");
                if (errMsg.length() > 0) {
                    callback.onError(new Exception(errMsg));
                } else {
                    callback.onError(new Exception("Error occured while initializing"));
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // with no results the task has already reported its error through onError
                if (list != null && !list.isEmpty()) {
                    callback.onError(e);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(InitParams s)
    {
        // Runs on the main thread once doInBackground has returned, so every request is started
        // from there.
        configAvailableOffline = s.isConfigAvailableOffline();
        // Without a network no request starts, and onError is called.
        if(utilities.isNetworkAvailable()) {
            // The org config request is queued first, so the serial executor starts it before the
            // other seven.
            fetchOrgConfig();
            startConfigFetches();
        } else {
            callback.onError(new Exception("No network connection"));
        }
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}

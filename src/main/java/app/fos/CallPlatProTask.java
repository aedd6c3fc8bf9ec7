/*
 * Runs one round trip to the server as an Android AsyncTask and stores what comes back.
 * onPreExecute, on the UI thread, creates the connection and the empty envelope objects and picks
 * how the header is built. doInBackground then puts the joined process ids in the header, nests
 * header, data and an empty error block inside the envelope, and sends it. It parses the reply
 * into ProcessResultBO items and hands them to handleResponses, which gives each item to
 * handleResponse; that method dispatches on the process id to a save method writing into the
 * stored properties or a named JSON file through PropertiesStore. The parsed list and the first
 * recognised process name stay in fields so onPostExecute can pass them, with the Boolean result,
 * to the ResponseCallback, while network and I/O errors reach its onError through publishProgress.
 */
package app.fos;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.utilities.PwClientUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes ResultDataBO inputs, reports Exceptions as progress through onProgressUpdate, and yields a
 * Boolean saying whether every recognised process in the reply was stored.
 */
public class CallPlatProTask extends AsyncTask<ResultDataBO, Exception, Boolean> {
    String tag = "CallPlatProAsync";
    ResponseCallback listener;
    Context context;
    /**
     * Read once, in onPreExecute, to choose the header form; the save methods open their own
     * PropertiesStore each time instead.
     */
    PropertiesStore dataStore;
    ServerConnection httpConnector;
    /**
     * requestHeader, sessionEnvelope, sessionBody and processBody are created in onPreExecute;
     * responseData and responseError are built in doInBackground just before the nesting steps use
     * them.
     */
    JSONObject requestHeader, responseData, responseError, sessionEnvelope, sessionBody, processBody;
    PwClientUtils appUtils;
    /**
     * Holds the value returned by getServerUrl and is passed as the second argument to
     * sendRequest.
     */
    String deviceId;
    /**
     * Null until doInBackground parses a reply; handed to the listener as is, so it may still be
     * null after an early exception.
     */
    private ArrayList<ProcessResultBO> responses;
    /**
     * Set by handleResponse as each id is recognised, then settled by handleResponses to the first
     * recognised id; null when no id was recognised.
     */
    private String currentRequestName;

    public CallPlatProTask(Context context, ResponseCallback listener) {
        this.context = context;
        dataStore = new PropertiesStore(context);
        appUtils = new PwClientUtils(context);
        deviceId = appUtils.getServerUrl();
        this.listener = listener;
    }

    /**
     * Flattens the tables of every group whose sync_type is inbound (any case) into one object
     * keyed by process_name; each value repeats that name as process_id beside tablename and
     * sync_flag_where_clause. Example: one inbound group with tables P1 and P2 gives {P1:{...},
     * P2:{...}}, and outbound groups add nothing.
     */
    private JSONObject buildInboundTableMap(JSONArray array) {
        JSONObject inboundTables = new JSONObject();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.getJSONObject(i);
                if (group.getString("sync_type").equalsIgnoreCase("inbound")) {
                    JSONArray tables = group.getJSONArray("tables");
                    for (int j = 0; j < tables.length(); j++) {
                        JSONObject oTable = new JSONObject();
                        oTable.put("process_id", tables.getJSONObject(j).getString("process_name"));
                        oTable.put("tablename", tables.getJSONObject(j).getString("tablename"));
                        oTable.put("sync_flag_where_clause", tables.getJSONObject(j).getString("sync_flag_where_clause"));
                        // A process_name seen twice keeps the table read last.
                        inboundTables.put(tables.getJSONObject(j).getString("process_name"), oTable);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inboundTables;
    }

    /**
     * Stores each process of the reply in turn (PWORGCONFIG~PWAPPINSTALL: the org config and the
     * installation id). Returns false on an empty list, when no process was recognised, or when a
     * recognised one had its error flag set or was not stored. currentRequestName names the first
     * recognised process (null if no id matches), and onPostExecute passes that on.
     */
    private boolean handleResponses(ArrayList<ProcessResultBO> processList) {
        boolean stored = true;
        String firstRecognised = null;
        for (int i = 0; i < processList.size(); i++) {
            // Cleared before each call so that a non-null name afterwards means handleResponse
            // recognised that id.
            currentRequestName = null;
            boolean outcome = handleResponse(processList.subList(i, i + 1));
            if (currentRequestName != null) {
                // Only recognised processes affect the result. Example: [UNKNOWN, PWAPPINSTALL ok]
                // returns true with the name PWAPPINSTALL, while [PWORGCONFIG ok, PWAPPINSTALL
                // failed] returns false with the name PWORGCONFIG.
                stored &= outcome;
                if (firstRecognised == null) {
                    firstRecognised = currentRequestName;
                }
            }
        }
        // Replaces the value left by the last item, so the listener gets the first recognised
        // name.
        currentRequestName = firstRecognised;
        return firstRecognised != null && stored;
    }

    private boolean handleResponse(List<ProcessResultBO> processList) {
        // Stores the reply of one process (handleResponses passes them one by one); an unknown
        // process id is skipped and leaves currentRequestName null.
        PropertiesStore propertiesStore;
        LanroliaProperties properties;

        for (ProcessResultBO process : processList) {
            // A switch on a String compares with equals, so ids match only in exactly this case.
            switch (process.getProcessId()) {
                case "PWAUTH":
                    currentRequestName = process.getProcessId();
                    // The error flag ends the case with false before any parsing;
                    // currentRequestName is already set, so the failure counts against the overall
                    // result.
                    if (process.isErrorOccured()) {
                        return false;
                    }
                    try {
                        // Raw data is parsed as a JSON array whose first element is the object to
                        // store; an empty array makes get(0) throw JSONException and the case
                        // returns false.
                        return saveAuthResponse((JSONObject) new JSONArray(process.getRawData()).get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }

                case "USERSESSIONMGMT":
                    currentRequestName = process.getProcessId();
                    if (process.isErrorOccured()) {
                        return false;
                    }
                    try {
                        JSONObject output = (JSONObject) new JSONArray(process.getRawData()).get(0);
                        // Nothing is stored for this process; it succeeds once the first element
                        // of the array can be read.
                        return output != null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return false;

                case "PWORGCONFIG":
                    currentRequestName = process.getProcessId();
                    if (process.isErrorOccured()) {
                        return false;
                    }
                    try {
                        return saveOrgConfig((JSONObject) new JSONArray(process.getRawData()).get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }

                case "PWAPPINSTALL":
                    currentRequestName = process.getProcessId();
                    if (process.isErrorOccured()) {
                        return false;
                    }
                    try {
                        return saveInstallationId((JSONObject) new JSONArray(process.getRawData()).get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }

                case "PWCHKV":
                    currentRequestName = process.getProcessId();
                    if (process.isErrorOccured()) {
                        return false;
                    }
                    try {
                        return saveAppVersionResponse((JSONObject) new JSONArray(process.getRawData()).get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }

                case "PWPROCESSPARAMAS": // PROCESS_PARAMETER_MASTER_AS.json
                    // Each table case loads a fresh properties snapshot, and its finally block
                    // writes that snapshot back on every exit, including the error flag and a
                    // parse failure. The success flag is therefore persisted only when set, and
                    // other stored values are rewritten unchanged.
                    propertiesStore = new PropertiesStore(context);
                    properties = propertiesStore.getProperties();
                    try {
                        currentRequestName = process.getProcessId();
                        if (process.isErrorOccured()) {
                            return false;
                        }
                        // Example: if saveProcessParamAS writes its file, the AS flag is set and
                        // true is returned; if the write fails, false is returned and the flag
                        // keeps its stored value.
                        boolean outcome = saveProcessParamAS(new JSONArray(process.getRawData()));
                        if (outcome)
                            properties.setPwProcessParamASSuccessful(true);
                        return outcome;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        propertiesStore.saveProperties(properties);
                    }
                    // unparsable data: go on with the next process
                    break;

                case "PWPROCESSPARAMSA": // PROCESS_PARAMETER_MASTER_SA.json
                    propertiesStore = new PropertiesStore(context);
                    properties = propertiesStore.getProperties();
                    try {
                        currentRequestName = process.getProcessId();
                        if (process.isErrorOccured()) {
                            return false;
                        }
                        boolean outcome = saveProcessParamSA(new JSONArray(process.getRawData()));
                        if (outcome)
                            properties.setPwProcessParamSASuccessful(true);
                        return outcome;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        propertiesStore.saveProperties(properties);
                    }
                    break;

                case "PWPROCESSPARAMMAP": // RESPONSE_HANDLED_PROCESS_PARAMETER_MAPPING.json
                    propertiesStore = new PropertiesStore(context);
                    properties = propertiesStore.getProperties();
                    try {
                        currentRequestName = process.getProcessId();
                        if (process.isErrorOccured()) {
                            return false;
                        }
                        boolean outcome = saveResponseHandledProcessParamMapping(new JSONArray(process.getRawData()));
                        if (outcome)
                            properties.setPwTableMappingSuccessful(true);
                        return outcome;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        propertiesStore.saveProperties(properties);
                    }
                    break;

                case "PWPROCESSCONFIGAS": // PROCESS_MASTER_AS.json, AUTH_PROCESS_LIST.json
                    propertiesStore = new PropertiesStore(context);
                    properties = propertiesStore.getProperties();
                    try {
                        currentRequestName = process.getProcessId();
                        if (process.isErrorOccured()) {
                            return false;
                        }
                        // Writes both AUTH_PROCESS_LIST.json and PROCESS_MASTER_AS.json, so the
                        // flag is set only if both writes succeed.
                        boolean outcome = saveAuthProcessList(new JSONArray(process.getRawData()));
                        if (outcome)
                            properties.setPwProcessConfigASSuccessful(true);
                        return outcome;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        propertiesStore.saveProperties(properties);
                    }
                    break;

                case "PWPROCESSCONFIGSA": // PROCESS_MASTER_SA.json
                    propertiesStore = new PropertiesStore(context);
                    properties = propertiesStore.getProperties();
                    try {
                        currentRequestName = process.getProcessId();
                        if (process.isErrorOccured()) {
                            return false;
                        }
                        boolean outcome = saveProcessMasterSA(new JSONArray(process.getRawData()));
                        if (outcome)
                            properties.setPwProcessConfigSASuccessful(true);
                        return outcome;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        propertiesStore.saveProperties(properties);
                    }
                    break;

                case "PWPROCESSCONFIGMAP": // RESPONSE_HANDLED_PROCESS_TABLE_MAPPING.json
                    propertiesStore = new PropertiesStore(context);
                    properties = propertiesStore.getProperties();
                    try {
                        currentRequestName = process.getProcessId();
                        if (process.isErrorOccured()) {
                            return false;
                        }
                        boolean outcome = saveResponseHandledProcessTableMapping(new JSONArray(process.getRawData()));
                        if (outcome)
                            properties.setPWTableConfigSuccessful(true);
                        return outcome;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        propertiesStore.saveProperties(properties);
                    }
                    break;

                case "PWSYNCCONFIG": // PROCESS_SYNC_CONFIG_GROUP_TABLE.json, PROCESS_SYNC_INBOUND_PROCESS_LIST_WHERE_CONDITION_TO_SYNC.json
                    propertiesStore = new PropertiesStore(context);
                    properties = propertiesStore.getProperties();
                    try {
                        currentRequestName = process.getProcessId();
                        if (process.isErrorOccured()) {
                            return false;
                        }
                        // The flag follows the group-table write only; see saveSyncConfig.
                        boolean outcome = saveSyncConfig(new JSONArray(process.getRawData()));
                        if (outcome)
                            properties.setPwSyncConfigSuccessful(true);
                        return outcome;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        propertiesStore.saveProperties(properties);
                    }
                    break;
            }
        }
        // Reached for an id with no case, or after a table case breaks out on JSONException; only
        // the first of these leaves currentRequestName null.
        return false;
    }

    /**
     * Stores the version-check answer in the properties. A reply carrying a result key is treated
     * as having nothing to store and counts as success.
     */
    private boolean saveAppVersionResponse(JSONObject jsonObject) {
        PropertiesStore propertiesStore = new PropertiesStore(context);
        LanroliaProperties properties = propertiesStore.getProperties();
        try {
            if (!jsonObject.has("result")) {
                // is_update_available and is_mandatory are required: a missing one throws
                // JSONException and nothing is saved. is_pwc_update_available is optional, and
                // when it is absent the stored flag keeps its old value.
                if (jsonObject.getString("is_update_available").equalsIgnoreCase("Y")) {
                    properties.setAppVersionUpdateAvailable(true);
                } else {
                    properties.setAppVersionUpdateAvailable(false);
                }
                if (jsonObject.getString("is_mandatory").equalsIgnoreCase("Y")) {
                    properties.setAppVersionUpdateMandatory(true);
                } else {
                    properties.setAppVersionUpdateMandatory(false);
                }
                if (jsonObject.has("is_pwc_update_available")) {
                    if (jsonObject.getString("is_pwc_update_available").equalsIgnoreCase("Y")) {
                        properties.setLanroliaConfigUpdateAvailable(true);
                    } else {
                        properties.setLanroliaConfigUpdateAvailable(false);
                    }
                }
                // app_url and new_app_version are required too; every setter above changes only
                // the in-memory copy, which is saved only once all keys have been read.
                properties.setAppNewUrl(jsonObject.getString("app_url"));
                properties.setNewAppVersion(jsonObject.getString("new_app_version"));
                return new PropertiesStore(context).saveProperties(properties);
            } else {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Indexes all rows by process_id into the master file and lists, as {process_id} objects, the
     * rows whose call_on_auth is y in any case. A row missing process_id or call_on_auth aborts
     * before either file is written.
     */
    private boolean saveAuthProcessList(JSONArray outputArray) {
        PropertiesStore propertiesStore = new PropertiesStore(context);
        JSONObject processLookup = new JSONObject();
        JSONArray processPackagedSelectively = new JSONArray();
        try {
            if (outputArray.length() > 0) {
                for (int i = 0; i < outputArray.length(); i++) {
                    JSONObject proc = outputArray.getJSONObject(i);
                    processLookup.put(proc.getString("process_id"), outputArray.get(i));
                    if (proc.getString("call_on_auth").equalsIgnoreCase("y")) {
                        processPackagedSelectively.put(new JSONObject().put("process_id", proc.getString("process_id")));
                    }
                }
            }
            // Both writes run before their results are combined; an empty input writes [] and {}
            // and returns true if both writes succeed.
            boolean selectiveCommitTask = propertiesStore.writeFile(processPackagedSelectively.toString(1), "AUTH_PROCESS_LIST.json");
            boolean completeCommitTask = propertiesStore.writeFile(processLookup.toString(1), "PROCESS_MASTER_AS.json");
            return (selectiveCommitTask && completeCommitTask);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Records the login answer: any is_auth other than Y (ignoring case) sets auth false and
     * leaves the stored timestamp as it was.
     */
    private boolean saveAuthResponse(JSONObject jsonObject) {
        PropertiesStore propertiesStore = new PropertiesStore(context);
        LanroliaProperties properties = propertiesStore.getProperties();
        try {
            if (jsonObject.getString("is_auth").equalsIgnoreCase("Y")) {
                properties.setAuth(true);
                properties.setUserAuthTimestamp(appUtils.currentDateTime());
            } else {
                properties.setAuth(false);
            }
            properties.setUserSessionId(jsonObject.getString("user_session_id"));
            // A non-empty session id clears the stored password to an empty string; an empty id
            // leaves the password in place.
            if (jsonObject.getString("user_session_id").length() > 0) {
                properties.setPassword("");
            }
            // The expiry is kept as the string the reply gives, with no number check here.
            properties.setSessionExpirationTimeInMinutes(jsonObject.getString("session_expire_time_in_min"));
            return new PropertiesStore(context).saveProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * installation_id is required; without it the method returns false and nothing is saved.
     */
    private boolean saveInstallationId(JSONObject jsonObject) {
        try {
            LanroliaProperties properties = new PropertiesStore(context).getProperties();
            properties.setInstallationId(jsonObject.getString("installation_id"));
            return new PropertiesStore(context).saveProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies org-level switches from the reply into the properties and also keeps the whole reply
     * in PWORGCONFIG.json.
     */
    private boolean saveOrgConfig(JSONObject jsonObject) {
        try {
            LanroliaProperties properties = new PropertiesStore(context).getProperties();

            // These flags are only turned on in this method: a missing key or a value other than y
            // leaves the stored value unchanged, so a flag set by an earlier reply stays set.
            if (jsonObject.has("is_sim_change_allowed")) {
                if (jsonObject.getString("is_sim_change_allowed").equalsIgnoreCase("y")) {
                    properties.setSimChangeAllowed(true);
                }
            }
            if (jsonObject.has("is_phone_validation")) {
                if (jsonObject.getString("is_phone_validation").equalsIgnoreCase("y")) {
                    properties.setPhoneValidation(true);
                }
            }
            if (jsonObject.has("is_location_check_required")) {
                if (jsonObject.getString("is_location_check_required").equalsIgnoreCase("y")) {
                    properties.setLocationCheckMandatory(true);
                }
            }
            if (jsonObject.has("is_app_install_req")) {
                if (jsonObject.getString("is_app_install_req").equalsIgnoreCase("y")) {
                    properties.setAppInstallMandatory(true);
                }
            }
            if (jsonObject.has("is_password_req_for each_call")) {
                if (jsonObject.getString("is_password_req_for each_call").equalsIgnoreCase("y")) {
                    properties.setPasswordRequiredForEachCall(true);
                }
            }
            if (jsonObject.has("is_version_update_required")) {
                if (jsonObject.getString("is_version_update_required").equalsIgnoreCase("y")) {
                    properties.setAppVersionUpdateMandatory(true);
                }
            }
            // Unlike the flags above, a present value other than y switches session management
            // off.
            if (jsonObject.has("is_session_mgmt_required")) {
                if (jsonObject.getString("is_session_mgmt_required").equalsIgnoreCase("y")) {
                    properties.setSessionManagementRequired(true);
                } else if (properties != null) {
                    properties.setSessionManagementRequired(false);
                }
            }
            // optString returns an empty string when the key is missing, so the stored config
            // version is replaced by an empty string in that case.
            properties.setLanroliaConfigVersion(jsonObject.optString("pwc_config_version"));
            PropertiesStore propertiesStore = new PropertiesStore(context);
            // Both stores run before their results are combined, so the file is written even when
            // saving the properties failed.
            boolean confCommit = new PropertiesStore(context).saveProperties(properties);
            boolean configFileCommit = propertiesStore.writeFile(jsonObject.toString(1), "PWORGCONFIG.json");
            return configFileCommit && confCommit;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Indexes rows by process_id, where a later row with the same id replaces an earlier one; an
     * empty array writes {} and succeeds if that write does.
     */
    private boolean saveProcessMasterSA(JSONArray outputArray) {
        PropertiesStore propertiesStore = new PropertiesStore(context);
        JSONObject jOut = new JSONObject();
        try {
            if (outputArray.length() > 0) {
                for (int i = 0; i < outputArray.length(); i++) {
                    JSONObject proc = outputArray.getJSONObject(i);
                    jOut.put(proc.getString("process_id"), outputArray.get(i));
                }
            }
            return propertiesStore.writeFile(jOut.toString(1), "PROCESS_MASTER_SA.json");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Groups rows by process_id into arrays in input order. Example: rows r1(A), r2(A), r3(B) are
     * written as {A:[r1,r2], B:[r3]}, indented by one space per level.
     */
    private boolean saveProcessParamAS(JSONArray outputArray) {
        PropertiesStore propertiesStore = new PropertiesStore(context);
        JSONObject jOut = new JSONObject();
        try {
            if (outputArray.length() > 0) {
                for (int i = 0; i < outputArray.length(); i++) {
                    JSONObject proc = outputArray.getJSONObject(i);
                    JSONArray outB = new JSONArray();
                    outB.put(proc);
                    // With Android's org.json, accumulate on an absent key stores outB itself, so
                    // the first row sits in a one-element array and later rows for that id are
                    // appended to it.
                    if (!jOut.has(proc.getString("process_id"))) {
                        jOut.accumulate(proc.getString("process_id"), outB);
                    } else {
                        jOut.accumulate(proc.getString("process_id"), proc);
                    }

                }
            }
            return propertiesStore.writeFile(jOut.toString(1), "PROCESS_PARAMETER_MASTER_AS.json");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same grouping as saveProcessParamAS, written to
     * RESPONSE_HANDLED_PROCESS_PARAMETER_MAPPING.json.
     */
    private boolean saveResponseHandledProcessParamMapping(JSONArray outputArray) {
        PropertiesStore propertiesStore = new PropertiesStore(context);
        JSONObject jOut = new JSONObject();
        try {
            if (outputArray.length() > 0) {
                for (int i = 0; i < outputArray.length(); i++) {
                    JSONObject proc = outputArray.getJSONObject(i);
                    JSONArray outB = new JSONArray();
                    outB.put(proc);
                    if (!jOut.has(proc.getString("process_id"))) {
                        jOut.accumulate(proc.getString("process_id"), outB);
                    } else {
                        jOut.accumulate(proc.getString("process_id"), proc);
                    }

                }
            }
            return propertiesStore.writeFile(jOut.toString(1), "RESPONSE_HANDLED_PROCESS_PARAMETER_MAPPING.json");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same grouping as saveProcessParamAS, written to PROCESS_PARAMETER_MASTER_SA.json.
     */
    private boolean saveProcessParamSA(JSONArray outputArray) {
        PropertiesStore propertiesStore = new PropertiesStore(context);
        JSONObject jOut = new JSONObject();
        try {
            if (outputArray.length() > 0) {
                for (int i = 0; i < outputArray.length(); i++) {
                    JSONObject proc = outputArray.getJSONObject(i);
                    JSONArray outB = new JSONArray();
                    outB.put(proc);
                    if (!jOut.has(proc.getString("process_id"))) {
                        jOut.accumulate(proc.getString("process_id"), outB);
                    } else {
                        jOut.accumulate(proc.getString("process_id"), proc);
                    }
                }
            }
            return propertiesStore.writeFile(jOut.toString(1), "PROCESS_PARAMETER_MASTER_SA.json");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the sync groups exactly as received, plus the inbound table map that
     * buildInboundTableMap derives from them.
     */
    private boolean saveSyncConfig(JSONArray outputArray) {
        PropertiesStore propertiesStore = new PropertiesStore(context);
        boolean outcome = false;
        try {
            JSONObject inboundSyncMap = buildInboundTableMap(outputArray);
            // An empty array returns false and writes neither file; otherwise the returned outcome
            // comes from the group-table write alone.
            if (outputArray.length() > 0) {
                outcome = propertiesStore.writeFile(outputArray.toString(1), "PROCESS_SYNC_CONFIG_GROUP_TABLE.json");
                propertiesStore.writeFile(inboundSyncMap.toString(1), "PROCESS_SYNC_INBOUND_PROCESS_LIST_WHERE_CONDITION_TO_SYNC.json");
            }
            return outcome;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same keyed-by-process_id layout as saveProcessMasterSA, where a later duplicate id replaces
     * the earlier row.
     */
    private boolean saveResponseHandledProcessTableMapping(JSONArray outputArray) {
        PropertiesStore propertiesStore = new PropertiesStore(context);
        JSONObject jOut = new JSONObject();
        try {
            if (outputArray.length() > 0) {
                for (int i = 0; i < outputArray.length(); i++) {
                    JSONObject proc = outputArray.getJSONObject(i);
                    jOut.put(proc.getString("process_id"), outputArray.get(i));
                }
            }
            return propertiesStore.writeFile(jOut.toString(1), "RESPONSE_HANDLED_PROCESS_TABLE_MAPPING.json");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected Boolean doInBackground(ResultDataBO... payload) {
        try {
            boolean isNetworkAvailable = appUtils.isNetworkAvailable();
            String jsonResponse = "";
            if (isNetworkAvailable) {
                //
                // Build the request and send
                //
                String sid = requestHeader.getString("PW_SESSION_ID");
                String processIds = appUtils.joinProcessIds(payload);
                responseData = appUtils.buildRowsPayload(payload, sid);
                responseError = new JSONObject(); // empty error block

                // The joined ids must equal one of these two strings (case ignored), so the same
                // ids in another order do not match and keep their session id.
                if (processIds.equalsIgnoreCase("PWAUTH") || processIds.equalsIgnoreCase("PWORGCONFIG~PWAPPINSTALL")) {
                    requestHeader.put("USER_SESSION_ID", "");
                }

                // Resulting shape: {PWSESSIONRS:{PWPROCESSRS:{PWHEADER:header, PWDATA:rows,
                // PWERROR:{}}}}; each put must follow the one filling its inner object.
                requestHeader.put("OUT_PROCESS_ID", processIds); // Append Requested processes to process body header
                processBody.put("PWHEADER", requestHeader);
                processBody.put("PWDATA", responseData);
                processBody.put("PWERROR", responseError);
                sessionBody.put("PWPROCESSRS", processBody); // Append the process body to session body
                sessionEnvelope.put("PWSESSIONRS", sessionBody); // Append the session body to the master envelope

                //
                // Send request and initiate response handling mechanism
                //
                jsonResponse = httpConnector.sendRequest(context, deviceId, sessionEnvelope.toString(1));
            } else {
                // With no network nothing is sent, and jsonResponse stays as initialised.
                publishProgress(new Exception("Internet Unavailable"));
            }
            // Also reached offline, so an onResult follows the onError published above.
            responses = appUtils.parseResponse(jsonResponse);
            return handleResponses(responses);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.getMessage();
            publishProgress(e);
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        listener.onResult(result, responses, listener, this, currentRequestName);
    }

    @Override
    protected void onProgressUpdate(Exception... values) {
        listener.onError(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        httpConnector = new ServerConnection();
        sessionEnvelope = new JSONObject();
        sessionBody = new JSONObject();
        processBody = new JSONObject();
        LanroliaProperties props = dataStore.getProperties();
        //
        // The header is built encrypted only when the stored properties say so.
        //
        if (props != null && props.isHeaderEncrypted()) {
            requestHeader = appUtils.buildAuthRequest();
        } else {
            requestHeader = appUtils.buildSessionRequest();
        }
        super.onPreExecute();
    }
}

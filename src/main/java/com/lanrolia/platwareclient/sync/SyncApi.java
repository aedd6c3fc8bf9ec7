/*
 * Synchronises rows of a local SQLite database with a server, grouping tables as described in a
 * JSON config file that is read into memory, changed after each attempt and written back whole.
 * runSyncGroups decides which groups are due, using recurrence, frequency, battery level and an
 * optional daily time window, and hands each one to runGroupSync. runGroupSync dispatches on the
 * group's sync type to an outbound, inbound, media inbound or media outbound path. Outbound and
 * inbound bundle one batch per table into a single ServerCallTask, while the media paths start one
 * upload task per row; every task goes to AsyncTask's serial executor and is recorded in a static
 * list so cancelAllTasks can stop it. Results update per-table counters and statuses in the
 * config, outbound results are also written back into the rows, and a StatusListener hears
 * onMessage per finished table, onStatus when a path's table queue empties and onProgress when no
 * started group is left.
 */
package com.lanrolia.platwareclient.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;

import app.core.network.tasks.FileUploadTask;
import app.core.network.tasks.ImageUploadTask;
import app.fos.ServerCallTask;
import app.init.callback.ListListener;
import app.init.callback.ResultListener;
import app.init.callback.ServiceListener;
import app.init.callback.StatusListener;

import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.RecordSyncBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.businessobjects.SyncAttemptBO;
import com.lanrolia.platwareclient.businessobjects.SyncConfigBO;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.businessobjects.SyncTableBO;
import com.lanrolia.platwareclient.datastore.DatabaseManager;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.utilities.GpsTracker;
import com.lanrolia.platwareclient.utilities.PwClientUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds its own config copy, listener and set of active groups, while the three task
 * lists are static and so span every instance in the process.
 */
public class SyncApi {

    /**
     * Shared by all instances. Tasks are added when started; finished file and media uploads are
     * dropped when a group sync starts, and cancelAllTasks removes the rest.
     */
    public static ArrayList<ServerCallTask>  runningTasks      = new ArrayList<>();
    public static ArrayList<FileUploadTask> runningFileTasks  = new ArrayList<>();
    public static  ArrayList<ImageUploadTask>  runningMediaTasks = new ArrayList<>();
    private final  String              tag    = "SyncApi";
    /**
     * Used here only to write the config file back; reads of the file and of the properties go
     * through new PropertiesStore instances.
     */
    PropertiesStore dataStore;
    private Context      context;
    /**
     * May be null; the code here checks it before each call, so an instance without a listener
     * still syncs silently.
     */
    private StatusListener listener;
    /**
     * A JSON array of group objects, each with a "tables" array of table objects. It is null when
     * the file is missing or unparseable, and most methods reload it lazily. The lookup helpers
     * return live objects inside this array, so a put on them reaches disk only when the whole
     * array is next written as PROCESS_SYNC_CONFIG_GROUP_TABLE.json.
     */
    JSONArray syncConfig;
    private        PwClientUtils     utils;
    /**
     * Ids of groups that runSyncGroups started on this instance and whose table queue has not
     * emptied yet; a sync path removes a group id when its last table reports, and onProgress
     * fires only while this list is empty.
     */
    private ArrayList<String> activeGroupIds ;

    /**
     * Without a listener; one can be attached later with setListener. The config is read now but
     * stays null if the file does not exist yet.
     */
    public SyncApi(Context context) {
        this.context = context;
        dataStore = new PropertiesStore(context);
        if (syncConfig == null) {
            syncConfig = loadSyncConfig();
        }
        if (utils == null) {
            utils = new PwClientUtils(context);
        }
        if(activeGroupIds == null){
            activeGroupIds = new ArrayList <>();
        }
    }

    /**
     * Same set-up as the other constructor, with the listener attached from the start so that
     * status callbacks reach it.
     */
    public SyncApi(Context context, StatusListener listener) {
        this.context = context;
        this.listener = listener;
        dataStore = new PropertiesStore(context);
        if (syncConfig == null) {
            syncConfig = loadSyncConfig();
        }
        if (utils == null) {
            utils = new PwClientUtils(context);
        }
        if(activeGroupIds == null){
            activeGroupIds = new ArrayList <>();
        }
    }

    /**
     * Orders the table objects by ascending table_sequence in place, swapping elements within the
     * given array, and returns that same array. Sequences 3, 1, 2 become 1, 3, 2 after the first
     * pass and 1, 2, 3 after the second. A JSONException stops the sorting and the array is
     * returned as far as it got.
     */
    private JSONArray sortTablesBySequence(JSONArray arr) {
        if (arr.length() == 1) {
            return arr;
        } else {
            try {


                JSONObject temp;
                for (int i = 0; i < arr.length(); ++i) {
                    for (int j = i + 1; j < arr.length(); ++j) {
                        // The test uses <=, so two tables with the same sequence are swapped as
                        // well.
                        if (arr.getJSONObject(j).getInt("table_sequence") <= arr.getJSONObject(i).getInt("table_sequence")) {
                            temp = arr.getJSONObject(i);
                            arr.put(i, arr.getJSONObject(j));
                            arr.put(j, temp);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return arr;
        }
    }

    /**
     * Opens the database named in the stored properties and applies the prepared record updates in
     * one call. It returns the count that DatabaseManager reports, or 0 when properties are
     * missing, the database name is empty, or SQLite throws.
     */
    private int applyRecordUpdates(List<RecordSyncBO> records) {
        PropertiesStore fos = new PropertiesStore(context);
        LanroliaProperties p = fos.getProperties();
        int recordCount = 0;
        if (p != null) {
            try {
                // A database name is required; a non-empty path selects the instance bound to that
                // path, otherwise the default location is used.
                if (p.getDatabaseName() != null && p.getDatabaseName().length() != 0) {
                    DatabaseManager db;
                    if (p.getDatabasePath() != null && p.getDatabasePath().length() != 0) {
                        db = DatabaseManager.getInstanceWithPath(context, p.getDatabaseName(), p.getDatabasePath());
                    } else {
                        db = DatabaseManager.getInstance(context, p.getDatabaseName());
                    }

                    recordCount = db.applyRecords(records);
                }
            } catch (SQLiteException sqLiteException) {
                sqLiteException.printStackTrace();
            }
        }

        return recordCount;
    }

    /**
     * Turns a server result array into RecordSyncBO updates for the table config of the given
     * process and applies them all together. Each array item yields one record; the return value
     * is the count from applyRecordUpdates.
     */
    private int applyTableUpdates(JSONArray rawData, String process) {
        List<RecordSyncBO> updates = new ArrayList<>();

        int updateCount = 0;
        try {
            for (int i = 0; i < rawData.length(); i++) {
                RecordSyncBO record = new RecordSyncBO();
                JSONObject jsonObject = rawData.getJSONObject(i);
                record.setTableName(jsonObject.optString("tablename"));
                // The three column names come from this process's table config, not from the item,
                // so every record in one result shares them; the config is looked up again for
                // each field.
                record.setSyncFlagColumnName(findTableConfig(process).optString("sync_flag_column_name"));
                record.setErrorRemarksColumnName(findTableConfig(process).optString("error_remarks_column"));
                record.setSyncTimeStampColumnName(findTableConfig(process).optString("records_sync_timestamp_column_name"));
                record.setErrorRemarks(jsonObject.optString("error_remarks"));
                record.setLastSyncTimestamp(jsonObject.optString("last_sync_timestamp"));
                record.setPrimaryKeyColumnName(jsonObject.optString("primary_key_column_name"));
                record.setPrimaryKeyValue(jsonObject.optString("primary_key_value"));
                record.setRecordId(jsonObject.optString("action"));
                record.setLastSyncStatus(jsonObject.optString("query"));
                // Without an issuccessful key no flag value is set on the record. "SUCCESS" in any
                // letter case selects flag_on_success, and any other value selects flag_on_error.
                if (jsonObject.has("issuccessful")) {
                    String syncFlagOnSuccess;
                    if (jsonObject.getString("issuccessful").equalsIgnoreCase("SUCCESS")) {
                        syncFlagOnSuccess = findTableConfig(process).optString("flag_on_success");
                    } else {
                        syncFlagOnSuccess = findTableConfig(process).optString("flag_on_error");
                    }
                    record.setSyncFlagValue(syncFlagOnSuccess);
                }
                updates.add(record);
            }
            // Records are applied only after the whole array has parsed; a JSONException on any
            // item skips the apply entirely and 0 is returned.
            updateCount = applyRecordUpdates(updates);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return updateCount;
    }

    /**
     * Records a failed attempt on the first table config, in any group, whose process_name matches
     * case-insensitively, then writes the config file back.
     */
    private void markProcessFailed(String processName, String errorMessage) {
        try {
            if (syncConfig == null) {
                syncConfig = loadSyncConfig();
            }
            // The labelled break leaves both loops at the first match, so a process name that
            // appears twice only updates its first occurrence.
            outer:
            for (int i = 0; i < syncConfig.length(); i++) {
                for (int t = 0; t < syncConfig.optJSONObject(i).optJSONArray("tables").length(); t++) {
                    if (syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).optString("process_name").equalsIgnoreCase(processName)) {
                        // last_sync_status receives the table's own flag_on_error value,
                        // table_sync_status becomes "F", and the error message is stored.
                        syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).put("last_sync_status", syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).getString("flag_on_error"));
                        syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).put("table_sync_status", "F");
                        syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).put("attemp_error_remarks", errorMessage);
                        // Increments the failure count, for example 2 to 3. getInt throws when the
                        // key is missing; the puts above have then already taken effect and are
                        // still saved by the finally block.
                        syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).put("last_sync_error_count", syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).getInt("last_sync_error_count") + 1);
                        break outer;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even when nothing matched or an exception occurred, so it also persists any
            // other in-memory changes, such as attempt timestamps stamped earlier. toString(1)
            // writes the JSON with one-space indentation.
            try {
                dataStore.writeFile(syncConfig.toString(1), "PROCESS_SYNC_CONFIG_GROUP_TABLE.json");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Records a successful attempt on the first table config matching the process name: status
     * "S", one more success, the local time, the row count and the server's timestamp, then saves
     * the file.
     */
    private void markProcessSucceeded(String processName, int rowCount, String serverTimestamp) {
        try {
            if (syncConfig == null) {
                syncConfig = loadSyncConfig();
            }
            outer:
            for (int i = 0; i < syncConfig.length(); i++) {
                for (int t = 0; t < syncConfig.optJSONObject(i).optJSONArray("tables").length(); t++) {
                    if (syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).optString("process_name").equalsIgnoreCase(processName)) {
                        syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).put("last_sync_status", syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).getString("flag_on_success"));
                        syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).put("table_sync_status", "S");
                        syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).put("last_sync_success_count", syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).getInt("last_sync_success_count") + 1);
                        // last_sync_timestamp is device time. last_attempt_server_timestamp holds
                        // the value the server returned in extraInfo, which getSyncGroups later
                        // loads into the table object so inbound tables can send it back as their
                        // parameter.
                        syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).put("last_sync_timestamp", utils.currentDateTime());
                        syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).put("last_sync_records_count", rowCount);
                        syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).put("last_attempt_server_timestamp", serverTimestamp);
                        break outer;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                dataStore.writeFile(syncConfig.toString(1), "PROCESS_SYNC_CONFIG_GROUP_TABLE.json");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests server data for each table of an inbound group in one ServerCallTask. Each table
     * contributes a batch with a single parameter row, and the results update the config and drive
     * the listener callbacks.
     */
    private void startInboundSync(final List<SyncTableBO> tableList) {
        try {
            final ArrayList<String> postQueueTables = new ArrayList<>();
           final ArrayList<ResultDataBO> payloadBatches = new ArrayList<>();

            PropertiesStore props = new PropertiesStore(context);
            // With an expired session no batches are built, so the task created below is never
            // executed; the listener only receives a completed item.
            if(props.getProperties().isSessionExpired()){
                if(listener!=null){
                    ProcessResultBO processResultBO = new ProcessResultBO();
                    processResultBO.setCompleted(true);
                    listener.onItemRemoved(processResultBO);
                }
            }
            else {
                // An empty table list is reported as an error and nothing is sent.
                if(tableList.size()>0) {
                    for (int i = 0; i < tableList.size(); i++) {
                        SyncTableBO tableBO = tableList.get(i);

                        // Tables wait in this queue until their result arrives; the group counts
                        // as finished when the queue empties.
                        postQueueTables.add(tableBO.getTableName());

                        ArrayList<ArrayList<String>> dataRows = new ArrayList<>();
                        ResultDataBO dataBatch = new ResultDataBO();
                        ArrayList<String> row = new ArrayList<>();
                        // A setting of "y" sends the stored server timestamp, or the fixed default
                        // string when none is stored yet; "h" always sends the default, and any
                        // other value leaves the row empty.
                        if (tableBO.getSendlastAttemptServerTimestampAsParam().equalsIgnoreCase("y")) {
                            if (tableBO.getLastAttemptServerTimestamp().length() > 0) {
                                row.add(tableBO.getLastAttemptServerTimestamp());
                            } else {
                                row.add("01-01-1900 00:00:00");
                            }
                        } else if (tableBO.getSendlastAttemptServerTimestampAsParam().equalsIgnoreCase("h")) {
                            row.add("01-01-1900 00:00:00");
                        }

                        // Every table gets exactly one row, even an empty one, so each table
                        // always produces a batch.
                        dataRows.add(row);
                        dataBatch.setRows(dataRows);
                        // The batch is labelled with the process name; results return with a
                        // process id that the callback looks up as a process name.
                        dataBatch.setStatusMessage(tableBO.getProcessName());
                        JSONObject group = findGroupConfigByProcess(tableBO.getProcessName());
                        // The group object is live inside syncConfig, so stamping it here and
                        // writing the array persists the attempt time; the file is rewritten once
                        // per table.
                        group.put("last_attemp_timestamp", utils.currentDateTime());
                        dataStore.writeFile(syncConfig.toString(1), "PROCESS_SYNC_CONFIG_GROUP_TABLE.json");
                        payloadBatches.add(dataBatch);
                    }
                }
                else{
                    if(listener!=null) {
                        listener.onError(new Exception("Table List Empty"));
                    }
                }
            }




            // The task is built whether or not anything will run; it is only executed further down
            // when at least one batch exists.
            ServerCallTask serverCallTask = new ServerCallTask(context, new ListListener() {

                @Override
                public void onListLoaded(ArrayList<ProcessResultBO> resultList, ListListener listener) {
                    // Completed results reach the listener before any config update, so the
                    // listener sees an item removed before its table's status changes.
                    for (ProcessResultBO result:resultList){
                        if(result.isCompleted()){

                            if(SyncApi.this.listener!=null){
                                SyncApi.this.listener.onItemRemoved(result);
                            }
                        }
                    }

                    try {
                        for (int i = 0; i < resultList.size(); i++) {
                            String processName = resultList.get(i).getProcessId();
                            // The raw data is parsed before the error check; any exception inside
                            // this loop lands in the outer catch and ends processing of the
                            // remaining results.
                            JSONArray rawData = new JSONArray(resultList.get(i).getRawData());

                            // A failed result records its message; a successful one stores the
                            // number of returned items and the server timestamp. The inbound path
                            // only counts the returned rows here and does not call
                            // applyTableUpdates.
                            if (resultList.get(i).isErrorOccured()) {
                                markProcessFailed(resultList.get(i).getProcessId(), resultList.get(i).getErrorMessage());
                            } else {
                                markProcessSucceeded(processName, rawData.length(), resultList.get(i).getExtraInfo());
                            }
                            // Removing a table that already left the queue does nothing, since
                            // contains is checked first.
                            if(postQueueTables.contains(findTableConfig(processName).getString("tablename"))){
                                postQueueTables.remove(findTableConfig(processName).getString("tablename"));
                            }
                            if(SyncApi.this.listener!=null){
                                // onMessage receives the group id, the table name and the number
                                // of tables in that group's config.
                                SyncApi.this.listener.onMessage(findTableConfig(processName).getString("group_id"), findTableConfig(processName).getString("tablename"), findGroupConfigByProcess(processName).getJSONArray("tables").length());

                               // Once every table of this call has reported, the group leaves the
                               // active list and onStatus is sent for the table that reported
                               // last.
                               if(postQueueTables.isEmpty()){
                                   if (activeGroupIds.contains(findTableConfig(processName).getString("group_id"))) {
                                       activeGroupIds.remove(findTableConfig(processName).getString("group_id"));
                                   }
                                   SyncApi.this.listener.onStatus(findTableConfig(processName).getString("group_id"),findTableConfig(processName).getString("tablename"),findGroupConfigByProcess(processName).getJSONArray("tables").length());

                               }
                                // Checked after every result, so onProgress can fire more than
                                // once while other groups are already finished.
                                if(activeGroupIds.isEmpty()){
                                    SyncApi.this.listener.onProgress(findTableConfig(processName).getString("group_id"),findTableConfig(processName).getString("tablename"),findGroupConfigByProcess(processName).getJSONArray("tables").length());
                                }
                            }




                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Exception exception, ArrayList<String> affectedProcesses) {
                    if(listener!=null){
                        listener.onError(exception);
                    }
                    for (String id:affectedProcesses){
                        markProcessFailed(id,"IOException Occured");
                    }
                }
            });

            // Nothing is queued when every table was skipped, for example after an expired
            // session.
            if(payloadBatches.size()>0) {

                runningTasks.add(serverCallTask);
                // Inbound batches queue on the serial executor, as outbound ones do, so an inbound
                // started after an outbound asks for the rows once the outbound has sent its own:
                // the rows it has taken for sending are no longer 'N', and the inbound's where
                // clause keeps only those. Recording the task in the shared list lets
                // cancelAllTasks reach it.
                serverCallTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, payloadBatches.toArray(new ResultDataBO[payloadBatches.size()]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends unsynced rows for each table of an outbound group in one ServerCallTask. Tables with
     * no rows finish at once, and the results are written back into the rows with their sync
     * flags.
     */
    private void startOutboundSync(final List<SyncTableBO> tableList) {
        try {

            final ArrayList<String> postQueueTables = new ArrayList<>();
            if (tableList.size() > 0) {
                final ArrayList<ResultDataBO> payloadBatches = new ArrayList<>(tableList.size());

                for (int i = 0; i < tableList.size(); i++) {
                    SyncTableBO tableBo = tableList.get(i);
                    postQueueTables.add(tableBo.getTableName());
                    // getUnsyncedRows first flags the matching rows as pending and then reads them
                    // back, so the batch holds exactly the rows taken for this send.
                    ArrayList<ArrayList<String>> dataBatches = getUnsyncedRows(tableBo);
                    if (dataBatches.size() > 0) {
                        // For this process the first row's column 10 holds a JSON object. If its
                        // x_address is missing or empty, an address is looked up from x_latitude
                        // and x_longitude, stored in x_address, and the rewritten row replaces the
                        // original.
                        if (tableBo.getProcessName().equalsIgnoreCase("SPDSRACTIVITY")) {
                            try {
                                ArrayList<String> jsData = dataBatches.get(0);
                                String jsString = jsData.get(10);

                                JSONObject obj = new JSONObject(jsString);

                                String addr = "";

                                try {
                                    // A missing key throws here; the catch leaves addr empty, so a
                                    // missing address is filled in the same way as an empty one.
                                    addr = obj.get("x_address").toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (addr.equals("")) {

                                    try {
                                        obj.remove("x_address");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    // getString throws when a coordinate is missing; the outer
                                    // catch then leaves the row list exactly as read.
                                    String x_latitude = obj.getString("x_latitude");
                                    String x_longitude = obj.getString("x_longitude");

                                    addr = new GpsTracker(context).getAddressFromCoordinates(context, x_latitude, x_longitude);

                                    obj.put("x_address", addr);


                                    // The JSON text is replaced at the same index so the other
                                    // column positions stay unchanged.
                                    jsData.remove(10);
                                    jsData.add(10, obj.toString());

                                    // The rewritten first row is moved to the end of the batch:
                                    // rows A, B, C become B, C and then the rewritten A.
                                    dataBatches.remove(0);
                                    dataBatches.add(jsData);

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (tableBo.getProcessName().equalsIgnoreCase("SPMBINSERTLEADMSTTXN")) {

                            try {
                                ArrayList<String> jsData = dataBatches.get(0);
                                String jsString = jsData.get(0);

                                JSONObject obj = new JSONObject(jsString);

                                String addr = "";

                                try {
                                    addr = obj.get("Address").toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (addr.equals("")) {

                                    try {
                                        obj.remove("Address");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    String x_latitude = obj.getString("x_latitude");
                                    String x_longitude = obj.getString("x_longitude");

                                    addr = new GpsTracker(context).getAddressFromCoordinates(context, x_latitude, x_longitude);

                                    obj.put("Address", addr);


                                    jsData.remove(0);
                                    jsData.add(0, obj.toString());

                                    dataBatches.remove(0);
                                    dataBatches.add(jsData);

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
                    // The session is checked per table after its rows were already read. When the
                    // session has expired, no batch is added for that table and the listener
                    // receives a completed item.
                    PropertiesStore props = new PropertiesStore(context);
                    if(props.getProperties().isSessionExpired()){
                        if(listener!=null){
                            ProcessResultBO processResultBO = new ProcessResultBO();
                            processResultBO.setCompleted(true);
                            listener.onItemRemoved(processResultBO);
                        }
                    }else {
                        // One batch per table carries all of that table's rows, labelled with its
                        // process name, and the group's attempt time is stamped and saved.
                        if(dataBatches.size()>0) {
                            ResultDataBO dataBatch = new ResultDataBO();
                            dataBatch.setStatusMessage(tableBo.getProcessName());
                            dataBatch.setRows(dataBatches);
                            payloadBatches.add(dataBatch);
                            JSONObject group = findGroupConfigByProcess(tableBo.getProcessName());
                            group.put("last_attemp_timestamp", utils.currentDateTime());
                            // The guard writes null instead of calling toString on a config that
                            // failed to load.
                            dataStore.writeFile(syncConfig != null ? syncConfig.toString(1) : null, "PROCESS_SYNC_CONFIG_GROUP_TABLE.json");
                        }
                        else{
                            // A table with nothing to send counts as finished straight away: it
                            // leaves the queue, onMessage is sent, and the group leaves the active
                            // list once the queue is empty. No onStatus is sent on this path.
                            if (postQueueTables.contains(tableBo.getTableName())) {
                                postQueueTables.remove(tableBo.getTableName());
                            }
                            if (listener != null) {
                                listener.onMessage(tableBo.getGroupId(), tableBo.getTableName(), tableList.size());

                                if (postQueueTables.isEmpty()) {
                                    if (activeGroupIds.contains(tableBo.getGroupId())) {
                                        activeGroupIds.remove(tableBo.getGroupId());
                                    }
                                }

                            }
                        }
                    }
                }

                // Handles the server's per-process results for all batches of this call.
                ServerCallTask serverCallTask = new ServerCallTask(context, new ListListener() {
                    @Override
                    public void onListLoaded(ArrayList<ProcessResultBO> resultList, ListListener listener) {

                        // Each result is reported by state: completed as removed, pending as
                        // added, retrying as updated; a result in none of these states is not
                        // reported.
                        for (ProcessResultBO result : resultList) {
                            if (result.isCompleted()) {

                                if (SyncApi.this.listener != null) {
                                    SyncApi.this.listener.onItemRemoved(result);
                                }
                            } else if (result.isPending()) {

                                if (SyncApi.this.listener != null) {
                                    SyncApi.this.listener.onItemAdded(result);
                                }
                            } else if (result.isRetrying()) {

                                if (SyncApi.this.listener != null) {
                                    SyncApi.this.listener.onItemUpdated(result);
                                }
                            }
                        }

                        try {


                            for (int i = 0; i < resultList.size(); i++) {
                                // Each result has its own try, so a bad result is reported through
                                // onError and the loop moves on to the next one.
                                try{
                                String processName = resultList.get(i).getProcessId();

                                if (!resultList.get(i).isErrorOccured()) {
                                    // Successful results carry an array with one entry per sent
                                    // row. Its length is stored as the record count, and
                                    // applyTableUpdates then writes the sync flags, remarks and
                                    // timestamps into the local table.
                                    JSONArray rawData = new JSONArray(resultList.get(i).getRawData());

                                    if (!resultList.get(i).isErrorOccured()) {
                                        markProcessSucceeded(resultList.get(i).getProcessId(), rawData.length(), resultList.get(i).getExtraInfo());

                                        applyTableUpdates(rawData, processName);

                                        rawData.length();
                                    } else {
                                        markProcessFailed(processName,resultList.get(i).getErrorMessage());
                                    }
                                } else {
                                    markProcessFailed(processName, resultList.get(i).getErrorMessage());
                                }
                                // Queue bookkeeping matches the inbound path: the table leaves the
                                // queue, onStatus follows when the queue empties, and onProgress
                                // follows while no group is active.
                                if (postQueueTables.contains(findTableConfig(processName).getString("tablename"))) {
                                    postQueueTables.remove(findTableConfig(processName).getString("tablename"));
                                }
                                if (SyncApi.this.listener != null) {
                                    SyncApi.this.listener.onMessage(findTableConfig(processName).getString("group_id"), findTableConfig(processName).getString("tablename"), findGroupConfigByProcess(processName).getJSONArray("tables").length());
                                    if (postQueueTables.isEmpty()) {
                                        if (activeGroupIds.contains(findTableConfig(processName).getString("group_id"))) {
                                            activeGroupIds.remove(findTableConfig(processName).getString("group_id"));
                                        }
                                        SyncApi.this.listener.onStatus(findTableConfig(processName).getString("group_id"), findTableConfig(processName).getString("tablename"), findGroupConfigByProcess(processName).getJSONArray("tables").length());
                                    }
                                    if (activeGroupIds.isEmpty()) {
                                        SyncApi.this.listener.onProgress(findTableConfig(processName).getString("group_id"), findTableConfig(processName).getString("tablename"), findGroupConfigByProcess(processName).getJSONArray("tables").length());
                                    }

                                }

                            }catch(Exception e){
                                e.printStackTrace();
                                    if (SyncApi.this.listener != null) {
                                        SyncApi.this.listener.onError(e);
                                    }
                            }


                        }
                    }catch(Exception e){
                            e.printStackTrace();
                            if (SyncApi.this.listener != null) {
                                SyncApi.this.listener.onError(e);
                            }
                        }
                }

                    @Override
                    public void onFailure(Exception exception, ArrayList<String> affectedProcesses) {
                        // Every process in the failed call is marked failed with a fixed remark
                        // before the listener hears of the exception.
                        for (String id : affectedProcesses) {
                            markProcessFailed(id, "IOException Occured");
                        }
                        if (listener != null) {
                            listener.onError(exception);
                        }
                    }
                });

                // Outbound batches run on the serial executor, one task after another in the
                // process-wide queue, as inbound batches do.
                if (payloadBatches.size() > 0) {
                    runningTasks.add(serverCallTask);
                    serverCallTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, payloadBatches.toArray(new ResultDataBO[payloadBatches.size()]));

                } else if (listener != null && activeGroupIds.isEmpty()) {
                    // When no table had rows, no task runs; if no other group is active,
                    // onProgress is sent with an empty group, an empty table and 0.
                    listener.onProgress("", "", 0);
                }

            } else if (listener != null) {
                // An empty table list is an error for outbound groups too.
                listener.onError(new Exception("Table List is empty"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a FileUploadTask for each row of each media table whose file is not present yet. The
     * table's queue entry is cleared by the task's callback, or immediately when the table has no
     * rows.
     */
    private void startMediaInboundSync(final List<SyncTableBO> tablelist, SyncGroupBO syncGroupBO) {

        String baseURL = syncGroupBO.getBaseUrl();
        final ArrayList<String> postQueueTables = new ArrayList<>();
        for (SyncTableBO syncTableBO : tablelist) {
            postQueueTables.add(syncTableBO.getTableName());
            // The rows come from queryUnsyncedRows, which filters with the table's
            // sync_flag_where_clause.
            Cursor data = queryUnsyncedRows(syncTableBO);

            // With no rows the table finishes at once and the same onMessage, onStatus and
            // onProgress steps as in a result callback run here.
            if (data.getCount() <= 0) {
                if (postQueueTables.contains(syncTableBO.getTableName())) {
                    postQueueTables.remove(syncTableBO.getTableName());
                }
                if (listener != null) {
                    listener.onMessage(syncTableBO.getGroupId(), syncTableBO.getTableName(), tablelist.size());
                    if (postQueueTables.isEmpty()) {
                        if (activeGroupIds.contains(syncTableBO.getGroupId())) {
                            activeGroupIds.remove(syncTableBO.getGroupId());
                        }
                        listener.onStatus(syncTableBO.getGroupId(), syncTableBO.getTableName(), tablelist.size());
                    }
                    if (activeGroupIds.isEmpty()) {
                        listener.onProgress(syncTableBO.getGroupId(), syncTableBO.getTableName(), tablelist.size());
                    }

                }
            }
            if (data.moveToFirst()) {
                // Only the first row's path is checked. When that file exists, no task is started
                // for any row of the table; otherwise the loop below handles every row.
                File file = new File(data.getString(data.getColumnIndex(syncTableBO.getMediaFilePathColumnName())));
                if (!file.exists()) {
                    do {
                        // The SyncAttemptBO is filled from the group's base URL, the row's file
                        // path and the table's config values, using its setters as they are named;
                        // setRecordCount receives the number of tables in the list.
                        final SyncAttemptBO configuration = new SyncAttemptBO();
                        configuration.setSyncStatus(baseURL);
                        configuration.setRemarks(data.getString(data.getColumnIndex(syncTableBO.getMediaFilePathColumnName())));
                        configuration.setBatchId(syncTableBO.getFlagOnError());
                        configuration.setStage(syncTableBO.getFlagOnSuccess());
                        configuration.setStartTime(syncTableBO.getImageSyncFlagColumnname());
                        configuration.setEndTime(syncTableBO.getPrimaryColumnName());
                        configuration.setErrorText(syncTableBO.getTableName());
                        configuration.setEndpoint(syncTableBO.getSyncFlagColumnName());
                        configuration.setRecordCount(tablelist.size());
                        configuration.setRequestUrl(syncTableBO.getGroupId());
                        // Every column of the current row is copied into the map by name before
                        // the cursor moves on, so the task never reads from the cursor.
                        String[] colNames = data.getColumnNames();
                        HashMap<String, String> headers = new HashMap<>();
                        for (String colName : colNames) {
                            headers.put(colName, data.getString(data.getColumnIndex(colName)));
                        }

                        configuration.setParamMap(headers);
                        FileUploadTask uploadTask = new FileUploadTask(context, new ServiceListener() {
                            // The callback's region argument is treated as the group id and its
                            // table argument as the queue key.
                            @Override
                            public void onResult(String label, String region, String table, int total) {
                                if (postQueueTables.contains(table)) {
                                    postQueueTables.remove(table);
                                }
                                if (listener != null) {
                                    listener.onMessage(region, table, total);
                                    if (postQueueTables.isEmpty()) {
                                        if (activeGroupIds.contains(region)) {
                                            activeGroupIds.remove(region);
                                        }
                                        listener.onStatus(region, table, total);
                                    }
                                    if (activeGroupIds.isEmpty()) {
                                        listener.onProgress(region, table, total);
                                    }

                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                if (listener != null) {
                                    listener.onError(e);
                                }


                            }
                        });

                        // Tasks queue on the serial executor and run one after another. They are
                        // recorded so that cancelAllTasks can stop them, and pruneFinished drops
                        // them once they finish.
                        uploadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, configuration);

                        runningFileTasks.add(uploadTask);

                    } while (data.moveToNext());
                }
            }
            // Closing is safe at this point because the task only holds copies of the row values.
            data.close();
        }
    }

    /**
     * Starts an ImageUploadTask for each unsynced row whose file exists on the device.
     * completedTables counts the tasks still outstanding per table, so a table leaves the queue
     * only when its last upload reports.
     */
    private void startMediaOutboundSync(final List<SyncTableBO> tableList, SyncGroupBO syncGroupBO) {

        String baseURL = syncGroupBO.getBaseUrl();
        final ArrayList<String> postQueueTables = new ArrayList<>();
        final ArrayList<String> completedTables = new ArrayList<>();
        for (SyncTableBO syncTableBO : tableList) {

            Cursor cursor = queryUnsyncedMedia(syncTableBO);

            // A null cursor is skipped, and the table is then never queued.
            if (cursor != null) {
                // Tables with no rows are not queued and produce no callbacks here.
                if (cursor.getCount() > 0) {
                    postQueueTables.add(syncTableBO.getTableName());
                }

                if (cursor.moveToFirst()) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // The SyncConfigBO holds the row's file path and primary key value, the
                        // base URL and the table's config values, set through its setters as they
                        // are named; setRetryCount receives the group's table count.
                        SyncConfigBO configuration = new SyncConfigBO();
                        configuration.setUrl(cursor.getString(cursor.getColumnIndex(syncTableBO.getMediaFilePathColumnName())));
                        configuration.setHost(cursor.getString(cursor.getColumnIndex(syncTableBO.getPrimaryColumnName())));
                        configuration.setTitle(baseURL);
                        configuration.setPassword(syncTableBO.getFlagOnError());
                        configuration.setUsername(syncTableBO.getFlagOnSuccess());
                        configuration.setFilter(syncTableBO.getImageSyncFlagColumnname());
                        configuration.setMode(syncTableBO.getPrimaryColumnName());
                        configuration.setToken(syncTableBO.getTableName());
                        configuration.setLabel(syncTableBO.getSyncFlagColumnName());
                        configuration.setRegion(syncTableBO.getGroupId());
                        configuration.setRetryCount(syncGroupBO.getTableList().size());
                        // All columns of the row are copied into the headers map by column name.
                        String[] colNames = cursor.getColumnNames();
                        HashMap<String, String> headers = new HashMap<>();
                        for (String colName : colNames) {
                            headers.put(colName, cursor.getString(cursor.getColumnIndex(colName)));
                        }

                        configuration.setHeaders(headers);


                        File file = new File(configuration.getUrl());

                        // A row whose file does not exist gets no task and is passed over
                        // silently.
                        if (file.exists()) {

                            ImageUploadTask uploadTask = new ImageUploadTask(context, new ResultListener() {
                                @Override
                                public void onResult(boolean success, String title, String label, int total, String table) {
                                    // Each started task adds the table name once, and each
                                    // callback removes one copy. With three files the list holds
                                    // the name three times: the first two callbacks still find a
                                    // copy and stop, while the third removes the last copy and
                                    // clears the table from the queue.
                                    if (completedTables.contains(label)) {
                                        completedTables.remove(label);
                                    }
                                    if (!completedTables.contains(label)) {
                                        if (postQueueTables.contains(label)) {
                                            postQueueTables.remove(label);
                                        }
                                        if (listener != null) {
                                            // In this callback title is treated as the group id
                                            // and label as the table name.
                                            listener.onMessage(title, label, total);
                                            if (postQueueTables.isEmpty()) {
                                                if (activeGroupIds.contains(title)) {
                                                    activeGroupIds.remove(title);
                                                }
                                                listener.onStatus(title, label, total);
                                            }
                                            if (activeGroupIds.isEmpty()) {
                                                listener.onProgress(title, label, total);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    if (listener != null) {
                                        listener.onError(e);
                                    }

                                }
                            });

                            // The name is added before the task starts, so the task's callback
                            // always finds its own entry to remove.
                            completedTables.add(syncTableBO.getTableName());
                            uploadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, configuration);

                            runningMediaTasks.add(uploadTask);

                        }
                        cursor.moveToNext();
                    }

                }
                // Values have already been copied out of the cursor, so it can be closed here.
                cursor.close();
            }
        }
    }

    /**
     * Returns the live group object whose tables include the given process name, compared
     * case-insensitively. It returns null when no table matches or when any exception occurs, such
     * as a group without a tables array.
     */
    private JSONObject findGroupConfigByProcess(String processName) {
        try {
            if (syncConfig == null) {
                syncConfig = loadSyncConfig();
            }
            for (int i = 0; i < syncConfig.length(); i++) {
                for (int t = 0; t < syncConfig.optJSONObject(i).optJSONArray("tables").length(); t++) {
                    if (syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).optString("process_name").equalsIgnoreCase(processName)) {
                        return syncConfig.getJSONObject(i);
                    }
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rows of the table that match its sync_flag_where_clause, fetched through queryAllOrdered;
     * used by the media inbound path.
     */
    private Cursor queryUnsyncedRows(SyncTableBO tableBO) {

        String tableName = tableBO.getTableName();

        String whereClause = tableBO.getSyncFlagWhereClause();

        PropertiesStore props = new PropertiesStore(context);
        LanroliaProperties prop = props.getProperties();

        DatabaseManager db = null;
        if ((prop != null)) {

            if ((prop.getDatabaseName() != null) && (prop.getDatabaseName().length() != 0)) {
                if ((prop.getDatabasePath() != null) && (prop.getDatabasePath().length() != 0)) {
                    db = DatabaseManager.getInstanceWithPath(context, prop.getDatabaseName(), prop.getDatabasePath());
                } else {
                    db = DatabaseManager.getInstance(context, prop.getDatabaseName());
                }
            }

        }

        // db is set only when properties and a database name exist.
        return db.queryAllOrdered(tableName, whereClause);
    }

    /**
     * Same lookup as queryUnsyncedRows but through queryWhereOrdered; used by the media outbound
     * path.
     */
    private Cursor queryUnsyncedMedia(SyncTableBO tableBO) {

        String tableName = tableBO.getTableName();

        String whereClause = tableBO.getSyncFlagWhereClause();

        PropertiesStore props = new PropertiesStore(context);
        LanroliaProperties prop = props.getProperties();

        DatabaseManager db = null;
        if ((prop != null)) {

            if ((prop.getDatabaseName() != null) && (prop.getDatabaseName().length() != 0)) {
                if ((prop.getDatabasePath() != null) && (prop.getDatabasePath().length() != 0)) {
                    db = DatabaseManager.getInstanceWithPath(context, prop.getDatabaseName(), prop.getDatabasePath());
                } else {
                    db = DatabaseManager.getInstance(context, prop.getDatabaseName());
                }
            }

        }

        return db.queryWhereOrdered(tableName, whereClause);
    }

    /**
     * Copies every row of the cursor into a list of string lists in column order, with SQL NULL
     * becoming "", and closes the cursor. A null cursor gives an empty list.
     */
    private ArrayList<ArrayList<String>> cursorToRows(Cursor data) {
        ArrayList<ArrayList<String>> result = new ArrayList<>();

        if (data != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so the while loop never
            // runs.
            data.moveToFirst();
            while (!data.isAfterLast()) {

                int totalColumns = data.getColumnCount();
                String data_string;
                ArrayList<String> dataRow = new ArrayList<>();
                for (int i = 0; i < totalColumns; i++) {
                    // A column that cannot be read as text is skipped, which shortens its row and
                    // shifts later indices; the fixed positions 0 and 10 used by the outbound
                    // address filling depend on no column being skipped.
                    if (data.getColumnName(i) != null) {
                        try {
                            if (data.getString(i) != null) {
                                data_string = data.getString(i);
                                dataRow.add(data_string);
                            } else {
                                dataRow.add("");
                            }
                        } catch (Exception e) {
                            // column not readable as text; skip it
                        }
                    }
                }
                result.add(dataRow);
                data.moveToNext();
            }
            // The cursor is closed here, so callers must not use it afterwards.
            data.close();
        }
        return result;
    }

    /**
     * Returns the live table object whose process_name matches case-insensitively, searching
     * groups in order and stopping at the first hit; it returns null on no match or any exception.
     */
    private JSONObject findTableConfig(String processName) {
        try {
            if (syncConfig == null) {
                syncConfig = loadSyncConfig();
            }
            for (int i = 0; i < syncConfig.length(); i++) {
                for (int t = 0; t < syncConfig.optJSONObject(i).optJSONArray("tables").length(); t++) {
                    if (syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t).optString("process_name").equalsIgnoreCase(processName)) {

                        return syncConfig.optJSONObject(i).optJSONArray("tables").optJSONObject(t);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads and parses the config file, returning null when it is missing or not a JSON array. It
     * fills a local variable, so callers assign the result to the field themselves.
     */
    private JSONArray loadSyncConfig() {
        JSONArray syncConfig = null;
        try {
            if (new PropertiesStore(context).fileExists("PROCESS_SYNC_CONFIG_GROUP_TABLE.json")) {
                syncConfig = new JSONArray(new PropertiesStore(context).readFile("PROCESS_SYNC_CONFIG_GROUP_TABLE.json"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return syncConfig;
    }

    /**
     * Arms the periodic auto sync through either AlarmManager or the job scheduler helper, and
     * always arms the periodic notification. Returns false if any step throws, for example when no
     * properties are stored.
     */
    public boolean scheduleSync(SyncApi.SyncType syncType) {
      try{
        PropertiesStore fos = new PropertiesStore(context);
        LanroliaProperties prop = fos.getProperties();

        // The interval has a floor of 10 minutes: a stored 5 becomes 10, which is 600000 ms below.
        int duration = Math.max(prop.getAutoSyncTimeDuration(), 10);


          if(syncType==SyncType.ALARMMANAGER){
              Intent intentM = new Intent(context.getApplicationContext(), AutoSyncBroadcastReceiver.class);
              // The same request code and intent resolve to the same PendingIntent, so cancelling
              // it first and then setting it replaces any alarm left from an earlier call.
              PendingIntent pendingIntentM = PendingIntent.getBroadcast(context.getApplicationContext(), 1001, intentM, 0);
              AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

              am.cancel(pendingIntentM);

              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  // API 23+
                  am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ((1000 * 60) * duration), pendingIntentM);
              } else {
                  // Before API 23 the alarm repeats: the first run comes 30 minutes from now and
                  // then every duration minutes, so with 10 it fires at +30, +40, +50.
                  am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ((1000 * 60) * 30), (1000 * 60) * duration, pendingIntentM);
              }
          }
        else if(syncType == SyncType.JOBSCHEDULER){
            // With the job scheduler the same interval in minutes is handed to the helper and no
            // alarm is set.
            PwClientUtils.scheduleSyncJob(context,duration);
          }


          PwClientUtils.scheduleNotifPeriodic(context);


        } catch(Exception e){
          e.printStackTrace();
          return false;
        }

        return true;
    }

    /**
     * Starts every due group in the list. Groups with a schedule start time are instead armed once
     * for a daily alarm and are not run now.
     */
    public void runSyncGroups(List<SyncGroupBO> groupList, boolean forced) {



        if(syncConfig==null){
            syncConfig = loadSyncConfig();
        }
        try {
            // Without a config nothing can be synced; the listener gets an error and no group
            // runs.
            if (syncConfig == null) {
                if (listener != null) {
                    listener.onError(new Exception("Internet not available"));
                }
                return;
            }
            // Without a network connection the method returns silently and the listener hears
            // nothing.
            if(!utils.isNetworkAvailable()){
                return;
            }

            for (int i = 0; i < groupList.size(); i++) {
                // A forced run cancels all tasks once, before the first group starts; with an
                // empty list nothing is cancelled.
                if(i==0 && forced){
                    cancelAllTasks();
                }

                SyncGroupBO syncGroupBO = groupList.get(i);
                // A group counts as active once it is started below, and only the sync paths
                // remove it. onProgress waits for this list to empty.

                if ((syncGroupBO.getRecurringType().equalsIgnoreCase("never") && !forced)) {
                    // never-recurring groups only run when forced
                }
                else if ((utils.getBatteryLevel() >= syncGroupBO.getMinimumBatteryThreshold()) || utils.isCharging(context)||forced) {

                    // An empty schedule start selects the frequency-based path; otherwise the
                    // group is armed for a daily alarm.
                    if(syncGroupBO.getScheduleSyncStartTimestamp().length()==0) {
                        String currTimestamp = utils.currentDateTime();
                        String prevTimestamp = syncGroupBO.getLastAttemptTimestamp();
                        // An empty timestamp or the literal text "null" counts as never attempted,
                        // and the group then runs at once regardless of frequency or recurrence.
                        if ((prevTimestamp.length() > 0) && (!syncGroupBO.getLastAttemptTimestamp().equalsIgnoreCase("null"))) {
                            // The group is due once its frequency has passed: with frequency 30
                            // and the last attempt 40 minutes ago, 40 >= 30 and it runs.
                            if ((utils.minutesBetween(currTimestamp, prevTimestamp) >= syncGroupBO.getSyncFrequency()) || forced) {
                                // A due group that is not recurring runs only when the call is
                                // forced.
                                if (syncGroupBO.isRecurring() || forced) {
                                    activeGroupIds.add(syncGroupBO.getGroupId());
                                    runGroupSync(syncGroupBO);
                                }
                            }
                        } else {
                            activeGroupIds.add(syncGroupBO.getGroupId());
                            runGroupSync(syncGroupBO);
                            // The live group object is stamped and the file saved, so the next
                            // call measures its frequency from now.
                            JSONObject group = findGroupConfig(syncGroupBO.getGroupId());
                            group.put("last_attemp_timestamp", utils.currentDateTime());
                            dataStore.writeFile(syncConfig.toString(1), "PROCESS_SYNC_CONFIG_GROUP_TABLE.json");
                        }
                    }
                    else{

                        try {
                            // is_scheduled stops a group from being armed again on later calls; it
                            // is saved in the finally block below.
                            if (!syncGroupBO.isScheduled()) {
                                Long seconds = utils.secondsBetween(syncGroupBO.getScheduleSyncStartTimestamp(), syncGroupBO.getScheduleSyncStopTImestamp());
                                // The alarm time is the window start plus a random number of
                                // seconds within the window's length. Start 10:00 and stop 11:00
                                // give 3600 seconds, so a draw of 1800 yields 10:30.
                                int rand = utils.randomInRange(1, seconds.intValue());
                                Date date = utils.parseTime(syncGroupBO.getScheduleSyncStartTimestamp());
                                long dateTimeStamp = date.getTime() + (rand * 1000);
                                Date scheduleDate = new Date(dateTimeStamp);
                                Calendar timeCal = Calendar.getInstance();
                                timeCal.setTime(scheduleDate);
                                Calendar calLeft = Calendar.getInstance();
                                // Only the hour and minute of that time are put on today's date;
                                // seconds and milliseconds stay as they are now.
                                calLeft.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE));
                                Calendar calRight = Calendar.getInstance();
                                Date currDateTime = new Date();
                                calRight.setTime(currDateTime);

                                // A time already past today moves to tomorrow: at 12:00 a 10:30
                                // slot is armed for 10:30 the next day.
                                if (calLeft.before(calRight)) {
                                    calLeft.add(Calendar.DATE, 1);
                                }
                                // The group's own daily alarm runs it through SyncBroadcastReceiver
                                // from that time on, and is_scheduled keeps it from being armed again.
                                Intent intent = new Intent(context.getApplicationContext(), SyncBroadcastReceiver.class);
                                intent.putExtra("com.lanrolia.platwareclient.businessobjects.SyncGroupBO", syncGroupBO);
                                // The request code is the group id's hash, so each group keeps its
                                // own alarm and re-arming a group replaces its own alarm.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), syncGroupBO.getGroupId().hashCode(), intent, 0);
                                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                am.setRepeating(AlarmManager.RTC_WAKEUP, calLeft.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                                findGroupConfig(syncGroupBO.getGroupId()).put("is_scheduled", true);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // After a failure the group is marked not scheduled so a later call
                            // tries again.
                            JSONObject group = findGroupConfig(syncGroupBO.getGroupId());
                            group.put("is_scheduled",false);
                        }finally{
                            dataStore.writeFile(syncConfig.toString(1), "PROCESS_SYNC_CONFIG_GROUP_TABLE.json");
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Drops finished upload tasks from the static lists, then starts the path matching the group's
     * sync type, compared case-insensitively. An empty or unknown type, or a null table list,
     * starts nothing. It does not add the group to activeGroupIds itself.
     */
    public void runGroupSync(SyncGroupBO syncGroupBO) {
        pruneFinished(runningFileTasks);
        pruneFinished(runningMediaTasks);
        if (syncGroupBO.getSyncType().length() > 0) {

            if (syncGroupBO.getSyncType().equalsIgnoreCase("outbound")) {
                if (syncGroupBO.getTableList() != null) {
                    startOutboundSync(syncGroupBO.getTableList());
                }
            } else if (syncGroupBO.getSyncType().equalsIgnoreCase("inbound")) {
                if (syncGroupBO.getTableList() != null) {
                    startInboundSync(syncGroupBO.getTableList());
                }
            } else if (syncGroupBO.getSyncType().equalsIgnoreCase("media_inbound")) {

                if (syncGroupBO.getTableList() != null) {
                    startMediaInboundSync(syncGroupBO.getTableList(), syncGroupBO);
                }
            } else if (syncGroupBO.getSyncType().equalsIgnoreCase("media_outbound")) {
                if (syncGroupBO.getTableList() != null) {
                    startMediaOutboundSync(syncGroupBO.getTableList(), syncGroupBO);
                }
            }
        }
    }

    /**
     * Builds a SyncGroupBO with its SyncTableBO list for each group in the config, with tables
     * ordered by table_sequence. Missing keys give the opt defaults: "", 0 or false.
     */
    public List<SyncGroupBO> getSyncGroups() {
        if(syncConfig == null){
            syncConfig = loadSyncConfig();
        }
        List<SyncGroupBO> resultSyncGroups = new ArrayList<>();
        try {
            if(syncConfig!=null) {
                for (int i = 0; i < syncConfig.length(); i++) {
                    JSONObject group = syncConfig.optJSONObject(i);
                    List<SyncTableBO> tableList = new ArrayList<>();

                    SyncGroupBO groupBO = new SyncGroupBO();
                    // Sorting reorders the live tables array inside syncConfig, so the new order
                    // is also saved on the next write.
                    JSONArray sortedTables = sortTablesBySequence(group.optJSONArray("tables"));
                    for (int k = 0; k < sortedTables.length(); k++) {
                        JSONObject table = sortedTables.optJSONObject(k);
                        SyncTableBO tableBO = new SyncTableBO();
                        tableBO.setLastSyncRecordsCount(table.optInt("last_sync_records_count"));
                        tableBO.setFlagOnError(table.optString("flag_on_error"));
                        tableBO.setProcessName(table.optString("process_name"));
                        tableBO.setLastSyncStatus(table.optString("last_sync_status"));
                        tableBO.setGroupId(table.optString("group_id"));
                        tableBO.setErrorRemarks(table.optString("error_remarks"));
                        tableBO.setFlagOnSuccess(table.optString("flag_on_success"));
                        tableBO.setLastSyncErrorCount(table.optInt("last_sync_error_count"));
                        tableBO.setLastSyncSuccessCount(table.optInt("last_sync_success_count"));
                        tableBO.setErrorRemarksColumn(table.optString("error_remarks_column"));
                        tableBO.setTableName(table.optString("tablename"));
                        tableBO.setLastSyncTimestamp(table.optString("last_sync_timestamp"));
                        tableBO.setRecordSyncTimestampColumnName(table.optString("records_sync_timestamp_column_name"));
                        // The config key here is "primary_key", and its value is set as the
                        // primary column name.
                        tableBO.setPrimaryColumnName(table.optString("primary_key"));
                        tableBO.setTableSequence(table.optInt("table_sequence"));
                        tableBO.setSyncFlagWhereClause(table.optString("sync_flag_where_clause"));
                        tableBO.setSyncFlagColumnName(table.optString("sync_flag_column_name"));
                        tableBO.setSendlastAttemptServerTimestampAsParam(table.optString("send_last_attempt_server_timestamp"));
                        tableBO.setLastAttemptServerTimestamp(table.optString("last_attempt_server_timestamp"));
                        tableBO.setMediaFilePathColumnName(table.optString("media_filepath_columnname"));
                        tableBO.setImageSyncFlagColumnname(table.optString("image_sync_flag_columnname"));
                        tableBO.setAttemptErrorRemarks(table.optString("attemp_error_remarks"));
                        tableBO.setTableSyncStatus(table.optString("table_sync_status"));


                        tableList.add(tableBO);
                    }

                    groupBO.setTableList(tableList);
                    groupBO.setSyncFrequency(group.optInt("sync_frequency"));
                    groupBO.setSyncType(group.optString("sync_type"));
                    groupBO.setLastAttemptTimestamp(group.optString("last_attemp_timestamp"));
                    groupBO.setDisplayName(group.optString("group_display_name"));
                    groupBO.setRecurringType(group.optString("recurring_type"));
                    groupBO.setGroupId(group.optString("group_id"));
                    groupBO.setLastAttemptStatus(group.optString("last_attemp_status"));
                    groupBO.setMnimumBatteryThreshold(group.optInt("minimum_battery_threshold"));
                    groupBO.setRecurring(group.optBoolean("is_recurring"));
                    groupBO.setStaticProcessParams(group.optString("static_process_params"));
                    groupBO.setAvailableOnUi(group.optBoolean("is_available_on_ui"));
                    groupBO.setScheduleSyncStartTimestamp(group.optString("schedule_sync_start_timestamp"));
                    groupBO.setScheduleSyncStopTImestamp(group.optString("schedule_sync_stop_timestamp"));
                    groupBO.setBaseUrl(group.optString("base_url"));
                    groupBO.setScheduled(group.optBoolean("is_scheduled"));

                    resultSyncGroups.add(groupBO);
                }
            }
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        return resultSyncGroups;


    }

    /**
     * Flags the table's matching rows as pending and returns them as string rows. The result is an
     * empty list when no properties or database name are stored.
     */
    public ArrayList<ArrayList<String>> getUnsyncedRows(SyncTableBO tableBO) {

        String tableName = tableBO.getTableName();

        String syncFlagColumnName = tableBO.getSyncFlagColumnName();


        String whereClause = tableBO.getSyncFlagWhereClause();

        PropertiesStore props = new PropertiesStore(context);
        LanroliaProperties prop = props.getProperties();
        Cursor data = null;
        if (prop != null) {
            DatabaseManager db;
            if (prop.getDatabaseName() != null && prop.getDatabaseName().length() != 0) {
                if (prop.getDatabasePath() != null && prop.getDatabasePath().length() != 0) {
                    db = DatabaseManager.getInstanceWithPath(context, prop.getDatabaseName(), prop.getDatabasePath());
                } else {
                    db = DatabaseManager.getInstance(context, prop.getDatabaseName());
                }

                // Marking before querying means the query selects rows by the pending flag rather
                // than by the where clause, so the returned set is exactly the rows just marked.
                db.markPending(tableName, whereClause, syncFlagColumnName);

                data = db.queryPending(tableName, syncFlagColumnName);
            }


        }

        return cursorToRows(data);
    }

    /**
     * Rebuilds every group from the config on each call and returns the first one whose id matches
     * case-insensitively, or null if none does.
     */
    public SyncGroupBO findSyncGroup(String groupId) {
        SyncGroupBO result = null;
        for (SyncGroupBO group : getSyncGroups()) {
            if (group.getGroupId().equalsIgnoreCase(groupId)) {
                result = group;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the live group object with the given id, matched case-insensitively, or null when no
     * group matches.
     */
    public JSONObject findGroupConfig(String groupId) {
        if(syncConfig == null){
            syncConfig = loadSyncConfig();
        }
        JSONObject group = null;

        for (int i = 0; i < syncConfig.length(); i++) {
            if (syncConfig.optJSONObject(i).optString("group_id").equalsIgnoreCase(groupId)) {
                group = syncConfig.optJSONObject(i);
                break;
            }
        }
        return group;
    }

    /**
     * Counts the table's rows that match its where clause, using the sync flag column, through
     * DatabaseManager.countRows.
     */
    public int countUnsyncedRows(SyncTableBO tableBO) {
        PropertiesStore fos = new PropertiesStore(context);
        LanroliaProperties p = fos.getProperties();
        DatabaseManager db = null;
        if (p != null) {
            if (p.getDatabaseName() != null && p.getDatabaseName().length() != 0) {
                if (p.getDatabasePath() != null && p.getDatabasePath().length() != 0) {
                    db = DatabaseManager.getInstanceWithPath(context, p.getDatabaseName(), p.getDatabasePath());
                } else {
                    db = DatabaseManager.getInstance(context, p.getDatabaseName());
                }
            }
        }

        int result = db.countRows(tableBO.getTableName(), tableBO.getSyncFlagWhereClause(), tableBO.getSyncFlagColumnName());


        return result;
    }

    /**
     * Sums the unsynced row counts of all tables in the group; an empty list gives 0.
     */
    public int countGroupUnsyncedRows(SyncGroupBO groupBO) {

        // The cast needs the group's list to be an ArrayList; getSyncGroups always builds one.
        ArrayList<SyncTableBO> tableList = (ArrayList<SyncTableBO>) groupBO.getTableList();
        int totalCount = 0;
        if (tableList.size() > 0) {
            for (SyncTableBO tableBO : tableList) {
                totalCount += countUnsyncedRows(tableBO);
            }
        }
        return totalCount;
    }

    /**
     * Stops every task recorded in the static lists, whichever instance started it, and then
     * empties all three lists.
     */
    public void cancelAllTasks() {
        try{
            // Each list has its own try, so a failure while cancelling one kind of task still lets
            // the other two be cancelled.
            if (runningTasks != null) {
                for (ServerCallTask task : runningTasks) {
                    task.cancelTasks();
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();

        }

        try{
            if (runningFileTasks != null) {
                for (FileUploadTask task : runningFileTasks) {
                    // cancel(true) also interrupts a task that is already running.
                    task.cancel(true);
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        try{
            if (runningMediaTasks != null) {
                for (ImageUploadTask task : runningMediaTasks) {
                    task.cancel(true);
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // Lists are emptied even when a cancel call threw, so cancelled tasks are never reached
        // again.
        runningTasks.clear();
        runningFileTasks.clear();
        runningMediaTasks.clear();
    }

    /**
     * Replaces the listener used by all later callbacks, including those of tasks that are already
     * running.
     */
    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * Removes finished tasks through the iterator, which avoids a ConcurrentModificationException;
     * pending and running tasks stay in the list.
     */
    private static void pruneFinished(List<? extends AsyncTask> tasks) {
        Iterator<? extends AsyncTask> it = tasks.iterator();
        while (it.hasNext()) {
            if (it.next().getStatus() == AsyncTask.Status.FINISHED) {
                it.remove();
            }
        }
    }

    /**
     * Chooses how scheduleSync arms the periodic auto sync: through the job scheduler helper or
     * through an AlarmManager alarm.
     */
    public enum SyncType{
        JOBSCHEDULER,ALARMMANAGER
    }
}

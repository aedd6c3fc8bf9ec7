/*
 * Provides the client-side plumbing for a server exchange built on JSON envelopes. It schedules
 * background jobs, turns ResultDataBO requests into encoded and optionally encrypted payloads,
 * parses server responses into ProcessResultBO results, and writes those results into a local
 * database. Configuration objects keyed by process id are read lazily from JSON files through
 * PropertiesStore into instance fields. A method that reads one loads it first when the field is
 * still null, so a single instance caches them across calls. Every ResultDataBO here carries its
 * process id in getStatusMessage(). parseResponse and logout read, change and save login and
 * session state in LanroliaProperties.
 */
package com.lanrolia.platwareclient.utilities;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrolia.platwareclient.businessobjects.ColumnMappingBO;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.DatabaseManager;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.exceptions.ParameterCountMismatchException;
import com.lanrolia.platwareclient.sync.NotifService;
import com.lanrolia.platwareclient.sync.SyncJobService;

import app.crypto.CipherHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PwClientUtils {
    /**
     * Process master keyed by process id; entries supply parameter_count, is_data_delimited,
     * row_delimiter, column_delimiter, pw_data_encrypt_flag and call_in_group to the request
     * builders. Filled by loadProcessMaster.
     */
    JSONObject processMasterAs;
    /**
     * Per-process table mapping whose process_type (R, A or D) picks the database operation in
     * applyOfflineSync; filled by loadResponseTableMapping.
     */
    JSONObject responseTableMapping;
    /**
     * Per-process array of column mappings handed to DatabaseManager for R and A processes.
     */
    JSONObject responseParameterMapping;
    /**
     * Second process master consulted by applyOfflineSync; only processes listed here with
     * is_data_delimited "n" are written locally.
     */
    JSONObject processMasterSa;
    /**
     * Per-process array of parameter definitions (parameter_sequence, parameter_name, is_encoded,
     * type_encoding, is_encrypted), read by buildRequestRows and encodeRequests.
     */
    JSONObject processParameterMaster;
    /**
     * Per-process sync conditions; once non-null it switches applyOfflineSync from whole-table
     * operations to condition-based record operations.
     */
    JSONObject syncInboundCondition;
    private final String tag = "Pwcutils";
    Context context;
    boolean active;
    /**
     * Source of LanroliaProperties and the JSON config files; the loaders treat a readJsonFile
     * result of "error", in any case, as a failed read.
     */
    PropertiesStore appStore;
    /**
     * Shared CipherHelper used by encodeRequests and buildPayload; buildAuthRequest and
     * buildSessionRequest create their own instances instead.
     */
    CipherHelper cipher;

    /**
     * Only stores the context and creates helpers; no config is read here, so every cached JSON
     * field starts null until a load method, or a method that needs it, runs.
     */
    public PwClientUtils(Context p) {
        context = p;
        active = false;
        appStore = new PropertiesStore(context);
        cipher = new CipherHelper();
    }

    /**
     * Schedules NotifService to run hourly under job id 102 and persists it across reboots. Below
     * Lollipop it does nothing, and any failure is printed and swallowed, so callers get no
     * signal.
     */
    public static void scheduleNotifPeriodic(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ComponentName serviceName = new ComponentName(context, NotifService.class);
                JobInfo.Builder builder = new JobInfo.Builder(102, serviceName);
                // 60 * 60 * 1000 = 3,600,000 ms, one hour.
                builder.setPeriodic(60 * 60 * 1000);
                builder.setPersisted(true);
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Cancelling first discards any earlier job with id 102, so the new period and
                // persistence settings take effect from now.
                jobScheduler.cancel(102);
                jobScheduler.schedule(builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a one-off NotifService run under job id 0; interval_ms is treated as minutes, not
     * milliseconds. The job may start up to five minutes before the given time and must start by
     * it. No cancel is made; scheduling with an id already in use replaces that job.
     */
    public static void scheduleNotifDelayed(Context p, int interval_ms) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ComponentName serviceName = new ComponentName(p, NotifService.class);
                JobInfo.Builder builder = new JobInfo.Builder(0, serviceName);
                // For 30: (max(30,5) - 5) * 60000 = 1,500,000 ms, 25 minutes. For 3: max(3,5) - 5
                // = 0, so the job has no minimum delay.
                builder.setMinimumLatency((Math.max(interval_ms, 5) - 5) * 60 * 1000); //minutes to milliseconds, earliest 5 minutes before the deadline
                // For 30 this is 1,800,000 ms; the int product overflows once interval_ms exceeds
                // 35,791.
                builder.setOverrideDeadline(interval_ms * 60 * 1000); //run latest after the given minutes
                builder.setPersisted(true);
                JobScheduler jobScheduler = (JobScheduler) p.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules SyncJobService periodically under job id 101, every interval_min minutes, only
     * when some network is connected, and persisted across reboots. Any earlier job 101 is
     * cancelled first so the new interval replaces it.
     */
    public static void scheduleSyncJob(Context context, int interval_min) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ComponentName serviceName = new ComponentName(context, SyncJobService.class);
                JobInfo.Builder builder = new JobInfo.Builder(101, serviceName);
                // For 15: 15 * 60 * 1000 = 900,000 ms. The product is int arithmetic, so values
                // above 35,791 overflow before widening to long.
                builder.setPeriodic(interval_min * 60 * 1000);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                builder.setPersisted(true);
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.cancel(101);
                jobScheduler.schedule(builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reorders parameter definitions so that position i holds the one whose parameter_sequence is
     * i + 1. For each position it scans from the start, so the cost grows with the square of the
     * count. With sequences [2, 1, 3]: i=0 stops at j=1, i=1 at j=0, i=2 at j=2, giving 1, 2, 3.
     */
    private JSONArray sortByParameterSequence(JSONArray parameterArray) {
        JSONArray sortedParameterArray = new JSONArray();
        // A one-element array is returned as given, without checking its sequence.
        if (parameterArray.length() == 1) {
            return parameterArray;
        }
        try {
            for (int i = 0; i < parameterArray.length(); i++) {
                //look for the parameter with the next consecutive sequence and append it
                int j = 0;
                // Requires the sequences to be exactly 1..n. If one is missing, the scan runs past
                // the end, getJSONObject throws JSONException, and the partly filled array is
                // returned. A non-numeric sequence throws NumberFormatException, which is not
                // caught here.
                while (Integer.parseInt(parameterArray.getJSONObject(j).getString("parameter_sequence")) != i + 1) {
                    j++;
                }
                sortedParameterArray.put(parameterArray.getJSONObject(j));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sortedParameterArray;
    }


    /**
     * Reverses encodeBinary: spaces are removed, then each group of eight 0/1 characters is read
     * as a base-2 char code. "01000001 01000010" becomes "0100000101000010", then 65 and 66,
     * giving "AB". A tail shorter than eight digits is ignored; any other character makes parseInt
     * throw.
     */
    private String decodeBinary(String s) {
        s = s.trim().replace(" ", "");
        StringBuilder ansStr = new StringBuilder();
        int len = s.length();
        for (int i = 0; i <= len - 8; i = i + 8) {
            int k = Integer.parseInt(s.substring(i, i + 8), 2);
            ansStr.append((char) k);
        }
        return ansStr.toString();
    }

    /**
     * Reads the text as two-digit hex pairs and appends the char for each: "4142" gives 0x41 and
     * 0x42, that is "AB". A non-hex pair makes parseInt throw.
     */
    private String decodeHex(String chars) {
        StringBuilder ascii = new StringBuilder();

        // a trailing odd character is dropped
        for (int ctr = 0; ctr < chars.length() - 1; ctr += 2) {
            // form a hex pair
            StringBuilder hexPair = new StringBuilder();
            hexPair.append(chars.substring((ctr), ctr + 2));

            // convert hex pair to char
            int decimal = Integer.parseInt(hexPair.toString(), 16);
            char next = (char) decimal;
            ascii.append(next);
        }

        return ascii.toString();
    }

    /**
     * Reads three-digit octal groups after removing spaces: "101 102" becomes "101102", then 65
     * and 66, giving "AB". A tail shorter than three digits is ignored.
     */
    private String decodeOctal(String s) {
        s = s.trim().replace(" ", "");
        StringBuilder ansStr = new StringBuilder();
        int len = s.length();
        for (int i = 0; i <= len - 3; i = i + 3) {
            int k = Integer.parseInt(s.substring(i, i + 3), 8);
            ansStr.append((char) k);
        }
        return ansStr.toString();
    }


    /**
     * Writes each byte of the string's default-charset encoding as eight bits, most significant
     * first, each group followed by a space. "A" (65) gives "01000001 ", with the trailing space
     * that decodeBinary strips.
     */
    private String encodeBinary(String string) {
        byte[] bytes = string.getBytes();
        StringBuilder binary = new StringBuilder();
        for (byte b : bytes) {
            int val = b;
            for (int i = 0; i < 8; i++) {
                // Testing bit 128 after each left shift walks the low byte from bit 7 down to bit
                // 0. Sign extension of a negative byte only sets higher bits that are never
                // tested, so 0xC3 still gives "11000011".
                binary.append((val & 128) == 0 ? 0 : 1);
                val <<= 1;
            }
            binary.append(' ');
        }
        return binary.toString();
    }

    /**
     * Appends each char's code in hex with no padding or separator: "AB" gives "4142", but a char
     * below 0x10 yields a single digit, such as 9 giving "9". A null input throws before the
     * buffer exists, so null is returned.
     */
    private String encodeHex(String s) {

        StringBuffer buffer = null;
        try {
            char[] chars = s.toCharArray();
            buffer = new StringBuffer();
            for (char aChar : chars) {
                buffer.append(Integer.toHexString(aChar));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer != null ? buffer.toString() : null;
    }

    /**
     * Appends each char as an octal code padded to at least three digits: "A" gives "101". Codes
     * above 0777 produce more than three digits. A null input returns null.
     */
    private String encodeOctal(String s) {
        StringBuffer buffer = null;
        try {
            char[] chars = s.toCharArray();
            buffer = new StringBuffer();
            for (char aChar : chars) {
                buffer.append(String.format("%03o", (int) aChar));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer != null ? buffer.toString() : null;
    }

    /**
     * Joins cells with columnDelim and rows with rowDelim, dropping the trailing delimiter of
     * each. With rows [["a","b"],["c"]], columnDelim "~" and rowDelim "|": "a~b~" becomes "a~b|",
     * "c~" becomes "c|", and the final "a~b|c|" is trimmed to "a~b|c". Rows with no cells
     * contribute nothing; when no row contributes, the result is null.
     */
    private String joinRows(ArrayList<ArrayList<String>> rows, String rowDelim, String columnDelim) {
        StringBuilder joinedRows = new StringBuilder();
        int rowDelimLen = rowDelim.length();
        int columnDelimLen = columnDelim.length();

        for (int i = 0; i < rows.size(); i++) {
            StringBuilder rowStr = new StringBuilder();
            for (int j = 0; j < rows.get(i).size(); j++) {
                rowStr.append(rows.get(i).get(j)).append(columnDelim);
            }
            if (rowStr.length() > 0) {
                // A non-empty row string ends with columnDelim by construction, so this check
                // passes and cuts exactly one delimiter.
                if (rowStr.substring(rowStr.length() - columnDelimLen).equals(columnDelim)) {
                    joinedRows.append(rowStr.substring(0, rowStr.length() - columnDelimLen) + rowDelim);
                }

            }
        }
        if (joinedRows.length() > 0) {
            if (joinedRows.substring(joinedRows.length() - rowDelimLen).equals(rowDelim)) {
                return joinedRows.substring(0, joinedRows.length() - rowDelimLen);
            }
        }
        return null;
    }

    /**
     * Turns the rows of one request into a JSON array of objects, each mapping parameter_name to
     * the value at the same position, after the parameter definitions are sorted by sequence.
     * Parameters sequenced p1, p2 and a row ["a", "b"] give {"p1":"a","p2":"b"}. A value for
     * x_prospect_information that contains "x_CRN" is parsed as JSON and its x_CRN is kept in
     * crnStr, which lives outside the row loop and carries over to later rows.
     */
    private JSONArray buildRequestRows(ResultDataBO asyncProcess) {
        JSONArray payload = new JSONArray();
        ArrayList<ArrayList<String>> request_rows = asyncProcess.getRows();
        String crnStr = "";
        if (processParameterMaster == null) {
            loadParameterMaster();
        }
        try {
            JSONArray parms = processParameterMaster.getJSONArray(asyncProcess.getStatusMessage());
            parms = sortByParameterSequence(parms);
            for (int i = 0; i < request_rows.size(); i++) {
                JSONObject row = new JSONObject();
                try {
                    for (int j = 0; j < request_rows.get(i).size(); j++) {
                        JSONObject parameter = (JSONObject) parms.get(j);
                        if (parameter.getString("parameter_name").equals("x_prospect_information")) {
                            if (request_rows.get(i).get(j).contains("x_CRN")) {
                                JSONObject tempJson = new JSONObject(request_rows.get(i).get(j));
                                crnStr = tempJson.get("x_CRN").toString();
                            }
                        }
                        row.put(parameter.getString("parameter_name"), request_rows.get(i).get(j));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a row that already has a non-null x_crn field gets it overwritten with
                // crnStr, the latest x_CRN seen in this row or an earlier one.
                if (!row.isNull("x_crn"))
                    row.put("x_crn", crnStr);
                payload.put(row);
            }
        } catch (JSONException e) {
            // If the process id has no parameter list, the exception ends the method and the rows
            // built so far are returned.
            e.printStackTrace();
        }
        return payload;
    }

    //get launch activity that opens up when launched externally
    public static Intent getLaunchIntent(Context context) {
        // Queries activities for the MAIN/LAUNCHER intent and returns an explicit intent for the
        // first one whose package matches this app's, compared case-insensitively. The packageName
        // extra is set on the query intent only; the returned intent is a fresh one carrying just
        // the component. Null is returned when there is no match or the query fails.
        PackageManager manager = context.getPackageManager();
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra("packageName", context.getPackageName());
            List<ResolveInfo> resolveInfoList = manager.queryIntentActivities(intent, 0);
            for (ResolveInfo info : resolveInfoList) {
                if (context.getPackageName().equalsIgnoreCase(info.activityInfo.packageName)) {
                    ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                    intent = new Intent();
                    intent.setComponent(componentName);
                    return intent;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces a 16-digit string from the clock. A millisecond reading shorter than 16 digits is
     * followed by a second reading, and the last 16 characters are kept. With a 13-digit reading
     * T, the result is the last three digits of T followed by all 13 digits of the second reading.
     * Two calls in the same millisecond return the same value.
     */
    public String generateTimestampId() {
        StringBuilder tsRandom = new StringBuilder();
        tsRandom.append(System.currentTimeMillis());
        if (tsRandom.length() < 16) {
            tsRandom.append(System.currentTimeMillis());
        }
        return tsRandom.toString().substring(tsRandom.toString().length() - 16);
    }

    /**
     * Parses both values as dd-MM-yyyy HH:mm:ss in the default time zone and returns dateTime1
     * minus dateTime2 in whole minutes. Integer division truncates toward zero, so a gap of 90
     * seconds gives 1 and -90 seconds gives -1. A parse failure yields 0, the same as equal times.
     */
    public double minutesBetween(String dateTime1, String dateTime2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        long diffInMin = 0;
        try {
            Date d2 = dateFormat.parse(dateTime2);
            Date d1 = dateFormat.parse(dateTime1);

            long diff = d1.getTime() - d2.getTime();
            diffInMin = diff / 1000 / 60;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diffInMin;
    }

    /**
     * Parses both values as HH:mm and returns time2 minus time1 in seconds, the reverse operand
     * order of minutesBetween. "09:00" and "09:30" give 1800; "09:30" and "09:00" give -1800. A
     * parse failure yields 0.
     */
    public long secondsBetween(String time1, String time2) {
        long diffInSec = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
            Date d2 = dateFormat.parse(time1);
            Date d1 = dateFormat.parse(time2);

            long diff = d1.getTime() - d2.getTime();
            diffInSec = diff / 1000;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return diffInSec;
    }

    /**
     * Writes successful, non-delimited results into the local database according to the response
     * table mapping. It returns the same list, with each handled result's skipped flag set from
     * the database call's outcome. The mapping, parameter mapping and SA master are loaded if
     * still null. Sync conditions are loaded only when background sync is enabled, but once loaded
     * they stay on this instance and apply to later calls whatever that setting is.
     */
    public ArrayList<ProcessResultBO> applyOfflineSync(ArrayList<ProcessResultBO> processResult) {

        LanroliaProperties pwProperties = appStore.getProperties();
        if (responseTableMapping == null) {
            loadResponseTableMapping();
        }
        if (responseParameterMapping == null) {
            loadResponseParameterMapping();
        }
        if (processMasterSa == null) {
            loadSaMaster();
        }
        if (pwProperties != null && pwProperties.isBackgroundSyncEnabled()) {
            if (syncInboundCondition == null) {
                loadSyncInboundCondition();
            }
        }
        try {
            if (processResult != null) {
                // Declared outside the loop, so a manager obtained for one result is reused for
                // later ones.
                DatabaseManager databaseManager = null;
                for (ProcessResultBO processRs : processResult) {
                    // Results that failed, are absent from the SA master, or have
                    // is_data_delimited other than "n" are passed over untouched.
                    if (!processRs.isErrorOccured() && processMasterSa.has(processRs.getProcessId()) && processMasterSa.getJSONObject(processRs.getProcessId()).getString("is_data_delimited").equalsIgnoreCase("n")) {
                        if (responseTableMapping.has(processRs.getProcessId())) {
                            // A database is opened only when a name is configured; the path
                            // variant is used when a path is also set. Without a name and without
                            // an earlier manager, the R, A and D branches leave status false.
                            if (pwProperties != null && pwProperties.getDatabaseName() != null && pwProperties.getDatabaseName().length() != 0) {
                                if (pwProperties.getDatabasePath() != null && pwProperties.getDatabasePath().length() != 0) {
                                    databaseManager = DatabaseManager.getInstanceWithPath(context, pwProperties.getDatabaseName(), pwProperties.getDatabasePath());
                                } else {
                                    databaseManager = DatabaseManager.getInstance(context, pwProperties.getDatabaseName());
                                }
                            }
                            JSONObject inProcessTableMapping = responseTableMapping.getJSONObject(processRs.getProcessId());
                            // Without sync conditions, R replaces the whole table, A inserts rows
                            // and D deletes, each driven by the process's table mapping and, for R
                            // and A, its parameter mapping.
                            if (syncInboundCondition == null) {
                                boolean status = false;
                                if (inProcessTableMapping.getString("process_type").equalsIgnoreCase("R")) {
                                    JSONArray inProcessParameterMapping = responseParameterMapping.getJSONArray(processRs.getProcessId());
                                    if (databaseManager != null) {
                                        status = databaseManager.replaceTable(processRs.getRawData(), inProcessTableMapping, inProcessParameterMapping);
                                    }
                                } else if (inProcessTableMapping.getString("process_type").equalsIgnoreCase("A")) {
                                    JSONArray inProcessParameterMapping = responseParameterMapping.getJSONArray(processRs.getProcessId());
                                    if (databaseManager != null) {
                                        status = databaseManager.insertRows(processRs.getRawData(), inProcessTableMapping, inProcessParameterMapping);
                                    }
                                } else if (inProcessTableMapping.getString("process_type").equalsIgnoreCase("D")) {
                                    if (databaseManager != null) {
                                        status = databaseManager.deleteTable(processRs.getRawData(), inProcessTableMapping);
                                    }
                                } else {
                                    // An unknown process_type skips this result without touching
                                    // its skipped flag.
                                    continue;
                                }
                                processRs.setSkipped(status);
                            } else {
                                // With sync conditions loaded, only processes that have a
                                // non-empty condition object are written; the others are left
                                // untouched. R and A then use the condition-aware replaceRecords
                                // and syncRecords, while D still deletes the table as above.
                                if (syncInboundCondition.optJSONObject(processRs.getProcessId()) != null && syncInboundCondition.optJSONObject(processRs.getProcessId()).length() > 0) {
                                    boolean status = false;
                                    JSONObject syncCondition = syncInboundCondition.optJSONObject(processRs.getProcessId());
                                    if (inProcessTableMapping.getString("process_type").equalsIgnoreCase("R")) {
                                        JSONArray inProcessParameterMapping = responseParameterMapping.getJSONArray(processRs.getProcessId());
                                        if (databaseManager != null) {
                                            status = databaseManager.replaceRecords(processRs.getRawData(), inProcessTableMapping, inProcessParameterMapping, syncCondition);
                                        }
                                    } else if (inProcessTableMapping.getString("process_type").equalsIgnoreCase("A")) {
                                        JSONArray inProcessParameterMapping = responseParameterMapping.getJSONArray(processRs.getProcessId());
                                        if (databaseManager != null) {
                                            status = databaseManager.syncRecords(processRs.getRawData(), inProcessTableMapping, inProcessParameterMapping, syncCondition);
                                        }
                                    } else if (inProcessTableMapping.getString("process_type").equalsIgnoreCase("D")) {
                                        if (databaseManager != null) {
                                            status = databaseManager.deleteTable(processRs.getRawData(), inProcessTableMapping);
                                        }
                                    } else {
                                        continue;
                                    }
                                    processRs.setSkipped(status);
                                }
                            }
                        } else {
                            // Processes without a table mapping are handled only for these two
                            // ids, each reading the first element of the raw data as a JSON array.
                            // Any failure, including missing raw data, is printed and the loop
                            // moves on.
                            if (processRs.getProcessId().equals("SPMBINSERTLEADMSTTXN")) {
                                try {
                                    String responsCRN = processRs.getRawData();
                                    JSONArray jsonArray = new JSONArray(processRs.getRawData());
                                    String rec_sync_status = jsonArray.getJSONObject(0).optString("rec_sync_status");
                                    String primary_key_value = jsonArray.getJSONObject(0).optString("primary_key_value");
                                    String Remarks = jsonArray.getJSONObject(0).optString("error_remarks");
                                    // An "E" status records error_remarks against
                                    // primary_key_value for the "lead_id" column; other statuses
                                    // change nothing.
                                    if (rec_sync_status.equals("E")) {
                                        if (pwProperties.getDatabasePath() != null && pwProperties.getDatabasePath().length() != 0) {
                                            databaseManager = DatabaseManager.getInstanceWithPath(context, pwProperties.getDatabaseName(), pwProperties.getDatabasePath());
                                        } else {
                                            databaseManager = DatabaseManager.getInstance(context, pwProperties.getDatabaseName());
                                        }
                                        databaseManager.updateLeadStatus(rec_sync_status, Remarks, primary_key_value, "lead_id");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            } else if (processRs.getProcessId().equals("SPDSRACTIVITY")) {
                                try {
                                    String responsCRN = processRs.getRawData();
                                    JSONArray jsonArray = new JSONArray(processRs.getRawData());
                                    String rec_sync_status = jsonArray.getJSONObject(0).optString("rec_sync_status");
                                    String primary_key_value = jsonArray.getJSONObject(0).optString("primary_key_value");
                                    // A "Y" status passes the status and the response's query
                                    // field to runRawQuery.
                                    if (rec_sync_status.equals("Y")) {
                                        String status = jsonArray.getJSONObject(0).optString("query");
                                        if (pwProperties.getDatabasePath() != null && pwProperties.getDatabasePath().length() != 0) {
                                            databaseManager = DatabaseManager.getInstanceWithPath(context, pwProperties.getDatabaseName(), pwProperties.getDatabasePath());
                                        } else {
                                            databaseManager = DatabaseManager.getInstance(context, pwProperties.getDatabaseName());
                                        }
                                        databaseManager.runRawQuery(rec_sync_status, status);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }
                            continue;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list is returned as passed in, with flags updated in place. A JSONException ends
        // processing early, and later results keep their flags.
        return processResult;
    }

    /**
     * False when no properties are stored, otherwise the stored auth flag; no server check is
     * made.
     */
    public boolean isAuthenticated() {
        LanroliaProperties pwProperties = appStore.getProperties();
        return pwProperties != null && pwProperties.isAuth();
    }

    /**
     * True only when an active network exists and reports itself both available and connected;
     * getActiveNetworkInfo needs the network-state permission.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    /**
     * Reads the last sticky battery broadcast by registering a null receiver, which registers
     * nothing. Returns true when the status is charging or the plug type is USB or AC, so a full
     * battery still plugged into AC counts. Without the broadcast both values are 0 and the result
     * is false.
     */
    public boolean isCharging(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : 0;
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        int chargePlug = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : 0;
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        return usbCharge || acCharge || isCharging;
    }

    /**
     * Reads the process master file into processMasterAs. Either an "error" result from
     * readJsonFile or a JSON parse failure returns false and leaves the field with whatever it
     * held before.
     */
    public boolean loadProcessMaster() {

        boolean status = false;
        try {
            String processMaster = appStore.readJsonFile("PROCESS_MASTER_AS.json");
            if (!processMaster.equalsIgnoreCase("error")) {
                processMasterAs = new JSONObject(processMaster);
                status = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Same load pattern as loadProcessMaster, filling responseTableMapping, the per-process table
     * and process_type map used by applyOfflineSync.
     */
    public boolean loadResponseTableMapping() {
        boolean status = false;
        try {
            String mapping = appStore.readJsonFile("RESPONSE_HANDLED_PROCESS_TABLE_MAPPING.json");
            if (!mapping.equalsIgnoreCase("error")) {
                responseTableMapping = new JSONObject(mapping);
                status = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Fills processMasterSa; on failure it stays as it was, which for a never-loaded instance is
     * null.
     */
    public boolean loadSaMaster() {
        boolean status = false;
        try {
            String saMaster = appStore.readJsonFile("PROCESS_MASTER_SA.json");
            if (!saMaster.equalsIgnoreCase("error")) {
                processMasterSa = new JSONObject(saMaster);
                status = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Fills processParameterMaster, the per-process parameter lists read by buildRequestRows and
     * encodeRequests.
     */
    public boolean loadParameterMaster() {
        boolean status = false;
        try {
            String parameterMaster = appStore.readJsonFile("PROCESS_PARAMETER_MASTER_AS.json");
            if (!parameterMaster.equalsIgnoreCase("error")) {
                processParameterMaster = new JSONObject(parameterMaster);
                status = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Fills responseParameterMapping, the per-process column mappings passed to DatabaseManager.
     */
    public boolean loadResponseParameterMapping() {
        boolean status = false;
        try {
            String mapping = appStore.readJsonFile("RESPONSE_HANDLED_PROCESS_PARAMETER_MAPPING.json");
            if (!mapping.equalsIgnoreCase("error")) {
                responseParameterMapping = new JSONObject(mapping);
                status = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Fills syncInboundCondition; a successful load switches applyOfflineSync to condition-based
     * writes for as long as this instance lives.
     */
    public boolean loadSyncInboundCondition() {
        boolean status = false;
        try {
            String saCondition = appStore.readJsonFile("PROCESS_SYNC_INBOUND_PROCESS_LIST_WHERE_CONDITION_TO_SYNC.json");
            if (!saCondition.equalsIgnoreCase("error")) {
                syncInboundCondition = new JSONObject(saCondition);
                status = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Clears credentials and the session id, marks the user unauthenticated and resets the
     * session-expired flag, then saves. Other stored settings, such as app, org and server values,
     * are kept. Expects properties to be stored already.
     */
    public void logout() {
        LanroliaProperties lanroliaProperties = appStore.getProperties();
        lanroliaProperties.setAuth(false);
        lanroliaProperties.setLoginId("");
        lanroliaProperties.setPassword("");
        lanroliaProperties.setUserId("");
        lanroliaProperties.setUserSessionId("");
        lanroliaProperties.setSessionExpired(false);
        appStore.saveProperties(lanroliaProperties);
    }

    /**
     * Converts a response envelope into one ProcessResultBO per PWSESSIONRS entry, reading each
     * entry's PWPROCESSRS header, data and error parts. It updates session fields on its own copy
     * of the properties, and the finally block saves that copy on every exit, including after an
     * exception. Any exception returns the results collected up to that point.
     */
    public ArrayList<ProcessResultBO> parseResponse(String response_str) {
        PropertiesStore propertiesStore = new PropertiesStore(context);
        ArrayList<ProcessResultBO> processResultSet = new ArrayList<>();
        LanroliaProperties pwProperties = propertiesStore.getProperties();
        try {
            JSONObject PWSYNCSESSIONRS = new JSONObject(response_str);
            JSONArray PWSESSIONRS = PWSYNCSESSIONRS.getJSONArray("PWSESSIONRS");
            for (int i = 0; i < PWSESSIONRS.length(); i++) {
                ProcessResultBO processRs = new ProcessResultBO();
                JSONObject PWPROCESSRS = PWSESSIONRS.getJSONObject(i).getJSONObject("PWPROCESSRS");
                JSONObject PWHEADER = PWPROCESSRS.getJSONObject("PWHEADER");
                // Each result records IN_PROCESS_ID as its process id and SERVER_TIMESTAMP, empty
                // when absent, as extra info.
                processRs.setProcessId(PWPROCESSRS.getJSONObject("PWHEADER").getString("IN_PROCESS_ID"));
                //process server response timestamp
                processRs.setExtraInfo(PWPROCESSRS.getJSONObject("PWHEADER").optString("SERVER_TIMESTAMP"));
                // Session tracking is skipped for PWSYNCCONFIG, GETADHROTP, GETADHRDTL,
                // GETPANDETAILS and DEDUPETAB; every other process copies the header's
                // USER_SESSION_ID into the properties.
                if (!PWPROCESSRS.getJSONObject("PWHEADER").getString("IN_PROCESS_ID").equalsIgnoreCase("PWSYNCCONFIG")) {
                    if (!PWPROCESSRS.getJSONObject("PWHEADER").getString("IN_PROCESS_ID").equalsIgnoreCase("GETADHROTP")) {
                        if (!PWPROCESSRS.getJSONObject("PWHEADER").getString("IN_PROCESS_ID").equalsIgnoreCase("GETADHRDTL")) {
                            if (!PWPROCESSRS.getJSONObject("PWHEADER").getString("IN_PROCESS_ID").equalsIgnoreCase("GETPANDETAILS")) {
                                if (!PWPROCESSRS.getJSONObject("PWHEADER").getString("IN_PROCESS_ID").equalsIgnoreCase("DEDUPETAB")) {
                                    boolean sessionExpired = false;
                                    // An empty USER_SESSION_ID marks the session expired only when
                                    // session management is required. Otherwise the id, even an
                                    // empty one, is stored and expired is reset to false.
                                    if (PWHEADER.optString("USER_SESSION_ID").length() <= 0 && pwProperties.isSessionManagementRequired()) {
                                        pwProperties.setUserSessionId(PWHEADER.optString("USER_SESSION_ID"));
                                        sessionExpired = true;
                                    } else {
                                        pwProperties.setUserSessionId(PWHEADER.optString("USER_SESSION_ID"));
                                    }
                                    pwProperties.setSessionExpired(sessionExpired);
                                }
                            }
                        }
                    }
                }
                // optString yields "" for a missing PWERROR, so a response without that key counts
                // as success.
                if (PWPROCESSRS.optString("PWERROR").equals("")) {
                    // A BLOCKUSER response logs out and returns an empty list, discarding results
                    // gathered from earlier entries.
                    if (PWPROCESSRS.getJSONObject("PWHEADER").getString("IN_PROCESS_ID").equalsIgnoreCase("BLOCKUSER")) {
                        try {
                            onUserBlocked();
                        } finally {
                            // Re-reads the properties that logout just saved, so the save in the
                            // outer finally writes the logged-out state rather than this method's
                            // older copy.
                            pwProperties = propertiesStore.getProperties();
                        }
                        return new ArrayList<>();
                    }
                    JSONObject jRows = PWPROCESSRS.getJSONObject("PWDATA").getJSONObject(PWPROCESSRS.getJSONObject("PWHEADER").getString("IN_PROCESS_ID"));
                    // The Row value is taken as text. An empty Row leaves raw data unset, while a
                    // JSON array or object is stored as its JSON text.
                    if (jRows.getString("Row").length() > 0) {
                        processRs.setRawData(jRows.getString("Row"));
                    }
                    processRs.setErrorOccured(false);
                } else {
                    processRs.setErrorOccured(true);
                    // The whole PWERROR value is stored as text. If PWERROR is not a JSON object,
                    // the chained optJSONObject call below throws and the outer catch ends
                    // parsing.
                    processRs.setErrorMessage(PWPROCESSRS.get("PWERROR").toString());
                    JSONObject jRows = null;
                    // Error rows are looked up under the process id first and under ORG_ID as a
                    // fallback.
                    if (PWPROCESSRS.optJSONObject("PWERROR").optJSONObject(PWPROCESSRS.getJSONObject("PWHEADER").getString("IN_PROCESS_ID")) != null) {
                        jRows = PWPROCESSRS.optJSONObject("PWERROR").optJSONObject(PWPROCESSRS.getJSONObject("PWHEADER").getString("IN_PROCESS_ID"));
                    } else {
                        jRows = PWPROCESSRS.optJSONObject("PWERROR").optJSONObject("ORG_ID");
                    }
                    Object RowJson = jRows != null ? jRows.opt("Row") : null;
                    JSONObject errorRow = null;
                    // Row may be an array, whose first object is used, or a single object. An
                    // empty array or anything else leaves errorRow null, and the result is added
                    // without further classification.
                    if (RowJson instanceof JSONArray) {
                        JSONArray jRowsArr = (JSONArray) RowJson;
                        if (jRowsArr.length() > 0) {
                            errorRow = jRowsArr.getJSONObject(0);
                        }
                    } else if (RowJson instanceof JSONObject) {
                        errorRow = (JSONObject) RowJson;
                    }
                    if (errorRow == null) {
                        processResultSet.add(processRs);
                        continue;
                    }
                    String errorId = errorRow.optString("MsgID");
                    // ESESSION and SESSIONID end the session: expired is set, the session id
                    // cleared, auth revoked, and the result marked completed.
                    if (errorId.equalsIgnoreCase("ESESSION") || errorId.equalsIgnoreCase("SESSIONID")) {
                        pwProperties.setSessionExpired(true);
                        pwProperties.setUserSessionId("");
                        pwProperties.setAuth(false);
                        processRs.setCompleted(true);
                        processResultSet.add(processRs);
                        continue;
                    } else if (errorId.equalsIgnoreCase("MAXSESSION")) {
                        processRs.setPending(true);
                    } else if (errorId.equalsIgnoreCase("MSESSION")) {
                        processRs.setRetrying(true);
                    } else if (errorId.equalsIgnoreCase("plat034")) {
                        pwProperties.setUserSessionId("");
                        pwProperties.setAuth(false);
                    }
                }
                processResultSet.add(processRs);
            }
            return processResultSet;
        } catch (Exception e) {
            e.printStackTrace();
            return processResultSet;
        } finally {
            propertiesStore.saveProperties(pwProperties);
        }
    }

    /**
     * Returns a value from min to max inclusive: min 1 and max 6 give nextInt(6), 0 to 5, plus 1.
     * If max is less than min, or the span overflows int, the bound is non-positive and nextInt
     * throws IllegalArgumentException.
     */
    public int randomInRange(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * Parses an HH:mm string into a Date whose date part is the formatter's default, so only the
     * time of day is meaningful. Returns null when the text doesn't parse.
     */
    public Date parseTime(String timeStr) {
        SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
        try {
            Date serverTime = parser.parse(timeStr);
            return serverTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes and encrypts request values in place according to each process's parameter
     * definitions, then returns the same request objects in a new list. Processes with
     * parameter_count "0" pass through untouched. Parameters are matched to values by their
     * position in the stored array, without the sequence sort that buildRequestRows applies.
     */
    public ArrayList<ResultDataBO> encodeRequests(String a_key, ResultDataBO... serverRequest) {
        ArrayList<ResultDataBO> encodedRequest = new ArrayList<>();
        if (processMasterAs == null) {
            loadProcessMaster();
        }
        if (processParameterMaster == null) {
            loadParameterMaster();
        }
        for (ResultDataBO pdo : serverRequest) {
            try {
                JSONObject pMaster = processMasterAs.getJSONObject(pdo.getStatusMessage());
                if (!pMaster.getString("parameter_count").equals("0")) {
                    JSONArray pParams = processParameterMaster.getJSONArray(pdo.getStatusMessage());
                    for (int i = 0; i < pdo.getRows().size(); i++) {
                        ArrayList<String> row = pdo.getRows().get(i);
                        // A row whose length differs from parameter_count throws
                        // ParameterCountMismatchException, which this method does not catch. It
                        // stops the whole call, so later requests are not returned, and rows
                        // already changed stay changed.
                        if (pMaster.getInt("parameter_count") != row.size()) {
                            throw new ParameterCountMismatchException("Request parameters' length count mismatch", pdo.getStatusMessage());
                        }
                        for (int j = 0; j < row.size(); j++) {
                            String parameter = row.get(j);
                            JSONObject param = (JSONObject) pParams.get(j);
                            if (param.getString("is_encoded").equalsIgnoreCase("Y")) {
                                // Encoding happens before encryption, so a parameter flagged for
                                // both is encrypted in its encoded form. An unknown type_encoding
                                // puts null in the row.
                                String encodedParameter = encodeValue(parameter, param.getString("type_encoding"));
                                // Removing and then adding at j replaces the value in place,
                                // keeping the row's size and order.
                                row.remove(j);
                                row.add(j, encodedParameter);
                            }
                            if (param.getString("is_encrypted").equalsIgnoreCase("Y")) {
                                // Encrypted with the caller's a_key through the shared cipher.
                                String encryptedParameter = cipher.encryptWithTimestamp("00000000000000000000000000000000", "00000000000000000000000000000000", a_key, row.get(j));
                                row.remove(j);
                                row.add(j, encryptedParameter);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSONException, such as one for an unknown process id, is printed, and the request
            // is still added, possibly partly encoded.
            encodedRequest.add(pdo);
        }
        return encodedRequest;
    }

    /**
     * Logs out first so the stored state is cleared before the toast is shown; Toast.makeText
     * needs a thread with a Looper.
     */
    public void onUserBlocked() {
        logout();
        Toast.makeText(context, "User Blocked", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the stream line by line in the default charset and rejoins the lines with "\n". Any
     * non-empty result ends with a newline, and "\r\n" endings become "\n". The stream is closed
     * here in all cases, and a read error returns the text read so far.
     */
    public String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();
        String inputString;
        try {
            while ((inputString = reader.readLine()) != null) {
                builder.append(inputString).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Downloads url with GET into download/fieldapp_<version>.apk on external storage, replacing
     * any file of that name, and returns that file. Needs write access to external storage.
     */
    public File downloadApk(String url, String version) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        String PATH = Environment.getExternalStorageDirectory() + "/download/";
        File downloadFolder = new File(PATH);
        // The mkdirs result is ignored. If the folder can't be made, FileOutputStream throws
        // FileNotFoundException, an IOException that reaches the caller.
        downloadFolder.mkdirs();
        File outputFile = new File(downloadFolder, "fieldapp_" + version + ".apk");
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // For an error status, HttpURLConnection.getInputStream throws IOException. The
            // finally blocks still close the file and disconnect before the exception propagates,
            // and the created file may be empty.
            fos = new FileOutputStream(outputFile);
            is = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
        } finally {
            // The nested finally makes the input-stream close and the disconnect run even when
            // closing the file throws.
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                if (is != null) {
                    is.close();
                }
                connection.disconnect();
            }
        }
        return outputFile;
    }

    /**
     * Maps a two-letter code, compared case-insensitively, to a conversion: SH, SB and SO encode
     * to hex, binary and octal, and HS, OS and BS decode from them. Any other code returns null,
     * and a null code throws NullPointerException.
     */
    public String encodeValue(String value, String encoding) {
        if (encoding.equalsIgnoreCase("SH")) {
            return encodeHex(value);
        } else if (encoding.equalsIgnoreCase("SB")) {
            return encodeBinary(value);
        } else if (encoding.equalsIgnoreCase("SO")) {
            return encodeOctal(value);
        } else if (encoding.equalsIgnoreCase("HS")) {
            return decodeHex(value);
        } else if (encoding.equalsIgnoreCase("OS")) {
            return decodeOctal(value);
        } else if (encoding.equalsIgnoreCase("BS")) {
            return decodeBinary(value);
        }
        return null;
    }

    /**
     * Maps each request's process id to {"Row": its JSON data}, skipping requests without JSON
     * data. A later request with the same id replaces an earlier one.
     */
    public JSONObject buildRowsPayload(ResultDataBO[] processData, String processId) {
        JSONObject rows = new JSONObject();
        for (ResultDataBO newData : processData) {
            try {
                if (newData.getJsonData() != null) {
                    JSONObject payload = new JSONObject();
                    payload.put("Row", newData.getJsonData());
                    rows.put(newData.getStatusMessage(), payload);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

    /**
     * Builds the outgoing data object, mapping each request's process id to {"Row": data}.
     * Delimited processes send their rows joined into one string; others send the JSON array from
     * buildRequestRows. When pw_data_encrypt_flag is "y", the string or the array's JSON text is
     * encrypted with a_session_key.
     */
    public JSONObject buildPayload(ArrayList<ResultDataBO> processData, String a_session_key) {
        JSONObject rows = new JSONObject();
        try {
            if (processMasterAs == null) {
                loadProcessMaster();
            }
            for (ResultDataBO pdata : processData) {
                JSONObject payload = new JSONObject();
                JSONObject processMaster = processMasterAs.getJSONObject(pdata.getStatusMessage());
                // Requests with null rows are left out of the result.
                if (pdata.getRows() != null) {
                    String processId;
                    String requestRows = "";
                    if (processMaster.getString("is_data_delimited").equalsIgnoreCase("y")) {
                        // joinRows returns null when there is nothing to join, and JSONObject.put
                        // with null removes the key, so an unencrypted empty request produces {}
                        // for its process.
                        requestRows = joinRows(pdata.getRows(), processMaster.getString("row_delimiter"), processMaster.getString("column_delimiter"));
                        if (processMaster.getString("pw_data_encrypt_flag").equalsIgnoreCase("y")) {
                            requestRows = cipher.encryptWithTimestamp("00000000000000000000000000000000", "00000000000000000000000000000000", a_session_key, requestRows);
                            payload.put("Row", requestRows);
                        } else {
                            payload.put("Row", requestRows);
                        }
                        processId = pdata.getStatusMessage();
                    } else {
                        JSONArray nonDelimitedRows = buildRequestRows(pdata);
                        requestRows = nonDelimitedRows.toString();
                        if (processMaster.getString("pw_data_encrypt_flag").equalsIgnoreCase("y")) {
                            requestRows = cipher.encryptWithTimestamp("00000000000000000000000000000000", "00000000000000000000000000000000", a_session_key, requestRows);
                            payload.put("Row", requestRows);
                        } else {
                            // Unencrypted non-delimited rows stay a nested JSON array rather than
                            // text.
                            payload.put("Row", nonDelimitedRows);
                        }
                        processId = pdata.getStatusMessage();
                    }
                    // A repeated process id replaces the earlier entry.
                    rows.put(processId, payload);
                }
            }
        } catch (JSONException e) {
            // A process id missing from the master throws inside the loop and ends it; the entries
            // built before it are returned.
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Splits requests into call groups. Processes with call_in_group "y" are packed into groups of
     * at most three in arrival order; any other process gets its own group, added at once. So
     * A(y), B(n), C(y), D(y), E(y) yields [B], [A, C, D], [E]. Requests whose id is not in the
     * master are dropped, and null is returned when the master can't be loaded.
     */
    public ArrayList<ArrayList<ResultDataBO>> groupProcesses(ResultDataBO... processData) {
        ArrayList<ArrayList<ResultDataBO>> groupedProcesses = new ArrayList<>();
        ArrayList<ResultDataBO> group = new ArrayList<>();
        if (processMasterAs == null) {
            loadProcessMaster();
        }
        if (processMasterAs != null) {
            for (ResultDataBO pdata : processData) {
                if (processMasterAs.has(pdata.getStatusMessage())) {
                    try {
                        JSONObject pdetails = processMasterAs.getJSONObject(pdata.getStatusMessage());
                        if (pdetails.getString("call_in_group").equalsIgnoreCase("y")) {
                            // A full group is added only when a fourth grouped process arrives,
                            // which is why a singleton can come before the group it interrupted.
                            if (group.size() < 3) {
                                group.add(pdata);
                            } else {
                                groupedProcesses.add(group);
                                group = new ArrayList<>();
                                group.add(pdata);
                            }
                        } else {
                            ArrayList<ResultDataBO> singleton = new ArrayList<>();
                            singleton.add(pdata);
                            groupedProcesses.add(singleton);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Adds the last open group, which holds one to three processes.
            if (group.size() > 0) {
                groupedProcesses.add(group);
            }
            return groupedProcesses;
        }
        return null;
    }

    /**
     * Returns the installed versionName, or "" when the package lookup fails.
     */
    public String getAppVersion() {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the charge as a percentage: level 45 of scale 100 gives 45.0. A -1 level or scale
     * from the broadcast returns 50. With no broadcast, both are 0, which passes that check and
     * gives 0/0, that is NaN.
     */
    public float getBatteryLevel() {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : 0;
        int scale = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : 0;
        if (level == -1 || scale == -1) {
            return 50.0f;
        }
        return ((float) level / (float) scale) * 100.0f;
    }

    /**
     * Builds one request per entry of AUTH_PROCESS_LIST.json, using its process_id as the process
     * id. All requests share the same empty row list instance, so rows added through one appear in
     * all. If the file can't be read or parsed, an empty array is returned.
     */
    public ResultDataBO[] loadAuthProcesses() {
        ResultDataBO serverReq = new ResultDataBO();
        ArrayList<ResultDataBO> serverReqArr = new ArrayList<>();
        ArrayList<ArrayList<String>> parameters = new ArrayList<>();
        PropertiesStore propertiesStore = new PropertiesStore(context);
        JSONArray authProcess = null;
        try {
            authProcess = new JSONArray(propertiesStore.readJsonFile("AUTH_PROCESS_LIST.json"));
            if (authProcess.length() > 0) {
                for (int i = 0; i < authProcess.length(); i++) {
                    serverReq = new ResultDataBO();
                    serverReq.setStatusMessage(authProcess.getJSONObject(i).getString("process_id"));
                    serverReq.setRows(parameters);
                    serverReqArr.add(serverReq);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serverReqArr.toArray(new ResultDataBO[serverReqArr.size()]);
    }

    /**
     * Formats the current time as dd-MM-yyyy HH:mm:ss in the default time zone, the same pattern
     * minutesBetween parses.
     */
    public String currentDateTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateTime = formatter.format(date);
        return currentDateTime;
    }

    /**
     * Joins process ids with "~": ids A and B give "A~B", and no processes give "". Only the
     * trailing separator added by the loop is removed.
     */
    public String joinProcessIds(ResultDataBO[] processes) {
        String ids = "";
        for (ResultDataBO pdata : processes) {
            ids += pdata.getStatusMessage() + "~";
        }
        if (ids.length() > 0 && ids.charAt(ids.length() - 1) == '~') {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * Fills a ColumnMappingBO with device details: alias holds the OS release, columnName the
     * device id, typeName the model, tableName the SIM serial and valueType the manufacturer. The
     * TelephonyManager calls need phone-state permission and throw SecurityException without it.
     */
    @SuppressLint("HardwareIds")
    public ColumnMappingBO getDeviceInfo() {
        ColumnMappingBO deviceData = new ColumnMappingBO();
        TelephonyManager telManger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceData.setAlias(Build.VERSION.RELEASE);
        deviceData.setColumnName(telManger.getDeviceId());
        deviceData.setTypeName(android.os.Build.MODEL);
        deviceData.setTableName(telManger.getSimSerialNumber());
        deviceData.setValueType(android.os.Build.MANUFACTURER);
        return deviceData;
    }

    /**
     * Builds the authentication header. A fresh 16-digit id from generateTimestampId is sent as
     * PW_SESSION_ID, encrypted under Constants.secretKey, and the same id is the key for
     * encrypting the login, user and session ids. The password is encrypted twice: first with
     * encryptWithSecret under the secret key, then with the id. Empty credential fields are left
     * out, and the other fields are copied from the stored properties, with empty placeholders for
     * server timestamp and coordinates.
     */
    public JSONObject buildAuthRequest() {
        CipherHelper cipher = new CipherHelper();
        String tsRandom = generateTimestampId();
        JSONObject payload = new JSONObject();
        String sessionKey = cipher.encryptWithTimestamp("00000000000000000000000000000000", "00000000000000000000000000000000", Constants.secretKey, tsRandom);
        LanroliaProperties pProperties = appStore.getProperties();
        try {
            // With no stored properties, the login, password and user id fields are skipped.
            if ((pProperties != null ? pProperties.getLoginId().length() : 0) > 0) {
                payload.put("LOGIN_ID", cipher.encryptWithTimestamp("00000000000000000000000000000000", "00000000000000000000000000000000", tsRandom, pProperties != null ? pProperties.getLoginId() : null));
            }
            if ((pProperties != null ? pProperties.getPassword().length() : 0) > 0) {
                String encryptedPwd1 = cipher.encryptWithSecret("00000000000000000000000000000000", "00000000000000000000000000000000", Constants.secretKey, pProperties != null ? pProperties.getPassword() : null);
                String encryptedPwd = cipher.encryptWithTimestamp("00000000000000000000000000000000", "00000000000000000000000000000000", tsRandom, encryptedPwd1);
                payload.put("PASSWORD", encryptedPwd);
            }
            if ((pProperties != null ? pProperties.getUserId().length() : 0) > 0) {
                payload.put("USER_ID", cipher.encryptWithTimestamp("00000000000000000000000000000000", "00000000000000000000000000000000", tsRandom, pProperties.getUserId()));
            }
            if (pProperties.getUserSessionId().length() > 0) {
                payload.put("USER_SESSION_ID", cipher.encryptWithTimestamp("00000000000000000000000000000000", "00000000000000000000000000000000", tsRandom, pProperties.getUserSessionId()));
            }
            payload.put("APP_ID", pProperties.getAppId());
            payload.put("ORG_ID", pProperties.getOrgId());
            payload.put("VERSION_ID", getAppVersion());
            payload.put("DEVICE_TIMESTAMP", currentDateTime());
            payload.put("IS_AUTH", pProperties.isAuth() ? "Y" : "N");
            payload.put("PW_CLIENT_VERSION", pProperties.getPwClientVersion());
            payload.put("SIM_ID", pProperties.getCurrentSimId());
            payload.put("OS_VERSION", pProperties.getOsVersion());
            payload.put("INSTALLATION_ID", pProperties.getInstallationId());
            payload.put("LOCATION",pProperties.getLocation());
            payload.put("IN_PROCESS_ID", "");
            payload.put("IMEI_NO", pProperties.getImeiNumber());
            payload.put("DEVICE_MAKE", pProperties.getMake());
            payload.put("DEVICE_MODEL", pProperties.getModel());
            payload.put("SERVER_TIMESTAMP", "");
            payload.put("DEVICE_LATITUDE", "");
            payload.put("DEVICE_LONGITUDE", "");
            payload.put("PW_SESSION_ID", sessionKey);
            payload.put("PW_VERSION","MOB");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Builds a session request from the stored properties in plain form, unlike buildAuthRequest.
     * Only the password is encrypted, once, with encryptWithSecret under Constants.secretKey, and
     * PW_SESSION_ID is a raw generateTimestampId value. A null or empty password leaves PASSWORD
     * out.
     */
    public JSONObject buildSessionRequest() {
        JSONObject sessionRequest = new JSONObject();
        LanroliaProperties pProperties = this.appStore.getProperties();
        CipherHelper cipherHelper = new CipherHelper();
        String pass;
        try {
            sessionRequest.put("APP_ID", pProperties != null ? pProperties.getAppId() :null);
            sessionRequest.put("ORG_ID", pProperties != null ? pProperties.getOrgId() : null);
            sessionRequest.put("LOGIN_ID", pProperties != null ? pProperties.getLoginId() : null);
            pass = pProperties != null ? pProperties.getPassword() : null;
            if (!TextUtils.isEmpty(pass))
                sessionRequest.put("PASSWORD", cipherHelper.encryptWithSecret("00000000000000000000000000000000", "00000000000000000000000000000000", Constants.secretKey, pProperties.getPassword()));
            sessionRequest.put("VERSION_ID", this.getAppVersion());
            sessionRequest.put("DEVICE_TIMESTAMP", this.currentDateTime());
            sessionRequest.put("IS_AUTH", pProperties.isAuth() ? "Y" : "N");
            sessionRequest.put("PW_CLIENT_VERSION", pProperties.getPwClientVersion());
            sessionRequest.put("SIM_ID", pProperties.getCurrentSimId());
            sessionRequest.put("OS_VERSION", pProperties.getOsVersion());
            sessionRequest.put("INSTALLATION_ID", pProperties.getInstallationId());
            sessionRequest.put("LOCATION", pProperties.getLocation());
            sessionRequest.put("IN_PROCESS_ID", "");
            sessionRequest.put("USER_ID", pProperties.getUserId());
            sessionRequest.put("USER_SESSION_ID", pProperties.getUserSessionId());
            sessionRequest.put("IMEI_NO", pProperties.getImeiNumber());
            sessionRequest.put("DEVICE_MAKE", pProperties.getMake());
            sessionRequest.put("DEVICE_MODEL", pProperties.getModel());
            sessionRequest.put("SERVER_TIMESTAMP", "");
            sessionRequest.put("DEVICE_LATITUDE", "");
            sessionRequest.put("DEVICE_LONGITUDE", "");
            sessionRequest.put("PW_SESSION_ID", generateTimestampId());
            sessionRequest.put("PW_VERSION", "MOB");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sessionRequest;
    }

    /**
     * Lists the process ids of the given requests in the order passed.
     */
    public List<String> getProcessIds(ResultDataBO... processes) {
        ArrayList<String> processIds = new ArrayList<>();
        for (ResultDataBO pdata : processes) {
            processIds.add(pdata.getStatusMessage());
        }
        return processIds;
    }

    /**
     * Returns the primary server URL, or null when no properties are stored.
     */
    public String getServerUrl() {
        LanroliaProperties lanroliaProperties = appStore.getProperties();
        return lanroliaProperties != null ? lanroliaProperties.getServerUrlPrimary() : null;
    }

}

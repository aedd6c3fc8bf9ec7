/*
 * Lists team-lead DSR records for the employee code passed in the launching intent. onCreate binds
 * the RecyclerView and reads the extra, which triggers loadData. If the network is available,
 * fetchDsrData shows a blocking progress dialog and sends one "DSRDRILLDOWN" request covering the
 * last 90 days through CallPlatProTask. The platform calls back into onResult, which parses the
 * raw JSON array. It then fills the list through DsrLeadAdapter, or clears it and shows a toast
 * when the array is empty, and finally dismisses the dialog.
 */
package com.dalnelix.jfs.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.DsrLeadAdapter;
import com.dalnelix.jfs.utilities.AppUtils;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSRTeamLeadActivity extends AppCompatActivity implements ResponseCallback {
    /**
     * Set in onCreate before loadData runs; later used for the properties store, the task, the
     * toasts and the adapter.
     */
    private Context context;
    private RecyclerView recyclerView;
    String empCode;
    ProgressDialog progressDialog;
    /**
     * Recreated on every fetch, so it holds only the task from the latest request.
     */
    ArrayList<AsyncTask> pendingTasks;

    private void fetchDsrData(LanroliaProperties properties, String pageMsg) {
        progressDialog = new ProgressDialog(DSRTeamLeadActivity.this);
        progressDialog.setMessage("Please hold on while we getting Fresh data..");
        // The dialog cannot be closed by the user; it is dismissed in onResult.
        progressDialog.setCancelable(false);
        progressDialog.show();

        pendingTasks = new ArrayList<>();
        ResultDataBO resultData = new ResultDataBO();

        JSONArray teamArray = new JSONArray();

        Calendar calendar = Calendar.getInstance();
        JSONObject teamObj = new JSONObject();
        // Both dates use yyyy-MM-dd in the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dsrDate = format.format(calendar.getTime());

        // Request covers the last 90 days
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -90);
        String from_dsr_date = format.format(cal.getTime());
        try {
            teamObj.put("x_from_date", from_dsr_date);
            teamObj.put("x_to_date", dsrDate);
            teamObj.put("request_type", "Team_leads");
            teamObj.put("x_login_id", empCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        teamArray.put(teamObj);
        // onResult acts only on results whose process id equals this same string.
        resultData.setStatusMessage("DSRDRILLDOWN");
        resultData.setJsonData(teamArray);
        CallPlatProTask processTask = new CallPlatProTask(context, this);
        pendingTasks.add(processTask);
        // SERIAL_EXECUTOR runs queued tasks one at a time in order.
        processTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new ResultDataBO[] { resultData });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            empCode = intent.getStringExtra("Emp_code");
            // If the "Emp_code" extra is missing, empCode is null, and JSONObject.put with a null
            // value leaves x_login_id out of the request.
            loadData();
        }
    }

    private void bindViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view_dsr_leads);
    }

    public void loadData() {
        if (AppUtils.isNetworkAvailable(this)) {
            PropertiesStore pStore = new PropertiesStore(context);
            LanroliaProperties properties = pStore.getProperties();
            String moduleTag = "LOGOUT";
            fetchDsrData(properties, moduleTag);
        } else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsrteam_lead);
        context = this;
        AppUtils.enableHomeUp(this);
        bindViews();
        readIntentExtras();
    }

    @Override public void onError(Exception e) {

    }

    @Override public void onResult(boolean success, ArrayList<ProcessResultBO> stepProcessList, ResponseCallback caller,
                                   CallPlatProTask task, String processID) {
        try {
            // Only the first step result is used. A null or empty list throws here and is caught
            // below.
            ProcessResultBO processBO = stepProcessList.get(0);
            String resultData = processBO.getRawData();
            if (resultData != null) {
                if (processBO.getProcessId().equals("DSRDRILLDOWN")) {
                    JSONArray dsrArray = new JSONArray(resultData);
                    if (dsrArray.length() == 0) {
                        // Clears the rows currently shown before reporting that nothing was found.
                        recyclerView.removeAllViews();
                        Toast.makeText(context, "No data found to show", Toast.LENGTH_SHORT).show();
                    } else {
                        // The layout manager and a new adapter are set on every non-empty result.
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.setHasFixedSize(true);
                        DsrLeadAdapter adapter = new DsrLeadAdapter(context, dsrArray);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println();
        }
        // A separate try block means the dialog is dismissed even when parsing above failed.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

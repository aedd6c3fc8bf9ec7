/*
 * Loads the DSR summary counts ("SPDSRDASHBOARD" process, transaction_type "view") and shows them
 * in two grids. onCreate calls loadReport, which checks the network, and requestReport shows a
 * progress dialog and starts a CallPlatProTask on the serial executor. onResult parses each record
 * into a Bean_Dsr_report, groups the records by heading in order of first appearance, and calls
 * populateGrids. populateGrids sends headings that contain "MTD" to the MTD grid and all other
 * headings to the business grid.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.DsrReportAdapter;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Dsr_report;
import com.dalnelix.jfs.utilities.AppUtils;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSR_Report_Activity extends AppCompatActivity implements ResponseCallback {
    private Context context;
    ProgressDialog progressDialog;
    GridView businessGrid;
    GridView mtdGrid;
    /**
     * Maps each heading to its records; replaced with a new map on every result, so groups from an
     * earlier response never carry over.
     */
    LinkedHashMap<String, ArrayList<Bean_Dsr_report>> groupedReports;
    LeadDatabaseHelper leadDatabase;
    ArrayList<AsyncTask> tasks;
    public void loadReport()
    {
        if(AppUtils.isNetworkAvailable(DSR_Report_Activity.this))
        {
            PropertiesStore pStore = new PropertiesStore(context);
            LanroliaProperties plats =pStore.getProperties();
            requestReport(plats, "LOGOUT");
        }
        else
        {
            // No request is made without a network, so the grids stay empty.
            AppUtils.showMessageDialog(DSR_Report_Activity.this, "Please connect your network");
        }
    }
    private void requestReport(LanroliaProperties plats, String messageId) {
        progressDialog = new ProgressDialog(DSR_Report_Activity.this);
        progressDialog.setMessage("Please hold on while we getting DSR report data..");
        // The user cannot cancel the dialog; onResult dismisses it if it is still showing.
        progressDialog.setCancelable(false);
        progressDialog.show();
        tasks =  new ArrayList<AsyncTask>();
        ResultDataBO mess = new ResultDataBO();
        JSONObject msg = new JSONObject();
        String login_id = AppUtils.getStringPref("login_id","",DSR_Report_Activity.this);
        JSONObject lead = new JSONObject();
        try {
            lead.put("transaction_type","view");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray docValJSON = new JSONArray();
        docValJSON.put(lead);

        mess.setStatusMessage("SPDSRDASHBOARD");
        mess.setJsonData(docValJSON);
        CallPlatProTask task = new CallPlatProTask(DSR_Report_Activity.this, DSR_Report_Activity.this);
        tasks.add(task);
        // SERIAL_EXECUTOR runs queued AsyncTasks one at a time, in submission order.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, mess);
    }
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onResult(boolean b, ArrayList<ProcessResultBO> arrayList, ResponseCallback responseCallback, CallPlatProTask callPlatProTask, String s) {
        System.out.println(arrayList);

        try{
            ArrayList<Bean_Dsr_report> reportInnerData;
            groupedReports = new LinkedHashMap<>();


            ArrayList<String> imageIds = new ArrayList<String>();
            // A null or empty result list throws here; the catch below swallows it and the dialog
            // is still dismissed.
            ProcessResultBO procDetails = arrayList.get(0);
            String mesContent = "";
            mesContent = procDetails.getRawData();
            if(mesContent !=null)
            {
                // Results for any other process id are ignored.
                if(procDetails.getProcessId().equals("SPDSRDASHBOARD"))
                {

                    JSONArray uploadDetails = new JSONArray(mesContent);

                    for(int aDoc=0;aDoc< uploadDetails.length();aDoc++)
                    {
                        imageIds.clear();

                        JSONObject docDetail=(JSONObject)uploadDetails.get(aDoc);
                        // Each record's count, heading and product are stored as strings; a
                        // missing key throws, which ends parsing before populateGrids is called.
                        Bean_Dsr_report dsrReport = new Bean_Dsr_report();
                        dsrReport.setCount(docDetail.get("count").toString());
                        dsrReport.setHeading(docDetail.get("heading").toString());
                        dsrReport.setProduct(docDetail.get("product").toString());


                        String heding = docDetail.get("heading").toString();

                        // Records are grouped by heading: headings "Business Login", "MTD Ach",
                        // "Business Login" yield two keys, the first holding two beans. Putting an
                        // existing key again does not move it in a LinkedHashMap, so groups keep
                        // their first-seen order.
                        if (groupedReports.containsKey(docDetail.get("heading").toString())) {
                            reportInnerData = groupedReports.get(docDetail.get("heading").toString());
                            reportInnerData.add(dsrReport);
                            groupedReports.put(docDetail.get("heading").toString(), reportInnerData);
                        }
                        else {
                            reportInnerData = new ArrayList<>();
                            reportInnerData.add(dsrReport);
                            groupedReports.put(docDetail.get("heading").toString(), reportInnerData);
                        }


                    }

                    // The grids are only filled when at least one record arrived.
                    if(uploadDetails.length() !=0){ populateGrids();}
                }
            }

        }
        catch(Exception e)
        {

        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each group sets a new adapter on its grid, so when several headings go to the same grid, the
     * group iterated last is the one shown.
     */
    public void populateGrids()
    {
        Iterator it = groupedReports.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, ArrayList<Bean_Dsr_report>> pair = (Map.Entry)it.next();
            // The test is case-sensitive, so a heading containing "mtd" goes to the business grid.
            if(pair.getKey().contains("MTD"))
            {
                ArrayList<Bean_Dsr_report> reportInnerData = pair.getValue();
                DsrReportAdapter mtdReportGridAdapter = new DsrReportAdapter(DSR_Report_Activity.this, reportInnerData);
                mtdGrid=(GridView) findViewById(R.id.gl_parentOfMtdAch);
                mtdGrid.setAdapter(mtdReportGridAdapter);
            }
            else
            {
                ArrayList<Bean_Dsr_report> reportInnerData = pair.getValue();
                DsrReportAdapter reportGridAdapter = new DsrReportAdapter(DSR_Report_Activity.this, reportInnerData);
                businessGrid=(GridView) findViewById(R.id.gl_parentOfBussinesLogin);
                businessGrid.setAdapter(reportGridAdapter);

            }
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dsr_report_activity);
        context = this;
        leadDatabase = new LeadDatabaseHelper(context);
        AppUtils.enableHomeUp(context);
        loadReport();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}

/*
 * Fetches detail rows for one DSR dashboard category and product, both taken from the launching
 * intent, and inflates one row view per record into a container. onCreate reads the extras, finds
 * the container and calls loadDetails. When the network is available, requestDetails shows a
 * progress dialog that cannot be cancelled and starts a CallPlatProTask for the "SPDSRDASHBOARD"
 * process with transaction_type "detailed_mview". The task reports back through onResult or
 * onError, and both of them dismiss the dialog.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSR_Dashboard_Detail_Activity extends AppCompatActivity implements ResponseCallback {
  private Context context;
  /**
   * Overwritten in onCreate by getStringExtra, which yields null when the extra is missing.
   */
  private String category="";
  private String product="";
  ProgressDialog progressDialog;
  private LinearLayout container;
  LeadDatabaseHelper leadDatabase;
  /**
   * Recreated on each request and holds only the task started by that request.
   */
  ArrayList<AsyncTask> tasks;
  public void loadDetails()
  {
    // Without a network a message dialog is shown and no request or progress dialog is started.
    if(AppUtils.isNetworkAvailable(DSR_Dashboard_Detail_Activity.this))
    {
      PropertiesStore pStore = new PropertiesStore(context);
      LanroliaProperties plats =pStore.getProperties();
      requestDetails(plats, "LOGOUT");
    }
    else
    {
      AppUtils.showMessageDialog(DSR_Dashboard_Detail_Activity.this, "Please connect your network");
    }
  }
  private void requestDetails(LanroliaProperties plats, String messageId) {
    progressDialog = new ProgressDialog(DSR_Dashboard_Detail_Activity.this);
    progressDialog.setMessage("Please hold on while we getting DSR Dashboard data..");
    // The dialog cannot be cancelled by the user. It is closed at the end of onResult or in onError.
    progressDialog.setCancelable(false);
    progressDialog.show();
    tasks =  new ArrayList<AsyncTask>();
    // The request payload is a JSON array holding one object; the status message names the server
    // process.
    ResultDataBO mess = new ResultDataBO();
    JSONObject msg = new JSONObject();
    String login_id = AppUtils.getStringPref("login_id","",DSR_Dashboard_Detail_Activity.this);
    JSONObject lead = new JSONObject();
    try {
      lead.put("transaction_type","detailed_mview");
      lead.put("category",category);
      lead.put("product",product);

    } catch (JSONException e) {
      e.printStackTrace();
    }
    JSONArray docValJSON = new JSONArray();
    docValJSON.put(lead);

    mess.setStatusMessage("SPDSRDASHBOARD");
    mess.setJsonData(docValJSON);
    CallPlatProTask task = new CallPlatProTask(DSR_Dashboard_Detail_Activity.this, DSR_Dashboard_Detail_Activity.this);
    tasks.add(task);
    // SERIAL_EXECUTOR runs queued AsyncTasks one at a time, in submission order.
    task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, mess);
  }
  @Override
  public void onResult(boolean b, ArrayList<ProcessResultBO> arrayList, ResponseCallback responseCallback, CallPlatProTask callPlatProTask, String s) {
    System.out.println(arrayList);

    // Earlier rows are removed so a repeated result does not append duplicates.
    if(container !=null && container.getChildCount()>0)
    {
      container.removeAllViews();
    }
    // A failed request comes without results, after onError has closed the dialog.
    if (arrayList == null || arrayList.isEmpty()) return;
    // Only the first process result is read.
    ProcessResultBO procDetails = arrayList.get(0);
    String mesContent = "";
    mesContent = procDetails.getRawData();

    if(mesContent!=null)
    {
      try
      {
        // A result for any other process id adds no rows, but the dialog is still dismissed below.
        if(procDetails.getProcessId().equals("SPDSRDASHBOARD"))
        {
          // Each array element must be an object carrying all eight keys; JSONObject.get throws
          // for a missing key, the empty catch below ends the loop, and rows already added stay on
          // screen.
          JSONArray Records = new JSONArray(mesContent);
          for(int eachRecord=0;eachRecord< Records.length();eachRecord++)
          {
            LayoutInflater inflater=getLayoutInflater();
            View dsrDashbordDetail = inflater.inflate(R.layout.dsr_dashboard_detail_row,null);

            TextView tvLrn =(TextView) dsrDashbordDetail.findViewById(R.id.tv_lrn);
            TextView tvProspectID =(TextView)dsrDashbordDetail.findViewById(R.id.tv_ProspectID);
            TextView tvProduct =(TextView)dsrDashbordDetail.findViewById(R.id.tv_Product);
            TextView tvleadmobile =(TextView)dsrDashbordDetail.findViewById(R.id.tv_leadmobile);
            TextView tvAccountNumber =(TextView)dsrDashbordDetail.findViewById(R.id.tv_AccountNumber);
            TextView tvClosingDate =(TextView)dsrDashbordDetail.findViewById(R.id.tv_ClosingDate);
            TextView tvFullName =(TextView)dsrDashbordDetail.findViewById(R.id.tv_FullName);


            JSONObject leadDetail=(JSONObject)Records.get(eachRecord);

            String product = leadDetail.get("product").toString();
            String mobile = leadDetail.get("mobile number").toString();
            String fulname = leadDetail.get("full name").toString();
            String AccountNumber = leadDetail.get("account number").toString();
            String closingDate = leadDetail.get("closing date").toString();
            String ProspectId = leadDetail.get("prospect id").toString();
            String heading = leadDetail.get("heading").toString();
            String lrn= leadDetail.get("lrn").toString();

            tvLrn.setText(lrn);
            tvProspectID.setText(ProspectId);
            tvProduct.setText(product);
            tvFullName.setText(fulname);
            tvleadmobile.setText(mobile);
            tvClosingDate.setText(closingDate);
            tvAccountNumber.setText(AccountNumber);

            container.addView(dsrDashbordDetail);
          }
          // An empty array adds no rows and tells the user there is no data.
          if(Records.length() ==0)
          {
            AppUtils.showMessageDialog(DSR_Dashboard_Detail_Activity.this.context,"No Data to load...");
          }
        }

      } catch(Exception e)
      {
      }

    }
    // Reached after null raw data, an unmatched process id, a parse failure or a full render
    // alike.
    progressDialog.dismiss();
  }

  @Override
  public void onError(Exception e) {
    progressDialog.dismiss();
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dsr_dashboard_deatail_activity);

    context = this;
    leadDatabase = new LeadDatabaseHelper(context);
    AppUtils.enableHomeUp(context);
    Intent intent =getIntent();
    category = intent.getStringExtra("category");
    product= intent.getStringExtra("product");
    container = findViewById(R.id.parentOfAllView);
    loadDetails();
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

/*
 * Lets the user pick a location and then an employee, and sends that employee's code together with
 * a value passed in the launching Intent to a remote service. onCreate reads the "VALUES" extra
 * into selectedValue, then requests the location list (GETEMPLOC). Choosing a real location in the
 * spinner requests that location's employees (GETLEVELWISEEMPDETAIL), which appear in a horizontal
 * list. EmployeeAdapter reports a choice back through onResponse, which sends LEADASSTOEMP; a
 * success reply shows a dialog that closes the screen. Each server call shows a non-cancellable
 * progress dialog and treats service errors the same way.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.login_process.LoginActivity;
import com.dalnelix.jfs.adapter.EmployeeAdapter;
import com.dalnelix.jfs.adapter.EmployeeSpinnerAdapter;
import com.dalnelix.jfs.callbacks.ApiCallback;
import com.dalnelix.jfs.pojo.EmployeeRef;
import com.dalnelix.jfs.pojo.LocationInfo;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.SessionPrefs;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;

import app.fos.ServerCallTask;
import app.init.callback.ListListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeLocationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, ApiCallback {
    private Spinner locationSpinner;
    private RecyclerView assignRecycler;
    private Context context;
    /**
     * Spinner data: index 0 is a placeholder entry without a location code, followed by one entry
     * per server row.
     */
    private ArrayList<LocationInfo>locations;
    private EmployeeSpinnerAdapter locationAdapter;
    /**
     * Value of the "VALUES" extra; it is sent as the second column of both the employee query and
     * the assignment request.
     */
    private String selectedValue="";
    private TextView noDataText;
    private ArrayList<EmployeeRef>employees;
    private EmployeeAdapter employeeAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_location);
        context = EmployeeLocationActivity.this;
        // Must run before any request, because loadEmployees and assignLeads read selectedValue.
        readIntentValue();
        initViews();
        setListeners();
        loadLocations();
    }

    private void readIntentValue() {
        Bundle bundle = getIntent().getExtras();
        selectedValue = bundle.getString("VALUES");
    }

    /**
     * Sends GETEMPLOC with a single row holding only the session id; the result arrives in
     * onListLoaded, or in onFailure when the call itself fails.
     */
    private void loadLocations() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.loading_message));
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled by the user, so every branch of the listener below
        // dismisses it.
        progressDialog.show();

        ResultDataBO rbo = new ResultDataBO();
        rbo.setStatusMessage("GETEMPLOC");
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        ArrayList<String> colList = new ArrayList<>();
        colList.add(SessionPrefs.getSessionId(context));
        rows.add(colList);
        rbo.setRows(rows);

        // ServerCallTask is executed with the request object; the anonymous ListListener receives
        // either the result objects or an exception.
        new ServerCallTask(context, new ListListener() {
            @Override
            public void onListLoaded(ArrayList<ProcessResultBO> processResultBOS, ListListener listListener) {
                try {
                    // No result objects means no locations: the spinner is hidden and the no-data
                    // text is shown.
                    if (processResultBOS.size() == 0) {
                        progressDialog.dismiss();
                        locationSpinner.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        return;
                    }
                    ProcessResultBO outBo = processResultBOS.get(0);
                    // Service errors carry a JSON message. A MsgID containing "SESSIONID" shows
                    // the multiple-session dialog; any other id shows a toast, opens LoginActivity
                    // and calls finishAffinity, which finishes this activity and those below it in
                    // the task with the same affinity. An error text that is not JSON throws and
                    // ends in the catch.
                    if (outBo.isErrorOccured()) {
                        progressDialog.dismiss();
                        String errorMessage = outBo.getErrorMessage();
                        JSONObject jsonObject = new JSONObject(errorMessage);
                        String messageId = jsonObject.getString("MsgID");
                        if (messageId.contains("SESSIONID")) {
                            AppUtils.showMultipleSessionDialog(context);
                        } else {
                            AppUtils.showToast(context, "Oops! There is some error");
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    } else {
                        String jsonResult = outBo.getRawData();
                        progressDialog.dismiss();
                        showLocations(jsonResult);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Dismissing an already dismissed dialog has no effect, so this second dismiss
                    // covers failures raised before or after the earlier ones.
                    progressDialog.dismiss();
                }
            }

            // Transport failures only show the exception text in a toast; none of the session or
            // login handling above applies.
            @Override
            public void onFailure(Exception e, ArrayList<String> arrayList) {
                progressDialog.dismiss();
                AppUtils.showToast(context, "" + e.toString());
            }
        }).execute(rbo);


    }
    /**
     * Requests the employees of one location. The single row holds the location code and then
     * selectedValue, in that order; unlike the other two requests, it sends no session id.
     */
    private void loadEmployees(String locationCode) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.loading_message));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ResultDataBO rbo = new ResultDataBO();
        rbo.setStatusMessage("GETLEVELWISEEMPDETAIL");
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        ArrayList<String> colList = new ArrayList<>();
        colList.add(locationCode);
        colList.add(selectedValue);
        rows.add(colList);
        rbo.setRows(rows);

        new ServerCallTask(context, new ListListener() {
            @Override
            public void onListLoaded(ArrayList<ProcessResultBO> processResultBOS, ListListener listListener) {
                try {
                    // No result objects: the no-data text replaces the employee list.
                    if (processResultBOS.size() == 0) {
                        progressDialog.dismiss();
                        noDataText.setVisibility(View.VISIBLE);
                        assignRecycler.setVisibility(View.GONE);
                        return;
                    }
                    ProcessResultBO outBo = processResultBOS.get(0);
                    if (outBo.isErrorOccured()) {
                        progressDialog.dismiss();
                        String errorMessage = outBo.getErrorMessage();
                        JSONObject jsonObject = new JSONObject(errorMessage);
                        String messageId = jsonObject.getString("MsgID");
                        if (messageId.contains("SESSIONID")) {
                            AppUtils.showMultipleSessionDialog(context);
                        } else {
                            AppUtils.showToast(context, "Oops! There is some error");
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    } else {
                        String jsonResult = outBo.getRawData();
                        progressDialog.dismiss();
                        showEmployees(jsonResult);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Exception e, ArrayList<String> arrayList) {
                progressDialog.dismiss();
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            }
        }).execute(rbo);
    }
    private void initViews() {
        locationSpinner = findViewById(R.id.spinner_location);
        assignRecycler = findViewById(R.id.recyler_assign);
        noDataText = findViewById(R.id.tv_noData);
    }

    /**
     * Rebuilds the employee list from a JSON array of objects with emp_id and emp_name. A missing
     * key throws JSONException, which is caught and logged without changing the views. The adapter
     * receives this activity as its ApiCallback, which lets it report back through onResponse.
     */
    private void showEmployees(String result) {
        if (result!=null){
            try {
                employees =new ArrayList<>();
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    EmployeeRef empRef = new EmployeeRef();
                    empRef.setEmpId(object.getString("emp_id"));
                    empRef.setEmpName(object.getString("emp_name"));
                    employees.add(empRef);
                }
                if (employees.size() == 0) {
                    noDataText.setVisibility(View.VISIBLE);
                    assignRecycler.setVisibility(View.GONE);
                } else {
                    noDataText.setVisibility(View.GONE);
                    assignRecycler.setVisibility(View.VISIBLE);
                    employeeAdapter = new EmployeeAdapter(context, employees,this);
                    // Horizontal, non-reversed layout, so the employees scroll sideways.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                    assignRecycler.setLayoutManager(layoutManager);
                    assignRecycler.setAdapter(employeeAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the spinner list: a placeholder labelled "Select Employee" at index 0, then one
     * LocationInfo per JSON object with location_code and location_name. Example: a reply with 3
     * locations gives 4 entries, and since 4 > 1 the spinner is shown. An empty array leaves only
     * the placeholder and shows the no-data text instead.
     */
    private void showLocations(String result) {
        if (result != null) {
            try {
                locations = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                LocationInfo stateRef = new LocationInfo();
                stateRef.setLocationName("Select Employee");
                locations.add(0, stateRef);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    LocationInfo stateRef1 = new LocationInfo();
                    stateRef1.setLocationCode(object.getString("location_code"));
                    stateRef1.setLocationName(object.getString("location_name"));
                    locations.add(stateRef1);
                }
                if (locations.size() > 1) {
                    locationSpinner.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    locationAdapter = new EmployeeSpinnerAdapter(context, locations);
                    locationSpinner.setAdapter(locationAdapter);
                } else {
                    locationSpinner.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void setListeners() {
        locationSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Position 0 is the placeholder with no location code, so it sends no request; this includes
     * the initial selection the Spinner reports after its adapter is set.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return;
        }
        LocationInfo stateRef2 = (LocationInfo) locationSpinner.getSelectedItem();
        loadEmployees(stateRef2.getLocationCode());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Called by EmployeeAdapter through the callback it was given; a non-null response string is
     * used as the employee code, and requestCode, userData and errorMessage are not read.
     */
    @Override
    public void onResponse(int requestCode, String response, Object userData, String errorMessage) {
        if (response!=null){
            assignLeads(response);
        }
    }

    /**
     * Sends LEADASSTOEMP with one row whose columns are the session id, selectedValue and the
     * employee code, in that order.
     */
    private void assignLeads(String empCode) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.loading_message));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ResultDataBO rbo = new ResultDataBO();
        rbo.setStatusMessage("LEADASSTOEMP");
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        ArrayList<String> colList = new ArrayList<>();
        colList.add(SessionPrefs.getSessionId(context));
        colList.add(selectedValue);
        colList.add(empCode);
        rows.add(colList);
        rbo.setRows(rows);

        new ServerCallTask(context, new ListListener() {
            @Override
            public void onListLoaded(ArrayList<ProcessResultBO> processResultBOS, ListListener listListener) {
                try {
                    if (processResultBOS.size() == 0) {
                        progressDialog.dismiss();
                    }
                    ProcessResultBO outBo = processResultBOS.get(0);
                    // Error replies get the same session-or-login handling as the other two
                    // requests.
                    if (outBo.isErrorOccured()) {
                        progressDialog.dismiss();
                        String errorMessage = outBo.getErrorMessage();
                        JSONObject jsonObject = new JSONObject(errorMessage);
                        String messageId = jsonObject.getString("MsgID");
                        if (messageId.contains("SESSIONID")) {
                            AppUtils.showMultipleSessionDialog(context);
                        } else {
                            AppUtils.showToast(context, "Oops! There is some error");
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    } else {
                        String jsonResult = outBo.getRawData();
                        progressDialog.dismiss();
                        // A normal reply is a JSON array whose first object has a "message" field.
                        // Only "success" (in any letter case) shows the dialog with the object's
                        // "info" text; any other message just closes the progress dialog.
                        JSONArray array = new JSONArray(jsonResult);
                        JSONObject jsonObject = array.getJSONObject(0);
                        String status = jsonObject.getString("message");
                        if (status.equalsIgnoreCase("success")){
                            String successMsg=jsonObject.getString("info");
                            showCongratsDialog(successMsg);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Exception e, ArrayList<String> arrayList) {
                progressDialog.dismiss();
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            }
        }).execute(rbo);
    }

    /**
     * Tapping Ok finishes this activity, which returns the user to the screen that launched it.
     */
    private void showCongratsDialog(String successMsg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(EmployeeLocationActivity.this).create();
        alertDialog.setTitle("Congrats");
        alertDialog.setMessage(successMsg);
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }
}

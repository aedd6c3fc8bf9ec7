/*
 * Lists leads grouped by status for a chosen employee, and lets the user tick leads and send their
 * ids on to EmployeeLocationActivity. onCreate binds views and listeners, then either fills the
 * employee spinner or, with one employee or fewer, loads leads straight away. Picking an employee
 * calls fetchLeadDetail, whose MBLEADDETAIL reply goes through parseLeads into the static
 * Constants.arr_leadList. showStatusFilters turns that list into status tabs and auto-clicks the
 * first tab. A tab click comes back through onResponse to filter the shared list, and row ticks
 * come through onResult into selectedStatusMap, which openEmployeeLocation joins with "~" when the
 * assign button is pressed.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fos.ServerCallTask;
import app.init.callback.ListListener;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.login_process.LoginActivity;
import com.dalnelix.jfs.adapter.LeadListAdapter;
import com.dalnelix.jfs.adapter.EmployeeAdapter2;
import com.dalnelix.jfs.adapter.StatusAdapter;
import com.dalnelix.jfs.callbacks.ApiCallback;
import com.dalnelix.jfs.callbacks.ResultListener;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.pojo.EmployeeRef;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.dalnelix.jfs.utilities.UserPrefs;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageLeadActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, ResultListener, ApiCallback, AdapterView.OnItemSelectedListener, View.OnClickListener {

    private RecyclerView leadRecyclerView, statusRecyclerView;
    private TextView noDataView;
    private Button assignButton;
    private ArrayList<Bean_Lead> leadList;
    private LeadListAdapter leadAdapter;
    private ArrayList<String> statusList;
    private LeadDatabaseHelper leadRepository;
    private Bean_Lead selectedLead;
    private EmployeeAdapter2 employeeAdapter;
    private Context context;
    private Spinner levelSpinner;
    private SearchView searchView;
    private StatusAdapter statusAdapter;
    /**
     * Holds the ids of ticked leads keyed by hashCode, so unticking can remove an id without
     * searching. Its values are what joinSelectedStatuses sends on.
     */
    private HashMap<Integer, String> selectedStatusMap = new HashMap<>();

    /**
     * Builds "~" followed by each stored id in HashMap iteration order, so the order is
     * unspecified. For example, ids A and B give "~A~B" or "~B~A", and an empty map gives "".
     */
    private String joinSelectedStatuses() {
        try {
            String result = "";
            for (Object keyObj : selectedStatusMap.keySet()) {
                int key = (int) keyObj;
                result = result + "~" + selectedStatusMap.get(key);
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Sends one request row with a single column holding the employee id. Every callback path
     * shown, including failure, an empty result, an error, success and an exception, dismisses the
     * progress dialog.
     */
    private void fetchLeadDetail(String employeeId) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.loading_message));
        progressDialog.setCancelable(false);
        progressDialog.show();
        ResultDataBO resultDataBO = new ResultDataBO();
        resultDataBO.setStatusMessage("MBLEADDETAIL");
        ArrayList<ArrayList<String>> inputRows = new ArrayList<ArrayList<String>>();
        ArrayList<String> columnList = new ArrayList<String>();
        columnList.add(employeeId);
        inputRows.add(columnList);
        resultDataBO.setRows(inputRows);
        // The task gets the application context, while the dialog and navigation inside the
        // callback use the activity context field.
        ServerCallTask MytaskObj = new ServerCallTask(ManageLeadActivity.this.getApplicationContext(), new ListListener() {
            @Override
            public void onFailure(Exception e, ArrayList<String> arrayList) {
                progressDialog.dismiss();
            }

            @Override
            public void onListLoaded(ArrayList<ProcessResultBO> arrayList, ListListener listListener) {
                try {
                    if (arrayList.size() == 0) {
                        progressDialog.dismiss();
                    } else {
                        ProcessResultBO processResultBO = arrayList.get(0);
                        if (processResultBO.isErrorOccured() == true) {
                            progressDialog.dismiss();
                            String errorResponse = processResultBO.getErrorMessage();
                            // The error message is expected to be a JSON object with an MsgID key.
                            // If it is not, the exception goes to the catch below, which only
                            // dismisses and logs.
                            JSONObject errorObject = new JSONObject(errorResponse);
                            String errorCode = errorObject.getString("MsgID");
                            // A session error shows the multiple-session dialog. Any other error
                            // sends the user to LoginActivity, and finishAffinity closes this
                            // task's activities.
                            if (errorCode.contains("SESSIONID")) {
                                AppUtils.showMultipleSessionDialog(context);
                            } else {
                                AppUtils.showToast(context, "Oops! There is some error");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            }
                        } else {
                            String jsonData = processResultBO.getRawData();
                            progressDialog.dismiss();
                            if (jsonData != null) {
                                parseLeads(jsonData);
                            }
                        }
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
        MytaskObj.execute(resultDataBO);
    }

    /**
     * Online, this shows whatever leads are already cached in the shared static list and fetches
     * nothing. Offline, it reads every lead from the local database (empty status argument) and
     * binds them directly to the status RecyclerView.
     */
    private void loadLeads() {
        if (AppUtils.isNetworkAvailable(context)) {
            if (Constants.arr_leadList != null && Constants.arr_leadList.size() > 0) {
                statusRecyclerView.setVisibility(View.VISIBLE);
                showStatusFilters(Constants.arr_leadList);
            } else {
                statusRecyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            leadRepository = LeadDatabaseHelper.getInstance(context);
            leadList = new ArrayList<>();
            leadList = leadRepository.getLeadsByStatus("");
            if (leadList != null && leadList.size() > 0) {
                statusRecyclerView.setVisibility(View.VISIBLE);
                leadAdapter = new LeadListAdapter(context, leadList, this, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                statusRecyclerView.setLayoutManager(layoutManager);
                statusRecyclerView.setAdapter(leadAdapter);
            } else {
                statusRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    @Override
    public void onResponse(int i, String s, Object o, String s1) {
        // Only callbacks tagged "status" are handled; s is the tapped status. The shared list is
        // filtered case-insensitively, so "Open" matches "open".
        if (s1.equalsIgnoreCase("status")) {
            ArrayList<Bean_Lead> filteredList = new ArrayList<>();
            for (int j = 0; j < Constants.arr_leadList.size(); j++) {
                if (Constants.arr_leadList.get(j).getStatus().equalsIgnoreCase(s)) {
                    filteredList.add(Constants.arr_leadList.get(j));
                }
            }
            showLeadList(filteredList);
        }
    }

    @Override
    public void onResult(String s, Object o, boolean b) {
        // A ticked row reports "leadId~offering name". Its lead id is kept (keyed by the id's hash)
        // for the assign request, and removed again when the row is unticked.
        if (s != null) {
            // A value without "~" is taken whole as the id. An empty id is never added, but an
            // untick still tries to remove its key.
            String leadId = s.split("~")[0];
            if (b) {
                if (!leadId.isEmpty())
                    selectedStatusMap.put(leadId.hashCode(), leadId);
            } else
                selectedStatusMap.remove(leadId.hashCode());
        }
    }

    private void bindViews() {
        leadRecyclerView = findViewById(R.id.recylerview_list);
        statusRecyclerView = findViewById(R.id.recylerview_tab);
        noDataView = findViewById(R.id.tv_lead_noData);
        levelSpinner = findViewById(R.id.spinner_levelWise);
        searchView = findViewById(R.id.search);
        assignButton = findViewById(R.id.btn_assigntoL2);
    }

    private void openEmployeeLocation() {
        String result = joinSelectedStatuses();
        Intent intent = new Intent(context, EmployeeLocationActivity.class);
        // drop the leading "~" separator
        intent.putExtra("VALUES", result.isEmpty() ? "" : result.substring(1, result.length()));
        startActivity(intent);
        finish();
    }

    private void showLeadList(ArrayList<Bean_Lead> leadList) {
        // An empty filter result hides the list and shows the no-data label instead of binding an
        // empty adapter.
        if (leadList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            leadRecyclerView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            leadRecyclerView.setVisibility(View.VISIBLE);

            leadAdapter = new LeadListAdapter(context, leadList, this, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            leadRecyclerView.setLayoutManager(layoutManager);
            leadRecyclerView.setAdapter(leadAdapter);
        }
    }

    private void parseLeads(String jsonData) {
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            // The static list is shared with loadLeads and onResponse; it is cleared here before
            // refilling so a new employee's leads replace the previous ones.
            if (Constants.arr_leadList == null) {
                Constants.arr_leadList = new ArrayList<>();
            }
            Constants.arr_leadList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // getString throws when a key is missing. The loop then stops with the leads read
                // so far left in the shared list, and the status tabs are not refreshed.
                String leadCreatedDate = obj.getString("created_date");
                String leadMobileNumber = obj.getString("mobile_number");
                String leadSource = obj.getString("source");
                String leadSrno = obj.getString("srno");
                String leadStatus = obj.getString("status");
                String leadPriority = obj.getString("priority");
                String leadAllocatedTo = obj.getString("allocated_to");
                String leadName = obj.getString("name");
                String leadCreateDate = obj.getString("create_date");
                String leadAccess = obj.getString("access");
                String lrn = obj.getString("lrn");
                String leadId = obj.getString("lead_id");
                // selectedLead is only a working variable here; a new Bean_Lead is created for
                // each array element.
                selectedLead = new Bean_Lead();
                selectedLead.setLead_id(leadId);
                selectedLead.setCreated_date(leadCreatedDate);
                selectedLead.setMobile(leadMobileNumber);
                selectedLead.setSource(leadSource);
                selectedLead.setSrno(leadSrno);
                selectedLead.setStatus(leadStatus);
                selectedLead.setPriority(leadPriority);
                selectedLead.setAllocated_to(leadAllocatedTo);
                selectedLead.setName(leadName);
                selectedLead.setCreate_date(leadCreateDate);
                selectedLead.setAccess(leadAccess);
                selectedLead.setLrn(lrn);
                selectedLead.setRec_sync_status(obj.getString("rec_sync_status"));

                Constants.arr_leadList.add(selectedLead);
            }
            showStatusFilters(Constants.arr_leadList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupEmployeeSpinner() {
        // The spinner is only used when there is more than one employee. Selecting an employee
        // drives the fetch through onItemSelected; otherwise the spinner is hidden and leads load
        // from the cache or the database.
        if (Constants.arr_employeeList != null && Constants.arr_employeeList.size() > 1) {
            employeeAdapter = new EmployeeAdapter2(context, Constants.arr_employeeList);
            levelSpinner.setPadding(20, 20, 20, 20);
            levelSpinner.setAdapter(employeeAdapter);
        } else {
            levelSpinner.setVisibility(View.GONE);
            loadLeads();
        }
    }

    private void setListeners() {
        levelSpinner.setOnItemSelectedListener(this);
        searchView.setOnQueryTextListener(this);
        assignButton.setOnClickListener(this);
    }

    private void showStatusFilters(ArrayList<Bean_Lead> statusList) {
        // Duplicates collapse in the set, so each status gets one tab. The tabs come out in
        // HashSet order, which is unspecified.
        Set<String> statusSet = new HashSet<>();
        for (Bean_Lead lead : statusList) {
            statusSet.add(lead.getStatus());
        }
        this.statusList = new ArrayList<>(statusSet);
        try {
            if (this.statusList.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                if (statusRecyclerView.getVisibility() == View.VISIBLE) {
                    statusRecyclerView.setVisibility(View.GONE);
                }
            } else {
                if (this.statusList != null && this.statusList.size() > 0) {
                    if (noDataView.getVisibility() == View.VISIBLE) {
                        noDataView.setVisibility(View.GONE);
                    }
                    if (statusRecyclerView.getVisibility() == View.GONE) {
                        statusRecyclerView.setVisibility(View.VISIBLE);
                    }
                    statusAdapter = new StatusAdapter(context, this.statusList, this);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    statusRecyclerView.setLayoutManager(linearLayoutManager);
                    statusRecyclerView.setAdapter(statusAdapter);
                    // select the first status tab once the list has been laid out
                    statusRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (ManageLeadActivity.this.statusList.size() > 0) {
                                RecyclerView.ViewHolder firstHolder = statusRecyclerView.findViewHolderForAdapterPosition(0);
                                if (firstHolder != null) {
                                    View clickableView = firstHolder.itemView;
                                    // Clicking the first tab sends its status through onResponse,
                                    // which fills the lead list without a tap from the user.
                                    clickableView.performClick();
                                }
                            }

                        }
                    }, 100);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_lead);
        context = this;
        bindViews();
        // Listeners need the views from bindViews, so this order is required.
        setListeners();
        // Level 2 users never see the spinner, although setupEmployeeSpinner may still give it an
        // adapter.
        if (UserPrefs.getUserLevel(context).equalsIgnoreCase("JFS Level 2")) {
            levelSpinner.setVisibility(View.GONE);
        }
        setupEmployeeSpinner();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        EmployeeRef selectedEmployee = (EmployeeRef) adapterView.getSelectedItem();
        // Offline, choosing an employee does nothing.
        if (AppUtils.isNetworkAvailable(context)) {
            fetchLeadDetail(selectedEmployee.getEmpId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back button clicked
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_assigntoL2) {
            openEmployeeLocation();
        }
    }

}

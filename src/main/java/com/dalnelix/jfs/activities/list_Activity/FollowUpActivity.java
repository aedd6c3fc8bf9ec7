/*
 * Shows follow-up records that a server returns for a from/to date range, in a RecyclerView.
 * onResume puts today in both date labels and calls loadFollowUps. That method checks the network
 * and passes to fetchFollowUpData, which shows a blocking progress dialog and runs a
 * CallPlatProTask with a GETSERVICEFOLLOWUPDATA request. The task answers through onResult, which
 * parses the reply into followUpList, rebinds the list and dismisses the shared dialog. The two
 * date labels open a picker that writes into whichever view dateDisplayView points at, and the
 * search button reloads with the range shown.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.adapter.FollowUpAdapter;
import com.dalnelix.jfs.utilities.AppUtils;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowUpActivity extends AppCompatActivity implements View.OnClickListener, ResponseCallback {
    /**
     * Created by fetchFollowUpData and dismissed in onResult, so these two calls share this field.
     * A second fetch before the reply replaces the reference, and onResult then dismisses only the
     * newest dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Rebuilt on each fetch, so it only ever holds the task started by the latest
     * fetchFollowUpData call.
     */
    ArrayList<AsyncTask> asyncTasks;
    private Context context;
    private String comingFrom = "";
    private RecyclerView recyclerView;
    private LinearLayout searchSectionLayout;
    TextView fromDateSelectView, toDateView, toDateSelectView, fromDateView, searchButton;
    /**
     * Cleared and refilled by onResult on every reply, then handed to the adapter.
     */
    ArrayList<JSONObject> followUpList = new ArrayList<>();
    FollowUpAdapter adapter;
    /**
     * Target for the picker callback: the from or to label, set by the click listener just before
     * showDatePicker is called.
     */
    TextView dateDisplayView;
    LeadDatabaseHelper dataHelper;
    /**
     * 1 means the from date is being picked and 2 means the to date. Only 2 changes
     * showDatePicker's behaviour, by putting a minimum date on the picker.
     */
    int dateTarget = 0;
    /**
     * Overwritten in onCreate from the stored preference. It is read in onCreateOptionsMenu, which
     * the framework calls after onCreate, so the stored value is the one used.
     */
    private String assetsOrNonAssets = "Assets_or_NonAssets";
    private String comingFromPref = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_up_activity);
        context = this;
        // context must be assigned before this line and before readComingFrom, because both of
        // them use it.
        dataHelper = new LeadDatabaseHelper(context);
        AppUtils.enableHomeUp(context);
        readComingFrom();
        bindViews();
        assetsOrNonAssets = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "Assets_or_NonAssets", "", context);
        comingFromPref = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "Coming_from", "", context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.lead_list_menu, menu);
        MenuItem refreshOption = menu.findItem(R.id.menu_refresh);
        MenuItem menuItem = menu.findItem(R.id.filter_icon);
        if (!comingFrom.equals("LiabilityDashboard")) {
            menuItem.setVisible(false);
        }
        // In the Assets flow the refresh action is hidden.
        if (assetsOrNonAssets.equals("Assets")) {
            refreshOption.setVisible(false);
        }
        menuItem.setVisible(false);
        return true;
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
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so any range the user picked is reset to today and
        // the list is fetched again.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(calendar.getTime());
        toDateSelectView.setText(currentDate);
        fromDateSelectView.setText(currentDate);
        loadFollowUps(fromDateSelectView.getText().toString(), toDateSelectView.getText().toString());
    }

    /**
     * lanroliaPropertiesStore and transactionType are not used here. The request always carries
     * transaction_type "view", start_index "1" and app_type "mobile", plus the range and the
     * stored login id.
     */
    private void fetchFollowUpData(final LanroliaProperties lanroliaPropertiesStore, String transactionType, String fromDate, String toDate) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please hold on while we getting Follow Up data..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        asyncTasks = new ArrayList<>();
        ResultDataBO resultDataBO = new ResultDataBO();
        String loginId = AppUtils.getStringPref("login_id", "", FollowUpActivity.this);
        JSONObject object1 = new JSONObject();
        // A JSONException only prints a trace, and the request is still sent with whatever fields
        // were put before the failure.
        try {
            object1.put("from_date", fromDate);
            object1.put("to_date", toDate);
            object1.put("transaction_type", "view");
            object1.put("start_index", "1");
            object1.put("app_type", "mobile");
            object1.put("login_id", loginId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(object1);
        resultDataBO.setStatusMessage("GETSERVICEFOLLOWUPDATA");
        resultDataBO.setJsonData(jsonArray);
        CallPlatProTask MyTask = new CallPlatProTask(FollowUpActivity.this, FollowUpActivity.this);
        asyncTasks.add(MyTask);
        // SERIAL_EXECUTOR runs the task after any other task queued on that executor, not in
        // parallel with it.
        MyTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, resultDataBO);
    }

    private void showFollowUpList(ArrayList<JSONObject> tmpLeadList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Follow-up loads rebuild the list each time; the count check stops a new divider from
        // stacking on top of earlier ones.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // An empty or null list leaves the current adapter in place. onResult clears stale rows
        // for the empty case itself.
        if (tmpLeadList != null && tmpLeadList.size() > 0) {
            adapter = new FollowUpAdapter(context, tmpLeadList);
            recyclerView.setAdapter(adapter);
        }
    }


    private void readComingFrom() {
        if (getIntent().getStringExtra("Coming_from") != null) {
            comingFrom = getIntent().getStringExtra("Coming_from");
        }
        // the stored preference takes precedence over the intent extra
        comingFrom = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "Coming_from", "", context);
        if (comingFrom.equalsIgnoreCase("LiabilityDashboard")) {
            getSupportActionBar().setTitle("DSR Leads");
        }
    }

    private void bindViews() {
        searchSectionLayout = findViewById(R.id.ll_parentOfSearchSection);
        recyclerView = findViewById(R.id.recycler_view);
        fromDateView = findViewById(R.id.tv_fromDate);
        toDateView = findViewById(R.id.tv_toDate);
        searchButton = findViewById(R.id.tv_search);
        fromDateSelectView = findViewById(R.id.tv_fromDateSelect);
        toDateSelectView = findViewById(R.id.tv_toDateSelect);

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDisplayView = fromDateSelectView;
                dateTarget = 1;
                showDatePicker();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDisplayView = toDateSelectView;
                dateTarget = 2;
                // The to date can only be picked once a from date is shown, because the picker
                // needs the from date as its lower bound.
                if (fromDateSelectView.getText().toString().equals("") == false)
                    showDatePicker();
                else
                    AppUtils.showMessageDialog(context, "Please Select From Date  ");
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels must be non-empty. onResume fills both with today, so this is mostly
                // reached if a label was cleared.
                if ((fromDateSelectView.getText().toString().equals("") == false) && (toDateSelectView.getText().toString().equals("") == false)) {
                    loadFollowUps(fromDateSelectView.getText().toString(), toDateSelectView.getText().toString());
                } else {
                    AppUtils.showMessageDialog(context, "Please Select From Date and To Date ");
                }

            }
        });
    }

    public void showDatePicker() {
        Calendar c = Calendar.getInstance();
        // The picker opens on today's date. hour and minute are read but not passed on.
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // displays Date Picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar c2 = Calendar.getInstance();
                        c2.set(Calendar.YEAR, year);
                        // monthOfYear from DatePicker and Calendar.MONTH are both zero-based, so
                        // the value goes in unchanged. For example, 2 is written as month "03" by
                        // the yyyy-MM-dd pattern.
                        c2.set(Calendar.MONTH, monthOfYear);
                        c2.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String formattedDate = sdf.format(c2.getTime());

                        dateDisplayView.setText(formattedDate);
                    }
                }, mYear, mMonth, mDay);

        // When the to date is being picked, the earliest selectable day is the parsed from date.
        // The bound is first reset to 0 so that the from date replaces any earlier limit.
        if (dateTarget == 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(fromDateSelectView.getText().toString());

                long fromDateMills = date.getTime();

                datePickerDialog.getDatePicker().setMinDate(0);
                datePickerDialog.getDatePicker().setMinDate(fromDateMills);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
        datePickerDialog.setTitle("Select date");
        datePickerDialog.show();
    }

    public void loadFollowUps(String fromDate, String toDate) {
        if (AppUtils.isNetworkAvailable(FollowUpActivity.this)) {
            PropertiesStore lanroliaPropertyManager = new PropertiesStore(context);
            final LanroliaProperties lanroliaProperties = lanroliaPropertyManager.getProperties();
            // Reached only when a network is available; otherwise the user gets a message dialog
            // and nothing is fetched.
            fetchFollowUpData(lanroliaProperties, "LOGOUT", fromDate, toDate);

        } else {
            AppUtils.showMessageDialog(FollowUpActivity.this, "Please connect your network");
        }

    }

    @Override
    public void onResult(boolean b, ArrayList<ProcessResultBO> arrayList, ResponseCallback responseCallback, CallPlatProTask callPlatProTask, String reqName) {
        try {
            // Only the first result is read. An empty list throws, and the catch below swallows it
            // before the dialog is dismissed.
            ProcessResultBO pr = arrayList.get(0);
            String responseData = null;

            responseData = pr.getRawData();
            if (responseData != null) {
                // Replies for any other process id are ignored, apart from the dialog dismissal
                // below.
                if (pr.getProcessId().equals("GETSERVICEFOLLOWUPDATA") == true) {
                    JSONArray jsonArray = new JSONArray(responseData);
                    followUpList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element must be a JSON object; a non-object element throws a
                        // ClassCastException, which skips the rest of the handling for this reply.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        followUpList.add(jsonObject);
                    }
                    // An empty reply replaces an existing adapter with an empty one so that rows
                    // from an earlier range disappear. When no adapter exists yet, the toast alone
                    // tells the user.
                    if (jsonArray.length() == 0) {
                        if (adapter != null) {
                            adapter = new FollowUpAdapter(context, new ArrayList<JSONObject>());
                            recyclerView.setAdapter(adapter);
                        }
                        Toast.makeText(context, "No data found for selected date", Toast.LENGTH_SHORT).show();
                    } else {
                        showFollowUpList(followUpList);
                    }
                }

            }
        } catch (Exception ex) {
            System.out.println();
        }
        // This is in its own try block so that the dialog is dismissed even when parsing above
        // failed.
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception ex) {
        }

    }

    @Override
    public void onError(Exception e) {

    }
}

/*
 * Shows a list of DSR leads read from the local lead database and lets the user reload it from a
 * server. onCreate picks the source from two stored preferences: the Assets path and plain
 * non-assets path load every lead, while the LiabilityDashboard path filters by '~'-separated
 * search details saved in preferences. On other non-assets paths, onResume and the search button
 * reload leads between two yyyy-MM-dd dates, entered through a shared date picker that
 * pickerTarget and selectedDateText steer. Refresh sends a server request whose onResult stores
 * each returned row with insertDsrLead before reloading by date, and onProcess re-runs the
 * onCreate query. Every reload replaces the leads list and rebuilds a DsrLeadAdapter2, or detaches
 * the adapter when the result is empty.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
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
import app.fos.ServerRequestTask;
import app.init.callback.ProcessListener;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.DsrLeadAdapter2;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Dsr_Lead;
import com.dalnelix.jfs.utilities.AppUtils;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewCustMeetList extends AppCompatActivity implements View.OnClickListener, ResponseCallback, ProcessListener
{
    private Context context;
    /**
     * Created in fetchLeads and closed by whichever of onResult or onProcess runs, so both check
     * it for null and for isShowing first.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced by a new list on each fetchLeads call, so it only ever holds the latest request
     * task.
     */
    ArrayList<AsyncTask> asyncTasks;
    /**
     * selectedDateText points at fromDateSelectText or toDateSelectText and is the view that the
     * date picker writes its result into.
     */
    TextView fromDateView, toDateView, searchView, fromDateSelectText, toDateSelectText, selectedDateText, syncTimeText;
    /**
     * comingFrom and comingFromPref are both filled from the same "Coming_from" preference key, in
     * readIntentExtras and onCreate respectively.
     */
    private String comingFrom = "", assetsOrNonAssets = "", comingFromPref = "";
    /**
     * 1 when the from-date picker is open and 2 for the to-date picker; only 2 changes picker
     * behaviour, by setting a minimum date.
     */
    int pickerTarget = 0;
    DsrLeadAdapter2 adapter;
    ArrayList<Bean_Dsr_Lead> leads;
    LeadDatabaseHelper leadDatabase;
    /**
     * Overwritten by each insert in onResult's loop, so it keeps only the outcome of the last row
     * saved.
     */
    private boolean saveSucceeded;
    private LinearLayout topTabLayout, lmsTabLayout, searchSectionLayout, syncTimeLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_cust_meet_list);
        context = this;
        // The database must exist before showSyncTime and the lead queries below use it.
        leadDatabase = new LeadDatabaseHelper(context);
        AppUtils.enableHomeUp(context);


        // bindViews has to run before showSyncTime, hideTopTabs, applyRoleVisibility and
        // setupRecyclerView, since each of them uses the views it looks up.
        readIntentExtras();
        bindViews();
        showSyncTime();
        assetsOrNonAssets = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "Assets_or_NonAssets", "", context);
        comingFromPref = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "Coming_from", "", context);
        if (assetsOrNonAssets.equals("Assets"))
        {
            leads = leadDatabase.getDsrLeads();
            hideTopTabs();
        }
        else
        {
            if (comingFromPref.equals("LiabilityDashboard"))
            {
                // split takes a regex, so the separator is wrapped in Pattern.quote; a stored
                // string with fewer than seven '~' fields throws ArrayIndexOutOfBoundsException,
                // which is not caught here.
                String[] details = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "KPI_Details_For_Search", "", context).split(Pattern.quote("~"));
                String dateFrom = details[0];
                String dateTo = details[1];
                String branchTypeCode = details[2];
                String branchCodeSelected = details[3];
                String stageStatus = details[4];
                String pfId = details[5];
                String productType = details[6];
                // The filter passes "Y" and fields 0, 1, 2, 3, 5 and 6; field 4 is read but not
                // passed on.
                leads = leadDatabase.getFilteredDsrLeads("Y", dateFrom, dateTo, branchTypeCode, branchCodeSelected, pfId, productType);
            }
            else
            {
                leads = leadDatabase.getDsrLeads();
            }
            applyRoleVisibility();
        }
        setupRecyclerView();

    }

    /**
     * Used only on the Assets path; the search section keeps its layout visibility there.
     */
    private void hideTopTabs()
    {
        topTabLayout.setVisibility(View.GONE);
        syncTimeLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a non-cancellable progress dialog, then sends one request holding two ResultDataBO
     * entries, each tagged by its status message and carrying a single empty row.
     */
    private void fetchLeads()
    {
        progressDialog = new ProgressDialog(NewCustMeetList.this);
        progressDialog.setMessage("Please hold on while we getting data..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        asyncTasks = new ArrayList<AsyncTask>();
        ResultDataBO resultDataBO = new ResultDataBO();
        resultDataBO.setStatusMessage("MBLEADDETAIL");
        ArrayList<ArrayList<String>> tempList = new ArrayList<ArrayList<String>>();
        ArrayList<String> row = new ArrayList<String>();
        tempList.add(row);
        resultDataBO.setRows(tempList);


        ResultDataBO resultDataBO2 = new ResultDataBO();
        resultDataBO2.setStatusMessage("MBLEADDETAILDSR");
        ArrayList<ArrayList<String>> tempList2 = new ArrayList<ArrayList<String>>();
        ArrayList<String> row2 = new ArrayList<String>();
        tempList2.add(row2);
        resultDataBO2.setRows(tempList2);

        ArrayList<ResultDataBO> resultDetailsTemp = new ArrayList<ResultDataBO>();
        resultDetailsTemp.add(resultDataBO);
        resultDetailsTemp.add(resultDataBO2);

        // This activity is passed for both arguments; it implements both ResponseCallback and
        // ProcessListener, and onResult and onProcess handle the reply and close the dialog.
        final ServerRequestTask myAsyncTask = new ServerRequestTask(NewCustMeetList.this, NewCustMeetList.this);
        asyncTasks.add(myAsyncTask);
        // SERIAL_EXECUTOR queues this task behind any other AsyncTask already running on that
        // executor instead of running in parallel.
        myAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new ArrayList[]{resultDetailsTemp});
    }

    /**
     * Called once from onCreate, so the divider decoration is added once; later reloads only swap
     * the adapter.
     */
    private void setupRecyclerView()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(NewCustMeetList.this, LinearLayoutManager.VERTICAL));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // When the first query returns null or no rows, no adapter is attached and the list stays
        // empty.
        if (leads != null && leads.size() > 0)
        {
            adapter = new DsrLeadAdapter2(context, leads);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Required by View.OnClickListener; each clickable view gets its own listener in bindViews and
     * applyRoleVisibility instead.
     */
    @Override
    public void onClick(View view)
    {
    }

    /**
     * Whatever the intent extra holds, comingFrom ends up as the stored "Coming_from" preference
     * value, or "" when none is stored.
     */
    private void readIntentExtras()
    {
        if (getIntent().getStringExtra("Coming_from") != null)
        {
            comingFrom = getIntent().getStringExtra("Coming_from");
        }
        comingFrom = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "Coming_from", "", context);
        if (comingFrom.equalsIgnoreCase("LiabilityDashboard"))
        {
            getSupportActionBar().setTitle("DSR Leads");
        }
    }

    private void bindViews()
    {
        syncTimeText = findViewById(R.id.tv_dashboardSyncTime);
        topTabLayout = findViewById(R.id.ll_parentOfTopTab);
        syncTimeLayout = findViewById(R.id.ll_leadSyncTime_parent);
        lmsTabLayout = findViewById(R.id.ll_LMS_Lead_Tab);
        searchSectionLayout = findViewById(R.id.ll_parentOfSearchSection);
        recyclerView = findViewById(R.id.recycler_view);
        fromDateView = findViewById(R.id.tv_fromDate);
        toDateView = findViewById(R.id.tv_toDate);
        searchView = findViewById(R.id.tv_search);
        fromDateSelectText = findViewById(R.id.tv_fromDateSelect);
        toDateSelectText = findViewById(R.id.tv_toDateSelect);
        // Both date fields share showDatePicker; setting selectedDateText and pickerTarget before
        // the call decides which text view gets the picked date.
        fromDateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectedDateText = fromDateSelectText;
                pickerTarget = 1;
                showDatePicker();
            }
        });
        toDateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectedDateText = toDateSelectText;
                pickerTarget = 2;
                // The to-date picker needs a from date, because showDatePicker parses it to set
                // the picker's minimum date.
                if (fromDateSelectText.getText().toString().equals(""))
                {
                    AppUtils.showMessageDialog(context, "Please Select From Date  ");
                }
                else
                {
                    showDatePicker();
                }
            }
        });
        searchView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Search runs only with both dates filled; loadLeadsByDate would otherwise fall
                // back to loading every lead.
                if (!fromDateSelectText.getText().toString().equals("") && !toDateSelectText.getText().toString().equals(""))
                {
                    loadLeadsByDate();
                }
                else
                {
                    AppUtils.showMessageDialog(context, "Please Select From Date and To Date ");
                }
            }
        });
    }

    /**
     * On the dashboard path the tab bar is shown and the date search hidden; on other non-assets
     * paths the reverse. The sync-time row is shown on both.
     */
    private void applyRoleVisibility()
    {
        if (comingFrom.equalsIgnoreCase("LiabilityDashboard"))
        {
            topTabLayout.setVisibility(View.VISIBLE);
            syncTimeLayout.setVisibility(View.VISIBLE);
            searchSectionLayout.setVisibility(View.GONE);
        }
        else
        {
            topTabLayout.setVisibility(View.GONE);
            syncTimeLayout.setVisibility(View.VISIBLE);
            searchSectionLayout.setVisibility(View.VISIBLE);
        }
        lmsTabLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NewCustMeetList.this, TotalLeadListActivity.class);
                intent.putExtra("Coming_from", comingFrom);
                startActivity(intent);
                // finish removes this screen from the back stack, so back from the opened list
                // does not return here.
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.lead_list_menu, menu);
        MenuItem item = menu.findItem(R.id.menu_refresh);
        MenuItem item2 = menu.findItem(R.id.filter_icon);
        // The refresh item is hidden on the Assets path, so fetchLeads, and through it onProcess,
        // is not started from the menu there.
        if (!comingFrom.equals("LiabilityDashboard"))
        {
            item2.setVisible(false);
        }
        if (assetsOrNonAssets.equals("Assets"))
        {
            item.setVisible(false);
        }
        item2.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            // The Up arrow in the action bar behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.menu_refresh:
                refreshLeads();
                return super.onOptionsItemSelected(item);

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Without a network, only a toast is shown and no request is sent; otherwise the
     * PropertiesStore for this context is cleared before fetching.
     */
    private void refreshLeads()
    {
        if (AppUtils.isNetworkAvailable(this))
        {
            PropertiesStore propertiesStore = new PropertiesStore(context);
            propertiesStore.clear();
            fetchLeads();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Your internet is not working.Please try after sometime.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any exception from reading the sync time is swallowed, leaving the text view as laid out.
     */
    private void showSyncTime()
    {
        try
        {
            String syncTime = leadDatabase.getSyncTime();
            syncTimeText.setText(syncTime);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onError(Exception e)
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Both dates are set to today on every resume, replacing dates picked earlier, so the
        // default reload covers only today's range.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        toDateSelectText.setText(sdf.format(calendar.getTime()));
        fromDateSelectText.setText(sdf.format(calendar.getTime()));
        // On the dashboard and Assets paths the list from onCreate is kept; every other path
        // reloads using today's range.
        if (!comingFromPref.equals("LiabilityDashboard") && !assetsOrNonAssets.equals("Assets"))
        {
            if (!fromDateSelectText.getText().toString().equals("") && !toDateSelectText.getText().toString().equals(""))
            {
                loadLeadsByDate();
            }
            else
            {
                AppUtils.showMessageDialog(context, "Please Select From Date and To Date ");
            }
        }

    }

    /**
     * Clears the current list before replacing it, so the old leads object is empty even if the
     * new query returns a different list.
     */
    public void loadLeadsByDate()
    {
        if (leads != null)
        {
            leads.clear();
        }
        if (!fromDateSelectText.getText().toString().equals("") && !toDateSelectText.getText().toString().equals(""))
        {
            // Both bounds are the yyyy-MM-dd strings written by onResume or the date picker, e.g.
            // a from date and a to date of the same day when nothing was picked.
            leads = leadDatabase.getDsrLeadsBetweenDates(fromDateSelectText.getText().toString(), toDateSelectText.getText().toString());

        }
        else
        {
            // Reached only when a date field is empty; then all leads are loaded without a range.
            leads = leadDatabase.getDsrLeads();
        }

        // For an empty result the adapter is detached and child views are removed, rather
        // than attaching an adapter with no rows.
        if (leads != null && leads.size() != 0)
        {
            adapter = null;
            adapter = new DsrLeadAdapter2(context, leads);
            recyclerView.setAdapter(adapter);
        }
        else
        {
            adapter = null;
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
        }

    }


    @Override
    public void onFailure(Exception exception, ArrayList<String> requestIds)
    {

    }

    /**
     * The picker opens on today's date; the hour and minute read here are not used.
     */
    public void showDatePicker()
    {
        Calendar newCalendar = Calendar.getInstance();
        int year = newCalendar.get(Calendar.YEAR);
        int month = newCalendar.get(Calendar.MONTH);
        int day_of_month = newCalendar.get(Calendar.DAY_OF_MONTH);
        int hour_of_day = newCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = newCalendar.get(Calendar.MINUTE);

        DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday)
            {
                // DatePicker months are zero-based like Calendar.MONTH, so a selectedmonth of 2 is
                // formatted as "03" in the MM part.
                Calendar mycal = Calendar.getInstance();
                mycal.set(Calendar.YEAR, selectedyear);
                mycal.set(Calendar.MONTH, selectedmonth);
                mycal.set(Calendar.DAY_OF_MONTH, selectedday);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                selectedDateText.setText(sdf.format(mycal.getTime()));
            }
        }, year, month, day_of_month);
        // Only the to-date picker gets a minimum, taken from the from-date text.
        if (pickerTarget == 2)
        {
            // The "to" date cannot be earlier than the selected "from" date
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try
            {
                // The text is parsed with no time part, so the minimum is midnight of the from
                // date in the device time zone; a parse failure is printed and leaves no minimum.
                Date mDate = sdf.parse(fromDateSelectText.getText().toString());

                long timeInMilliseconds = mDate.getTime();
                // The minimum is reset to 0 before the new value is set.
                mDatePicker.getDatePicker().setMinDate(0L);
                mDatePicker.getDatePicker().setMinDate(timeInMilliseconds);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        mDatePicker.setTitle("Select date");
        mDatePicker.show();
    }

    /**
     * Only the first ProcessResultBO is read, and only when its process id is SPGETDSRACTIVITY and
     * its raw data is not null.
     */
    @Override
    public void onResult(boolean success, ArrayList<ProcessResultBO> processResultList, ResponseCallback callBackClass, CallPlatProTask requestTask, String serviceId)
    {
        System.out.println(processResultList);
        try
        {
            ProcessResultBO processResultBOforSync = processResultList.get(0);
            String response = processResultBOforSync.getRawData();
            if (response != null)
            {
                if (processResultBOforSync.getProcessId().equals("SPGETDSRACTIVITY"))
                {
                    // The raw data must be a JSON array of objects; a missing key in any object
                    // throws, the outer catch ends the loop, and rows inserted before that stay in
                    // the database.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject innerObj = (JSONObject) jsonArray.get(i);
                        String login_id = innerObj.get("login_id").toString();
                        String opportunitity_id = innerObj.get("opportunitity_id").toString();
                        String dsr_lead_information = innerObj.get("dsr_lead_information").toString();


                        // The timestamp is taken per row, so rows in one response may get slightly
                        // different values.
                        String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                        // dsr_lead_information is itself a JSON string, parsed a second time to
                        // reach the x_ fields; the whole string is also stored with the row.
                        JSONObject dsrLeadInfoObj = new JSONObject(dsr_lead_information);
                        String x_lrn = dsrLeadInfoObj.get("x_lrn").toString();
                        String x_opp_id = dsrLeadInfoObj.get("x_opp_id").toString();
                        String x_client_name = dsrLeadInfoObj.get("x_client_name").toString();
                        String x_mobile_number = dsrLeadInfoObj.get("x_mobile_number").toString();
                        String x_contact_person = dsrLeadInfoObj.get("x_contact_person").toString();
                        String x_sales_dt = dsrLeadInfoObj.get("x_sales_dt").toString();
                        String x_segment = dsrLeadInfoObj.get("x_segment").toString();
                        String x_followup_date = dsrLeadInfoObj.get("x_followup_date").toString();
                        String x_status = dsrLeadInfoObj.get("x_status").toString();
                        String x_turnover_amount = dsrLeadInfoObj.get("x_turnover_amount").toString();
                        String x_product_pitched = dsrLeadInfoObj.get("x_product_pitched").toString();
                        String company_name_and_organization = innerObj.get("company_name_and_organization").toString();
                        String joint_body = innerObj.get("joint_body").toString();
                        String type_of_call = innerObj.get("type_of_call").toString();
                        String remarks = innerObj.get("remarks").toString();
                        String created_by = innerObj.get("created_by").toString();
                        String create_emp_hierarchy_id = innerObj.get("create_emp_hierarchy_id").toString();
                        String created_timestamp = innerObj.get("created_timestamp").toString();
                        String modified_timestamp = innerObj.get("modified_timestamp").toString();
                        String contact_person = innerObj.get("contact_person").toString();


                        // Each row is stored with the fixed values "update", "mobile", "Y", "Y"
                        // and an empty string beside the parsed fields.
                        saveSucceeded = leadDatabase.insertDsrLead(x_sales_dt, x_client_name, x_segment, x_mobile_number, x_turnover_amount, x_product_pitched, x_status, x_followup_date, x_opp_id, dsr_lead_information, "update", "mobile", login_id, "Y", "Y", currentDate, "", company_name_and_organization, joint_body, type_of_call, remarks, created_by, create_emp_hierarchy_id, created_timestamp, modified_timestamp, contact_person);
                    }
                    // An empty array leaves the list on screen unchanged; otherwise the list is
                    // reloaded by the current date range.
                    if (jsonArray.length() != 0)
                    {
                        loadLeadsByDate();
                    }
                }

            }
        }
        catch (Exception e)
        {
            System.out.println();
        }
        // Kept in its own try so the dialog is still dismissed after a parse failure in the block
        // above.
        try
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        catch (Exception ex)
        {

        }


    }

    /**
     * Closes the progress dialog, refreshes the sync time and re-runs onCreate's query, filtered
     * on the dashboard path and unfiltered otherwise, rather than the date-range query.
     */
    @Override
    public void onProcess(ArrayList<ProcessResultBO> processResultList, ProcessListener callback, ServerRequestTask task)
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.cancel();
        }
        showSyncTime();
        if (comingFromPref.equals("LiabilityDashboard"))
        {
            String[] details = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "KPI_Details_For_Search", "", context).split(Pattern.quote("~"));
            String dateFrom = details[0];
            String dateTo = details[1];
            String branchTypeCode = details[2];
            String branchCodeSelected = details[3];
            String stageStatus = details[4];
            String pfId = details[5];
            String productType = details[6];
            leads = leadDatabase.getFilteredDsrLeads("Y", dateFrom, dateTo, branchTypeCode, branchCodeSelected, pfId, productType);
        }
        else
        {
            leads = leadDatabase.getDsrLeads();
        }
        // Same empty-result handling as loadLeadsByDate: no adapter and no leftover child views
        // when there are no leads.
        if (leads != null && leads.size() != 0)
        {
            adapter = null;
            adapter = new DsrLeadAdapter2(context, leads);
            recyclerView.setAdapter(adapter);
        }
        else
        {
            adapter = null;
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
        }

    }
}

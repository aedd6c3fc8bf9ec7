/*
 * Lists leads from the local lead database in status tabs, with text search, an owner picker for
 * subordinates and a selection that can be sent on for re-assignment. onCreate reads the stored
 * position code, role and form type, then loadOwnerSpinner fills the owner picker and calls
 * loadLeadsForOwner, which picks a database query by Coming_from and hands the result to
 * setupStatusTabs. The status adapter gets this activity as its callback, and onResponse with
 * method "status" narrows allLeads into filteredLeads, which showFilteredLeads binds, splitting
 * LMS and DSR leads when opened from a dashboard top KPI. The lead adapter reports row selections
 * through onResult into selectedLeads, which enables the re-assign button, while fetchLeads and
 * onProcess pull server data before reloading from the database.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fos.ServerRequestTask;
import app.init.callback.ProcessListener;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.LeadListAdapter;
import com.dalnelix.jfs.adapter.StatusAdapter;
import com.dalnelix.jfs.callbacks.ApiCallback;
import com.dalnelix.jfs.callbacks.ResultListener;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.pojo.EmployeeRef;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class TotalLeadListActivity extends AppCompatActivity implements ApiCallback, AdapterView.OnItemSelectedListener, View.OnClickListener,
        ResultListener, TextWatcher, ProcessListener {

    private Context context;

    private RecyclerView recylerOpen, statusTabRecycler;
    private EditText etTotalSearch;
    private TextView tvNoOpenLead, syncTimeOnDashboard, tvLmsTabFromDashboard, tvDsrTabFromDashboard;
    private Spinner spinnerReAssign;
    private AutoCompleteTextView actv_reAssign;
    private Button btnReAssign;
    private LeadDatabaseHelper leadDatabase;

    /**
     * Result of the last database query in loadLeadsForOwner; both the status filter in onResponse
     * and the text search in filterLeads start from this full list, not from each other's output.
     */
    private ArrayList<Bean_Lead> allLeads;
    /**
     * Selected leads keyed by lead id, each mapped to the date-time part of the adapter's result
     * string; onResult adds and removes entries, a status switch clears them, and openReAssign
     * passes the map to the next screen.
     */
    private HashMap<String, String> selectedLeads = new HashMap<>();
    private LinearLayout parentOfTopTabs, ll_DsrTargetMapping, ll_LMS_Lead_Tab_from_dashboard, ll_DSR_Lead_Tab_from_dashboard, ll_parentOfTopTabNew;
    private LinearLayout ll_leadSyncTime_parent;

    private FrameLayout card;
    /**
     * positionCode comes from preferences in onCreate and is both the "Self" employee id and the
     * default owner for lead queries; role decides which re-assign controls show and whether
     * subordinates load.
     */
    private String positionCode = "", role = "";
    private String Coming_from = "";
    private String x_product_category = "";
    private String flagCategoryNameGlobal="";
    /**
     * Distinct statuses of allLeads in tab order, rebuilt by setupStatusTabs on every load.
     */
    private ArrayList<String> leadsStatusList;
    private LeadListAdapter mLeadListAdapter;
    private StatusAdapter mStatusAdapter;

    /**
     * Owner choices for the picker, with "Self" at index 0 whenever at least one subordinate
     * exists; the click handler indexes into it by dropdown position.
     */
    ArrayList<EmployeeRef> listReportingToReAssign;


    private ImageView imgPrevious, imgForward;
    /**
     * Holds the server request task started by fetchLeads; it is recreated on each fetch, so it
     * only ever tracks the latest request.
     */
    ArrayList<AsyncTask> asyncTasks;
    ProgressDialog progressDialog;

    /**
     * Form type for the position code, read in onCreate before the first lead query; "Assets"
     * hides the top tabs and switches the "manage" query to the per-position one.
     */
    private String Assets_or_NonAssets = "";
    /**
     * Value type taken from the intent; the liability query receives it as its last argument,
     * separate from the value type parsed from the stored KPI string.
     */
    private String x_value_type = "";

    /**
     * isLmsTabSelected starts true in onCreate, so the LMS split is shown first; the has* flags
     * are recomputed by showFilteredLeads on each call.
     */
    private boolean isLmsTabSelected, isDsrTabSelected,hasNonDsrLeads, hasDsrLeads;
    /**
     * Static, so the value is shared by every instance of this screen; readIntentData overwrites
     * it on each onCreate, defaulting to false when the extra is absent.
     */
    private static boolean fromDashboard_TopKPI ;
    private String formType_dashboard = "";
    /**
     * Name of the top KPI from the intent, set to an empty string when missing so the lead adapter
     * never receives null.
     */
    private String getTop_KPI_Name;


    /**
     * Used for the Assets form type, where the LMS/DSR tabs and the sync-time row do not apply.
     */
    private void hideTopTabs() {

        parentOfTopTabs.setVisibility(View.GONE);
        ll_leadSyncTime_parent.setVisibility(View.GONE);

    }


    /**
     * Requests the two lead detail sets from the server in one task while a non-cancellable dialog
     * blocks the screen; onProcess closes the dialog and reloads from the database.
     */
    private void fetchLeads() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please hold on while we getting data..");
        progressDialog.setCancelable(false);
        progressDialog.show();


        // A fresh list on each call, so earlier task references are dropped rather than
        // accumulated.
        asyncTasks = new ArrayList<>();

        // First ResultDataBO for MBLEADDETAIL
        ResultDataBO leadsDetail = new ResultDataBO();
        // Each request object is told apart by its status message and carries a single empty row,
        // as no parameters are sent with it.
        leadsDetail.setStatusMessage("MBLEADDETAIL");
        ArrayList<ArrayList<String>> rows1 = new ArrayList<>();
        rows1.add(new ArrayList<String>());
        leadsDetail.setRows(rows1);

        // Second ResultDataBO for MBLEADDETAILDSR
        ResultDataBO dsrLeadsDetail = new ResultDataBO();
        dsrLeadsDetail.setStatusMessage("MBLEADDETAILDSR");
        ArrayList<ArrayList<String>> rows2 = new ArrayList<>();
        rows2.add(new ArrayList<String>());
        dsrLeadsDetail.setRows(rows2);

        // Wrap both in a single object list
        ArrayList<Object> yourObjectList = new ArrayList<>();
        yourObjectList.add(leadsDetail);
        yourObjectList.add(dsrLeadsDetail);


        // This activity implements ProcessListener, and onProcess is where the reply for this task
        // is handled.
        AsyncTask async = new ServerRequestTask(this, this);
        asyncTasks.add(async);
        // SERIAL_EXECUTOR runs queued AsyncTasks one at a time, so a second refresh waits for the
        // first instead of running alongside it.
        async.executeOnExecutor(android.os.AsyncTask.SERIAL_EXECUTOR, new ArrayList[]{yourObjectList});
    }


    /**
     * Closes the progress dialog whatever the outcome, then reloads owners and leads from the
     * local database only when the server returned at least one result; a null or empty result
     * leaves the current list on screen.
     */
    @Override
    public void onProcess(ArrayList<ProcessResultBO> arrlstResult, ProcessListener processListener, ServerRequestTask task) {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
        if (arrlstResult != null && arrlstResult.size() > 0) {
            loadOwnerSpinner();
        }
    }

    /**
     * Called by the lead adapter when a row is selected or cleared; result has the form
     * "leadId~dateTime", so "L1~t" stores L1 mapped to t when isqueryInsert is true and removes L1
     * otherwise.
     */
    @Override
    public void onResult(String result, Object status, boolean isqueryInsert) {

        if (result != null) {
            try {
                // The limit of -1 keeps trailing empty fields, so "L1~" still yields two parts
                // with an empty date-time; a string with no "~" fails on parts[1] and the catch
                // below leaves the selection unchanged.
                String[] parts = result.split("~", -1);
                String leadId = parts[0];
                String manage_date_time = (parts[1]) != null ? parts[1] : "";
                // An empty lead id is never stored, but removal runs for any id, and putting an id
                // twice simply overwrites its date-time.
                if (isqueryInsert) {
                    if (!leadId.isEmpty())
                        selectedLeads.put(leadId, manage_date_time);
                } else
                    selectedLeads.remove(leadId);

                // The button is enabled and restyled exactly when at least one lead is selected,
                // so clearing the last selection disables it again.
                if (selectedLeads.size() > 0) {
                    btnReAssign.setEnabled(true);
                    btnReAssign.setBackground(ContextCompat.getDrawable(context, R.drawable.background));
                } else {
                    btnReAssign.setEnabled(false);
                    btnReAssign.setBackground(ContextCompat.getDrawable(context, R.drawable.button_disable_bg));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The status adapter calls this with method "status" and the status text as response; leads
     * are matched to it ignoring case, so "Open" and "OPEN" select the same leads.
     */
    @Override
    public void onResponse(int whatres, String response, Object bean, String method) {


        // Clearing the search box first runs the text watcher, which refills filteredLeads with
        // all leads; the status filter below then replaces that list, so the order keeps the
        // status selection from being overwritten.
        etTotalSearch.setText("");

        if (method.equalsIgnoreCase("status")) {

            ArrayList<Bean_Lead> leadsBasedOnStatus = new ArrayList<>();
            for (int i = 0; i < allLeads.size(); i++) {
                if (allLeads.get(i).getStatus().equalsIgnoreCase(response))
                    leadsBasedOnStatus.add(allLeads.get(i));
            }

            // A status change starts with an empty selection, so leads picked under another tab
            // are not carried into the re-assign screen.
            if (selectedLeads != null)
                selectedLeads.clear();
            filteredLeads.clear();
            filteredLeads.addAll(leadsBasedOnStatus);

            showFilteredLeads();

        }

    }

    @Override
    public void onFailure(Exception exception, ArrayList<String> arrlstError) {

    }

    /**
     * The order of calls matters: views are bound before listeners are set, and the role and
     * position code are read before setupReAssignByRole and loadOwnerSpinner use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_lead_list);
        System.out.println("NOVAK");
        isLmsTabSelected = true;
        context = this;
        leadDatabase = LeadDatabaseHelper.getInstance(TotalLeadListActivity.this);
        System.out.println("NOVAK2");
        String positionCodeData = Constants.POSITION_CODE;
        System.out.println("NOVAK2POS:"+positionCodeData);
        // The position code is read from preferences under the key held in
        // Constants.POSITION_CODE; an empty value stops the default query in loadLeadsForOwner
        // from running.
        String pos = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
        positionCode = pos;
        System.out.println("NOVAK2:"+positionCode);
        AppUtils.enableHomeUp(context);

        initView();

        readIntentData();

        // An empty role leaves the re-assign controls as the layout defines them, as
        // setupReAssignByRole only acts on a non-empty role.
        role = AppUtils.getStringPref("EMPLOYEE_ROLE", "", context);

        setupListeners();

        setupReAssignByRole();

        showSyncTime();

        // The form type is read before loadOwnerSpinner, so its first lead query already uses the
        // Assets-only and non-Assets branches in loadLeadsForOwner.
        Assets_or_NonAssets = leadDatabase.getFormType(positionCode);

        // Runs the first lead load synchronously from the local database; server data only arrives
        // later through fetchLeads and onProcess.
        loadOwnerSpinner();

        // if project is assets then hide the top tabs with lms and dsr form
        if (Assets_or_NonAssets.equals("Assets")) {
            // Assets screens hide the tabs and sync row and never call setupDsrTab, so the DSR
            // meeting list link is not wired for them.
            hideTopTabs();
        }else {
            setupDsrTab();
        }


    }


    // click handler for the re-assign button and the LMS/DSR tabs
    @Override
    public void onClick(View view) {
        // The LMS and DSR branches swap the background and text colours of the two tabs and then
        // rebind the list, because showFilteredLeads chooses leads by the selected-tab flags.
        int id = view.getId();

        if (id == R.id.btn_reAssign) {
            openReAssign();
        } else if (id == R.id.ll_DSR_Lead_Tab_from_dashboard) {
            // Only one of the two tab flags is true at a time; showFilteredLeads reads
            // isLmsTabSelected to decide which split to show.
            isDsrTabSelected = true;
            isLmsTabSelected = false;
            ll_LMS_Lead_Tab_from_dashboard.setBackground(ContextCompat.getDrawable(context, R.drawable.logo_background));
            ll_DSR_Lead_Tab_from_dashboard.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_background));
            tvDsrTabFromDashboard.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvLmsTabFromDashboard.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            showFilteredLeads();

        } else if (id == R.id.ll_LMS_Lead_Tab_from_dashboard) {
            isLmsTabSelected = true;
            isDsrTabSelected = false;
            ll_LMS_Lead_Tab_from_dashboard.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_background));
            ll_DSR_Lead_Tab_from_dashboard.setBackground(ContextCompat.getDrawable(context, R.drawable.logo_background));
            tvDsrTabFromDashboard.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            tvLmsTabFromDashboard.setTextColor(ContextCompat.getColor(context, R.color.white));
            showFilteredLeads();

        }
    }


    // initialise and bind UI views
    private void initView() {

        tvNoOpenLead = (TextView) findViewById(R.id.tv_noOpenLead);
        recylerOpen = (RecyclerView) findViewById(R.id.recyler_open);
        statusTabRecycler = (RecyclerView) findViewById(R.id.recyler_openstatusTab);
        etTotalSearch = (EditText) findViewById(R.id.et_totalSearch);
        spinnerReAssign = (Spinner) findViewById(R.id.spinner_levelWiseOpen);
        actv_reAssign = (AutoCompleteTextView) findViewById(R.id.autoComplete_levelWiseOpen);
        btnReAssign = (Button) findViewById(R.id.btn_reAssign);
        imgPrevious = (ImageView) findViewById(R.id.img_previous);
        imgForward = (ImageView) findViewById(R.id.img_forward);
        card = (FrameLayout) findViewById(R.id.card);
        AppUtils.emptyView(card);
        parentOfTopTabs = (LinearLayout) findViewById(R.id.ll_parentOfTopTab);
        ll_leadSyncTime_parent = (LinearLayout) findViewById(R.id.ll_leadSyncTime_parent);
        syncTimeOnDashboard = (TextView) findViewById(R.id.tv_dashboardSyncTime);

        //from dashboard lms & dsr leads
        ll_parentOfTopTabNew = (LinearLayout) findViewById(R.id.ll_parentOfTopTabNew);
        ll_LMS_Lead_Tab_from_dashboard = (LinearLayout) findViewById(R.id.ll_LMS_Lead_Tab_from_dashboard);
        ll_DSR_Lead_Tab_from_dashboard = (LinearLayout) findViewById(R.id.ll_DSR_Lead_Tab_from_dashboard);
        tvLmsTabFromDashboard = (TextView) findViewById(R.id.tv_lms_from_dashboard);
        tvDsrTabFromDashboard = (TextView) findViewById(R.id.tv_dsr_from_dashboard);

    }

    // read intent extras and the saved flow, then set the screen title
    private void readIntentData() {
        // This intent value is later replaced by the one saved in the preference file, so the
        // stored Coming_from decides the title and the lead query.
        Coming_from = getIntent().getStringExtra("Coming_from");

        try {
            x_value_type = getIntent().getStringExtra("xValueType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        formType_dashboard = getIntent().getStringExtra("formTypeDashboard");
        // Drives the LMS/DSR split in showFilteredLeads and the choice of query for the liability
        // dashboard.
        fromDashboard_TopKPI = getIntent().getBooleanExtra("fromDashboardTopKPI", false);
        getTop_KPI_Name = getIntent().getStringExtra("topKPINameAsset");
        if (getTop_KPI_Name == null) {
            getTop_KPI_Name = "";
        }


        // Replaces the intent value read above; a null result skips the title and category setup
        // entirely.
        Coming_from = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "Coming_from", "", context);
        if (Coming_from != null) {
            // The product category and category flag are read only for "manageLeads",
            // "dashboardLeads" and unmatched values, so "manage" and "LiabilityDashboard" keep an
            // empty category.
            if (Coming_from.equalsIgnoreCase("manage")) {
                getSupportActionBar().setTitle("Manage Prospects");
            } else if (Coming_from.equalsIgnoreCase("manageLeads")) {
                x_product_category = getIntent().getStringExtra("x_product_categoryGlobal");
                if ( getIntent().getStringExtra("flagCategoryNameGlobal")!=null)
                flagCategoryNameGlobal=getIntent().getStringExtra("flagCategoryNameGlobal");
                getSupportActionBar().setTitle("Manage Leads");
            } else if (Coming_from.equalsIgnoreCase("dashboardLeads")) {
                x_product_category = getIntent().getStringExtra("x_product_categoryGlobal");
                if ( getIntent().getStringExtra("flagCategoryNameGlobal")!=null)
                flagCategoryNameGlobal=getIntent().getStringExtra("flagCategoryNameGlobal");
                getSupportActionBar().setTitle("Dashboard Leads");
            } else if (Coming_from.equalsIgnoreCase("LiabilityDashboard")) {
                getSupportActionBar().setTitle("LMS Leads");

            } else {
                x_product_category = getIntent().getStringExtra("x_product_categoryGlobal");
                if ( getIntent().getStringExtra("flagCategoryNameGlobal")!=null)
                flagCategoryNameGlobal=getIntent().getStringExtra("flagCategoryNameGlobal");
                getSupportActionBar().setTitle("Dashboard Leads");

            }

        }
    }

    // show or hide the re-assign controls and set the button text by employee role
    private void setupReAssignByRole() {
        // Admin and level 0/1 roles get the owner picker and a re-assign button, the contact
        // centre admin gets both with change-storefront text, the contact centre user gets only
        // the button, and level 2 and normal users see neither.
        if (!role.isEmpty()) {
            switch (role) {
                case "JFS Admin":
                case "JFS Level 0":
                case "JFS Level 1":
                    actv_reAssign.setVisibility(View.VISIBLE);
                    btnReAssign.setVisibility(View.VISIBLE);
                    btnReAssign.setText(getResources().getString(R.string.re_assign));
                    break;
                case "Contact Center Admin":
                    actv_reAssign.setVisibility(View.VISIBLE);
                    btnReAssign.setVisibility(View.VISIBLE);
                    btnReAssign.setText(getResources().getString(R.string.change_storeFront));
                    break;
                case "Contact Center User":
                    actv_reAssign.setVisibility(View.GONE);
                    btnReAssign.setVisibility(View.VISIBLE);
                    btnReAssign.setText(getResources().getString(R.string.change_storeFront));
                    break;
                case "JFS Level 2":
                    actv_reAssign.setVisibility(View.GONE);
                    btnReAssign.setVisibility(View.GONE);
                    btnReAssign.setText(getResources().getString(R.string.change_storeFront));
                    break;
                case "JFS Normal User":
                    actv_reAssign.setVisibility(View.GONE);
                    btnReAssign.setVisibility(View.GONE);
                    break;
                // Roles not listed keep the visibility set in the layout.
                default:
                    break;
            }
        }
    }

    // load subordinates into the re-assign list, then load the leads of the current user
        private void loadOwnerSpinner() {
     // Any exception while reading employees or leads is printed and ignored, leaving the screen
     // as it was before the call.
     try {
            if (leadDatabase == null) return;

            // The first load always uses the user's own position code, matching the "Self" text
            // placed in the picker below.
            String userIdForLead = positionCode;


            // Only roles that can re-assign load subordinates; for level 2, normal and contact
            // centre users the picker is left as setupReAssignByRole set it.
            if (!(role.equalsIgnoreCase("JFS Level 2")
                    || role.equalsIgnoreCase("JFS Normal User")
                    || role.equalsIgnoreCase("Contact Center User"))) {

                // A null result is treated like an empty list, and with no subordinates "Self" is
                // not added and the picker is hidden.
                listReportingToReAssign = leadDatabase.getEmployeeItems(positionCode);
                EmployeeRef self = new EmployeeRef();
                self.setEmpName(getResources().getString(R.string.self));
                self.setEmpId(positionCode);
                if (listReportingToReAssign == null)
                    listReportingToReAssign = new ArrayList<>();

                if (listReportingToReAssign.size() > 0) {
                    // Example: subordinates A and B give [Self, A, B], and the names list is built
                    // in the same order so an unfiltered dropdown position maps straight to this
                    // list.
                    listReportingToReAssign.add(0, self); // Add "Self" as the first item

                    actv_reAssign.setVisibility(View.VISIBLE);

                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < listReportingToReAssign.size(); i++) {
                        names.add(listReportingToReAssign.get(i).getEmpName());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names);
                    actv_reAssign.setAdapter(adapter);
                    // A threshold of 1 starts suggesting after one typed character; the touch
                    // listener also opens the full list without typing.
                    actv_reAssign.setThreshold(1);

                    // Passing false sets the text without filtering, so the dropdown is not opened
                    // on screen start.
                    actv_reAssign.setText("Self",false);

                } else {
                    actv_reAssign.setVisibility(View.GONE);
                    // No subordinates, self lead
                }
            }

         loadLeadsForOwner(userIdForLead);
     } catch (Exception e) {
         e.printStackTrace();
     }

    }


    /**
     * The leads currently shown: onResponse fills it with one status and filterLeads with search
     * matches, and showFilteredLeads may bind it directly to the adapter.
     */
    private ArrayList<Bean_Lead> filteredLeads = new ArrayList<>();
    // load status tabs and leads by owner and coming_from
    private void loadLeadsForOwner(String userIdForLead) {

       try {
            leadDatabase.getAllLeads();
            if (leadDatabase == null) return;

            // The query depends on Coming_from; only the manage-Assets, liability non-top-KPI and
            // default branches use userIdForLead, so choosing another owner does not change the
            // results of the first two branches.
            if (Coming_from.equals("dashboardLeads") || Coming_from.equals("manageLeads")) {
                allLeads = leadDatabase.getManageLeads("", "Y", Coming_from, x_product_category);
                if (allLeads != null) {
                    setupStatusTabs(allLeads);
                } else {
                    statusTabRecycler.setVisibility(View.GONE);
                    recylerOpen.setVisibility(View.GONE);
                    tvNoOpenLead.setVisibility(View.VISIBLE);
                }

            } else if (Coming_from.contains("dashboardLeadsWip") || Coming_from.contains("dashboardLeadsUnattended")) {
                // contains is used here, so any Coming_from holding these texts also lands in this
                // branch, and the status query is given Coming_from to pick its leads.
                allLeads = leadDatabase.getLeadsByStatus("", "Y", Coming_from);
                if (allLeads != null) {
                    setupStatusTabs(allLeads);
                } else {
                    statusTabRecycler.setVisibility(View.GONE);
                    recylerOpen.setVisibility(View.GONE);
                    tvNoOpenLead.setVisibility(View.VISIBLE);
                }

            } else if (Coming_from.equals("manage") && Assets_or_NonAssets.equals("Assets")) {
                // Manage screens on the Assets form use the per-position query with the
                // "manageLeads" mode and the chosen owner's id.
                allLeads = leadDatabase.getLeadsByPosition("", "Y", "manageLeads", userIdForLead);
                if (allLeads != null) {
                    setupStatusTabs(allLeads);
                } else {
                    statusTabRecycler.setVisibility(View.GONE);
                    recylerOpen.setVisibility(View.GONE);
                    tvNoOpenLead.setVisibility(View.VISIBLE);
                }

            } else if (Coming_from.equals("LiabilityDashboard") && !Assets_or_NonAssets.equals("Assets")) {
                // The stored KPI string holds seven "~"-separated fields: value, value type,
                // condition_s, condition, colour, parent category and month.
                String getLiabilityDetails = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "KPI_Details_For_Search", "", context);
                // A top-KPI entry ignores the stored KPI details and loads the dashboard lead set
                // for the product category.
                if (fromDashboard_TopKPI) {
                    allLeads = leadDatabase.getManageLeads("", "Y", "dashboardLeads", x_product_category);
                    if (allLeads != null) {
                        setupStatusTabs(allLeads);
                    } else {
                        statusTabRecycler.setVisibility(View.GONE);
                        recylerOpen.setVisibility(View.GONE);
                        tvNoOpenLead.setVisibility(View.VISIBLE);
                    }

                } else {
                    // split without a limit drops trailing empty fields, so the stored string
                    // needs a non-empty month for index 6 to exist; Pattern.quote makes "~" match
                    // literally.
                    String[] liabilityDetails = getLiabilityDetails.split(Pattern.quote("~"));
                    // This local x_value_type hides the field of the same name, so the query below
                    // gets the parsed value type and, through this.x_value_type, the one from the
                    // intent.
                    String x_xvalue = liabilityDetails[0], x_value_type = liabilityDetails[1], condition_s = liabilityDetails[2], condition = liabilityDetails[3], x_color = liabilityDetails[4], x_parent_category = liabilityDetails[5], x_month = liabilityDetails[6];
                    if (x_xvalue.equals("")) {
                        allLeads = leadDatabase.queryLeads("Y", userIdForLead, x_xvalue, x_value_type, condition_s, condition, x_parent_category, x_month, this.x_value_type);
                        if (allLeads != null) {
                            setupStatusTabs(allLeads);
                        } else {
                            statusTabRecycler.setVisibility(View.GONE);
                            recylerOpen.setVisibility(View.GONE);
                            tvNoOpenLead.setVisibility(View.VISIBLE);
                        }

                    } else {
                        allLeads = leadDatabase.queryLeads("Y", userIdForLead, x_xvalue, x_value_type, condition_s, condition, x_parent_category, x_month, this.x_value_type);
                        if (allLeads != null) {
                            setupStatusTabs(allLeads);
                        } else {
                            statusTabRecycler.setVisibility(View.GONE);
                            recylerOpen.setVisibility(View.GONE);
                            tvNoOpenLead.setVisibility(View.VISIBLE);
                        }

                    }

                }

            } else {
                // With an empty position code no query runs and allLeads keeps its previous value,
                // which is null on the first load and so shows the no-lead message.
                if (!positionCode.isEmpty()) {
                    allLeads = leadDatabase.getLeads("", "Y", userIdForLead);
                }

                if (allLeads != null) {

                    setupStatusTabs(allLeads);
                } else {
                    statusTabRecycler.setVisibility(View.GONE);
                    recylerOpen.setVisibility(View.GONE);
                    tvNoOpenLead.setVisibility(View.VISIBLE);
                }
            }
       } catch (Exception e) {
           e.printStackTrace();
       }
    }


    // show the top tabs and the sync time for the liability dashboard and open the DSR list from its tab
    private void setupDsrTab() {
        // Only the liability dashboard reads the KPI string, and its fifth field, the colour,
        // decides whether the top tabs show.
        boolean isLiabilityDashboard = Coming_from.equalsIgnoreCase("LiabilityDashboard");
        String x_color = "";
        if (isLiabilityDashboard) {
            String[] liabilityDetails = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "KPI_Details_For_Search", "", context).split(Pattern.quote("~"));
            x_color = liabilityDetails[4];
        }

        // Example: a liability entry with colour "TOP" hides the tabs and sync row here, then the
        // check below shows the sync row again, so only the tabs stay hidden.
        if (Coming_from.equalsIgnoreCase("manage") || x_color.equals("TOP")) {
            parentOfTopTabs.setVisibility(View.GONE);
            ll_leadSyncTime_parent.setVisibility(View.GONE);
        } else if (Coming_from.equalsIgnoreCase("LiabilityDashboard") && x_color.equals("BOTTOM")) {
            parentOfTopTabs.setVisibility(View.VISIBLE);
            ll_leadSyncTime_parent.setVisibility(View.VISIBLE);
        }

        // The sync-time row is always visible for the liability dashboard, whatever the colour.
        if (Coming_from.equalsIgnoreCase("LiabilityDashboard")) {
            ll_leadSyncTime_parent.setVisibility(View.VISIBLE);
        }

        ll_DsrTargetMapping = (LinearLayout) findViewById(R.id.ll_DSR_Lead_Tab);
        ll_DsrTargetMapping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DSR tab leaves this screen for the meeting list, passing Coming_from along
                // and finishing so back navigation skips this list.
                Intent intent = new Intent(TotalLeadListActivity.this, NewCustMeetList.class);
                intent.putExtra("Coming_from", Coming_from);
                startActivity(intent);
                finish();
            }
        });
    }


    // clear the stored properties and fetch the leads again when online
    private void refresh() {
        // Without a network nothing is cleared and a toast is shown; with one, the stored
        // properties are emptied before the new fetch.
        if (AppUtils.isNetworkAvailable(TotalLeadListActivity.this)) {
            PropertiesStore propertiesStore = new PropertiesStore(context);
            propertiesStore.clear();
            fetchLeads();
        } else
            Toast.makeText(getApplicationContext(), "Your internet is not working.Please try after sometime.", Toast.LENGTH_LONG).show();

    }

    // show the filtered leads, split into LMS and DSR tabs when opened from a dashboard KPI
    private void showFilteredLeads() {

        // An empty filteredLeads shows the no-lead message and keeps the previous adapter, so
        // nothing is rebound.
        if (filteredLeads.size() == 0) {
            tvNoOpenLead.setVisibility(View.VISIBLE);
            recylerOpen.setVisibility(View.GONE);

        } else {
            if (filteredLeads != null) {
                tvNoOpenLead.setVisibility(View.GONE);
                recylerOpen.setVisibility(View.VISIBLE);

                ArrayList<Bean_Lead> finalFilterList = new ArrayList<>();
                // With a top-KPI entry, leads are split by their is_dsr flag: "N" goes to the LMS
                // tab, "Y" to the DSR tab, and null or other values to neither.
                if (fromDashboard_TopKPI) {
                    hasNonDsrLeads = false;
                    hasDsrLeads = false;
                    ll_LMS_Lead_Tab_from_dashboard.setVisibility(View.VISIBLE);
                    ll_DSR_Lead_Tab_from_dashboard.setVisibility(View.VISIBLE);
                    for (int i = 0; i < filteredLeads.size(); i++) {
                        if (filteredLeads.get(i).getIs_dsr() != null && filteredLeads.get(i).getIs_dsr().equalsIgnoreCase("N")) {
                            // These flags are reset on each call, so they describe only the
                            // leads being shown now.
                            hasNonDsrLeads = true;
                        }
                        if (filteredLeads.get(i).getIs_dsr() != null && filteredLeads.get(i).getIs_dsr().equalsIgnoreCase("Y")) {
                            hasDsrLeads = true;
                        }
                    }

                    // Example: flags N, N, Y show both tabs and keep the current selection, so LMS
                    // shows 2 leads; only N values hide the DSR tab and force LMS, only Y values
                    // hide LMS and force DSR.
                    if (hasNonDsrLeads && !hasDsrLeads) {
                        ll_DSR_Lead_Tab_from_dashboard.setVisibility(View.GONE);
                        isLmsTabSelected = true;
                        isDsrTabSelected = false;
                        ll_LMS_Lead_Tab_from_dashboard.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_background));
                        ll_DSR_Lead_Tab_from_dashboard.setBackground(ContextCompat.getDrawable(context, R.drawable.logo_background));
                        tvDsrTabFromDashboard.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                        tvLmsTabFromDashboard.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }

                    if (!hasNonDsrLeads && hasDsrLeads) {
                        ll_LMS_Lead_Tab_from_dashboard.setVisibility(View.GONE);
                        isLmsTabSelected = false;
                        isDsrTabSelected = true;
                        ll_LMS_Lead_Tab_from_dashboard.setBackground(ContextCompat.getDrawable(context, R.drawable.logo_background));
                        ll_DSR_Lead_Tab_from_dashboard.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_background));
                        tvDsrTabFromDashboard.setTextColor(ContextCompat.getColor(context, R.color.white));
                        tvLmsTabFromDashboard.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

                    }

                    // The new tab row shows only when the dashboard form type is not "Assets".
                    if (fromDashboard_TopKPI && !formType_dashboard.equalsIgnoreCase("Assets")) {
                        ll_parentOfTopTabNew.setVisibility(View.VISIBLE);
                    } else {
                        ll_parentOfTopTabNew.setVisibility(View.GONE);

                    }


                    // Each call builds finalFilterList from scratch, so switching tabs never
                    // leaves leads of the other flag in the list.
                    if (isLmsTabSelected) {
                        for (int i = 0; i < filteredLeads.size(); i++) {
                            if (filteredLeads.get(i).getIs_dsr() != null && filteredLeads.get(i).getIs_dsr().equalsIgnoreCase("N")) {
                                finalFilterList.add(filteredLeads.get(i));
                            }
                        }

                    } else {
                        for (int i = 0; i < filteredLeads.size(); i++) {
                            if (filteredLeads.get(i).getIs_dsr() != null && filteredLeads.get(i).getIs_dsr().equalsIgnoreCase("Y")) {
                                finalFilterList.add(filteredLeads.get(i));
                            }
                        }

                    }

                } else {

                    // Outside the top-KPI case the adapter gets filteredLeads itself, not a copy,
                    // so later changes to that list reach the adapter through setLeads.
                    finalFilterList = filteredLeads;
                }


                // A new adapter is made on each call, passing this activity as its listeners so
                // selections come back through onResult.
                mLeadListAdapter = new LeadListAdapter(context, finalFilterList, this, this, getTop_KPI_Name);
                RecyclerView.LayoutManager layoutManager_open = new LinearLayoutManager(context);
                recylerOpen.setLayoutManager(layoutManager_open);
                recylerOpen.setAdapter(mLeadListAdapter);

                // The sync time is refreshed whenever a non-empty list is shown.
                showSyncTime();
            }

        }


    }

    // register listeners for search text, spinner selection, autocomplete click, etc.
    private void setupListeners() {

        // Every keystroke in the search box runs filterLeads through onTextChanged.
        etTotalSearch.addTextChangedListener(this);
        spinnerReAssign.setOnItemSelectedListener(this);
        actv_reAssign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts rows of the dropdown as shown, which can be a filtered subset;
                // the name check below falls back to a search by name when the two differ.
                EmployeeRef selectedEmployee = listReportingToReAssign.get(position);
                Object selectedName = parent.getItemAtPosition(position);
                // the dropdown may be filtered, so look the employee up by the chosen name
                if (selectedName != null && !selectedName.equals(selectedEmployee.getEmpName())) {
                    for (EmployeeRef employee : listReportingToReAssign) {
                        if (selectedName.equals(employee.getEmpName())) {
                            selectedEmployee = employee;
                            break;
                        }
                    }
                }
                // Reloads tabs and leads for the chosen employee; picking "Self" uses the user's
                // own position code.
                String userId = selectedEmployee.getEmpId();
                loadLeadsForOwner(userId);
                AppUtils.hideKeyboard(context);
            }
        });
        // Touching the field opens the full dropdown at once, without typing the one character the
        // threshold needs.
        actv_reAssign.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                actv_reAssign.showDropDown();
                actv_reAssign.requestFocus();
                // Returning false lets the field still handle the touch, so focus and cursor
                // placement work as usual.
                return false;
            }
        });

        // The button and both dashboard tabs share onClick, which tells them apart by view id.
        btnReAssign.setOnClickListener(this);
        ll_DSR_Lead_Tab_from_dashboard.setOnClickListener(this);
        ll_LMS_Lead_Tab_from_dashboard.setOnClickListener(this);
    }

    // build status tabs from distinct statuses and load first status initially
    private void setupStatusTabs(ArrayList<Bean_Lead> beans) {
        // Collect distinct statuses
        HashSet<String> statusSet = new HashSet<>();
        for (Bean_Lead lead : beans) {
            statusSet.add(lead.getStatus());
        }

        // Convert Set to List
        leadsStatusList = new ArrayList<>(statusSet);

        // Custom sorting logic
        Collections.sort(leadsStatusList, new Comparator<String>() {
            @Override
            public int compare(String status1, String status2) {
                if ("Self Created".equalsIgnoreCase(status1)) {
                    return -1; // "Self Created" comes before other statuses
                } else if ("Self Created".equalsIgnoreCase(status2)) {
                    return 1; // "Self Created" comes before other statuses
                } else if ("dropped".equalsIgnoreCase(status1)) {
                    return 1; // "dropped" comes after other statuses
                } else if ("dropped".equalsIgnoreCase(status2)) {
                    return -1; // "dropped" comes after other statuses
                }
                return 0; // Maintain original order for other statuses
            }
        });

        // Now `leadsStatusList` contains status names in the desired order

        try {
            // An empty status list occurs only when the query returned no leads, and shows the
            // no-lead message instead of tabs.
            if (leadsStatusList.size() == 0) {
                tvNoOpenLead.setVisibility(View.VISIBLE);
                if (statusTabRecycler.getVisibility() == View.VISIBLE)
                    statusTabRecycler.setVisibility(View.GONE);
            } else {
                if (leadsStatusList != null && leadsStatusList.size() > 0) {
                    if (tvNoOpenLead.getVisibility() == View.VISIBLE)
                        tvNoOpenLead.setVisibility(View.GONE);
                    if (statusTabRecycler.getVisibility() == View.GONE)
                        statusTabRecycler.setVisibility(View.VISIBLE);

                    // Scroll arrows show only for more than 3 statuses; with 4 or more they become
                    // visible.
                    if (leadsStatusList.size() > 3) {
                        imgForward.setVisibility(View.VISIBLE);
                        imgPrevious.setVisibility(View.VISIBLE);
                    } else {
                        imgForward.setVisibility(View.GONE);
                        imgPrevious.setVisibility(View.GONE);
                    }

                    // The status adapter is handed this activity as its callback, which is how a
                    // tab click reaches onResponse.
                    mStatusAdapter = new StatusAdapter(context, leadsStatusList, this);
                    RecyclerView.LayoutManager layoutManager_open_statustab = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    statusTabRecycler.setLayoutManager(layoutManager_open_statustab);
                    statusTabRecycler.setAdapter(mStatusAdapter);
                    // The first tab is clicked after 100 ms so its leads load without user action;
                    // before layout findViewHolderForAdapterPosition returns null, and the catch
                    // absorbs that case.
                    statusTabRecycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (leadsStatusList.size() > 0)
                                try {
                                    statusTabRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                    }, 100);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // read last sync time and show on UI
    private void showSyncTime() {
        try {
            // Any error reading the sync time is ignored, leaving the previous text on screen.
            String lastSyncTime = leadDatabase.getSyncTime();
            syncTimeOnDashboard.setText(lastSyncTime);
        } catch (Exception e) {
        }
    }

    // open ReAssign screen with selected lead IDs map
    private void openReAssign() {
        // The button is disabled before the new screen opens so a second tap cannot start it twice
        // before finish takes effect.
        btnReAssign.setEnabled(false);
        Intent in = new Intent(context, ReAssignActivity.class);
        in.putExtra("COMING_FROM", "total");
        // The button's current text, set by role to re-assign or change storefront, is passed on
        // with the selected-lead map; HashMap is Serializable, so it can travel as an extra.
        in.putExtra("TEXT", btnReAssign.getText().toString().trim());
        in.putExtra("HASHMAP", selectedLeads);
        startActivity(in);
        finish();
    }


    // handle owner selection change and reload leads/tabs for selected owner
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's items are expected to be EmployeeRef objects; their id becomes the owner
        // for the reload.
        EmployeeRef selectedItem = (EmployeeRef) parent.getSelectedItem();
        String itemvalue = selectedItem.getEmpId();
        loadLeadsForOwner(itemvalue);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering runs on each change, including the programmatic clear in onResponse.
        filterLeads(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // create options menu and set icons visibility based on coming_from
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lead_list_menu, menu);

        MenuItem menuItemRefresh = menu.findItem(R.id.menu_refresh);
        MenuItem menuItemFilter = menu.findItem(R.id.filter_icon);
        // Refresh is always hidden, and the filter item is hidden for every Coming_from value by
        // the unconditional call below.
        menuItemRefresh.setVisible(false);

        if (!Coming_from.equals("LiabilityDashboard")) {
            menuItemFilter.setVisible(false);
        }
        menuItemFilter.setVisible(false);
        return true;
    }


    // handle menu item actions (home/refresh)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow behaves like the back button and returns true so the default handling is
        // skipped.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        if (id == R.id.menu_refresh) {
            refresh();
        }

        return super.onOptionsItemSelected(item);
    }


    // apply search filtering across lead fields and refresh list
    public void filterLeads(String query) {
        // Searches across all of allLeads rather than the current status, and updates the existing
        // adapter instead of calling showFilteredLeads, so the LMS/DSR split is not reapplied to
        // search results.
        String lowerCaseQuery = query.toLowerCase(Locale.getDefault());

        // The lower-cased query is given to the adapter along with the list; when no adapter
        // exists yet only the visibility below changes.
        if (mLeadListAdapter != null)
            mLeadListAdapter.setSearchQuery(lowerCaseQuery.toLowerCase());
            if(allLeads != null)
            {
                filteredLeads.clear();
                // An empty query restores every lead, which is what clearing the box in onResponse
                // produces before its status filter runs.
                if (lowerCaseQuery.length() == 0) {
                    filteredLeads.addAll(allLeads);
                } else {
                    // Empty or null fields become "" so lowering case cannot fail; a lead matches
                    // if any field contains the query, so "ab" matches a lead named "Abel".
                    for (Bean_Lead lead : allLeads) {
                        // Ensure all fields are not null
                        String leadId = TextUtils.isEmpty(lead.getLead_id()) ? "" : lead.getLead_id();
                        String lrn = TextUtils.isEmpty(lead.getLrn()) ? "" : lead.getLrn();
                        String name = TextUtils.isEmpty(lead.getName()) ? "" : lead.getName();
                        String mobile = TextUtils.isEmpty(lead.getMobile()) ? "" : lead.getMobile();
                        String offeringName = TextUtils.isEmpty(lead.getOffering_name()) ? "" : lead.getOffering_name();
                        String priority = TextUtils.isEmpty(lead.getPriority()) ? "" : lead.getPriority();
                        String allocatedTo = TextUtils.isEmpty(lead.getAllocated_to()) ? "" : lead.getAllocated_to();
                        String status_substatus = TextUtils.isEmpty(lead.getStatus_substatus()) ? "" : lead.getStatus_substatus();
                        String createdDate = TextUtils.isEmpty(lead.getCreated_date()) ? "" : lead.getCreated_date();
                        String leadError = TextUtils.isEmpty(lead.getLead_error()) ? "" : lead.getLead_error();

                        // Check if any field contains the search query (case insensitive)
                        boolean matches = leadId.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery) ||
                                lrn.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery) ||
                                name.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery) ||
                                mobile.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery) ||
                                offeringName.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery) ||
                                priority.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery) ||
                                allocatedTo.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery) ||
                                name.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery) ||
                                status_substatus.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery) ||
                                createdDate.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery) ||
                                leadError.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery);

                        if (matches) {
                            filteredLeads.add(lead);
                        }
                    }
                }

                // Visibility follows the match count alone, so a search with no matches shows the
                // no-lead message while the adapter still gets the empty list.
                if (filteredLeads.size() == 0) {
                    tvNoOpenLead.setVisibility(View.VISIBLE);
                    recylerOpen.setVisibility(View.GONE);
                } else {
                    tvNoOpenLead.setVisibility(View.GONE);
                    recylerOpen.setVisibility(View.VISIBLE);
                }
                if(mLeadListAdapter!=null) {
                    mLeadListAdapter.setLeads(filteredLeads);
                    mLeadListAdapter.notifyDataSetChanged();
                }
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted first permission for request code 1001 runs the adapter's "call" action, and
        // one for 1002 runs "sms"; a denied or empty result does nothing.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLeadListAdapter.performQuickAction("call");
            }
        }
        else if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLeadListAdapter.performQuickAction("sms");
            }
        }
    }
}

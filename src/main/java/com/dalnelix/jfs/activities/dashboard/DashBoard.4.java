package com.dalnelix.jfs.activities.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;
import app.init.callback.StatusListener;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.login_process.LoginActivity;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.fragments.NavigationFragment;
import com.dalnelix.jfs.pojo.EmployeeDetail;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.android.material.navigation.NavigationView;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.sync.SyncApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard screen. It is also the ResponseCallback for every CallPlatProTask it starts.
 */
public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, ResponseCallback {
    private Context context;
    public static boolean firstLaunch;
    boolean isLoading = false;

    private String assetTypeKey = "";
    private LeadDatabaseHelper apiClient;

    ArrayList<String> filterOptions = new ArrayList<>();
    int selectedIndex = 0;

    private static boolean foreground;
    String currentCategory = "";
    String createLeadType = "";
    int kpiMode = 0;
    String flagCategory = "";
    String productCategory = "";
    boolean isConnected = false;

    ProgressDialog progressDialog2;
    ArrayList<AsyncTask> asyncTasks;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    MenuItem menuItem;
    private TextView tvEmpName;
    private TextView tvEmpEmail;
    private TextView tvEmpDesignation;
    private ImageView profileImageView;
    private ImageView refreshImageView;
    ArrayList<String> filterList;
    ArrayAdapter<String> filterAdapter;

    TextView fromDateText;
    TextView toDateText;
    TextView productFilterView;
    TextView categoryFilterView;
    TextView stateAssetView;
    TextView detailLabel;
    TextView statusFilterView;
    TextView employeeAssetView;
    TextView filterText;
    TextView ftdMeetLabel;

    TextView totalLeadsText;
    TextView wonLeadsText;
    TextView lostLeadsText;
    TextView openLeadsText;
    TextView pendingLeadsText;
    TextView lastSyncText;
    TextView zoneText;
    TextView regionText;
    TextView stateText;
    TextView cityText;
    TextView storeText;
    TextView employeeText;
    TextView versionText;
    TextView leadTypeText;
    TextView intervalText;
    TextView viewTypeText;
    TextView valueTypeText;
    TextView productCategoryText;
    TextView categoryText;

    LinearLayout assetLayout;
    LinearLayout nonAssetLayout;
    LinearLayout liabilityLayout;
    LinearLayout filterLayout;
    LinearLayout summaryLayout;

    /**
     * Shows a blocking progress dialog and sends ESCNOTIFICATIONSUMMARY for assetTypeKey. The
     * response comes back through this activity's ResponseCallback.
     */
    private void fetchNotifications(LanroliaProperties props, String refresh) {
        ProgressDialog pd = new ProgressDialog(this);
        // Every fetch replaces progressDialog2 and asyncTasks. Only the most recent dialog and
        // task stay referenced here.
        progressDialog2 = pd;
        pd.setMessage("Please hold on while we getting notification summary data..");
        // Not cancelable, so back presses do not dismiss it while the request runs.
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        asyncTasks = new ArrayList<>();
        ResultDataBO requestBean = new ResultDataBO();

        final JSONObject resParam = new JSONObject();
        final JSONObject data = new JSONObject();
        try {
            data.put("x_summary_type", "View");
            // The same key is sent both as employee code and as login id.
            data.put("x_emp_code", assetTypeKey);
            data.put("x_login_id", assetTypeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JSONArray dataArray = new JSONArray();
        // The server request takes a one-element array wrapping the single parameter object.
        dataArray.put(data);

        requestBean.setProcessName("ESCNOTIFICATIONSUMMARY");
        requestBean.setRequestData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);


        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so overlapping fetches
        // queue rather than run together.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }

    /**
     * Same GETEMPIDQUERY request as fetchEmployeeQueryBasic. The only difference is that
     * isConnected is set to true here and false there, before sending.
     */
    private void fetchEmployeeQuery(LanroliaProperties props, String valueZone, String valueRegion,
                                    String valueState, String valueCity,
                                    String valueStoreFront, String valueEmployee) {
        ProgressDialog pd = new ProgressDialog(this);
        progressDialog2 = pd;
        pd.setMessage("Please hold on while we getting query data..");
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        asyncTasks = new ArrayList<>();

        ResultDataBO requestBean = new ResultDataBO();

        final JSONObject resParam = new JSONObject();
        isConnected = true;
        final JSONObject data = new JSONObject();
        try {
            data.put("valueZone", valueZone);
            data.put("valueRegion", valueRegion);
            data.put("valueState", valueState);
            data.put("valueCity", valueCity);
            data.put("valueStoreFront", valueStoreFront);
            data.put("valueEmployee", valueEmployee);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONArray dataArray = new JSONArray();
        dataArray.put(data);

        requestBean.setProcessName("GETEMPIDQUERY");
        requestBean.setRequestData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }

    private void fetchEmployeeQueryBasic(LanroliaProperties props, String valueZone, String valueRegion,
                                         String valueState, String valueCity,
                                         String valueStoreFront, String valueEmployee) {
        ProgressDialog pd = new ProgressDialog(this);
        progressDialog2 = pd;
        pd.setMessage("Please hold on while we getting query data..");
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        asyncTasks = new ArrayList<>();

        ResultDataBO requestBean = new ResultDataBO();

        final JSONObject resParam = new JSONObject();
        isConnected = false;
        final JSONObject data = new JSONObject();
        try {
            data.put("valueZone", valueZone);
            data.put("valueRegion", valueRegion);
            data.put("valueState", valueState);
            data.put("valueCity", valueCity);
            data.put("valueStoreFront", valueStoreFront);
            data.put("valueEmployee", valueEmployee);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONArray dataArray = new JSONArray();
        dataArray.put(data);

        requestBean.setProcessName("GETEMPIDQUERY");
        requestBean.setRequestData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }


    /**
     * Arguments map to server keys by position: objectType to p_object_filter, category to
     * p_view_type, flagTag to p_platform, platform to p_start_index, viewType to
     * p_product_category and productCategoryParam to p_category.
     */
    private void fetchAssetDashboardKpi1(LanroliaProperties props, String objectType, String category,
                                         String flagTag, String platform, String viewType,
                                         String productCategoryParam, String state) {
        ProgressDialog pd = new ProgressDialog(this);
        progressDialog2 = pd;
        pd.setMessage("Please hold on while we getting data..");
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        asyncTasks = new ArrayList<>();

        ResultDataBO requestBean = new ResultDataBO();

        final JSONObject resParam = new JSONObject();
        final JSONObject data = new JSONObject();
        try {
            data.put("p_object_filter", objectType);
            data.put("p_view_type", category);
            data.put("p_platform", flagTag);
            data.put("p_start_index", platform);
            data.put("p_product_category", viewType);
            data.put("p_category", productCategoryParam);
            // x_value_type is added only when state is non-empty and category is not
            // "summary_count", ignoring case. Both arguments must be non-null or the check throws.
            if (!state.equalsIgnoreCase("") && !category.equalsIgnoreCase("summary_count")) {
                data.put("x_value_type", state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONArray dataArray = new JSONArray();
        dataArray.put(data);

        requestBean.setProcessName("SPASSETDASHBOARDKPI1");
        requestBean.setRequestData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);
    }

    /**
     * Uses the same key mapping as fetchAssetDashboardKpi1 but never sends x_value_type. The
     * process is SPASSETDASHBOARDLEADCOUNT.
     */
    private void fetchAssetLeadCount(LanroliaProperties props, String objectType, String category,
                                     String flagTag, String platform, String viewType,
                                     String productCategoryParam) {
        ProgressDialog pd = new ProgressDialog(this);
        progressDialog2 = pd;
        pd.setMessage("Please hold on while we getting data..");
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        asyncTasks = new ArrayList<>();

        ResultDataBO requestBean = new ResultDataBO();

        final JSONObject resParam = new JSONObject();
        final JSONObject data = new JSONObject();
        try {
            data.put("p_object_filter", objectType);
            data.put("p_view_type", category);
            data.put("p_platform", flagTag);
            data.put("p_start_index", platform);
            data.put("p_product_category", viewType);
            data.put("p_category", productCategoryParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONArray dataArray = new JSONArray();
        dataArray.put(data);

        requestBean.setProcessName("SPASSETDASHBOARDLEADCOUNT");
        requestBean.setRequestData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }

    /**
     * The from-date is the Monday of the current calendar week, moved back 7 days if that Monday
     * is still ahead of now. This happens when the week starts on Sunday and today is Sunday. The
     * to-date is today, and every filter label is reset to "Select".
     */
    private void resetFilterLabels() {
        Calendar cal7 = Calendar.getInstance();
        cal7.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        cal7.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        if (cal7.getTime().after(currentDate.getTime())) {
            cal7.add(Calendar.DAY_OF_WEEK, -7);
        }
        fromDateText.setText(df.format(cal7.getTime()));

        toDateText.setText(df.format(currentDate.getTime()));

        productFilterView.setText("Select");
        categoryFilterView.setText("Select");
        stateAssetView.setText("Select");
        detailLabel.setText("Select");
        statusFilterView.setText("Select");
        employeeAssetView.setText("Select");
        filterText.setText("Select");
        ftdMeetLabel.setText("Select");

    }

    /**
     * forWhom goes as x_view_type, leadStatus as empId_query, flagTag as x_lead_type and viewType
     * as x_interval_type. The app type is fixed to "mobile".
     */
    private void fetchLeadAgeing(LanroliaProperties props, String forWhom, String leadStatus,
                                 String flagTag, String viewType) {
        ProgressDialog pd = new ProgressDialog(this);
        progressDialog2 = pd;
        pd.setMessage("Please hold on while we getting Lead data..");
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        asyncTasks = new ArrayList<>();

        ResultDataBO requestBean = new ResultDataBO();

        final JSONObject resParam = new JSONObject();
        final JSONObject data = new JSONObject();
        try {
            data.put("x_view_type", forWhom);
            data.put("empId_query", leadStatus);
            data.put("x_lead_type", flagTag);
            data.put("x_app_type", "mobile");
            data.put("x_interval_type", viewType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONArray dataArray = new JSONArray();
        dataArray.put(data);

        requestBean.setProcessName("SPDASHBOARDLEADAGEING");
        requestBean.setRequestData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }

    /**
     * forWhom goes as x_view_type and leadStatus as p_object_filter. The remaining keys depend on
     * the kpiMode field.
     */
    private void fetchDashboardCount(LanroliaProperties props, String forWhom, String leadStatus, String currentType) {
        ProgressDialog pd = new ProgressDialog(this);
        progressDialog2 = pd;
        pd.setMessage("Please hold on while we getting Dashboard count data..");
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        asyncTasks = new ArrayList<>();

        ResultDataBO requestBean = new ResultDataBO();
        final JSONObject resParam = new JSONObject();
        final JSONObject data = new JSONObject();
        try {
            data.put("x_view_type", forWhom);
            data.put("p_object_filter", leadStatus);
            // kpiMode decides which optional keys go out. Mode 0 sends only an empty x_category.
            // Mode 1 sends blank start index, product category and app type, and sends
            // x_value_type only when currentType is non-empty. Mode 2 sends start index "1" and
            // app type "mobile". Mode 3 is mode 2 plus x_value_type, even when it is empty. Any
            // other value adds nothing beyond x_view_type and p_object_filter.
            if (kpiMode == 0) {
                data.put("x_category", "");
            } else if (kpiMode == 1) {
                data.put("x_start_index", "");
                data.put("x_category", flagCategory);
                data.put("x_product_category", "");
                data.put("x_app_type", "");
                if (!currentType.equals("")) {
                    data.put("x_value_type", currentType);
                }
            } else if (kpiMode == 2) {
                data.put("x_start_index", "1");
                data.put("x_category", flagCategory);
                // This reads the productCategory field, not a parameter. The caller's
                // productCategory argument was already sent as p_object_filter above.
                data.put("x_product_category", productCategory);
                data.put("x_app_type", "mobile");
            } else if (kpiMode == 3) {
                data.put("x_start_index", "1");
                data.put("x_category", flagCategory);
                data.put("x_product_category", productCategory);
                data.put("x_app_type", "mobile");
                data.put("x_value_type", currentType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONArray dataArray = new JSONArray();
        dataArray.put(data);

        requestBean.setProcessName("SPDASHBOARDLEADCOUNT");
        requestBean.setRequestData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }

    private void noOp() {}

    /**
     * forWhom goes as p_object_filter and leadStatus as p_entity_value, with the platform fixed to
     * "mobile".
     */
    private void fetchLiaLeadCount(LanroliaProperties props, String forWhom, String leadStatus) {
        ProgressDialog pd = new ProgressDialog(this);
        progressDialog2 = pd;
        pd.setMessage("Please hold on while we getting Dashboard count data..");
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        asyncTasks = new ArrayList<>();

        ResultDataBO requestBean = new ResultDataBO();

        final JSONObject resParam = new JSONObject();
        final JSONObject data = new JSONObject();
        try {
            data.put("p_object_filter", forWhom);
            data.put("p_platform", "mobile");
            data.put("p_entity_value", leadStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONArray dataArray = new JSONArray();
        dataArray.put(data);

        requestBean.setProcessName("SPLIABDASHBOARDLEADCOUNT");
        requestBean.setRequestData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);
    }


    /**
     * Must run after setupToolbar, because the toggle is built on the toolbar field that method
     * sets.
     */
    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.header));
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        menuItem = navigationView.getMenu().findItem(R.id.DSR);
        NavigationFragment drawerFragment = (NavigationFragment)
                getFragmentManager().findFragmentById(R.id.navigation_fragment);
        drawerFragment.setUp((DrawerLayout) findViewById(R.id.drawer_layout));

    }

    /**
     * When status is true and the dashboard is in the foreground, it starts the dashboard and
     * leaves firstLaunch unchanged. Otherwise it only records status.
     */
    public static void updateFirstLaunch(final boolean status, final Context tc) {
        if (status && foreground) {
            startDashboard(tc);
        } else {
            firstLaunch = status;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
    }

    /**
     * Returns true when no sync time has been saved yet, or when more than 4 whole hours have
     * passed since it. Hours are truncated: a sync at 10:00:00 checked at 14:59:59 gives 4 and
     * counts as fresh, while 15:00:00 gives 5 and counts as stale. Any failure, such as a parse
     * error, is swallowed and returns false.
     */
    private boolean isSyncStale() {
        boolean syncedPreviously = false;
        try {
            final String syncTime = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "DashboardSyncTime", "", context);
            if (syncTime.equals("")) {
                syncedPreviously = true;
                return syncedPreviously;
            }
            String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = format.parse(syncTime);
            Date date2 = format.parse(currentDateTime);
            long millis = date2.getTime() - date1.getTime();
            int hours = (int) TimeUnit.MILLISECONDS.toHours(millis);
            if (hours > 4) {
                syncedPreviously = true;
            }

        } catch (Throwable throwable) {
        }
        return syncedPreviously;
    }

    private void loadEmployeeDetails() {
        if (apiClient != null) {
            EmployeeDetail emp = apiClient.getEmployeeByPosition(assetTypeKey);
            // Details are applied only when the stored position code matches assetTypeKey,
            // ignoring case. Otherwise the header views and selectedIndex keep their previous
            // values.
            if (emp != null && emp.getPositioncode().equalsIgnoreCase(assetTypeKey)) {
                tvEmpName.setText(emp.getEmail());
                tvEmpEmail.setText(emp.getEmpName());
                tvEmpDesignation.setText(emp.getRole());
                currentCategory = emp.getEmpCode();
                createLeadType = emp.getZone();
                AppUtils.saveString("EMPLOYEE_ROLE", emp.getRole(), context);

                // Rules are checked in order and the first match wins. A "JFS Level 1" whose
                // designation contains "Digital" but not "Digital-BDE" matches none of them and
                // gets 0. A "JFS Level 0" whose designation contains "BOM" gets 3 even if the
                // branch level is "RH".
                if (emp.getRole().equals("JFS Level 2") || (emp.getRole().equals("JFS Level 1") &&
                        emp.getDesignation().contains("Digital-BDE"))) {
                    selectedIndex = 1;
                } else if (emp.getRole().equals("JFS Level 1") &&
                        !emp.getDesignation().contains("Digital")) {
                    selectedIndex = 2;
                } else if (emp.getRole().equals("JFS Level 0") &&
                        emp.getDesignation().contains("BOM")) {
                    selectedIndex = 3;
                } else if (emp.getRole().equals("JFS Level 0") &&
                        emp.getBranchAssignLevel().equals("RH")) {
                    selectedIndex = 4;
                } else if (emp.getRole().equals("JFS Level 0") &&
                        !emp.getBranchAssignLevel().equals("RH") &&
                        !emp.getDesignation().equals("BOM")) {
                    selectedIndex = 5;
                } else {
                    selectedIndex = 0;
                }
            }
        }
    }

    /**
     * The context must be an Activity, because showLogoutDialog casts it. Unsynced rows are
     * counted on a worker thread, and the dialogs are built on the main looper.
     */
    public static void syncWithProgress(Context context) {

        try {
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Syncing data");
            progress.setCancelable(false);

            final SyncApi syncApi = new SyncApi(context,
                    new StatusListener() {
                        @Override
                        public void onMessage(String process, String message, int step) {

                        }

                        // The progress dialog is closed and the logout confirmation opens after
                        // the sync reports progress.
                        @Override
                        public void onProgress(String process, String message, int step) {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            DashBoard.showLogoutDialog(context);
                            Toast.makeText(context, "Synced successfully.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStatus(String process, String message, int step) {
                        }

                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                        }

                        // Every item callback closes the progress dialog. Whichever arrives first
                        // ends the spinner.
                        @Override
                        public void onItemAdded(ProcessResultBO resultData) {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                        }

                        @Override
                        public void onItemRemoved(ProcessResultBO resultData) {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                        }

                        @Override
                        public void onItemUpdated(ProcessResultBO resultData) {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                        }
                    });

            final Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        Bundle dataBundle = msg.getData();
                        int total_unsyncedRecords = dataBundle.getInt("total_unsyncedRecords", 0);
                        final ArrayList<SyncGroupBO> list = (ArrayList<SyncGroupBO>) dataBundle.getSerializable("list");
                        // With nothing left to sync, the user goes straight to the logout
                        // confirmation.
                        if (list != null && list.size() > 0) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            // Setting Dialog Message
                            builder.setMessage("You have " + total_unsyncedRecords + " unsynced records. Please sync.");

                            // Setting Dialog Title
                            builder.setTitle("Unsynced data");

                            builder.setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        progress.show();
                                        syncApi.runSyncGroups(list, true);
                                    } else {
                                        Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });


                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            // The dialog can only be closed with one of its two buttons.
                            builder.setCancelable(false);

                            final AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            showLogoutDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


            // Reading sync groups and counting rows happen off the main thread.
            new Thread(new Runnable() {
                @SuppressWarnings("unchecked")
                public void run() {
                    try {
                        int total_unsyncedRecords = 0;
                        ArrayList<SyncGroupBO> outboundGroup = new ArrayList<>();
                        final ArrayList<SyncGroupBO> syncGroupList = (ArrayList<SyncGroupBO>) syncApi.getSyncGroups();

                        // Only outbound groups with a positive unsynced count are kept and summed.
                        // For example, outbound groups with 3 and 0 rows give a list of one group
                        // and a total of 3.
                        for (SyncGroupBO group : syncGroupList) {
                            if ("outbound".equalsIgnoreCase(group.getSyncType())) {
                                int count = syncApi.countGroupUnsyncedRows(group);
                                if (count > 0) {
                                    outboundGroup.add(group);
                                    total_unsyncedRecords = total_unsyncedRecords + count;
                                }
                            }
                        }
                        Bundle dataBundle = new Bundle();
                        dataBundle.putSerializable("list", outboundGroup);
                        dataBundle.putInt("total_unsyncedRecords", total_unsyncedRecords);
                        Message msg = new Message();
                        msg.setData(dataBundle);
                        // The result goes through the main-looper handler because dialogs cannot
                        // be shown from this worker thread.
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context must be an Activity, since it is cast both here and when finishing on "Yes". The
     * dialog is skipped while that Activity is finishing.
     */
    public static void showLogoutDialog(Context con) {

        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setMessage("Are you sure you want to logout?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // is_registered is cleared before clearAllData runs. It stays false even when
                // clearing fails and the user remains on this screen.
                AppUtils.saveBoolean("is_registered", false, con);
                LeadDatabaseHelper apiClient1 = LeadDatabaseHelper.getInstance(con);
                if (apiClient1 != null) {
                    // The pin is cleared and LoginActivity started only when clearAllData reports
                    // success.
                    if (apiClient1.clearAllData()) {
                        AppUtils.saveString("pin", "", con);
                        Intent intent = new Intent(con, LoginActivity.class);
                        // CLEAR_TOP with NEW_TASK starts login on top of a cleared stack before
                        // this Activity finishes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);

                        con.startActivity(intent);
                        ((Activity) con).finish();

                    }
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                dialogInterface.dismiss();

            }
        });

        builder.setCancelable(true);
        if (!((Activity) con).isFinishing()) {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

    /**
     * Like the other entry points, this sends nothing when the network is unavailable and only
     * shows a message.
     */
    public void loadDashboardCounts(String category, String productCategory, int kpiMode, String currentType) {
        if (AppUtils.isNetworkAvailable(this)) {
            // Stored before the fetch because fetchDashboardCount reads the field, not an
            // argument, to pick which keys to send.
            this.kpiMode = kpiMode;
            LanroliaProperties props = (new PropertiesStore(context)).getProperties();
            fetchDashboardCount(props, category, productCategory, currentType);

        } else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * Goes through the notification summary request with the "LOGOUT" tag rather than clearing
     * data here.
     */
    public void logout() {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties props = (new PropertiesStore(context)).getProperties();
            fetchNotifications(props, "LOGOUT");
        } else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    public void applyDashboardFilters(String category, String productCategory, String currentName,
                                      String currentInputType, String currentType, String currentState) {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties props = (new PropertiesStore(context)).getProperties();
            fetchDashboardFilters(props, "LOGOUT", category, productCategory, currentName,
                    currentInputType, currentType, currentState);
        } else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    public void loadLeadAgeing(String forWhom, String leadStatus, String flagTag, String viewType) {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties props = (new PropertiesStore(context)).getProperties();
            fetchLeadAgeing(props, forWhom, leadStatus, flagTag, viewType);
        } else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * Rebuilds filterList in place from filterOptions with a case-insensitive substring match,
     * then refreshes the adapter. Empty text keeps every option.
     */
    public void filterEmployees(CharSequence text) {
        ArrayList<String> filteredEmployees = new ArrayList<>();
        filterList.clear();
        for (int i = 0; i < filterOptions.size(); i++) {
            if (filterOptions.get(i).toLowerCase().contains(text.toString().toLowerCase())) {
                filterList.add(filterOptions.get(i));
            }
        }
        filterAdapter.notifyDataSetChanged();
    }

}

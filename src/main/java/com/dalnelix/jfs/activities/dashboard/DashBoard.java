/*
 * Runs the home screen of the lead app. It picks one of two layouts from the form type stored for
 * the position code ("Assets" or not), binds that layout's views, and on each resume either
 * redraws the dashboard from the local database or rebuilds it from server calls. It rebuilds when
 * the stored sync time is more than four hours old or a filter search is pending. Every request
 * goes through CallPlatProTask on the serial executor and returns to onResult, which dispatches on
 * the process id and often sends the next request, so one load is a chain of replies. Fields such
 * as empQuery, countMode, kpiMode, assetMode, pendingCount and selectedPeriod carry state from a
 * tap or request to the reply that reads it. Drill-down replies are written to the lead table by
 * the inner load tasks, which then open the lead list.
 */
package com.dalnelix.jfs.activities.dashboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.fos.ResponseCallback;
import app.init.callback.StatusListener;
import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.create_lead.createLeadv2.CreateLeadActivity;
import com.dalnelix.jfs.activities.list_Activity.ServiceLeadActivity;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.session.LanroliaSessionService;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.sync.SyncApi;
import java.util.ArrayList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.Toast;
import app.fos.CallPlatProTask;
import com.dalnelix.jfs.activities.list_Activity.ManageLeadActivity;
import com.dalnelix.jfs.activities.list_Activity.TotalLeadListActivity;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import com.dalnelix.jfs.activities.list_Activity.DSR_Report_Activity;
import com.dalnelix.jfs.activities.list_Activity.NewCustMeetForDay;
import com.dalnelix.jfs.activities.list_Activity.NewCustMeetList;
import java.util.List;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.appcompat.app.ActionBarDrawerToggle;
import com.dalnelix.jfs.activities.login_process.LoginActivity;
import com.dalnelix.jfs.fragments.NavigationFragment;
import com.dalnelix.jfs.pojo.EmployeeDetail;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import android.app.DatePickerDialog;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import com.dalnelix.jfs.activities.DashBoard_Dynamic;
import com.dalnelix.jfs.activities.Calendar.CalenderActivity;
import com.dalnelix.jfs.activities.create_lead.SyncListActivity;
import com.dalnelix.jfs.activities.list_Activity.EditActivity;
import com.dalnelix.jfs.activities.pinModule.ResetPinActivity;
import java.util.Locale;
import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MotionEvent;
import app.fos.ServerCallTask;
import app.init.callback.ListListener;
import com.dalnelix.jfs.activities.DSRTeamLeadActivity;
import com.dalnelix.jfs.activities.Reports.ReportsActivity;
import com.dalnelix.jfs.activities.list_Activity.ConvertedListActivity;
import com.dalnelix.jfs.activities.list_Activity.DroppedListActivity;
import com.dalnelix.jfs.activities.list_Activity.WipListActivity;
import com.dalnelix.jfs.utilities.Constants;
import com.lanrolia.platwareclient.utilities.ConfigFileUtils;

public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ResponseCallback {
    /**
     * Set true in onStart and false in onStop. updateFirstLaunch reads it to choose between
     * restarting the dashboard at once and only recording the flag.
     */
    private static boolean foreground;
    public static boolean networkAvailable;
    /**
     * Cleared in onCreate. updateFirstLaunch stores its status argument here when no dashboard is
     * in the foreground.
     */
    public static boolean firstLaunch;
    /**
     * Filled by fillStatusCodes on each create. It is static, so every instance shares it and each
     * create rebuilds it.
     */
    public static ArrayList<Integer> selectedIds;
    ProgressDialog progressDialog2;
    TextView tvTotalSrvsLogPercent;
    TextView titleView;
    LinearLayout kpi9Layout2;
    TextView tvFreshLeadsPercent;
    AlertDialog alertDialog;
    TextView kpi1Value1;
    TextView kpi4Label1;
    LinearLayout kpi1Layout1;
    TextView todayUpcomingMeetCountFtd;
    /**
     * Each request builder replaces this with a new list, so it only ever holds the task of the
     * latest request sent from that builder.
     */
    ArrayList<AsyncTask> asyncTasks;
    TextView kpi1Value2;
    TextView kpi4Label2;
    LinearLayout kpi1Layout2;
    TextView todayUpcomingMeetLabelFtd;
    private Context context;
    TextView kpi1Heading;
    TextView tvTotalActvLeadPercentAsset;
    LinearLayout kpi2Layout1;
    TextView kpi7Heading;
    private Toolbar toolbar;
    TextView kpi2Value1;
    TextView kpi5Label1;
    LinearLayout kpi2Layout2;
    TextView todayUpcomingMeetLabelWtd;
    private DrawerLayout drawerLayout;
    TextView emptyView;
    TextView kpi5Label2;
    LinearLayout kpi3Layout1;
    /**
     * Local database helper. It serves the stored dashboard JSON, LOV values, employee rows, the
     * unsynced-lead count and the lead table that the load tasks write.
     */
    private LeadDatabaseHelper apiClient;
    TextView kpi2Heading;
    TextView tvApptForDayPercentAsset;
    LinearLayout kpi3Layout2;
    Dialog dialog;
    TextView kpi3Value1;
    TextView kpi6Label1;
    LinearLayout kpi4Layout1;
    private TextView syncTimeText;
    TextView kpi3Value2;
    TextView kpi6Label2;
    LinearLayout kpi4Layout2;
    private TextView tvEmpName;
    TextView kpi3Heading;
    TextView tvMissedApptPercentAsset;
    LinearLayout branchManagerAndBdeLayout;
    private TextView dsrLabel;
    TextView kpi8Label1;
    TextView kpi7Label;
    LinearLayout kpi5Layout1;
    private TextView tvEmpEmail;
    TextView kpi8Value1;
    TextView tvAchievementPercentAsset;
    LinearLayout kpi5Layout2;
    private TextView tvEmpDesignation;
    TextView kpi8Label2;
    TextView todayUpcomingMeetCountWtd;
    LinearLayout kpi6Layout1;
    private TextView dsrCount;
    TextView kpi8Value2;
    TextView campaignCount;
    LinearLayout kpi6Layout2;
    private TextView campaignLeadsCountFtd;
    TextView kpi8Heading;
    TextView campaignLeadsFtd;
    LinearLayout dsrLayout;
    private TextView appointmentNotScheduledLabelWtd;
    TextView kpi9Label1;
    TextView appointmentNotScheduledLabelFtd;
    LinearLayout dsrInner;
    private TextView dsrLeadLabelWtd;
    TextView kpi9Value1;
    TextView dsrLeadLabelFtd;
    LinearLayout kpi7Layout;
    LinearLayout filterLayout;
    private ImageView imgHome;
    TextView kpi9Label2;
    TextView todayUpcomingMeetPercent;
    LinearLayout kpi7Layout3;
    LinearLayout llCircleSection;
    private ImageView dsrIcon;
    TextView kpi9Value2;
    TextView todayMeetCount;
    LinearLayout kpi9Layout1;
    ImageView imgCloseDropdown;
    private NavigationView navigationView;
    TextView kpi9Heading;
    TextView appointmentNotScheduledCountWtd;
    LinearLayout todayUpcomingMeetCountLayoutFtd;
    ImageView imgSearchIcon;
    TextView appointmentNotScheduledCountFtd;
    TextView dsrLeadsCountFtd;
    RelativeLayout zoneSpinnerParent;
    /**
     * Form type of the position, read from the database in onCreate. It picks the layout, the
     * refresh path in onResume, and what the search icon, the menu refresh and the create-lead
     * entry do.
     */
    String searchType;
    private LanroliaProperties lanroliaProperties;
    TextView dsrLeadsCount;
    TextView dsrTeamLeadCount;
    RelativeLayout storeFrontParent;
    String ftdMeetValue;
    private FrameLayout cardFrame;
    TextView dsrEmpCode;
    LinearLayout appointmentNotScheduledCountLayoutFtd;
    RelativeLayout branchManagerParent;
    private LeadDatabaseHelper assetDb;
    TextView campaignLeadsLabelFtd;
    LinearLayout totalLeadsCountLayoutWtd;
    RelativeLayout regionSpinnerParent;
    TextView dsrTeamLeadName;
    LinearLayout llCreateLead;
    RelativeLayout bdeParent;
    MenuItem menuItem;
    TextView campaignLeadsLabelWtd;
    LinearLayout llDsr;
    TextView kpi2Label2;
    TextView kpi2Label1;
    LinearLayout llProspectManagement;
    TextView toDateText;
    AlertDialog.Builder filterDialogBuilder;
    TextView toDateText2;
    LinearLayout appointmentNotScheduledCountLayoutWtd;
    TextView fromDateText;
    ImageView iconView;
    View filterView;
    TextView branchManagerView;
    LinearLayout dsrTeamLeadsCountLayout;
    TextView bdeView;
    ListView filterListView;
    TextView storeFrontView;
    LinearLayout dsrLeadsCountLayout;
    TextView employeeAssetView;
    TextView branchManagerView1;
    LinearLayout dsrLayoutWtd;
    TextView bdeView1;
    String[] filterItems;
    TextView storeFrontView1;
    LinearLayout dsrLayoutFtd;
    TextView regionFilterView;
    /**
     * Items shown by the picker dialog. The adapter holds this same list object, so
     * filterEmployees refills it in place instead of replacing it.
     */
    ArrayList<String> filterList;
    TextView cityAssetView;
    LinearLayout kpiLayout;
    TextView stateAssetView;
    ArrayAdapter<String> filterAdapter;
    TextView ftdTeamCount;
    LinearLayout campaignLeadsCountLayoutFtd;
    TextView kpi4Heading;
    TextView kpi4Value2;
    LinearLayout campaignLeadsCountLayoutWtd;
    TextView tvApptFol;
    TextView ftdMissedCount;
    LinearLayout pendingLayout2;
    TextView kpi7Value2;
    TextView convertedCountView;
    LinearLayout llExposureCount;
    TextView ftdRowView2;
    TextView categoryFilterView;
    TextView droppedCountView;
    LinearLayout llExposureCount1;
    TextView statusFilterView;
    TextView productFilterView;
    TextView ftdDroppedCount;
    LinearLayout dynamicTable;
    TextView noteLabel;
    TextView summaryValue;
    TextView ftdFreshCount;
    LinearLayout llFreshLeadsAsset;
    TextView summaryLabel;
    TextView ftdMeetLabel2;
    TextView ftdLeadsCount;
    LinearLayout llTotalSalesAsset;
    TextView ftdMeetCount;
    TextView tvAgeStatus1;
    TextView ftdAppointmentCount;
    LinearLayout llTotalSrvsAsset;
    TextView tvAgeCount1;
    TextView tvAgeStatus2;
    TextView ftdConvertedCount;
    LinearLayout llTotalActvLeadsAsset;
    TextView tvAgeCount2;
    TextView todayUpcomingMeetLabel;
    TextView ftdDroppedFilter;
    LinearLayout llApptForDayAsset;
    TextView kpi10Heading;
    TextView kpi10Label1;
    TextView ftdCampaignCount;
    LinearLayout pendingLayout;
    TextView kpi10Label2;
    TextView kpi10Value1;
    TextView ftdRowView;
    LinearLayout llMissedApptAsset;
    TextView kpi10Value2;
    TextView kpi11Heading;
    TextView ftdTotalLabel;
    LinearLayout kpi10Layout1;
    TextView kpi11Label1;
    TextView kpi11Label2;
    TextView ftdDsrLabel;
    LinearLayout kpi10Layout2;
    TextView kpi11Value1;
    TextView kpi11Value2;
    TextView ftdTeamLabel;
    LinearLayout bottomKpiContainer;
    TextView kpi12Heading;
    TextView filterText;
    TextView ftdMissedLabel;
    LinearLayout kpi8Layout1;
    TextView kpi12Label1;
    TextView ftdMeetLabel;
    TextView kpi3Label1;
    LinearLayout kpi8Layout2;
    TextView kpi12Label2;
    ProgressDialog progressDialog;
    TextView kpi12Value1;
    TextView kpi3Label2;
    LinearLayout dsrLayout2;
    TextView kpi12Value2;
    /**
     * Cleared at the top of onResult and set by the first success callback of syncDashboardData.
     * One master sync therefore triggers only one dashboard reload until the next server reply
     * arrives.
     */
    boolean isLoading = false;
    /**
     * Becomes true only in searchLeadsFromFilter. While it is true, buildRequestBody adds the
     * codes of the chosen joint and product values, and onResume treats it as a reason to reload
     * from the server.
     */
    boolean filterChanged = false;
    String selectedFilter = "";
    /**
     * Position code read from preferences in onCreate. It keys the form type, the employee
     * details, the upcoming meetings, the unsynced-lead count and the notification summary
     * request.
     */
    private String assetTypeKey = "";
    /**
     * The first back press sets this and shows a toast, and the second press leaves the screen.
     * onResume clears it, so a press before leaving and one after returning do not count as a
     * pair.
     */
    private boolean backPressedOnce = false;
    String fromDate = "";
    String toDate = "";
    /**
     * Full set of picker values. filterEmployees copies the entries that match the typed text from
     * here into filterList.
     */
    ArrayList<String> filterOptions = new ArrayList<>();
    /**
     * Set by loadEmployeeDetails from the role and designation of the position; it stays 0 when no
     * rule matches.
     */
    int selectedIndex = 0;
    /**
     * KPI heading of the asset card tapped last. A product dialog row sends it back as the
     * category of the detailed request.
     */
    String dashboardFilter = "";
    String currentCategory = "";
    int counter = 1;
    /**
     * Rows shown in the upcoming meetings strip, reloaded from the local lead table by
     * loadUpcomingMeetings.
     */
    private ArrayList<Bean_Lead> leadList = new ArrayList<>();
    /**
     * Team query taken from the GETEMPIDQUERY reply and also saved to file. Count, meeting and
     * ageing requests send it, so they are meant to follow that reply.
     */
    String empQuery = "";
    // Ageing request mode: 0 fills the ageing tiles, 1 and 2 open the interval dialogs, 3 loads the detailed leads
    int pendingCount = 0;
    /**
     * Heading of the tapped summary tile, read from the tile title's tag. It is sent as x_category
     * and passed to the lead list as the category name.
     */
    String flagCategory = "";
    String createLeadType = "";
    /**
     * Offering category chosen in a product dialog row. fetchDashboardCount sends it as
     * x_product_category in modes 2 and 3, and the load tasks pass it on to the lead list.
     */
    String productCategory = "";
    /**
     * Lead list type of the ageing bucket tapped last. AgeingLoadTask clears that type's stored
     * rows and opens the list with it as the origin.
     */
    String currentSource = "";
    /**
     * 1 while the from date is being picked and 2 for the to date. showDatePicker uses it to
     * choose the allowed range.
     */
    int dateMode = 0;
    /**
     * Origin the load tasks store and open. "dashboardLeads" is used for drill-downs, and
     * "manageLeads" makes the tasks replace stored leads one by one.
     */
    String leadListOrigin = "";
    boolean isFiltered = false;
    /**
     * Mode of the latest SPDASHBOARDLEADCOUNT request: 0 for summary tiles, 1 for the product
     * dialog, 2 and 3 for paged detail (3 adds the period). onResult branches on the same field,
     * so it must stay unchanged until the reply arrives.
     */
    int kpiMode = 0;
    /**
     * Set true by fetchEmployeeQuery and false by fetchEmployeeQueryBasic. The GETEMPIDQUERY reply
     * reads it to continue into the asset count chain (true) or the summary tile chain (false).
     */
    boolean isConnected = false;
    /**
     * When this is 1 and the screen was opened with FROM set to PositionCodeActivity, the replies
     * that finish a load call logout(), which requests the notification summary. The summary reply
     * and the filter searches set it to 0, so that request goes out once.
     */
    int escMode = 1;
    /**
     * Reply of a bottom tab drill-down, kept as a string so renderBottomKpiTabs can draw it while
     * assetMode is 1. It is never written to the database.
     */
    String assetJson = "";
    /**
     * Period keys for the two count columns: "FTD" and "WTD".
     * These period keys are sent as x_value_type on drill-down taps.
     */
    String ftdKey = "FTD";
    String periodWtd = "WTD";
    /**
     * Offering category of the product row tapped last in the summary drill-down. It is saved as
     * the second part of KPI_Details_For_Search.
     */
    String regionCode = "";
    /**
     * Which picker is open, such as "Zone_Asset", "JOINT" or "PRODUCT". The DASHBOARDFILTERS reply
     * uses it to pick the JSON key, and the picker uses it to pick the target view and the
     * dependent views to reset.
     */
    String filterType = "";
    /**
     * Set true when a summary drill-down opens detailed leads. It is passed to the lead list as
     * the IsLiabilityDashboard extra.
     */
    private boolean isLiability = false;
    /**
     * FROM extra of the launching intent; it stays empty when the extra is absent.
     */
    String callingActivity = "";

    public static ArrayList<Integer> positionList;
    private ImageView menuIcon;
    ImageView backButton;

    TextView freshLeadsCountFtd, droppedLeadsCountFtd, convertedLeadsCountFtd, missedMeetingsCountFtd;

    TextView freshCount, droppedCount, convertedCount, missedCount;

    TextView freshBlank, droppedBlank, convertedBlank;

    TextView freshLeadsCount, statusView, droppedCountFtd, convertedCountFtd, summaryView, missedMeetingsCount;

    TextView countView, appointmentCountFtd;

    TextView detailLabel;

    TextView freshLeadsLabelFtd, droppedLeadLabelFtd, convertedLeadsLabelFtd, missedApptsLabelFtd;

    TextView freshLeadsLabelWtd, droppedLeadLabelWtd, convertedLeadsLabelWtd, missedApptsLabelWtd;

    LinearLayout llLeadContainer, convertedLayout, convertedLayout2, campaignLayout, bottomLayout, droppedInner, convertedInner, campaignInner, freshInner, missedInner, llUnused2;

    /**
     * Routes the asset replies. "Count" means the summary load, "product_wise_count" the product
     * dialog, and "detailed_view" or "Detail" a lead list. Each tap or chain step sets it just
     * before its request.
     */
    String countMode;
    /**
     * FTD or WTD of the tile or card tapped last. The detailed request that follows a product
     * dialog reuses it.
     */
    String selectedPeriod = "";
    LinearLayout headerLayout;

    private ImageView imageView;

    /**
     * 0 draws the bottom tabs from stored data and lets a reply replace that data. 1 draws them
     * from assetJson after a tab is tapped, and the reply is not stored.
     */
    int assetMode = 0;

    /**
     * Heading of the third asset card when that card is tapped. It is passed to the lead list and
     * cleared on every resume.
     */
    String topKpiName = "";
    private ImageView profileImageView;
    private ImageView refreshImageView;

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
    LinearLayout summaryLayout;
    /**
     * Text view the date picker writes into, set just before showDatePicker opens.
     */
    TextView dateView;
    TextView assetTitleText;
    TextView assetCountText;
    TextView assetLabelText;
    TextView assetPercentText;
    LinearLayout totalLeadsCountLayoutFtd;
    private TextView tvEmpCode;
    TextView campaignLeadsCountWtd;
    TextView campaignLeadsTitle;
    LinearLayout dsrLeadsCountLayoutFtd;
    LinearLayout dsrLeadsCountLayoutWtd;
    TextView dsrLeadsCountWtd;
    TextView dsrLeadsTitle;
    LinearLayout regionAndStoreFrontParent;
    TextView totalLeadsLabelFtd;
    TextView totalLeadsCountFtd;
    TextView totalLeadsLabelWtd;
    TextView totalLeadsCountWtd;
    TextView missedMeetingsTitle;
    TextView totalLeadsTitle;
    LinearLayout upcomingMeetingParent;
    LinearLayout missedMeetingsCountLayoutFtd;
    TextView missedMeetingsCountWtd;
    LinearLayout missedMeetingsCountLayoutWtd;
    TextView freshLeadsTitle;
    LinearLayout freshLeadsCountLayoutFtd;
    LinearLayout freshLeadsCountLayoutWtd;
    TextView freshLeadsCountWtd;
    TextView appointmentNotScheduledTitle;
    LinearLayout convertedLeadsCountLayoutFtd;
    LinearLayout convertedLeadsCountLayoutWtd;
    TextView convertedLeadsCountWtd;
    LinearLayout droppedLeadsCountLayoutFtd;
    TextView convertedLeadsTitle;
    LinearLayout droppedLeadsCountLayoutWtd;
    TextView droppedLeadsCountWtd;
    TextView droppedLeadsTitle;
    TextView freshLeadsPercent;
    TextView zoneAssetView;
    TextView regionAssetView;
    TextView missedApptPercent;
    TextView storeFrontAssetView;
    LinearLayout todayUpcomingMeetCountLayoutWtd;
    TextView convertedLeadsPercent;
    TextView jointFilterView;
    TextView droppedLeadsPercent;
    TextView todayUpcomingMeetTitle;

    LinearLayout leadsLayout;
    TextView noDataView;
    TextView viewAllButton;

    private ImageView ivStatusIcon;

    TextView totalLabel;
    TextView totalValue, loadingText;
    TextView countCalls;

    TextView pendingMeetCount;
    TextView interestedCount, connectedCount, nobTotalCount, totalLeadCount, notInterestedCount;
    TextView appointmentCount;
    LinearLayout nobLayout;
    private ImageView homeIcon;


    /**
     * Body of the latest summary tile drill-down, built with that tile's period.
     */
    String productCountRequest="";
    TextView statusLabel, countLabel;
    ProgressDialog loadingDialog;
    String leadFilter = "";


    /**
     * Fills both picker lists from the GETDSRJOINTBODY LOV in the local database and opens the
     * picker. No server call is made. The chosen text is later turned back into a code by
     * buildRequestBody.
     */
    private void loadDsrJointBody() {

        ArrayList<String> lovValues = apiClient.getLovValues("GETDSRJOINTBODY");

        filterList = new ArrayList<>();
        filterOptions = new ArrayList<>();

        for (int i = 0; i < lovValues.size(); i++) {
            filterList.add(lovValues.get(i));
            filterOptions.add(lovValues.get(i));
        }

        showSearchDialog();
    }

    /**
     * Same as loadDsrJointBody for the GETPRODUCTFILTER LOV. The choice lands in the product view
     * and buildRequestBody looks up its code.
     */
    private void loadProductFilter() {

        ArrayList<String> lovValues = apiClient.getLovValues("GETPRODUCTFILTER");

        filterList = new ArrayList<>();
        filterOptions = new ArrayList<>();

        for (int i = 0; i < lovValues.size(); i++) {
            filterList.add(lovValues.get(i));
            filterOptions.add(lovValues.get(i));
        }

        showSearchDialog();
    }

    /**
     * Registers the push token with the server at most once per login. A PUSHNOTIF reply without
     * an error sets is_registered, and the logout dialog clears it. A stored token is sent at
     * once. When no token is stored, Firebase Messaging fetches one and its callback saves and
     * sends it; a failed fetch is only logged.
     */
    private void registerFcmToken() {
        try {
            boolean isRegistered = AppUtils.getBooleanPref("is_registered", false, getApplicationContext());
            if (isRegistered) {
                return;
            }

            // One-element array so the listener can write the token back. The listener runs later,
            // so the check after this block only sees a token that was already stored.
            final String[] token = new String[1];
            token[0] = AppUtils.getStringPref("token", "", getApplicationContext());
            if (TextUtils.isEmpty(token[0])) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Log.w("FirebaseMessaging", "Fetching FCM registration token failed", task.getException());

                                    return;
                                }

                                // Get new FCM registration token
                                token[0] = task.getResult();
                                // The token is saved before the call because
                                // registerPushNotification reads it from preferences rather than
                                // from its argument.
                                if (!TextUtils.isEmpty(token[0])) {
                                    AppUtils.saveString("token", token[0], getApplicationContext());
                                    registerPushNotification(token[0]);
                                }
                            }
                        });
            }

            // With a stored token the registration goes out here. When the token is still being
            // fetched this check sees an empty value, and the callback above sends it instead.
            if (!TextUtils.isEmpty(token[0])) {
                registerPushNotification(token[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the "Outbound Process" group and then the "Inbound Process" group through SyncApi, in
     * list order. Its listener reacts only through the item callbacks, which show the max-session,
     * multiple-session and session-timeout dialogs. Messages, progress, status and errors are
     * ignored.
     */
    private void runSyncProcess() {
        SyncApi mSyncApi = new SyncApi(context, new StatusListener() {
            @Override
            public void onMessage(String notificationCode, String notificationMessage, int transactionCode) {

            }

            @Override
            public void onProgress(String notificationCode, String progressInfo, int percentComplete) {

            }

            @Override
            public void onStatus(String notificationCode, String statusInfo, int percentComplete) {

            }

            @Override
            public void onItemAdded(final ProcessResultBO processBO) {
                AppUtils.showMaxSessionsDialog(context);
            }

            @Override
            public void onItemUpdated(final ProcessResultBO processBO) {
                AppUtils.showMultipleSessionDialog(context);
            }

            @Override
            public void onItemRemoved(final ProcessResultBO processBO) {
                AppUtils.showSessionTimeoutDialog(context);
            }

            @Override
            public void onError(final Exception e) {

            }

        });

        ArrayList<SyncGroupBO> syncGroups = new ArrayList<SyncGroupBO>();
        SyncGroupBO syncGroup;

        syncGroup = mSyncApi.findSyncGroup("Outbound Process");
        syncGroups.add(syncGroup);
        syncGroup = mSyncApi.findSyncGroup("Inbound Process");
        syncGroups.add(syncGroup);

        mSyncApi.runSyncGroups(syncGroups, true);
    }

    /**
     * Returns "category~status" for the KPI search key. Only when the last search came from the
     * filter (isSearchFromFilterPref is "Y") are the joint and product views read. Their text is
     * used as it stands, so an untouched picker yields "Select". Otherwise both parts are
     * "Select", giving "Select~Select".
     */
    private String buildFilterKey() {
        boolean statusOrCategoryCalled = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "isSearchFromFilterPref", "", context).equals("Y");
        String category;
        String status;

        if (statusOrCategoryCalled) {
            category = filterText.equals("Select") && filterText.equals("") ? "Select" : filterText.getText().toString();
            status = ftdMeetLabel.equals("Select") && ftdMeetLabel.equals("") ? "Select" : ftdMeetLabel.getText().toString();
        } else {
            category = "Select";
            status = "Select";
        }

        return category + "~" + status;
    }

    /**
     * Rebuilds the static selectedIds list with a fixed set of status ids on each create. The ids
     * are used as listed, in this order.
     */
    private void fillStatusCodes() {
        selectedIds = new ArrayList<Integer>();
        selectedIds.add(111);
        selectedIds.add(112);
        selectedIds.add(115);
        selectedIds.add(123);
        selectedIds.add(141);
        selectedIds.add(143);
        selectedIds.add(161);
        selectedIds.add(162);
        selectedIds.add(406);
        selectedIds.add(420);
        selectedIds.add(421);
        selectedIds.add(422);
        selectedIds.add(423);
        selectedIds.add(431);
        selectedIds.add(432);
        selectedIds.add(201);
        selectedIds.add(203);
        selectedIds.add(211);
        selectedIds.add(213);
        selectedIds.add(223);
        selectedIds.add(231);
        selectedIds.add(232);
    }

    /**
     * Binds the drawer header, the bottom bar and the filter panel, and sets their listeners. It
     * needs navigationView, so setupDrawer must run first. It also sets imgHome, which
     * setUpClickListeners copies into homeIcon.
     */
    private void bindNavigationViews() {

        View headerView = navigationView.getHeaderView(0);
        tvEmpName = headerView.findViewById(R.id.tv_emp_name);
        bottomKpiContainer = findViewById(R.id.ll_parentOfLiabilityBottomKPI);
        filterLayout = findViewById(R.id.parentOfDropdownSection);
        llCircleSection = findViewById(R.id.parentOfCircleSection);
        tvEmpEmail = headerView.findViewById(R.id.tv_emp_email);
        tvEmpDesignation = headerView.findViewById(R.id.tv_emp_designation);

        cardFrame = findViewById(R.id.card);
        imgHome = findViewById(R.id.img_home);
        dsrIcon = findViewById(R.id.img_dsr);
        dsrLabel = findViewById(R.id.tv_dsr);
        llCreateLead = findViewById(R.id.create_lead);
        llCreateLead.setOnClickListener(this);
        llProspectManagement = findViewById(R.id.prospect_managment);
        llProspectManagement.setOnClickListener(this);
        llDsr = findViewById(R.id.ll_dsr);
        llDsr.setOnClickListener(this);

        imgCloseDropdown = findViewById(R.id.close_img);
        // Closing the filter panel shows the circle section again. No picker value is reset.
        imgCloseDropdown.setOnClickListener(v -> {
            filterLayout.setVisibility(View.GONE);
            llCircleSection.setVisibility(View.VISIBLE);
        });

        imgSearchIcon = findViewById(R.id.search_icon);
        // For the asset form type the search icon reloads the dashboard for everything and ignores
        // the pickers. For other types it runs a filter search, which first checks for unsynced
        // leads.
        imgSearchIcon.setOnClickListener(v -> {

            searchType = apiClient.getFormType(assetTypeKey);

            if (searchType.equals("Assets")) {
                showAllLeads();

            } else {
                searchLeadsFromFilter();
            }
        });

        navigationView.setItemIconTintList(null);

        View logout = findViewById(R.id.tv_logout);

        // The stored session stays until the logout is confirmed: the unsynced-data check and the
        // sync it offers both need it.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                syncWithProgress(context);
            }
        });
    }

    /**
     * Registers the cards and bottom-bar entries that onClick handles, and binds the names the
     * rendering code uses for views that bindViews binds under other names.
     */
    private void setUpClickListeners() {
        findViewById(R.id.card).setOnClickListener(this);
        findViewById(R.id.card_dropped).setOnClickListener(this);
        findViewById(R.id.card_converted).setOnClickListener(this);
        findViewById(R.id.card_wip).setOnClickListener(this);
        findViewById(R.id.card_openLeads).setOnClickListener(this);
        findViewById(R.id.rl_manageLeads).setOnClickListener(this);
        findViewById(R.id.rl_reports).setOnClickListener(this);
        findViewById(R.id.rl_appointments).setOnClickListener(this);

        homeIcon = imgHome;
        // Same view as regionAssetView, the asset region picker. The picker handler and the filter
        // searches read it under this name.
        categoryFilterView = findViewById(R.id.SelectRegion_asset);
        // Same view as storeFrontAssetView, the asset store front picker.
        statusFilterView = findViewById(R.id.SelectStoreFront_asset);
        // Same view as jointFilterView. buildRequestBody and buildFilterKey read the chosen joint
        // value from it.
        filterText = findViewById(R.id.SelectJoint);
        // Same view as productFilterView. It holds the chosen product value for buildRequestBody
        // and buildFilterKey.
        ftdMeetLabel = findViewById(R.id.SelectProduct);

        // The names from here down point at the summary tile views that renderSummaryTiles fills.
        // For example, freshLeadsCount is the fresh leads title, whose tag onClick reads as the
        // category.
        freshCount = findViewById(R.id.tv_freshLeadsCount_wtd);
        freshLeadsCount = findViewById(R.id.freshLeadsTitle);
        freshBlank = findViewById(R.id.tv_freshLeadsPercent);
        bottomLayout = findViewById(R.id.ll_freshLeads_ftd_count);
        freshInner = findViewById(R.id.ll_freshLeads_wtd_count);
        missedCount = findViewById(R.id.tv_missed_meetings_count_wtd);
        missedMeetingsCount = findViewById(R.id.missed_meetings_title);
        detailLabel = findViewById(R.id.tv_missedApptPercent);
        llLeadContainer = findViewById(R.id.ll_missedMeetings_count_ftd);
        missedInner = findViewById(R.id.ll_missedMeetings_count_wtd);
        droppedCount = findViewById(R.id.tv_droppedLeads_Count_wtd);
        droppedCountFtd = findViewById(R.id.droppedLeads);
        droppedBlank = findViewById(R.id.tv_droppedLeadsPercent);
        convertedLayout2 = findViewById(R.id.ll_droppedLeads_count_ftd);
        droppedInner = findViewById(R.id.ll_droppedLeads_count_wtd);
        convertedCount = findViewById(R.id.tv_convertedLead_Count_wtd);
        convertedCountFtd = findViewById(R.id.convertedLeadsTitle);
        convertedBlank = findViewById(R.id.tv_convertedLeadsPercent);
        convertedLayout = findViewById(R.id.ll_convertedLeads_count_ftd);
        convertedInner = findViewById(R.id.ll_convertedLeads_count_wtd);
        todayMeetCount = findViewById(R.id.tv_todayUpcomingMeetTitle);
        kpiLayout = findViewById(R.id.ll_todayUpcomingMeetCount_wtd);
        appointmentCountFtd = findViewById(R.id.appointment_not_scheduled_title);
        campaignCount = findViewById(R.id.tv_CampaignLead_Count_wtd);
        campaignLeadsFtd = findViewById(R.id.CampaignLeadsTitle);
        campaignLayout = findViewById(R.id.ll_CampaignLeads_count_ftd);
        campaignInner = findViewById(R.id.ll_CampaignLeads_count_wtd);
        dsrCount = findViewById(R.id.tv_dsrLeads_Count_wtd);
        dsrLeadsCount = findViewById(R.id.dsrLeadsTitle);
        dsrLayout = findViewById(R.id.ll_dsrLeads_count_ftd);
        dsrInner = findViewById(R.id.ll_dsrLeads_count_wtd);
        summaryValue = findViewById(R.id.tv_totalLead_Count_ftd);
        summaryLabel = findViewById(R.id.tv_totalLead_Count_wtd);
        summaryView = findViewById(R.id.totalLeadsTitle);
        statusView = findViewById(R.id.tv_totalLeadsLabel_ftd);
        countView = findViewById(R.id.tv_totalLeadsLabel_wtd);
        llUnused2 = findViewById(R.id.ll_totalLeads_count_ftd);

        // Upcoming meetings strip, its empty message and its view-all link, used by
        // loadUpcomingMeetings.
        leadsLayout = findViewById(R.id.ll_upcomingMeetings);
        noDataView = findViewById(R.id.tv_noUpcomingMeetings);
        viewAllButton = findViewById(R.id.tv_viewAllMeetings);
        tvAgeStatus1 = findViewById(R.id.tv_ageStatus1);
        tvAgeCount1 = findViewById(R.id.tv_ageCount1);
        tvAgeStatus2 = findViewById(R.id.tv_ageStatus2);
        tvAgeCount2 = findViewById(R.id.tv_ageCount2);
        // Only the Non-Assets layout has the ageing tiles.
        if (tvAgeCount1 != null) tvAgeCount1.setOnClickListener(this);
        if (tvAgeCount2 != null) tvAgeCount2.setOnClickListener(this);
        // Zone, region, store front, branch manager and BDE filter views. The picker resets the
        // lower ones to "Select" when a higher value changes.
        noteLabel = findViewById(R.id.tv_zoneFilter);
        regionFilterView = findViewById(R.id.tv_regionFilter);
        storeFrontView = findViewById(R.id.tv_storeFrontFilter);
        branchManagerView = findViewById(R.id.tv_branchManagerFilter);
        bdeView = findViewById(R.id.tv_bdeFilter);
    }

    /**
     * Binds the asset layout's cards. Nine KPI cards each have a heading, two counts and two
     * period labels, except the seventh, which has one count. It also binds the container of the
     * asset count table. It is only valid after the asset layout is set, and populateKpiCards
     * fills these views by the position of each JSON entry.
     */
    private void bindAssetCountViews() {
        dynamicTable = findViewById(R.id.ll_parentOfAssetCount);
        kpi1Layout1 = findViewById(R.id.ll_freshLeads_asset_ftd_count);
        kpi1Layout2 = findViewById(R.id.ll_freshLeads_asset_wtd_count);
        kpi2Layout1 = findViewById(R.id.ll_total_sales_asset_ftd_count);
        kpi2Layout2 = findViewById(R.id.ll_total_sales_asset_wtd_count);
        kpi3Layout1 = findViewById(R.id.ll_service_Leads_asset_ftd_count);
        kpi3Layout2 = findViewById(R.id.ll_service_Leads_asset_wtd_count);
        kpi4Layout1 = findViewById(R.id.ll_activeLeads_asset_ftd_count);
        kpi4Layout2 = findViewById(R.id.ll_activeLeads_asset_wtd_count);
        kpi5Layout1 = findViewById(R.id.ll_missedLeads_asset_ftd_count);
        kpi5Layout2 = findViewById(R.id.ll_missedLeads_asset_wtd_count);
        kpi6Layout1 = findViewById(R.id.ll_appointment_for_day_asset_ftd_count);
        kpi6Layout2 = findViewById(R.id.ll_appointment_for_day_asset_wtd_count);

        llFreshLeadsAsset = findViewById(R.id.ll_freshLeads_asset);
        kpi1Value1 = findViewById(R.id.tv_freshLeadsCount_ftd_asset);
        kpi1Value2 = findViewById(R.id.tv_freshLeadsCount_wtd_asset);
        kpi1Heading = findViewById(R.id.tv_freshLeadsTitle_asset);
        ftdCampaignCount = findViewById(R.id.tv_freshLeadsLabel_asset_ftd);
        ftdRowView = findViewById(R.id.tv_freshLeadsLabel_asset_wtd);
        ftdTotalLabel = findViewById(R.id.tv_freshLeadsPercent_asset);

        llTotalSalesAsset = findViewById(R.id.ll_totalSalesLogn_asset);
        kpi2Value1 = findViewById(R.id.tv_totalSalesLoginCount_ftd_asset);
        emptyView = findViewById(R.id.tv_totalSalesLoginCount_wtd_asset);
        kpi2Heading = findViewById(R.id.tv_totalSalesLognTitle_asset);
        ftdTeamLabel = findViewById(R.id.tv_totalSalesLognLabel_wtd_asset);
        ftdDsrLabel = findViewById(R.id.tv_totalSalesLognLabel_ftd_asset);
        ftdMissedLabel = findViewById(R.id.tv_totalSalesLognPercent_asset);

        llTotalSrvsAsset = findViewById(R.id.ll_totalSrvsLogn_asset);
        kpi3Value1 = findViewById(R.id.tv_totalSrvsLoginCount_ftd_asset);
        kpi3Value2 = findViewById(R.id.tv_totalSrvsLoginCount_wtd_asset);
        kpi3Heading = findViewById(R.id.tv_totalSrvsLognTitle_asset);
        kpi3Label1 = findViewById(R.id.tv_totalSrvsLognLabel_asset_ftd);
        kpi3Label2 = findViewById(R.id.tv_totalSrvsLognLabel_asset_wtd);
        titleView = findViewById(R.id.tv_totalSrvsLogPercent_asset);

        llTotalActvLeadsAsset = findViewById(R.id.ll_totalActvLeads_asset);
        ftdTeamCount = findViewById(R.id.tv_totalActvLeadCount_ftd_asset);
        kpi4Value2 = findViewById(R.id.tv_totalActvLeadCount_wtd_asset);
        ftdMissedCount = findViewById(R.id.tv_totalActvLeadTitle_asset);
        kpi4Label1 = findViewById(R.id.tv_totalActvLeadLabel_asset_ftd);
        kpi4Label2 = findViewById(R.id.tv_totalActvLeadLabel_asset_wtd);
        tvTotalActvLeadPercentAsset = findViewById(R.id.tv_totalActvLeadPercent_asset);

        llApptForDayAsset = findViewById(R.id.ll_ApptForDay_asset);
        convertedCountView = findViewById(R.id.tv_ApptForDayCount_ftd_asset);
        droppedCountView = findViewById(R.id.tv_ApptForDayCount_wtd_asset);
        ftdDroppedCount = findViewById(R.id.tv_ApptForDayTitle_asset);
        kpi5Label1 = findViewById(R.id.tv_ApptForDayLabel_asset_ftd);
        kpi5Label2 = findViewById(R.id.tv_ApptForDayLabel_asset_wtd);
        tvApptForDayPercentAsset = findViewById(R.id.tv_ApptForDayPercent_asset);

        pendingLayout = findViewById(R.id.ll_Achievement_asset);
        ftdFreshCount = findViewById(R.id.tv_AchievementCount_asset);
        ftdLeadsCount = findViewById(R.id.tv_AchievementTitle_asset);
        kpi7Label = findViewById(R.id.tv_AchievementLabel_asset);
        tvAchievementPercentAsset = findViewById(R.id.tv_AchievementPercent_asset);

        llMissedApptAsset = findViewById(R.id.ll_MissedAppt_asset);
        ftdAppointmentCount = findViewById(R.id.tv_MissedApptCount_wtd_asset);
        ftdConvertedCount = findViewById(R.id.tv_MissedApptCount_ftd_asset);
        ftdDroppedFilter = findViewById(R.id.tv_MissedApptTitle_asset);
        kpi6Label1 = findViewById(R.id.tv_MissedApptLabel_asset_ftd);
        kpi6Label2 = findViewById(R.id.tv_MissedApptLabel_asset_wtd);
        tvMissedApptPercentAsset = findViewById(R.id.tv_MissedAppPercent_asset);

        kpi8Layout1 = findViewById(R.id.ll_logged_in_asset_ftd_count);
        kpi8Label1 = findViewById(R.id.tv_logged_in_Label_asset_ftd);
        kpi8Value1 = findViewById(R.id.tv_logged_in_Count_ftd_asset);
        kpi8Value2 = findViewById(R.id.tv_logged_in_Count_wtd_asset);
        kpi8Label2 = findViewById(R.id.tv_logged_in_Label_asset_wtd);
        kpi8Heading = findViewById(R.id.tv_logged_in_Title_asset);
        kpi8Layout2 = findViewById(R.id.ll_logged_in_asset_wtd_count);

        dsrLayout2 = findViewById(R.id.ll_campaign_leads_asset_ftd_count);
        kpi9Label1 = findViewById(R.id.tv_campaign_leads_Label_asset_ftd);
        kpi9Value1 = findViewById(R.id.tv_campaign_leads_Count_ftd_asset);
        kpi9Layout2 = findViewById(R.id.ll_campaign_leads_asset_wtd_count);
        kpi9Label2 = findViewById(R.id.tv_campaign_leads_Label_asset_wtd);
        kpi9Value2 = findViewById(R.id.tv_campaign_leads_Count_wtd_asset);
        kpi9Heading = findViewById(R.id.tv_campaign_leads_Title_asset);

    }

    private void emptyHook() {
    }

    /**
     * Opens the create screen with form_type and form_id extras. Only the pair "Assets" with id
     * "16" goes to the service lead screen instead, with the same extras.
     */
    private void openLeadForm(String assetsOrNonAssets, String formId) {
        Intent i = new Intent(context, CreateLeadActivity.class);

        if (assetsOrNonAssets.equals("Assets") && formId.equals("16")) {
            i = new Intent(context, ServiceLeadActivity.class);
        }

        i.putExtra("form_type", assetsOrNonAssets);
        i.putExtra("form_id", formId);
        startActivity(i);
    }

    /**
     * Opens the lead list for a bottom tab value and marks the origin both in the file store and
     * in the intent. xValueType carries the period tapped last, which is empty if no card or tile
     * was tapped yet.
     */
    private void openTotalLeadList() {
        Intent intent = new Intent(context, TotalLeadListActivity.class);
        AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "Coming_from", "LiabilityDashboard", context);
        intent.putExtra("Coming_from", "LiabilityDashboard");
        intent.putExtra("xValueType", selectedPeriod);
        startActivity(intent);
    }

    /**
     * Draws the asset count table with one row per JSON entry. Each entry's "heading" lists its
     * column names separated by "~", and each name is also the key of that column's value. When
     * the second argument is false the array is read from the stored bottom asset data; when true
     * the given array is drawn. Only the first entry adds the header row, so all entries are
     * expected to share its headings. Numeric cells open the detailed leads for their column and
     * offering category.
     */
    private void renderDynamicTable(JSONArray assetArray, boolean isOffline) {
        try {
            ArrayList<String> DashBoardData;
            if (isOffline == false) {
                DashBoardData = new ArrayList();
                DashBoardData = apiClient.getDashboardBottomAssetData();
                // The first element of the stored row is the table JSON. If the helper returns no
                // element, get(0) throws and the catch leaves the table as it was.
                String assetDataString = (String) DashBoardData.get(0);
                assetArray = new JSONArray(assetDataString);
            }
            if (assetArray.length() > 0) {
                // Request body shared by every cell's tap. It is built once, with the dates shown
                // when the table is drawn.
                JSONObject jObjBodyParams = new JSONObject();
                jObjBodyParams.put("emp_query", empQuery);
                jObjBodyParams.put("from_date", fromDateText.getText());
                jObjBodyParams.put("to_date", toDateText.getText());
                final String requestBody = jObjBodyParams.toString();

                dynamicTable.removeAllViews();
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, -2);

                // Columns split the screen width evenly: a width of 1080 with four headings gives
                // cells 270 wide.
                int width = AppUtils.getScreenWidth();
                dynamicTable.setOrientation(LinearLayout.VERTICAL);
                // 12 dp converted to pixels; on a display density of 2.0 this is 24.
                int paddingDp = (int) (12 * context.getResources().getDisplayMetrics().density);
                LayoutInflater inflater;
                for (int i = 0; i < assetArray.length(); i++) {

                    /****************************** Adding Main Layout******************************/
                    inflater = getLayoutInflater();
                    View view = inflater.inflate(R.layout.main_vertical_layout, null);
                    LinearLayout mainVerticalLayout = view.findViewById(R.id.ll_vertical_layout);


                    /************************ Header column Parent Layout ********************************/

                    LinearLayout headerLayout = inflater.inflate(R.layout.parent_of_dynamic_column, null).findViewById(R.id.dynamic_column_parent);

                    headerLayout.setBackgroundColor(getResources().getColor(R.color.header));

                    /************************ Body column Parent Layout ********************************/

                    LinearLayout bodyElementsLayout = inflater.inflate(R.layout.parent_of_dynamic_column, null).findViewById(R.id.dynamic_column_parent);

                    /************************ Extracting column heading data from asset json array ***********************/

                    JSONObject career = (JSONObject) assetArray.get(i);
                    final String eachHeader = career.get("heading").toString();
                    final String is_clickable = career.get("is_clickable").toString();
                    final String offeringCategory = career.get("offering category").toString();

                    /************************ Splitting column headings ***********************/

                    String[] assetsTitle = eachHeader.split(Pattern.quote("~"));

                    // Rows alternate colours: even entries are gray and odd entries white.
                    if (i % 2 == 0)
                        bodyElementsLayout.setBackgroundColor(getResources().getColor(R.color.gray));
                    else
                        bodyElementsLayout.setBackgroundColor(getResources().getColor(R.color.white));

                    /************************ Looping column items based on column headings ***********************/
                    for (int j = 0; j < assetsTitle.length; j++) {
                        LinearLayout.LayoutParams tvWidth = new LinearLayout.LayoutParams(width / assetsTitle.length, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // 17 is Gravity.CENTER.
                        tvWidth.gravity = 17;

                        /************************ Creating dynamic Header column TextViews ***********************/

                        if (i == 0) {
                            TextView headerTextView = new TextView(DashBoard.this);
                            headerTextView.setLayoutParams(tvWidth);
                            headerTextView.setText(assetsTitle[j].toUpperCase());
                            headerTextView.setGravity(17);
                            headerTextView.setPadding(paddingDp, 0, paddingDp, 0);
                            headerTextView.setTextColor(getResources().getColor(R.color.white));
                            headerTextView.setTypeface(headerTextView.getTypeface(), Typeface.BOLD);

                            headerLayout.addView(headerTextView);

                            View headerViewSeparator = new View(DashBoard.this);
                            headerViewSeparator.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));

                            headerLayout.addView(headerViewSeparator);
                        }

                        /************************ Creating dynamic column data TextViews ***********************/

                        final TextView valueTextView = new TextView(DashBoard.this);
                        valueTextView.setLayoutParams(tvWidth);
                        // The cell value is looked up by column name. A heading with no matching
                        // key throws, and the catch stops drawing at that point.
                        valueTextView.setText(career.get(assetsTitle[j]).toString());
                        // The tag keeps the column name so the tap can send it as the KPI name.
                        valueTextView.setTag(assetsTitle[j]);
                        valueTextView.setGravity(17);
                        valueTextView.setPadding(0, 0, paddingDp, 0);
                        valueTextView.setTextColor(getResources().getColor(R.color.black));
                        valueTextView.setTypeface(valueTextView.getTypeface(), Typeface.NORMAL);
                        valueTextView.setTextSize(12);

                        bodyElementsLayout.addView(valueTextView);

                        View bodyViewSeparator = new View(DashBoard.this);
                        bodyViewSeparator.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));

                        bodyElementsLayout.addView(bodyViewSeparator);

                        // Entries marked not clickable disable their cells, and disabled views do
                        // not deliver taps.
                        if (is_clickable.equals("N"))
                            valueTextView.setEnabled(false);

                        // Only numeric cells get a tap handler. A value of "0" shows a toast
                        // instead of sending a request.
                        if (AppUtils.isNumeric(valueTextView.getText().toString())) {
                            valueTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!valueTextView.getText().toString().trim().equals("0")) {
                                        String offeringCat = offeringCategory;
                                        String kpiName = valueTextView.getTag().toString();
                                        // Makes the SPASSETDASHBOARDLEADCOUNT reply open the lead
                                        // list instead of redrawing the table.
                                        countMode = "Detail";
                                        // Sent with view type "detailed", the offering category as
                                        // product category and the column name as category.
                                        refreshCounts(requestBody, "detailed", "mobile", "", offeringCat, kpiName);
                                    } else
                                        Toast.makeText(DashBoard.this, "Count is 0", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    /************************ Adding header layout to main_vertical_layout ***********************/

                    if (i == 0)
                        dynamicTable.addView(headerLayout);

                    /************************ Adding body elements to main_vertical_layout ***********************/

                    dynamicTable.addView(bodyElementsLayout);
                }
            } else {
                // An empty array clears the table and shows a single placeholder text.
                dynamicTable.removeAllViews();
                TextView emptyView = new TextView(DashBoard.this);
                emptyView.setText("No Records Found...");
                emptyView.setGravity(17);
                emptyView.setTextColor(getResources().getColor(R.color.grey));
                emptyView.setTypeface(emptyView.getTypeface(), Typeface.BOLD);
                dynamicTable.addView(emptyView);
                Toast.makeText(this, "Data not found..", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the bottom KPI tabs. With assetMode 0 the data comes from the stored dashboard row,
     * which also supplies the sync time. With assetMode 1 it comes from assetJson. Any other value
     * leaves the string empty, so the JSONArray constructor throws. Exceptions are swallowed
     * without logging, and because the container is cleared first, the tabs are then left empty.
     */
    private void renderBottomKpiTabs() {
        try {
            // Cleared first, so a redraw never keeps tabs from the earlier data.
            bottomKpiContainer.removeAllViews();

            ArrayList<String> offeringCategoryAndDataExtraction = new ArrayList<>();

            String bottomAssetDataString = "";

            if (assetMode == 0) {
                offeringCategoryAndDataExtraction = apiClient.getDashboardBottomData();
                bottomAssetDataString = offeringCategoryAndDataExtraction.get(0);
                // The second element of the stored row is the sync time. It is saved to file for
                // isSyncStale and shown on screen.
                String syncTime = offeringCategoryAndDataExtraction.get(1);
                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "DashboardSyncTime", syncTime, context);
                syncTimeText.setText(syncTime);
                backButton.setVisibility(View.GONE);
            } else if (assetMode == 1) {
                bottomAssetDataString = assetJson;
                backButton.setVisibility(View.VISIBLE);
                // Going back resets assetMode to 0 and re-renders from the stored data. The back
                // button is hidden again in that pass.
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        assetMode = 0;
                        renderBottomKpiTabs();
                    }
                });
            }

            JSONArray finalDashBoardData = new JSONArray(bottomAssetDataString);

            for (int i = 0; i < finalDashBoardData.length(); i++) {
                // One tab per entry. Each entry needs heading, is_clickable, user_type and
                // filter_by; a missing key throws, the catch ends the redraw, and the remaining
                // tabs are not drawn.
                View tabView = getLayoutInflater().inflate(R.layout.liability_bottom_kpi_tab, null);

                /************************ Displaying data in bottom kpi tabs ***********************/

                LinearLayout mainLayout = tabView.findViewById(R.id.ll_bottom_kpi_tab);
                TextView userTypeTextView = mainLayout.findViewById(R.id.tv_userType);
                JSONObject jObject = (JSONObject) finalDashBoardData.get(i);
                String heading = jObject.get("heading").toString();
                final String is_clickable = jObject.get("is_clickable").toString();
                String userType = jObject.get("user_type").toString();

                // Each tab gets one row per "~"-separated heading, and the heading is also the key
                // of that row's value.
                String[] assetsTitle = heading.split(Pattern.quote("~"));

                /************************ Extracting kpi clickable values from JOSN Object ***********************/

                String filterBy = jObject.get("filter_by").toString();
                String[] filterByArray = filterBy.split(Pattern.quote("~"));

                /************************ Looping kpi values based on kpi headings ***********************/

                for (int j = 0; j < assetsTitle.length; j++) {

                    final String kpiHeading = assetsTitle[j].toString();
                    String kpiValue = jObject.get(kpiHeading).toString();

                    /************************ Adding kpi heading & values ***********************/

                    View kpiTabRows = getLayoutInflater().inflate(R.layout.liability_bottom_kpi_tab_row, null);
                    LinearLayout kpiLayout = kpiTabRows.findViewById(R.id.ll_bottom_kpi_tab_row);
                    TextView heading2TextView = kpiLayout.findViewById(R.id.tv_kpiHeading);
                    final TextView value2Textview = kpiLayout.findViewById(R.id.tv_kpiValue);
                    heading2TextView.setText(kpiHeading.toUpperCase());
                    value2Textview.setText(kpiValue);
                    value2Textview.setTag(kpiHeading.toUpperCase());

                    mainLayout.addView(kpiTabRows);

                    // The first row is the tab header, drawn in the header colours.
                    if (j == 0) {
                        // Only the first row sets the tag, so the tab's tag is its first value. A
                        // tab tap sends it as the employee code.
                        mainLayout.setTag(kpiValue);
                        kpiLayout.setBackgroundColor(getResources().getColor(R.color.header));
                        value2Textview.setTextColor(getResources().getColor(R.color.white));
                        heading2TextView.setTextColor(getResources().getColor(R.color.white));
                    }

                    // RH and BH tabs get no per-value taps; for them only the whole tab drills
                    // down.
                    if (userType.equals("RH") || userType.equals("BH")) {
                    } else {
                        if (j != 0) {
                            // For other user types, every value except the header gets the
                            // selection background.
                            value2Textview.setBackground(getResources().getDrawable(R.drawable.background_selection));
                        }

                        // A value is tappable when the tab is clickable and filter_by contains the
                        // upper-cased heading as a substring. For example, tag "WIP" matches
                        // filter_by "WIP~DROPPED".
                        if (is_clickable.equals("Y") && filterBy.contains(value2Textview.getTag().toString())) {
                            value2Textview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String mainHeading = mainLayout.getTag().toString();
                                    String kpiValue = value2Textview.getText().toString();
                                    // Only the part before a comma is checked, so "12,3" is taken
                                    // as "12".
                                    if (kpiValue.contains(",")) {
                                        String[] splittedValues = kpiValue.split(Pattern.quote(","));
                                        kpiValue = splittedValues[0];
                                    }
                                    // A non-zero value saves the search key and opens the list.
                                    // The key is the tab's tag, the row heading, from date, to
                                    // date, "BOTTOM" and buildFilterKey's result, joined by "~".
                                    // Zero or empty values show a toast.
                                    if (!(kpiValue.equals("0")) && !kpiValue.equals("")) {
                                        String dynamicFetchParams = buildFilterKey();

                                        /********************** saving keys to file -> (mainHeading + "~" + kpiHeading + "~" + fromDate + "~" + toDate + "~" + mode + "~" + requestBodyParams)  ************************/
                                        AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "KPI_Details_For_Search"
                                                , mainHeading + "~" + value2Textview.getTag().toString() + "~" + fromDateText.getText().toString() + "~" + toDateText.getText().toString() + "~" + "BOTTOM" + "~" + dynamicFetchParams, context);
                                        openTotalLeadList();
                                    } else
                                        Toast.makeText(DashBoard.this, "Count is 0.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }

                // Only RH and BH tabs marked clickable are enabled. A disabled view delivers no
                // click, so the listener below only fires for those tabs.
                if ((userType.equals("RH") || userType.equals("BH")) && is_clickable.equals("Y")) {
                    mainLayout.setEnabled(true);
                } else {
                    mainLayout.setEnabled(false);
                }

                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // assetMode is switched to 1 before the request, so the next render of the
                        // tabs reads assetJson instead of the stored data.
                        String requestBody = buildRequestBody("");
                        String empCode = mainLayout.getTag().toString();
                        assetMode = 1;
                        refreshDsrCounts(requestBody, empCode);
                    }
                });

                bottomKpiContainer.addView(tabView);
            }
            View view = getLayoutInflater().inflate(R.layout.blank_bottom_row, null);
            bottomKpiContainer.addView(view);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the DSR drill-down summary ("Sum_of_Leads") for the logged-in id over the last 90
     * days, from today minus 90 to today in yyyy-MM-dd. The reply fills the team lead's name, code
     * and lead count. It is sent on each resume of the non-asset dashboard, without a progress
     * dialog.
     */
    private void fetchLeadSummary() {
        asyncTasks = new ArrayList<>();
        ResultDataBO obj = new ResultDataBO();
        JSONObject jsonObjectBody = new JSONObject();
        String agentID = AppUtils.getStringPref("login_id", "", this);

        /***************** Getting Current_date from system ********************/

        JSONObject jObjBody_P = new JSONObject();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String fromDate, toDate;
        toDate = sdf.format(calendar.getTime());

        /**************** subtracting 90 days from current date **********************/

        Calendar calendar2 = Calendar.getInstance();
        // A second calendar is used so toDate keeps today's date.
        calendar2.add(calendar.DATE, -90);
        fromDate = sdf.format(calendar2.getTime());

        try {
            jObjBody_P.put("x_from_date", fromDate);
            jObjBody_P.put("x_to_date", toDate);
            jObjBody_P.put("request_type", "Sum_of_Leads");
            jObjBody_P.put("x_login_id", agentID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JSONArray jStringArray = new JSONArray();
        jStringArray.put(jObjBody_P);

        obj.setStatusMessage("DSRDRILLDOWN");
        obj.setJsonData(jStringArray);
        CallPlatProTask asyncTask = new CallPlatProTask(DashBoard.this, DashBoard.this);
        asyncTasks.add(asyncTask);
        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, obj);
    }

    /**
     * Fills the summary tiles from the stored top dashboard JSON. Each entry's heading picks its
     * tile, by substring or by a case-insensitive match. "count" and "label" hold "daily|weekly"
     * pairs. Each tile title keeps the heading as its tag, which onClick later sends as the
     * category. A period layout is enabled only when the entry is clickable and its count is not
     * "0", so disabled layouts ignore taps. Entries with other headings are skipped, and any
     * failure ends the loop silently.
     */
    private void renderSummaryTiles() {
        try {

            ArrayList<String> summaryTileData = new ArrayList<>();

            summaryTileData = apiClient.getDashboardTopData();
            String summaryTilesString = (String) summaryTileData.get(0);

            JSONArray finalSummaryTileArray = new JSONArray(summaryTilesString);

            for (int i = 0; i < finalSummaryTileArray.length(); i++) {
                JSONObject jObjectTopKpis = (JSONObject) finalSummaryTileArray.get(i);
                String heading = jObjectTopKpis.get("heading").toString();
                String count = jObjectTopKpis.get("count").toString();
                String percentage = "";
                // The percentage key is optional; a missing key is only logged and the entry still
                // renders.
                try {
                    percentage = jObjectTopKpis.get("percentage").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String clickable = jObjectTopKpis.get("is_clickable").toString();
                String label = jObjectTopKpis.get("label").toString();

                /************************* splitting dailyCount & weekly count  *******************************/
                String DailyCount = "0", WeeklyCount = "0";
                String dailyDuration = "", weeklyDuration = "";

                // values parsed before a failure are kept
                try {
                    // With no "|", the defaults cover the gap: a count of "7" gives a daily 7, a
                    // weekly "0" and empty labels.
                    String[] split_Counts = count.split("\\|");
                    DailyCount = split_Counts[0];
                    WeeklyCount = split_Counts[1];
                    String[] split_labels = label.split("\\|");
                    dailyDuration = split_labels[0];
                    weeklyDuration = split_labels[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rules are tried in this order, so the first heading that fits wins. "Dropped"
                // and "Converted" are matched case-sensitively.
                if (heading.contains("Fresh") || heading.contains("FRESH")) {
                    freshLeadsCountFtd.setText(DailyCount);
                    freshCount.setText(WeeklyCount);
                    freshLeadsCount.setTag(heading);
                    freshLeadsCount.setText(heading);
                    freshBlank.setText("");
                    freshLeadsLabelFtd.setText(dailyDuration);
                    freshLeadsLabelWtd.setText(weeklyDuration);
                    if (clickable.equals("Y") && !DailyCount.equals("0")) {
                        bottomLayout.setEnabled(true);
                    } else
                        bottomLayout.setEnabled(false);

                    if (clickable.equals("Y") && !WeeklyCount.equals("0")) {
                        freshInner.setEnabled(true);
                    } else
                        freshInner.setEnabled(false);
                } else if (heading.contains("Missed") || heading.contains("MISSED")) {
                    missedMeetingsCountFtd.setText(DailyCount);
                    missedCount.setText(WeeklyCount);
                    missedMeetingsCount.setTag(heading);
                    missedMeetingsCount.setText(heading);
                    detailLabel.setText("");
                    missedApptsLabelFtd.setText(dailyDuration);
                    missedApptsLabelWtd.setText(weeklyDuration);
                    if (clickable.equals("Y") && !DailyCount.equals("0")) {
                        llLeadContainer.setEnabled(true);
                    } else
                        llLeadContainer.setEnabled(false);

                    if (clickable.equals("Y") && !WeeklyCount.equals("0")) {
                        missedInner.setEnabled(true);
                    } else
                        missedInner.setEnabled(false);
                } else if (heading.contains("Dropped")) {
                    droppedLeadsCountFtd.setText(DailyCount);
                    droppedCount.setText(WeeklyCount);
                    droppedCountFtd.setTag(heading);
                    droppedCountFtd.setText(heading);
                    droppedBlank.setText("");
                    droppedLeadLabelFtd.setText(dailyDuration);
                    droppedLeadLabelWtd.setText(weeklyDuration);
                    if (clickable.equals("Y") && !DailyCount.equals("0")) {
                        convertedLayout2.setEnabled(true);
                    } else
                        convertedLayout2.setEnabled(false);

                    if (clickable.equals("Y") && !WeeklyCount.equals("0")) {
                        droppedInner.setEnabled(true);
                    } else
                        droppedInner.setEnabled(false);
                } else if (heading.contains("Converted")) {
                    convertedLeadsCountFtd.setText(DailyCount);
                    convertedCount.setText(WeeklyCount);
                    convertedCountFtd.setTag(heading);
                    convertedCountFtd.setText(heading);
                    convertedBlank.setText("");
                    convertedLeadsLabelFtd.setText(dailyDuration);
                    convertedLeadsLabelWtd.setText(weeklyDuration);
                    if (clickable.equals("Y") && !DailyCount.equals("0")) {
                        convertedLayout.setEnabled(true);
                    } else
                        convertedLayout.setEnabled(false);

                    if (clickable.equals("Y") && !WeeklyCount.equals("0")) {
                        convertedInner.setEnabled(true);
                    } else
                        convertedInner.setEnabled(false);
                } else if (heading.contains("Upcoming Meeting") || heading.contains("APPOINTMENTS FOR THE DAY")) {
                    todayUpcomingMeetCountFtd.setText(DailyCount);
                    todayUpcomingMeetCountWtd.setText(WeeklyCount);
                    todayMeetCount.setTag(heading);
                    todayMeetCount.setText(heading);
                    todayUpcomingMeetPercent.setText("");
                    todayUpcomingMeetLabelFtd.setText(dailyDuration);
                    todayUpcomingMeetLabelWtd.setText(weeklyDuration);
                    if (clickable.equals("Y") && !DailyCount.equals("0")) {
                        todayUpcomingMeetCountLayoutFtd.setEnabled(true);
                    } else
                        todayUpcomingMeetCountLayoutFtd.setEnabled(false);

                    if (clickable.equals("Y") && !WeeklyCount.equals("0")) {
                        kpiLayout.setEnabled(true);
                    } else
                        kpiLayout.setEnabled(false);

                } else if (heading.equalsIgnoreCase("Appointment not scheduled") || heading.equalsIgnoreCase("APPT NOT SCHEDULED")) {
                    appointmentNotScheduledCountFtd.setText(DailyCount);
                    appointmentNotScheduledCountWtd.setText(WeeklyCount);
                    appointmentCountFtd.setTag(heading);
                    appointmentCountFtd.setText(heading);
                    appointmentNotScheduledLabelFtd.setText(dailyDuration);
                    appointmentNotScheduledLabelWtd.setText(weeklyDuration);
                    if (clickable.equals("Y") && !DailyCount.equals("0")) {
                        appointmentNotScheduledCountLayoutFtd.setEnabled(true);
                    } else
                        appointmentNotScheduledCountLayoutFtd.setEnabled(false);

                    if (clickable.equals("Y") && !WeeklyCount.equals("0")) {
                        appointmentNotScheduledCountLayoutWtd.setEnabled(true);
                    } else
                        appointmentNotScheduledCountLayoutWtd.setEnabled(false);

                } else if (heading.equalsIgnoreCase("Campaign Leads")) {
                    campaignLeadsCountFtd.setText(DailyCount);
                    campaignCount.setText(WeeklyCount);
                    campaignLeadsFtd.setTag(heading);
                    campaignLeadsFtd.setText(heading);
                    campaignLeadsLabelFtd.setText(dailyDuration);
                    campaignLeadsLabelWtd.setText(weeklyDuration);
                    if (clickable.equals("Y") && !DailyCount.equals("0")) {
                        campaignLayout.setEnabled(true);
                    } else
                        campaignLayout.setEnabled(false);

                    if (clickable.equals("Y") && !WeeklyCount.equals("0")) {
                        campaignInner.setEnabled(true);
                    } else
                        campaignInner.setEnabled(false);

                } else if (heading.equalsIgnoreCase("DSR Leads")) {
                    dsrLeadsCountFtd.setText(DailyCount);
                    dsrCount.setText(WeeklyCount);
                    dsrLeadsCount.setTag(heading);
                    dsrLeadsCount.setText(heading);
                    dsrLeadLabelFtd.setText(dailyDuration);
                    dsrLeadLabelWtd.setText(weeklyDuration);
                    if (clickable.equals("Y") && !DailyCount.equals("0")) {
                        dsrLayout.setEnabled(true);
                    } else
                        dsrLayout.setEnabled(false);

                    if (clickable.equals("Y") && !WeeklyCount.equals("0")) {
                        dsrInner.setEnabled(true);
                    } else
                        dsrInner.setEnabled(false);
                } else if (heading.equalsIgnoreCase("Total Leads")) {
                    summaryValue.setText(DailyCount);
                    summaryLabel.setText(WeeklyCount);
                    summaryView.setTag(heading);
                    summaryView.setText(heading);
                    statusView.setText(dailyDuration);
                    countView.setText(weeklyDuration);
                    if (clickable.equals("Y") && !DailyCount.equals("0")) {
                        llUnused2.setEnabled(true);
                    } else
                        llUnused2.setEnabled(false);

                    if (clickable.equals("Y") && !WeeklyCount.equals("0")) {
                        totalLeadsCountLayoutWtd.setEnabled(true);
                    } else
                        totalLeadsCountLayoutWtd.setEnabled(false);
                }
            }
        } catch (Exception e) {
        }
    }


    // Each entry fills one KPI card; "count" and "label" hold "FTD|WTD" pairs except for the seventh card.
    private void  populateKpiCards(JSONArray jsonArray, boolean hasData) {
        try {

             // Without a reply array, the stored top asset data is used, so the cards can be drawn
             // offline.
             if(!hasData) {

                 List list = new ArrayList<>();
                 list = apiClient.getDashboardTopAssetData();
                 String jsonString = (String) list.get(0);
                 jsonArray = new JSONArray(jsonString);
             }

             for(int i =0;i<jsonArray.length();i++){

                 JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                 // Read once per entry and captured by that card's listeners. A later redraw
                 // replaces both the flag and the listeners.
                 String isClickable = jsonObject.get("is_clickable").toString();

                 if(i == 0){

                     kpi1Heading.setText(jsonObject.get("heading").toString());

                     // A count without "|" throws here. The outer catch then ends the loop, and
                     // the later cards keep their old values and listeners.
                     String[] s = jsonObject.get("count").toString().split("\\|");
                     String t1 = s[0];
                     String t2 = s[1];

                     kpi1Value1.setText(t1);
                     kpi1Value2.setText(t2);

                     String[] s1 = jsonObject.get("label").toString().split("\\|");
                     String s1_1 = s1[0];
                     String s1_2 = s1[1];

                     ftdCampaignCount.setText(s1_1);
                     ftdRowView.setText(s1_2);
                     

                     kpi1Layout1.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             try {
                                 // The tap is checked against the value on screen at tap time, not
                                 // the value at bind time.
                                 if (isClickable.equals("Y") && !kpi1Value1.getText().toString().trim().equals("0")) {

                                     // Kept for the detailed request that follows the product
                                     // dialog.
                                     selectedPeriod = "FTD";

                                     // Sends the card heading as category and "FTD" as period.
                                     // countMode becomes "product_wise_count", so the reply opens
                                     // the product dialog.
                                     requestProductWiseCount("product_wise_count", kpi1Heading.getText().toString().trim(), "", ftdKey);
                               }
                             }catch(Exception e) {
                             }
                         }

                     });

                     kpi1Layout2.setOnClickListener(new View.OnClickListener() {

                         @Override
                         public void onClick(View view) {

                             try {

                                 if (isClickable.equals("Y") && !kpi1Value2.getText().toString().trim().equals("0")) {

                                     selectedPeriod = "WTD";

                                     requestProductWiseCount("product_wise_count", kpi1Heading.getText().toString().trim(), "", periodWtd);
                                 }
                             }catch(Exception e) {
                             }
                         }

                     });

                 }

                 if(i == 1){

                     String[] s = jsonObject.get("count").toString().split("\\|");
                     String t1 = s[0];
                     String t2 = s[1];

                     kpi2Value1.setText(t1);
                     emptyView.setText(t2);

                     kpi2Heading.setText(jsonObject.get("heading").toString());

                     String[] s2 = jsonObject.get("label").toString().split("\\|");
                     String s2_1 = s2[0];
                     String s2_2 = s2[1];

                     ftdDsrLabel.setText(s2_1);
                     ftdTeamLabel.setText(s2_2);


                     kpi2Layout1.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !kpi2Value1.getText().toString().trim().equals("0")) {
                                 selectedPeriod = "FTD";
                                 requestProductWiseCount("product_wise_count", kpi2Heading.getText().toString().trim(), "", ftdKey);

                             }
                         }

                     });

                     kpi2Layout2.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !emptyView.getText().toString().trim().equals("0")) {
                                 selectedPeriod = "WTD";

                                 requestProductWiseCount("product_wise_count", kpi2Heading.getText().toString().trim(), "", periodWtd);

                             }
                         }

                     });
                 }

                 if(i==2){

                     String[] s = jsonObject.get("count").toString().split("\\|");
                     String t1 = s[0];
                     String t2 = s[1];

                     kpi3Value1.setText(t1);
                     kpi3Value2.setText(t2);

                     kpi3Heading.setText(jsonObject.get("heading").toString());

                     String[] s3 = jsonObject.get("label").toString().split("\\|");
                     String s3_1 = s3[0];
                     String s3_2 = s3[1];

                     kpi3Label1.setText(s3_1);
                     kpi3Label2.setText(s3_2);

                     kpi3Layout1.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !kpi3Value1.getText().toString().trim().equals("0")) {
                                 selectedPeriod = "FTD";
                                 // Only this card records its heading as topKpiName for the lead
                                 // list.
                                 topKpiName = kpi3Heading.getText().toString().trim();

                                 requestProductWiseCount("product_wise_count", kpi3Heading.getText().toString().trim(), "", ftdKey);
                             }
                         }

                     });

                     kpi3Layout2.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !kpi3Value2.getText().toString().trim().equals("0")) {
                                 selectedPeriod = "WTD";
                                 topKpiName = kpi3Heading.getText().toString().trim();
                                 requestProductWiseCount("product_wise_count", kpi3Heading.getText().toString().trim(), "", periodWtd);
                             }
                         }

                     });
                 }

                 if(i==3){

                     String[] s = jsonObject.get("count").toString().split("\\|");
                     String t1 = s[0];
                     String t2 = s[1];

                     ftdTeamCount.setText(t1);
                     kpi4Value2.setText(t2);

                     ftdMissedCount.setText(jsonObject.get("heading").toString());

                     String[] s4 = jsonObject.get("label").toString().split("\\|");
                     String s4_1 = s4[0];
                     String s4_2 = s4[1];

                     kpi4Label1.setText(s4_1);
                     kpi4Label2.setText(s4_2);

                     kpi4Layout1.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !ftdTeamCount.getText().toString().trim().equals("0")) {
                                 selectedPeriod = "FTD";

                                 requestProductWiseCount("product_wise_count",
                                         ftdMissedCount.getText().toString().trim(), "", ftdKey);

                             }
                         }

                     });

                     kpi4Layout2.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !kpi4Value2.getText().toString().trim().equals("0")) {
                                 selectedPeriod = "WTD";

                                 requestProductWiseCount("product_wise_count",
                                         ftdMissedCount.getText().toString().trim(), "", periodWtd);

                             }
                         }

                     });
                 }

                 if(i==4){

                     String[] s = jsonObject.get("count").toString().split("\\|");
                     String t1 = s[0];
                     String t2 = s[1];

                     convertedCountView.setText(t1);
                     droppedCountView.setText(t2);

                     ftdDroppedCount.setText(jsonObject.get("heading").toString());

                     String[] s5 = jsonObject.get("label").toString().split("\\|");
                     String s5_1 = s5[0];
                     String s5_2 = s5[1];

                     kpi5Label1.setText(s5_1);
                     kpi5Label2.setText(s5_2);

                     kpi5Layout1.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !convertedCountView.getText().toString().trim().equals("0")) {
                                 selectedPeriod = "FTD";

                                 requestProductWiseCount("product_wise_count",
                                         ftdDroppedCount.getText().toString().trim(), "", ftdKey);
                             }
                         }

                     });

                     kpi5Layout2.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !droppedCountView.getText().toString().trim().equals("0")) {
                                 selectedPeriod = "WTD";

                                 requestProductWiseCount("product_wise_count",
                                         ftdDroppedCount.getText().toString().trim(), "", periodWtd);
                             }
                         }

                     });
                 }

                 if(i==5){

                     String[] s = jsonObject.get("count").toString().split("\\|");
                     String t1 = s[0];
                     String t2 = s[1];

                     ftdConvertedCount.setText(t1);
                     ftdAppointmentCount.setText(t2);

                     ftdDroppedFilter.setText(jsonObject.get("heading").toString());

                     String[] s6 = jsonObject.get("label").toString().split("\\|");
                     String s6_1 = s6[0];
                     String s6_2 = s6[1];

                     kpi6Label1.setText(s6_1);
                     kpi6Label2.setText(s6_2);

                     kpi6Layout1.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !ftdConvertedCount.getText().toString().trim().equals("0")) {

                                 selectedPeriod = "FTD";


                                 requestProductWiseCount("product_wise_count",
                                         ftdDroppedFilter.getText().toString().trim(), "", ftdKey);

                             }
                         }

                     });

                     kpi6Layout2.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !ftdAppointmentCount.getText().toString().trim().equals("0")) {

                                 selectedPeriod = "WTD";

                                 requestProductWiseCount("product_wise_count",
                                         ftdDroppedFilter.getText().toString().trim(), "", periodWtd);

                             }
                         }

                     });
                 }

                 if(i==6){

                     // This card holds a single count and label with no period split.
                     ftdLeadsCount.setText(jsonObject.get("heading").toString());
                     ftdFreshCount.setText(jsonObject.get("count").toString());
                     kpi7Label.setText(jsonObject.get("label").toString());

                     if (isClickable.equals("Y") && !ftdFreshCount.getText().toString().trim().equals("0")) {

                         ftdFreshCount.setTextColor(getResources().getColor(R.color.black,null));

                     }

                     pendingLayout.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !ftdFreshCount.getText().toString().trim().equals("0")) {


                                 // Sent with an empty period, so fetchAssetDashboardKpi1 leaves
                                 // out x_value_type. selectedPeriod keeps the value of the last
                                 // period tap.
                                 requestProductWiseCount("product_wise_count", ftdLeadsCount.getText().toString().trim(), "", "");

                             }
                         }

                     });
                 }

                 if(i==7){

                     String[] s = jsonObject.get("count").toString().split("\\|");
                     String t1 = s[0];
                     String t2 = s[1];

                     kpi8Value1.setText(t1);
                     kpi8Value2.setText(t2);

                     kpi8Heading.setText(jsonObject.get("heading").toString());


                     String[] s8 = jsonObject.get("label").toString().split("\\|");
                     String s8_1 = s8[0];
                     String s8_2 = s8[1];

                     kpi8Label1.setText(s8_1);
                     kpi8Label2.setText(s8_2);

                     kpi8Layout1.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !kpi8Value1.getText().toString().trim().equals("0")) {

                                 selectedPeriod = "FTD";

                                 requestProductWiseCount("product_wise_count",
                                         kpi8Heading.getText().toString().trim(), "", ftdKey);
                             }
                         }

                     });

                     kpi8Layout2.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !kpi8Value2.getText().toString().trim().equals("0")) {

                                 selectedPeriod = "WTD";

                                 requestProductWiseCount("product_wise_count",
                                         kpi8Heading.getText().toString().trim(), "", periodWtd);
                             }
                         }

                     });
                 }

                 if(i==8){

                     String[] s = jsonObject.get("count").toString().split("\\|");
                     String t1 = s[0];
                     String t2 = s[1];

                     kpi9Value1.setText(t1);
                     kpi9Value2.setText(t2);

                     kpi9Heading.setText(jsonObject.get("heading").toString());

                     String[] s9 = jsonObject.get("label").toString().split("\\|");
                     String s9_1 = s9[0];
                     String s9_2 = s9[1];

                     kpi9Label1.setText(s9_1);
                     kpi9Label2.setText(s9_2);

                     dsrLayout2.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !kpi9Value1.getText().toString().trim().equals("0")) {

                                 selectedPeriod = "FTD";

                                 requestProductWiseCount("product_wise_count",
                                         kpi9Heading.getText().toString().trim(), "", ftdKey);
                             }
                         }

                     });

                     kpi9Layout2.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !kpi9Value2.getText().toString().trim().equals("0")) {

                                 selectedPeriod = "WTD";

                                 requestProductWiseCount("product_wise_count",
                                         kpi9Heading.getText().toString().trim(), "", periodWtd);
                             }
                         }

                     });
                 }
             }
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Shows the DSR choices in a centred dialog. The report button is hidden, so only new meeting
     * and follow-up are offered. Every way out, dismissal included, restores the bottom bar
     * colours through resetCardColors.
     */
    private void showDsrMenu()
    {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dsr_menu);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.background_light);
        dialog.getWindow().getAttributes().windowAnimations = R.style.side_dialog_animation;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.dimAmount = 0.5f;

        Button newMeeting = (Button) dialog.findViewById(R.id.new_meeting);
        Button dsrReport = (Button) dialog.findViewById(R.id.dsr_report);

        dsrReport.setVisibility(View.GONE);

        Button followUp = (Button) dialog.findViewById(R.id.follow_up);

        newMeeting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                resetCardColors();
                dialog.dismiss();
                Intent intent = new Intent(DashBoard.this, NewCustMeetForDay.class);
                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets","Coming_from","",context);
                startActivity(intent);
            }
        });

        dsrReport.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                resetCardColors();
                dialog.dismiss();
                Intent intent = new Intent(DashBoard.this, DSR_Report_Activity.class);
                startActivity(intent);
            }
        });

        followUp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                resetCardColors();
                dialog.dismiss();
                Intent intent = new Intent(DashBoard.this, NewCustMeetList.class);
                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets","Coming_from","",context);
                startActivity(intent);
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                resetCardColors();
            }
        });

        // Taps outside the dialog do not close it; back does, because the dialog is cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Offers the two asset lead forms. The service button opens form "16", which openLeadForm
     * routes to the service lead screen; the other button opens form "15M" in the create screen.
     */
    private void showCreateLeadMenu()
    {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_lead_menu);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.background_light);
        dialog.getWindow().getAttributes().windowAnimations = R.style.side_dialog_animation;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.dimAmount = 0.5f;

        Button newLead_service = (Button) dialog.findViewById(R.id.btn_SERVICE);
        Button newLead_SandCP = (Button) dialog.findViewById(R.id.btn_SALES_AND_CHANNEL_PARTNER);

        newLead_service.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                resetCardColors();
                dialog.dismiss();
                openLeadForm("Assets", "16");
            }
        });

        newLead_SandCP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                resetCardColors();
                dialog.dismiss();
                openLeadForm("Assets", "15M");
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                resetCardColors();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Redraws the asset dashboard from the local database only: the KPI cards from the stored top
     * asset data and the count table from the stored bottom asset data.
     */
    private void reloadAll() {

        assetMode = 0;
        populateKpiCards(null, false);
        renderDynamicTable(null, false);
    }

    /**
     * Non-asset counterpart of reloadAll. It draws the bottom tabs from stored data (assetMode is
     * reset for that) and the summary tiles, without a server call.
     */
    private void reloadSummary() {

        assetMode = 0;
        renderBottomKpiTabs();
        renderSummaryTiles();
    }

    /**
     * Builds the JSON body that the count requests send as p_object_filter. It holds emp_query
     * (reloaded from file), the two dates on screen, joint_body and product_category, plus
     * x_value_type when a period is given. Joint and product codes are filled only after a filter
     * search and only for values other than "Select"; otherwise both are empty strings.
     * buildRequestBody("FTD") adds "x_value_type":"FTD", and buildRequestBody("") leaves that key
     * out. Any error returns an empty string.
     */
    private String buildRequestBody(String xValueType){

        String jointData = "";
        // This local variable shadows the field, so building a body never changes the
        // productCategory chosen in a dialog.
        String productCategory = "";

        String strValue = "";

        try {
            JSONObject jsonObject1 = new JSONObject();
            empQuery = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "empidquery", "", context);
            jsonObject1.put("emp_query", empQuery);
            jsonObject1.put("from_date", fromDateText.getText());
            jsonObject1.put("to_date", toDateText.getText());


            // Joint and product codes are looked up in the local LOV tables by the text shown.
            if (!filterText.getText().toString().trim().equals("Select") && filterChanged) {
                jointData = apiClient.getLovCode("GETDSRJOINTBODY", filterText.getText().toString());
            }
            if (!ftdMeetLabel.getText().toString().trim().equals("Select") && filterChanged) {
                productCategory = apiClient.getLovCode("GETPRODUCTFILTER", ftdMeetLabel.getText().toString());
            }
            jsonObject1.put("joint_body", jointData);

            jsonObject1.put("product_category", productCategory);

            if (!xValueType.equals("")){
                jsonObject1.put("x_value_type", xValueType);
            }

            strValue = jsonObject1.toString();

        } catch(Exception e){

        }

        return strValue;

    }

    /**
     * Drops any filter search and reloads the non-asset dashboard for everything through the
     * employee query chain.
     */
    private void resetFilters()
    {
        filterChanged = false;
        showAllAssets();
    }

    /**
     * Starts the dashboard with NEW_TASK and CLEAR_TASK, so the activities already in the task are
     * removed first. NEW_TASK also lets a non-activity context start it.
     */
    private static void startDashboard(Context context)
    {
        try
        {
            Intent intent = new Intent(context, DashBoard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    private void clearDashboardPrefs()
    {

        // Mode 0 is MODE_PRIVATE. These three keys are the ones saveTotalLeadExtras writes, so
        // they stay absent until the next drill-down writes them again.
        SharedPreferences.Editor editor = context.getSharedPreferences("PutExtraOfTatalLead", 0).edit();
        editor.remove("formTypeDashboard");
        editor.remove("fromDashboardTopKPI");
        editor.remove("topKPINameAsset");
        editor.commit();

    }

    /**
     * Reloads the form type for the position. "Non-Assets" opens the create form with id "1M"
     * directly; any other type shows the asset lead menu.
     */
    private void onAssetTypeChosen(){

        searchType = apiClient.getFormType(assetTypeKey);

        if (searchType.equals("Non-Assets"))
        {
            openLeadForm("Non-Assets","1M");
        }
        else
        {
            showCreateLeadMenu();
        }
    }


    /**
     * Sends an asset KPI request. s becomes both countMode, which routes the reply, and the view
     * type; filter becomes the category and productCategory the product category, with productDate
     * as the period. A WTD tap on card "X" sends view type "product_wise_count", category "X" and
     * period "WTD". Errors are swallowed.
     */
    private void requestProductWiseCount(String s, String filter, String productCategory, String productDate) {

        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("emp_query", empQuery);
            jsonObject.put("from_date", fromDateText.getText());
            jsonObject.put("to_date", toDateText.getText());
            jsonObject.put("x_value_type", productDate);

            String body = jsonObject.toString();

            // The card heading is kept so a product dialog row can repeat it in the detailed
            // request.
            dashboardFilter = filter;

            countMode = s;

            refreshProductCounts(body, s, "mobile", "1", productCategory, filter, productDate);

        }catch (Exception e){

        }
    }

    /**
     * Asks the server for the values of one filter level, with dataType such as "getRegion", under
     * the parent values given. The reply is parsed by filterType, so that field must be set before
     * this call.
     */
    private void fetchDashboardFilters(LanroliaProperties properties,String setStatusMessage,String dataType,String zone,
                                       String region,String region_lead,String region_inter,String region_stud)
    {
        // progressDialog2 is shared by all request builders. onResult closes the dialog that was
        // shown last.
        progressDialog2 = new ProgressDialog(this);
        progressDialog2.setMessage("Please hold on while we getting data..");
        progressDialog2.setCancelable(false);
        progressDialog2.show();
        asyncTasks = new ArrayList<>();


        ResultDataBO resultDataBO = new ResultDataBO();

        JSONArray jsonArray = new JSONArray();
        new JSONObject();
        JSONObject jsonObject  = new JSONObject() ;

        try
        {
            jsonObject.put("dataType", dataType);
            jsonObject.put("parentValueZone",zone);
            jsonObject.put("parentValueRegion",region);
            jsonObject.put("parentValueState", region_lead);
            jsonObject.put("parentValueCity", region_inter);
            jsonObject.put("parentValueStoreFront", region_stud);

        } catch (JSONException e)
           {
            e.printStackTrace();


        }

        // Each request sends a one-element array holding its parameter object.
        jsonArray.put(jsonObject);

            resultDataBO.setStatusMessage("DASHBOARDFILTERS");
            resultDataBO.setJsonData(jsonArray);

            AsyncTask<ResultDataBO, Exception, Boolean> callPlatProTask = new CallPlatProTask(DashBoard.this,this);
            asyncTasks.add(callPlatProTask);
            // Tasks on the serial executor run their background work one at a time, in the order
            // they were submitted.
            callPlatProTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new ResultDataBO[]{resultDataBO});


    }

    /**
     * Requests the escalation notification summary for this position. The position code is sent as
     * both the employee code and the login id. The reply opens the summary dialog.
     */
    private void fetchNotifications(LanroliaProperties props, String refresh) {
        ProgressDialog pd = new ProgressDialog(this);
        progressDialog2 = pd;
        pd.setMessage("Please hold on while we getting notification summary data..");
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        asyncTasks = new ArrayList<>();
        ResultDataBO requestBean = new ResultDataBO();

        final JSONObject resParam = new JSONObject();
        final JSONObject data = new JSONObject();
        try {
            data.put("x_summary_type", "View");
            data.put("x_emp_code", assetTypeKey);
            data.put("x_login_id", assetTypeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JSONArray dataArray = new JSONArray();
        dataArray.put(data);

        requestBean.setStatusMessage("ESCNOTIFICATIONSUMMARY");
        requestBean.setJsonData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);


        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }

    /**
     * Requests the team query (GETEMPIDQUERY) for the chosen zone, region, state, city, store
     * front and employee, each "ALL" when not chosen. Setting isConnected to true sends the reply
     * on into the asset count chain.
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

        requestBean.setStatusMessage("GETEMPIDQUERY");
        requestBean.setJsonData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }

    /**
     * Same request as fetchEmployeeQuery, but setting isConnected to false sends the reply into
     * the summary tile chain instead.
     */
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

        requestBean.setStatusMessage("GETEMPIDQUERY");
        requestBean.setJsonData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }


    /**
     * Sends SPASSETDASHBOARDKPI1. The positional parameters map in order to object filter, view
     * type, platform, start index, product category and category, whatever their names say. The
     * period goes as x_value_type only when it is not empty and the view type is not
     * "summary_count".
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
            if (!state.equalsIgnoreCase("") && !category.equalsIgnoreCase("summary_count")) {
                data.put("x_value_type", state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONArray dataArray = new JSONArray();
        dataArray.put(data);

        requestBean.setStatusMessage("SPASSETDASHBOARDKPI1");
        requestBean.setJsonData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);
    }

    /**
     * Sends SPASSETDASHBOARDLEADCOUNT with the same six positional keys as fetchAssetDashboardKpi1
     * and no period. countMode decides how the reply is used.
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

        requestBean.setStatusMessage("SPASSETDASHBOARDLEADCOUNT");
        requestBean.setJsonData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }

    /**
     * Resets the non-asset filters: the from date to Monday of this week, the to date to today,
     * and every picker to "Select".
     */
    private void resetFilterLabels() {
        Calendar cal7 = Calendar.getInstance();
        cal7.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        // Setting Monday moves within the calendar's current week. When that Monday lies after now
        // (for example on a Sunday where weeks start on Sunday), seven days are subtracted, so the
        // from date is never in the future.
        cal7.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        if (cal7.getTime().after(currentDate.getTime())) {
            cal7.add(Calendar.DAY_OF_WEEK, -7);
        }
        fromDateText.setText(df.format(cal7.getTime()));

        toDateText.setText(df.format(currentDate.getTime()));

        zoneAssetView.setText("Select");
        categoryFilterView.setText("Select");
        stateAssetView.setText("Select");
        cityAssetView.setText("Select");
        statusFilterView.setText("Select");
        employeeAssetView.setText("Select");
        filterText.setText("Select");
        ftdMeetLabel.setText("Select");

    }

    /**
     * Sends SPDASHBOARDLEADAGEING. The parameters are the view type ("count_only" or
     * "detailed_view"), the team query, the lead type ("wip" or "unattended") and an interval such
     * as "0-12". pendingCount must be set before the call, because it decides what the reply does.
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

        requestBean.setStatusMessage("SPDASHBOARDLEADAGEING");
        requestBean.setJsonData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }

    /**
     * Sends SPDASHBOARDLEADCOUNT with the view type and request body. The extra keys depend on
     * kpiMode, which onResult also reads, so the request and its reply stay paired.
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
            // Mode 0, the summary, sends only an empty category.
            if (kpiMode == 0) {
                data.put("x_category", "");
            } else if (kpiMode == 1) {
                // Mode 1, the product counts, sends the tile heading and, when one is given, the
                // period.
                data.put("x_start_index", "");
                data.put("x_category", flagCategory);
                data.put("x_product_category", "");
                data.put("x_app_type", "");
                if (!currentType.equals("")) {
                    data.put("x_value_type", currentType);
                }
            } else if (kpiMode == 2) {
                // Mode 2 adds the chosen product category, starting at index 1 with the mobile app
                // type.
                data.put("x_start_index", "1");
                data.put("x_category", flagCategory);
                data.put("x_product_category", productCategory);
                data.put("x_app_type", "mobile");
            } else if (kpiMode == 3) {
                // Mode 3 is mode 2 plus the period, which is always sent.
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

        requestBean.setStatusMessage("SPDASHBOARDLEADCOUNT");
        requestBean.setJsonData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);

        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);

    }

    private void noOp() {}

    /**
     * Sends SPLIABDASHBOARDLEADCOUNT for the bottom tabs. The second argument is the object filter
     * (a request body) and the third the entity value (a tab's employee code, or empty for the
     * whole dashboard).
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

        requestBean.setStatusMessage("SPLIABDASHBOARDLEADCOUNT");
        requestBean.setJsonData(dataArray);

        CallPlatProTask task = new CallPlatProTask(this, this);
        asyncTasks.add(task);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);
    }


    /**
     * Connects the drawer to the toolbar toggle, so setupToolbar must run first. It keeps the DSR
     * menu item in menuItem and hands the drawer layout to the navigation fragment.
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
        drawerFragment.setDrawerLayout((DrawerLayout) findViewById(R.id.drawer_layout));

    }

    /**
     * Restarts the dashboard only when the status is true and a dashboard is in the foreground;
     * otherwise it only stores the flag.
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
     * Returns true when no dashboard sync time is stored or when more than four whole hours have
     * passed since it. Hours are truncated: for a sync at 10:00, 14:59 gives 4 and false, while
     * 15:00 gives 5 and true. A time that cannot be parsed counts as not stale.
     */
    private boolean isSyncStale() {
        boolean syncedPreviously = false;
        try {
            final String syncTime = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "DashboardSyncTime", "", context);
            if (syncTime.equals("")) {
                syncedPreviously = true;
                return syncedPreviously;
            }
            // The current time is formatted and parsed back, so both times go through the same
            // format and lose their milliseconds alike.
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

    /**
     * Fills the drawer header from the employee row of this position and saves the role. Nothing
     * changes when the row is missing or its position code differs.
     */
    private void loadEmployeeDetails() {
        if (apiClient != null) {
            EmployeeDetail emp = apiClient.getEmployeeByPosition(assetTypeKey);
            if (emp != null && emp.getPositioncode().equalsIgnoreCase(assetTypeKey)) {
                tvEmpName.setText(emp.getEmpName());
                tvEmpEmail.setText(emp.getEmail());
                tvEmpDesignation.setText(emp.getRole());
                currentCategory = emp.getEmpCode();
                createLeadType = emp.getZone();
                AppUtils.saveString("EMPLOYEE_ROLE", emp.getRole(), context);

                // The rules are tried in order and the first match sets selectedIndex. For
                // example, a level 0 role with a BOM designation gets 3 even when its branch level
                // is RH, because that rule comes first.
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
     * Logout check. A worker thread counts the unsynced rows in the outbound sync groups and hands
     * the result to a main-thread handler. With none, the logout dialog shows at once; otherwise a
     * dialog offers to sync those groups first. The progress dialog appears only when the user
     * chooses to sync.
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

                        @Override
                        public void onProgress(String process, String message, int step) {
                            // A progress callback is taken as the end of the sync: the dialog
                            // closes, logout is offered and a success toast shows.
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

            // The handler is bound to the main looper, so the dialogs are built on the UI thread
            // from the worker's message.
            final Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        Bundle dataBundle = msg.getData();
                        int total_unsyncedRecords = dataBundle.getInt("total_unsyncedRecords", 0);
                        final ArrayList<SyncGroupBO> list = (ArrayList<SyncGroupBO>) dataBundle.getSerializable("list");
                        // The list only holds groups with at least one unsynced row, so a
                        // non-empty list means outbound data is still waiting.
                        if (list != null && list.size() > 0) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            // Setting Dialog Message
                            builder.setMessage("You have " + total_unsyncedRecords + " unsynced records. Please sync.");

                            // Setting Dialog Title
                            builder.setTitle("Unsynced data");

                            builder.setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Sync needs a network; without one only a toast shows and the
                                    // unsynced dialog has already closed.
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


            // Counting runs off the main thread; only the result is posted back.
            new Thread(new Runnable() {
                @SuppressWarnings("unchecked")
                public void run() {
                    try {
                        int total_unsyncedRecords = 0;
                        ArrayList<SyncGroupBO> outboundGroup = new ArrayList<>();
                        final ArrayList<SyncGroupBO> syncGroupList = (ArrayList<SyncGroupBO>) syncApi.getSyncGroups();

                        for (SyncGroupBO group : syncGroupList) {
                            // Only outbound groups count. Groups with 2 and 3 pending rows give a
                            // total of 5 in the message.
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
     * Asks the user to confirm logout. On yes it clears the registration flag and then the local
     * database. Only if clearing succeeds are the pin and stored properties cleared and the login
     * screen started. The context must be an Activity, because it is cast to one to finish it and
     * to check isFinishing.
     */
    public static void showLogoutDialog(Context con) {

        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setMessage("Are you sure you want to logout?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cleared so the next login registers the push token again.
                AppUtils.saveBoolean("is_registered", false, con);
                LeadDatabaseHelper apiClient1 = LeadDatabaseHelper.getInstance(con);
                if (apiClient1 != null) {
                    // When clearing the database fails nothing more happens and the dialog just
                    // closes.
                    if (apiClient1.clearAllData()) {
                        AppUtils.saveString("pin", "", con);
                        new PropertiesStore(con).clear();
                        Intent intent = new Intent(con, LoginActivity.class);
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
        // No dialog is shown for an activity that is finishing.
        if (!((Activity) con).isFinishing()) {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

    /**
     * Records kpiMode before sending the dashboard count request, so the reply is read in the same
     * mode. Offline it shows a message and sends nothing.
     */
    public void loadDashboardCounts(String category, String productCategory, int kpiMode, String currentType) {
        if (AppUtils.isNetworkAvailable(this)) {
            this.kpiMode = kpiMode;
            LanroliaProperties props = (new PropertiesStore(context)).getProperties();
            fetchDashboardCount(props, category, productCategory, currentType);

        } else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * Sends the notification summary request; it does not end the session. Offline it shows a
     * message instead.
     */
    public void logout() {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties props = (new PropertiesStore(context)).getProperties();
            fetchNotifications(props, "LOGOUT");
        } else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * Network-checked wrapper that asks the server for one filter level's values. The first
     * argument is the data type and the next five are the parent values.
     */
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

    /**
     * Sends SPDASHBOARDMEETINGS for the team of empQuery; the reply's leads (each with the list it
     * belongs to as lead_type_flag) go through MeetingsLoadTask, which then loads the ageing
     * counts. No progress dialog of its own: MeetingsLoadTask shows one, and progressDialog2 stays
     * with the request that may follow this one (the escalation summary).
     */
    private void loadDashboardMeetings() {
        if (AppUtils.isNetworkAvailable(this)) {
            ResultDataBO requestBean = new ResultDataBO();
            JSONObject data = new JSONObject();
            try {
                data.put("empId_query", empQuery);
                data.put("x_app_type", "mobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestBean.setStatusMessage("SPDASHBOARDMEETINGS");
            requestBean.setJsonData(new JSONArray().put(data));
            new CallPlatProTask(this, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, requestBean);
        }
    }

    /**
     * Network-checked wrapper around fetchLeadAgeing. The caller sets pendingCount first.
     */
    public void loadLeadAgeing(String forWhom, String leadStatus, String flagTag, String viewType) {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties props = (new PropertiesStore(context)).getProperties();
            fetchLeadAgeing(props, forWhom, leadStatus, flagTag, viewType);
        } else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * Case-insensitive substring search over filterOptions: typing "ab" keeps "Abc" and "Cab". An
     * empty text keeps every option.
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

    /**
     * Runs the master data sync through the session service behind a blocking dialog. On failure
     * it shows the session timeout dialog. On success it reloads the dashboard from the server for
     * this form type and, for non-asset users, also runs the outbound and inbound sync groups.
     */
    public void syncDashboardData(final Context ctx, final String username, final String type){
        progressDialog = new ProgressDialog(ctx);
        StringBuilder data = new StringBuilder();
        data.append("Please hold on while we get fresh data for you. It will not take long time.");
        progressDialog.setMessage(data.toString());
        progressDialog.setCancelable(false);
        progressDialog.show();
        LanroliaSessionService dataSyncService = new LanroliaSessionService(ctx);
        dataSyncService.syncData(ctx,username, new com.dalnelix.jfs.callbacks.ResponseCallback() {
            @Override
            public void onFailure(Object error) {
                // The dialog is checked first, so a failure that arrives after the dialog has
                // closed shows nothing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    AppUtils.showSessionTimeoutDialog(ctx);
                }
            }

            @Override
            public void onSuccess(Object result) {
                progressDialog.dismiss();
                System.out.println("DON1");
                // Only the first successful callback refreshes the dashboard
                if(!isLoading) {
                    isLoading = true;
                    AppUtils.showToast(ctx, type + " syncing has been completed.");
                    // Asset users get the asset load; others get the summary load plus the sync
                    // groups.
                    if(searchType.equals("Assets")){
                        showAllLeads();
                    }else {
                        showAllAssets();
                        runSyncProcess();
                    }

                }
            }
        });
    }

    /**
     * Asset-layout version of the filter bindings. It binds a cascade of pickers where each level
     * needs the one above chosen; for example, the region picker asks for the zone first. Each
     * picker tap sets filterType and fetches that level's values for the parents chosen so far.
     */
    public void setUpAssetFilters(){
        // The asset layout offers no DSR flow, so both the drawer item and the bottom entry are
        // hidden.
        menuItem.setVisible(false);
        llDsr.setVisibility(View.GONE);
        /**------------------------- Asset -----------------------------------*/
        zoneAssetView = (TextView)findViewById(R.id.SelectZone_asset);
        regionAssetView = (TextView)findViewById(R.id.SelectRegion_asset);
        stateAssetView = (TextView)findViewById(R.id.SelectState_asset);
        cityAssetView = (TextView)findViewById(R.id.SelectCity_asset);
        storeFrontAssetView = (TextView)findViewById(R.id.SelectStoreFront_asset);
        employeeAssetView = (TextView)findViewById(R.id.SelectEMP_asset);
        fromDateText = (TextView)findViewById(R.id.SelectFromDate_asset);
        toDateText = (TextView)findViewById(R.id.SelectToDate_asset);
        syncTimeText = (TextView)findViewById(R.id.tv_dashboardSyncTime);
        zoneAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType="Zone_Asset";
                applyDashboardFilters("getZone","","","","","");
            }
        });
        regionAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!zoneAssetView.getText().toString().equals("Select")) {
                    filterType = "Region_Asset";
                    applyDashboardFilters("getRegion", zoneAssetView.getText().toString(),"","","","");
                }else{
                    AppUtils.showMessageDialog(context,"Please select Zone..");
                }
            }
        });
        stateAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!regionAssetView.getText().toString().equals("Select")) {
                    filterType = "State_Asset";
                    applyDashboardFilters("getState", zoneAssetView.getText().toString(), regionAssetView.getText().toString(),"","","");
                }else{
                    AppUtils.showMessageDialog(context,"Please select Region..");
                }
            }
        });
        cityAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!stateAssetView.getText().toString().equals("Select")) {
                    filterType = "City_Asset";
                    applyDashboardFilters("getCity", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(),"","");
                }else{
                    AppUtils.showMessageDialog(context,"Please select State..");
                }
            }
        });
        storeFrontAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!cityAssetView.getText().toString().equals("Select")) {
                    filterType = "StoreFront_Asset";
                    applyDashboardFilters("getStoreFront", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(), cityAssetView.getText().toString(),"");
                }else{
                    AppUtils.showMessageDialog(context,"Please select City..");
                }
            }
        });
        employeeAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!storeFrontAssetView.getText().toString().equals("Select")) {
                    filterType = "Employee_Asset";
                    applyDashboardFilters("getEmployee", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(), cityAssetView.getText().toString(), storeFrontAssetView.getText().toString());
                }else{
                    AppUtils.showMessageDialog(context,"Please select Store Front..");
                }
            }
        });

        // The from-date picker allows only the last two months; the to-date picker allows dates
        // from the shown from date to today.
        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateView=fromDateText;
                dateMode=1;
                showDatePicker();
            }
        });
        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateView=toDateText;
                dateMode=2;
                showDatePicker();
            }
        });
    }
    /**
     * Non-asset version of the view bindings. It binds the summary tiles and routes taps on every
     * period layout to onClick. It then binds the same picker cascade as setUpAssetFilters, plus
     * the joint and product pickers, which read local LOV values.
     */
    public void bindViews() {
        backButton = findViewById(R.id.img_back);
        missedMeetingsTitle = findViewById(R.id.missed_meetings_title);
        syncTimeText = (TextView)findViewById(R.id.tv_dashboardSyncTime);
        missedMeetingsCountFtd = findViewById(R.id.tv_missed_meetings_count_ftd);
        missedMeetingsCountWtd = findViewById(R.id.tv_missed_meetings_count_wtd);
        missedApptsLabelFtd = findViewById(R.id.tv_missedApptsLabel_ftd);
        missedApptsLabelWtd = findViewById(R.id.tv_missedApptsLabel_wtd);
        missedApptPercent = findViewById(R.id.tv_missedApptPercent);
        freshLeadsTitle = findViewById(R.id.freshLeadsTitle);
        freshLeadsCountFtd = findViewById(R.id.tv_freshLeadsCount_ftd);
        freshLeadsCountWtd = findViewById(R.id.tv_freshLeadsCount_wtd);
        freshLeadsLabelFtd = findViewById(R.id.tv_freshLeadsLabel_ftd);
        freshLeadsLabelWtd = findViewById(R.id.tv_freshLeadsLabel_wtd);
        freshLeadsPercent = findViewById(R.id.tv_freshLeadsPercent);
        convertedLeadsCountFtd = findViewById(R.id.tv_convertedLead_Count_ftd);
        convertedLeadsCountWtd = findViewById(R.id.tv_convertedLead_Count_wtd);
        convertedLeadsTitle = findViewById(R.id.convertedLeadsTitle);
        convertedLeadsLabelFtd = findViewById(R.id.tv_convertedLeadsLabel_ftd);
        convertedLeadsLabelWtd = findViewById(R.id.tv_convertedLeadsLabel_wtd);
        convertedLeadsPercent = findViewById(R.id.tv_convertedLeadsPercent);
        droppedLeadsCountFtd = findViewById(R.id.tv_droppedLeads_Count_ftd);
        droppedLeadsCountWtd = findViewById(R.id.tv_droppedLeads_Count_wtd);
        droppedLeadsTitle = findViewById(R.id.droppedLeads);
        droppedLeadLabelFtd = findViewById(R.id.tv_droppedLeadLabel_ftd);
        droppedLeadLabelWtd = findViewById(R.id.tv_droppedLeadLabel_wtd);
        droppedLeadsPercent = findViewById(R.id.tv_droppedLeadsPercent);
        todayUpcomingMeetCountFtd = findViewById(R.id.tv_todayUpcomingMeetCount_ftd);
        todayUpcomingMeetCountWtd = findViewById(R.id.tv_todayUpcomingMeetCount_wtd);
        todayUpcomingMeetTitle = findViewById(R.id.tv_todayUpcomingMeetTitle);
        todayUpcomingMeetLabelFtd = findViewById(R.id.tv_todayUpcomingMeetLabel_ftd);
        todayUpcomingMeetLabelWtd = findViewById(R.id.tv_todayUpcomingMeetLabel_wtd);
        todayUpcomingMeetPercent = findViewById(R.id.tv_todayUpcomingMeetPercent);
        zoneSpinnerParent = findViewById(R.id.rl_parentOf_ZoneSpinner);
        upcomingMeetingParent = findViewById(R.id.ll_parentOfUpcomingMeeting);
        regionAndStoreFrontParent = findViewById(R.id.ll_parentOfRsnAndStrfrnt);
        branchManagerAndBdeLayout = findViewById(R.id.ll_parentOfBrnchMgnrAndBde);
        regionSpinnerParent = findViewById(R.id.rl_parentOf_RegionSpinner);
        storeFrontParent = findViewById(R.id.rl_parentOfStrFrnt);
        branchManagerParent = findViewById(R.id.rl_parentOfBrnchMgnr);
        bdeParent = findViewById(R.id.rl_parentOfBDE);
        missedMeetingsCountLayoutFtd = findViewById(R.id.ll_missedMeetings_count_ftd);
        missedMeetingsCountLayoutWtd = findViewById(R.id.ll_missedMeetings_count_wtd);
        freshLeadsCountLayoutFtd = findViewById(R.id.ll_freshLeads_ftd_count);
        freshLeadsCountLayoutWtd = findViewById(R.id.ll_freshLeads_wtd_count);
        convertedLeadsCountLayoutFtd = findViewById(R.id.ll_convertedLeads_count_ftd);
        convertedLeadsCountLayoutWtd = findViewById(R.id.ll_convertedLeads_count_wtd);
        droppedLeadsCountLayoutFtd = findViewById(R.id.ll_droppedLeads_count_ftd);
        droppedLeadsCountLayoutWtd = findViewById(R.id.ll_droppedLeads_count_wtd);
        todayUpcomingMeetCountLayoutFtd = findViewById(R.id.ll_todayUpcomingMeetCount_ftd);
        todayUpcomingMeetCountLayoutWtd = findViewById(R.id.ll_todayUpcomingMeetCount_wtd);
        dsrTeamLeadsCountLayout = findViewById(R.id.ll_dsrTeamLeads_count);
        dsrTeamLeadName = findViewById(R.id.tv_dsrTeamLeadName);
        dsrTeamLeadCount = findViewById(R.id.tv_dsrTeamLeads_Count);
        dsrEmpCode = findViewById(R.id.tv_dsrTeamLeadEmpCode);
        totalLeadsCountLayoutWtd = findViewById(R.id.ll_totalLeads_count_wtd);
        totalLeadsCountLayoutFtd = findViewById(R.id.ll_totalLeads_count_ftd);
        totalLeadsLabelFtd = findViewById(R.id.tv_totalLeadsLabel_ftd);
        totalLeadsLabelWtd = findViewById(R.id.tv_totalLeadsLabel_wtd);
        totalLeadsCountFtd = findViewById(R.id.tv_totalLead_Count_ftd);
        totalLeadsCountWtd = findViewById(R.id.tv_totalLead_Count_wtd);
        totalLeadsTitle = findViewById(R.id.totalLeadsTitle);
        appointmentNotScheduledCountLayoutFtd = findViewById(R.id.ll_appointment_not_scheduled_count_ftd);
        appointmentNotScheduledCountLayoutWtd = findViewById(R.id.ll_appointment_not_scheduled_count_wtd);
        appointmentNotScheduledLabelFtd = findViewById(R.id.tv_appointment_not_scheduledLabel_ftd);
        appointmentNotScheduledLabelWtd = findViewById(R.id.tv_appointment_not_scheduledLabel_wtd);
        appointmentNotScheduledCountFtd =  findViewById(R.id.tv_appointment_not_scheduled_Count_ftd);
        appointmentNotScheduledCountWtd = findViewById(R.id.tv_appointment_not_scheduled_Count_wtd);
        appointmentNotScheduledTitle = findViewById(R.id.appointment_not_scheduled_title);
        campaignLeadsCountLayoutFtd = findViewById(R.id.ll_CampaignLeads_count_ftd);
        campaignLeadsCountLayoutWtd = findViewById(R.id.ll_CampaignLeads_count_wtd);
        campaignLeadsLabelFtd = findViewById(R.id.tv_CampaignLeadsLabel_ftd);
        campaignLeadsLabelWtd = findViewById(R.id.tv_CampaignLeadsLabel_wtd);
        campaignLeadsCountFtd = findViewById(R.id.tv_CampaignLead_Count_ftd);
        campaignLeadsCountWtd = findViewById(R.id.tv_CampaignLead_Count_wtd);
        campaignLeadsTitle = findViewById(R.id.CampaignLeadsTitle);

        dsrLeadsCountLayoutFtd = findViewById(R.id.ll_dsrLeads_count_ftd);
        dsrLeadsCountLayoutWtd = findViewById(R.id.ll_dsrLeads_count_wtd);
        dsrLeadLabelFtd = findViewById(R.id.tv_dsrLeadLabel_ftd);
        dsrLeadLabelWtd = findViewById(R.id.tv_dsrLeadLabel_wtd);
        dsrLeadsCountFtd = findViewById(R.id.tv_dsrLeads_Count_ftd);
        dsrLeadsCountWtd = findViewById(R.id.tv_dsrLeads_Count_wtd);
        dsrLeadsTitle = findViewById(R.id.dsrLeadsTitle);

        // These are the layouts renderSummaryTiles enables or disables; only enabled ones deliver
        // their taps to onClick.
        missedMeetingsCountLayoutFtd.setOnClickListener(this);
        missedMeetingsCountLayoutWtd.setOnClickListener(this);
        freshLeadsCountLayoutFtd.setOnClickListener(this);
        freshLeadsCountLayoutWtd.setOnClickListener(this);
        convertedLeadsCountLayoutFtd.setOnClickListener(this);
        convertedLeadsCountLayoutWtd.setOnClickListener(this);
        droppedLeadsCountLayoutFtd.setOnClickListener(this);
        droppedLeadsCountLayoutWtd.setOnClickListener(this);
        todayUpcomingMeetCountLayoutFtd.setOnClickListener(this);
        todayUpcomingMeetCountLayoutWtd.setOnClickListener(this);
        dsrTeamLeadsCountLayout.setOnClickListener(this);
        totalLeadsCountLayoutFtd.setOnClickListener(this);
        totalLeadsCountLayoutWtd.setOnClickListener(this);
        appointmentNotScheduledCountLayoutFtd.setOnClickListener(this);
        appointmentNotScheduledCountLayoutWtd.setOnClickListener(this);
        campaignLeadsCountLayoutFtd.setOnClickListener(this);
        campaignLeadsCountLayoutWtd.setOnClickListener(this);
        dsrLeadsCountLayoutFtd.setOnClickListener(this);
        dsrLeadsCountLayoutWtd.setOnClickListener(this);
        /**------------------------- Asset -----------------------------------*/
        zoneAssetView = (TextView)findViewById(R.id.SelectZone_asset);
        regionAssetView = (TextView)findViewById(R.id.SelectRegion_asset);
        stateAssetView = (TextView)findViewById(R.id.SelectState_asset);
        cityAssetView = (TextView)findViewById(R.id.SelectCity_asset);
        storeFrontAssetView = (TextView)findViewById(R.id.SelectStoreFront_asset);
        employeeAssetView = (TextView)findViewById(R.id.SelectEMP_asset);
        fromDateText = (TextView)findViewById(R.id.SelectFromDate_asset);
        toDateText = (TextView)findViewById(R.id.SelectToDate_asset);
        // Same views as filterText and ftdMeetLabel. Their pickers use local LOV values instead of
        // the server filter call.
        jointFilterView = (TextView)findViewById(R.id.SelectJoint);
        productFilterView = (TextView)findViewById(R.id.SelectProduct);

        zoneAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType="Zone_Asset";
                applyDashboardFilters("getZone","","","","","");
            }
        });
        regionAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!zoneAssetView.getText().toString().equals("Select")) {
                    filterType = "Region_Asset";
                    applyDashboardFilters("getRegion", zoneAssetView.getText().toString(),"","","","");
                }else{
                    AppUtils.showMessageDialog(context,"Please select Zone..");
                }
            }
        });
        stateAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!regionAssetView.getText().toString().equals("Select")) {
                    filterType = "State_Asset";
                    applyDashboardFilters("getState", zoneAssetView.getText().toString(), regionAssetView.getText().toString(),"","","");
                }else{
                    AppUtils.showMessageDialog(context,"Please select Region..");
                }

            }
        });
        cityAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!stateAssetView.getText().toString().equals("Select")) {
                    filterType = "City_Asset";
                    applyDashboardFilters("getCity", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(),"","");
                }else{
                    AppUtils.showMessageDialog(context,"Please select State..");
                }
            }
        });
        storeFrontAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!cityAssetView.getText().toString().equals("Select")) {
                    filterType = "StoreFront_Asset";
                    applyDashboardFilters("getStoreFront", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(), cityAssetView.getText().toString(),"");
                }else{
                    AppUtils.showMessageDialog(context,"Please select City..");
                }
            }
        });
        employeeAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!storeFrontAssetView.getText().toString().equals("Select")) {
                    filterType = "Employee_Asset";
                    applyDashboardFilters("getEmployee", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(), cityAssetView.getText().toString(), storeFrontAssetView.getText().toString());
                }else{
                    AppUtils.showMessageDialog(context,"Please select Store Front..");
                }
            }
        });
        jointFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType = "JOINT";
                loadDsrJointBody();
            }
        });
        productFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType = "PRODUCT";
                loadProductFilter();
            }
        });

        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateView=fromDateText;
                dateMode=1;
                showDatePicker();
            }
        });
        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateView=toDateText;
                dateMode=2;
                showDatePicker();
            }
        });
    }

    /**
     * Opens a date picker starting on today and writes the choice to dateView as yyyy-MM-dd. For
     * the from date (dateMode 1) the range runs from two months ago to now. For the to date
     * (dateMode 2) it runs from the shown from date to now, and an unparseable from date leaves
     * the range open.
     */
    public void showDatePicker() {
        // Get current date
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // Create DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Show chosen date
                        Calendar chosenDate = Calendar.getInstance();
                        chosenDate.set(Calendar.YEAR, year);
                        chosenDate.set(Calendar.MONTH, monthOfYear);
                        chosenDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        dateView.setText(sdf.format(chosenDate.getTime()));
                    }
                }, year, month, day);

        if (dateMode == 1) {
            Calendar sixMonthsAgo = Calendar.getInstance();
            int currentYear = sixMonthsAgo.get(Calendar.YEAR);
            int currentMonth = sixMonthsAgo.get(Calendar.MONTH);
            int currentDay = sixMonthsAgo.get(Calendar.DAY_OF_MONTH);
            // Two months back from now is the earliest allowed from date.
            sixMonthsAgo.add(Calendar.MONTH, -2);
            long minDate = sixMonthsAgo.getTimeInMillis();

            // Set min and max dates
            datePickerDialog.getDatePicker().setMinDate(minDate);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        }
        if (dateMode == 2) {
            SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date date = null;
            try {
                date = storedFormat.parse(fromDateText.getText().toString());
                long startDateMillis = date.getTime();
                datePickerDialog.getDatePicker().setMinDate(startDateMillis);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Show the DatePickerDialog
        datePickerDialog.setTitle("Select date");
        datePickerDialog.show();
    }

    /**
     * Errors reported through ResponseCallback are ignored here; results arrive through onResult.
     */
    @Override
    public void onError(Exception e) {

    }

    /**
     * Shows filterList in a searchable dialog titled with filterType up to its first "_", so
     * "Region_Asset" becomes "Region". A pick is written to the view for that filter type. When it
     * differs from the old value, every lower level resets to "Select", so no child value stays
     * under a new parent. The dialog is kept in alertDialog so the item handler can close it.
     */
    public void showSearchDialog() {
        filterDialogBuilder = new AlertDialog.Builder(this);
        filterView = getLayoutInflater().inflate(R.layout.activity_list, null);
        EditText editText = (EditText) filterView.findViewById(R.id.inputSearch);
        editText.setVisibility(View.VISIBLE);
        filterListView = (ListView) filterView.findViewById(R.id.list_view);
        filterListView.setTextFilterEnabled(true);
        filterAdapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.product_name, filterList);
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterListView.setAdapter(filterAdapter);
        filterDialogBuilder.setView(filterView);
        String title = filterType;
        if (filterType.contains("_")) {
            title = filterType.substring(0, filterType.indexOf("_"));
        }
        filterDialogBuilder.setTitle(title);
        filterDialogBuilder.setCancelable(true);
        editText.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                filterEmployees(s);
            }

            public void afterTextChanged(Editable s) {

            }
        });

        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String name = filterListView.getItemAtPosition(i).toString().trim();
                if (filterType.equals("Zone")) {
                    if (!noteLabel.getText().toString().equals(name)) {
                        noteLabel.setText(name);
                        regionFilterView.setText("Select");
                        storeFrontView.setText("Select");
                        branchManagerView.setText("Select");
                        bdeView.setText("Select");
                    }
                } else if (filterType.equals("Region")) {
                    if (!regionFilterView.getText().toString().equals(name)) {
                        regionFilterView.setText(name);
                        storeFrontView.setText("Select");
                        branchManagerView.setText("Select");
                        bdeView.setText("Select");
                    }
                } else if (filterType.equals("StoreFront")) {
                    if (!storeFrontView.getText().toString().equals(name)) {
                        storeFrontView.setText(name);
                        branchManagerView.setText("Select");
                        bdeView.setText("Select");
                    }
                } else if (filterType.equals("BranchManager")) {
                    if (!branchManagerView.getText().toString().equals(name)) {
                        branchManagerView.setText(name);
                    }
                } else if (filterType.equals("BDE")) {
                    if (!bdeView.getText().toString().equals(name)) {
                        bdeView.setText(name);
                    }
                } else if (filterType.equals("Zone_Asset")) {
                    if (!zoneAssetView.getText().toString().equals(name)) {
                        zoneAssetView.setText(name);
                        categoryFilterView.setText("Select");
                        stateAssetView.setText("Select");
                        cityAssetView.setText("Select");
                        statusFilterView.setText("Select");
                        employeeAssetView.setText("Select");

                    }
                } else if (filterType.equals("Region_Asset")) {
                    if (!categoryFilterView.getText().toString().equals(name)) {
                        categoryFilterView.setText(name);
                        stateAssetView.setText("Select");
                        cityAssetView.setText("Select");
                        statusFilterView.setText("Select");
                        employeeAssetView.setText("Select");
                    }
                } else if (filterType.equals("State_Asset")) {
                    if (!stateAssetView.getText().toString().equals(name)) {
                        stateAssetView.setText(name);
                        cityAssetView.setText("Select");
                        statusFilterView.setText("Select");
                        employeeAssetView.setText("Select");

                    }
                } else if (filterType.equals("City_Asset")) {
                    if (!cityAssetView.getText().toString().equals(name)) {
                        cityAssetView.setText(name);
                        statusFilterView.setText("Select");
                        employeeAssetView.setText("Select");
                    }
                } else if (filterType.equals("StoreFront_Asset")) {
                    if (!statusFilterView.getText().toString().equals(name)) {
                        statusFilterView.setText(name);
                        employeeAssetView.setText("Select");

                    }
                } else if (filterType.equals("Employee_Asset")) {
                    if (!employeeAssetView.getText().toString().equals(name)) {
                        employeeAssetView.setText(name);
                    }
                } else if (filterType.equals("JOINT")) {
                    if (!filterText.getText().toString().equals(name)) {
                        filterText.setText(name);
                    }
                } else if (filterType.equals("PRODUCT")) {
                    if (!ftdMeetLabel.getText().toString().equals(name)) {
                        ftdMeetLabel.setText(name);
                    }
                }
                // Every pick closes the dialog, including one equal to the current value.
                alertDialog.dismiss();
            }

        });
        alertDialog = filterDialogBuilder.show();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Handles the drawer items. Afterwards the item at the position equal to its order is
     * unchecked and the start drawer closes. For DSR the end drawer is closed instead and the
     * bottom bar colours are reset.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        switch (menuItem.getItemId()) {
            case R.id.DSR:
                showDsrMenu();
                break;

            case R.id.nav_change_pin:

                String currentPin = AppUtils.getStringPref("pin", "", this);

                // A stored pin is required; without one this entry does nothing.
                if (!currentPin.isEmpty() && currentPin.length() > 0) {
                    intent = new Intent(context, ResetPinActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.nav_appointments:
                intent = new Intent(context, CalenderActivity.class);
                startActivity(intent);
                break;

            case R.id.nav_createLead:
                onAssetTypeChosen();
                break;
            case R.id.nav_sync:
                intent = new Intent(getApplicationContext(), SyncListActivity.class);
                startActivity(intent);
                break;
            // This entry sends the notification summary request through logout().
            case R.id.nav_notification_summary:
                logout();
                break;
            case R.id.nav_dynamic_dashboard:
                startActivity(new Intent(context, DashBoard_Dynamic.class));
                break;
        }
        menuItem.getOrder();
        int selectedItemId = menuItem.getItemId();
        this.navigationView.getMenu().getItem(menuItem.getOrder()).setChecked(false);
        if (selectedItemId != R.id.DSR) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            this.drawerLayout.closeDrawer(GravityCompat.END);
            resetCardColors();
        }
        return true;
    }


    /**
     * Reformats a date or time string between two formats and returns null when parsing fails.
     */
    public String formatDate(String inputDate, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
        String formattedDate = null;
        try {
            Date date = inputFormat.parse(inputDate);
            formattedDate = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Sends the employee query for everything with isConnected true, so the reply loads the asset
     * counts and KPI cards.
     */
    public void showAllLeads() {
        searchLeads("ALL", "ALL", "ALL",
                "ALL", "ALL", "ALL");
    }

    /**
     * Sends the employee query for everything with isConnected false, so the reply loads the
     * summary tiles, bottom tabs, meetings and ageing tiles.
     */
    public void showAllAssets() {
        searchLeadsInBackground("ALL", "ALL", "ALL", "ALL"
                , "ALL", "ALL");
    }

    /**
     * Fills the upcoming meetings strip from the leads stored under the given list type for this
     * position, passing today's date and the current time to the query. Every row is added but
     * only the first three are visible, and view all appears when there are more than three.
     */
    public void loadUpcomingMeetings(String accessType) {
        if (leadList != null) {
            leadList.clear();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdf.format(Calendar.getInstance().getTime());
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        String formattedTime = sdf2.format(Calendar.getInstance().getTime());

        // The empty first argument and "Y" are passed as they stand; accessType selects which
        // stored list is read.
        leadList = apiClient.getUpcomingMeetingLeads("",
                "Y", assetTypeKey, formattedDate, accessType, formattedTime);
        if (leadList != null && leadList.size() > 0) {
            int count = 0;
            if (leadList.size() > 3) {
                viewAllButton.setVisibility(View.VISIBLE);
            } else {
                viewAllButton.setVisibility(View.GONE);
            }
            noDataView.setVisibility(View.GONE);
            leadsLayout.removeAllViews();
            for (Bean_Lead bean_lead : leadList) {
                count++;
                View view = getLayoutInflater().inflate(R.layout.upcoming_meetings_row, null);
                TextView dateTime = (TextView) view.findViewById(R.id.tv_calendar);
                TextView nameView = (TextView) view.findViewById(R.id.tv_nameLable);
                TextView leadID = (TextView) view.findViewById(R.id.tv_ProspectIDLabel);
                TextView statusLabel = (TextView) view.findViewById(R.id.tv_statusLable);
                TextView statusView = (TextView) view.findViewById(R.id.tv_status);
                ImageView img_phone_call = (ImageView) view.findViewById(R.id.img_phone_call);
                ImageView img_message = (ImageView) view.findViewById(R.id.img_message);
                ImageView img_editLead = (ImageView) view.findViewById(R.id.img_editLead);

                nameView.setText(bean_lead.getName());
                leadID.setText(bean_lead.getLead_id());
                statusLabel.setText(bean_lead.getStatus_substatus());
                statusView.setText(bean_lead.getStatus());

                // Rows after the third stay in the layout but are hidden.
                if (count > 3) {
                    view.setVisibility(View.GONE);
                }

                statusView.setVisibility(View.GONE);
                img_editLead.setTag(bean_lead);
                // Leads with access "R" get no edit button.
                if (bean_lead.getAccess().equals("R")) {
                    img_editLead.setVisibility(View.GONE);
                }
                img_editLead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The lead is read from the tag, so each row edits its own lead.
                        Bean_Lead leadDetails = (Bean_Lead) img_editLead.getTag();
                        Intent it = new Intent(context, EditActivity.class);
                        it.putExtra("LEAD_DETAILS", leadDetails);
                        context.startActivity(it);
                    }
                });

                img_phone_call.setTag(bean_lead.getMobile());
                img_phone_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String phoneNumber = img_phone_call.getTag().toString();
                        // Opens the dialer with the stored mobile number; no call is placed
                        // without the user.
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            String uri = "tel:" + phoneNumber;
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                            startActivity(dialIntent);
                        } else {
                            Toast.makeText(DashBoard.this, "Phone number is not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                img_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String phoneNumber = img_message.getTag().toString();
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            // Opens an SMS app addressed to the stored number, with an empty body.
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                                    Uri.parse("smsto:" + phoneNumber));
                            smsIntent.putExtra("sms_body", "");
                            startActivity(smsIntent);
                        } else {
                            Toast.makeText(DashBoard.this, "Phone number is not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The tag is set before any tap can happen, so the listener above still finds the
                // number.
                img_message.setTag(bean_lead.getMobile());

                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM", Locale.US);

                String formattedDate2 = formatDate(bean_lead.getPreferred_meeting_date(), inputFormat, outputFormat);

                SimpleDateFormat inputFormat1 = new SimpleDateFormat("HH:mm:ss", Locale.US);
                SimpleDateFormat outputFormat1 = new SimpleDateFormat("hh:mm a", Locale.US);
                // Times show in 12-hour form, so "14:30:00" becomes "02:30 PM". A value that fails
                // to parse shows as the text "null".
                String formattedTime1 = formatDate(bean_lead.getPreferred_meeting_time(), inputFormat1, outputFormat1);
                dateTime.setText(formattedDate2 + "\n\n" + formattedTime1);
                leadsLayout.addView(view);
            }
        } else {
            viewAllButton.setVisibility(View.GONE);
            leadsLayout.removeAllViews();
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Writes the lead list origin and category names to the PutExtraOfTatalLead preferences with
     * commit, so they are on disk before the next screen starts.
     */
    public void saveLeadExtras(String comingFrom, String category, String flagCategoryName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PutExtraOfTatalLead", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Coming_from", comingFrom);
        editor.putString("x_product_categoryGlobal", category);
        editor.putString("flagCategoryNameGlobal", flagCategoryName);
        editor.commit();
    }

    /**
     * Single reply handler for every request. It clears isLoading, closes progressDialog2, shows
     * the session timeout dialog on an auth failure, then dispatches on the first result's process
     * id. A null raw payload stops there, and exceptions in the handlers are swallowed, so a
     * malformed reply leaves the screen as it was.
     */
    @Override
    public void onResult(boolean success, ArrayList<ProcessResultBO> resultObjects, ResponseCallback resCallback,
                         CallPlatProTask cpp, String processType) {

        System.out.println(resultObjects);
        System.out.println("DON2");

        isLoading = false;
        try {
            // Closed before any branch runs; each new request shows its own dialog.
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
        } catch (Exception e) {

        }

        try {
            // After the timeout dialog, processing still falls through to the payload below.
            if (resultObjects.get(0).getErrorMessage().contains("USER_AUTH_FAIL") || resultObjects.get(0).getErrorMessage().contains("Session Id mismatch")) {
                AppUtils.showSessionTimeoutDialog(context);
            }
        } catch (Exception e) {
        }

        try {
            ProcessResultBO obj = resultObjects.get(0);
            // Only the first result object is read.
            String jsonStr = obj.getRawData();
            if (jsonStr == null) return;
            JSONArray ja;
            JSONObject json;

            if (obj.getProcessId().equals("GETEMPIDQUERY")) {
                ja = new JSONArray(jsonStr);

                LayoutInflater layoutInflater = getLayoutInflater();
                // Each entry overwrites empQuery, so the last one wins. It is also saved to file
                // for buildRequestBody.
                for (int i = 0; i < ja.length(); i++) {
                    json = (JSONObject) ja.get(i);
                    empQuery = json.get("empidquery").toString();
                    AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "empidquery", empQuery, context);
                }

                if (ja.length() == 0)
                    AppUtils.showMessageDialog(context,
                            "No summary data..");


                // Asset chain: the count table comes next, then the KPI cards. The body carries
                // the dates on screen and no joint or product codes.
                if (isConnected) {
                    JSONObject empSettings = new JSONObject();
                    empSettings.put("emp_query", empQuery);
                    empSettings.put("from_date", fromDateText.getText());
                    empSettings.put("to_date", toDateText.getText());


                    String selectedFilter = empSettings.toString();
                    countMode = "Count";
                    refreshCounts(selectedFilter, "summary_count", "mobile", "", "", "");

                } else {
                    // Summary chain: tiles first, then bottom tabs, meetings and ageing tiles.
                    selectedFilter = buildRequestBody("");
                    countMode = "Count";
                    loadDashboardCounts("summary_count", selectedFilter, 0, "");
                }


            } else if (obj.getProcessId().equals("DSRDRILLDOWN")) {
                ja = new JSONArray(jsonStr);

                // Only the first entry fills the team lead row; an empty reply leaves it
                // unchanged.
                if (ja.length() > 0) {

                    json = ja.getJSONObject(0);

                    String leadCountVal = json.get("lead_count").toString();
                    String teamLeadVal = json.get("emp_name").toString();
                    String empCode = json.get("emp_code").toString();

                    dsrTeamLeadCount.setText(leadCountVal);
                    dsrTeamLeadName.setText(teamLeadVal);
                    dsrEmpCode.setText(empCode);

                }
            } else if (obj.getProcessId().equals("SPDASHBOARDLEADCOUNT")) {

                ja = new JSONArray(jsonStr);
                if (kpiMode == 0) {
                    if (ja.length() > 0) {

                        // The summary reply is stored before drawing, so reloadSummary can later
                        // redraw it offline.
                        apiClient.replaceTopDashboard(ja);

                        renderSummaryTiles();
                    } else
                        AppUtils.showMessageDialog(context,
                                "No Dashboard count for top KPI..");
                    String selectedFilter = buildRequestBody("");

                    // The bottom tabs are requested with assetMode 0, so their reply replaces the
                    // stored bottom data.
                    assetMode = 0;

                    refreshDsrCounts(selectedFilter, "");

                } else if (kpiMode == 1) {
                    LayoutInflater layoutInflater = getLayoutInflater();
                    // Product dialog with one row per offering category and its count; each row's
                    // tag keeps its category.
                    final View productView = layoutInflater.inflate(R.layout.dashboard_product_layout, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setView(productView);

                    LinearLayout llParentOfViews = productView.findViewById(R.id.ll_parentOfViews);
                    ImageView ivClose = productView.findViewById(R.id.iv_close);

                    // alertDialog is assigned when the builder is shown below, so the close button
                    // dismisses this dialog.
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    for (int i = 0; i < ja.length(); i++) {

                        LayoutInflater layoutInflater2 = getLayoutInflater();
                        final View netView = layoutInflater2.inflate(R.layout.dashboard_product_row, null);

                        TextView tvCountLable = netView.findViewById(R.id.tv_countLable);
                        TextView tvTitleLabel = netView.findViewById(R.id.tv_TitleLable);

                        JSONObject obj2 = (JSONObject) ja.get(i);

                        String offeringCategory = obj2.get("offering_category").toString();
                        String countValue = obj2.get("count").toString();

                        tvCountLable.setText(countValue);
                        tvTitleLabel.setText(offeringCategory);


                        netView.setTag(offeringCategory);

                        netView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // The field keeps the category for fetchDashboardCount and for the
                                // load task's list extras.
                                productCategory = v.getTag().toString();
                                regionCode = productCategory;

                                String filterKey = buildFilterKey();


                                // The key has six "~"-separated parts: category, offering, from
                                // date, to date, "TOP" and the filter key.
                                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "KPI_Details_For_Search", flagCategory + "~" + regionCode + "~" + fromDateText.getText().toString() + "~" + toDateText.getText().toString() + "~" + "TOP" + "~" + filterKey, context);

                                selectedFilter = buildRequestBody(selectedPeriod);
                                // Mode 3 returns the leads, which the branch below stores and
                                // lists.
                                loadDashboardCounts("detailed_view", selectedFilter, 3, selectedPeriod);

                            }
                        });

                        llParentOfViews.addView(netView);
                    }

                    // An empty reply opens no dialog; the message after this branch reports it.
                    if (ja.length() != 0)
                        alertDialog = builder.show();
                } else if (kpiMode == 3) {
                    if (ja.length() != 0) {

                        // The list is opened with IsLiabilityDashboard set to true.
                        leadListOrigin = "dashboardLeads";
                        isLiability = true;

                        new LeadsLoadTask(this, ja).execute();
                    }

                }

                // Runs in every mode, so an empty summary reply shows two messages.
                if (ja.length() == 0)
                    AppUtils.showMessageDialog(context,
                            "No Dashboard count..");

            } else if (obj.getProcessId().equals("ESCNOTIFICATIONSUMMARY")) {


                // Cleared first, so later replies no longer call logout(), even when this reply is
                // empty.
                escMode = 0;

                ja = new JSONArray(jsonStr);

                if (ja.length() <= 0)
                    return;


                LayoutInflater layoutInflater = getLayoutInflater();
                // One card per entry, showing the assignee, name, role, location code and
                // unattended count.
                final View netView = layoutInflater.inflate(R.layout.notification_summary, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setView(netView);

                LinearLayout linearLayout = netView.findViewById(R.id.parentOfAllView);


                Button btn_ok = netView.findViewById(R.id.btn_ok);
                TextView tvMsg = netView.findViewById(R.id.tv_msg);


                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                try {
                    for (int i = 0; i < ja.length(); i++) {

                        LayoutInflater layoutInflater2 = getLayoutInflater();
                        final View salesCard = layoutInflater2.inflate(R.layout.single_row_van_load, null);

                        TextView tvAssignTo = salesCard.findViewById(R.id.assignTo);
                        TextView tvEmpName = salesCard.findViewById(R.id.emp_name);
                        TextView tvRole = salesCard.findViewById(R.id.role);
                        TextView tvLocationCode = salesCard.findViewById(R.id.tv_location_code);
                        TextView tvNotificationLead = salesCard.findViewById(R.id.unattended_leads);

                        JSONObject obj2 = (JSONObject) ja.get(i);

                        String assignTo = obj2.get("assign to").toString();
                        String NameOfEmp = obj2.get("emp name").toString();
                        String role = obj2.get("role").toString();
                        String locationCode = obj2.get("location code").toString();
                        String notificationLead = obj2.get("unattended leads( >2 hours)").toString();

                        tvAssignTo.setText(assignTo);
                        tvEmpName.setText(NameOfEmp);
                        tvRole.setText(role);
                        tvLocationCode.setText(locationCode);
                        tvNotificationLead.setText(notificationLead);

                        linearLayout.addView(salesCard);
                    }

                    if (ja.length() == 0)
                        tvMsg.setText("No summary data..");


                    alertDialog = builder.show();
                } catch (Exception e) {
                }

            } else if (obj.getProcessId().equals("DASHBOARDFILTERS")) {
                ja = new JSONArray(jsonStr);
                // A reply with a single entry is treated as no data.
                if (ja.length() == 1) {
                    AppUtils.showMessageDialog(context,
                            "No Data Found..");
                } else {
                    // Each value is read with the key that belongs to the open picker.
                    filterItems = new String[ja.length()];
                    filterList = new ArrayList<>();
                    filterOptions = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i++) {
                        json = (JSONObject) ja.get(i);


                        if (filterType.equals("Zone")) {
                            filterItems[i] = json.get("zone").toString();
                            filterList.add(filterItems[i]);
                        } else if (filterType.equals("Region")) {
                            filterItems[i] = json.get("region").toString();
                            filterList.add(filterItems[i]);
                        } else if (filterType.equals("StoreFront")) {
                            filterItems[i] = json.get("storefront").toString();
                            filterList.add(filterItems[i]);
                        } else if (filterType.equals("BranchManager")) {
                            filterItems[i] = json.get("branchmanger").toString();
                            filterList.add(filterItems[i]);
                        } else if (filterType.equals("BDE")) {
                            filterItems[i] = json.get("bde").toString();
                            filterList.add(filterItems[i]);
                        } else if (filterType.equals("Zone_Asset")) {
                            filterItems[i] = json.get("zone").toString();
                            filterList.add(filterItems[i]);
                        } else if (filterType.equals("Region_Asset")) {
                            filterItems[i] = json.get("region").toString();
                            filterList.add(filterItems[i]);
                        } else if (filterType.equals("State_Asset")) {
                            filterItems[i] = json.get("state").toString();
                            filterList.add(filterItems[i]);
                        } else if (filterType.equals("City_Asset")) {
                            filterItems[i] = json.get("city").toString();
                            filterList.add(filterItems[i]);
                        } else if (filterType.equals("StoreFront_Asset")) {
                            filterItems[i] = json.get("storefront").toString();
                            filterList.add(filterItems[i]);
                        } else if (filterType.equals("Employee_Asset")) {
                            filterItems[i] = json.get("employee").toString();
                            filterList.add(filterItems[i]);
                        } else {
                            // Other filter types, such as JOINT and PRODUCT, which use local
                            // values, add nothing.
                            continue;
                        }


                        // filterOptions is rebuilt for each filter reply, so it holds only this
                        // reply's values.
                        filterOptions.add(filterList.get(i));
                    }
                    showSearchDialog();
                }

                if (ja.length() == 0)
                    AppUtils.showMessageDialog(context,
                            "No Data Found..");

            } else if (obj.getProcessId().equals("SPDASHBOARDMEETINGS")) {
                ja = new JSONArray(jsonStr);
                // Meetings are stored first, and the load task then requests the ageing counts.
                // With no meetings, the ageing counts are requested directly.
                if (ja.length() > 0) {
                    new MeetingsLoadTask(this, ja).execute();
                } else {
                    // Mode 0 makes the reply fill the ageing tiles.
                    pendingCount = 0;
                    loadLeadAgeing("count_only", empQuery, "unattended", "");
                }
            } else if (obj.getProcessId().equals("SPDASHBOARDLEADAGEING")) {
                ja = new JSONArray(jsonStr);
                if (ja.length() > 0) {
                    // In mode 0 the first two entries fill the two ageing tiles; further entries
                    // are ignored.
                    if (pendingCount == 0) {

                        for (int i = 0; i < ja.length(); i++) {
                            json = (JSONObject) ja.get(i);

                            if (i == 0) {
                                tvAgeStatus1.setText(json.get("x_lead_status").toString());
                                tvAgeCount1.setText(json.get("x_count").toString());
                            }
                            if (i == 1) {
                                tvAgeStatus2.setText(json.get("x_lead_status").toString());
                                tvAgeCount2.setText(json.get("x_count").toString());
                            }

                        }
                    } else if (pendingCount == 1) {
                        // WIP bucket dialog built from the first entry, with the intervals 0-12,
                        // 12-24, 24-48 and 48+.
                        if (ja.length() > 0) {
                            LayoutInflater layoutInflater = getLayoutInflater();
                            final View netView = layoutInflater.inflate(R.layout.un_attempted_wip_layout, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);

                            builder.setView(netView);

                            TextView tvMsg = netView.findViewById(R.id.tv_msg);

                            TextView tvLt12Count = netView.findViewById(R.id.tv_012count);
                            TextView tv12to24Count = netView.findViewById(R.id.tv_1224count);
                            TextView tv24to48Count = netView.findViewById(R.id.tv_2448count);
                            TextView tv48AboveCount = netView.findViewById(R.id.tv_48count);

                            JSONObject leadCountObj = (JSONObject) ja.get(0);

                            String lt12Count = leadCountObj.get("x_interval_lt12").toString();
                            String count12to24 = leadCountObj.get("x_interval_12").toString();
                            String count24to48 = leadCountObj.get("x_interval_24").toString();
                            String count48 = leadCountObj.get("x_interval_48").toString();


                            tv12to24Count.setText(count12to24);
                            tv24to48Count.setText(count24to48);
                            tv48AboveCount.setText(count48);
                            tvLt12Count.setText(lt12Count);

                            tvLt12Count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Each bucket sets mode 3 and its own list type, then asks for
                                    // that bucket's leads.
                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsWip_0_12";
                                    alertDialog.dismiss();

                                    loadLeadAgeing("detailed_view", empQuery, "wip", "0-12");
                                }
                            });
                            tv12to24Count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsWip_12_24";
                                    alertDialog.dismiss();

                                    loadLeadAgeing("detailed_view", empQuery, "wip", "12-24");
                                }
                            });
                            tv24to48Count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsWip_24_48";
                                    alertDialog.dismiss();

                                    loadLeadAgeing("detailed_view", empQuery, "wip", "24-48");
                                }
                            });
                            tv48AboveCount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsWip_48";
                                    alertDialog.dismiss();

                                    loadLeadAgeing("detailed_view", empQuery, "wip", "48+");
                                }
                            });

                            if (ja.length() == 0)
                                tvMsg.setText("No data..");


                            alertDialog = builder.show();
                        }

                    } else if (pendingCount == 2) {

                        // Unattended version of the bucket dialog, titled with the entry's lead
                        // status.
                        if (ja.length() > 0) {
                            LayoutInflater layoutInflater = getLayoutInflater();
                            final View netView = layoutInflater.inflate(R.layout.un_attempted_wip_layout, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);

                            builder.setView(netView);

                            TextView tvHeaderTitle = netView.findViewById(R.id.tv_headerTitle);
                            TextView tvMsg = netView.findViewById(R.id.tv_msg);

                            TextView tvLt12Count = netView.findViewById(R.id.tv_012count);
                            TextView tv12to24Count = netView.findViewById(R.id.tv_1224count);
                            TextView tv24to48Count = netView.findViewById(R.id.tv_2448count);
                            TextView tv48AboveCount = netView.findViewById(R.id.tv_48count);

                            JSONObject leadCountObj = (JSONObject) ja.get(0);

                            String lt12Count = leadCountObj.get("x_interval_lt12").toString();
                            String leadStatus = leadCountObj.get("x_lead_status").toString();
                            String count12to24 = leadCountObj.get("x_interval_12").toString();
                            String count24to48 = leadCountObj.get("x_interval_24").toString();
                            String count48 = leadCountObj.get("x_interval_48").toString();

                            tvHeaderTitle.setText(leadStatus);
                            tvLt12Count.setText(lt12Count);
                            tv12to24Count.setText(count12to24);
                            tv24to48Count.setText(count24to48);
                            tv48AboveCount.setText(count48);

                            tvLt12Count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsUnattended_lt12";
                                    alertDialog.dismiss();

                                    loadLeadAgeing("detailed_view", empQuery, "unattended", "0-12");
                                }
                            });
                            tv12to24Count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsUnattended_12_24";
                                    alertDialog.dismiss();

                                    loadLeadAgeing("detailed_view", empQuery, "unattended", "12-24");
                                }
                            });
                            tv24to48Count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsUnattended_24_48";
                                    alertDialog.dismiss();

                                    loadLeadAgeing("detailed_view", empQuery, "unattended", "24-48");
                                }
                            });
                            tv48AboveCount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsUnattended_48";
                                    alertDialog.dismiss();

                                    loadLeadAgeing("detailed_view", empQuery, "unattended", "48+");
                                }
                            });

                            if (ja.length() == 0)
                                tvMsg.setText("No data..");


                            alertDialog = builder.show();
                        }
                    } else if (pendingCount == 3) {
                        // Mode 3 stores the bucket's leads and opens the list.
                        if (ja.length() > 0) {
                            new AgeingLoadTask(this, ja).execute();
                        }
                    }
                }


                // Runs after every ageing reply, including an empty one.
                if (callingActivity.equals("PositionCodeActivity") && escMode == 1) {
                    logout();
                } else {
                    // When the list came from manage leads, the meeting strip is redrawn from that
                    // list type.
                    if (leadListOrigin.equals("manageLeads")) {
                        loadUpcomingMeetings("manageLeads");
                    }
                }
            } else if (obj.getProcessId().equals("SPASSETDASHBOARDLEADCOUNT")) {

                ja = new JSONArray(jsonStr);
                // Summary load: the count table is stored and drawn, then the KPI cards are
                // requested.
                if (countMode.equals("Count")) {

                    apiClient.replaceBottomAssetDashboard(ja);

                    // true means this reply is drawn directly rather than read back from the
                    // database.
                    renderDynamicTable(ja, true);

                    JSONObject empSettings = new JSONObject();
                    empSettings.put("emp_query", empQuery);
                    empSettings.put("from_date", fromDateText.getText());
                    empSettings.put("to_date", toDateText.getText());


                    String selectedFilter = empSettings.toString();
                    countMode = "Count";

                    // The last tapped period is passed, but for "summary_count"
                    // fetchAssetDashboardKpi1 leaves it out.
                    refreshProductCounts(selectedFilter, "summary_count", "mobile", "1", "", "", selectedPeriod);
                } else if (countMode.equals("Detail")) {

                    if (ja.length() > 0) {

                        leadListOrigin = "dashboardLeads";
                        new LeadsLoadTask(this, ja).execute();
                    }
                }


            } else if (obj.getProcessId().equals("SPASSETDASHBOARDKPI1")) {

                ja = new JSONArray(jsonStr);
                if (ja.length() > 0) {
                    if (countMode.equals("Count")) {

                        // The KPI cards are the last step of the asset load, so their arrival time
                        // becomes the sync time that isSyncStale checks.
                        String syncTime =
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                        Calendar.getInstance().getTime());

                        AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "DashboardSyncTime", syncTime, context);
                        syncTimeText.setText(syncTime);

                        apiClient.replaceTopAssetDashboard(ja);

                        populateKpiCards(ja, true);


                        // The first asset load of a screen opened from the position code screen
                        // also asks for the notification summary.
                        if (callingActivity.equals("PositionCodeActivity") && escMode == 1) {
                            logout();
                        }
                    } else if (countMode.equals("product_wise_count")) {

                        // Asset product dialog with one row per offering category and its count.
                        LayoutInflater layoutInflater = getLayoutInflater();
                        final View productView = layoutInflater.inflate(R.layout.dashboard_product_layout, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        builder.setView(productView);

                        LinearLayout llParentOfViews = productView.findViewById(R.id.ll_parentOfViews);
                        ImageView ivClose = productView.findViewById(R.id.iv_close);

                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });

                        for (int i = 0; i < ja.length(); i++) {

                            LayoutInflater layoutInflater2 = getLayoutInflater();
                            final View netView = layoutInflater2.inflate(R.layout.dashboard_product_row, null);

                            TextView tvCountLable = netView.findViewById(R.id.tv_countLable);
                            TextView tvTitleLabel = netView.findViewById(R.id.tv_TitleLable);

                            JSONObject obj2 = (JSONObject) ja.get(i);

                            String offeringCategory = obj2.get("offering_category").toString();

                            String countValue = obj2.get("count").toString();

                            tvCountLable.setText(countValue);
                            tvTitleLabel.setText(offeringCategory);

                            netView.setTag(offeringCategory);

                            netView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    productCategory = v.getTag().toString();

                                    // Repeats the card heading with the chosen offering and the
                                    // card's period as a "detailed_view" request; the reply opens
                                    // the lead list.
                                    requestProductWiseCount("detailed_view", dashboardFilter, productCategory, selectedPeriod);

                                }
                            });

                            llParentOfViews.addView(netView);
                        }

                        if (ja.length() == 0) {
                            return;
                        }
                        alertDialog = builder.show();


                    } else if (countMode.equals("detailed_view")) {

                        leadListOrigin = "dashboardLeads";
                        new LeadsLoadTask(this, ja).execute();

                    }
                } else {
                    // Empty KPI replies only show a toast; the cards already shown stay.
                    Toast.makeText(this, "Data not found..", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (obj.getProcessId().equals("SPLIABDASHBOARDLEADCOUNT")) {
                ja = new JSONArray(jsonStr);
                if (ja.length() > 0) {
                    // Whole-dashboard reply: it is stored and drawn, then the meetings are
                    // requested.
                    if (assetMode == 0) {


                        apiClient.replaceBottomDashboard(ja);

                        renderBottomKpiTabs();

                        // the last of the dashboard's counts: the upcoming meetings follow, and
                        // their reply asks for the lead ageing tiles
                        loadDashboardMeetings();

                        if (callingActivity.equals("PositionCodeActivity") && escMode == 1) {
                            logout();
                        }

                    } else if (assetMode == 1) {

                        // A tab drill-down is not stored; it is only kept for this redraw.
                        assetJson = ja.toString();

                        renderBottomKpiTabs();
                    }
                } else {
                    // An empty whole-dashboard reply clears the tabs and the stored dashboard
                    // data.
                    if (assetMode == 0) {
                        bottomKpiContainer.removeAllViews();
                        apiClient.clearDashboardData();
                    }
                    Toast.makeText(this, "Data not found..", Toast.LENGTH_SHORT).show();
                    return;
                }
            }


        } catch (Exception e) {

        }
    }


    /**
     * Like saveLeadExtras, plus the form type, a top-KPI marker and the asset KPI name.
     * clearDashboardPrefs removes those three on the next resume.
     */
    public void saveTotalLeadExtras(String comingfrom, String x_product_category, String flagCategoryName)
    {
        SharedPreferences.Editor putExtraOfTatalLead = context.getSharedPreferences("PutExtraOfTatalLead", 0).edit();
        putExtraOfTatalLead.putString("Coming_from", comingfrom);
        putExtraOfTatalLead.putString("x_product_categoryGlobal", x_product_category);
        putExtraOfTatalLead.putString("flagCategoryNameGlobal", flagCategoryName);
        putExtraOfTatalLead.putString("formTypeDashboard",searchType);
        putExtraOfTatalLead.putBoolean("fromDashboardTopKPI",true);
        putExtraOfTatalLead.putString("topKPINameAsset",topKpiName);
        putExtraOfTatalLead.commit();

    }

    /**
     * Network-checked start of the asset load. The six values go to the employee query as zone,
     * region, state, city, store front and employee.
     */
    public void searchLeads(String selectedProductCode, String selectedCategoryCode, String selectedStateCode, String selectedCityCode, String selectedStatusCode, String selectedEmployeeCode) {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties prop = new PropertiesStore(context).getProperties();
            fetchEmployeeQuery(prop, selectedProductCode,selectedCategoryCode,selectedStateCode, selectedCityCode, selectedStatusCode, selectedEmployeeCode);
        }
        else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * Same as searchLeads but through fetchEmployeeQueryBasic, which leads into the summary tile
     * chain.
     */
    public void searchLeadsInBackground(String selectedProductCode, String selectedCategoryCode, String selectedStateCode, String selectedCityCode, String selectedStatusCode, String selectedEmployeeCode) {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties prop = new PropertiesStore(context).getProperties();
            fetchEmployeeQueryBasic(prop, selectedProductCode,selectedCategoryCode,selectedStateCode, selectedCityCode, selectedStatusCode, selectedEmployeeCode);
        }
        else {
                AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * Filter search that will not run while this position has unsynced leads. Unset pickers become
     * "ALL", and the values go to searchLeads.
     */
    public void searchLeadsWithFilters() {

        int count = apiClient.countUnsyncedLeads(assetTypeKey);
        if(count>0){
            AppUtils.showMessageDialog(context,"Some leads are not synced to server, please call outbound process..");
        } else {
            llCircleSection.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.GONE);

            // Picker text "Select" means not chosen and is sent as "ALL".
            String fltProduct = zoneAssetView.getText().toString().trim().equals("Select") ? "ALL" : zoneAssetView.getText().toString();
            String fltCategory = categoryFilterView.getText().toString().trim().equals("Select") ? "ALL" : categoryFilterView.getText().toString();
            String fltState = stateAssetView.getText().toString().trim().equals("Select") ? "ALL" : stateAssetView.getText().toString();
            String fltCity = cityAssetView.getText().toString().trim().equals("Select") ? "ALL" : cityAssetView.getText().toString();
            String fltStatus = statusFilterView.getText().toString().trim().equals("Select") ? "ALL" : statusFilterView.getText().toString();
            String fltemployee = employeeAssetView.getText().toString().trim().equals("Select") ? "ALL" : employeeAssetView.getText().toString();

            // A filter search never triggers the notification summary request.
            escMode = 0;
            leadListOrigin = "dashboardLeads";
            searchLeads(fltProduct, fltCategory, fltState, fltCity, fltStatus, fltemployee);

        }
    }

    /**
     * Closes an open drawer first. Otherwise the first press only warns and the second leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {

        resetCardColors();

        DrawerLayout dl = findViewById(R.id.drawer_layout);
        if (dl.isDrawerOpen(GravityCompat.START)){
            dl.closeDrawer(GravityCompat.START);
        }
        else if (dl.isDrawerOpen(GravityCompat.END)){
            dl.closeDrawer(GravityCompat.END);
        }
        else {


            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();

        }
    }



    /**
     * Routes taps from the cards, the bottom bar, the summary tile period layouts, the ageing
     * tiles and the DSR team lead row.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.card:
                try {
                    LeadDatabaseHelper lUploadHelper = new LeadDatabaseHelper(this);
                    // The database file is exported before the create flow; a failure is only
                    // logged and the flow continues.
                    lUploadHelper.exportDatabase("jfs_lms.db",context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // the create-lead form needs its form type and id, as the drawer's create-lead item passes them
                onAssetTypeChosen();
                break;
            case R.id.card_dropped:
                intent = new Intent(context, DroppedListActivity.class);
                startActivity(intent);
                break;


            case R.id.card_converted:
                intent = new Intent(context, ConvertedListActivity.class);
                startActivity(intent);

                break;

            case R.id.card_wip:
                intent = new Intent(context, WipListActivity.class);
                startActivity(intent);
                break;
            case R.id.card_openLeads:

                startActivity(new Intent(context, TotalLeadListActivity.class));
                System.out.println("ROBIN0");

                break;

            // FTD tile taps: the tile title's tag, which renderSummaryTiles sets to the heading,
            // becomes the category, and the product counts for FTD are requested in mode 1.
            case R.id.ll_totalLeads_count_ftd:
            case R.id.ll_freshLeads_ftd_count:
            case R.id.ll_todayUpcomingMeetCount_ftd:
            case R.id.ll_missedMeetings_count_ftd:
            case R.id.ll_appointment_not_scheduled_count_ftd:
            case R.id.ll_CampaignLeads_count_ftd:
            case R.id.ll_convertedLeads_count_ftd:
            case R.id.ll_droppedLeads_count_ftd:
            case R.id.ll_dsrLeads_count_ftd:
                selectedPeriod = ftdKey;
                switch (v.getId()) {
                    case R.id.ll_totalLeads_count_ftd:
                        flagCategory = summaryView.getTag().toString();
                        break;
                    case R.id.ll_freshLeads_ftd_count:
                        flagCategory = freshLeadsCount.getTag().toString();
                        break;
                    case R.id.ll_todayUpcomingMeetCount_ftd:
                        flagCategory = todayMeetCount.getTag().toString();
                        break;
                    case R.id.ll_missedMeetings_count_ftd:
                        flagCategory = missedMeetingsCount.getTag().toString();
                        break;
                    case R.id.ll_appointment_not_scheduled_count_ftd:
                        flagCategory = appointmentCountFtd.getTag().toString();
                        break;
                    case R.id.ll_CampaignLeads_count_ftd:
                        flagCategory = campaignLeadsFtd.getTag().toString();
                        break;
                    case R.id.ll_convertedLeads_count_ftd:
                        flagCategory = convertedCountFtd.getTag().toString();
                        break;
                    case R.id.ll_droppedLeads_count_ftd:
                        flagCategory = droppedCountFtd.getTag().toString();
                        break;
                    case R.id.ll_dsrLeads_count_ftd:
                        flagCategory = dsrLeadsCount.getTag().toString();
                        break;
                }
                productCountRequest = buildRequestBody(ftdKey);
                loadDashboardCounts("product_wise_count",productCountRequest,1,ftdKey);
                break;

            // WTD counterpart of the FTD tile taps, with the same category lookup.
            case R.id.ll_totalLeads_count_wtd:
            case R.id.ll_freshLeads_wtd_count:
            case R.id.ll_todayUpcomingMeetCount_wtd:
            case R.id.ll_missedMeetings_count_wtd:
            case R.id.ll_appointment_not_scheduled_count_wtd:
            case R.id.ll_CampaignLeads_count_wtd:
            case R.id.ll_convertedLeads_count_wtd:
            case R.id.ll_droppedLeads_count_wtd:
            case R.id.ll_dsrLeads_count_wtd:
                selectedPeriod = periodWtd;
                switch (v.getId()) {
                    case R.id.ll_totalLeads_count_wtd:
                        flagCategory = summaryView.getTag().toString();
                        break;
                    case R.id.ll_freshLeads_wtd_count:
                        flagCategory = freshLeadsCount.getTag().toString();
                        break;
                    case R.id.ll_todayUpcomingMeetCount_wtd:
                        flagCategory = todayMeetCount.getTag().toString();
                        break;
                    case R.id.ll_missedMeetings_count_wtd:
                        flagCategory = missedMeetingsCount.getTag().toString();
                        break;
                    case R.id.ll_appointment_not_scheduled_count_wtd:
                        flagCategory = appointmentCountFtd.getTag().toString();
                        break;
                    case R.id.ll_CampaignLeads_count_wtd:
                        flagCategory = campaignLeadsFtd.getTag().toString();
                        break;
                    case R.id.ll_convertedLeads_count_wtd:
                        flagCategory = convertedCountFtd.getTag().toString();
                        break;
                    case R.id.ll_droppedLeads_count_wtd:
                        flagCategory = droppedCountFtd.getTag().toString();
                        break;
                    case R.id.ll_dsrLeads_count_wtd:
                        flagCategory = dsrLeadsCount.getTag().toString();
                        break;
                }
                // The request is always built for WTD.
                productCountRequest = buildRequestBody(periodWtd);
                loadDashboardCounts("product_wise_count",productCountRequest,1,periodWtd);
                break;




            case R.id.ll_dsr:
                // Highlights the DSR entry; resetCardColors restores it when the menu closes.
                dsrLabel.setTextColor(getResources().getColor(R.color.white));
                dsrIcon.setImageDrawable(getResources().getDrawable(R.drawable.dsr_icon_white));
                homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_icon_grey));
                showDsrMenu();

                break;
            case R.id.prospect_managment:
                // Stores lead_type_flag 0; the load tasks store 1 before they open their lists.
                saveLeadTypeFlag(0);
                Intent intent3 = new Intent(context, TotalLeadListActivity.class);
                intent3.putExtra("Coming_from","manage");
                saveLeadExtras("manage", "", "");
                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets","Coming_from","manage",context);
                startActivity(intent3);
                break;

            case R.id.rl_manageLeads:
                saveLeadTypeFlag(0);
                // the team lead's view of the team's leads; its employee list is the team under this position
                Constants.arr_employeeList = apiClient.getEmployeeItems(assetTypeKey);
                Intent intent2 = new Intent(context, ManageLeadActivity.class);
                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets","Coming_from","manage",context);
                intent2.putExtra("Coming_from","manage");
                startActivity(intent2);

                break;

            case R.id.rl_reports:

                intent = new Intent(context, ReportsActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_appointments:

                // Config files are exported before the calendar opens.
                ConfigFileUtils.exportConfigFiles(context);
                Intent intent4 = new Intent(context, CalenderActivity.class);
                startActivity(intent4);
                break;

            case R.id.create_lead:

                // onAssetTypeChosen reads the form type again from the database, so this value is
                // replaced before it is used.
                searchType="Non-Assets";
                try {
                    LeadDatabaseHelper lUploadHelper = new LeadDatabaseHelper(this);
                    lUploadHelper.exportDatabase("jfs_lms.db",context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onAssetTypeChosen();
                break;



            case R.id.tv_ageCount1:
            case R.id.tv_ageCount2:
                // The tapped ageing tile's buckets: its reply opens the WIP (pendingCount 1) or the
                // unattended (pendingCount 2) bucket dialog, whose buckets open their leads.
                TextView ageStatus = v.getId() == R.id.tv_ageCount1 ? tvAgeStatus1 : tvAgeStatus2;
                pendingCount = ageStatus.getText().toString().equalsIgnoreCase(Constants.WIP) ? 1 : 2;
                loadLeadAgeing("count_only", empQuery, pendingCount == 1 ? "wip" : "unattended", "");
                break;

            case R.id.ll_dsrTeamLeads_count:
                // A zero count opens nothing.
                if(!dsrTeamLeadCount.getText().toString().equalsIgnoreCase("0")) {
                    resetCardColors();
                    intent = new Intent(this, DSRTeamLeadActivity.class);
                    intent.putExtra("Emp_code", dsrEmpCode.getText().toString());
                    startActivity(intent);
                }
                break;


        }
    }

    /**
     * Order matters here. The layout depends on the form type, the toolbar must exist before the
     * drawer toggle, the drawer before the navigation views, and those before the employee details
     * and click listeners that use them. Failures in this block are only logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // Cleared on each create, so updateFirstLaunch starts from false.
            firstLaunch = false;
            context = this;
            lanroliaProperties = (new PropertiesStore(this)).getProperties();
            apiClient = LeadDatabaseHelper.getInstance(context);
            assetTypeKey = AppUtils.getStringPref(Constants.POSITION_CODE,"",context);
            assetDb = LeadDatabaseHelper.getInstance(this.getApplicationContext());
            searchType = apiClient.getFormType(assetTypeKey);
            AppUtils.saveStringToFile("Spref_Assets_or_NonAssets","Assets_or_NonAssets",searchType,context);

            // Asset users get the asset layout and its card bindings; everyone else gets the
            // summary layout.
            if (searchType.equals("Assets")) {
                setContentView(R.layout.dashboard_asset);
                bindAssetCountViews();
            }
            else {
                setContentView(R.layout.activity_dash_board);
                emptyHook();
            }

            setupToolbar();
            setupDrawer();
            bindNavigationViews();
            loadEmployeeDetails();
            fillStatusCodes();
            setUpClickListeners();
            registerFcmToken();

        }catch (Exception ex){ex.printStackTrace();}

        // Runs after the block, so each layout gets its filter and tile bindings.
        if (searchType.equals("Assets"))
            setUpAssetFilters();
        else
            bindViews();



        Intent i = getIntent();
        // When opened from PositionCodeActivity, the first completed load also requests the
        // notification summary.
        if (i.getStringExtra("FROM") != null) {
            callingActivity = i.getStringExtra("FROM");
            if (callingActivity.equals("PositionCodeActivity"))
                escMode = 1;
        }

    }

    /**
     * The notification action is hidden, so the end drawer is only opened from code.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dash_board, menu);

        MenuItem menu_refresh = menu.findItem(R.id.menu_refresh);
        MenuItem notification = menu.findItem(R.id.action_notification);
        notification.setVisible(false);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_notification) {
            // Posted to the drawer's message queue, so it runs after the current event.
            drawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!drawerLayout.isDrawerOpen(GravityCompat.END))
                        drawerLayout.openDrawer(GravityCompat.END);
                }
            });
        }

        // The filter icon toggles the filter panel.
        if (id == R.id.filter_icon) {
            if (filterLayout.getVisibility() == View.VISIBLE) { filterLayout.setVisibility(View.GONE); }
            else { filterLayout.setVisibility(View.VISIBLE); }
        }

        // Refresh reloads from the server: the asset load for asset users, otherwise the summary
        // chain with filters dropped.
        if (id == R.id.menu_refresh) {
            if (searchType.equals("Assets"))
                showAllLeads();
            else
                resetFilters();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

     /**
      * Runs the daily checks and decides how to refresh. An expired session stops everything after
      * the timeout dialog. The stored date state can start a master sync once when the day changes
      * and once more in the evening. Then, unless a progress dialog is still up, the dashboard is
      * redrawn from local data, or reloaded from the server when the sync is stale or a filter
      * search is pending.
      */
     @SuppressLint("SimpleDateFormat")
    @Override
    protected void onResume() {
        super.onResume();
        // The top KPI keys of the last drill-down are removed on every return.
        clearDashboardPrefs();
        topKpiName="";

        LanroliaProperties l_properties = new PropertiesStore(context).getProperties();

        if (l_properties.isSessionExpired()) {
            AppUtils.showSessionTimeoutDialog(context);
            return;
        }

        // The DSR team lead row is refreshed on every resume of the non-asset layout.
        if (!searchType.equals("Assets"))
            fetchLeadSummary();

        backPressedOnce = false;

        SharedPreferences dateshared = context.getSharedPreferences("DateSharedPref", 0);

        if(dateshared.contains("Date"))
        {
            String date = dateshared.getString("Date","");

            boolean activateOrNot = dateshared.getBoolean("ActivateOrNot",false);

            long setTime = System.currentTimeMillis();
            Date setdate = new Date(setTime);
            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDate = dateformat.format(setdate);
            boolean flag = false;
            // When AppUtils.isDateAfter holds for the stored date against today, the evening flag
            // is cleared and a master sync runs. flag stops the evening check below from starting
            // a second sync on the same resume.
            if(AppUtils.isDateAfter(date,currentDate)) {
                flag = true;
                AppUtils.saveDateState(currentDate, false,DashBoard.this);
                CreateLeadActivity.saveSucceeded = false;
                if (AppUtils.isNetworkAvailable(context)) {
                    syncDashboardData(DashBoard.this,"Master Process","Master Process");
                } else {
                    AppUtils.showMessageDialog(context,context.getResources().getString(R.string.no_internet));
                }
            }
            // The evening sync runs once a day: saving the flag as true stops it until the next
            // day-change branch clears it.
            if(AppUtils.isEveningTime() && !activateOrNot && !flag) {
                AppUtils.saveDateState(currentDate, true,DashBoard.this);
                CreateLeadActivity.saveSucceeded = false;
                if (AppUtils.isNetworkAvailable(context)) {
                    syncDashboardData(DashBoard.this,"Master Process","Master Process");
                } else {
                    AppUtils.showMessageDialog(context,context.getResources().getString(R.string.no_internet));
                }
            }

        } else {
            // On the first resume, today is stored with the evening flag already set, so no
            // evening sync runs that day.
            long setTime = System.currentTimeMillis();
            Date setdate = new Date(setTime);
            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDate = dateformat.format(setdate);
            AppUtils.saveDateState(currentDate, true,DashBoard.this);
        }


        resetCardColors();

        // A request that is still showing its dialog keeps its own reply chain, so no new refresh
        // starts.
        if ((progressDialog2 == null || !progressDialog2.isShowing()) && (progressDialog == null || !progressDialog.isShowing())) {

        // Asset dates are set to Monday of this week through today before either load reads them.
        if (searchType.equals("Assets")) {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            Calendar c2 = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (c.getTime().after(c2.getTime()))
                c.add(Calendar.DAY_OF_WEEK, -7);

            fromDateText.setText(sdf.format(c.getTime()));
            toDateText.setText(sdf.format(c2.getTime()));


            AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "isSearchFromFilterPref", "", context);
            AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "isSearchFromFilterPref", "N", context);

            // The asset path reloads from the server only when the sync is stale; the filter
            // marker has just been reset.
            if (isSyncStale()) {
                filterChanged = false;
                showAllLeads();
            }
            else {
                filterChanged = false;
                reloadAll();
            }


        }
        else {
            // Dates and pickers are reset on every resume, so a filter search applies only until
            // the screen is left.
            resetFilterLabels();
            String isSearchFromFilterPref = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "isSearchFromFilterPref", "", context);
            AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "isSearchFromFilterPref", "N", context);

            // Reloads from the server when the sync is stale, after a filter search, or when the
            // file marker says one is pending. resetFilters then reloads for everything and drops
            // those filters.
            if (isSyncStale() || filterChanged || isSearchFromFilterPref.equals("Y")) {
                filterChanged = false;
                resetFilters();
            }
            else {
                filterChanged = false;
                // Otherwise the tiles and tabs are drawn from the stored data.
                reloadSummary();
            }
        }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        foreground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        foreground = false;
    }

    /**
     * Only touches that no child consumes reach this handler; they restore the bottom bar colours.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        resetCardColors();

        // Delegate the touch event to the superclass
        return super.onTouchEvent(event);
    }

    /**
     * Non-asset filter search, blocked while unsynced leads exist. It marks the filter as changed
     * so buildRequestBody adds the joint and product codes, saves the pending marker, and starts
     * the summary chain with the chosen pickers.
     */
    public void searchLeadsFromFilter() {

        int count = apiClient.countUnsyncedLeads(assetTypeKey);
        if(count>0){
            AppUtils.showMessageDialog(context,"Some leads are not synced to server, please call outbound process..");
        } else {

            llCircleSection.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.GONE);

            String fltProduct = zoneAssetView.getText().toString().trim().equals("Select") ? "ALL" : zoneAssetView.getText().toString();
            String fltCategory = categoryFilterView.getText().toString().trim().equals("Select") ? "ALL" : categoryFilterView.getText().toString();
            String fltState = stateAssetView.getText().toString().trim().equals("Select") ? "ALL" : stateAssetView.getText().toString();
            String fltCity = cityAssetView.getText().toString().trim().equals("Select") ? "ALL" : cityAssetView.getText().toString();
            String fltStatus = statusFilterView.getText().toString().trim().equals("Select") ? "ALL" : statusFilterView.getText().toString();
            String fltemployee = employeeAssetView.getText().toString().trim().equals("Select") ? "ALL" : employeeAssetView.getText().toString();

            escMode = 0;
            leadListOrigin = "dashboardLeads";
            filterChanged = true;
            AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "isSearchFromFilterPref", "Y", context);
            searchLeadsInBackground(fltProduct, fltCategory, fltState, fltCity, fltStatus, fltemployee);

        }
    }

    /**
     * Sends a PUSHNOTIF row of platform, stored token and "Y". A reply without an error sets
     * is_registered, so registerFcmToken does not send it again. Failures are ignored.
     */
    public void registerPushNotification(String deviceToken) {
        ResultDataBO inData = new ResultDataBO();

        inData.setStatusMessage("PUSHNOTIF");
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        ArrayList<String> row = new ArrayList<>();

        row.add("ANDROID");
        // The token comes from preferences, which registerFcmToken fills before calling.
        row.add(AppUtils.getStringPref("token", "", context));
        row.add("Y");
        data.add(row);
        inData.setRows(data);

        ServerCallTask serverCallTask = new ServerCallTask(context, new ListListener() {
            @Override
            public void onFailure(Exception e, ArrayList<String> errorCodes) {

            }

            @Override
            public void onListLoaded(ArrayList<ProcessResultBO> dataList, ListListener callback) {
                try {

                    ProcessResultBO result = dataList.get(0);

                    // Only an error-free reply marks the device as registered.
                    if (!result.isErrorOccured()) {
                        String out = result.getRawData();

                        AppUtils.saveBoolean("is_registered",true,context) ;
                        if (out != null) {
                            ArrayList<Object> outData = new ArrayList<>();
                            JSONArray jsonData = new JSONArray(out);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        serverCallTask.execute(inData);

    }

    /**
     * Restores the bottom bar to its home state: a grey DSR label and icon and the normal home
     * icon.
     */
    public void resetCardColors() {
        dsrLabel.setTextColor(getResources().getColor(R.color.gray_new));
        dsrIcon.setImageDrawable(getResources().getDrawable(R.drawable.dsr_icon));
        homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_icon));
    }

    /**
     * Network-checked wrapper. Its six arguments go in order to fetchAssetLeadCount as object
     * filter, view type, platform, start index, product category and category, whatever the
     * parameter names say.
     */
    public void refreshCounts(String fltProductName, String fltCategoryName, String fltState, String fltCity, String fltStatus, String fltEmployee)
    {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties prop = new PropertiesStore(context).getProperties();
            fetchAssetLeadCount(prop, fltProductName, fltCategoryName, fltState, fltCity, fltStatus, fltEmployee);
        }
        else {
                AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * Stores lead_type_flag in the LEADTYPE preferences with commit.
     */
    public void saveLeadTypeFlag(int flag_type)
    {
        SharedPreferences.Editor saveLeadFlag = context.getSharedPreferences("LEADTYPE", 0).edit();
        saveLeadFlag.putInt("lead_type_flag",flag_type);
        saveLeadFlag.commit();
    }

    /**
     * Same positional mapping into fetchAssetDashboardKpi1, with the period last.
     */
    public void refreshProductCounts(String fltProductName, String fltCategoryName, String fltState, String fltCity, String fltStatus, String fltEmployee,String period)
    {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties prop = new PropertiesStore(context).getProperties();
            fetchAssetDashboardKpi1(prop, fltProductName, fltCategoryName, fltState, fltCity, fltStatus, fltEmployee,period);
        }
        else {
                AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * Network-checked wrapper. fromDate becomes the object filter and toDate the entity value;
     * callers pass a request body and an employee code.
     */
    public void refreshDsrCounts(String fromDate, String toDate) {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties prop = new PropertiesStore(context).getProperties();
            fetchLiaLeadCount(prop, fromDate, toDate);
        }
        else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * Stores the leads of one ageing bucket on a background thread and then opens the lead list
     * with currentSource as origin. Rows stored earlier under that type are deleted first. The
     * progress dialog covers the whole load.
     */
    private class AgeingLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        JSONArray leadArray;

        public AgeingLoadTask(DashBoard activity, JSONArray leadArray) {
            // The dialog is created here with the activity and shown in onPreExecute.
            progressDialog = new ProgressDialog(activity);
            this.leadArray = leadArray;
        }

        @Override
        protected Void doInBackground(Void... Void) {
            try {
                // Clear previous data
                apiClient.deleteLeadsByType(currentSource);

                for (int i = 0; i < leadArray.length(); i++) {

                    JSONObject colorsObj = (JSONObject) leadArray.get(i);

                    // Store the lead locally
                    String is_dsr="";
                    // is_dsr is optional and stored empty when missing. Every other key must be
                    // present, or the loop stops and the leads stored so far remain.
                    try {
                        is_dsr = colorsObj.get("is_dsr").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The stored type is each lead's own lead_type_flag, while the deletion above
                    // used currentSource.
                    apiClient.insertLead(
                            colorsObj.get("lead_id").toString(),
                            colorsObj.get("position_id").toString(),
                            colorsObj.get("offering_information").toString(),
                            colorsObj.get("prospect_information").toString(),
                            colorsObj.get("personal_information").toString(),
                            colorsObj.get("address").toString(),
                            colorsObj.get("lrn").toString(),
                            colorsObj.get("offering_name").toString(),
                            colorsObj.get("access").toString(),
                            colorsObj.get("status_substatus").toString(),
                            colorsObj.get("allocated_to").toString(),
                            colorsObj.get("source").toString(),
                            colorsObj.get("product_code").toString(),
                            colorsObj.get("is_completed").toString(),
                            colorsObj.get("status_stop").toString(),
                            colorsObj.get("emp_l2").toString(),
                            colorsObj.get("assign_status").toString(),
                            colorsObj.get("srno").toString(),
                            colorsObj.get("preferred_meeting_date").toString(),
                            colorsObj.get("create_date").toString(),
                            colorsObj.get("rec_sync_status").toString(),
                            colorsObj.get("crn").toString(),
                            colorsObj.get("login_id").toString(),
                            colorsObj.get("preferred_meeting_time").toString(),
                            colorsObj.get("heading").toString(),
                            colorsObj.get("create_emp_hierarchy_id").toString(),
                            colorsObj.get("priority").toString(),
                            colorsObj.get("modified_date").toString(),
                            colorsObj.get("rec_sync_timestamp").toString(),
                            colorsObj.get("offering_category").toString(),
                            colorsObj.get("name").toString(),
                            colorsObj.get("lead_error").toString(),
                            colorsObj.get("created_date").toString(),
                            colorsObj.get("mobile_number").toString(),
                            colorsObj.get("remarks").toString(),
                            colorsObj.get("text9").toString(),
                            colorsObj.get("status").toString(),
                            colorsObj.get("lead_type_flag").toString(),
                            "",
                            is_dsr
                    );
                }

            } catch (Exception e) {
                // errors while storing leads are ignored
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // lead_type_flag 1 is stored before the list opens.
            saveLeadTypeFlag(1);
            Intent ListLead = new Intent(context, TotalLeadListActivity.class);
            ListLead.putExtra("Coming_from", currentSource);
            ListLead.putExtra("x_product_categoryGlobal", productCategory);
            ListLead.putExtra("flagCategoryNameGlobal", productCategory);

            saveLeadExtras(currentSource, productCategory, productCategory);
            AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "Coming_from", currentSource, context);

            startActivity(ListLead);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("Getting  Lead data ");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Stores drill-down leads and opens the lead list with the dashboard extras. Earlier
     * dashboardLeads rows are deleted and the manage flag is reset first.
     */
    private class LeadsLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        JSONArray leadArray;

        public LeadsLoadTask(DashBoard activity, JSONArray leadArray) {
            progressDialog = new ProgressDialog(activity);
            this.leadArray = leadArray;
        }

        @Override
        protected Void doInBackground(Void... Void) {
            try {
                // Clear previous data
                String field_forDashboard = leadListOrigin.equals("dashboardLeads") ? "0" : "1";

                // Cleared even for the manage origin, so dashboard leads never mix across
                // drill-downs.
                apiClient.deleteLeadsByType("dashboardLeads");
                apiClient.resetManageLeadsFlag();

                for (int i = 0; i < leadArray.length(); i++) {

                    JSONObject colorsObj = (JSONObject) leadArray.get(i);
                    String type;
                    // For "manageLeads", replace the stored lead and keep that type; otherwise store as "dashboardLeads"
                    if (leadListOrigin.equals("manageLeads")) {
                        apiClient.deleteLead(colorsObj.get("lead_id").toString());
                        type = "manageLeads";
                    } else {
                        type = "dashboardLeads";
                    }

                    // Store the lead locally
                    String is_dsr="";
                    try {
                        is_dsr = colorsObj.get("is_dsr").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The lead type and the dashboard column follow leadListOrigin.
                    apiClient.insertLead(
                            colorsObj.get("lead_id").toString(),
                            colorsObj.get("position_id").toString(),
                            colorsObj.get("offering_information").toString(),
                            colorsObj.get("prospect_information").toString(),
                            colorsObj.get("personal_information").toString(),
                            colorsObj.get("address").toString(),
                            colorsObj.get("lrn").toString(),
                            colorsObj.get("offering_name").toString(),
                            colorsObj.get("access").toString(),
                            colorsObj.get("status_substatus").toString(),
                            colorsObj.get("allocated_to").toString(),
                            colorsObj.get("source").toString(),
                            colorsObj.get("product_code").toString(),
                            colorsObj.get("is_completed").toString(),
                            colorsObj.get("status_stop").toString(),
                            colorsObj.get("emp_l2").toString(),
                            colorsObj.get("assign_status").toString(),
                            colorsObj.get("srno").toString(),
                            colorsObj.get("preferred_meeting_date").toString(),
                            colorsObj.get("create_date").toString(),
                            colorsObj.get("rec_sync_status").toString(),
                            colorsObj.get("crn").toString(),
                            colorsObj.get("login_id").toString(),
                            colorsObj.get("preferred_meeting_time").toString(),
                            colorsObj.get("heading").toString(),
                            colorsObj.get("create_emp_hierarchy_id").toString(),
                            colorsObj.get("priority").toString(),
                            colorsObj.get("modified_date").toString(),
                            colorsObj.get("rec_sync_timestamp").toString(),
                            colorsObj.get("offering_category").toString(),
                            colorsObj.get("name").toString(),
                            colorsObj.get("lead_error").toString(),
                            colorsObj.get("created_date").toString(),
                            colorsObj.get("mobile_number").toString(),
                            colorsObj.get("remarks").toString(),
                            colorsObj.get("text9").toString(),
                            colorsObj.get("status").toString(),
                            type,
                            field_forDashboard,
                            is_dsr
                    );
                }

            } catch (Exception e) {
                // errors while storing leads are ignored
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            saveLeadTypeFlag(1);
            Intent ListLead = new Intent(context, TotalLeadListActivity.class);
            ListLead.putExtra("Coming_from", leadListOrigin);
            ListLead.putExtra("x_product_categoryGlobal", productCategory);
            ListLead.putExtra("formTypeDashboard", searchType);
            ListLead.putExtra("fromDashboardTopKPI", true);
            ListLead.putExtra("topKPINameAsset", topKpiName);
            boolean backFromConversion = flagCategory.contains("Converted");
            boolean backFromDropped = flagCategory.contains("Dropped");
            ListLead.putExtra("flagCategoryNameGlobal", flagCategory);
            ListLead.putExtra("IsLiabilityDashboard", isLiability);
            // The same values go into both the intent and the preferences.
            saveTotalLeadExtras(leadListOrigin, productCategory, flagCategory);
            AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "Coming_from", leadListOrigin, context);
            startActivity(ListLead);
            // The dialog is dismissed after the list has been started.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("Getting Lead data ");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Replaces the stored upcoming meetings with the reply, keeping each lead's own type flag. It
     * then redraws the meetings strip and asks for the ageing tile counts in mode 0. Only rows of
     * type dashboardLeadsUpComingMeetings are deleted first.
     */
    private class MeetingsLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        JSONArray leadArray;

        public MeetingsLoadTask(DashBoard activity, JSONArray leadArray) {
            progressDialog = new ProgressDialog(activity);
            this.leadArray = leadArray;
        }

        @Override
        protected Void doInBackground(Void... Void) {
            try {
                // Clear previous data
                apiClient.deleteLeadsByType("dashboardLeadsUpComingMeetings");


                for (int i = 0; i < leadArray.length(); i++) {

                    JSONObject colorsObj = (JSONObject) leadArray.get(i);
                    String type;
                    // For "manageLeads", replace the stored lead and keep that type; otherwise use the lead's own type flag
                    if (leadListOrigin.equals("manageLeads")) {
                        apiClient.deleteLead(colorsObj.get("lead_id").toString());
                        type = "manageLeads";
                    } else {
                        // The reply's lead_type_flag decides which list each lead is stored under.
                        type = colorsObj.get("lead_type_flag").toString();
                    }

                    // Store the lead locally
                    String is_dsr="";
                    try {
                        is_dsr = colorsObj.get("is_dsr").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    apiClient.insertLead(
                            colorsObj.get("lead_id").toString(),
                            colorsObj.get("position_id").toString(),
                            colorsObj.get("offering_information").toString(),
                            colorsObj.get("prospect_information").toString(),
                            colorsObj.get("personal_information").toString(),
                            colorsObj.get("address").toString(),
                            colorsObj.get("lrn").toString(),
                            colorsObj.get("offering_name").toString(),
                            colorsObj.get("access").toString(),
                            colorsObj.get("status_substatus").toString(),
                            colorsObj.get("allocated_to").toString(),
                            colorsObj.get("source").toString(),
                            colorsObj.get("product_code").toString(),
                            colorsObj.get("is_completed").toString(),
                            colorsObj.get("status_stop").toString(),
                            colorsObj.get("emp_l2").toString(),
                            colorsObj.get("assign_status").toString(),
                            colorsObj.get("srno").toString(),
                            colorsObj.get("preferred_meeting_date").toString(),
                            colorsObj.get("create_date").toString(),
                            colorsObj.get("rec_sync_status").toString(),
                            colorsObj.get("crn").toString(),
                            colorsObj.get("login_id").toString(),
                            colorsObj.get("preferred_meeting_time").toString(),
                            colorsObj.get("heading").toString(),
                            colorsObj.get("create_emp_hierarchy_id").toString(),
                            colorsObj.get("priority").toString(),
                            colorsObj.get("modified_date").toString(),
                            colorsObj.get("rec_sync_timestamp").toString(),
                            colorsObj.get("offering_category").toString(),
                            colorsObj.get("name").toString(),
                            colorsObj.get("lead_error").toString(),
                            colorsObj.get("created_date").toString(),
                            colorsObj.get("mobile_number").toString(),
                            colorsObj.get("remarks").toString(),
                            colorsObj.get("text9").toString(),
                            colorsObj.get("status").toString(),
                            type,
                            "",
                            is_dsr
                    );
                }

            } catch (Exception e) {
                // errors while storing leads are ignored
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Reads back the rows just stored under that type.
            loadUpcomingMeetings("dashboardLeadsUpComingMeetings");

            // Set before the request, so the reply fills the ageing tiles.
            pendingCount = 0;
            loadLeadAgeing("count_only", empQuery, "unattended", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("Get upcoming meeting data ");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}

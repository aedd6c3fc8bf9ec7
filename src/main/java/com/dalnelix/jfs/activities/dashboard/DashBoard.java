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

/**
 * Dashboard screen. It wires the navigation drawer, the bottom menu entries and the asset KPI
 * tiles, opens the lead forms, runs the sync groups and registers the push token.
 */
public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ResponseCallback {
    private static boolean foreground;
    public static boolean networkAvailable;
    public static boolean firstLaunch;
    /**
     * Static, so the list is shared by every instance of this activity and outlives any single
     * one.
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
    boolean isLoading = false;
    boolean filterChanged = false;
    String selectedFilter = "";
    private String assetTypeKey = "";
    private boolean backPressedOnce = false;
    String fromDate = "";
    String toDate = "";
    ArrayList<String> filterOptions = new ArrayList<>();
    int selectedIndex = 0;
    String dashboardFilter = "";
    String currentCategory = "";
    int counter = 1;
    private ArrayList<Bean_Lead> leadList = new ArrayList<>();
    String empQuery = "";
    int pendingCount = 0;
    String flagCategory = "";
    String createLeadType = "";
    String productCategory = "";
    String currentSource = "";
    int dateMode = 0;
    String leadListOrigin = "";
    boolean isFiltered = false;
    int kpiMode = 0;
    boolean isConnected = false;
    int escMode = 0;
    String assetJson = "";
    /**
     * Period keys for the two count columns: "FTD" and "WTD".
     */
    String ftdKey = "FTD";
    String periodWtd = "WTD";
    String regionCode = "";
    String filterType = "";
    private boolean isLiability = false;
    String callingActivity = "";

    /**
     * Rebuilds both filter lists from the "GETDSRJOINTBODY" values and then opens the search
     * dialog. New list objects are made each time, so values from an earlier filter never carry
     * over. An empty result still opens the dialog, with nothing to pick.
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
     * Same as loadDsrJointBody, but the values come from "GETPRODUCTFILTER".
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

    private void registerFcmToken() {
        try {
            // Once "is_registered" is true, the method returns before any token lookup or
            // registration.
            boolean isRegistered = AppUtils.getBooleanPref("is_registered", false, getApplicationContext());
            if (isRegistered) {
                return;
            }

            // A one-element array lets the anonymous completion listener write the fetched token
            // back into this method, since a captured local must be effectively final.
            final String[] token = new String[1];
            // A token already stored in preferences is used directly, and Firebase is asked for a
            // new one only when that stored value is empty.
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
                            }
                        });
            }

            // Registration goes ahead only with a non-empty token; an empty value never reaches
            // registerPushNotification.
            if (!TextUtils.isEmpty(token[0])) {
                registerPushNotification(token[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the outbound and inbound sync groups through one SyncApi, with a listener that reacts
     * only to session events.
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

            // The session callbacks open the matching dialog: added shows the max-sessions dialog,
            // updated the multiple-session dialog and removed the session-timeout dialog. Message,
            // progress, status and error events are ignored.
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

        // The outbound group is put in the list before the inbound one, and runSyncGroups receives
        // them in that order.
        ArrayList<SyncGroupBO> syncGroups = new ArrayList<SyncGroupBO>();
        SyncGroupBO syncGroup;

        syncGroup = mSyncApi.findSyncGroup("Outbound Process");
        syncGroups.add(syncGroup);
        syncGroup = mSyncApi.findSyncGroup("Inbound Process");
        syncGroups.add(syncGroup);

        mSyncApi.runSyncGroups(syncGroups, true);
    }

    /**
     * Builds the filter key as category and status joined by "~". When the
     * "isSearchFromFilterPref" value is anything but "Y", both parts fall back to "Select", giving
     * "Select~Select". Otherwise each part is the current text of the view, so an empty label
     * yields a key such as "~Open".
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
     * Replaces the shared static list with a new one on each call, so earlier entries never pile
     * up. The 22 codes keep the order they are added in, which is not sorted.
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
     * Header fields come from the navigation header view. The rest are looked up in the activity
     * layout, and the menu entries register this activity as their click listener.
     */
    private void bindNavigationViews() {

        View headerView = navigationView.f(0);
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
        // Closing the dropdown swaps the two sections: the filter section is hidden and the circle
        // section is shown again.
        imgCloseDropdown.setOnClickListener(v -> {
            filterLayout.setVisibility(View.GONE);
            llCircleSection.setVisibility(View.VISIBLE);
        });

        imgSearchIcon = findViewById(R.id.search_icon);
        imgSearchIcon.setOnClickListener(v -> {

            // The form type is read again on every tap, so the current assetTypeKey always decides
            // the branch. "Assets" lists all leads, and any other value runs the filter search.
            searchType = apiClient.getFormType(assetTypeKey);

            if (searchType.equals("Assets")) {
                showAllLeads();

            } else {
                searchLeadsFromFilter();
            }
        });

        // A null tint list draws the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);

        View logout = findViewById(R.id.tv_logout);

        // The properties store is cleared before logout runs, so logout already finds it empty.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.d(GravityCompat.START);
                new PropertiesStore(context).clear();
                logout(context);
            }
        });
    }

    /**
     * Binds the asset KPI tiles, each with FTD and WTD count rows, a title, labels and a percent
     * view. Go by the ids, not the field names, to see which tile a view belongs to. For example,
     * emptyView holds the WTD total sales count and ftdMissedCount the active-leads title.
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
        ftdAppointmentCount = findViewById(R.id.tv_MissedApptCount_ftd_asset);
        ftdConvertedCount = findViewById(R.id.tv_MissedApptCount_wtd_asset);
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
     * Opens the create-lead screen, except for an "Assets" form with id "16", which goes to the
     * service lead screen. Both arguments must be non-null, because equals is called on them.
     */
    private void openLeadForm(String assetsOrNonAssets, String formId) {
        Intent i = new Intent(context, CreateLeadActivity.class);

        if (assetsOrNonAssets.equals("Assets") && formId.equals("16")) {
            i = new Intent(context, ServiceLeadActivity.class);
        }

        // The form type and id are attached whichever screen was chosen.
        i.putExtra("form_type", assetsOrNonAssets);
        i.putExtra("form_id", formId);
        startActivity(i);
    }
}

package com.dalnelix.jfs.activities.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lib.core.api.listeners.ResultListener;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.services.DataSyncService;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.android.material.navigation.NavigationView;

/**
 * Dashboard screen that shows lead, meeting and asset counts. It is the click listener for every
 * count layout wired in bindViews, and a ResultListener for data requests. Each asset filter level
 * is only offered after the level above it has been chosen.
 */
public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ResultListener {
    ProgressDialog progressDialog;
    TextView dateView;
    TextView todayUpcomingMeetCountFtd;
    TextView assetTitleText;
    TextView todayUpcomingMeetCountWtd;
    TextView assetCountText;
    TextView todayUpcomingMeetLabelFtd;
    private Context context;
    TextView assetLabelText;
    TextView todayUpcomingMeetLabelWtd;
    TextView todayUpcomingMeetPercent;
    TextView assetPercentText;
    private TextView syncTimeText;
    private TextView tvEmpName;
    LinearLayout totalLeadsCountLayoutFtd;
    private TextView tvEmpCode;
    TextView campaignLeadsLabelFtd;
    TextView campaignLeadsCountFtd;
    TextView campaignLeadsLabelWtd;
    LinearLayout dsrTeamLeadsCountLayout;
    TextView campaignLeadsCountWtd;
    LinearLayout totalLeadsCountLayoutWtd;
    TextView campaignLeadsTitle;
    LinearLayout appointmentNotScheduledCountLayoutFtd;
    private ImageView imageView;
    TextView dsrLeadLabelFtd;
    LinearLayout appointmentNotScheduledCountLayoutWtd;
    TextView dsrLeadsCountFtd;
    LinearLayout dsrLeadsCountLayoutFtd;
    TextView dsrLeadLabelWtd;
    LinearLayout dsrLeadsCountLayoutWtd;
    TextView dsrTeamLeadName;
    TextView dsrLeadsCountWtd;
    RelativeLayout zoneSpinnerParent;
    String searchType;
    TextView dsrTeamLeadCount;
    TextView dsrLeadsTitle;
    RelativeLayout regionSpinnerParent;
    TextView dsrEmpCode;
    LinearLayout regionAndStoreFrontParent;
    RelativeLayout storeFrontParent;
    TextView totalLeadsLabelFtd;
    LinearLayout branchManagerAndBdeLayout;
    RelativeLayout branchManagerParent;
    TextView totalLeadsCountFtd;
    RelativeLayout bdeParent;
    MenuItem menuItem;
    TextView totalLeadsLabelWtd;
    LinearLayout llDsr;
    TextView totalLeadsCountWtd;
    TextView missedMeetingsTitle;
    TextView totalLeadsTitle;
    LinearLayout upcomingMeetingParent;
    TextView missedMeetingsCountFtd;
    ImageView backButton;
    TextView appointmentNotScheduledLabelFtd;
    LinearLayout missedMeetingsCountLayoutFtd;
    TextView missedMeetingsCountWtd;
    TextView appointmentNotScheduledCountFtd;
    LinearLayout missedMeetingsCountLayoutWtd;
    TextView freshLeadsTitle;
    TextView appointmentNotScheduledLabelWtd;
    LinearLayout freshLeadsCountLayoutFtd;
    TextView freshLeadsCountFtd;
    TextView appointmentNotScheduledCountWtd;
    LinearLayout freshLeadsCountLayoutWtd;
    TextView freshLeadsCountWtd;
    TextView appointmentNotScheduledTitle;
    LinearLayout convertedLeadsCountLayoutFtd;
    TextView convertedLeadsCountFtd;
    LinearLayout convertedLeadsCountLayoutWtd;
    TextView convertedLeadsCountWtd;
    LinearLayout droppedLeadsCountLayoutFtd;
    TextView convertedLeadsTitle;
    LinearLayout droppedLeadsCountLayoutWtd;
    TextView droppedLeadsCountFtd;
    LinearLayout campaignLeadsCountLayoutFtd;
    TextView droppedLeadsCountWtd;
    LinearLayout campaignLeadsCountLayoutWtd;
    TextView droppedLeadsTitle;
    TextView freshLeadsPercent;
    TextView freshLeadsLabelFtd;
    TextView freshLeadsLabelWtd;
    TextView zoneAssetView;
    TextView missedApptsLabelFtd;
    TextView regionAssetView;
    TextView missedApptsLabelWtd;
    TextView stateAssetView;
    TextView missedApptPercent;
    TextView cityAssetView;
    TextView convertedLeadsLabelFtd;
    TextView storeFrontAssetView;
    LinearLayout todayUpcomingMeetCountLayoutFtd;
    TextView convertedLeadsLabelWtd;
    TextView employeeAssetView;
    LinearLayout todayUpcomingMeetCountLayoutWtd;
    TextView convertedLeadsPercent;
    TextView fromDateText;
    TextView droppedLeadLabelFtd;
    TextView jointFilterView;
    TextView droppedLeadLabelWtd;
    TextView productFilterView;
    TextView droppedLeadsPercent;
    TextView toDateText;
    TextView todayUpcomingMeetTitle;
    /**
     * Guards the dashboard refresh in syncDashboardData. Nothing here resets it, so once one sync
     * succeeds, later successful syncs only dismiss their progress dialog.
     */
    boolean isLoading = false;
    /**
     * Records which filter request was started last ("Zone_Asset", "Region_Asset", ..., "JOINT",
     * "PRODUCT"). It is set just before each request, so it always names the newest one.
     */
    String filterType = "";
    /**
     * Stays 0 until a date field is tapped, then 1 for the from date and 2 for the to date,
     * matching dateView.
     */
    int dateMode = 0;

    /**
     * Shows a blocking progress dialog, then syncs data for username. type is only used in the
     * completion toast, e.g. "Leads" gives "Leads syncing has been completed.".
     */
    public void syncDashboardData(final Context ctx, final String username, final String type){
        progressDialog = new ProgressDialog(ctx);
        StringBuilder data = new StringBuilder();
        data.append("Please hold on while we get fresh data for you. It will not take long time.");
        progressDialog.setMessage(data.toString());
        // The dialog cannot be cancelled, so the user waits until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        DataSyncService dataSyncService = new DataSyncService(ctx);
        dataSyncService.syncData(ctx,username, new com.dalnelix.jfs.callbacks.ResponseCallback() {
            @Override
            public void onFailure(Object error) {
                // A failure only shows the session-timeout dialog while the progress dialog is
                // still up. A repeated failure, or one after a success has dismissed it, does
                // nothing visible.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    AppUtils.showSessionTimeoutDialog(ctx);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // Dismissed on every success, before the isLoading check, so the dialog closes
                // even when the refresh is skipped.
                progressDialog.dismiss();
                System.out.println("DON1");
                // Only the first successful callback refreshes the dashboard
                if(!isLoading) {
                    isLoading = true;
                    AppUtils.showToast(ctx, type + " syncing has been completed.");
                    // searchType has to be set before a success arrives, since equals is called on
                    // it. "Assets" reloads leads. Any other value reloads assets and then starts
                    // runSyncProcess.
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
     * Asset-only setup: hides the menu item and the DSR block, then wires the cascading asset
     * filters and the date fields. menuItem and llDsr must already be bound, or this throws. It
     * does not wire the joint or product filters; bindViews does.
     */
    public void setUpAssetFilters(){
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
        // Zone is the top level, so it needs no parent and sends empty strings for all five
        // location arguments.
        zoneAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType="Zone_Asset";
                // Arguments are the request name, then zone, region, state, city and store front.
                // Levels below the one being fetched are passed as "".
                refreshCountsWithFilter("getZone","","","","","");
            }
        });
        regionAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "Select" is the unchosen placeholder text. Only the immediate parent level is
                // checked. Higher levels are sent as whatever text they currently show.
                if(!zoneAssetView.getText().toString().equals("Select")) {
                    filterType = "Region_Asset";
                    refreshCountsWithFilter("getRegion", zoneAssetView.getText().toString(),"","","","");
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
                    refreshCountsWithFilter("getState", zoneAssetView.getText().toString(), regionAssetView.getText().toString(),"","","");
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
                    // For a city request, zone, region and state carry their shown text, e.g.
                    // ("getCity", "North", "R1", "S1", "", "").
                    refreshCountsWithFilter("getCity", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(),"","");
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
                    refreshCountsWithFilter("getStoreFront", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(), cityAssetView.getText().toString(),"");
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
                    // The employee request is the only one that fills all five location arguments.
                    refreshCountsWithFilter("getEmployee", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(), cityAssetView.getText().toString(), storeFrontAssetView.getText().toString());
                }else{
                    AppUtils.showMessageDialog(context,"Please select Store Front..");
                }
            }
        });

        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target view and mode are set before the picker opens, so one picker serves
                // both the from and to fields.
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
     * Binds every dashboard view and registers this activity as the click listener for all count
     * layouts. Unlike setUpAssetFilters, it leaves menuItem and llDsr alone. It also wires the
     * joint and product filters.
     */
    public void bindViews() {
        backButton = findViewById(R.id.img_back);
        missedMeetingsTitle = findViewById(R.id.missed_meetings_title);
        // A plain findViewById, as in setUpAssetFilters. A later call rebinds the same view.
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

        // All these layouts share one onClick in this class, which has to tell them apart by the
        // clicked view.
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
        // The DSR team layout has no FTD/WTD pair, unlike the other count layouts.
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
        jointFilterView = (TextView)findViewById(R.id.SelectJoint);
        productFilterView = (TextView)findViewById(R.id.SelectProduct);

        zoneAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType="Zone_Asset";
                refreshCountsWithFilter("getZone","","","","","");
            }
        });
        regionAssetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A level is only fetched once its immediate parent no longer shows "Select".
                // Choosing levels out of order is therefore blocked one step at a time.
                if(!zoneAssetView.getText().toString().equals("Select")) {
                    filterType = "Region_Asset";
                    refreshCountsWithFilter("getRegion", zoneAssetView.getText().toString(),"","","","");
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
                    refreshCountsWithFilter("getState", zoneAssetView.getText().toString(), regionAssetView.getText().toString(),"","","");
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
                    refreshCountsWithFilter("getCity", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(),"","");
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
                    refreshCountsWithFilter("getStoreFront", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(), cityAssetView.getText().toString(),"");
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
                    refreshCountsWithFilter("getEmployee", zoneAssetView.getText().toString(), regionAssetView.getText().toString(), stateAssetView.getText().toString(), cityAssetView.getText().toString(), storeFrontAssetView.getText().toString());
                }else{
                    AppUtils.showMessageDialog(context,"Please select Store Front..");
                }
            }
        });
        // The joint and product filters have no parent level and can be opened at any time.
        jointFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterType is set before the load call so the result can be matched to this
                // filter.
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

        // 1 marks the from date and 2 the to date. dateView is the field the picked date belongs
        // to.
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
}

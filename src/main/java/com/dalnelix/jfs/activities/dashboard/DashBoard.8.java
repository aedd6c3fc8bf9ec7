package com.dalnelix.jfs.activities.dashboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.fos.ResponseCallback;
import app.fos.ServerCallTask;
import app.init.callback.ListListener;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.Calendar.CalenderActivity;
import com.dalnelix.jfs.activities.DSRTeamLeadActivity;
import com.dalnelix.jfs.activities.Reports.ReportsActivity;
import com.dalnelix.jfs.activities.create_lead.createLeadv2.CreateLeadActivity;
import com.dalnelix.jfs.activities.list_Activity.ConvertedListActivity;
import com.dalnelix.jfs.activities.list_Activity.DroppedListActivity;
import com.dalnelix.jfs.activities.list_Activity.TotalLeadListActivity;
import com.dalnelix.jfs.activities.list_Activity.WipListActivity;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.google.android.material.navigation.NavigationView;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.utilities.ConfigFileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;

public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ResponseCallback {

    String topKpiName="";
    String searchType;
    String callingActivity = "";

    public static boolean firstLaunch;
    private static boolean foreground;

    String createLeadType = "";

    String flagCategory = "";
    private DrawerLayout drawerLayout;
    private Context context;
    private LanroliaProperties lanroliaProperties;


    private LeadDatabaseHelper assetDb;


    TextView freshLeadsCount;

    TextView totalLabel;
    TextView totalValue, countView, loadingText;
    TextView countCalls;
    TextView todayMeetCount;
    TextView missedMeetingsCount;

    TextView pendingMeetCount;
    TextView interestedCount, freshCount, connectedCount, nobTotalCount, totalLeadCount, notInterestedCount, stateAssetView, cityAssetView, employeeAssetView;
    TextView appointmentCount;
    LinearLayout nobLayout, bottomLayout, nonAssetLayout, pendingLayout, llCircleSection, filterLayout;
    private boolean backPressedOnce = false;
    TextView campaignLeadsFtd;
    TextView appointmentCountFtd;
    TextView convertedCountFtd;
    TextView droppedCountFtd;
    TextView ftdTeamCount;
    TextView ftdTeamLabel;
    TextView kpi2Heading;
    TextView kpi3Heading, kpi8Label1, kpi8Value1, kpi8Label2, kpi9Label2;
    TextView ftdLeadsCount;
    TextView ftdDsrLabel;

    String ftdKey = "FTD";
    String periodWtd = "WTD";
    TextView ftdMeetLabel;
    TextView ftdMissedLabel;
    TextView ftdMissedCount;
    TextView ftdAppointmentCount;
    TextView ftdCampaignCount;
    TextView ftdFreshCount;
    TextView ftdConvertedCount;
    TextView ftdDroppedCount;
    TextView summaryLabel;
    TextView summaryValue;
    private ImageView homeIcon;
    private ImageView dsrIcon;
    private TextView dsrLabel;
    TextView detailLabel;
    TextView productFilterView, categoryFilterView;
    ProgressDialog progressDialog,progressDialog2;
    AlertDialog alertDialog;
    boolean filterChanged = false;
    TextView filterText;
    String leadListOrigin = "";
    ArrayList<AsyncTask> asyncTasks;

    private String employeeCode = "";


    String selectedPeriod="",productCountRequest="";

    private LeadDatabaseHelper apiClient;

    TextView dsrEmpCode, dsrLeadsCount, dsrTeamLeadCount;

    int escMode = 1;

    TextView statusFilterView;
    TextView fromDateText;
    TextView toDateText;


    public void saveTotalLeadExtras(String comingfrom, String x_product_category, String flagCategoryName)
    {
        // These values go through shared preferences rather than intent extras. commit() writes
        // synchronously, so they are stored before the next screen reads them.
        SharedPreferences.Editor putExtraOfTatalLead = context.getSharedPreferences("PutExtraOfTatalLead", 0).edit();
        putExtraOfTatalLead.putString("Coming_from", comingfrom);
        putExtraOfTatalLead.putString("x_product_categoryGlobal", x_product_category);
        putExtraOfTatalLead.putString("flagCategoryNameGlobal", flagCategoryName);
        putExtraOfTatalLead.putString("formTypeDashboard",searchType);
        // Any list opened after this call sees itself as reached from a top KPI.
        putExtraOfTatalLead.putBoolean("fromDashboardTopKPI",true);
        putExtraOfTatalLead.putString("topKPINameAsset",topKpiName);
        putExtraOfTatalLead.commit();

    }

    public void searchLeads(String selectedProductCode, String selectedCategoryCode, String selectedStateCode, String selectedCityCode, String selectedStatusCode, String selectedEmployeeCode) {
        // Without a network only a message is shown; no request is made. The same rule holds for
        // every refresh method below.
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties prop = new PropertiesStore(context).getProperties();
            searchLeadsWith(prop, selectedProductCode,selectedCategoryCode,selectedStateCode, selectedCityCode, selectedStatusCode, selectedEmployeeCode);
        }
        else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    public void searchLeadsInBackground(String selectedProductCode, String selectedCategoryCode, String selectedStateCode, String selectedCityCode, String selectedStatusCode, String selectedEmployeeCode) {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties prop = new PropertiesStore(context).getProperties();
            searchLeadsInBackgroundWith(prop, selectedProductCode,selectedCategoryCode,selectedStateCode, selectedCityCode, selectedStatusCode, selectedEmployeeCode);
        }
        else {
                AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    public void searchLeadsWithFilters() {

        // Any unsynced local lead for this employee blocks the search entirely; the views and
        // filters stay as they were.
        int count = apiClient.countUnsyncedLeads(employeeCode);
        if(count>0){
            AppUtils.showMessageDialog(context,"Some leads are not synced to server, please call outbound process..");
        } else {
            llCircleSection.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.GONE);

            // The placeholder "Select" is compared after trimming and sent as ALL. Any other value
            // is sent untrimmed.
            String fltProduct = productFilterView.getText().toString().trim().equals("Select") ? "ALL" : productFilterView.getText().toString();
            String fltCategory = categoryFilterView.getText().toString().trim().equals("Select") ? "ALL" : categoryFilterView.getText().toString();
            String fltState = stateAssetView.getText().toString().trim().equals("Select") ? "ALL" : stateAssetView.getText().toString();
            String fltCity = cityAssetView.getText().toString().trim().equals("Select") ? "ALL" : cityAssetView.getText().toString();
            String fltStatus = statusFilterView.getText().toString().trim().equals("Select") ? "ALL" : statusFilterView.getText().toString();
            String fltemployee = employeeAssetView.getText().toString().trim().equals("Select") ? "ALL" : employeeAssetView.getText().toString();

            // The filtered search sets escMode to 0. It is 1 only at start or when launched from
            // PositionCodeActivity.
            escMode = 0;
            leadListOrigin = "dashboardLeads";
            searchLeads(fltProduct, fltCategory, fltState, fltCity, fltStatus, fltemployee);

        }
    }

    @Override
    public void onBackPressed() {

        // Card colours reset on every back press, including one that only closes a drawer.
        resetCardColors();

        DrawerLayout dl = findViewById(R.id.drawer_layout);
        // An open start drawer is handled first, then an end drawer; the exit logic runs only when
        // neither branch applies.
        if (dl.C(GravityCompat.START)){
            dl.d(GravityCompat.START);
        }
        else if (dl.C(GravityCompat.END)){
            dl.d(GravityCompat.END);
        }
        else {


            // The second press exits whenever it comes. backPressedOnce is cleared only in
            // onResume, not after a delay.
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();

        }
    }



    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.card:
                try {
                    // The database export is attempted before opening lead creation. Any failure
                    // is only printed, and navigation continues.
                    LeadDatabaseHelper lUploadHelper = new LeadDatabaseHelper(this);
                    lUploadHelper.exportDatabase("jfs_lms.db",context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                intent = new Intent(context, CreateLeadActivity.class);
                startActivity(intent);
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

            case R.id.ll_totalLeads_count_ftd:
            case R.id.ll_freshLeads_ftd_count:
            case R.id.ll_todayUpcomingMeetCount_ftd:
            case R.id.ll_missedMeetings_count_ftd:
            case R.id.ll_appointment_not_scheduled_count_ftd:
            case R.id.ll_CampaignLeads_count_ftd:
            case R.id.ll_convertedLeads_count_ftd:
            case R.id.ll_droppedLeads_count_ftd:
            case R.id.ll_dsrLeads_count_ftd:
                // Each count view must carry a tag. A missing tag makes getTag() return null, and
                // toString() then throws.
                selectedPeriod = ftdKey;
                switch (v.getId()) {
                    case R.id.ll_totalLeads_count_ftd:
                        flagCategory = countView.getTag().toString();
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
                loadProductWiseCount("product_wise_count",productCountRequest,1,ftdKey);
                break;

            case R.id.ll_totalLeads_count_wtd:
            case R.id.ll_freshLeads_wtd_count:
            case R.id.ll_todayUpcomingMeetCount_wtd:
            case R.id.ll_missedMeetings_count_wtd:
            case R.id.ll_appointment_not_scheduled_count_wtd:
            case R.id.ll_CampaignLeads_count_wtd:
            case R.id.ll_convertedLeads_count_wtd:
            case R.id.ll_droppedLeads_count_wtd:
            case R.id.ll_dsrLeads_count_wtd:
                // the missed meetings card leaves the selected period unchanged
                if (v.getId() != R.id.ll_missedMeetings_count_wtd)
                    selectedPeriod = periodWtd;
                // The WTD cards read their tags from the same count views as the FTD cards, so one
                // tag serves both periods.
                switch (v.getId()) {
                    case R.id.ll_totalLeads_count_wtd:
                        flagCategory = countView.getTag().toString();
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
                // The request is always built for WTD, including the missed meetings card that
                // keeps the previous selectedPeriod.
                productCountRequest = buildRequestBody(periodWtd);
                loadProductWiseCount("product_wise_count",productCountRequest,1,periodWtd);
                break;




            // The DSR tab is highlighted before its menu opens; resetCardColors undoes this.
            case R.id.ll_dsr:
                dsrLabel.setTextColor(getResources().getColor(R.color.white));
                dsrIcon.setImageDrawable(getResources().getDrawable(R.drawable.dsr_icon_white));
                homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_icon_grey));
                showDsrMenu();

                break;
            case R.id.prospect_managment:
                saveLeadTypeFlag(0);
                Intent intent3 = new Intent(context, TotalLeadListActivity.class);
                intent3.putExtra("Coming_from","manage");
                // Only this entry also stores the lead extras; rl_manageLeads sets the same file
                // value and intent extra but not these.
                saveLeadExtras("manage", "", "");
                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets","Coming_from","manage",context);
                startActivity(intent3);
                break;

            case R.id.rl_manageLeads:
                saveLeadTypeFlag(0);
                Intent intent2 = new Intent(context, TotalLeadListActivity.class);
                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets","Coming_from","manage",context);
                intent2.putExtra("Coming_from","manage");
                startActivity(intent2);

                break;

            case R.id.rl_reports:

                intent = new Intent(context, ReportsActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_appointments:

                ConfigFileUtils.exportConfigFiles(context);
                Intent intent4 = new Intent(context, CalenderActivity.class);
                startActivity(intent4);
                break;

            case R.id.create_lead:

                // This overwrites searchType for the life of the activity, so later onResume calls
                // take the non-asset branch even if onCreate loaded Assets.
                searchType="Non-Assets";
                try {
                    LeadDatabaseHelper lUploadHelper = new LeadDatabaseHelper(this);
                    lUploadHelper.exportDatabase("jfs_lms.db",context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onAssetTypeChosen();
                break;



            case R.id.ll_dsrTeamLeads_count:
                // The team screen opens only when the count text is not exactly 0. The check is
                // textual, so an empty or 00 count still opens it.
                if(!dsrTeamLeadCount.getText().toString().equalsIgnoreCase("0")) {
                    resetCardColors();
                    intent = new Intent(this, DSRTeamLeadActivity.class);
                    intent.putExtra("Emp_code", dsrEmpCode.getText().toString());
                    startActivity(intent);
                }
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // firstLaunch is static and is cleared as soon as any dashboard is created.
            firstLaunch = false;
            context = this;
            lanroliaProperties = (new PropertiesStore(this)).getProperties();
            apiClient = LeadDatabaseHelper.getInstance(context);
            employeeCode = AppUtils.getStringPref(Constants.POSITION_CODE,"",context);
            assetDb = LeadDatabaseHelper.getInstance(this.getApplicationContext());
            // The form type is also saved to file so other screens can read the same Assets or
            // non-asset choice.
            searchType = apiClient.getFormType(employeeCode);
            AppUtils.saveStringToFile("Spref_Assets_or_NonAssets","Assets_or_NonAssets",searchType,context);

            // Only the exact string Assets selects the asset layout; any other form type uses the
            // non-asset layout and views.
            if (searchType.equals("Assets")) {
                setContentView(R.layout.dashboard_asset);
                bindAssetCountViews();
            }
            else {
                setContentView(R.layout.activity_dash_board);
                emptyHook();
            }

            bindCountViews();
            bindSummaryViews();
            bindNavigationViews();
            bindFtdViews();
            fillStatusCodes();
            setUpClickListeners();
            registerFcmToken();

        }catch (Exception ex){ex.printStackTrace();}

        // Filter setup or plain view binding runs outside the try, after the views above have been
        // bound.
        if (searchType.equals("Assets"))
            setUpAssetFilters();
        else
            bindViews();



        Intent i = getIntent();
        if (i.getStringExtra("FROM") != null) {
            callingActivity = i.getStringExtra("FROM");
            // Launch from PositionCodeActivity forces escMode back to 1.
            if (callingActivity.equals("PositionCodeActivity"))
                escMode = 1;
        }

    }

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
            // Posting defers the drawer change to the drawer's message queue, after the current
            // menu handling.
            drawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!drawerLayout.C(GravityCompat.END))
                        drawerLayout.K(GravityCompat.END);
                }
            });
        }

        if (id == R.id.filter_icon) {
            if (filterLayout.getVisibility() == View.VISIBLE) { filterLayout.setVisibility(View.GONE); }
            else { filterLayout.setVisibility(View.VISIBLE); }
        }

        // Refresh shows all leads for Assets and resets filters otherwise.
        if (id == R.id.menu_refresh) {
            if (searchType.equals("Assets"))
                showAllLeads();
            else
                resetFilters();
        }
        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

     @SuppressLint("SimpleDateFormat")
    @Override
    protected void onResume() {
        super.onResume();
        // Dashboard prefs and topKpiName are cleared on every resume so a previous KPI selection
        // does not carry into the next list opened.
        clearDashboardPrefs();
        topKpiName="";

        LanroliaProperties l_properties = new PropertiesStore(context).getProperties();

        // An expired session returns here, skipping the summary fetch, the back-press reset, the
        // date sync and all count loading.
        if (l_properties.isSessionExpired()) {
            AppUtils.showSessionTimeoutDialog(context);
            return;
        }

        if (!searchType.equals("Assets"))
            fetchLeadSummary();

        backPressedOnce = false;

        SharedPreferences dateshared = context.getSharedPreferences("DateSharedPref", 0);

        // Daily sync rule: at most one sync when a new day is first seen and one more in the
        // evening. The stored date and the ActivateOrNot flag record which of the two has run.
        if(dateshared.contains("Date"))
        {
            String date = dateshared.getString("Date","");

            boolean activateOrNot = dateshared.getBoolean("ActivateOrNot",false);

            long setTime = System.currentTimeMillis();
            Date setdate = new Date(setTime);
            // This pattern must match the stored Date string for the comparison above. MMM uses
            // the device's default locale.
            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDate = dateformat.format(setdate);
            boolean flag = false;
            // A new day resets the stored state with the evening flag false, then syncs. Setting
            // flag stops the evening branch from syncing a second time in the same resume.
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
            // The evening sync runs only if it has not run today and the new-day sync did not just
            // run. Marking the day first means a missing network still counts as done.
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
            long setTime = System.currentTimeMillis();
            Date setdate = new Date(setTime);
            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDate = dateformat.format(setdate);
            AppUtils.saveDateState(currentDate, true,DashBoard.this);
        }


        resetCardColors();

        // Counts are reloaded only when neither progress dialog is on screen, so resuming while a
        // load is still running does not start a second one.
        if ((progressDialog2 == null || !progressDialog2.isShowing()) && (progressDialog == null || !progressDialog.isShowing())) {

        if (searchType.equals("Assets")) {
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            // Setting DAY_OF_WEEK to MONDAY can land after today, for example on a Sunday when the
            // week starts on Sunday; the check below then steps back 7 days so the range always
            // starts on the latest Monday not after today.
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            Calendar c2 = Calendar.getInstance();
            // The from and to fields use yyyy-MM-dd, unlike the dd-MMM-yyyy format of the stored
            // sync date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (c.getTime().after(c2.getTime()))
                c.add(Calendar.DAY_OF_WEEK, -7);

            fromDateText.setText(sdf.format(c.getTime()));
            toDateText.setText(sdf.format(c2.getTime()));


            // In the asset branch the stored value is not used; the call only clears the flag for
            // later reads.
            AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "isSearchFromFilterPref", "", context);
            AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "isSearchFromFilterPref", "N", context);

            if (isFilterSet()) {
                filterChanged = false;
                showAllLeads();
            }
            else {
                filterChanged = false;
                reloadAll();
            }


        }
        else {
            loadNonAssetData();
            // isSearchFromFilterPref is a one-shot flag: it is read and then reset to N, so only
            // the first resume after a filter search runs resetFilters.
            String isSearchFromFilterPref = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "isSearchFromFilterPref", "", context);
            AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "isSearchFromFilterPref", "N", context);

            if (isFilterSet() || filterChanged || isSearchFromFilterPref.equals("Y")) {
                filterChanged = false;
                resetFilters();
            }
            else {
                filterChanged = false;
                reloadSummary();
            }
        }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // foreground is static, so it reflects the last instance to start or stop.
        foreground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        foreground = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        resetCardColors();

        // Delegate the touch event to the superclass
        return super.onTouchEvent(event);
    }

    /**
     * Unlike searchLeadsWithFilters, this marks filterChanged and stores Y, so the next non-asset
     * onResume calls resetFilters instead of reloadSummary. It also runs the search in the
     * background variant.
     */
    public void searchLeadsFromFilter() {

        int count = apiClient.countUnsyncedLeads(employeeCode);
        if(count>0){
            AppUtils.showMessageDialog(context,"Some leads are not synced to server, please call outbound process..");
        } else {

            llCircleSection.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.GONE);

            String fltProduct = productFilterView.getText().toString().trim().equals("Select") ? "ALL" : productFilterView.getText().toString();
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

    public void registerPushNotification(String deviceToken) {
        ResultDataBO inData = new ResultDataBO();

        inData.setProcessName("PUSHNOTIF");
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        ArrayList<String> row = new ArrayList<>();

        // Payload is a single row: platform, the token stored in prefs, and Y.
        row.add("ANDROID");
        row.add(AppUtils.getStringPref("token", "", context));
        row.add("Y");
        data.add(row);
        inData.setData(data);

        ServerCallTask serverCallTask = new ServerCallTask(context, new ListListener() {
            @Override
            public void onFailure(Exception e, ArrayList<String> errorCodes) {

            }

            @Override
            public void onListLoaded(ArrayList<ProcessResultBO> dataList, ListListener callback) {
                try {

                    // An empty or failed result list throws here and is caught, so is_registered
                    // stays unchanged. onFailure does nothing either.
                    ProcessResultBO result = dataList.get(0);

                    if (!result.hasError()) {
                        String out = result.getResponse();

                        // Registration counts as done on any error-free result, whatever the
                        // response body holds.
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
     * Restores the home highlight and greys the DSR tab. It is called on back, touch, resume and
     * before opening the team screen.
     */
    public void resetCardColors() {
        dsrLabel.setTextColor(getResources().getColor(R.color.gray_new));
        dsrIcon.setImageDrawable(getResources().getDrawable(R.drawable.dsr_icon));
        homeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_icon));
    }

    public void refreshCounts(String fltProductName, String fltCategoryName, String fltState, String fltCity, String fltStatus, String fltEmployee)
    {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties prop = new PropertiesStore(context).getProperties();
            refreshCountsWithFilter(prop, fltProductName, fltCategoryName, fltState, fltCity, fltStatus, fltEmployee);
        }
        else {
                AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    /**
     * Both manage-leads entries store 0 here before opening the lead list.
     */
    public void saveLeadTypeFlag(int flag_type)
    {
        SharedPreferences.Editor saveLeadFlag = context.getSharedPreferences("LEADTYPE", 0).edit();
        saveLeadFlag.putInt("lead_type_flag",flag_type);
        saveLeadFlag.commit();
    }

    public void refreshProductCounts(String fltProductName, String fltCategoryName, String fltState, String fltCity, String fltStatus, String fltEmployee,String period)
    {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties prop = new PropertiesStore(context).getProperties();
            refreshProductCountsWith(prop, fltProductName, fltCategoryName, fltState, fltCity, fltStatus, fltEmployee,period);
        }
        else {
                AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }

    public void refreshDsrCounts(String fromDate, String toDate) {
        if (AppUtils.isNetworkAvailable(this)) {
            LanroliaProperties prop = new PropertiesStore(context).getProperties();
            refreshDsrCountsWith(prop, fromDate, toDate);
        }
        else {
            AppUtils.showMessageDialog(this, "Please connect your network");
        }
    }


}

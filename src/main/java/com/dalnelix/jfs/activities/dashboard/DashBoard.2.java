package com.dalnelix.jfs.activities.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.activities.list_Activity.TotalLeadListActivity;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.android.material.navigation.NavigationView;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard screen that fills the fixed summary tiles, the bottom KPI tabs and a table built from
 * JSON. It is passed as the ResponseCallback for the request sent from fetchLeadSummary.
 */
public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, ResponseCallback {

    public static ArrayList<Integer> positionList;

    private LeadDatabaseHelper apiClient;
    private Context context;
    private Toolbar toolbar;
    private TextView syncTimeText;
    private ImageView menuIcon;
    ImageView backButton;

    TextView freshLeadsCountFtd, droppedLeadsCountFtd, convertedLeadsCountFtd,
            campaignLeadsCountFtd, dsrLeadsCountFtd, appointmentNotScheduledCountFtd,
            todayUpcomingMeetCountFtd, missedMeetingsCountFtd;

    TextView freshCount, droppedCount, convertedCount, campaignCount, dsrCount, appointmentNotScheduledCountWtd,
            todayUpcomingMeetCountWtd, missedCount;

    TextView freshBlank, droppedBlank, convertedBlank, summaryLabel, summaryValue;

    TextView freshLeadsCount, statusView, droppedCountFtd, convertedCountFtd, campaignLeadsFtd,
            dsrLeadsCount, todayMeetCount, summaryView, missedMeetingsCount;

    TextView countView, appointmentCountFtd;

    TextView detailLabel, todayUpcomingMeetPercent;

    TextView freshLeadsLabelFtd, droppedLeadLabelFtd, convertedLeadsLabelFtd,
            campaignLeadsLabelFtd, dsrLeadLabelFtd, appointmentNotScheduledLabelFtd, missedApptsLabelFtd, todayUpcomingMeetLabelFtd;

    TextView freshLeadsLabelWtd, droppedLeadLabelWtd, convertedLeadsLabelWtd,
            campaignLeadsLabelWtd, dsrLeadLabelWtd, appointmentNotScheduledLabelWtd, missedApptsLabelWtd, todayUpcomingMeetLabelWtd;

    TextView tvAgeCount1, kpi3Value2, kpi8Heading, kpi9Label1, kpi9Label2, kpi9Value1, kpi9Value2;

    TextView fromDateText, toDateText;

    LinearLayout llTotalSrvsAsset, llLeadContainer, kpiLayout, dsrLayout,
            pendingLayout, convertedLayout, convertedLayout2,
            campaignLayout, bottomLayout,
            droppedInner, convertedInner, campaignInner, freshInner, dsrInner,
            missedInner, llUnused2, totalLeadsCountLayoutWtd,
            appointmentNotScheduledCountLayoutFtd, appointmentNotScheduledCountLayoutWtd,
            todayUpcomingMeetCountLayoutFtd;

    String empQuery = "", countMode;
    int viewMode = 0; // 0 = stored dashboard data, 1 = drill-down data
    String assetJson = "";
    String selectedPeriod = "";

    ProgressDialog progressDialog2;
    ArrayList<AsyncTask> asyncTasks;
    LinearLayout dynamicTable, bottomKpiContainer;

    private void openTotalLeadList() {
        Intent intent = new Intent(context, TotalLeadListActivity.class);
        AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "Coming_from", "LiabilityDashboard", context);
        intent.putExtra("Coming_from", "LiabilityDashboard");
        intent.putExtra("xValueType", selectedPeriod);
        startActivity(intent);
    }

    /**
     * Builds one table row per object in the array, with a header row taken from the first object
     * only. When isOffline is false, the array passed in is ignored and replaced by the first
     * stored string from getDashboardBottomAssetData. Any exception is printed and stops
     * rendering, so rows already added stay on screen.
     */
    private void renderDynamicTable(JSONArray assetArray, boolean isOffline) {
        try {
            ArrayList<String> DashBoardData;
            if (isOffline == false) {
                DashBoardData = new ArrayList();
                DashBoardData = apiClient.getDashboardBottomAssetData();
                String assetDataString = (String) DashBoardData.get(0);
                assetArray = new JSONArray(assetDataString);
            }
            // An empty array takes the else branch, which shows "No Records Found..." and a toast
            // instead of a table.
            if (assetArray.length() > 0) {
                JSONObject jObjBodyParams = new JSONObject();
                jObjBodyParams.put("emp_query", empQuery);
                jObjBodyParams.put("from_date", fromDateText.getText());
                jObjBodyParams.put("to_date", toDateText.getText());
                // Built once per render and captured by every cell listener, so a click sends the
                // date texts as they were when the table was drawn, not when it is clicked.
                final String requestBody = jObjBodyParams.toString();

                // Cleared first so that calling this again replaces the table instead of appending
                // a second copy.
                dynamicTable.removeAllViews();
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, -2);

                int width = AppUtils.getScreenWidth();
                dynamicTable.setOrientation(LinearLayout.VERTICAL);
                // Converts 12dp to pixels. At density 2.0 this gives 24 px; the cast truncates any
                // fraction.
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
                    // Every row object must have "heading", "is_clickable" and "offering
                    // category". A missing key throws a JSONException and ends rendering at that
                    // row.
                    final String eachHeader = career.get("heading").toString();
                    final String is_clickable = career.get("is_clickable").toString();
                    final String offeringCategory = career.get("offering category").toString();

                    /************************ Splitting column headings ***********************/

                    String[] assetsTitle = eachHeader.split(Pattern.quote("~"));

                    // Rows alternate background colour: even indexes are gray and odd indexes are
                    // white.
                    if (i % 2 == 0)
                        bodyElementsLayout.setBackgroundColor(getResources().getColor(R.color.gray));
                    else
                        bodyElementsLayout.setBackgroundColor(getResources().getColor(R.color.white));

                    /************************ Looping column items based on column headings ***********************/
                    for (int j = 0; j < assetsTitle.length; j++) {
                        // Each column gets an equal integer share of the screen width. For
                        // example, 1080 px across 4 headings gives 270 px each; any remainder is
                        // left unused. The share comes from this row's own heading count, while
                        // the header cells come from row 0.
                        LinearLayout.LayoutParams tvWidth = new LinearLayout.LayoutParams(width / assetsTitle.length, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // 17 is Gravity.CENTER, which is CENTER_VERTICAL (16) combined with
                        // CENTER_HORIZONTAL (1).
                        tvWidth.gravity = 17;

                        /************************ Creating dynamic Header column TextViews ***********************/

                        if (i == 0) {
                            // Header cells are only created while handling the first row. Later
                            // rows add body cells only.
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
                        // The cell value is looked up with the heading segment as the key, so
                        // every row needs a key that matches each "~" segment exactly, case
                        // included.
                        valueTextView.setText(career.get(assetsTitle[j]).toString());
                        // The tag keeps the heading as written, not upper-cased. The click handler
                        // sends it as the KPI name.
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

                        // A disabled view does not deliver clicks, so "N" rows still show their
                        // values but cannot drill down. The listener attached below does not
                        // re-enable the view.
                        if (is_clickable.equals("N"))
                            valueTextView.setEnabled(false);

                        // Only numeric cell text gets a drill-down listener. Text cells are never
                        // clickable.
                        if (AppUtils.isNumeric(valueTextView.getText().toString())) {
                            valueTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the exact text "0" is rejected here. Values such as
                                    // "00" or "0.0" still send the request.
                                    if (!valueTextView.getText().toString().trim().equals("0")) {
                                        String offeringCat = offeringCategory;
                                        String kpiName = valueTextView.getTag().toString();
                                        // countMode is set before the request is issued.
                                        countMode = "Detail";
                                        refreshCountsWithFilter(requestBody, "detailed", "mobile", "", offeringCat, kpiName);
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
     * Rebuilds the bottom KPI tabs. With viewMode 0 the data comes from the stored dashboard row,
     * which also supplies the sync time. With viewMode 1 it comes from assetJson. Any other value
     * leaves the string empty, so the JSONArray constructor throws. Exceptions are swallowed
     * without logging, and because the container is cleared first, the tabs are then left empty.
     */
    private void renderBottomKpiTabs() {
        try {
            bottomKpiContainer.removeAllViews();

            ArrayList<String> offeringCategoryAndDataExtraction = new ArrayList<>();

            String bottomAssetDataString = "";

            if (viewMode == 0) {
                offeringCategoryAndDataExtraction = apiClient.getDashboardBottomData();
                bottomAssetDataString = offeringCategoryAndDataExtraction.get(0);
                String syncTime = offeringCategoryAndDataExtraction.get(1);
                // The sync time is both persisted under "DashboardSyncTime" and shown on screen.
                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "DashboardSyncTime", syncTime, context);
                syncTimeText.setText(syncTime);
                backButton.setVisibility(View.GONE);
            } else if (viewMode == 1) {
                bottomAssetDataString = assetJson;
                backButton.setVisibility(View.VISIBLE);
                // Going back resets viewMode to 0 and re-renders from the stored data. The back
                // button is hidden again in that pass.
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewMode = 0;
                        renderBottomKpiTabs();
                    }
                });
            }

            JSONArray finalDashBoardData = new JSONArray(bottomAssetDataString);

            for (int i = 0; i < finalDashBoardData.length(); i++) {
                View tabView = getLayoutInflater().inflate(R.layout.liability_bottom_kpi_tab, null);

                /************************ Displaying data in bottom kpi tabs ***********************/

                LinearLayout mainLayout = tabView.findViewById(R.id.ll_bottom_kpi_tab);
                TextView userTypeTextView = mainLayout.findViewById(R.id.tv_userType);
                JSONObject jObject = (JSONObject) finalDashBoardData.get(i);
                // Every tab object must have "heading", "is_clickable", "user_type", "filter_by"
                // and a key for each "~" segment of the heading. A missing key aborts the
                // remaining tabs.
                String heading = jObject.get("heading").toString();
                final String is_clickable = jObject.get("is_clickable").toString();
                String userType = jObject.get("user_type").toString();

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

                    // The first KPI row acts as the tab header. Its value becomes the tab's tag,
                    // which is read later as the main heading and as the employee code.
                    if (j == 0) {
                        mainLayout.setTag(kpiValue);
                        kpiLayout.setBackgroundColor(getResources().getColor(R.color.header));
                        value2Textview.setTextColor(getResources().getColor(R.color.white));
                        heading2TextView.setTextColor(getResources().getColor(R.color.white));
                    }

                    // For RH and BH users the individual rows get no selection background and no
                    // listener. Those users drill down through the whole tab instead.
                    if (userType.equals("RH") || userType.equals("BH")) {
                    } else {
                        if (j != 0) {
                            value2Textview.setBackground(getResources().getDrawable(R.drawable.background_selection));
                        }

                        // This is a substring test on the whole filter_by string against the
                        // upper-cased heading. filter_by must therefore contain headings in upper
                        // case, and a heading that is part of a longer one also matches.
                        if (is_clickable.equals("Y") && filterBy.contains(value2Textview.getTag().toString())) {
                            value2Textview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String mainHeading = mainLayout.getTag().toString();
                                    String kpiValue = value2Textview.getText().toString();
                                    // Only the part before the first comma is checked. For
                                    // example, "12,340" is treated as "12". Values of "0" or empty
                                    // show a toast instead.
                                    if (kpiValue.contains(",")) {
                                        String[] splittedValues = kpiValue.split(Pattern.quote(","));
                                        kpiValue = splittedValues[0];
                                    }
                                    if (!(kpiValue.equals("0")) && !kpiValue.equals("")) {
                                        String dynamicFetchParams = buildFilterKey();

                                        /********************** saving keys to file -> (mainHeading + "~" + kpiHeading + "~" + fromDate + "~" + toDate + "~" + mode + "~" + requestBodyParams)  ************************/
                                        AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "KPI_Details_For_Search"
                                                , mainHeading + "~" + value2Textview.getTag().toString() + "~" + fromDateText.getText().toString() + "~" + toDateText.getText().toString() + "~" + "BOTTOM" + "~" + dynamicFetchParams, context);
                                        // The search keys are saved before the list screen starts,
                                        // so that screen can read them from the file.
                                        openTotalLeadList();
                                    } else
                                        Toast.makeText(DashBoard.this, "Count is 0.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }

                // A tab is enabled only for RH or BH users with is_clickable "Y". The listener
                // below is attached to every tab, but a disabled layout never fires it.
                if ((userType.equals("RH") || userType.equals("BH")) && is_clickable.equals("Y")) {
                    mainLayout.setEnabled(true);
                } else {
                    mainLayout.setEnabled(false);
                }

                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // viewMode is switched to 1 before the request, so the next render of the
                        // tabs reads assetJson instead of the stored data.
                        String requestBody = buildRequestBody("");
                        String empCode = mainLayout.getTag().toString();
                        viewMode = 1;
                        refreshDsrCounts(requestBody, empCode);
                    }
                });

                bottomKpiContainer.addView(tabView);
            }
            // A blank row is always appended after the tabs, even when the array is empty.
            View view = getLayoutInflater().inflate(R.layout.blank_bottom_row, null);
            bottomKpiContainer.addView(view);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the lead summary for the window from 90 days ago up to today. Both dates use the
     * yyyy-MM-dd format.
     */
    private void fetchLeadSummary() {
        // The list is replaced on every call, so earlier tasks are no longer referenced from here.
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
        // calendar.DATE is the static Calendar.DATE field, so the offset is applied to calendar2,
        // not to calendar.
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
        // SERIAL_EXECUTOR runs tasks one at a time in the order they are submitted.
        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, obj);
    }

    /**
     * Fills the fixed top tiles from the first stored top-data string. Headings that match no
     * branch are ignored. Any uncaught exception silently stops the remaining tiles.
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
                    // Splits "daily|weekly" into its two parts. For example, "5|20" gives 5 and
                    // 20. Without a "|", the daily count is set, the weekly count stays "0" and
                    // both labels stay empty, because the label split comes after the failing
                    // index.
                    String[] split_Counts = count.split("\\|");
                    DailyCount = split_Counts[0];
                    WeeklyCount = split_Counts[1];
                    String[] split_labels = label.split("\\|");
                    dailyDuration = split_labels[0];
                    weeklyDuration = split_labels[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Branch order matters. The first matching test wins, so a heading containing both
                // "Fresh" and "Missed" fills only the Fresh tile. Fresh and Missed accept only the
                // two spellings shown. Dropped, Converted and Upcoming Meeting are case-sensitive
                // substring tests, and the later branches compare the whole heading ignoring case.
                if (heading.contains("Fresh") || heading.contains("FRESH")) {
                    freshLeadsCountFtd.setText(DailyCount);
                    freshCount.setText(WeeklyCount);
                    freshLeadsCount.setTag(heading);
                    freshLeadsCount.setText(heading);
                    freshBlank.setText("");
                    freshLeadsLabelFtd.setText(dailyDuration);
                    freshLeadsLabelWtd.setText(weeklyDuration);
                    // Each daily and weekly area is enabled only when the tile is clickable "Y"
                    // and its count is not the exact text "0". Each count is tested separately.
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
                    // For Total Leads the daily count goes to summaryValue and the weekly count to
                    // summaryLabel. The daily and weekly labels go to statusView and countView.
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

}

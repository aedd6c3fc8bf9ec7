package com.dalnelix.jfs.activities.dashboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.android.material.navigation.NavigationView;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dashboard screen that also receives all its server replies. Mode fields set before each request
 * (kpiMode, pendingCount, countMode, assetMode, escMode) decide how a reply with the same process
 * id is rendered.
 */
public class DashBoard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ResponseCallback {

    /**
     * Static, so the value is shared by every instance of this screen rather than held per
     * activity.
     */
    public static boolean networkAvailable = false;
    private Context context;
    TextView dateView;
    TextView kpi2Value1;
    TextView kpi3Value2;
    private LeadDatabaseHelper apiClient;
    TextView kpi9Label1;
    TextView kpi9Value1;
    TextView kpi9Value2;
    TextView kpi9Heading;
    TextView dsrEmpCode;
    LinearLayout bottomKpiContainer;
    TextView detailLabel;
    TextView noteLabel;
    TextView ftdMeetLabel;
    TextView titleView;
    private TextView syncTimeText;
    private TextView tvEmpName;
    private TextView tvAgeCount1;
    private TextView tvAgeStatus1;
    private TextView tvAgeCount2;
    private TextView tvAgeStatus2;

    TextView todayMeetCount;

    private ImageView ivStatusIcon;
    boolean isLoading = false;
    ProgressDialog progressDialog2;
    AlertDialog alertDialog;
    TextView statusView, appointmentNotScheduledCountFtd, convertedCountFtd, fromDateText, toDateText;
    LinearLayout leadsLayout, llLeadContainer;
    LinearLayout llProspectManagement;

    String selectedFilter = "";
    String currentSource = "";
    String filterType = "";
    String callingActivity = "";
    String[] filterItems;
    ArrayList<String> filterList;
    ArrayList<String> filterOptions = new ArrayList<>();
    TextView filterText;
    String currentCategory = "";
    // Ageing request mode: 0 fills the ageing tiles, 1 and 2 open the interval dialogs, 3 loads the detailed leads
    int pendingCount = 0;
    /**
     * Set to 0 once an escalation summary reply arrives. The position-code flow opens only while
     * this is still 1.
     */
    int escMode = 1;
    String empQuery = "";
    /**
     * Selects how an SPDASHBOARDLEADCOUNT reply is used: 0 refreshes the top tiles, 1 opens the
     * product dialog, and 3 loads the lead list.
     */
    int kpiMode = 0;
    String flagCategory = "";
    TextView dsrTeamLeadName, dsrTeamLeadCount;
    String productCategory = "";
    String dashboardFilter = "";
    String leadListOrigin = "";

    /**
     * Holds "Count", "Detail", "product_wise_count" or "detailed_view". Asset replies call equals
     * on it, so it must be set before the first asset reply arrives; otherwise that reply is
     * dropped by the outer catch.
     */
    String countMode;

    boolean isConnected = false;

    /**
     * 0 stores liability rows and rebuilds the bottom tabs; 1 keeps the raw reply in assetJson
     * without touching the stored data.
     */
    int assetMode = 0;

    String assetJson = "";

    String selectedPeriod = "";

    String regionCode = "";

    private boolean isLiability = false;

    /**
     * Single callback for every server process; the reply is routed by the first result's process
     * id. Only resultObjects.get(0) is read, and any exception from a missing key, a bad cast or
     * an empty list ends handling silently in the outer catch.
     */
    @Override
    public void onResult(boolean success, ArrayList<ProcessResultBO> resultObjects, ResponseCallback resCallback,
                         CallPlatProTask cpp, String processType) {

        System.out.println(resultObjects);
        System.out.println("DON2");

        // Cleared, and the progress dialog dismissed, before any parsing, so a reply that fails
        // below still releases the loading state.
        isLoading = false;
        try {
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
        } catch (Exception e) {

        }

        // Kept in its own try so a null error message does not stop the reply from being
        // processed. The timeout dialog is shown, but handling continues below.
        try {
            if (resultObjects.get(0).getErrorMessage().contains("USER_AUTH_FAIL") || resultObjects.get(0).getErrorMessage().contains("Session Id mismatch")) {
                AppUtils.showSessionTimeoutDialog(context);
            }
        } catch (Exception e) {
        }

        try {
            ProcessResultBO obj = resultObjects.get(0);
            String jsonStr = obj.getRawData();
            // A reply without raw data ends handling here.
            if (jsonStr == null) return;
            JSONArray ja;
            JSONObject json;

            if (obj.getProcessId().equals("GETEMPIDQUERY")) {
                ja = new JSONArray(jsonStr);

                LayoutInflater layoutInflater = getLayoutInflater();
                // Each row overwrites empQuery and the saved value, so only the last row's
                // empidquery remains.
                for (int i = 0; i < ja.length(); i++) {
                    json = (JSONObject) ja.get(i);
                    empQuery = (String) json.get("empidquery").toString();
                    AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "empidquery", empQuery, context);
                }

                if (ja.length() == 0)
                    AppUtils.showMessageDialog(context,
                            "No summary data..");


                // The connection flag picks the request. When connected, a JSON body with
                // emp_query and both dates goes through refreshCountsWithFilter. Otherwise the
                // buildRequestBody output goes to requestDashboardCounts in mode 0.
                if (isConnected) {
                    JSONObject empSettings = new JSONObject();
                    empSettings.put("emp_query", empQuery);
                    empSettings.put("from_date", fromDateText.getText());
                    empSettings.put("to_date", toDateText.getText());


                    // This local hides the selectedFilter field, so the field keeps its earlier
                    // value in this branch.
                    String selectedFilter = empSettings.toString();
                    countMode = "Count";
                    refreshCountsWithFilter(selectedFilter, "summary_count", "mobile", "", "", "");

                } else {
                    // Unlike the connected branch, this assigns the field itself.
                    selectedFilter = buildRequestBody("");
                    countMode = "Count";
                    requestDashboardCounts("summary_count", selectedFilter, 0, "");
                }


            } else if (obj.getProcessId().equals("DSRDRILLDOWN")) {
                ja = new JSONArray(jsonStr);

                // Only the first row is shown. An empty array leaves the previous DSR values on
                // screen.
                if (ja.length() > 0) {

                    json = (JSONObject) ja.getJSONObject(0);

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

                        // The stored top KPI rows are replaced before the tiles are redrawn.
                        apiClient.replaceTopDashboard(ja);

                        renderSummaryTiles();
                    } else
                        AppUtils.showMessageDialog(context,
                                "No Dashboard count for top KPI..");
                    // The DSR counts are requested even when the top KPI reply was empty.
                    String selectedFilter = buildRequestBody("");

                    // With mode 0, a following SPLIABDASHBOARDLEADCOUNT reply replaces the stored
                    // bottom data instead of being kept in assetJson.
                    assetMode = 0;

                    refreshDsrCounts(selectedFilter, "");

                } else if (kpiMode == 1) {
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
                        // Reassigned on every row, so after the loop regionCode holds the last
                        // row's offering_category. The tapped row's category ends up in
                        // productCategory.
                        regionCode = offeringCategory;
                        String countValue = obj2.get("count").toString();

                        tvCountLable.setText(countValue);
                        tvTitleLabel.setText(offeringCategory);


                        // The tag carries this row's category into the click handler, which reads
                        // it back from the view.
                        netView.setTag(offeringCategory);

                        netView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                productCategory = v.getTag().toString();

                                String filterKey = buildFilterKey();


                                // Saved as tilde-joined fields in this order: flag category,
                                // regionCode, from date, to date, "TOP", filter key. For example,
                                // flag "L", region "R", dates f and t, and key k give
                                // "L~R~f~t~TOP~k".
                                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "KPI_Details_For_Search", flagCategory + "~" + regionCode + "~" + fromDateText.getText().toString() + "~" + toDateText.getText().toString() + "~" + "TOP" + "~" + filterKey, context);

                                selectedFilter = buildRequestBody(selectedPeriod);
                                // Mode 3 makes the reply to this request load the lead list.
                                requestDashboardCounts("detailed_view", selectedFilter, 3, selectedPeriod);

                            }
                        });

                        llParentOfViews.addView(netView);
                    }

                    // The dialog opens only when there are rows. alertDialog then refers to it, so
                    // the close button and row taps dismiss this dialog.
                    if (ja.length() != 0)
                        alertDialog = builder.show();
                } else if (kpiMode == 3) {
                    if (ja.length() != 0) {

                        leadListOrigin = "dashboardLeads";
                        isLiability = true;

                        new LeadsLoadTask(this, ja).execute();
                    }

                }

                // Runs after every kpiMode branch, so an empty reply in mode 0 shows both this
                // message and the top-KPI one.
                if (ja.length() == 0)
                    AppUtils.showMessageDialog(context,
                            "No Dashboard count..");

            } else if (obj.getProcessId().equals("ESCNOTIFICATIONSUMMARY")) {


                // Cleared before the empty check, so even an empty summary stops later ageing,
                // asset and liability replies from opening the position-code flow.
                escMode = 0;

                ja = new JSONArray(jsonStr);

                if (ja.length() <= 0)
                    return;


                LayoutInflater layoutInflater = getLayoutInflater();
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

                        // The keys contain spaces and parentheses exactly as the server sends
                        // them. A missing key throws, and the inner catch then drops the whole
                        // dialog.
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
                // A single row is reported as no data. An empty array instead takes the else
                // branch, opens the search dialog with no items, and also shows the message below.
                if (ja.length() == 1) {
                    AppUtils.showMessageDialog(context,
                            "No Data Found..");
                } else {
                    filterItems = new String[ja.length()];
                    filterList = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i++) {
                        json = (JSONObject) ja.get(i);


                        // filterType names the column read from each row. A type not listed here
                        // skips the row, leaving that array slot null.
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
                            continue;
                        }


                        // filterOptions is appended to and not reset here, so it grows with each
                        // filter reply.
                        filterOptions.add(filterList.get(i));
                    }
                    showSearchDialog();
                }

                if (ja.length() == 0)
                    AppUtils.showMessageDialog(context,
                            "No Data Found..");

            } else if (obj.getProcessId().equals("SPDASHBOARDMEETINGS")) {
                ja = new JSONArray(jsonStr);
                if (ja.length() > 0) {
                    new MeetingsLoadTask(this, ja).execute();
                } else {
                    // With no meetings, pendingCount 0 makes the next ageing reply fill the two
                    // status tiles.
                    pendingCount = 0;
                    requestLeadDetails("count_only", empQuery, "unattended", "");
                }
            } else if (obj.getProcessId().equals("SPDASHBOARDLEADAGEING")) {
                ja = new JSONArray(jsonStr);
                if (ja.length() > 0) {
                    // Mode 0 fills the tiles from the first two rows only; any further rows are
                    // ignored.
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

                                    // Set before the request so the reply loads the lead list
                                    // through AgeingLoadTask. currentSource records which WIP
                                    // bucket was tapped; each tile sends its own interval label
                                    // ("0-12", "12-24", "24-48", "48+").
                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsWip_0_12";
                                    alertDialog.dismiss();

                                    requestLeadDetails("detailed_view", empQuery, "wip", "0-12");
                                }
                            });
                            tv12to24Count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsWip_12_24";
                                    alertDialog.dismiss();

                                    requestLeadDetails("detailed_view", empQuery, "wip", "12-24");
                                }
                            });
                            tv24to48Count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsWip_24_48";
                                    alertDialog.dismiss();

                                    requestLeadDetails("detailed_view", empQuery, "wip", "24-48");
                                }
                            });
                            tv48AboveCount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsWip_48";
                                    alertDialog.dismiss();

                                    requestLeadDetails("detailed_view", empQuery, "wip", "48+");
                                }
                            });

                            if (ja.length() == 0)
                                tvMsg.setText("No data..");


                            alertDialog = builder.show();
                        }

                    } else if (pendingCount == 2) {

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
                            // Same layout as the WIP dialog, but the header shows the first row's
                            // x_lead_status. The taps request "unattended" leads instead of "wip".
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

                                    // Same as the WIP taps: mode 3 routes the reply to the lead
                                    // list, and currentSource names the unattended bucket.
                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsUnattended_lt12";
                                    alertDialog.dismiss();

                                    requestLeadDetails("detailed_view", empQuery, "unattended", "0-12");
                                }
                            });
                            tv12to24Count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsUnattended_12_24";
                                    alertDialog.dismiss();

                                    requestLeadDetails("detailed_view", empQuery, "unattended", "12-24");
                                }
                            });
                            tv24to48Count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsUnattended_24_48";
                                    alertDialog.dismiss();

                                    requestLeadDetails("detailed_view", empQuery, "unattended", "24-48");
                                }
                            });
                            tv48AboveCount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pendingCount = 3;
                                    currentSource = "dashboardLeadsUnattended_48";
                                    alertDialog.dismiss();

                                    requestLeadDetails("detailed_view", empQuery, "unattended", "48+");
                                }
                            });

                            if (ja.length() == 0)
                                tvMsg.setText("No data..");


                            alertDialog = builder.show();
                        }
                    } else if (pendingCount == 3) {
                        if (ja.length() > 0) {
                            new AgeingLoadTask(this, ja).execute();
                        }
                    }
                }


                // Runs for every ageing reply, including empty ones and every pendingCount mode.
                if (callingActivity.equals("PositionCodeActivity") && escMode == 1) {
                    openPositionCodeFlow();
                } else {
                    if (leadListOrigin.equals("manageLeads")) {
                        loadUpcomingMeetings("manageLeads");
                    }
                }
            } else if (obj.getProcessId().equals("SPASSETDASHBOARDLEADCOUNT")) {

                ja = new JSONArray(jsonStr);
                // In "Count" mode the bottom asset rows are stored and drawn, then product counts
                // are requested with period flag "1". In "Detail" mode the rows become the lead
                // list instead.
                if (countMode.equals("Count")) {

                    apiClient.replaceBottomAssetDashboard(ja);

                    renderDynamicTable(ja, true);

                    // Same body shape as the connected summary request: emp_query plus the current
                    // from and to date texts.
                    JSONObject empSettings = new JSONObject();
                    empSettings.put("emp_query", empQuery);
                    empSettings.put("from_date", fromDateText.getText());
                    empSettings.put("to_date", toDateText.getText());


                    String selectedFilter = empSettings.toString();
                    countMode = "Count";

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

                        // Device time when the reply is handled, in 24-hour "yyyy-MM-dd HH:mm:ss"
                        // form. It is saved and shown as the last sync time only for non-empty
                        // "Count" replies.
                        String syncTime =
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                        Calendar.getInstance().getTime());

                        AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "DashboardSyncTime", syncTime, context);
                        syncTimeText.setText(syncTime);

                        apiClient.replaceTopAssetDashboard(ja);

                        populateKpiCards(ja, true);


                        if (callingActivity.equals("PositionCodeActivity") && escMode == 1) {
                            openPositionCodeFlow();
                        }
                    } else if (countMode.equals("product_wise_count")) {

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

                                    // A tapped row sends "detailed_view" with the row's category.
                                    // A reply handled under countMode "detailed_view" loads the
                                    // lead list.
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
                    // An empty reply only shows a toast, whatever countMode is, and the stored top
                    // asset data is kept.
                    Toast.makeText(this, "Data not found..", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (obj.getProcessId().equals("SPLIABDASHBOARDLEADCOUNT")) {
                ja = new JSONArray(jsonStr);
                if (ja.length() > 0) {
                    if (assetMode == 0) {


                        apiClient.replaceBottomDashboard(ja);

                        renderBottomKpiTabs();

                        if (callingActivity.equals("PositionCodeActivity") && escMode == 1) {
                            openPositionCodeFlow();
                        }

                    } else if (assetMode == 1) {

                        // In this mode the rows are kept only as a JSON string; the stored bottom
                        // data is left as it was.
                        assetJson = ja.toString();

                        renderBottomKpiTabs();
                    }
                } else {
                    // In mode 0, an empty reply clears the bottom tabs and the stored data so old
                    // counts are not left behind. In mode 1, assetJson keeps its previous value.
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
}

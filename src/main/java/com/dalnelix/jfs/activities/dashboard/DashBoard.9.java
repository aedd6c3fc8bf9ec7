package com.dalnelix.jfs.activities.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.fos.ResponseCallback;

import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.activities.list_Activity.TotalLeadListActivity;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dashboard screen; receives navigation drawer selections, view clicks and ResponseCallback
 * results. Its three tasks cache server leads in the local database before a list screen opens or
 * the dashboard refreshes.
 */
public class DashBoard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, ResponseCallback {
    private LeadDatabaseHelper apiClient;
    private Context context;
    TextView missedMeetingsCountFtd;

    TextView ftdMissedLabel, kpi2Value1,
            kpi3Value2, detailLabel;
    TextView summaryLabel, statusLabel, countLabel;
    LinearLayout llProspectManagement,
            llLeadContainer, kpiLayout,
            bottomLayout, pendingLayout,
            convertedLayout2, leadsLayout;
    /**
     * Static, so one value is shared by every DashBoard instance rather than held per screen.
     */
    private static boolean foreground = false;
    ProgressDialog loadingDialog;
    String searchType;
    String leadFilter = "";
    String empQuery = "";
    String flagCategory = "";
    String productCategory = "";
    String leadListOrigin = "";
    int pendingCount = 0;
    String currentSource = "";
    private boolean isLiability = false;
    String topKpiName = "";

    /**
     * Replaces cached leads of type currentSource with leadArray, then opens TotalLeadListActivity
     * for that source.
     */
    private class AgeingLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        JSONArray leadArray;

        /**
         * The dialog is built from the activity passed in, so it belongs to that activity's
         * window.
         */
        public AgeingLoadTask(DashBoard activity, JSONArray leadArray) {
            progressDialog = new ProgressDialog(activity);
            this.leadArray = leadArray;
        }

        @Override
        protected Void doInBackground(Void... Void) {
            try {
                // Clear previous data
                apiClient.deleteLeadsByType(currentSource);

                // A missing required key makes get() throw, which ends the loop at that element
                // through the outer catch. Leads stored before it stay and the rest are dropped,
                // while the delete above has already run.
                for (int i = 0; i < leadArray.length(); i++) {

                    JSONObject colorsObj = (JSONObject) leadArray.get(i);

                    // Store the lead locally
                    String is_dsr="";
                    // is_dsr is optional; when it is absent the lead is still stored with "".
                    try {
                        is_dsr = colorsObj.get("is_dsr").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Here the server's lead_type_flag goes in the type position and the dashboard
                    // field is left "", unlike LeadsLoadTask, which passes its own type and
                    // field_forDashboard.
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
            saveLeadTypeFlag(1);
            Intent ListLead = new Intent(context, TotalLeadListActivity.class);
            ListLead.putExtra("Coming_from", currentSource);
            ListLead.putExtra("x_product_categoryGlobal", productCategory);
            ListLead.putExtra("flagCategoryNameGlobal", productCategory);

            // The same origin and category are written to saved extras as well as the intent, so
            // they remain available apart from the intent.
            saveLeadExtras(currentSource, productCategory, productCategory);
            AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "Coming_from", currentSource, context);

            startActivity(ListLead);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by back or outside touch, so input stays blocked
            // until onPostExecute dismisses it.
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("Getting  Lead data ");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Replaces cached dashboard leads with leadArray, then opens TotalLeadListActivity marked as
     * coming from a top KPI.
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
            // leadListOrigin is read here on the background thread and again in onPostExecute, so
            // changing it while the task runs makes the stored rows and the opened list disagree.
            try {
                // Clear previous data
                String field_forDashboard = leadListOrigin.equals("dashboardLeads") ? "0" : "1";

                // Both clearing steps run whatever the origin, so the "dashboardLeads" rows and
                // the manage-leads flag are reset before a "manageLeads" load too.
                apiClient.deleteLeadsByType("dashboardLeads");
                apiClient.resetManageLeadsFlag();

                for (int i = 0; i < leadArray.length(); i++) {

                    JSONObject colorsObj = (JSONObject) leadArray.get(i);
                    String type;
                    // For "manageLeads", replace the stored lead and keep that type; otherwise store as "dashboardLeads"
                    if (leadListOrigin.equals("manageLeads")) {
                        // Deleting by lead_id first keeps one row per lead when the id is already
                        // cached. If an id repeats within leadArray, the last copy is the one that
                        // stays.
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
            saveTotalLeadExtras(leadListOrigin, productCategory, flagCategory);
            AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "Coming_from", leadListOrigin, context);
            // Here the list screen is started before the dialog is dismissed; the other two tasks
            // dismiss first.
            startActivity(ListLead);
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
     * Refreshes cached upcoming meetings, redraws them on the dashboard and then requests the
     * unattended count.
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
                        // Outside the manageLeads path the stored type comes from each lead, not
                        // from a fixed name.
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
            // Runs on the UI thread after all inserts have finished, so the table it reads has
            // already been cleared and refilled.
            loadUpcomingMeetings("dashboardLeadsUpComingMeetings");

            // Reset before the count-only request so no value from an earlier load stays in
            // pendingCount.
            pendingCount = 0;
            leadAgeingText("count_only", empQuery, "unattended", "");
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

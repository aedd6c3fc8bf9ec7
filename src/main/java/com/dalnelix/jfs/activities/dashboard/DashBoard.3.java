package com.dalnelix.jfs.activities.dashboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.activities.list_Activity.DSR_Report_Activity;
import com.dalnelix.jfs.activities.list_Activity.NewCustMeetForDay;
import com.dalnelix.jfs.activities.list_Activity.NewCustMeetList;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.android.material.navigation.NavigationView;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ResponseCallback {

    LinearLayout kpi1Layout1;
    LinearLayout kpi1Layout2;
    LinearLayout kpi2Layout1;
    LinearLayout kpi2Layout2;
    LinearLayout kpi3Layout1;
    LinearLayout kpi3Layout2;
    LinearLayout kpi4Layout1;
    LinearLayout kpi4Layout2;
    LinearLayout kpi5Layout1;
    LinearLayout kpi5Layout2;
    LinearLayout kpi6Layout1;
    LinearLayout kpi6Layout2;
    LinearLayout kpi8Layout1;
    LinearLayout kpi8Layout2;
    LinearLayout kpi9Layout1;
    LinearLayout kpi9Layout2;
    LinearLayout headerLayout;

    TextView kpi1Value1;
    TextView kpi2Value1;
    TextView kpi3Value1;
    TextView kpi8Value1;
    TextView kpi9Value1;
    TextView kpi1Value2;
    TextView emptyView;
    TextView kpi3Value2;
    TextView kpi8Value2;
    TextView kpi9Value2;
    TextView summaryLabel;
    TextView summaryValue;
    TextView regionFilterView;
    TextView kpi1Heading;
    TextView kpi2Heading;
    TextView kpi3Heading;
    TextView kpi8Heading;
    TextView kpi9Heading;
    TextView kpi3Label1;
    TextView kpi3Label2;
    TextView appointmentCountFtd;
    TextView kpi8Label1;
    TextView kpi6Label1;
    TextView ftdTeamCount;
    TextView kpi9Label1;
    TextView ftdDroppedCount;
    TextView kpi8Label2;
    TextView ftdDroppedFilter;
    TextView droppedCountView;
    TextView kpi4Value2;
    TextView ftdFreshCount;
    TextView ftdConvertedCount;
    TextView ftdDsrLabel;
    TextView ftdMissedCount;

    TextView countView;

    TextView kpi6Label2;
    TextView kpi9Label2;
    TextView ftdAppointmentCount;
    TextView ftdTeamLabel;
    TextView kpi4Label1;
    TextView kpi4Label2;
    TextView kpi5Label1;
    TextView kpi5Label2;
    TextView kpi7Label;
    TextView ftdLeadsCount;
    TextView ftdMeetLabel;
    TextView ftdCampaignCount;

    TextView ftdRowView;
    TextView convertedCountView;

    TextView fromDateText;
    TextView toDateText;

    String searchType;

    String createLeadType = "";

    private ImageView imageView;

    private Context context;

    ProgressDialog progressDialog2;
    Dialog dialog;

    ArrayList<AsyncTask> asyncTasks;

    /**
     * This is set false by resetFilters. While it is false, buildRequestBody sends no joint or
     * product filter.
     */
    boolean filterChanged = false;
    TextView appointmentNotScheduledCountFtd;
    TextView appointmentNotScheduledLabelFtd;
    LinearLayout bottomLayout;
    LinearLayout pendingLayout;
    TextView filterText;
    TextView detailLabel;
    TextView noteLabel;

    private LeadDatabaseHelper apiClient;

    private String assetTypeKey = "";
    String empQuery = "";
    String dashboardFilter = "";

    int assetMode = 0;

    /**
     * These period keys are sent as x_value_type on drill-down taps.
     */
    String ftdKey = "FTD";
    String periodWtd = "WTD";
    String countMode;
    String selectedPeriod = "";

    String topKpiName = "";


    // Each entry fills one KPI card; "count" and "label" hold "FTD|WTD" pairs except for the seventh card.
    private void  populateKpiCards(JSONArray jsonArray, boolean hasData) {
        try {

             // Without fresh data the cards are rebuilt from the cached JSON string in the first
             // row of the local table. An empty list throws here, the outer catch swallows it, and
             // every card keeps its old text.
             if(!hasData) {

                 List list = new ArrayList<>();
                 list = apiClient.getDashboardTopAssetData();
                 String jsonString = (String) list.get(0);
                 jsonArray = new JSONArray(jsonString);
             }

             // Cards are matched by position: entries past the ninth are ignored, and a shorter
             // array leaves the remaining cards as they were.
             for(int i =0;i<jsonArray.length();i++){

                 JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                 // Captured once per entry and read by this entry's click listeners, so a card's
                 // clickability is fixed until the cards are populated again.
                 String isClickable = jsonObject.get("is_clickable").toString();

                 if(i == 0){

                     kpi1Heading.setText(jsonObject.get("heading").toString());

                     // The pipe is escaped because split takes a regex. A count without a pipe, or
                     // with an empty part after it ("5|" splits to one element), makes s[1] throw.
                     // The outer catch then ends the loop, so this card and all later cards keep
                     // their previous values.
                     String[] s = jsonObject.get("count").toString().split("\\|");
                     String t1 = s[0];
                     String t2 = s[1];

                     kpi1Value1.setText(t1);
                     kpi1Value2.setText(t2);

                     String[] s1 = jsonObject.get("label").toString().split("\\|");
                     String s1_1 = s1[0];
                     String s1_2 = s1[1];

                     summaryLabel.setText(s1_1);
                     ftdRowView.setText(s1_2);
                     

                     kpi1Layout1.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             try {
                                 // A tap goes further only when the entry says "Y" and the shown
                                 // count is not "0". The text is read at tap time, so a later
                                 // repopulate changes the outcome without new listeners.
                                 if (isClickable.equals("Y") && !kpi1Value1.getText().toString().trim().equals("0")) {

                                     // selectedPeriod is set before the request so it matches the
                                     // half of the card that was tapped.
                                     selectedPeriod = "FTD";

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

                 // The second entry's WTD count is written to emptyView, and that view's text is
                 // what gates the WTD tap below.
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
                                 // Only the third card records topKpiName, and it is set before
                                 // the request is made.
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

                 // The fourth entry's heading goes into ftdMissedCount, and its taps send that
                 // view's text as the filter.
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

                 // The fifth entry's heading goes into ftdDroppedCount, which both taps on this
                 // card send as the filter.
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

                 // The sixth entry's heading goes into ftdDroppedFilter, which both taps on this
                 // card send as the filter.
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

                 // The seventh entry holds a single count and label, not an FTD|WTD pair, so
                 // nothing is split here.
                 if(i==6){

                     ftdLeadsCount.setText(jsonObject.get("heading").toString());
                     ftdFreshCount.setText(jsonObject.get("count").toString());
                     kpi7Label.setText(jsonObject.get("label").toString());

                     // The count turns black only when the card is clickable and non-zero. It is
                     // never set back to another colour, so a later render that makes it zero or
                     // non-clickable keeps the black.
                     if (isClickable.equals("Y") && !ftdFreshCount.getText().toString().trim().equals("0")) {

                         ftdFreshCount.setTextColor(getResources().getColor(R.color.black,null));

                     }

                     pendingLayout.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             if (isClickable.equals("Y") && !ftdFreshCount.getText().toString().trim().equals("0")) {


                                 // This tap passes an empty period and leaves selectedPeriod
                                 // unchanged, so it still holds the value from the last FTD or WTD
                                 // tap.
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

                     kpi9Layout1.setOnClickListener(new View.OnClickListener() {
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

    private void showDsrMenu()
    {
        // A new Dialog replaces the field each time, so the listeners below dismiss whichever menu
        // was opened last.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dsr_menu);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.background_light);
        dialog.getWindow().getAttributes().windowAnimations = R.style.side_dialog_animation;
        // wmlp is the same attributes object the animation was just set on. It is edited in place
        // before show().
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
                // "Coming_from" is cleared to "" before the activity starts, so the setting from
                // any earlier flow does not carry over.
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
                // Same reset as for a new meeting, so both entry points start with an empty
                // "Coming_from".
                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets","Coming_from","",context);
                startActivity(intent);
            }
        });


        // This runs on every dismissal, including the back key, so card colours reset even when no
        // button was tapped.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                resetCardColors();
            }
        });

        // Touching outside does not close the menu. Only the back key (cancelable is true) or a
        // button does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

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
                // Both buttons open the "Assets" form and differ only in the code passed.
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


        // This resets card colours on back-key dismissal as well, matching the button handlers.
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
     * assetMode goes back to 0 before the KPI cards and the table are rebuilt from local data
     * (hasData false).
     */
    private void reloadAll() {

        assetMode = 0;
        populateKpiCards(null, false);
        renderDynamicTable(null, false);
    }

    /**
     * assetMode is reset before the bottom tabs and summary tiles are redrawn, so they render in
     * mode 0.
     */
    private void reloadSummary() {

        assetMode = 0;
        renderBottomKpiTabs();
        renderSummaryTiles();
    }

    /**
     * Builds the filtered request body. If anything throws, strValue is still "" and an empty
     * string is returned instead of partial JSON.
     */
    private String buildRequestBody(String xValueType){

        String jointData = "";
        String productCategory = "";

        String strValue = "";

        try {
            JSONObject jsonObject1 = new JSONObject();
            // This refreshes the empQuery field. requestProductWiseCount sends the field as it
            // stands, so it relies on this method having run first.
            empQuery = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "empidquery", "", context);
            jsonObject1.put("emp_query", empQuery);
            jsonObject1.put("from_date", fromDateText.getText());
            jsonObject1.put("to_date", toDateText.getText());


            // A filter is sent only once the user has changed it and it is not the "Select"
            // placeholder. Otherwise joint_body and product_category go out as empty strings.
            if (!filterText.getText().toString().trim().equals("Select") && filterChanged) {
                jointData = apiClient.getLovCode("GETDSRJOINTBODY", filterText.getText().toString());
            }
            if (!ftdMeetLabel.getText().toString().trim().equals("Select") && filterChanged) {
                productCategory = apiClient.getLovCode("GETPRODUCTFILTER", ftdMeetLabel.getText().toString());
            }
            jsonObject1.put("joint_body", jointData);

            jsonObject1.put("product_category", productCategory);

            // The key is left out when the period is empty, rather than sent as "".
            if (!xValueType.equals("")){
                jsonObject1.put("x_value_type", xValueType);
            }

            strValue = jsonObject1.toString();

        } catch(Exception e){

        }

        return strValue;

    }

    private void resetFilters()
    {
        filterChanged = false;
        showAllAssets();
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops the existing back stack, so the dashboard becomes
     * the only activity in the new task. NEW_TASK also lets a non-Activity context start it.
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

        // Mode 0 is MODE_PRIVATE. commit() writes synchronously and its boolean result is ignored.
        SharedPreferences.Editor editor = context.getSharedPreferences("PutExtraOfTatalLead", 0).edit();
        editor.remove("formTypeDashboard");
        editor.remove("fromDashboardTopKPI");
        editor.remove("topKPINameAsset");
        editor.commit();

    }

    /**
     * Only an exact "Non-Assets" opens the form directly. Any other value shows the asset menu.
     * equals is called on the result, so a null form type throws here.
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
     * The drill-down body carries only emp_query, dates and period, with no joint_body or
     * product_category. productCategory is passed on separately.
     */
    private void requestProductWiseCount(String s, String filter, String productCategory, String productDate) {

        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("emp_query", empQuery);
            jsonObject.put("from_date", fromDateText.getText());
            jsonObject.put("to_date", toDateText.getText());
            jsonObject.put("x_value_type", productDate);

            String body = jsonObject.toString();

            // The filter and mode are stored in fields before the call, so they already hold this
            // tap's values while the request is running.
            dashboardFilter = filter;

            countMode = s;

            refreshProductCounts(body, s, "mobile", "1", productCategory, filter, productDate);

        }catch (Exception e){

        }
    }

    private void fetchDashboardFilters(LanroliaProperties properties,String setStatusMessage,String dataType,String zone,
                                       String region,String region_lead,String region_inter,String region_stud)
    {
        // The progress dialog cannot be cancelled, so it stays up until something dismisses it.
        progressDialog2 = new ProgressDialog(this);
        progressDialog2.setMessage("Please hold on while we getting data..");
        progressDialog2.setCancelable(false);
        progressDialog2.show();
        // The list is replaced on every call, so tasks started by earlier calls are no longer
        // referenced from it.
        asyncTasks = new ArrayList<>();


        ResultDataBO resultDataBO = new ResultDataBO();

        JSONArray jsonArray = new JSONArray();
        new JSONObject();
        JSONObject jsonObject  = new JSONObject() ;

        try
        {
            // The region arguments map in order to the Zone, Region, State, City and StoreFront
            // keys.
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

        // If a put failed above, the partly filled object is still sent.
        jsonArray.put(jsonObject);

            resultDataBO.setStatusMessage("DASHBOARDFILTERS");
            resultDataBO.setJsonData(jsonArray);

            AsyncTask<ResultDataBO, Exception, Boolean> callPlatProTask = new CallPlatProTask(DashBoard.this,this);
            asyncTasks.add(callPlatProTask);
            // SERIAL_EXECUTOR runs queued tasks one at a time, in submission order.
            callPlatProTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new ResultDataBO[]{resultDataBO});


    }
}

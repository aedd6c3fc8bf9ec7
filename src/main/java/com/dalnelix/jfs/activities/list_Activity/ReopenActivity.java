/*
 * Lets the user move a lead to a new status and substatus, writes that choice into the lead's
 * stored prospect record, and syncs it. onCreate wires the views and listeners, reads the lead
 * identifiers from the intent, loads the prospect record and fills the status spinner. From then
 * on the Spinner selection callbacks drive the screen. Picking a status refills the substatus
 * spinner, and picking a real substatus enables the button. The button saves through
 * LeadDatabaseHelper, runs the outbound and inbound sync groups and closes the screen. Back and Up
 * both return to TotalLeadListActivity, with its extras rebuilt from shared preferences.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.LovSpinnerAdapter;
import com.dalnelix.jfs.adapter.StringSpinnerAdapter;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.utilities.AppUtils;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.sync.SyncApi;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One instance handles both spinners' selections and the button click; onItemSelected tells the
 * spinners apart by the tags set in bindViews.
 */
public class ReopenActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private Context context;
    private Spinner statusSpinner, substatusSpinner;
    private Button reopenButton;
    /**
     * leadId, lrn and status come from the intent and are passed unchanged to updateProspect;
     * selectedStatus and selectedSubstatus are captured only when the user submits.
     */
    private String leadId = "", lrn = "", selectedStatus = "", selectedSubstatus = "", status = "";
    private LovSpinnerAdapter statusAdapter;
    private StringSpinnerAdapter substatusAdapter;
    private ArrayList<Bean_Lov> statusList;
    private ArrayList<String> substatusList;
    private LeadDatabaseHelper repository;
    /**
     * prospectInfo is the stored row for this lead; prospectJson is the parsed copy of its
     * prospect_information text, which submitReopen edits before saving.
     */
    private JSONObject prospectInfo, prospectJson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reopen);
        context = this;
        repository = LeadDatabaseHelper.getInstance(this);
        AppUtils.enableHomeUp(context);
        bindViews();
        // Listeners are attached before populateStatusSpinner sets the adapter, so the first
        // selection the spinner reports (the placeholder) already reaches onItemSelected and seeds
        // the substatus spinner with its own placeholder.
        registerListeners();
        readIntentExtras();
        // getStringExtra returns null when the extra is absent; this check then skips the lookup
        // and prospectInfo stays null, so submitReopen later does nothing.
        if (leadId != null) {
            prospectInfo = repository.getProspectInformation(leadId);
        }
        populateStatusSpinner();
    }

    /**
     * Builds the status list from the repository's disposition list, minus the lead's stop
     * statuses, and puts a "Select status" entry with an empty code in front. The empty code is
     * what onItemSelected uses to recognise the placeholder.
     */
    private void populateStatusSpinner() {
        if (repository != null) {
            statusList = repository.getDispositionList();

            // Statuses the lead may not move to are removed from the list
            String stopStatus = repository.getStatusStop(leadId);
            if (!TextUtils.isEmpty(stopStatus)) {
                // The stop value may be one code or a comma-separated list. Each code becomes a
                // Bean_Lov whose code and description are both that code, and removal matches
                // through Bean_Lov.equals, so which items go depends on how that class compares
                // them. Example: "A,B" builds two probe objects, and removeAll drops every list
                // item equal to either one.
                if (stopStatus.contains(",")) {
                    try {
                        String[] array = stopStatus.split("\\,");
                        ArrayList<Bean_Lov> detailedArray = new ArrayList<>();
                        for (String s : array) {
                            Bean_Lov bl = new Bean_Lov();
                            bl.setValueCode(s);
                            bl.setValueDesc(s);
                            detailedArray.add(bl);
                        }
                        statusList.removeAll(detailedArray);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Bean_Lov bl = new Bean_Lov();
                    bl.setValueCode(stopStatus);
                    bl.setValueDesc(stopStatus);
                    statusList.remove(bl);
                }
            }


            // The placeholder is added only when something is left after the removals; with a null
            // or empty list no adapter is set and the status spinner stays empty.
            if (statusList != null && statusList.size() > 0) {
                Bean_Lov obj = new Bean_Lov();
                obj.setValueDesc("Select status");
                obj.setValueCode("");
                statusList.add(0, obj);
                statusAdapter = new LovSpinnerAdapter(context, statusList);
                statusSpinner.setAdapter(statusAdapter);
            }
        }
    }

    private void readIntentExtras() {
        leadId = getIntent().getStringExtra("LEAD_ID");
        lrn = getIntent().getStringExtra("LRN");
        status = getIntent().getStringExtra("STATUS");
    }

    /**
     * Reads both selections, writes them into the prospect JSON under x_status and x_substatus,
     * and saves it with updateProspect. Any exception, such as a missing prospect_information key
     * or unparseable JSON, is printed and the screen stays open.
     */
    private void submitReopen() {
        try {
            Bean_Lov selectedObj = (Bean_Lov) statusSpinner.getSelectedItem();
            selectedStatus = selectedObj.getValueCode();
            // The substatus spinner holds plain Strings, so toString gives the substatus text
            // itself.
            selectedSubstatus = substatusSpinner.getSelectedItem().toString();
            if (prospectInfo != null) {
                String data = prospectInfo.getString("prospect_information");
                if (!data.isEmpty()) {
                    prospectJson = new JSONObject(data);
                    prospectJson.put("x_status", selectedStatus);
                    prospectJson.put("x_substatus", selectedSubstatus);
                    // The button is disabled before saving so repeated taps cannot submit twice.
                    // If updateProspect returns false, the button stays disabled until a later
                    // substatus selection enables it again.
                    reopenButton.setEnabled(false);

                    if (repository != null) {
                        if (repository.updateProspect(context, prospectJson, leadId, lrn, status)) {
                            AppUtils.showToast(context, "Lead has been Reopend Successfully");
                            SyncApi api = new SyncApi(context);
                            ArrayList<SyncGroupBO> listSyncGroup = new ArrayList<SyncGroupBO>();

                            // Both sync groups are looked up by name and run together only after a
                            // successful save; finish is called as soon as runSyncGroups returns.
                            SyncGroupBO obO = api.findSyncGroup("Outbound Process");
                            listSyncGroup.add(obO);
                            SyncGroupBO obi = api.findSyncGroup("Inbound Process");
                            listSyncGroup.add(obi);

                            api.runSyncGroups(listSyncGroup, true);
                            finish();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindViews() {
        statusSpinner = findViewById(R.id.spinner_status);
        substatusSpinner = findViewById(R.id.spinner_substatus);
        reopenButton = findViewById(R.id.btn_reopen);

        // These tags are the only way onItemSelected tells the two spinners apart; changing either
        // string breaks that dispatch.
        statusSpinner.setTag("status");
        substatusSpinner.setTag("sub_status");
    }

    /**
     * Replaces substatusList with the repository result. The placeholder and the new adapter are
     * applied when there is at least one result. With none, the spinner shows only the
     * placeholder.
     */
    private void loadSubstatuses(String statusName) {
        if (statusName != null) {
            if (repository != null) {
                if (substatusList == null) {
                    substatusList = new ArrayList<>();
                }
                if (substatusList.size() > 1) {
                    substatusList.clear();
                }
                substatusList = repository.getSubDispositions(statusName);
                if (substatusList != null && substatusList.size() > 0) {
                    // The placeholder goes in at index 0 first, and then two named substatuses are
                    // taken out, so neither is offered from this screen.
                    substatusList.add(0, "Select Substatus");
                    for (int i = 0; i < substatusList.size(); i++) {
                        if (substatusList.get(i).equals("Submit Lead to FOS")) {
                            substatusList.remove(i);
                        }
                    }
                    for (int i = 0; i < substatusList.size(); i++) {
                        if (substatusList.get(i).equals("Submit Lead to Balic")) {
                            substatusList.remove(i);
                        }
                    }
                    substatusAdapter = new StringSpinnerAdapter(context, substatusList);
                    substatusSpinner.setAdapter(substatusAdapter);
                } else {
                    substatusList = new ArrayList<>();
                    substatusList.add("Select Substatus");
                    substatusAdapter = new StringSpinnerAdapter(context, substatusList);
                    substatusSpinner.setAdapter(substatusAdapter);
                }
            }

        }
    }

    private void registerListeners() {
        substatusSpinner.setOnItemSelectedListener(this);
        statusSpinner.setOnItemSelectedListener(this);
        reopenButton.setOnClickListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For the status spinner, a non-empty code loads its substatuses. The placeholder, whose
        // code is empty, resets the substatus list to just "Select Substatus", so no real
        // substatus can be chosen until a status is.
        if (parent.getTag().toString().equalsIgnoreCase("status")) {
            Object object = parent.getSelectedItem();
            Bean_Lov obj = (Bean_Lov) object;
            if (!obj.getValueCode().isEmpty()) {
                loadSubstatuses(obj.getValueCode());
            } else {
                if (substatusList == null) {
                    substatusList = new ArrayList<>();
                }
                if (substatusList.size() > 0) {
                    substatusList.clear();
                }
                substatusList.add(0, "Select Substatus");
                substatusAdapter = new StringSpinnerAdapter(context, substatusList);
                substatusSpinner.setAdapter(substatusAdapter);
            }
        } else {
            Object object = parent.getSelectedItem();
            // Any item whose text does not contain "Select Substatus" counts as a real choice and
            // enables the button with the normal background; the placeholder disables it and shows
            // the disabled background.
            if (!object.toString().contains("Select Substatus")) {
                reopenButton.setEnabled(true);
                reopenButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background));
            } else {
                reopenButton.setEnabled(false);
                reopenButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_disable_bg));
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackPressed() {
        goBackToTotalList();
    }

    /**
     * Rebuilds the list screen's extras from the "PutExtraOfTatalLead" preferences, using "" for
     * any missing key, starts TotalLeadListActivity and finishes this activity so it leaves the
     * back stack. Both the system back and the Up arrow come through here.
     */
    public void goBackToTotalList() {
        Intent backIntent;
        SharedPreferences sharedpref = context.getSharedPreferences("PutExtraOfTatalLead", Context.MODE_PRIVATE);
        String Coming_from;
        Coming_from = sharedpref.getString("Coming_from", "");
        String x_product_category = sharedpref.getString("x_product_categoryGlobal", "");
        String FlagCategoryname = sharedpref.getString("flagCategoryNameGlobal", "");
        backIntent = new Intent(context, TotalLeadListActivity.class);
        backIntent.putExtra("Coming_from", Coming_from);
        backIntent.putExtra("x_product_categoryGlobal", x_product_category);
        backIntent.putExtra("flagCategoryNameGlobal", FlagCategoryname);
        startActivity(backIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case android.R.id.home:
                goBackToTotalList();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reopen button id is handled; any other id falls through the switch with no
        // effect.
        switch (v.getId()) {
            case R.id.btn_reopen:
                submitReopen();
                break;
        }
    }
}

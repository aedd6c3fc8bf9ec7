/*
 * Lets the user move one or more leads to another employee, to a different storefront location, or
 * to the call center, each behind a Yes/No dialog; after a successful repository update it runs
 * the outbound and inbound sync groups and closes. onCreate reads the intent, joins the lead ids
 * into oppId, binds views and listeners, then checks a starting radio option. An 'edit' launch
 * brings a single OPP_ID; a 'total' launch brings a map of lead ids to offering names. Checking a
 * radio fires onCheckedChanged, which tags the shared spinner and fills it through setupSpinner.
 * Spinner selection in onItemSelected then opens the employee dialog or lists locations, and the
 * location path continues in onResponse. Lead ids pass between these steps as '~'-joined strings
 * in oppId and selectedStoreFront and are split into selectedLeadIds just before a repository
 * call.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.EmployeeAdapter2;
import com.dalnelix.jfs.adapter.StorefrontAdapter;
import com.dalnelix.jfs.adapter.StorefrontAdapter2;
import com.dalnelix.jfs.callbacks.ApiCallback;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.pojo.EmployeeRef;
import com.dalnelix.jfs.pojo.LocationInfo;
import com.dalnelix.jfs.pojo.OpportunityOffering;
import com.dalnelix.jfs.pojo.ProspectInfo;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.sync.SyncApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ReAssignActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, ApiCallback, RadioGroup.OnCheckedChangeListener {
    private RecyclerView leadRecyclerView;
    /**
     * Lead ids to act on: the OPP_ID extra for an 'edit' launch, or after joinSelectedKeys every
     * key of selectedItems, each followed by '~'. It stays empty when neither supplies one, and
     * then the call-center and assign-to-L2 paths do nothing.
     */
    private String oppId = "";
    private String comingFrom = "";
    private String totalText = "";
    String positionCode = "";
    private LeadDatabaseHelper leadRepository;
    private ArrayList<LocationInfo> leadList;
    /**
     * Map from lead id to offering name, filled only by a 'total' launch and null for 'edit', so
     * every loop over it is guarded by a null check.
     */
    private HashMap<String, String> selectedItems;
    private ArrayList<EmployeeRef> employeeList;
    /**
     * Parsed from the lead read in loadLeadDetails; statusJson is later edited and written back by
     * the assign-to-L2 path. Each one stays null when its source string is null or an earlier
     * parse in the same call throws.
     */
    private JSONObject leadInfoJson, extraJson, statusJson, personalInfoJson;
    private ProspectInfo leadDetails;
    private Bean_Lead leadBean;
    private Context context;
    private StorefrontAdapter storeFrontAdapter;
    private StorefrontAdapter2 leadAdapter;
    private EmployeeAdapter2 employeeAdapter;
    private RadioGroup radioGroup;
    private Button contactCenterButton;
    private TextView noDataView;
    private Spinner chooseSpinner;
    private RadioButton assignToL2Radio, changeStoreFrontRadio, contactCallCenterRadio;
    /**
     * Opportunity id of the chosen storefront row, possibly several ids joined by '~' when
     * setupSpinner grouped them; the 'Select' row gives an empty string, and then onResponse does
     * nothing.
     */
    private String selectedStoreFront = "";
    /**
     * Scratch array of split lead ids, overwritten by whichever path ran last: the call-center
     * dialog, an assign-to-L2 selection or onResponse.
     */
    String[] selectedLeadIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_assign);
        context = this;
        leadRepository = LeadDatabaseHelper.getInstance(this);
        // Empty when the preference is absent; setupSpinner then loads no employees for
        // assign-to-L2 and the spinner keeps no adapter.
        positionCode = AppUtils.getStringPref(Constants.POSITION_CODE,"",context);
        AppUtils.enableHomeUp(context);
        // The order matters. The extras fill selectedItems before joinSelectedKeys reads it, and
        // views are bound before listeners are set. Listeners are set before setupInitialRadio
        // checks a radio, so onCheckedChanged fires and fills the spinner. The join's return value
        // is unused; its effect is the new oppId.
        readIntentExtras();
        joinSelectedKeys();
        bindViews();
        setListeners();
        setupInitialRadio();
        // Runs last and needs only selectedItems; the statusJson it leaves is read later by the
        // assign-to-L2 Yes handler.
        loadLeadDetails();
    }

    private void readIntentExtras() {
        Intent extras = getIntent();
        comingFrom = getIntent().getStringExtra("COMING_FROM");

        // Any other COMING_FROM value is kept as given and matches no branch here or in
        // setupInitialRadio, so no radio starts checked.
        if (comingFrom != null) {
            if (comingFrom.equalsIgnoreCase("edit")) {
                oppId = getIntent().getStringExtra("OPP_ID");

                leadBean = (Bean_Lead) getIntent().getSerializableExtra("bean_lead");
                comingFrom = "edit";
            } else if (comingFrom.equalsIgnoreCase("total")) {
                comingFrom = "total";
                // Unchecked cast: the extra must be a HashMap of String to String, whose keys are
                // later used as lead ids and whose values as offering names.
                selectedItems = (HashMap<String, String>) extras.getSerializableExtra("HASHMAP");
                totalText = getIntent().getStringExtra("TEXT");
            }
        }
    }

    // Leaves oppId holding all selected keys joined by "~"
    private String joinSelectedKeys() {
        String result = "";
        if (selectedItems != null) {
            // Each key is prepended, so keys k1, k2, k3 in iteration order give 'k1~', then
            // 'k2~k1~', then 'k3~k2~k1~'. The trailing '~' is harmless because String.split drops
            // trailing empty strings, yielding k3, k2, k1.
            Iterator<String> iterator = selectedItems.keySet().iterator();
            while (iterator.hasNext()) {
                oppId = iterator.next();
                result = oppId + "~" + result;
                oppId = result;
            }
            // An empty map runs no iteration and leaves oppId as it was, which for a 'total'
            // launch is the empty default.
            return oppId;
        }
        return result;
    }

    /**
     * Must run before setListeners and setupInitialRadio, which dereference these fields.
     */
    private void bindViews() {
        changeStoreFrontRadio = findViewById(R.id.radio_changeStoreFront);
        assignToL2Radio = findViewById(R.id.radio_AssignToL2);
        contactCallCenterRadio = findViewById(R.id.radio_ContactCallCenter);
        radioGroup = findViewById(R.id.radio);
        chooseSpinner = findViewById(R.id.spinner_choose);
        contactCenterButton = findViewById(R.id.btn_contactCenter);
        leadRecyclerView = findViewById(R.id.recylerview_choose);
        noDataView = findViewById(R.id.tv_noDataReAssign);
    }

    /**
     * Checking a radio here reaches onCheckedChanged because listeners are already set, and that
     * is how the spinner gets its first contents.
     */
    private void setupInitialRadio() {
        if (!comingFrom.isEmpty()) {
            if (comingFrom.equalsIgnoreCase("edit")) {
                assignToL2Radio.setVisibility(View.VISIBLE);
                changeStoreFrontRadio.setVisibility(View.GONE);
                contactCallCenterRadio.setVisibility(View.GONE);
                // An edit launch offers only reassignment to another employee.
                assignToL2Radio.setChecked(true);
            } else if (comingFrom.equalsIgnoreCase("total")) {
                if (!totalText.isEmpty()) {
                    // The text, compared ignoring case, decides whether the storefront option is
                    // shown alone. Any other non-empty text preselects that option only if it is
                    // visible, and leaves the other options as the layout shows them.
                    if (totalText.equalsIgnoreCase("Change Storefront")) {
                        assignToL2Radio.setVisibility(View.GONE);
                        contactCallCenterRadio.setVisibility(View.GONE);
                        changeStoreFrontRadio.setChecked(true);
                    } else if (changeStoreFrontRadio.getVisibility() == View.VISIBLE) {
                        changeStoreFrontRadio.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * leadArray comes from splitting oppId in onItemSelected, and pos is the chosen spinner row,
     * never the 'Select' placeholder, whose empty id is filtered out there.
     */
    private void showAssignToL2Confirm(final List<String> leadArray, final EmployeeRef pos) {
        String dialogMessage = "Are you sure you want to assign this lead to emp name " + pos.getEmpName() + " with employee id " + pos.getEmpId() + " ?";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(dialogMessage).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Ends as the last non-empty offering in map iteration order. It is passed as a
                // name, as in the call-center path.
                String offeringName = "";
                if (selectedItems != null) {
                    Set<String> helper2 = selectedItems.keySet();
                    for (String key : helper2) {
                        String offering = selectedItems.get(key);
                        if (!offering.isEmpty() && !offering.equalsIgnoreCase(null)) {
                            OpportunityOffering eachOpp = new OpportunityOffering();

                            eachOpp.setOppId(key);

                            eachOpp.setOfferingName(offering);

                            leadRepository.getProductCategoryCode(offering);
                            offeringName = offering;
                        }
                    }
                }

                // On a false result nothing below runs: the dialog closes and the activity stays
                // open for another choice.
                if (leadRepository.markLeadsCompleted(positionCode, pos.getEmpId(), "assigntol2", leadArray, offeringName)) {
                    AppUtils.showToast(context,"Lead has been successfully Assigned ");
                    // The status update runs only while assign-to-L2 is still the checked option.
                    // It uses statusJson as parsed in loadLeadDetails, which read the last entry of
                    // selectedItems: that is the first id of leadArray, since joinSelectedKeys
                    // prepends.
                    if (assignToL2Radio != null && assignToL2Radio.isChecked()) {
                        try {
                            statusJson.put("x_status", "Prospect Assigned-L2");
                            statusJson.put("x_substatus","To be contacted");
                            // leadArray.get(0) is the lead whose status was loaded. Any exception
                            // from these calls, including one from a null statusJson, is caught,
                            // so the sync and finish below still run.
                            leadRepository.updateLeadAssignment(statusJson, positionCode, leadArray.get(0), "WIP", "Prospect Assigned-L2", "Prospect Assigned-L2"+"-"+"To be contacted");
                        }
                        catch (Exception ex)
                        {

                        }
                    }

                    // The groups are queued outbound first, then inbound; the same pair runs after
                    // every successful update in this class.
                    SyncApi syncApi = new SyncApi(context);

                    ArrayList<SyncGroupBO> syncGroups = new ArrayList<SyncGroupBO>();
                    syncGroups.add(syncApi.findSyncGroup("Outbound Process"));
                    syncGroups.add(syncApi.findSyncGroup("Inbound Process"));
                    syncApi.runSyncGroups(syncGroups, true);
                    // Only an 'edit' launch reports RESULT_OK to its caller; other launches finish
                    // without setting a result.
                    if(comingFrom.equalsIgnoreCase("edit"))
                        setResult(RESULT_OK);
                    finish();
                }
            }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Back and outside touches do not close it, so the user must answer Yes or No.
        builder.setCancelable(false);
        // Skips showing when the activity is already finishing, since a dialog cannot attach to a
        // window that is going away.
        if (!((Activity) context).isFinishing()) {
            builder.show();
        }
    }

    /**
     * locationId is the non-empty response passed by onResponse, and selectedId holds the ids
     * split from selectedStoreFront. On success the leads' location is updated, synced and the
     * activity closes; on failure the dialog just closes. Unlike the L2 path, no result is set.
     */
    private void showAssignToLocationConfirm(final String locationId, final List<String> selectedId) {
        String dialogMessage = "Are You sure you want to assign this lead to location id " + locationId + " ?";

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(dialogMessage).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (leadRepository.updateCurrentLocation(context, locationId, selectedId)) {
                    AppUtils.showToast(context,"Data Inserted Successfully");
                    SyncApi syncApi = new SyncApi(ReAssignActivity.this);
                    ArrayList<SyncGroupBO> syncGroups = new ArrayList<SyncGroupBO>();
                    syncGroups.add(syncApi.findSyncGroup("Outbound Process"));
                    syncGroups.add(syncApi.findSyncGroup("Inbound Process"));
                    syncApi.runSyncGroups(syncGroups, true);
                    finish();
                }
            }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(false);
        if (!((Activity) context).isFinishing()) {
            builder.show();
        }
    }

    /**
     * Fills the shared spinner for the option in selectedSpinner, which onCheckedChanged has
     * already stored as the spinner tag so that onItemSelected can route selections.
     */
    private void setupSpinner(String selectedSpinner) {

        ArrayList<OpportunityOffering> optionList = new ArrayList<OpportunityOffering>();
        if (selectedSpinner.equalsIgnoreCase("assigntol2")) {
            // Cleared first so a storefront adapter is not left showing when no employees get
            // loaded.
            chooseSpinner.setAdapter(null);
            if (leadRepository != null && !positionCode.isEmpty() ) {
                employeeList = leadRepository.getEmployeeItems(positionCode);
                // In an edit launch the lead's current holder is taken out of the list; the
                // removal relies on EmployeeRef equality with a probe that has only its emp id
                // set.
                if ("edit".equalsIgnoreCase(comingFrom) && employeeList != null) {
                    EmployeeRef emp = new EmployeeRef();
                    emp.setEmpId(leadBean.getPositionCode());
                    employeeList.remove(emp);
                }

                if (employeeList != null) {
                    EmployeeRef pos = new EmployeeRef();
                    pos.setEmpName("Select");
                    pos.setEmpId("");
                    // The placeholder sits at index 0, where the spinner starts. Its empty emp id
                    // makes onItemSelected ignore it, so no dialog opens until a real employee is
                    // picked.
                    employeeList.add(0, pos);

                    employeeAdapter = new EmployeeAdapter2(context, employeeList);
                    chooseSpinner.setPadding(20,20,20,20);
                    chooseSpinner.setAdapter(employeeAdapter);
                } else {
                    chooseSpinner.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        } else if (selectedSpinner.equalsIgnoreCase("changestorefront")) {
            // Groups the selected leads into spinner rows. The first lead of a row sets its id,
            // and each later lead equal to it under OpportunityOffering equality is appended with
            // '~'; for example, ids A then B sharing a row become 'A~B'.
            if (selectedItems != null) {
                Set<String> helper2 = selectedItems.keySet();
                for (String key : helper2) {
                    String offeringName = selectedItems.get(key);
                    if (!offeringName.isEmpty() && !offeringName.equalsIgnoreCase(null)) {
                        OpportunityOffering eachOpp = new OpportunityOffering();
                        eachOpp.setOppId(key);
                        eachOpp.setOfferingName(offeringName);
                        leadRepository.getProductCategoryCode(offeringName);
                        if (!optionList.contains(eachOpp)) {
                            optionList.add(eachOpp);
                        } else {
                            OpportunityOffering opp = optionList.get(optionList.indexOf(eachOpp));
                            opp.setOppId(opp.getOppId() + "~" + eachOpp.getOppId());

                        }
                    }
                }

                // A single row gets no placeholder, so it is selected at once and onItemSelected
                // lists its locations straight away. With zero or several rows, a 'Select' row
                // with empty id and name goes first.
                if (optionList.size() == 1) {
                    storeFrontAdapter = new StorefrontAdapter(this, optionList);
                } else {
                    OpportunityOffering opp = new OpportunityOffering();
                    opp.setOfferingName("Select");
                    opp.setOppId("");
                    optionList.add(0, opp);
                    storeFrontAdapter = new StorefrontAdapter(this, optionList);
                }
                chooseSpinner.setPadding(10,10,10,10);
                chooseSpinner.setAdapter(storeFrontAdapter);
                chooseSpinner.setOnItemSelectedListener(this);
            }
        }
    }

    /**
     * Shows listType in the recycler, or the no-data view with the recycler hidden when the list
     * is empty.
     */
    private void showLeadList(ArrayList<LocationInfo> listType) {
        try {

            if (listType.size() > 0) {
                if (leadRecyclerView.getVisibility() == View.GONE)
                    leadRecyclerView.setVisibility(View.VISIBLE);
                // The activity is passed in; its onResponse is the ApiCallback entry that
                // continues the storefront path to a location.
                leadAdapter = new StorefrontAdapter2(context, listType, this);
                LinearLayoutManager leadListLayout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                leadRecyclerView.setLayoutManager(leadListLayout);
                leadRecyclerView.setAdapter(leadAdapter);
            } else {
                noDataView.setVisibility(View.VISIBLE);
                leadRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three widgets report to this activity, which dispatches by view id, by checked radio id
     * and by spinner tag.
     */
    private void setListeners() {
        contactCenterButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        chooseSpinner.setOnItemSelectedListener(this);
    }
    /**
     * Asks before handing the selected leads to the call center. Unlike the other two dialogs,
     * this one can be cancelled with back or an outside touch.
     */
    private void showContactCenterConfirm() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("Assign to call center")
                .setMessage("Are you sure you want to Assign?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With no ids in oppId, Yes only closes the dialog.
                        if (leadRepository != null && !oppId.isEmpty()) {
                            // For example, 'k3~k2~k1~' becomes k3, k2, k1, and a single id 'A'
                            // becomes just A.
                            if (oppId.contains("~")) {
                                selectedLeadIds = oppId.split("~");
                                List<String> leadIdList = Arrays.asList(selectedLeadIds);
                            }else {
                                selectedLeadIds = new String[]{oppId};
                                List<String> leadIdList = Arrays.asList(selectedLeadIds);
                            }

                            if (selectedLeadIds != null) {
                                // Disabled before the update and re-enabled only if it fails,
                                // since on success the activity finishes.
                                contactCenterButton.setEnabled(false);
                                String offeringName = "";
                                if (selectedItems != null) {
                                    Set<String> helper2 = selectedItems.keySet();

                                    for (String key : helper2) {
                                        String offering = selectedItems.get(key);
                                        if (!offering.isEmpty() && !offering.equalsIgnoreCase(null)) {
                                            OpportunityOffering eachOpp = new OpportunityOffering();

                                            eachOpp.setOppId(key);

                                            eachOpp.setOfferingName(offering);
                                            // Ends as the last non-empty offering name in
                                            // iteration order, as in the assign-to-L2 path.
                                            offeringName = offering;
                                        }
                                    }
                                }
                                // Here the second argument is the fixed value 'Assign' where the
                                // assign-to-L2 path passes the employee id, and the third names
                                // the target 'Call_Center'. A false result keeps the activity
                                // open.
                                if (!leadRepository.markLeadsCompleted(positionCode, "Assign", "Call_Center", Arrays.asList(selectedLeadIds), offeringName)) {
                                    contactCenterButton.setEnabled(true);
                                    return;
                                }
                                AppUtils.showToast(context,"Lead has been successfully Assigned ");
                                SyncApi syncApi = new SyncApi(ReAssignActivity.this);
                                ArrayList<SyncGroupBO> syncGroups = new ArrayList<SyncGroupBO>();
                                syncGroups.add(syncApi.findSyncGroup("Outbound Process"));
                                syncGroups.add(syncApi.findSyncGroup("Inbound Process"));
                                syncApi.runSyncGroups(syncGroups, true);
                            }
                            else {
                                AppUtils.showToast(context,"oops there is some issue .please try again");
                            }
                            // Reached only after a successful update, since the failure branch
                            // above returns first.
                            finish();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
    /**
     * Reads the lead for the last entry of selectedItems in iteration order: a map iterated as A=x
     * then B=y gives dbId B and offering y. An 'edit' launch passes two empty strings.
     */
    public void loadLeadDetails() {
        try {
            String dbId = "";
            String offeringName = "";
            if (selectedItems != null) {
                for (Map.Entry<String, String> entry : selectedItems.entrySet()) {
                    dbId = entry.getKey();
                    offeringName = entry.getValue();
                }
            }

            if (leadRepository != null) {
                leadDetails = leadRepository.getLeadByOffering(dbId, offeringName);
                if (leadDetails != null) {
                    if (leadDetails.getOfferingInformation() != null) {
                        // Each string is parsed only when non-null. The single catch covers all
                        // four parses, so the first one that throws leaves the later fields unset.
                        leadInfoJson = new JSONObject(leadDetails.getOfferingInformation());
                    }

                    if (leadDetails.getPersonalInformation() != null) {
                        personalInfoJson = new JSONObject(leadDetails.getPersonalInformation());
                    }

                    if (leadDetails.getProspectInformation() != null) {
                        statusJson = new JSONObject(leadDetails.getProspectInformation());
                    }

                    if (leadDetails.getAddress() != null) {
                        extraJson = new JSONObject(leadDetails.getAddress());
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The tag set in onCheckedChanged says which list the spinner holds, so one listener
        // serves both options.
        String _tag = parent.getTag().toString();
        ArrayList<LocationInfo> filteredList = null;

        if (_tag.equalsIgnoreCase("changestorefront")) {
            OpportunityOffering opObj = (OpportunityOffering) parent.getSelectedItem();
            // May hold several ids joined by '~'; onResponse splits them.
            selectedStoreFront = opObj.getOppId();
            if (leadRepository != null) {
                // The offering name maps to a product category code, and that code's locations
                // fill the recycler. An empty code or a null location list shows the no-data view
                // and hides the recycler instead.
                String offeringCode = leadRepository.getProductCategoryCode(opObj.getOfferingName());
                if (!offeringCode.isEmpty()) {
                    filteredList = leadRepository.getProductLocations(offeringCode);
                    leadList = filteredList;
                    if (leadList != null) {
                        showLeadList(leadList);
                        noDataView.setVisibility(View.GONE);
                        return;
                    } else if (noDataView.getVisibility() == View.GONE) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else if (noDataView.getVisibility() == View.GONE) {
                    noDataView.setVisibility(View.VISIBLE);
                }
                leadRecyclerView.setVisibility(View.GONE);
            }
        } else if (_tag.equalsIgnoreCase("assigntol2")) {
            EmployeeRef pos = (EmployeeRef) parent.getSelectedItem();
            // The empty-id checks keep the 'Select' row, and a launch with no lead ids, from
            // opening the dialog.
            if (!oppId.isEmpty() && !pos.getEmpId().isEmpty() && leadRepository != null && !oppId.isEmpty()) {
                if (oppId.contains("~")) {
                    selectedLeadIds = oppId.split("~");
                    List<String> leadIdList = Arrays.asList(selectedLeadIds);
                }else {
                    selectedLeadIds = new String[]{oppId};
                    List<String> leadIdList = Arrays.asList(selectedLeadIds);
                }
               if(selectedLeadIds !=null) {
                   showAssignToL2Confirm(Arrays.asList(selectedLeadIds), pos );
               }
               else {
                   AppUtils.showToast(context,"oops there is some issue .please try again");
                   finish();
               }

            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String selectedSpinner = "";
        // Each branch clears the visibility left by the previous option before setupSpinner
        // refills the spinner. The call-center option returns early because it uses the button
        // instead of the spinner.
        if (checkedId == R.id.radio_AssignToL2) {
            if (chooseSpinner.getVisibility() == View.GONE)
                chooseSpinner.setVisibility(View.VISIBLE);
            selectedSpinner = "assigntol2";
            chooseSpinner.setTag(selectedSpinner);
            contactCenterButton.setVisibility(View.GONE);
            if (noDataView.getVisibility() == View.VISIBLE)
                noDataView.setVisibility(View.GONE);
            if (leadRecyclerView.getVisibility() == View.VISIBLE)
                leadRecyclerView.setVisibility(View.GONE);
        } else if (checkedId == R.id.radio_changeStoreFront) {
            // The recycler is left as it is here; the spinner selection that follows setupSpinner
            // decides whether locations or the no-data view show.
            chooseSpinner.setVisibility(View.VISIBLE);
            contactCenterButton.setVisibility(View.GONE);
            selectedSpinner = "changestorefront";
            chooseSpinner.setTag(selectedSpinner);
            if (noDataView.getVisibility() == View.VISIBLE)
                noDataView.setVisibility(View.GONE);
        } else if (checkedId == R.id.radio_ContactCallCenter) {
            chooseSpinner.setVisibility(View.GONE);
            leadRecyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            contactCenterButton.setVisibility(View.VISIBLE);
            return;
        } else {
            return;
        }
        setupSpinner(selectedSpinner);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_contactCenter) {
            showContactCenterConfirm();
        }
    }

    @Override
    public void onResponse(int callNo, String response, Object data, String tag) {
        // Continues the storefront path: a non-empty response is taken as the target location id,
        // and the ids stored in selectedStoreFront when a row was picked are split and confirmed.
        // Other tags, an empty response or no chosen row do nothing.
        if (tag.toLowerCase().equalsIgnoreCase("changestorefront")) {
            if (!response.isEmpty()) {
                if (leadRepository != null) {
                    ArrayList<String> nearbyIds = new ArrayList<>();
                    if (!selectedStoreFront.isEmpty()){
                        if (selectedStoreFront.contains("~")) {
                          selectedLeadIds = selectedStoreFront.split("~");
                            List<String> leadIdList = Arrays.asList(selectedLeadIds);
                        }else {
                          selectedLeadIds = new String[]{selectedStoreFront};
                            List<String> leadIdList = Arrays.asList(selectedLeadIds);
                        }
                        if(selectedLeadIds!=null)
                            showAssignToLocationConfirm(response, Arrays.asList(selectedLeadIds));
                        else {
                            AppUtils.showToast(context,"oops there is some issue .please try again");
                            finish();
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow, enabled in onCreate, acts like the back key.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

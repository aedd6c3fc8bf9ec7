/*
 * Drops a lead. The user picks a reason, drawn from the database sub-dispositions of "Dropped",
 * and may add remarks. The drop button is enabled only while a real reason is selected. submitDrop
 * rewrites the lead's prospect_information with status "Dropped", the remarks and the reason,
 * saves it through updateProspect and, on success, runs the outbound and inbound sync groups. The
 * lead's identity comes from the LEAD_ID, LRN and STATUS intent extras. Back and home both lead to
 * returnToLeadList, which reopens TotalLeadListActivity with extras restored from shared
 * preferences.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.StringSpinnerAdapter;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.sync.SyncApi;

import java.util.ArrayList;

import org.json.JSONObject;

public class DropLeadActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

  private Context context;
  private Spinner reasonSpinner;
  private EditText remarksEditText;
  private Button dropButton;
  private LeadDatabaseHelper leadDatabase;
  /**
   * Holds the drop reasons, with a placeholder prompt at index 0.
   */
  private ArrayList<String> reasons;
  private StringSpinnerAdapter reasonAdapter;
  private JSONObject leadJson;
  private JSONObject updatedJson;
  /**
   * Stays empty until a real reason is chosen; submitDrop does nothing while it is empty.
   */
  private String selectedReason = "";
  private String leadId = "";
  private String lrn = "";
  String status ="";
  private void readIntentExtras() {
    Intent intent = getIntent();
    // Any of these extras may be null when the launcher did not set it.
    leadId = intent.getStringExtra("LEAD_ID");
    lrn =intent.getStringExtra("LRN");
    status = intent.getStringExtra("STATUS");
  }

  private void loadReasons() {
    if (leadDatabase != null) {
      reasons = leadDatabase.getSubDispositions("Dropped");
      if (reasons != null) {
        // The placeholder is inserted first so the spinner starts on it; onItemSelected compares
        // against this exact text. If the query returns null, the spinner gets no adapter.
        reasons.add(0, "Select Drop Reason");
        reasonAdapter = new StringSpinnerAdapter(context, reasons);
        reasonSpinner.setAdapter(reasonAdapter);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_drop_lead);
    context = this;
    leadDatabase = LeadDatabaseHelper.getInstance(this);
    readIntentExtras();
    bindViews();
    bindListeners();
    AppUtils.enableHomeUp(context);
    if (leadId != null) {
      // Without a lead id, leadJson stays null and submitDrop does nothing.
      leadJson = leadDatabase.getProspectInformation(leadId);
    }
    loadReasons();
  }

  private void bindViews() {
    reasonSpinner = findViewById(R.id.spinner_lead_drop);
    remarksEditText = findViewById(R.id.et_dropRemarks);
    dropButton = findViewById(R.id.btn_dropLead);
  }

  private void bindListeners() {
    reasonSpinner.setOnItemSelectedListener(this);
    dropButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.btn_dropLead:
        submitDrop();
        break;
    }
  }

  /**
   * Does nothing unless a reason was chosen, the lead was found and its prospect_information is
   * non-empty. Exceptions are printed, an error message is shown and the button is enabled again.
   */
  private void submitDrop() {
    try {
      if (leadDatabase != null) {
        if (!selectedReason.isEmpty()) {
          if (leadJson != null) {
            // prospect_information holds JSON text; getString throws if the key is absent, which
            // the catch below reports.
            String leadInfoString = leadJson.getString("prospect_information");
            if (!leadInfoString.isEmpty()) {
              // The parsed object keeps all its other fields; only the three x_ fields are set or
              // overwritten.
              updatedJson = new JSONObject(leadInfoString);
              updatedJson.put("x_status", "Dropped");
              updatedJson.put("x_remarks", remarksEditText.getText().toString().trim());
              updatedJson.put("x_substatus", selectedReason);
              // Disabled before saving to block a second tap; it is enabled again only when an
              // exception is caught.
              dropButton.setEnabled(false);
              if(leadDatabase.updateProspect(context, updatedJson,leadId,lrn,status))
              {
                AppUtils.showToast(context,"Lead Dropped Successfully");
                SyncApi api = new SyncApi(context);
                ArrayList<SyncGroupBO> groups = new ArrayList<>();
                SyncGroupBO outbound = api.findSyncGroup("Outbound Process");
                groups.add(outbound);
                SyncGroupBO download = api.findSyncGroup("Inbound Process");
                groups.add(download);
                // Outbound runs before inbound, the order the groups were added.
                api.runSyncGroups(groups, true);
              }
              else
              {
                AppUtils.showToast(context,"Oops There is error");
              }

              // The screen closes after success and after a failed save alike, without starting
              // the lead list.
              finish();


            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      AppUtils.showToast(context,"Oops There is error");
      dropButton.setEnabled(true);
    }
  }

  /**
   * Six values are read with defaults of "" or false and forwarded under the same keys to the list
   * screen.
   */
  public void returnToLeadList() {
    SharedPreferences sf = context.getSharedPreferences("PutExtraOfTatalLead", MODE_PRIVATE);
    String Coming_from = sf.getString("Coming_from", "");
    String CategoryGlobal= sf.getString("x_product_categoryGlobal", "");
    String CategoryNameGlobal = sf.getString("flagCategoryNameGlobal", "");
    String flag_formTypeDashboard = sf.getString("formTypeDashboard", "");
    boolean pFrom_Dashboard_TopKPI = sf.getBoolean("fromDashboardTopKPI",false);
    String pKPIName = sf.getString("topKPINameAsset", "");

    Intent i = new Intent(context,TotalLeadListActivity.class);
    i.putExtra("Coming_from",Coming_from);
    i.putExtra("x_product_categoryGlobal",CategoryGlobal);
    i.putExtra("flagCategoryNameGlobal",CategoryNameGlobal);
    i.putExtra("formTypeDashboard", flag_formTypeDashboard);
    i.putExtra("fromDashboardTopKPI",pFrom_Dashboard_TopKPI);
    i.putExtra("topKPINameAsset", pKPIName);

    startActivity(i);
    finish();

  }

  @Override
  public void onBackPressed() {
    // The default back handling runs first, then the list screen is opened with the saved extras.
    super.onBackPressed();
    returnToLeadList();
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    // Choosing the placeholder again disables the button, although selectedReason keeps its
    // previous value.
    if (!adapterView.getSelectedItem().toString().equalsIgnoreCase("Select Drop Reason")) {
      selectedReason = adapterView.getSelectedItem().toString();
      dropButton.setEnabled(true);
      // The background is swapped together with the enabled state so the button looks active or
      // disabled.
      dropButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background));
    } else {
      dropButton.setEnabled(false);
      dropButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_disable_bg));
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case android.R.id.home:
        // Home calls returnToLeadList directly, so the default back handling does not run.
        returnToLeadList();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}

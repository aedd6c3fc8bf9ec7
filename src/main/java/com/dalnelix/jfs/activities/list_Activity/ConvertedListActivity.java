/*
 * Shows the converted leads (status "Prospect Converted", flag "Y") for the position code stored
 * in preferences and filters them as the user types. onCreate reads the position code, binds the
 * views, registers the search watcher and then loads the leads. Each text change calls
 * filterLeads, which rebuilds filteredLeads from the full leads list and hands it to the adapter.
 * The adapter exists only if the first load returned at least one lead, so before that filtering
 * only toggles view visibility. Granted call or SMS permissions are forwarded to the adapter's
 * quick action.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.LeadListAdapter;
import com.dalnelix.jfs.callbacks.ApiCallback;
import com.dalnelix.jfs.callbacks.ResultListener;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;

import java.util.ArrayList;
import java.util.Locale;

public class ConvertedListActivity extends AppCompatActivity implements ApiCallback, ResultListener, TextWatcher, View.OnClickListener {

  private TextView emptyView;
  private RecyclerView recyclerView;
  private LeadListAdapter adapter;
  private Context context;
  private LeadDatabaseHelper leadDatabase;
  private EditText searchEditText;
  private ArrayList<Bean_Lead> leads;
  /**
   * Stays empty when the preference is missing, and loadLeads then skips the query, leaving leads
   * null.
   */
  private String positionCode = "";
  private FrameLayout cardView;
  /**
   * Kept as a separate list from leads because it is cleared on every filter pass; once setLeads
   * has been called the adapter shows this list while leads remains the unfiltered source.
   */
  private ArrayList<Bean_Lead> filteredLeads = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_converted_list);
    context = this;
    leadDatabase = LeadDatabaseHelper.getInstance(this);
    positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
    AppUtils.enableHomeUp(context);
    bindViews();
    registerListeners();
    loadLeads();
  }

  @Override
  public void onResponse(int apiId, String apiResponse, Object requestData, String apiName) {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // 1001: call permission, 1002: SMS permission
    switch (requestCode)
    {
      case 1001:
        // Only the first grant result is checked; an empty array, as from a cancelled request,
        // triggers nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          adapter.performQuickAction("call");
        }
        break;
      case 1002:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          adapter.performQuickAction("sms");
        }
        break;
    }
  }

  /**
   * Queries the database only with a helper and a non-empty position code; exceptions are printed
   * and the screen stays as bound.
   */
  private void loadLeads() {
    try {
      if (leadDatabase != null && !positionCode.isEmpty()) {
        leads = leadDatabase.getLeads("Prospect Converted", "Y", positionCode);
        if (leads != null) {
          if (leads.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // At first the adapter shares the same list instance as leads, until filterLeads swaps
            // in filteredLeads.
            adapter = new LeadListAdapter(context, leads, this, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
          }
          else
          {
            // The empty view is not changed here, so it keeps whatever visibility the layout gives
            // it.
            recyclerView.setVisibility(View.GONE);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onResult(String resultCode, Object resultObject, boolean success) {

  }

  private void bindViews() {
    emptyView = findViewById(R.id.tv_noConvertedLead);
    recyclerView = findViewById(R.id.recyler_converted);
    searchEditText = findViewById(R.id.et_convertedSearch);
    cardView = findViewById(R.id.card);
    AppUtils.emptyView(cardView);
  }

  private void registerListeners() {
    searchEditText.addTextChangedListener(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home button behaves like the back button.
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Matching is a case-insensitive substring test over ten text fields of each lead; for example,
   * the query "Ra" becomes "ra" and matches a lead named "Rahul" or one whose status contains
   * "ra".
   */
  public void filterLeads(String searchText) {
    searchText = searchText.toLowerCase(Locale.getDefault());
    if (adapter != null) {
      // The adapter gets the query before the null check on leads, so it is updated even when no
      // leads were loaded.
      adapter.setSearchQuery(searchText.toLowerCase());
    }
    // leads is null when the position code was empty or the query returned null; then nothing
    // below runs.
    if (leads == null) {
      return;
    }
    String prospectId = "";
    String lrn = "";
    String leadName = "";
    String mobileNumber = "";
    String offering = "";
    String priority = "";
    String currentHolder = "";
    String status = "";
    String createdDate = "";
    String errorMessage = "";

    filteredLeads.clear();
    // An empty query restores every lead, so clearing the search box shows the full list again.
    if (searchText.length() == 0) {
      filteredLeads.addAll(leads);
    } else {
      for (Bean_Lead lead : leads) {
        // Null or empty getter values become "" so the toLowerCase calls below never see null.
        prospectId = TextUtils.isEmpty(lead.getLead_id()) ? "" : lead.getLead_id();
        lrn = TextUtils.isEmpty(lead.getLrn()) ? "" : lead.getLrn();
        leadName = TextUtils.isEmpty(lead.getName()) ? "" : lead.getName();
        mobileNumber = TextUtils.isEmpty(lead.getMobile()) ? "" : lead.getMobile();
        offering = TextUtils.isEmpty(lead.getOffering_name()) ? "" : lead.getOffering_name();
        priority = TextUtils.isEmpty(lead.getPriority()) ? "" : lead.getPriority();
        currentHolder = TextUtils.isEmpty(lead.getAllocated_to()) ? "" : lead.getAllocated_to();
        status = TextUtils.isEmpty(lead.getStatus_substatus()) ? "" : lead.getStatus_substatus();
        createdDate = TextUtils.isEmpty(lead.getCreated_date()) ? "" : lead.getCreated_date();
        errorMessage = TextUtils.isEmpty(lead.getLead_error()) ? "" : lead.getLead_error();

        // Both sides are lowercased with the default locale, so "RAHUL" and "rahul" compare equal.
        if (prospectId.toLowerCase(Locale.getDefault()).contains(searchText)
            || lrn.toLowerCase(Locale.getDefault()).contains(searchText)
            || leadName.toLowerCase(Locale.getDefault()).contains(searchText)
            || mobileNumber.toLowerCase(Locale.getDefault()).contains(searchText)
            || offering.toLowerCase(Locale.getDefault()).contains(searchText)
            || priority.toLowerCase(Locale.getDefault()).contains(searchText)
            || currentHolder.toLowerCase(Locale.getDefault()).contains(searchText)
            || leadName.toLowerCase(Locale.getDefault()).contains(searchText)
            || status.toLowerCase(Locale.getDefault()).contains(searchText)
            || createdDate.toLowerCase(Locale.getDefault()).contains(searchText)
            || errorMessage.toLowerCase(Locale.getDefault()).contains(searchText)) {
          filteredLeads.add(lead);
        }
      }
    }

    // Visibility is updated even when no adapter exists, so a search on an empty load shows the
    // empty view.
    if (filteredLeads.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }

    if (adapter != null) {
      // A full refresh is needed because the list contents were replaced in place.
      adapter.setLeads(filteredLeads);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Every keystroke reruns the whole filter over leads.
    filterLeads(s.toString());
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void onClick(View view) {
    view.getId();
  }
}

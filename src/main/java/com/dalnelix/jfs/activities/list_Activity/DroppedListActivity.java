/*
 * Shows the leads stored locally with status "Dropped" for the signed-in user's position code, and
 * filters them as the user types. onCreate reads the position code from preferences, finds the
 * views, attaches the search listener, then loads the list once from LeadDatabaseHelper. Each
 * keystroke then goes through onTextChanged to filterLeads, which rebuilds filteredLeads from the
 * unchanged allLeads and hands it to the adapter. Permission results send a "call" or "sms" quick
 * action back to the adapter.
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

import androidx.annotation.NonNull;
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

public class DroppedListActivity extends AppCompatActivity implements ApiCallback,  ResultListener, TextWatcher, View.OnClickListener{

    private EditText searchEdit;
    private RecyclerView recyclerView;
    private TextView noLeadsText;
    private LeadListAdapter adapter;
    /**
     * Empty until onCreate reads the stored position code; while it stays empty, loadDroppedLeads
     * runs no query and no adapter is ever built.
     */
    private String positionCode = "";
    private FrameLayout cardView;
    private Context context;
    private LeadDatabaseHelper dataSource;
    /**
     * Full result of the database query, left untouched so that each search starts from every
     * dropped lead rather than from the previous search's output; null until a load returns a
     * list.
     */
    private ArrayList<Bean_Lead> allLeads;
    /**
     * Reused buffer handed to the adapter, cleared and refilled on every search.
     */
    private ArrayList<Bean_Lead> filteredLeads = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dropped_list);

        context = DroppedListActivity.this;
        dataSource = LeadDatabaseHelper.getInstance(this);
        positionCode = AppUtils.getStringPref(Constants.POSITION_CODE,"",context);

        AppUtils.enableHomeUp(context);
        // Views must be looked up before setupSearch and loadDroppedLeads use them.
        initViews();
        setupSearch();
        loadDroppedLeads();
    }

    private void loadDroppedLeads() {
        try {
            // Without a helper or a position code nothing is loaded, so allLeads stays null and
            // later searches return early after notifying the adapter.
            if (dataSource != null && !positionCode.isEmpty()) {
                allLeads = dataSource.getLeads("Dropped", "Y", positionCode);

                if (allLeads != null) {
                    if (allLeads.size() > 0) {
                        noLeadsText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // The adapter is only created when at least one lead exists; while it is
                        // null, filterLeads still updates view visibility but has no list to
                        // refresh.
                        adapter = new LeadListAdapter(context, allLeads, this, this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    } else {

                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // A failure during loading is only logged and leaves the screen as inflated, with no
            // adapter attached.
            e.printStackTrace();
        }
    }

    private void initViews() {
        noLeadsText = findViewById(R.id.tv_noDropLead);
        recyclerView = findViewById(R.id.recyler_dropped);
        searchEdit = findViewById(R.id.et_dropSearch);
        cardView=findViewById(R.id.card);
        AppUtils.emptyView(cardView);
    }
    private void setupSearch() {
        searchEdit.addTextChangedListener(this);
    }
    /**
     * Case-insensitive substring search over eleven text values of each lead; a lead is kept when
     * any value contains the query. Example: typing "RA" becomes "ra", so a lead named "Rahul"
     * matches because "rahul" contains "ra". An empty query copies every lead back.
     */
    public void filterLeads(String query) {
        query = query.toLowerCase(Locale.getDefault());
        if (adapter != null) {
            // The lowercased query reaches the adapter even when allLeads is null, before the
            // early return below.
            adapter.setSearchQuery(query.toLowerCase());
        }

        if (allLeads == null) {
            return;
        }

        filteredLeads.clear();

        if (query.length() == 0) {
            filteredLeads.addAll(allLeads);
        } else {
            for (Bean_Lead lead : allLeads) {
                // Null or empty fields become "" so that the toLowerCase and contains calls below
                // never see null.
                String leadId = TextUtils.isEmpty(lead.getLead_id()) ? "" : lead.getLead_id();
                String lrn = TextUtils.isEmpty(lead.getLrn()) ? "" : lead.getLrn();
                String name = TextUtils.isEmpty(lead.getName()) ? "" : lead.getName();
                String mobile = TextUtils.isEmpty(lead.getMobile()) ? "" : lead.getMobile();
                String offering = TextUtils.isEmpty(lead.getOffering_name()) ? "" : lead.getOffering_name();
                String priority = TextUtils.isEmpty(lead.getPriority()) ? "" : lead.getPriority();
                String allocatedTo = TextUtils.isEmpty(lead.getAllocated_to()) ? "" : lead.getAllocated_to();
                String status = TextUtils.isEmpty(lead.getName()) ? "" : lead.getName();
                String statusSubstatus = TextUtils.isEmpty(lead.getStatus_substatus()) ? "" : lead.getStatus_substatus();
                String createdDate = TextUtils.isEmpty(lead.getCreated_date()) ? "" : lead.getCreated_date();
                String leadError = TextUtils.isEmpty(lead.getLead_error()) ? "" : lead.getLead_error();


                if (leadId.toLowerCase(Locale.getDefault()).contains(query) ||
                        lrn.toLowerCase(Locale.getDefault()).contains(query) ||
                        name.toLowerCase(Locale.getDefault()).contains(query) ||
                        mobile.toLowerCase(Locale.getDefault()).contains(query) ||
                        offering.toLowerCase(Locale.getDefault()).contains(query) ||
                        priority.toLowerCase(Locale.getDefault()).contains(query) ||
                        allocatedTo.toLowerCase(Locale.getDefault()).contains(query) ||
                        status.toLowerCase(Locale.getDefault()).contains(query) ||
                        statusSubstatus.toLowerCase(Locale.getDefault()).contains(query) ||
                        createdDate.toLowerCase(Locale.getDefault()).contains(query) ||
                        leadError.toLowerCase(Locale.getDefault()).contains(query)) {
                    filteredLeads.add(lead);
                }
            }
        }

        // Refresh UI
        if (filteredLeads.size() == 0) {
            // Visibility follows the filtered count, so a search with no matches swaps the list
            // for the no-leads message.
            noLeadsText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noLeadsText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            // The adapter now holds filteredLeads, the same list object that the next search
            // clears and refills, so notifyDataSetChanged must follow every refill.
            adapter.setLeads(filteredLeads);
            adapter.notifyDataSetChanged();
        }
    }


    // Handle back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow (android.R.id.home) acts like Back and the event is consumed; other items
        // go to the default handling.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(String result, Object userData, boolean status) {

    }

    @Override
    public void onResponse(int requestCode, String response, Object userData, String errorMessage) {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
    }
    // TextWatcher methods for search
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Filtering runs on every change rather than after editing ends, always on the whole current
     * text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Perform search
        filterLeads(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1001 repeats the adapter's "call" quick action and 1002 its "sms" action,
        // each only when the first requested permission was granted; a denied or cancelled request
        // (empty grantResults) does nothing.
        switch (requestCode) {
            case 1001:
                {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    adapter.performQuickAction("call");

                }
                break;
            }
            case 1002:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    adapter.performQuickAction("sms");

                }
                break;

        }
    }
}

/*
 * Shows the change history of one lead, fetched from the server each time the screen opens.
 * onCreate reads the lead id and LRN from the intent, binds the views and calls fetchHistory.
 * fetchHistory sends a GETVIEWDATA request carrying the lead id through ServerCallTask. The
 * callback parses the first result's raw JSON array into LeadRecord items in historyList, and
 * showHistory then shows either the list or the empty message. A progress dialog covers the
 * request and is dismissed on success, on a server error and on failure.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fos.ServerCallTask;
import app.init.callback.ListListener;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.LeadHistoryAdapter;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.LeadRecord;
import com.dalnelix.jfs.utilities.AppUtils;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewHistoryActivity extends AppCompatActivity {

    private TextView noHistoryText;
    private RecyclerView historyRecycler;
    private String leadId = "", lrn = "";
    private Context context;
    private LeadHistoryAdapter historyAdapter;

    private LeadDatabaseHelper repository;
    /**
     * Filled only by parseHistory and never cleared, so it holds the entries from the single
     * request made in onCreate.
     */
    private ArrayList<LeadRecord> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_history);
        context = this;
        repository = LeadDatabaseHelper.getInstance(this);
        AppUtils.enableHomeUp(context);
        // readIntentExtras must run before fetchHistory, which needs leadId, and bindViews before
        // any response reaches showHistory.
        readIntentExtras();
        bindViews();
        fetchHistory();
    }

    private void fetchHistory() {
        // Without a network the request is not sent: a message dialog is shown and the views keep
        // their layout visibility.
        if (AppUtils.isNetworkAvailable(context)) {
            AppUtils.showProgressDialog(context, "Please wait...", ((AppCompatActivity) context).getSupportActionBar().getThemedContext());
            final ResultDataBO data = new ResultDataBO();
            data.setStatusMessage("GETVIEWDATA");
            // The request payload is one row with one column holding the lead id, i.e. rows =
            // [[leadId]].
            ArrayList<ArrayList<String>> rows = new ArrayList<>();
            ArrayList<String> singleRow = new ArrayList<>();
            if (leadId != null) {
                singleRow.add(leadId);
                rows.add(singleRow);
                data.setRows(rows);
            } else {
                AppUtils.dismissProgressDialog();
                return;
            }
            ServerCallTask serverCallTask = new ServerCallTask(context, new ListListener() {
                @Override
                public void onListLoaded(ArrayList<ProcessResultBO> result, ListListener listener) {
                    try {
                        AppUtils.dismissProgressDialog();
                        if (result != null) {
                            // Only the first ProcessResultBO is read; its error flag decides
                            // between a toast of the server message and parsing.
                            ProcessResultBO rsp = result.get(0);
                            if (rsp.isErrorOccured()) {
                                Toast.makeText(getApplicationContext(), rsp.getErrorMessage(),
                                        Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                String Jsonresponse = rsp.getRawData();
                                // A null raw payload leaves the screen as laid out, without
                                // calling showHistory.
                                if (Jsonresponse != null)
                                    parseHistory(Jsonresponse);
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Exception ex, ArrayList<String> arg2) {
                    AppUtils.dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), "Unable to load history. Please try again.",
                            Toast.LENGTH_LONG).show();
                }
            });
            serverCallTask.execute(data);
        } else {
            AppUtils.showMessageDialog(context, getResources().getString(R.string.no_internet));
        }
    }

    private void readIntentExtras() {
        leadId = getIntent().getStringExtra("LEAD_ID");
        lrn = getIntent().getStringExtra("LRN");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }

    }

    /**
     * Expects a JSON array of objects whose keys contain spaces, such as "assigned to" and "sub
     * status". getString throws when a key is missing; that stops the loop, keeps the entries
     * already read in historyList and skips showHistory. Lead id and LRN are not read from the
     * response but taken from the intent.
     */
    private void parseHistory(String jsonResponse) {
        try {
            JSONArray historyArray = new JSONArray(jsonResponse);
            int count = historyArray.length();
            JSONObject json;
            LeadRecord lead;
            for (int i = 0; i < count; i++) {
                lead = new LeadRecord();
                json = historyArray.getJSONObject(i);
                lead.setAssignedTo(json.getString("assigned to"));
                lead.setOtherOfferingInterest(json.getString("other offering interest"));
                lead.setStatus(json.getString("status"));
                lead.setEmailId(json.getString("email id"));
                lead.setModifyTimestamp(json.getString("modify timestamp"));
                lead.setStorefront(json.getString("storefront"));
                lead.setOfferingName(json.getString("offering name"));
                lead.setStorefrontChangeRemarks(json.getString("storefront change remarks"));
                lead.setPincode(json.getString("pincode"));
                lead.setAddress(json.getString("address"));
                lead.setPriority(json.getString("priority"));
                lead.setSubStatus(json.getString("sub status"));
                lead.setDob(json.getString("dob"));
                lead.setName(json.getString("name"));
                lead.setOfferingCategory(json.getString("offering category"));
                lead.setOfferingVariant(json.getString("offering variant"));
                lead.setUpdatedBy(json.getString("updated by"));
                lead.setDropRemarks(json.getString("drop remarks"));
                lead.setMobile(json.getString("mobile"));
                lead.setLeadId(leadId);
                lead.setLrn(lrn);
                historyList.add(lead);
            }
            showHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        historyRecycler = findViewById(R.id.recyler_history);
        noHistoryText = findViewById(R.id.tv_noHistoryFound);
    }

    private void showHistory() {
        // An empty array shows the no-history text and hides the recycler; only a non-empty list
        // gets an adapter.
        if (historyList != null) {
            if (historyList.size() > 0) {
                noHistoryText.setVisibility(View.GONE);
                historyRecycler.setVisibility(View.VISIBLE);
                historyAdapter = new LeadHistoryAdapter(context, historyList);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                historyRecycler.setLayoutManager(manager);
                historyRecycler.setAdapter(historyAdapter);
            } else {
                historyRecycler.setVisibility(View.GONE);
                noHistoryText.setVisibility(View.VISIBLE);
            }
        }
    }
}

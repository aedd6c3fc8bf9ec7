/*
 * Lists the work-in-progress leads for the user's position code, lets the user search them, and
 * lets them select several to hand to ReAssignActivity. onCreate reads the position code and role
 * from preferences and takes an optional lead id out of the MESSAGE extra. It then binds views and
 * listeners, sets the button by role, loads the leads and scrolls to the lead named in the
 * message. Typing filters wipLeads into filteredLeads. The adapter reports selection changes
 * through onResult, which keeps selectedLeads and the button state in step. onResponse can replace
 * the shown list with the leads of one status taken from Constants.arr_leadList.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.LeadListAdapter;
import com.dalnelix.jfs.callbacks.ApiCallback;
import com.dalnelix.jfs.callbacks.ResultListener;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.utilities.Constants;
import com.dalnelix.jfs.utilities.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class WipListActivity extends AppCompatActivity implements ApiCallback, ResultListener, TextWatcher, View.OnClickListener, View.OnTouchListener {
    private Context context;
    /**
     * wipLeads is the full list from the repository and is never changed by searching;
     * filteredLeads is a single list reused for every search and handed to the adapter.
     */
    private ArrayList<Bean_Lead> wipLeads, filteredLeads = new ArrayList<>();
    private LeadDatabaseHelper repository;
    private FrameLayout cardLayout;
    private Button reassignButton;
    private EditText searchBox;
    /**
     * leadIdFilter is the lead id parsed from the MESSAGE extra, or null when there is none;
     * message is the raw extra.
     */
    private String positionCode = "", leadIdFilter, message, employeeRole = "";
    private RecyclerView wipRecycler;
    private TextView emptyText;
    private LeadListAdapter wipAdapter;
    /**
     * Stays 0 when the message's lead is not found, so scrollToLead then scrolls to the top.
     */
    private int scrollPosition = 0;
    /**
     * Distance from the touch point to the view's left and top margins, recorded on ACTION_DOWN.
     */
    private int dragOffsetX, dragOffsetY;
    /**
     * Maps each selected lead id to the status text reported with it; this map is the HASHMAP
     * extra sent to ReAssignActivity.
     */
    private HashMap<String, String> selectedLeads = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wip_list);
        context = this;
        repository = LeadDatabaseHelper.getInstance(this);
        // An empty position code makes loadWipLeads load nothing.
        positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
        employeeRole = AppUtils.getStringPref("EMPLOYEE_ROLE", "", context);
        AppUtils.enableHomeUp(context);
        readMessageExtra();
        bindViews();
        registerListeners();
        applyRoleButtonVisibility();
        loadWipLeads();
        // scrollToLead runs after loadWipLeads because it searches wipLeads and scrolls the
        // recycler that method filled.
        scrollToLead();
    }

    /**
     * Sets the button's visibility and label from the role name; roles not listed, and an empty
     * role, leave the button as the layout defines it. The label chosen here is sent to
     * ReAssignActivity as the TEXT extra, so the role decides which label that screen receives.
     */
    private void applyRoleButtonVisibility() {
        if (!employeeRole.isEmpty()) {
            switch (employeeRole) {
                case "JFS Level 1":
                case "JFS Level 0":
                case "JFS Admin":
                    reassignButton.setVisibility(View.VISIBLE);
                    reassignButton.setText(getResources().getString(R.string.re_assign));
                    break;
                case "JFS Level 2":
                    reassignButton.setVisibility(View.GONE);
                    reassignButton.setText(getResources().getString(R.string.change_storeFront));
                    break;
                case "Contact Center Admin":
                case "Contact Center User":
                    reassignButton.setVisibility(View.VISIBLE);
                    reassignButton.setText(getResources().getString(R.string.change_storeFront));
                    break;
                case "JFS Normal User":
                    reassignButton.setVisibility(View.GONE);
                    break;

            }
        }
    }

    private void readMessageExtra() {
        message = getIntent().getStringExtra("MESSAGE");
        if (message != null) {
            // The lead id follows the ':' in the message
            String leadIdArray[] = message.split("\\:");
            leadIdFilter = leadIdArray[1];
            // Dots become spaces, and scrollToLead trims the result. Example: a message ending in
            // ":L123." gives "L123.", then "L123 ", and finally "L123" for the comparison.
            leadIdFilter = leadIdFilter.replace(".", " ");
        }
    }

    /**
     * Loads leads with status "WIP" and flag "Y" for the position code and shows them when there
     * are any. An empty result hides the recycler but leaves the empty text as the layout has it.
     * A null result or an empty position code leaves wipAdapter null, which filterLeads checks
     * for.
     */
    private void loadWipLeads() {
        try {
            if (repository != null) {
                if (!positionCode.isEmpty()) {
                    wipLeads = repository.getLeads("WIP", "Y", positionCode);
                    if (wipLeads != null) {
                        if (wipLeads.size() > 0) {
                            emptyText.setVisibility(View.GONE);
                            wipRecycler.setVisibility(View.VISIBLE);
                            // The activity is passed twice to the adapter, serving as both of its
                            // callbacks.
                            wipAdapter = new LeadListAdapter(context, wipLeads, this, this);
                            LinearLayoutManager manager = new LinearLayoutManager(context);
                            wipRecycler.setLayoutManager(manager);
                            wipRecycler.setAdapter(wipAdapter);
                        } else {
                            wipRecycler.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToLead() {
        if (leadIdFilter == null || wipLeads == null) {
            return;
        }
        for (int i = 0; i < wipLeads.size(); i++) {
            // The comparison ignores case and stops at the first match.
            if (wipLeads.get(i).getLead_id().equalsIgnoreCase(leadIdFilter.trim())) {
                scrollPosition = i;
                break;
            }
        }
        wipRecycler.scrollToPosition(scrollPosition);
    }

    private void bindViews() {
        emptyText = findViewById(R.id.tv_noWipLead);
        wipRecycler = findViewById(R.id.recyler_wip);
        searchBox = findViewById(R.id.et_editSearch);
        reassignButton = findViewById(R.id.btn_reAssignwip);
        cardLayout = findViewById(R.id.card);
        AppUtils.emptyView(cardLayout);
    }

    /**
     * The button is disabled first so a second tap cannot start the screen twice. The activity
     * then finishes, so it is not on the back stack behind ReAssignActivity.
     */
    private void openReassign() {
        reassignButton.setEnabled(false);
        Intent intent = new Intent(context, ReAssignActivity.class);
        intent.putExtra("COMING_FROM", "total");
        intent.putExtra("TEXT", reassignButton.getText().toString().trim());
        intent.putExtra("HASHMAP", selectedLeads);
        startActivity(intent);
        finish();
    }

    /**
     * Used by onResponse. It builds a fresh adapter over the given list, so later searches still
     * filter wipLeads rather than this list.
     */
    private void showLeads(ArrayList<Bean_Lead> leads) {
        if (leads.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            wipRecycler.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            wipRecycler.setVisibility(View.VISIBLE);
            wipAdapter = new LeadListAdapter(context, leads, this, this);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            wipRecycler.setLayoutManager(manager);
            wipRecycler.setAdapter(wipAdapter);
            wipAdapter.notifyDataSetChanged();
        }
    }

    private void registerListeners() {
        searchBox.addTextChangedListener(this);
        cardLayout.setOnClickListener(this);
        reassignButton.setOnClickListener(this);
    }

    /**
     * Lowercases the query with the default locale, passes it to the adapter and rebuilds
     * filteredLeads. An empty query copies every lead; otherwise a lead is kept when any of its
     * fields contains the query. The else-if chain adds a lead at most once, even when several
     * fields match. Example: "98" keeps a lead whose mobile is "9876543210" even if no other field
     * matches.
     */
    public void filterLeads(String text) {
        text = text.toLowerCase(Locale.getDefault());
        if (wipAdapter != null)
            wipAdapter.setSearchQuery(text.toLowerCase());
        if (wipLeads != null) {
            filteredLeads.clear();
            if (text.length() == 0) {
                filteredLeads.addAll(wipLeads);
            } else {
                for (Bean_Lead l : wipLeads) {
                    // Null or empty fields become "", so the contains checks below never see null.
                    String id = "";

                    if (!TextUtils.isEmpty(l.getLead_id())) {
                        id = l.getLead_id();
                    }
                    String lrn = "";
                    if (!TextUtils.isEmpty(l.getLrn())) {
                        lrn = l.getLrn();
                    }
                    String name = "";
                    if (!TextUtils.isEmpty(l.getName())) {
                        name = l.getName();
                    }
                    String mobile = "";
                    if (!TextUtils.isEmpty(l.getMobile())) {
                        mobile = l.getMobile();
                    }
                    String offeringName = "";
                    if (!TextUtils.isEmpty(l.getOffering_name())) {
                        offeringName = l.getOffering_name();
                    }
                    String priority = "";
                    if (!TextUtils.isEmpty(l.getPriority())) {
                        priority = l.getPriority();
                    }
                    String pending = "";
                    if (!TextUtils.isEmpty(l.getAllocated_to())) {
                        pending = l.getAllocated_to();
                    }
                    String created = "";
                    String subStatus = "";
                    if (!TextUtils.isEmpty(l.getName())) {
                        created = l.getName();
                    }

                    if (!TextUtils.isEmpty(l.getStatus_substatus())) {
                        subStatus = l.getStatus_substatus();
                    }
                    String createdDate = "";
                    if (!TextUtils.isEmpty(l.getCreated_date())) {
                        createdDate = l.getCreated_date();
                    }
                    String leadError = "";
                    if (!TextUtils.isEmpty(l.getLead_error())) {
                        leadError = l.getLead_error();
                    }
                    if (id.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredLeads.add(l);
                    } else if (lrn.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredLeads.add(l);
                    } else if (name.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredLeads.add(l);
                    } else if (mobile.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredLeads.add(l);
                    } else if (offeringName.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredLeads.add(l);
                    } else if (priority.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredLeads.add(l);
                    } else if (pending.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredLeads.add(l);
                    } else if (created.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredLeads.add(l);
                    } else if (subStatus.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredLeads.add(l);
                    } else if (createdDate.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredLeads.add(l);
                    } else if (leadError.toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredLeads.add(l);
                    }
                }
            }
            // The empty text follows the filtered count; the adapter is then given filteredLeads,
            // and without an adapter only the text updates.
            if (filteredLeads.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            if (wipAdapter != null) {
                wipAdapter.setLeads(filteredLeads);
                wipAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 1001 and 1002 are the request codes answered by the call and SMS quick actions. The
            // action is repeated only when the first result is a grant; an empty grantResults
            // array, which Android returns for a cancelled request, does nothing.
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    wipAdapter.performQuickAction("call");
                }
                break;
            case 1002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    wipAdapter.performQuickAction("sms");
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering runs on every change, so each keystroke rebuilds filteredLeads from the full
        // wipLeads list.
        filterLeads(s.toString());
    }

    @Override
    public void onResponse(int flavour, String status, Object data, String operation) {
        // Only the "status" operation is handled: it keeps the leads in Constants.arr_leadList
        // whose status equals the given one, ignoring case, and shows them through showLeads.
        if (operation.equalsIgnoreCase("status")) {
            ArrayList<Bean_Lead> list = new ArrayList<>();
            for (int i = 0; i < Constants.arr_leadList.size(); i++) {
                if (Constants.arr_leadList.get(i).getStatus().equalsIgnoreCase(status)) {
                    list.add(Constants.arr_leadList.get(i));
                }
            }
            showLeads(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reAssignwip:
                openReassign();
                break;
        }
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
     * ACTION_DOWN stores the offset of the touch from the view's margins. ACTION_MOVE sets all
     * four margins of the card to 20 pixels, using the touched view's layout params. The casts
     * require the touched view to sit in a RelativeLayout, and returning true consumes every
     * event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) v.getLayoutParams();
                dragOffsetX = X - layout.leftMargin;
                dragOffsetY = Y - layout.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                lParams.leftMargin = 20;
                lParams.topMargin = 20;
                lParams.rightMargin = 20;
                lParams.bottomMargin = 20;
                cardLayout.setLayoutParams(lParams);
                break;
        }
        cardLayout.invalidate();
        return true;
    }

    @Override
    public void onResult(String operation, Object data, boolean flavour) {
        if (operation != null) {
            try {
                String arr[] = operation.split("~");
                String leadId = arr[0];
                String status = arr[1] != null ? arr[1] : "";
                if (flavour) {
                    if (!leadId.isEmpty()) {
                        selectedLeads.put(leadId, status);
                    }
                } else {
                    selectedLeads.remove(leadId);
                }
                // The button is enabled only while at least one lead is selected, and its
                // background is switched to match.
                if (selectedLeads.size() > 0) {
                    reassignButton.setEnabled(true);
                    reassignButton.setBackground(ContextCompat.getDrawable(context, R.drawable.background));
                } else {
                    reassignButton.setEnabled(false);
                    reassignButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_disable_bg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

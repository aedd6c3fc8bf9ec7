/*
 * Binds a list of Bean_Lead records to rows of the lead_list_row layout. Each row shows the lead's
 * fields with search-term highlighting. Which action icons appear depends on the lead's status,
 * sync state, access flag and DSR flag, on the employee role, and on the screen the list is shown
 * on. onBindViewHolder sets icon visibility in stages, and later rules (insurer leads, DSR leads,
 * the service-visit screen, BALIC leads, the asset filter) override earlier ones, so the order of
 * those blocks matters. Tapping call or message stores the lead's number in a shared field that
 * performQuickAction reuses, and the checkbox reports selections through the ResultListener. The
 * Context must be an Activity, because the code casts it to Activity to request permissions and to
 * finish the host after the offering, edit, reopen, forward and drop icons start another screen.
 */
package com.dalnelix.jfs.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.Calendar.BookApointmentActivity;
import com.dalnelix.jfs.activities.FollowUpEditActivity;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.activities.list_Activity.AddOfferingActivity;
import com.dalnelix.jfs.activities.list_Activity.DropLeadActivity;
import com.dalnelix.jfs.activities.list_Activity.EditActivity;
import com.dalnelix.jfs.activities.list_Activity.NewCustMeetEditActivity;
import com.dalnelix.jfs.activities.list_Activity.ReopenActivity;
import com.dalnelix.jfs.activities.list_Activity.ViewHistoryActivity;
import com.dalnelix.jfs.callbacks.ApiCallback;
import com.dalnelix.jfs.callbacks.ResultListener;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.utilities.AppUtils;

import java.text.Normalizer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadListAdapter extends RecyclerView.Adapter<LeadListAdapter.LeadViewHolder> {

    /**
     * Cast to Activity for permission requests and for finish() after navigation, so it must be an
     * Activity rather than an application context.
     */
    private Context context;
    private ApiCallback listener;
    /**
     * Read by position in every bind and written to by the checkbox listener; replaced only
     * through setLeads.
     */
    private ArrayList<Bean_Lead> leads;
    private ResultListener selectionHandler;
    /**
     * Number of the lead whose call or message icon was tapped last. It is set even when
     * permission is missing, so performQuickAction can use it later; while empty,
     * performQuickAction does nothing.
     */
    private String phoneNumber = "";
    /**
     * Passed to highlightMatch for each field; an empty query means no highlighting.
     */
    private String searchQuery = "";
    /**
     * Null when the four-argument constructor is used; only the value "Total Service Visit"
     * changes how rows are bound and edited.
     */
    private String screenName;
    /**
     * Read once at construction; when it equals "Assets" exactly, the offering icon is hidden on
     * every row.
     */
    private String assetFilter = "";

    /**
     * Leaves screenName null, so no row gets the service-visit icon set or the follow-up edit
     * path.
     */
    public LeadListAdapter(Context context, ArrayList<Bean_Lead> leads, ApiCallback listener, ResultListener selectionHandler) {
        this.context = context;
        this.listener = listener;
        this.leads = leads;
        this.selectionHandler = selectionHandler;
        this.assetFilter = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "Assets_or_NonAssets", "", context);
    }

    /**
     * Same as the other constructor, plus the screen name that can select the service-visit
     * layout.
     */
    public LeadListAdapter(Context context, ArrayList<Bean_Lead> leads, ApiCallback listener, ResultListener selectionHandler, String screenName) {
        this.context = context;
        this.listener = listener;
        this.leads = leads;
        this.screenName = screenName;
        this.selectionHandler = selectionHandler;
        this.assetFilter = AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "Assets_or_NonAssets", "", context);
    }


    /**
     * Looks up each of the row's views once when the row is inflated, so rebinding a recycled row
     * needs no further findViewById calls.
     */
    public class LeadViewHolder extends RecyclerView.ViewHolder {
        private TextView lrnText, leadIdText, leadNameText, leadMobileText, offeringNameText, priorityText, allocatedToText, leadStatusText, dateCreatedText;
        private CheckBox leadCheckBox;
        private FrameLayout statusFrame;
        private LinearLayout leadOptionsLayout, allocatedToLayout, modeOfInteractionLayout;
        private ImageView callButton, historyButton, messageButton, offeringButton, editButton, reopenButton, forwardButton, dropButton;
        private TextView interactionText,dateOfBirthText;
        private LinearLayout dateOfBirthLayout;

        public LeadViewHolder(View view) {
            super(view);
            lrnText = view.findViewById(R.id.tv_lrn);
            leadIdText = view.findViewById(R.id.tv_leadId);
            leadNameText = view.findViewById(R.id.tv_leadName);
            leadMobileText = view.findViewById(R.id.tv_leadmobile);
            offeringNameText = view.findViewById(R.id.tv_offeringName);
            priorityText = view.findViewById(R.id.tv_priority);
            allocatedToText = view.findViewById(R.id.tv_allocatedTo);
            leadStatusText = view.findViewById(R.id.tv_leadstatus);
            dateCreatedText = view.findViewById(R.id.tv_dateCreated);
            leadCheckBox = view.findViewById(R.id.lead_check);
            statusFrame = view.findViewById(R.id.fl_status);
            leadOptionsLayout = view.findViewById(R.id.ll_leadOptions);
            callButton = view.findViewById(R.id.img_call);
            historyButton = view.findViewById(R.id.img_viewHistory);
            messageButton = view.findViewById(R.id.img_message);
            offeringButton = view.findViewById(R.id.img_offering);
            editButton = view.findViewById(R.id.img_edit);
            reopenButton = view.findViewById(R.id.img_reopen);
            forwardButton = view.findViewById(R.id.img_forward);
            dropButton = view.findViewById(R.id.img_drop);
            allocatedToLayout = view.findViewById(R.id.ll_allocatedTo);
            modeOfInteractionLayout = view.findViewById(R.id.ll_mode_of_interaction);
            interactionText = view.findViewById(R.id.tv_mode_of_interaction1);
            dateOfBirthText = view.findViewById(R.id.tv_date_of_birth);
            dateOfBirthLayout = view.findViewById(R.id.ll_date_of_birth);

        }

    }

    /**
     * Returns true only when SEND_SMS is already granted, or on API levels below 23, where
     * permissions are granted at install. Otherwise it asks for the permission with request code
     * 1002 and returns false, so the tap that triggered it sends nothing; the answer goes to the
     * host Activity's permission callback.
     */
    private boolean checkSmsPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.SEND_SMS}, 1002);
                return false;
            }
        } else {
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user still places the call.
     * If the intent can't be started, the exception is only printed.
     */
    private void dialNumber(String phoneNumber) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the messaging app through the mms-sms content type, addressed to the number and with
     * an empty body; a failure to start it is caught and printed.
     */
    private void sendSms(String number) {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.putExtra("address", number);
            smsIntent.putExtra("sms_body", "");
            context.startActivity(smsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns the text with every case- and accent-insensitive occurrence of the query given a
     * yellow background. Matching runs on a lowercased, accent-stripped copy, but the spans go on
     * the original text at the same indexes. Example: for query "jose" and text "José", NFD gives
     * "Jose" plus a combining accent, stripping it leaves "jose", the match is at 0, and the span
     * covers 0 to 4 of "José". A null or empty query, or no match, returns the text unchanged.
     */
    public CharSequence highlightMatch(String query, String text) {
        if (query == null || query.equalsIgnoreCase("") || text == null) {
            return text;
        }

        // Normalize the text to handle special characters
        String normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD);
        // Removes the accent marks that NFD split off from their base letters.
        normalizedText = normalizedText.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        // The query is lowercased too, so matching against this lowercased text ignores case.
        normalizedText = normalizedText.toLowerCase();
        query = query.toLowerCase();

        // For query "ram" and text "Ramesh Ram", this finds 0, the loop then finds 7, then -1,
        // giving two spans.
        int startIndex = normalizedText.indexOf(query);

        if (startIndex < 0) {
            return text;
        } else {
            Spannable highlighted = new SpannableString(text);
            while (startIndex >= 0) {
                // Both ends are clamped to the original length because the indexes come from the
                // normalized copy, whose length can differ from the original text.
                int spanStart = Math.min(startIndex, text.length());
                int spanEnd = Math.min(startIndex + query.length(), text.length());
                highlighted.setSpan(new BackgroundColorSpan(Color.parseColor("#FEF300")), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts at the end of this match in the normalized text, so
                // highlighted matches never overlap. This loop ends only because an empty query
                // returns early above.
                startIndex = normalizedText.indexOf(query, startIndex + query.length());
            }
            return highlighted;
        }
    }



    /**
     * Same contract as checkSmsPermission, but for CALL_PHONE with request code 1001.
     */
    public boolean checkCallPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1001);
                return false;
            }
        } else {
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }



    /**
     * Fills one row and sets each action icon's visibility. Row views are recycled, so an icon
     * that a branch doesn't set keeps whatever the lead previously bound to this view left. A null
     * lead leaves the old row content in place; only the asset-filter rule at the end still runs.
     */
    @Override
    public void onBindViewHolder(final LeadViewHolder holder, final int position) {

        final Bean_Lead lead = leads.get(position);

        if (lead != null) {
            // Each text field goes through highlightMatch so the current search term shows in
            // every field it matches.
            holder.lrnText.setText(highlightMatch(searchQuery, lead.getLrn()));

            holder.leadStatusText.setText(highlightMatch(searchQuery, lead.getStatus_substatus()));
            holder.leadIdText.setText(highlightMatch(searchQuery, lead.getLead_id()));
            holder.leadNameText.setText(highlightMatch(searchQuery, lead.getName()));
            holder.leadMobileText.setText(highlightMatch(searchQuery, lead.getMobile()));
            holder.offeringNameText.setText(highlightMatch(searchQuery, lead.getOffering_name()));
            // A missing or empty priority is shown as "Normal", and the search can highlight that
            // word too.
            if (lead.getPriority() != null && !lead.getPriority().isEmpty()) {
                holder.priorityText.setText(highlightMatch(searchQuery, lead.getPriority()));
            } else {
                holder.priorityText.setText(highlightMatch(searchQuery, "Normal"));
            }
            holder.allocatedToText.setText(highlightMatch(searchQuery, lead.getAllocated_to()));
            holder.dateCreatedText.setText(highlightMatch(searchQuery, lead.getCreated_date()));

            // Leads in these four statuses are handled apart from the sync-state branches below.
            // History, drop and reopen are hidden, forward keeps its space but is invisible, call
            // and message are shown, and the edit icon needs write access.
            if (lead.getStatus().equalsIgnoreCase("Prospect Converted") || lead.getStatus().equalsIgnoreCase("Opportunity Created") || lead.getStatus().equalsIgnoreCase("Self Created") || lead.getStatus().equalsIgnoreCase("NON LMS LEAD")) {
                // Edit shows only for access "W" in any case; "R", null or any other value hides
                // it.
                if (lead.getAccess() != null && !lead.getAccess().equalsIgnoreCase("R") && lead.getAccess() != null && lead.getAccess().equalsIgnoreCase("W")) {
                    holder.editButton.setVisibility(View.VISIBLE);
                } else {
                    holder.editButton.setVisibility(View.GONE);
                }
                holder.historyButton.setVisibility(View.GONE);
                holder.dropButton.setVisibility(View.GONE);
                holder.reopenButton.setVisibility(View.GONE);
                holder.forwardButton.setVisibility(View.INVISIBLE);

                // N and W both mean the record is still waiting to sync, and such a record can't
                // be selected.
                if (lead.getRec_sync_status().equalsIgnoreCase("N") || lead.getRec_sync_status().equalsIgnoreCase("W")) {
                    holder.statusFrame.setBackground(context.getResources().getDrawable(R.drawable.sync_pending));
                    holder.leadCheckBox.setVisibility(View.GONE);
                } else if (lead.getRec_sync_status().equalsIgnoreCase("Y")) {
                    holder.statusFrame.setBackground(context.getResources().getDrawable(R.drawable.sync_done));
                    // A lead without write access, as one with no access value, and Level 2
                    // employees never get the selection checkbox.
                    if (AppUtils.getStringPref("EMPLOYEE_ROLE", "", context).equalsIgnoreCase("JFS Level 2") || !"W".equalsIgnoreCase(lead.getAccess())) {
                        holder.leadCheckBox.setVisibility(View.GONE);
                    } else if (lead.getStatus().equalsIgnoreCase("WIP")) {
                        holder.leadCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.leadCheckBox.setVisibility(View.GONE);
                    }
                } else if (lead.getRec_sync_status().equalsIgnoreCase("E")) {
                    holder.statusFrame.setBackground(context.getResources().getDrawable(R.drawable.sync_error));
                    // The error text replaces the status set above, without search highlighting.
                    holder.leadStatusText.setText(lead.getLead_error());
                    holder.leadCheckBox.setVisibility(View.GONE);
                }

                holder.callButton.setVisibility(View.VISIBLE);
                holder.messageButton.setVisibility(View.VISIBLE);
                // Among these four statuses, only self-created leads can have offerings added.
                if (lead.getStatus().equalsIgnoreCase("Self Created")) {
                    holder.offeringButton.setVisibility(View.VISIBLE);
                } else {
                    holder.offeringButton.setVisibility(View.GONE);
                }
            } else if (lead.getRec_sync_status().equalsIgnoreCase("N") || lead.getRec_sync_status().equalsIgnoreCase("W")) {
                holder.statusFrame.setBackground(context.getResources().getDrawable(R.drawable.sync_pending));
                holder.historyButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                holder.leadCheckBox.setVisibility(View.GONE);
                holder.reopenButton.setVisibility(View.GONE);
                holder.dropButton.setVisibility(View.GONE);
                holder.offeringButton.setVisibility(View.GONE);
                holder.forwardButton.setVisibility(View.INVISIBLE);
            } else if (lead.getRec_sync_status().equalsIgnoreCase("Y")) {
                holder.statusFrame.setBackground(context.getResources().getDrawable(R.drawable.sync_done));
                holder.forwardButton.setVisibility(View.VISIBLE);
                holder.historyButton.setVisibility(View.VISIBLE);
                holder.offeringButton.setVisibility(View.VISIBLE);
                holder.dropButton.setVisibility(View.VISIBLE);
                if (lead.getStatus().equalsIgnoreCase("FOS LEADS")) {
                    holder.dropButton.setVisibility(View.GONE);
                }
                // Level 2 employees never get the checkbox; otherwise only WIP leads can be
                // selected. Unlike the first branch, access is not checked here.
                if (AppUtils.getStringPref("EMPLOYEE_ROLE", "", context).equalsIgnoreCase("JFS Level 2")) {
                    holder.leadCheckBox.setVisibility(View.GONE);
                } else if (lead.getStatus().equalsIgnoreCase("WIP")) {
                    holder.leadCheckBox.setVisibility(View.VISIBLE);
                } else {
                    holder.leadCheckBox.setVisibility(View.GONE);
                }

                // The status is lowercased, so "WIP" or "Dropped" in any case reaches its case.
                switch (lead.getStatus().toLowerCase()) {
                    case "wip":
                        if (!TextUtils.isEmpty(lead.getOffering_category())) {
                            // DashBoard.selectedIds is a static list shared with the dashboard; a
                            // lead whose product code is in it gets the edit icon before the
                            // checks below are tried.
                            ArrayList<Integer> selectedIds = DashBoard.selectedIds;
                            if (selectedIds != null && selectedIds.contains(lead.getProduct_code())) {
                                holder.editButton.setVisibility(View.VISIBLE);
                            } else if (lead.getOffering_category().contains("Assets") && lead.getStatus_substatus().equalsIgnoreCase("Assigned Hot Prospect-L2-Documents Pending")
                                    || (lead.getOffering_category().contains("Liabilities") && lead.getAssign_status().equalsIgnoreCase("Assigned Hot Prospect-L2"))
                                    || lead.getStatus_substatus().contains("Prospect Send to Insurer")) {
                                // Because && binds tighter than ||, this hides edit and drop in
                                // three cases: an Assets lead with the documents-pending
                                // sub-status, a Liabilities lead with the L2 assign status, or any
                                // lead whose sub-status mentions being sent to the insurer.
                                holder.editButton.setVisibility(View.GONE);
                                holder.dropButton.setVisibility(View.GONE);
                            } else {
                                holder.editButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A WIP lead without an offering category can't be edited.
                            holder.editButton.setVisibility(View.GONE);
                        }

                        holder.reopenButton.setVisibility(View.GONE);
                        break;
                    case "dropped":
                        // A dropped lead can only be reopened: edit and drop are hidden, and
                        // forward keeps its space but is invisible.
                        holder.editButton.setVisibility(View.GONE);
                        holder.dropButton.setVisibility(View.GONE);
                        holder.forwardButton.setVisibility(View.INVISIBLE);
                        holder.reopenButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // For any other status, edit shows only when the stored lead type flag is
                        // 1 and access is exactly uppercase "W"; this check is case-sensitive,
                        // unlike the others here. A missing preference leaves the flag at 0, which
                        // hides edit.
                        int leadTypeFlag = 0;
                        SharedPreferences leadTypePreferences = context.getSharedPreferences("LEADTYPE", Context.MODE_PRIVATE);
                        if (leadTypePreferences.contains("lead_type_flag")) {
                            leadTypeFlag = leadTypePreferences.getInt("lead_type_flag", 0);
                        }
                        if ("W".equals(lead.getAccess()) && leadTypeFlag == 1) {
                            holder.editButton.setVisibility(View.VISIBLE);
                            holder.reopenButton.setVisibility(View.GONE);
                            break;
                        } else {
                            holder.editButton.setVisibility(View.GONE);
                            holder.reopenButton.setVisibility(View.GONE);
                            break;
                        }
                }

            } else if (lead.getRec_sync_status().equalsIgnoreCase("E")) {
                // An error record shows its error text, highlighted, in place of the status. Edit
                // depends only on access being "W" in any case.
                holder.statusFrame.setBackground(context.getResources().getDrawable(R.drawable.sync_error));
                holder.leadStatusText.setText(highlightMatch(searchQuery, lead.getLead_error()));
                holder.historyButton.setVisibility(View.GONE);
                holder.dropButton.setVisibility(View.GONE);
                holder.reopenButton.setVisibility(View.GONE);
                holder.forwardButton.setVisibility(View.INVISIBLE);
                holder.callButton.setVisibility(View.VISIBLE);
                holder.messageButton.setVisibility(View.VISIBLE);
                holder.leadCheckBox.setVisibility(View.GONE);
                if (lead.getAccess() != null && lead.getAccess().equalsIgnoreCase("R")) {
                    holder.editButton.setVisibility(View.GONE);
                } else if (lead.getAccess() != null && lead.getAccess().equalsIgnoreCase("W")) {
                    holder.editButton.setVisibility(View.VISIBLE);
                } else {
                    holder.editButton.setVisibility(View.GONE);
                }
            }

            // Runs after every branch, and nothing later shows drop again, so insurer leads never
            // get the drop icon.
            if (lead.getStatus().equalsIgnoreCase("INSURER LEADS")) {
                holder.dropButton.setVisibility(View.GONE);
            }

            // Stays empty when the personal-information JSON is missing, can't be parsed or has no
            // x_dob; an empty value hides the birth-date row.
            String dob = "";

            try {
                String personalInfo = leads.get(position).getPersonal_information();
                JSONObject jsonObject = new JSONObject(personalInfo);
                dob = jsonObject.getString("x_dob");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // getString returns the text "null" for a JSON null value, so that value also hides
            // the row.
            if (dob.equalsIgnoreCase("null") || dob.equalsIgnoreCase("")) {
                holder.dateOfBirthLayout.setVisibility(View.GONE);
            } else {
                holder.dateOfBirthLayout.setVisibility(View.VISIBLE);
                holder.dateOfBirthText.setText(dob);
            }
            // A missing or empty DSR flag counts as "N".
            String isDsr = lead.getIs_dsr();
            if (isDsr == null || isDsr.equalsIgnoreCase("")) {
                isDsr = "N";
            }
            // DSR leads replace the status badge and the allocated-to line with the mode of
            // interaction, and show only call, message and edit, overriding everything set above.
            if (isDsr.equalsIgnoreCase("Y")) {
                holder.statusFrame.setVisibility(View.GONE);
                holder.historyButton.setVisibility(View.GONE);
                holder.offeringButton.setVisibility(View.GONE);
                holder.dropButton.setVisibility(View.GONE);
                holder.reopenButton.setVisibility(View.GONE);
                holder.forwardButton.setVisibility(View.GONE);
                holder.callButton.setVisibility(View.VISIBLE);
                holder.messageButton.setVisibility(View.VISIBLE);
                holder.leadCheckBox.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.VISIBLE);
                holder.allocatedToLayout.setVisibility(View.GONE);
                holder.modeOfInteractionLayout.setVisibility(View.VISIBLE);
                // Stays empty if the prospect JSON can't be read or has no x_mode_of_interaction.
                String modeOfInteraction = "";
                try {
                    String prospectInfo = leads.get(position).getProspect_information();
                    JSONObject jsonObject = new JSONObject(prospectInfo);
                    modeOfInteraction = jsonObject.getString("x_mode_of_interaction");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                holder.interactionText.setText(modeOfInteraction);
            } else {
                // Non-DSR rows restore these three views because a recycled row may last have
                // shown a DSR lead.
                holder.statusFrame.setVisibility(View.VISIBLE);
                holder.allocatedToLayout.setVisibility(View.VISIBLE);
                holder.modeOfInteractionLayout.setVisibility(View.GONE);
            }
            // On the service-visit screen every row gets the same reduced icon set as a DSR lead,
            // overriding the rules above. The allocated-to and interaction layouts keep what the
            // DSR check set.
            if ("Total Service Visit".equalsIgnoreCase(screenName)) {
                holder.statusFrame.setVisibility(View.GONE);
                holder.historyButton.setVisibility(View.GONE);
                holder.offeringButton.setVisibility(View.GONE);
                holder.dropButton.setVisibility(View.GONE);
                holder.reopenButton.setVisibility(View.GONE);
                holder.forwardButton.setVisibility(View.GONE);
                holder.callButton.setVisibility(View.VISIBLE);
                holder.messageButton.setVisibility(View.VISIBLE);
                holder.leadCheckBox.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.VISIBLE);
            }
            // Detach the listener so restoring the recycled check state does not fire it
            holder.leadCheckBox.setOnCheckedChangeListener(null);
            if (lead.isChecked()) {
                holder.leadCheckBox.setChecked(true);
            } else {
                holder.leadCheckBox.setChecked(false);
            }
            // Writes the new state into the lead at this position and reports it to the selection
            // handler as leadId~offeringName with the checked flag. For example, lead "L12" with
            // offering "Home Loan" gives "L12~Home Loan" and true.
            holder.leadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    leads.get(position).setChecked(isChecked);
                    if (isChecked) {
                        selectionHandler.onResult(lead.getLead_id() + "~" + lead.getOffering_name(), null, true);
                    } else {
                        selectionHandler.onResult(lead.getLead_id() + "~" + lead.getOffering_name(), null, false);
                    }
                }
            });

            // A null mobile number does nothing, and an empty one shows a toast. The number is
            // stored before the permission check so performQuickAction("call") can dial it after
            // permission is granted.
            holder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lead.getMobile() != null) {
                        phoneNumber = lead.getMobile();
                        if (!phoneNumber.isEmpty()) {
                            if (checkCallPermission()) {
                                dialNumber(phoneNumber);
                            }
                        } else {
                            AppUtils.showToast(context, "There is no mobile number");
                        }
                    }
                }
            });

            // Same flow as the call icon, but checks the SMS permission and opens the messaging
            // app.
            holder.messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lead.getMobile() != null) {
                        phoneNumber = lead.getMobile();
                        if (!phoneNumber.isEmpty()) {
                            if (checkSmsPermission()) {
                                sendSms(phoneNumber);
                            }
                        } else {
                            AppUtils.showToast(context, "There is no mobile number to send sms");
                        }
                    }
                }
            });

            // Opens history on top of the list; unlike the other navigation icons, it doesn't
            // finish the host Activity.
            holder.historyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent history = new Intent(context, ViewHistoryActivity.class);
                    history.putExtra("LEAD_ID", lead.getLead_id());
                    history.putExtra("LRN", lead.getLrn());
                    context.startActivity(history);
                }
            });
            // Passes the lead's LRN, mobile and name to the offering screen, then finishes the
            // host Activity.
            holder.offeringButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddOfferingActivity.class);
                    intent.putExtra("LRN_NO", lead.getLrn());
                    intent.putExtra("MOBILE", lead.getMobile());
                    intent.putExtra("NAME", lead.getName());
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });

            // Picks the edit screen from the DSR flag and the screen name. A non-DSR lead on the
            // service-visit screen opens the follow-up editor with the x_service_data string from
            // the prospect JSON, which is empty if it can't be read. Other non-DSR leads open the
            // general editor with the whole lead object. DSR leads open the new-customer-meeting
            // editor by opportunity id, flagged as coming from the dashboard KPI.
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    String isDsr = lead.getIs_dsr();
                    if (isDsr == null || isDsr.equalsIgnoreCase("")) {
                        isDsr = "N";
                    }
                    if (isDsr.equalsIgnoreCase("N")) {
                        if ("Total Service Visit".equalsIgnoreCase(screenName)) {
                            String prospectInfo = leads.get(position).getProspect_information();
                            String serviceDetails = "";
                            try {
                                JSONObject jsonObject = new JSONObject(prospectInfo);
                                serviceDetails = jsonObject.getString("x_service_data");
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            intent = new Intent(context, FollowUpEditActivity.class);
                            intent.putExtra("LEAD_DETAILS", serviceDetails);
                        } else {
                            intent = new Intent(context, EditActivity.class);
                            intent.putExtra("LEAD_DETAILS", lead);
                        }
                    } else {
                        intent = new Intent(context, NewCustMeetEditActivity.class);
                        intent.putExtra("OpportunityId", lead.getLead_id());
                        intent.putExtra("FromDashBoardKPI", true);
                    }
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });
            
            // Reopen, forward and drop all pass the lead id and status, and reopen and drop also
            // pass the LRN; each then finishes the host Activity.
            holder.reopenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent reopen = new Intent(context, ReopenActivity.class);
                    reopen.putExtra("LEAD_ID", lead.getLead_id());
                    reopen.putExtra("LRN", lead.getLrn());
                    reopen.putExtra("STATUS", lead.getStatus());
                    context.startActivity(reopen);
                    ((Activity) context).finish();
                }
            });
            holder.forwardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent forward = new Intent(context, BookApointmentActivity.class);
                    forward.putExtra("LEAD_ID", lead.getLead_id());
                    forward.putExtra("STATUS", lead.getStatus());
                    context.startActivity(forward);
                    ((Activity) context).finish();
                }
            });

            // Runs after the DSR and service-visit overrides, so BALIC leads never show the drop
            // icon.
            if (lead.getStatus().equalsIgnoreCase("BALIC LEADS")) {
                holder.dropButton.setVisibility(View.GONE);
            }

            holder.dropButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DropLeadActivity.class);
                    intent.putExtra("LEAD_ID", lead.getLead_id());
                    intent.putExtra("LRN", lead.getLrn());
                    intent.putExtra("STATUS", lead.getStatus());
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });
        }

        // Runs even when the lead is null. The comparison is case-sensitive, and the value was
        // read once in the constructor, so a changed preference only takes effect in a new
        // adapter.
        if (assetFilter.equals("Assets")){
            holder.offeringButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    @Override
    public LeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lead_list_row, parent, false);
        return new LeadViewHolder(view);
    }

    /**
     * Repeats a call or SMS for the number stored by the most recent call or message tap, for
     * example after the permission prompt has been answered. The action name is matched
     * case-insensitively, and an empty stored number or an unknown action does nothing. No
     * permission check is made here.
     */
    public void performQuickAction(String action) {
        switch (action.toLowerCase()) {
            case "call":
                if (!phoneNumber.isEmpty())
                    dialNumber(phoneNumber);
                break;
            case "sms":
                if (!phoneNumber.isEmpty())
                    sendSms(phoneNumber);
            default:
                break;
        }
    }


    /**
     * Only stores the query; rows show the new highlighting when they are next bound.
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    /**
     * Only swaps the list reference; no notify call is made here, so the shown rows change when
     * they are next bound.
     */
    public void setLeads(ArrayList<Bean_Lead> leads) {
        this.leads = leads;
    }
}

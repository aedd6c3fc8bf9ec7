/*
 * Shows a list of LeadRecord objects in a RecyclerView, one lead_history_row per record.
 * onCreateViewHolder inflates a row, and its holder looks up the nine TextViews once.
 * onBindViewHolder then fills them from the record at that position each time a row is shown. The
 * adapter keeps the caller's list reference rather than a copy.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.pojo.LeadRecord;

import java.util.ArrayList;

public class LeadHistoryAdapter extends RecyclerView.Adapter<LeadHistoryAdapter.LeadViewHolder> {
    /**
     * Shared with the caller; its size sets the row count and its positions map directly to rows.
     */
    ArrayList<LeadRecord> leads;
    private Context context;

    public LeadHistoryAdapter(Context context, ArrayList<LeadRecord> leads) {
        this.context = context;
        this.leads = leads;
    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    @Override
    public void onBindViewHolder(LeadViewHolder holder, int position) {
        LeadRecord data = leads.get(position);
        // A null entry leaves the recycled row showing whatever text its previous binding set.
        if (data != null) {
            holder.leadId.setText(data.getLeadId());
            holder.assignTo.setText(data.getAssignedTo());
            holder.leadName.setText(data.getName());
            holder.leadMobile.setText(data.getMobile());
            holder.offeringName.setText(data.getOfferingName());
            holder.priority.setText(data.getPriority());
            holder.leadStatus.setText(data.getStatus());
            holder.dateModified.setText(data.getModifyTimestamp());
            // Appends to the status text set just above, so both share one view; status "Open"
            // with sub-status "Hot" reads "Open - Hot".
            holder.leadStatus.append(" - " + data.getSubStatus());
            holder.lrn.setText(data.getLrn());
        }
    }

    @Override
    public LeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params apply, but attachToRoot is false because
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lead_history_row, parent, false);
        return new LeadViewHolder(v);
    }

    public class LeadViewHolder extends RecyclerView.ViewHolder {
        private TextView leadId, leadName, leadMobile, offeringName, assignTo, priority, leadStatus, lrn, dateModified;

        /**
         * Views are found once per holder, so each later bind only sets text.
         */
        public LeadViewHolder(View v) {
            super(v);
            leadId = (TextView) v.findViewById(R.id.tv_leadid);
            leadName = (TextView) v.findViewById(R.id.tv_leadName);
            leadMobile = (TextView) v.findViewById(R.id.tv_leadmobile);
            offeringName = (TextView) v.findViewById(R.id.tv_offeringName);
            assignTo = (TextView) v.findViewById(R.id.tv_assignTo);
            priority = (TextView) v.findViewById(R.id.tv_priority);
            leadStatus = (TextView) v.findViewById(R.id.tv_leadstatus);
            lrn = (TextView) v.findViewById(R.id.tv_lrn);
            dateModified = (TextView) v.findViewById(R.id.tv_dateModified);
        }
    }
}

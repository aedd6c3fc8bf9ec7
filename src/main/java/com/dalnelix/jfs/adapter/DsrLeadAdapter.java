/*
 * Shows one row per element of a JSONArray. Each element is an object whose "emp_name" and
 * "lead_count" values fill the row's two text views. The item count is the array's length, and the
 * context argument is not kept.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DsrLeadAdapter extends RecyclerView.Adapter<DsrLeadAdapter.DsrLeadViewHolder> {

    /**
     * Assigned by reference, not copied. Each bind reads it at that moment, so a change the caller
     * makes to this array appears in rows bound after the change.
     */
    private JSONArray leads;

    public DsrLeadAdapter(Context context, JSONArray leads) {
        this.leads = leads;
    }

    @Override
    public int getItemCount() {
        return leads.length();
    }

    @Override
    public void onBindViewHolder(DsrLeadViewHolder holder, int position) {
        try {
            // A missing key throws JSONException, which is printed, and the row's text is cleared.
            // Values go through toString, so a JSON null shows as
            // "null".
            JSONObject lead = leads.getJSONObject(position);

            String empName = lead.get("emp_name").toString();
            String leadCount = lead.get("lead_count").toString();

            holder.nameText.setText(empName);
            holder.countText.setText(leadCount);
        } catch (JSONException e) {
            e.printStackTrace();
            holder.nameText.setText("");
            holder.countText.setText("");
        }
    }

    @Override
    public DsrLeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.card_dsr_lead, parent, false);
        return new DsrLeadViewHolder(itemView);
    }

    /**
     * Looks up the two text views once, when the row is created. Each bind then only sets their
     * text.
     */
    class DsrLeadViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, countText;

        public DsrLeadViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.tv_dsr_lead_name);
            countText = (TextView) itemView.findViewById(R.id.tv_dsr_lead_count);
        }
    }

}

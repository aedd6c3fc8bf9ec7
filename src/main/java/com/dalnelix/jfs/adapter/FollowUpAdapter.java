/*
 * Shows follow-up records, each held as a JSONObject, as cards with eleven text fields read by
 * key. Tapping a card opens FollowUpEditActivity and passes the whole record as a JSON string
 * under "LEAD_DETAILS", so the edit screen receives every key, including keys not shown here. The
 * list is held by reference, and its size is the item count.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.FollowUpEditActivity;

import java.util.List;

import org.json.JSONObject;

public class FollowUpAdapter extends RecyclerView.Adapter<FollowUpAdapter.FollowUpViewHolder> {

    private Context context;
    private List<JSONObject> followUps;

    public FollowUpAdapter(Context context, List<JSONObject> followUps) {
        this.followUps = followUps;
        this.context = context;
    }

    @Override
    public FollowUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.follow_up_row, parent, false);
        return new FollowUpViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return followUps.size();
    }

    @Override
    public void onBindViewHolder(FollowUpViewHolder holder, int position) {
        // Declared final so the card's click listener captures this exact record.
        final JSONObject followUp = followUps.get(position);

        // Keys are lower-case with spaces. A missing key shows as an empty string, so the rest of
        // the bind, including the click listener, still runs and a recycled holder gets this
        // record's text and listener.
        try {
            String prospectId = followUp.optString("prospect id");
            String offeringCategory = followUp.optString("offering category");
            String visitTo = followUp.optString("visit to");
            String entityName = followUp.optString("entity name");
            String customerName = followUp.optString("customer name");
            String mobileNumber = followUp.optString("mobile number");
            String emailId = followUp.optString("email id");
            String purposeOfVisit = followUp.optString("purpose of visit");
            String outcomeOfVisit = followUp.optString("outcome of visit");
            String appointmentTime = followUp.optString("appointment time");
            String remarks = followUp.optString("remarks");

            holder.prospectText.setText(prospectId);
            holder.offeringText.setText(offeringCategory);
            holder.visitToText.setText(visitTo);
            holder.entityNameText.setText(entityName);
            holder.customerNameText.setText(customerName);
            holder.mobileText.setText(mobileNumber);
            holder.emailText.setText(emailId);
            holder.purposeText.setText(purposeOfVisit);
            holder.outcomeText.setText(outcomeOfVisit);
            holder.appointmentTimeText.setText(appointmentTime);
            // Only remarks is checked. Text equal to "null" in any case, such as "NULL", shows as
            // empty; the other fields show such text unchanged.
            remarks = (remarks.equalsIgnoreCase("null")) ? "" : remarks;
            holder.remarksText.setText(remarks);


            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FollowUpEditActivity.class);
                    // The record is sent as a string because an Intent extra cannot carry a
                    // JSONObject directly. The edit screen must parse it back.
                    intent.putExtra("LEAD_DETAILS", followUp.toString());
                    context.startActivity(intent);
                }
            });
        } catch (Exception ex) {
            // Any exception is printed to standard output and the bind stops at that point. Views
            // not yet set keep what a recycled holder last showed.
            System.out.println(ex);
        }

    }

    /**
     * Looks up the card and its eleven text views once, when the holder is created. Each bind then
     * only sets text and the click listener.
     */
    public class FollowUpViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        TextView prospectText, offeringText, visitToText,
                entityNameText, customerNameText, mobileText,
                emailText, purposeText, outcomeText,
                appointmentTimeText, remarksText;
        private LinearLayout detailLayout;

        public FollowUpViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_leadDetail);

            prospectText = (TextView) itemView.findViewById(R.id.tv_prospect_text);
            offeringText = (TextView) itemView.findViewById(R.id.tv_offering_category_text);
            visitToText = (TextView) itemView.findViewById(R.id.tv_visit_to_text);
            entityNameText = (TextView) itemView.findViewById(R.id.tv_entity_name_text);
            customerNameText = (TextView) itemView.findViewById(R.id.tv_customer_name_text);
            mobileText = (TextView) itemView.findViewById(R.id.tv_mobile_number_text);
            emailText = (TextView) itemView.findViewById(R.id.tv_email_id_text);
            purposeText = (TextView) itemView.findViewById(R.id.tv_purpose_ofvisit_text);
            outcomeText = (TextView) itemView.findViewById(R.id.tv_outcome_ofvisit_text);
            appointmentTimeText = (TextView) itemView.findViewById(R.id.tv_appointment_time_text);
            remarksText = (TextView) itemView.findViewById(R.id.tv_remarks_text);


        }
    }
}

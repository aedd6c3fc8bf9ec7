/*
 * Binds each lead to a card by reading its fields from the lead's JSON, with an "R" tag marking
 * cards that cannot be edited. onCreateViewHolder inflates a row and the holder looks up its views
 * once. onBindViewHolder parses the lead info and fills the texts. It then sets the card's tag and
 * a click handler that either opens the edit screen or shows a message. If parsing or any required
 * key fails, the whole card is blanked and made unclickable.
 */
package com.dalnelix.jfs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.list_Activity.NewCustMeetEditActivity;
import com.dalnelix.jfs.pojo.Bean_Dsr_Lead;
import com.dalnelix.jfs.utilities.AppUtils;

import java.util.List;

import org.json.JSONObject;

public class DsrLeadAdapter2 extends RecyclerView.Adapter<DsrLeadAdapter2.LeadViewHolder> {

    /**
     * The list is used as given, so changes made to it by the caller show up only after the caller
     * notifies the adapter.
     */
    private List<Bean_Dsr_Lead> leads;
    /**
     * Used to start the edit activity and is cast to Activity on click, so it must be an Activity
     * instance.
     */
    private Context context;

    public DsrLeadAdapter2(Context ctx, List<Bean_Dsr_Lead> leads)
    {
        this.leads = leads;
        context = ctx;
    }


    /**
     * Caches every view of one row so binding does not repeat findViewById for each item.
     */
    public class LeadViewHolder extends RecyclerView.ViewHolder
    {
        private TextView lrnText;
        private TextView leadIdText;
        private TextView clientNameText;
        private TextView mobileText;
        private TextView contactPersonText;
        private TextView timeText;
        private TextView followUpDateText;
        private TextView statusText;
        private TextView productPitchedText;
        private TextView modeOfInteractionText;
        private FrameLayout statusFrame;
        private CardView cardView;

        public LeadViewHolder(View itemView) {
            super(itemView);

            statusFrame = itemView.findViewById(R.id.fl_status);
            cardView = itemView.findViewById(R.id.cardview);
            lrnText = itemView.findViewById(R.id.tv_lrn);
            leadIdText = itemView.findViewById(R.id.tv_leadId);
            clientNameText = itemView.findViewById(R.id.tv_clientName);
            mobileText = itemView.findViewById(R.id.tv_leadmobile);
            contactPersonText = itemView.findViewById(R.id.tv_ContactPerson);
            timeText = itemView.findViewById(R.id.tv_time);
            followUpDateText = itemView.findViewById(R.id.tv_followUpDate);
            statusText = itemView.findViewById(R.id.tv_leadstatus);
            productPitchedText = itemView.findViewById(R.id.tv_ProductPitched);
            modeOfInteractionText = itemView.findViewById(R.id.tv_mode_of_interaction);
        }
    }

    @NonNull
    @Override
    public LeadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the RecyclerView's layout
        // params without being added to it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_cust_dsr_row, parent, false);
        return new LeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder( @NonNull LeadViewHolder holder, int position)
    {
        // Final so the click listener created below can hand this exact lead to the edit screen.
        final Bean_Dsr_Lead lead= leads.get(position);

        lead.getDsr_lead_information();
        try {
            // JSONObject.get throws on a missing key. That stops binding at that field, and the
            // card is then cleared.
            JSONObject leadInfo = new JSONObject(lead.getDsr_lead_information().toString());

            holder.lrnText.setText(leadInfo.get("x_lrn").toString());
            holder.leadIdText.setText(leadInfo.get("x_opp_id").toString());

            String clientname="";
            // The client name alone is optional: a missing key leaves it empty instead of aborting
            // the bind.
            try {
                clientname = leadInfo.get("x_client_name").toString();
            }catch (Exception e)
            {
              e.printStackTrace();
            }
            // A JSON null comes back from get as JSONObject.NULL, whose toString is "null", so it
            // is shown as blank.
            if (clientname.equalsIgnoreCase("null")) clientname = "";
            holder.clientNameText.setText(clientname);

            holder.mobileText.setText(leadInfo.get("x_mobile_number").toString());
            holder.contactPersonText.setText(leadInfo.get("x_contact_person").toString());
            holder.timeText.setText(leadInfo.get("x_sales_dt").toString());
            holder.followUpDateText.setText(leadInfo.get("x_followup_date").toString());
            holder.statusText.setText(leadInfo.get("x_status").toString());
            holder.productPitchedText.setText(leadInfo.get("x_product_pitched").toString());
            holder.modeOfInteractionText.setText(leadInfo.get("x_mode_of_interaction").toString());
            // The tag is reset to "W" first because holders are recycled and might still carry "R"
            // from an earlier lead.
            holder.cardView.setTag("W");
            // A card becomes read-only only when status is exactly "Not Interested" and x_access
            // is "R". A lead with that status but no x_access key throws and ends up in the catch
            // block.
            if(leadInfo.get("x_status").equals("Not Interested")){ if(leadInfo.get("x_access")!= null && leadInfo.get("x_access").equals("R")) {
                holder.cardView.setTag("R");
            }
            }

            holder.cardView.setOnClickListener( new View.OnClickListener() {
@Override
    public void onClick(View view) {
    // The decision uses the tag stored on the clicked view at bind time, not the lead, so it
    // follows the latest bind of this holder.
    if(!view.getTag().toString().equals("R")) {

        // The lead goes to the edit activity as the "LEAD_DETAILS" extra. The current activity is
        // then finished, so going back does not return to this list.
        Intent intent = new Intent(context, NewCustMeetEditActivity.class);
        intent.putExtra("LEAD_DETAILS", lead);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
    else
    {
        AppUtils.showMessageDialog(context,"Selected lead is not editable..");

    }
}
                                            });
        }catch (Exception e)
        {
            e.printStackTrace();
            // Every text and the click listener are cleared so a recycled card shows no fields
            // from an earlier lead and cannot open it.
            holder.lrnText.setText("");
            holder.leadIdText.setText("");
            holder.clientNameText.setText("");
            holder.mobileText.setText("");
            holder.contactPersonText.setText("");
            holder.timeText.setText("");
            holder.followUpDateText.setText("");
            holder.statusText.setText("");
            holder.productPitchedText.setText("");
            holder.modeOfInteractionText.setText("");
            holder.cardView.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the list, so a null list fails here.
        return leads.size();
    }
}

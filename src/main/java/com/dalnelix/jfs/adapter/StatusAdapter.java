/*
 * Shows a list of status strings as selectable cards, with one highlighted at a time. A tap
 * reports the chosen text to the ApiCallback with the tag "status" and records the position. It
 * then rebinds every row, so the new choice turns accent-coloured and the old one goes back to
 * white.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.callbacks.ApiCallback;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    ArrayList<String> items;
    private Context context;
    private ApiCallback actionListener;
    /**
     * -1 means nothing is selected, so no row matches it and all cards start white.
     */
    int selectedPosition=-1;

    public StatusAdapter(Context context, ArrayList<String> list, ApiCallback apiCallback)
    {
        this.context=context;
        actionListener = apiCallback;
        items=list;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder
    {
        private TextView statusText;
        private CardView cardView;

        public StatusViewHolder(View itemView) {
            super(itemView);

            cardView= itemView.findViewById(R.id.card_status);
            statusText= itemView.findViewById(R.id.tv_status);
        }
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.status_row, parent, false);
        StatusViewHolder viewHolder= new StatusViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
        holder.statusText.setText(items.get(position));

        if(selectedPosition==position)
        {
            // Colours are reapplied on every bind because recycled cards would otherwise keep the
            // previous selection colour.
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        }else{
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is skipped for an empty list. The selection is still recorded and
                // the rows redrawn.
                if (items.size()>0) {
                    // The position is the one captured at bind time, which is valid only because
                    // every click triggers a full rebind.
                    actionListener.onResponse(0, ( items.get(position)), null, "status");
                }
                selectedPosition = position;
                // A full refresh is needed because the previously selected row, wherever it is,
                // must be redrawn white.
                notifyDataSetChanged();
            }
        });
    }
}

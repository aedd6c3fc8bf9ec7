/*
 * Lists storefront locations with their name, code and an Assign action. Tapping Assign reports
 * that location's code to the ApiCallback with the tag "changestorefront" and result code 0. The
 * caller's list is used directly and may contain null entries.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.callbacks.ApiCallback;
import com.dalnelix.jfs.pojo.LocationInfo;

import java.util.ArrayList;

public class StorefrontAdapter2 extends RecyclerView.Adapter<StorefrontAdapter2.StorefrontViewHolder> {

    private Context context;
    private ApiCallback actionListener;
    ArrayList<LocationInfo> items;
    /**
     * The callback receives every Assign tap, so it decides what changing the storefront does.
     */
    public StorefrontAdapter2(Context context, ArrayList<LocationInfo> list, ApiCallback apiCallback) {
        this.context= context;
        actionListener=apiCallback;
        items=list;
    }

    public class StorefrontViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nameText;
        private TextView codeText;
        private TextView assignText;
        public StorefrontViewHolder(View itemView) {

            super(itemView);

            assignText=itemView.findViewById(R.id.tv_storeFrontAssign);
            nameText=itemView.findViewById(R.id.tv_employeelocationName);
            codeText=itemView.findViewById(R.id.tv_employeeLocationCode);
        }
    }

    @NonNull
    @Override
    public StorefrontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.storefront_location_row, parent, false);
        StorefrontViewHolder satusViewHolder= new StorefrontViewHolder(view);
        return satusViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StorefrontViewHolder holder, int position) {

       // Final so the Assign listener can read this location's code when tapped.
       final LocationInfo location= items.get(position);
       // A null entry clears the row, so a recycled holder shows no earlier location,
       // and its Assign sends nothing.
       if(location!=null) {
           holder.nameText.setText(location.getLocationName());
           holder.codeText.setText(location.getLocationCode());

           // A new listener replaces any earlier one, so a recycled row always assigns the
           // location it now shows.
           holder.assignText.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   actionListener.onResponse(0, location.getLocationCode(), null, "changestorefront");
               }
           });
       } else {
           holder.nameText.setText("");
           holder.codeText.setText("");
           holder.assignText.setOnClickListener(null);
       }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

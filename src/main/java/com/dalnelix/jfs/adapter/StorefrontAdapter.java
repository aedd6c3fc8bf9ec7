/*
 * List adapter over OpportunityOffering items that shows each offering's name in
 * change_storefront_row. getItem returns the offering itself and getItemId returns its position.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.pojo.OpportunityOffering;

import java.util.ArrayList;

public class StorefrontAdapter extends BaseAdapter {

    private ArrayList<OpportunityOffering> storefronts;
    private Context context;
    LayoutInflater inflater;

    public StorefrontAdapter(Context context, ArrayList<OpportunityOffering> storefronts) {
        this.storefronts = storefronts;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return storefronts.size();
    }

    @Override
    public Object getItem(int position) {
        return storefronts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpportunityOffering selectedOffering = storefronts.get(position);
        // Inflates a new row on every call and ignores convertView. With a null parent, the row's
        // root layout parameters from the XML are not applied.
        convertView = inflater.inflate(R.layout.change_storefront_row, null);
        TextView name = (TextView) convertView.findViewById(R.id.tv_storefrontName);
        name.setText(selectedOffering.getOfferingName());
        return (convertView);
    }


}

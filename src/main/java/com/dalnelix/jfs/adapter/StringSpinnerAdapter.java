/*
 * Adapter that shows plain strings, one per row, in custom_spinner_items, the same row layout that
 * LovSpinnerAdapter uses. getItem returns the string and getItemId returns its position.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnelix.jfs.R;

import java.util.ArrayList;

public class StringSpinnerAdapter extends BaseAdapter {

    private ArrayList<String> items;
    private Context context;
    LayoutInflater inflater;

    public StringSpinnerAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new row on every call instead of reusing convertView, and shows the string
        // exactly as given.
        convertView = inflater.inflate(R.layout.custom_spinner_items, null);
        TextView names = (TextView) convertView.findViewById(R.id.tv_name);
        names.setText(items.get(position));
        return (convertView);
    }
}

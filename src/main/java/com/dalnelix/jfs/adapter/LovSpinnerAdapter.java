/*
 * Spinner adapter over Bean_Lov items. Each row shows the item's value description with its first
 * letter upper-cased. setLovs swaps the held list and calls notifyDataSetChanged so an attached
 * spinner redraws, and getLovs returns that same list.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.pojo.Bean_Lov;

import java.util.ArrayList;

public class LovSpinnerAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private Context context;
    private ArrayList<Bean_Lov> lovs;


    public LovSpinnerAdapter(Context context, ArrayList<Bean_Lov> lovs) {
        this.lovs = lovs;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public ArrayList<Bean_Lov> getLovs() {
        return lovs;
    }

    public void setLovs(ArrayList<Bean_Lov> lovs) {
        this.lovs = lovs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lovs.size();
    }

    @Override
    public Object getItem(int position) {
        return lovs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            Bean_Lov lov = lovs.get(position);
            // Gets the inflater from the context on each call, hiding the field of the same name;
            // the effect is the same.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a new row every time, so convertView is not reused.
            convertView = inflater.inflate(R.layout.custom_spinner_items, null);
            TextView names = (TextView) convertView.findViewById(R.id.tv_name);

            // An empty description leaves the text view at its layout default. "cash" becomes
            // "Cash", and a one-letter "a" becomes "A" because substring(1) is then empty.
            if (!lov.getValueDesc().isEmpty()) {
                String valueDesc = lov.getValueDesc().substring(0, 1).toUpperCase() + lov.getValueDesc().substring(1);
                names.setText(valueDesc);
            }
        } catch (Exception ex) {
            // If something throws, the trace is printed and whatever convertView holds is
            // returned. That is the freshly inflated row when the failure comes after inflation.
            ex.printStackTrace();
        }

        return (convertView);
    }
}

/*
 * Spinner adapter over LocationInfo items that shows each item's location name in
 * custom_employee_row. getItem returns the LocationInfo itself and getItemId returns its position.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.pojo.LocationInfo;

import java.util.ArrayList;

public class EmployeeSpinnerAdapter extends BaseAdapter {

    private ArrayList<LocationInfo> employees;
    private Context context;
    LayoutInflater inflater;

    public EmployeeSpinnerAdapter(Context context, ArrayList<LocationInfo> employees) {
        this.employees = employees;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return employees.size();
    }

    @Override
    public Object getItem(int position) {
        return employees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationInfo selectedEmployee = employees.get(position);
        // Inflates a fresh row on every call and ignores convertView. BaseAdapter's default
        // getDropDownView calls getView, so dropdown rows are built the same way.
        convertView = inflater.inflate(R.layout.custom_employee_row, null);
        TextView name = (TextView) convertView.findViewById(R.id.tv_employeeName);
        name.setText(selectedEmployee.getLocationName());
        return (convertView);
    }


}

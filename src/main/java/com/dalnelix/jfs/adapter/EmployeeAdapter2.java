/*
 * Lists employees in an AdapterView, one row per entry, and only the employee's name is shown. The
 * inflater is built once from the constructor's context and reused for each row.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.pojo.EmployeeRef;

import java.util.ArrayList;

public class EmployeeAdapter2 extends BaseAdapter {

    LayoutInflater inflater;
    private ArrayList<EmployeeRef> employees;
    private Context context;

    public EmployeeAdapter2(Context context, ArrayList<EmployeeRef> arrylstEmployees)
    {
        employees=arrylstEmployees;
        this.context=context;

        inflater=LayoutInflater.from( context);
    }

    @Override
    public int getCount()
    {
        return employees.size();
    }
    @Override
    public Object getItem(int i) {
        return employees.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final EmployeeRef employee=employees.get(position);
        // A new row is inflated on every call, and any recycled convertView is discarded. With a
        // null root the layout's own root layout params are not applied.
        convertView= inflater.inflate( R.layout.custom_employee_row, null);
        TextView tvEmployeeName=(TextView)convertView.findViewById(R.id.tv_employeeName);

        tvEmployeeName.setText(employee.getEmpName());

        return convertView;
    }
}

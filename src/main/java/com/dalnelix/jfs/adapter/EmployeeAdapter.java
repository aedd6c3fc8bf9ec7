/*
 * Lists employees, showing each one's ID and name with an assign control. Tapping the control
 * passes that row's employee ID to the ApiCallback given in the constructor, along with the tag
 * "assigntol2". The caller's callback decides what the assignment does.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.callbacks.ApiCallback;
import com.dalnelix.jfs.pojo.EmployeeRef;

import java.util.ArrayList;

public class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.EmployeeViewHolder> {

    private Context context;
    private ApiCallback listener;
    ArrayList<EmployeeRef> employees;

    public EmployeeAdapter(Context context, ArrayList<EmployeeRef> employees, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        this.employees = employees;
    }

    @Override
    public int getItemCount() {
        return employees.size();
    }

    @Override
    public void onBindViewHolder(EmployeeViewHolder holder, int position) {

        // Declared final so the click listener can capture this row's employee. The listener is
        // replaced on every bind, so a recycled row reports the employee it now shows.
        final EmployeeRef employee = employees.get(position);
        holder.idText.setText(employee.getEmpId());
        holder.nameText.setText(employee.getEmpName());

        holder.assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is 0 and the third is null. The employee ID and the
                // "assigntol2" tag are the only data passed.
                listener.onResponse(0, employee.getEmpId(), null, "assigntol2");
            }
        });

    }

    @Override
    public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.employee_row, parent, false);
        return new EmployeeViewHolder(itemView);
    }

    public class EmployeeViewHolder extends RecyclerView.ViewHolder {

        /**
         * assignButton is a TextView used as a tap target, not a Button.
         */
        private TextView nameText, idText, assignButton;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            assignButton = (TextView) itemView.findViewById(R.id.tv_assign);
            nameText = (TextView) itemView.findViewById(R.id.tv_employee_name);
            idText = (TextView) itemView.findViewById(R.id.tv_employee_id);
        }
    }
}

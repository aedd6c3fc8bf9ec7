/*
 * Backs a grid with one tile per Bean_Dsr_report, each tile showing a product name and a count.
 * Tapping a tile opens DSR_Dashboard_Detail_Activity with the product and a period category. The
 * category is "mtd" when the item's heading contains "MTD" and "current_day" otherwise. Both
 * values are stored in the tile layout's tag as "product$category" and split back out in the click
 * handler.
 */
package com.dalnelix.jfs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.list_Activity.DSR_Dashboard_Detail_Activity;
import com.dalnelix.jfs.pojo.Bean_Dsr_report;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DsrReportAdapter extends BaseAdapter {
    private Context context;
    ArrayList<Bean_Dsr_report> depart;

    public DsrReportAdapter(Context c, ArrayList<Bean_Dsr_report> dashDepart) {
        this.context = c;
        this.depart = dashDepart;
    }

    @Override
    public int getCount() {
        return depart.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position. Callers must read items
        // from the list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout parentLayout;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A tile is inflated only when convertView is null; a recycled one is bound again below.
        if (convertView == null) {
            View gridsingleview = new View(context);
            convertView = inflater.inflate(R.layout.grid_single, null);
        }
            parentLayout = (LinearLayout) convertView.findViewById(R.id.ll_parentOfAllView);
            String str = "";
            // The match is case-sensitive. A heading of "MTD Leads" gives "mtd", while "Mtd Leads"
            // gives "current_day".
            if (depart.get(position).getHeading().contains("MTD")) {
                str = "mtd";
            } else {
                str = "current_day";
            }
            // For example, product "Loans" with heading "MTD Leads" gives the tag "Loans$mtd". The
            // click splits this into title "Loans" and category "mtd".
            parentLayout.setTag(depart.get(position).getProduct() + "$" + str);
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read at click time rather than captured, so a recycled tile
                    // reports the item it was last bound to.
                    String tag = parentLayout.getTag().toString();
                    // Pattern.quote is needed because split takes a regex, and an unquoted "$" is
                    // an end anchor that would not split on the character.
                    String title = tag.split(Pattern.quote("$"))[0];
                    String date = tag.split(Pattern.quote("$"))[1];
                    Intent intent = new Intent(context, DSR_Dashboard_Detail_Activity.class);
                    intent.putExtra("category", date);
                    intent.putExtra("product", title);
                    context.startActivity(intent);
                }
            });
            TextView txtView = (TextView) convertView.findViewById(R.id.grid_text);
            TextView txtHead = (TextView) convertView.findViewById(R.id.grid_text_heading);
            txtView.setText(depart.get(position).getCount());
            txtHead.setText(depart.get(position).getProduct());

        return convertView;
    }
}

/*
 * Shows a pie chart of work-in-progress leads for the stored position code, split into four age
 * buckets within the current month. onCreateView asks LeadDatabaseHelper.countWipLeads for each
 * bucket, using date strings from the date helpers, and binds the counts as four entries whose
 * x-indices line up with the shared label list. When all counts are zero a no-data text replaces
 * the chart, and tapping a slice toasts its count.
 */
package com.dalnelix.jfs.fragments;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.Reports.ZeroHidingFormatter;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AgeingFragment extends Fragment implements OnChartValueSelectedListener {

    PieChart pieChart;
    PieDataSet pieData;
    PieData pieDataSet;
    /**
     * This list is static, so every instance shares it; it is cleared and refilled on each
     * onCreateView, and its order must match entry x-indices 0 to 3.
     */
    public static ArrayList<String> sliceLabels = new ArrayList<>();
    LeadDatabaseHelper database;
    private int over10DaysCount;
    private int under2DaysCount;
    private int days2To5Count;
    private int days6To10Count;
    private TextView noDataView;
    private String param1;
    private String param2;
    ArrayList<Entry> entries;

    private void findViews(View view) {
        pieChart = (PieChart) view.findViewById(R.id.piechart);
        noDataView = (TextView) view.findViewById(R.id.tv_nodataageing);
    }


    @Override
    public void onNothingSelected() {

    }


    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {
        if (entry == null)
            return;

        // Entry values are floats, so the cast shows the slice count as a whole number.
        Toast.makeText(getActivity(), String.valueOf((int) entry.getVal()), Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns the date `day` days before today as yyyy-MM-dd, but only when that date stays inside
     * the current month; otherwise it returns an empty string. For example, on the 15th
     * dateDaysAgo(10) gives the 5th, while on the 8th it gives an empty string.
     */
    public String dateDaysAgo(int day) {
        //  Calendar calculator date here.
        Calendar mydate = Calendar.getInstance();
        String myDate = "";
        int dateM = mydate.get(Calendar.DAY_OF_MONTH);
        if (dateM > day) {
            mydate.add(Calendar.DATE, -day);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String date = format.format(mydate.getTime());
            myDate = date;
        }
        return myDate;
    }

    /**
     * Goes back andHigher days when that date stays within the month; otherwise it clamps to the
     * first of the month instead of returning an empty string. For example, on the 3rd
     * dateForRange(5, 3) yields the 1st, and on the 20th it yields the 15th.
     */
    public String dateForRange(int andHigher, int andLower) {
        //  Calendar calculator date here.

        Calendar mydate = Calendar.getInstance();
        String myDate;
        int dateM = mydate.get(Calendar.DAY_OF_MONTH);
        if (dateM > andHigher) {
            mydate.add(Calendar.DATE, -andHigher);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            myDate = format.format(mydate.getTime());
        } else {
            myDate = firstOfMonthDate();
        }
        return myDate;
    }

    /**
     * Subtracts (day of month − 1) days, so the 15th minus 14 days gives the 1st of the same
     * month.
     */
    public String firstOfMonthDate() {
        Calendar mydate = Calendar.getInstance();
        mydate.add(Calendar.DATE, -mydate.get(Calendar.DAY_OF_MONTH) + 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(mydate.getTime());
        return date;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ageing, container, false);
        findViews(view);
        database = LeadDatabaseHelper.getInstance(getActivity());
        String positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", getActivity());
        // The buckets run as follows: over 10 days from month start to ten days ago, under 2 days
        // from yesterday to tomorrow, 2–5 days from five days back to yesterday, and 6–10 days
        // from ten days back to five days ago. Every lower bound is clamped to the first of the
        // month, and early in the month the dateDaysAgo upper bounds come back empty.
        over10DaysCount = database.countWipLeads(firstOfMonthDate(), dateDaysAgo(10), positionCode);
        under2DaysCount = database.countWipLeads(dateForRange(1, 0), AppUtils.getTomorrowDate(), positionCode);
        days2To5Count = database.countWipLeads(dateForRange(5, 3), dateDaysAgo(1), positionCode);
        days6To10Count = database.countWipLeads(dateForRange(10, 6), dateDaysAgo(5), positionCode);
        sliceLabels.clear();
        sliceLabels.add("Greater than 10 days");
        sliceLabels.add("Less than 2 days");
        sliceLabels.add("Between 2 and 5 days");
        sliceLabels.add("Between 6 and 10 days");

        entries = new ArrayList<>();

        // The x-index is the slice position, pairing each count with sliceLabels and with the
        // color at the same position.
        entries.add(new Entry(over10DaysCount, 0));
        entries.add(new Entry(under2DaysCount, 1));
        entries.add(new Entry(days2To5Count, 2));
        entries.add(new Entry(days6To10Count, 3));

        // Four zero counts would leave an empty pie, so the no-data text is shown instead.
        if (over10DaysCount == 0 && under2DaysCount == 0 && days2To5Count == 0 && days6To10Count == 0) {
            noDataView.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            pieChart.setVisibility(View.VISIBLE);
        }



        pieData = new PieDataSet(entries, "");
        pieDataSet = new PieData(sliceLabels, pieData);

        pieData.setColors(ColorTemplate.COLORFUL_COLORS);
        // Value text scales with the screen size class: 10 for normal, 25 for large, and 15 for
        // small, xlarge or undefined.
        switch (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                pieDataSet.setValueTextSize(10f);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                pieDataSet.setValueTextSize(25f);
                break;
            default:
                pieDataSet.setValueTextSize(15f);
                break;
        }


        pieDataSet.setValueTextColor(Color.WHITE);

        // This call runs after the ColorTemplate call, so these four resources, resolved against
        // the activity, are the final slice colors in slice order.
        pieData.setColors(new int[]{R.color.hot_color, R.color.cold_color,R.color.dropped_color,R.color.conversion_color}, getActivity());
        pieData.setValueFormatter(new ZeroHidingFormatter());
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setTransparentCircleRadius(25f);
        pieChart.setHoleRadius(25f);

        pieChart.setData(pieDataSet);
        pieChart.setDescription("");
        pieChart.setDrawSliceText(true);
        pieChart.setUsePercentValues(false);
        pieChart.animateXY(1400, 1400);

        return view;
    }


}

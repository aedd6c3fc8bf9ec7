/*
 * Draws a stacked bar chart of work-in-progress leads from the first of this month through
 * tomorrow for the stored position code, with each bar split into hot and cold. onCreateView must
 * call loadCounts first, which binds the chart and runs four countWipLeads queries. It then calls
 * configureChart, which sizes the axes from the totals, and finally updateChartData, which builds
 * the three bars.
 */
package com.dalnelix.jfs.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.Reports.ThousandsFormatter;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class PipelineFragment extends Fragment {

    LeadDatabaseHelper database;
    BarChart chart;
    BarDataSet barData;
    private String param1;
    private String param2;

    private int hotPrimaryCount;
    private int coldPrimaryCount;
    private int hotSecondaryCount;
    private int coldSecondaryCount;
    private int coldTotal;
    private int hotTotal;


    /**
     * Reused list of the three stacked entries; updateChartData clears it before refilling.
     */
    final ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();

    private void updateChartData() {


        // Arrays of values, where the size of the arrays represents stack-size

        float[] contacted = {hotPrimaryCount, coldPrimaryCount};
        float[] notContacted = {hotSecondaryCount, coldSecondaryCount};
        float[] total = {hotTotal, coldTotal};


        // Each entry stacks hot then cold, matching the color and stack-label order below;
        // x-indices 0, 1 and 2 pair with the Contacted, Not Contacted and Total labels.
        barEntries.clear();
        barEntries.add(new BarEntry(contacted, 0, ""));
        barEntries.add(new BarEntry(notContacted, 1, ""));

        barEntries.add(new BarEntry(total, 2, ""));

        List<String> xValues = new ArrayList<String>();

        xValues.add("Contacted");
        xValues.add("Not Contacted");
        xValues.add("Total");


        // A freshly inflated chart has no data yet, so the else branch builds the dataset; the
        // first branch only refreshes existing data.
        if (chart.getData() != null &&
                ((BarData) chart.getData()).getDataSetCount() > 0) {
            barData = (BarDataSet) ((BarData) chart.getData()).getDataSetByIndex(0);
            ((BarData) chart.getData()).notifyDataChanged();

            chart.notifyDataSetChanged();
        } else {
            barData = new BarDataSet(barEntries, "");
            // Color resources are resolved against the activity, one per stack position: hot
            // first, cold second.
            barData.setColors(new int[]{R.color.hot_color, R.color.cold_color}, getActivity());
            barData.setStackLabels(new String[]{"Hot", "Cold"});
            barData.setBarSpacePercent(50f);
            barData.setValueFormatter(new ThousandsFormatter());
            List<BarDataSet> dataSets = new ArrayList<BarDataSet>();

            dataSets.add(barData);

            BarData data = new BarData(xValues, barData);

            data.setValueTextColor(Color.parseColor("#000000"));
            chart.setData(data);
        }
    }

    private void loadCounts(View view) {
        database = LeadDatabaseHelper.getInstance(getActivity());
        chart = (BarChart) view.findViewById(R.id.chart);

        // The boolean argument separates the two groups: true counts feed the Contacted bar and
        // false counts feed the Not Contacted bar.
        hotPrimaryCount = database.countWipLeads(getMonthStartDate(), getTomorrowDate(), "HOT", true, AppUtils.getStringPref(Constants.POSITION_CODE, "", getActivity()));
        coldPrimaryCount = database.countWipLeads(getMonthStartDate(), getTomorrowDate(), "COLD", true, AppUtils.getStringPref(Constants.POSITION_CODE, "", getActivity()));
        hotSecondaryCount = database.countWipLeads(getMonthStartDate(), getTomorrowDate(), "HOT", false, AppUtils.getStringPref(Constants.POSITION_CODE, "", getActivity()));
        coldSecondaryCount = database.countWipLeads(getMonthStartDate(), getTomorrowDate(), "COLD", false, AppUtils.getStringPref(Constants.POSITION_CODE, "", getActivity()));
        // These totals drive both the third bar and the y-axis maximum in configureChart.
        coldTotal = coldPrimaryCount + coldSecondaryCount;
        hotTotal = hotPrimaryCount + hotSecondaryCount;
    }

    private void configureChart() {

        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setDescription("");


        XAxis xl = chart.getXAxis();
        YAxis yl = chart.getAxisLeft();
        YAxis yr = chart.getAxisRight();

        yl.setTextColor(getResources().getColor(R.color.black));
        xl.setTextColor(getResources().getColor(R.color.black));
        yr.setTextColor(getResources().getColor(R.color.black));

        xl.setPosition(XAxis.XAxisPosition.BOTTOM);


        xl.setTextSize(10f);
        // Skipping zero labels keeps all three bar names visible.
        xl.setLabelsToSkip(0);

        xl.setDrawGridLines(false);


        yl.setStartAtZero(true);
        yl.setAxisMinValue(0f);

        yl.setDrawLabels(false);
        yl.setDrawAxisLine(false);
        // The top of the axis is hot plus cold plus one, so the Total bar never reaches the top
        // and an all-zero chart still has a range. For example, 3 hot and 4 cold give a max of 8.
        float max = coldTotal + hotTotal + 1;
        yl.setAxisMaxValue(max);

        // Forces six evenly spaced labels from 0 to the max, so with a max of 8 they fall at steps
        // of 1.6.
        yl.setLabelCount(6, true);

        yl.setDrawGridLines(false);
        yl.setDrawAxisLine(false);
        yl.setDrawLabels(true);

        yr.setDrawLabels(false);
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);

    }


    public String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Calendar.add rolls the month and year, so on the last day of a month this gives the 1st
        // of the next.
        calendar.add(Calendar.DATE, 1);
        return dateFormat.format(calendar.getTime());
    }

    public String getMonthStartDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Subtracting the day of month lands on the last day of the previous month, and adding one
        // gives the 1st; on the 15th, that is minus 15 then plus 1.
        calendar.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.DATE, 1);
        return dateFormat.format(calendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }


    public PipelineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pipeline, container, false);

        loadCounts(view);

        configureChart();

        updateChartData();


        return view;
    }


}

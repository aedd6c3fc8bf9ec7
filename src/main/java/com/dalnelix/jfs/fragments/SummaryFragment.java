/*
 * Draws a stacked bar chart of lead counts for today and the six days before it. Each day is one
 * bar, split into hot, cold, conversion and dropped segments. onCreateView runs a fixed sequence:
 * the status names and the seven date keys are set up first. loadCounts then asks the database
 * helper for each date and status and swaps each null placeholder for a filled LeadStatusCounts.
 * configureChart sizes the left axis from the largest daily total, and populateChart turns the map
 * into chart entries. Tapping a segment opens a dialog with that segment's status and count.
 */
package com.dalnelix.jfs.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.LeadStatusCounts;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class SummaryFragment extends Fragment {
    private AlertDialog alertDialog;
    private TextView summaryText;
    private BarChart summaryChart;
    /**
     * Static, so the value lives for the whole process and is shared by every instance. It is
     * reset by loadCounts before the totals are computed.
     */
    private static int maxTotal;
    /**
     * Kept as a field so the selection listener can read the stack labels of the data set the
     * chart is showing, whether that set was built here or taken back from existing chart data.
     */
    private BarDataSet chartDataSet;
    /**
     * Cleared and filled by populateChart, so each call holds only its own entries.
     */
    final ArrayList<BarEntry> barEntries = new ArrayList<>();


    private LeadDatabaseHelper dbHelper;
    private ArrayList<LeadStatusCounts> statusCounts = new ArrayList<>();
    private ArrayList<String> statusNames = new ArrayList<>();
    /**
     * Keys are yyyy-MM-dd date strings, and each value is null from addLastSevenDays until
     * loadCounts stores that day's counts, so populateChart depends on loadCounts having run.
     */
    private HashMap<String, LeadStatusCounts> countsByDate = new HashMap<>();
    private ArrayList<String> dates = new ArrayList<>();


    public SummaryFragment() {
        // Required empty public constructor
    }

    //First add status names in the list so that we can use i(index) when
    // setting data in POJO
    private void addStatusNames() {
        // Cleared first so that creating the view again does not append the four names a second
        // time.
        statusNames.clear();

        // This order must match the hard-coded value and color order in populateChart, because
        // stack labels are taken from this list by index.
        statusNames.add("hot");
        statusNames.add("cold");
        statusNames.add("conversion");
        statusNames.add("dropped");

    }

    //Get the counts for all 4 statuses for the last 7 dates
    private void loadCounts() {
        // Read once and passed to every count query, so all seven days are counted for the same
        // position code.
        String myPositCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", getActivity());
        maxTotal = 0;
        if (dbHelper != null) {
            // Replacing the value of a key that is already present is not a structural change to a
            // HashMap, so the put at the end of this loop does not break iteration over keySet.
            for (String date : countsByDate.keySet()) {
                LeadStatusCounts h = new LeadStatusCounts();
                for (int i = 0; i < statusNames.size(); i++) {
                    String statusName = statusNames.get(i);
                    int count = dbHelper.countCalendarEntries(date, statusName,myPositCode);
                    // The lower-cased status name picks the setter that receives its count; counts
                    // are stored as strings and parsed back to numbers just below.
                    switch (statusName.toLowerCase()) {
                        case "hot":
                            h.setHot(String.valueOf(count));
                            break;
                        case "cold":
                            h.setCold(String.valueOf(count));
                            break;
                        case "conversion":
                            h.setConverted(String.valueOf(count));
                            break;
                        case "dropped":
                            h.setDropped(String.valueOf(count));
                            break;
                    }
                }

                // Example: hot 2, cold 1, conversion 0 and dropped 3 give a total of 6; the
                // largest such total over the seven days becomes maxTotal.
                int total = (Integer.parseInt(h.getCold()) +
                        Integer.parseInt(h.getConverted()) +
                        Integer.parseInt(h.getHot()) +
                        Integer.parseInt(h.getDropped())
                );
                if (total > maxTotal) {
                    maxTotal = total;
                }
                //set the count for last 7 days in countsByDate object
                countsByDate.put(date, h);
            }
        }
    }

    private void addLastSevenDays() {
        // Cleared so only the seven keys built here remain, each mapped to null until loadCounts
        // fills it.
        countsByDate.clear();
        for (int i = 0; i < 7; i++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -i);

            // The zero-padded year-month-day pattern makes string order equal calendar order,
            // which the sorting in populateChart relies on.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dt = sdf.format(cal.getTime());
            countsByDate.put(dt, null);
        }
    }

    SortedSet<String> sortedDates;

    private void bindViews(View view) {
        summaryText = view.findViewById(R.id.tv_summary);
        summaryChart = view.findViewById(R.id.summarychart);
    }

    private void configureChart() {

        //Disable zooming
        summaryChart.setPinchZoom(false);
        summaryChart.setDoubleTapToZoomEnabled(false);
        //Remove description
        summaryChart.setDescription("");

        //X and Y Axis
        XAxis xAxis = summaryChart.getXAxis();
        YAxis yAxisLeft = summaryChart.getAxisLeft();
        YAxis yAxisRight = summaryChart.getAxisRight();
        yAxisLeft.setTextColor(getResources().getColor(R.color.black));
        xAxis.setTextColor(getResources().getColor(R.color.black));
        yAxisRight.setTextColor(getResources().getColor(R.color.black));


        //X axis labels at the bottom
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //Adjust the X axis for the screen size
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                xAxis.setTextSize(2f);
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                xAxis.setTextSize(5f);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                xAxis.setTextSize(10f);
                break;
        }


        // A skip count of 0 draws a label under every bar, so all seven dates show.
        xAxis.setLabelsToSkip(0);
        xAxis.setDrawGridLines(false);
        yAxisLeft.setStartAtZero(true);
        yAxisLeft.setAxisMinValue(0f);
        yAxisLeft.setDrawLabels(false);

        // Leaves one unit of headroom above the tallest stack: with maxTotal 6 the axis tops out
        // at 7, so maxTotal must already be set by loadCounts.
        yAxisLeft.setAxisMaxValue(Math.round(maxTotal + 1f));

        yAxisLeft.setDrawGridLines(false);

        yAxisLeft.setDrawLabels(true);

        yAxisRight.setDrawLabels(false);
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setDrawGridLines(false);


    }

    private void showLeadsDialog(String lc, String stat) {

        // The count arrives as a float string such as 1.0; splitting on a literal dot keeps only
        // the whole part, 1, and the dot is escaped because split takes a regex.
        String[] splpercentage = lc.split("\\.");
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
                getActivity());
        alertDialog1.setMessage("Status : " + stat + " \nLead Count :" +
                splpercentage[0]);
        alertDialog1.setNeutralButton("Ok",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog = alertDialog1.create();
        alertDialog.show();
    }

    public void populateChart() {

        // The sorted date strings serve both as x-axis labels and as the source of each entry's x
        // index; sortedDates has the same order, so indexOf yields 0 to 6 from left to right.
        List<String> mList1 = new ArrayList<String>(countsByDate.keySet());
        Collections.sort(mList1);

        barEntries.clear();
        sortedDates = new TreeSet<String>(countsByDate.keySet());
        for (String dt : sortedDates) {
            LeadStatusCounts h = countsByDate.get(dt);

            //we are adding data to barentries that will be plotted on chart
            float[] bars = new float[]{
                    Float.parseFloat(h.getHot()),
                    Float.parseFloat(h.getCold()),
                    Float.parseFloat(h.getConverted()),
                    Float.parseFloat(h.getDropped())
            };
            barEntries.add(new BarEntry(bars, mList1.indexOf(dt), dt));
        }

        // When the chart already has data, its first data set is reused and the chart is only told
        // that the data changed; labels, colors, formatter and the listener are set only on the
        // first build.
        if (summaryChart.getData() != null &&
                summaryChart.getData().getDataSetCount() > 0) {
            chartDataSet = (BarDataSet) summaryChart.getData().getDataSetByIndex(0);
            summaryChart.getData().notifyDataChanged();
            summaryChart.notifyDataSetChanged();

        } else {
            chartDataSet = new BarDataSet(barEntries, "");

            chartDataSet.setColors(new int[]{R.color.hot_color, R.color.cold_color, R.color.conversion_color, R.color.dropped_color}, getActivity());

            String[] statusList = new String[statusNames.size()];
            for (int i = 0; i < statusNames.size(); i++) {
                statusList[i] = statusNames.get(i);
            }


            chartDataSet.setStackLabels(statusList);
            chartDataSet.setValueTextColor(Color.parseColor("#000000"));

            chartDataSet.setValueFormatter(new com.dalnelix.jfs.activities.Reports.ThousandsFormatter());

            List<BarDataSet> dataSets = new ArrayList<>();

            dataSets.add(chartDataSet);

            BarData barData =
                    new BarData(mList1, chartDataSet);
            barData.setValueTextColor(Color.BLACK);

            summaryChart.setData(barData);
            summaryChart.setDoubleTapToZoomEnabled(true);
            summaryChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                    // The highlighted range spans the selected segment inside its stack, so its
                    // length is that segment's count: with stacks 2, 1, 0, 3, tapping cold covers
                    // 2 to 3 and gives 1.0.
                    String lc = (String.valueOf(h.getRange().to - h.getRange().from));
                    String stat = chartDataSet.getStackLabels()[h.getStackIndex()];
                    showLeadsDialog(lc, stat);

                }


                @Override
                public void onNothingSelected() {

                }
            });

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary, container, false);
        dbHelper = LeadDatabaseHelper.getInstance(getActivity());

        // This order is required: loadCounts walks the status names and date keys set up before
        // it, configureChart reads the maxTotal that loadCounts computes, and populateChart parses
        // the counts that loadCounts stores.
        bindViews(view);
        addStatusNames();
        addLastSevenDays();
        loadCounts();
        configureChart();
        populateChart();
        return view;
    }
}

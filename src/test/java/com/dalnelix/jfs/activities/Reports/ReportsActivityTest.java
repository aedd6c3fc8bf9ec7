package com.dalnelix.jfs.activities.Reports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportsActivityTest {

    @Test
    public void chartsHoldTheCountsOfTheUsersLeads() throws Exception {
        // kavya's leads as the login's syncs bring them: WIP L0001 (cold, meeting tomorrow) and L0002
        // (hot, meeting today), converted L0004 (Liabilities); Calendar_Mst holds their changes
        Application app = StartFlowSupport.app();
        StartFlowSupport.signIn(app, "kavya", "Kavya@123", "SO-MUM-01");
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();

        activity.findViewById(R.id.card_pipeline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<BarEntry> bars = ((BarChart) activity.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getYVals();
        // hot, cold: contacted (a meeting is fixed), not contacted, total
        assertArrayEquals(new float[]{1, 1}, bars.get(0).getVals(), 0f);
        assertArrayEquals(new float[]{0, 0}, bars.get(1).getVals(), 0f);
        assertArrayEquals(new float[]{1, 1}, bars.get(2).getVals(), 0f);

        activity.findViewById(R.id.card_ageing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Entry> slices = ((PieChart) activity.findViewById(R.id.piechart)).getData().getDataSetByIndex(0).getYVals();
        // > 10 days, < 2 days, 2-5 days, 6-10 days: both WIP leads changed within the last day
        assertEquals(2f, slices.get(1).getVal(), 0f);
        assertEquals(0f, slices.get(0).getVal() + slices.get(2).getVal() + slices.get(3).getVal(), 0f);

        activity.findViewById(R.id.card_summary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<BarEntry> week = ((BarChart) activity.findViewById(R.id.summarychart)).getData().getDataSetByIndex(0).getYVals();
        // one bar a day; the week's hot, cold, conversion, dropped
        assertEquals(7, week.size());
        float[] sum = new float[4];
        for (BarEntry day : week) {
            for (int i = 0; i < 4; i++) sum[i] += day.getVals()[i];
        }
        assertArrayEquals(new float[]{1, 1, 1, 0}, sum, 0f);

        activity.findViewById(R.id.card_kpi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the month's conversions by category and its WIP leads
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_conversionLiablitiescount)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_follow_up)).getText().toString());
    }
}

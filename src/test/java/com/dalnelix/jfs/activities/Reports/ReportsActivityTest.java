package com.dalnelix.jfs.activities.Reports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private void userLeads() {
        LeadDatabaseHelper.instance = null;
        AppUtils.saveString(Constants.POSITION_CODE, "P1", app);
        SQLiteDatabase db = LeadDatabaseHelper.getInstance(app).getWritableDatabase(System.getProperty("api-keys.getDBKey"));
        db.execSQL("insert into dlms_emp_mst (emp_id, positioncode, emp_hierarchy_id) values ('E1', 'P1', 'P1')");
        String lead = "insert into lead_master (lead_id, status, assign_status, position_id, preferred_meeting_date, modified_date) values (?,?,?,?,?,?)";
        String today = day(0) + " 10:00:00";
        db.execSQL(lead, new Object[]{"L1", "WIP", "HOT", "P1", day(1), today});
        db.execSQL(lead, new Object[]{"L2", "WIP", "HOT", "P1", day(2), today});
        db.execSQL(lead, new Object[]{"L3", "WIP", "COLD", "P1", day(1), today});
        db.execSQL(lead, new Object[]{"L4", "WIP", "HOT", "P1", "", today});
        db.execSQL(lead, new Object[]{"L5", "WIP", "HOT", "P9", day(1), today});
        String entry = "insert into Calendar_Mst (position_id, status, assign_status, modified_date) values (?,?,?,?)";
        db.execSQL(entry, new Object[]{"P1", "WIP", "hot", today});
        db.execSQL(entry, new Object[]{"P1", "WIP", "hot", today});
        db.execSQL(entry, new Object[]{"P1", "Dropped", "dropped", today});
        db.execSQL(entry, new Object[]{"P1", "Converted", "conversion", day(-1) + " 18:00:00"});
    }

    @Test
    public void chartsHoldTheCountsOfTheUsersLeads() {
        userLeads();
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();

        activity.findViewById(R.id.card_pipeline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<BarEntry> bars = ((BarChart) activity.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getYVals();
        // hot, cold: contacted (a meeting is fixed), not contacted, total
        assertArrayEquals(new float[]{2, 1}, bars.get(0).getVals(), 0f);
        assertArrayEquals(new float[]{1, 0}, bars.get(1).getVals(), 0f);
        assertArrayEquals(new float[]{3, 1}, bars.get(2).getVals(), 0f);

        activity.findViewById(R.id.card_ageing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Entry> slices = ((PieChart) activity.findViewById(R.id.piechart)).getData().getDataSetByIndex(0).getYVals();
        // > 10 days, < 2 days, 2-5 days, 6-10 days: all four WIP leads changed today
        assertEquals(4f, slices.get(1).getVal(), 0f);
        assertEquals(0f, slices.get(0).getVal() + slices.get(2).getVal() + slices.get(3).getVal(), 0f);

        activity.findViewById(R.id.card_summary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<BarEntry> week = ((BarChart) activity.findViewById(R.id.summarychart)).getData().getDataSetByIndex(0).getYVals();
        // one bar a day, oldest first: hot, cold, conversion, dropped
        assertEquals(7, week.size());
        assertArrayEquals(new float[]{2, 0, 0, 1}, week.get(6).getVals(), 0f);
        assertArrayEquals(new float[]{0, 0, 1, 0}, week.get(5).getVals(), 0f);
    }
}

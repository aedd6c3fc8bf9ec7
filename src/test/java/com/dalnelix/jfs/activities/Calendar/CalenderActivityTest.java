package com.dalnelix.jfs.activities.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalenderActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String month = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());

    @Before
    public void meetingsOfThisMonth() {
        LeadDatabaseHelper.instance = null;
        AppUtils.saveString(Constants.POSITION_CODE, "P1", app);
        SQLiteDatabase db = LeadDatabaseHelper.getInstance(app).getWritableDatabase(System.getProperty("api-keys.getDBKey"));
        String sql = "insert into lead_master (lead_id, lrn, name, mobile_number, status, position_id,"
                + " preferred_meeting_date, preferred_meeting_time, remarks) values (?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{"L1", "LRN1", "Asha", "9000000001", "WIP", "P1", month + "-10", "10:30", "bring KYC"});
        db.execSQL(sql, new Object[]{"L2", "LRN2", "Ravi", "9000000002", "Dropped", "P1", month + "-20", "16:00", ""});
        db.execSQL(sql, new Object[]{"L3", "LRN3", "Meena", "9000000003", "Converted", "P1", month + "-10", "11:00", ""});
        db.execSQL(sql, new Object[]{"L4", "LRN4", "Other", "9000000004", "WIP", "P2", month + "-10", "12:00", ""});
    }

    @Test
    public void monthListsTheUsersMeetingsAndATappedDayItsBookings() {
        CalenderActivity activity = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyler);
        assertEquals(2, list.getAdapter().getItemCount());

        GridView grid = activity.findViewById(R.id.gv_calendar);
        int tenth = CalendarAdapter.dateStrings.indexOf(month + "-10");
        grid.performItemClick(null, tenth, 0);

        BookingAdapter bookings = (BookingAdapter) list.getAdapter();
        assertEquals(1, bookings.getItemCount());
        BookingAdapter.BookingViewHolder row = bookings.createViewHolder(list, 0);
        bookings.bindViewHolder(row, 0);
        assertEquals("Asha", ((TextView) row.itemView.findViewById(R.id.tv_leadName)).getText().toString());
        assertEquals(month + "-10 10:30", ((TextView) row.itemView.findViewById(R.id.tv_dateandTime)).getText().toString());
    }

    @Test
    public void callingABookingAsksTheActivityForThePermissionThenDials() {
        ActivityController<CalenderActivity> controller = Robolectric.buildActivity(CalenderActivity.class).setup();
        CalenderActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyler);
        BookingAdapter bookings = (BookingAdapter) list.getAdapter();
        BookingAdapter.BookingViewHolder row = bookings.createViewHolder(list, 0);
        bookings.bindViewHolder(row, 0);

        row.itemView.findViewById(R.id.img_bookcall).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getData().toString());
    }
}

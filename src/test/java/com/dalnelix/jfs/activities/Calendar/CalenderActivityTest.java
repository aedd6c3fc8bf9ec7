/*
 * Drives the calendar screen end to end under Robolectric. Each test signs a user in through
 * StartFlowSupport, so the login's syncs fill the local lead store. It then books meetings through
 * the WIP list and BookApointmentActivity, and reads them back from CalenderActivity's day grid
 * and list and from the dashboard's upcoming-meetings tile. Tests share static state:
 * LeadDatabaseHelper.instance, cleared before and after each test, and
 * CalendarAdapter.dateStrings, which gives the grid position of a yyyy-MM-dd day.
 * NetTestSupport.settle follows each step that starts syncs, so later reads see their results.
 */
package com.dalnelix.jfs.activities.Calendar;

import static com.dalnelix.jfs.activities.StartFlowSupport.laidOut;
import static com.dalnelix.jfs.activities.StartFlowSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.activities.list_Activity.WipListActivity;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.lanrolia.platwareclient.NetTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The appointments calendar of a signed-in sales officer, over the leads the app's sync brings. */
@RunWith(RobolectricTestRunner.class)
public class CalenderActivityTest {
    /**
     * Fresh for each test; the sign-in helpers read the activities it started from its shadow.
     */
    private Application app;

    @Before
    public void freshApp() throws Exception {
        // Starts the server, builds the app and clears the database singleton, so each test begins
        // with an empty local store.
        app = StartFlowSupport.app();
    }

    /**
     * Cleared after the test too, so no later test reuses a helper opened on this test's files.
     */
    @After
    public void forgetTheHelper() {
        // the helper is a singleton bound to this test's app folder
        LeadDatabaseHelper.instance = null;
    }

    /** The upcoming meetings tile of the dashboard, today's count, once the dashboard has asked the server again. */
    private static String upcomingToday(DashBoard dashBoard) throws Exception {
        // Refresh makes the dashboard fetch again, and settle waits for that; otherwise the tile
        // would still show the count from before a booking.
        shadowOf(dashBoard).clickMenuItem(R.id.menu_refresh);
        NetTestSupport.settle();
        return ((TextView) dashBoard.findViewById(R.id.tv_todayUpcomingMeetCount_ftd)).getText().toString();
    }

    @Test
    public void aMeetingBookedFromTheWipListShowsOnItsDayInTheCalendarAndTheDashboard() throws Exception {
        // The returned intent is kept so that the same dashboard can be built now and refreshed
        // again at the end.
        Intent home = StartFlowSupport.signIn(app, "rohan", "Rohan@123", "SO-MUM-02");
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, home).setup().get();
        NetTestSupport.settle();
        // rohan's one WIP lead has its meeting two days ahead
        assertEquals("0", upcomingToday(dashBoard));

        // The WIP card starts WipListActivity. next drains the started intents until it finds that
        // one, and the test then builds the activity from it, since Robolectric does not launch
        // it.
        dashBoard.findViewById(R.id.card_wip).performClick();
        Intent open = StartFlowSupport.next(app, WipListActivity.class);
        WipListActivity wip = Robolectric.buildActivity(WipListActivity.class, open).setup().get();
        // laidOut measures the list at 4000 by 4000 pixels so the first row has a view holder;
        // without it findViewHolderForAdapterPosition would return null.
        View row = laidOut(wip.findViewById(R.id.recyler_wip)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("L0003", text(row, R.id.tv_leadId));
        row.findViewById(R.id.img_forward).performClick();
        Intent book = StartFlowSupport.next(app, BookApointmentActivity.class);

        // today, at a time of the user's choosing, through the screen's pickers
        BookApointmentActivity booking = Robolectric.buildActivity(BookApointmentActivity.class, book).setup().get();
        // Taken once and reused for the picker, the grid key and every expected text, so they all
        // name the same day.
        Calendar today = Calendar.getInstance();
        booking.findViewById(R.id.tv_selectDate).performClick();
        // Lets the click's posted work run before the dialog it showed is fetched.
        NetTestSupport.settle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // OK hands the picked date to the screen's listener, and idling the main looper runs what
        // that posts, so the date is in place before the time picker opens.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        booking.findViewById(R.id.tv_selectTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // the last minute of the day: still ahead while the test runs, so the dashboard lists it as upcoming
        time.updateTime(23, 59);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Add is enabled once an event is typed
        View add = booking.findViewById(R.id.btn_add);
        assertFalse(add.isEnabled());
        ((TextView) booking.findViewById(R.id.et_event)).setText("Card documents");
        assertTrue(add.isEnabled());
        // The booking is saved locally first, which the toast confirms; the server sync comes
        // after.
        add.performClick();
        assertEquals("Lead Updated Successfully", ShadowToast.getTextOfLatestToast());
        // the screen's own outbound and inbound syncs
        NetTestSupport.settle();

        // Cells are keyed by yyyy-MM-dd strings. indexOf returns -1 for a day that is not in the
        // shown grid, so today has to fall in the month the calendar opens on.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
        CalenderActivity calendar = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        GridView grid = calendar.findViewById(R.id.gv_calendar);
        // performItemClick with a null view still calls the grid's item listener with that
        // position, and the listener narrows the list below to that day.
        grid.performItemClick(null, CalendarAdapter.dateStrings.indexOf(day), 0);
        RecyclerView bookings = laidOut(calendar.findViewById(R.id.recyler));
        assertEquals(1, bookings.getAdapter().getItemCount());
        View booked = bookings.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Pooja Kulkarni", text(booked, R.id.tv_leadName));
        // The list shows the saved time in 24-hour form with seconds, so the 23:59 picked reads
        // 23:59:00.
        assertEquals(day + " 23:59:00", text(booked, R.id.tv_dateandTime));
        booked.findViewById(R.id.card_booking).performClick();
        // A tap on the booking toasts its date, three spaces, a colon, three spaces and the event
        // text.
        assertEquals(day + "   :   Card documents", ShadowToast.getTextOfLatestToast());

        // The same dashboard, refreshed, now counts one meeting for today where it counted none
        // before.
        assertEquals("1", upcomingToday(dashBoard));
        LinearLayout upcoming = dashBoard.findViewById(R.id.ll_upcomingMeetings);
        assertEquals(1, upcoming.getChildCount());
        assertEquals("Pooja Kulkarni", text(upcoming.getChildAt(0), R.id.tv_nameLable));
        // The tile writes the day as dd-MMM in Locale.US and the time in 12-hour form, so 23:59
        // becomes 11:59 PM.
        assertEquals(new SimpleDateFormat("dd-MMM", Locale.US).format(today.getTime()) + "\n\n11:59 PM",
                text(upcoming.getChildAt(0), R.id.tv_calendar));
    }

    @Test
    public void theMonthListsTheUsersOwnMeetingsAndCallingOneDialsAfterThePermission() throws Exception {
        // The returned intent is not needed here; the sign-in matters only for the data it syncs.
        StartFlowSupport.signIn(app, "kavya", "Kavya@123", "SO-MUM-01");
        Activity activity = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        // her own WIP leads' meetings of this month (her customer's), no other officer's
        RecyclerView list = laidOut(activity.findViewById(R.id.recyler));
        // With no day tapped, the list holds the whole month. Every row must be Anil Mehta, so a
        // row of another officer's lead fails the loop.
        assertTrue(list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertEquals("Anil Mehta", text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tv_leadName));
        }
        View row = list.findViewHolderForAdapterPosition(0).itemView;

        // The call button first asks for CALL_PHONE; Robolectric records the request instead of
        // showing a dialog.
        row.findViewById(R.id.img_bookcall).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Granting on the shadow and then calling onRequestPermissionsResult by hand plays the
        // user's answer. The dial intent checked next is started from this callback.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the lead's number, here 9820000001, and does not place
        // the call.
        assertEquals("tel:9820000001", dial.getData().toString());
    }

    @Test
    public void meetingsOfNextJanuaryAreListedOnTheirDayAlsoAfterFebruaryAndBack() throws Exception {
        StartFlowSupport.signIn(app, "kavya", "Kavya@123", "SO-MUM-01");
        // her two WIP leads booked for the 4th and the 5th of next January
        String january = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-01-0", fourth = january + "4";
        // Opened straight from an intent rather than through the dashboard's WIP card.
        WipListActivity wip = Robolectric.buildActivity(WipListActivity.class, new Intent(app, WipListActivity.class)).setup().get();
        RecyclerView rows = laidOut(wip.findViewById(R.id.recyler_wip));
        for (int i = 0; i < 2; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_forward).performClick();
            // Each of the first two rows is booked in turn from the intent the list started. The
            // date and time are set as text on the fields, without the pickers, and Add reads them
            // from there.
            BookApointmentActivity booking = Robolectric.buildActivity(BookApointmentActivity.class,
                    shadowOf(wip).getNextStartedActivity()).setup().get();
            ((TextView) booking.findViewById(R.id.tv_selectDate)).setText(january + (4 + i));
            ((TextView) booking.findViewById(R.id.tv_selectTime)).setText("10:00");
            ((TextView) booking.findViewById(R.id.et_event)).setText("Review");
            booking.findViewById(R.id.btn_add).performClick();
            // Waits out each booking's syncs before the next row is booked.
            NetTestSupport.settle();
        }

        // on to December, January reached by a tap on its greyed first days: the 4th tapped lists its one meeting
        CalenderActivity calendar = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        // Calendar.MONTH counts from 0, so clicking next until it reaches 11 leaves December
        // shown, and in December no click is made.
        for (int month = Calendar.getInstance().get(Calendar.MONTH); month < 11; month++) {
            calendar.findViewById(R.id.Ib_next).performClick();
        }
        GridView grid = calendar.findViewById(R.id.gv_calendar);
        // January 1st is a greyed trailing cell of December's grid; tapping it moves the calendar
        // to January, whose grid then holds the 4th.
        grid.performItemClick(null, CalendarAdapter.dateStrings.indexOf(january + "1"), 0);
        grid.performItemClick(null, CalendarAdapter.dateStrings.indexOf(fourth), 0);
        RecyclerView list = laidOut(calendar.findViewById(R.id.recyler));
        // Only the 4th's meeting is listed, not the 5th's.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(fourth + " 10:00:00", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_dateandTime));

        // to February (none of January's) and back: January's two
        calendar.findViewById(R.id.Ib_next).performClick();
        // A month with no meetings sets the list's adapter to null, not to an empty adapter.
        assertEquals(null, list.getAdapter());
        calendar.findViewById(R.id.ib_prev).performClick();
        // Back in January with no day tapped, both meetings are listed; laidOut runs again because
        // a new adapter was set.
        assertEquals(2, laidOut(list).getAdapter().getItemCount());
        // back to December by its greyed last days, then on to January, the 4th: its one meeting
        grid.performItemClick(null, CalendarAdapter.dateStrings.indexOf(Calendar.getInstance().get(Calendar.YEAR) + "-12-31"), 0);
        calendar.findViewById(R.id.Ib_next).performClick();
        grid.performItemClick(null, CalendarAdapter.dateStrings.indexOf(fourth), 0);
        // The 4th again lists exactly its one meeting after the round trip.
        assertEquals(1, laidOut(list).getAdapter().getItemCount());
        assertEquals(fourth + " 10:00:00", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_dateandTime));
    }
}

/*
 * Shows a month grid of meetings with a list of booked leads below it, both read from the lead
 * database for the position code stored in preferences. onCreate builds the grid adapter on a
 * GregorianCalendar set to now and lists every event of the current month. The arrow buttons and
 * taps on spill-over cells move the calendar and a separate zero-based month counter together,
 * rebuild the grid, and tell the grid adapter which way the month moved. Tapping a day lists only
 * that day's meetings. Permission results for the list's call and SMS buttons come back here and
 * are handed to the current booking adapter.
 */
package com.dalnelix.jfs.activities.Calendar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.callbacks.ApiCallback;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lead;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class CalenderActivity extends AppCompatActivity implements OnEventsLoadedListener, View.OnClickListener, AdapterView.OnItemClickListener, ApiCallback {

    private Context context;
    private String positionCode = "";
    /**
     * Month shown in the grid; moved in step with currentMonth, which has to equal its MONTH field
     * for event lookups to match the grid.
     */
    public GregorianCalendar currentCalendar;
    private CalendarAdapter calendarAdapter;
    private TextView tv_month;
    private BookingAdapter bookingAdapter;
    private RecyclerView recyclerView;
    private ImageButton nextButton, prevButton;
    private GridView calendarGrid;
    private String message = "";
    /**
     * Events from the database, keyed by zero-based month; reloaded on every lookup.
     */
    private HashMap<Integer, ArrayList<CalendarEvent>> leadCalendar;
    private TableRow tableRow;
    public GregorianCalendar baseCalendar;
    /**
     * Index into Constants.arr_leadList of the lead named in the intent; stays 0 if none matches.
     */
    private int scrollPos = 0;
    private String leadId;
    /**
     * Zero-based month, 0 to 11, used as the key into leadCalendar.
     */
    private int currentMonth;
    private LeadDatabaseHelper dbHelper;

    /**
     * Takes the events stored under currentMonth and keeps those whose date string equals the
     * given one, ignoring case. The list is replaced only when at least one matches, so a day with
     * no meetings leaves the previous list on screen.
     */
    private void showEventsForDate(String date) {
        ArrayList<CalendarEvent> eventsArray = new ArrayList<>();
        String[] dateSplit = date.split("\\-");
        String day = dateSplit[2];
        this.leadCalendar = dbHelper.getMeetingCalendar(positionCode);
        if (this.leadCalendar != null) {
            // Finds the entry whose key equals currentMonth; if there is none, the empty list
            // above is used.
            for (int month : this.leadCalendar.keySet()) {
                if (month == this.currentMonth) {
                    eventsArray = this.leadCalendar.get(Integer.valueOf(month));
                    break;
                }
            }
            ArrayList<CalendarEvent> filteredEventArray = new ArrayList<>();
            for (int i = 0; i < eventsArray.size(); i++) {
                CalendarEvent event = eventsArray.get(i);
                if (event.getDate().equalsIgnoreCase(date)) {
                    filteredEventArray.add(event);
                }
            }
            if (filteredEventArray.size() != 0) {
                bookingAdapter = new BookingAdapter(this, filteredEventArray, this);
                RecyclerView.LayoutManager layoutmngr = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutmngr);
                recyclerView.setAdapter(bookingAdapter);
            }
        }
    }

    /**
     * Splits the MESSAGE extra on colons and takes the second part as the lead id, so
     * "Meeting:L42" gives "L42". With no extra, leadId stays null and scrollToLead does nothing.
     */
    private void readMessageExtra() {
        message = getIntent().getStringExtra("MESSAGE");
        if (message != null) {
            String[] msgSplit = message.split("\\:");
            leadId = msgSplit[1];
        }
    }

    /**
     * Needs recyclerView bound and its adapter set, so it runs last in onCreate; the index comes
     * from Constants.arr_leadList.
     */
    private void scrollToLead() {
        if (leadId != null && Constants.arr_leadList != null) {
            for (int i = 0; i < Constants.arr_leadList.size(); i++) {
                Bean_Lead lead = Constants.arr_leadList.get(i);
                if (lead.getLead_id().equalsIgnoreCase(leadId)) {
                    scrollPos = i;
                    break;
                }
            }
            recyclerView.scrollToPosition(scrollPos);
        }
    }

    private void bindViews() {
        tv_month = findViewById(R.id.tv_month);
        nextButton = findViewById(R.id.Ib_next);
        prevButton = findViewById(R.id.ib_prev);
        calendarGrid = findViewById(R.id.gv_calendar);
        tableRow = findViewById(R.id.tableRow1);
        // White background for the header row.
        tableRow.setBackgroundColor(Color.WHITE);
    }


    /**
     * Tells the grid adapter the direction as "next" or "previous".
     */
    private void notifyMonthChanged(String direction) {
        calendarAdapter.switchMonth(direction);
    }

    private void setClickListeners() {
        calendarGrid.setOnItemClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
    }


    /**
     * Rebuilds the grid dates, redraws the grid, and sets the header from currentCalendar as the
     * full month name and year.
     */
    public void refreshMonthView() {
        calendarAdapter.buildDates();
        calendarAdapter.notifyDataSetChanged();
        String dateTime = DateFormat.format("MMMM yyyy", currentCalendar).toString();
        tv_month.setText(dateTime);
    }

    /**
     * Like showEventsForDate, but lists every event of currentMonth. A month with no key gives an
     * empty list and so an empty view; a null value leaves the old adapter in place.
     */
    public void loadEventList() {
        ArrayList<CalendarEvent> eventsArray = new ArrayList<>();
        this.leadCalendar = dbHelper.getMeetingCalendar(positionCode);
        if (this.leadCalendar != null) {
            for (int month : this.leadCalendar.keySet()) {
                if (month == this.currentMonth) {
                    eventsArray = leadCalendar.get(Integer.valueOf(month));
                    break;
                }
            }
            if (eventsArray != null) {
                bookingAdapter = new BookingAdapter(this, eventsArray, this);
                RecyclerView.LayoutManager layoutmngr = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutmngr);
                recyclerView.setAdapter(bookingAdapter);
            }
        }
    }


    /**
     * In the last month of the year, jumps to day 1 of the first month of the next year; otherwise
     * adds one to MONTH and keeps the day.
     */
    protected void moveToNextMonth() {
        if (currentCalendar.get(Calendar.MONTH) == currentCalendar.getActualMaximum(Calendar.MONTH)) {
            currentCalendar.set((currentCalendar.get(Calendar.YEAR) + 1), currentCalendar.getActualMinimum(Calendar.MONTH), 1);
        } else {
            currentCalendar.set(GregorianCalendar.MONTH, currentCalendar.get(GregorianCalendar.MONTH) + 1);
        }
    }

    /**
     * Mirror of moveToNextMonth: from the first month it goes to day 1 of the last month of the
     * previous year.
     */
    protected void moveToPreviousMonth() {
        if (currentCalendar.get(GregorianCalendar.MONTH) == currentCalendar.getActualMinimum(GregorianCalendar.MONTH)) {
            currentCalendar.set((currentCalendar.get(GregorianCalendar.YEAR) - 1), currentCalendar.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            currentCalendar.set(GregorianCalendar.MONTH, currentCalendar.get(GregorianCalendar.MONTH) - 1);
        }
    }

    /**
     * Only errors are acted on, shown as a toast.
     */
    @Override
    public void onResponse(int outboundType, String error, Object responseData, String transactionId) {
        if(error != null){
            AppUtils.showToast(context, error);
        }
    }

    @Override
    public void onEventsLoaded(ArrayList<CalendarEvent> eventArray) {
        // A null list clears the view by removing the adapter.
        if (eventArray != null) {
            bookingAdapter = new BookingAdapter(this, eventArray, this);
            RecyclerView.LayoutManager layoutmngr = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutmngr);
            recyclerView.setAdapter(bookingAdapter);
        } else {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Ib_next:
                // Wraps 11 to 0, in line with the year change moveToNextMonth makes.
                currentMonth = (currentMonth + 1) % 12;
                moveToNextMonth();
                // Runs after the calendar moves so the grid and header show the new month.
                refreshMonthView();
                notifyMonthChanged("next");
                break;
            case R.id.ib_prev:
                // Adding 11 mod 12 steps back one month without going negative, so 0 gives 11.
                currentMonth = (currentMonth + 11) % 12;
                moveToPreviousMonth();
                refreshMonthView();
                notifyMonthChanged("previous");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        context = CalenderActivity.this;
        dbHelper = LeadDatabaseHelper.getInstance(this);
        dbHelper.exportDatabase("jfs_lms.db", context);
        AppUtils.enableHomeUp(context);
        this.positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
        bindViews();
        setClickListeners();
        readMessageExtra();
        // The calendar is set before currentMonth is read from it, so both start on the same
        // month.
        currentCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
        currentMonth = currentCalendar.get(GregorianCalendar.MONTH);
        baseCalendar = (GregorianCalendar) currentCalendar.clone();
        // The grid adapter is created only when the event list loads; the header text is set
        // either way.
        Constants.arr_events = dbHelper.getCalendarEvents(positionCode);
        if (Constants.arr_events != null) {
            calendarAdapter = new CalendarAdapter(this, currentCalendar, Constants.arr_events, this);
            calendarGrid.setAdapter(calendarAdapter);
        }
        String dateTime = DateFormat.format("MMMM yyyy", currentCalendar).toString();
        tv_month.setText(dateTime);
        // Bound here rather than in bindViews; it must come before loadEventList and scrollToLead,
        // which use it.
        recyclerView = findViewById(R.id.recyler);
        loadEventList();
        scrollToLead();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarAdapter adapter = (CalendarAdapter) parent.getAdapter();
        adapter.markSelected(view, position);
        // Cell dates are split on "-" and the third part taken as the day, with leading zeros
        // stripped, so "05" becomes 5.
        String cellDate = CalendarAdapter.dateStrings.get(position);
        String[] datesplitter = cellDate.split("-");
        String oduscellDate2 = datesplitter[2].replaceFirst("^0*", "");
        int numCellDate = Integer.parseInt(oduscellDate2);
        // A day above 10 in the first 8 cells is treated as a trailing day of the previous month,
        // and a day below 7 past cell 28 as a leading day of the next, e.g. "30" at cell 2 or "3"
        // at cell 35. The calendar moves first so showEventsForDate looks under the clicked date's
        // month.
        if (numCellDate > 10 && position < 8) {
            currentMonth = (currentMonth + 11) % 12;
            moveToPreviousMonth();
            refreshMonthView();
            notifyMonthChanged("previous");
        } else if (numCellDate < 7 && position > 28) {
            currentMonth = (currentMonth + 1) % 12;
            moveToNextMonth();
            refreshMonthView();
            notifyMonthChanged("next");
        }
        showEventsForDate(cellDate);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Codes 1001 and 1002 match the call and SMS requests that BookingAdapter makes through this
     * activity. On a grant, the latest adapter repeats the action for the number stored when its
     * button was tapped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bookingAdapter.notifyPermissionGranted("call");

                }
                break;
            case 1002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bookingAdapter.notifyPermissionGranted("sms");

                }

        }
    }

}

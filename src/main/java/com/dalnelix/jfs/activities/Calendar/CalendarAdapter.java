/*
 * Turns one displayed month into a grid of "yyyy-MM-dd" strings that covers whole weeks, starting
 * with the last days of the previous month, and shows each string as a square day cell. The
 * constructor moves the month to its first day and calls buildDates. buildDates fills the static
 * dateStrings list, which getCount, getItem, getView and highlightEvents all read by position.
 * getView greys days outside the month and colours today blue. It then lets highlightEvents give
 * an event background to cells that match Constants.arr_events. switchMonth reloads month-keyed
 * events from the database and passes one month's list to the listener.
 */
package com.dalnelix.jfs.activities.Calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
    public ArrayList<CalendarEvent> eventList; // Unified list of all events
    private Context context;
    private ArrayList<String> dayBuffer;
    private Calendar currentMonth;

    private View highlightedView;
    DateFormat dateFormat;
    private GregorianCalendar today;
    public GregorianCalendar prevMonth;
    int firstWeekday, weekCount, cellCount, prevMonthDays, gridStartDay;
    public GregorianCalendar gridCalendar;

    String currentDateString, todayString;
    /**
     * Static, so every adapter instance shares one list; each constructor replaces it and
     * buildDates clears and refills it.
     */
    public static ArrayList<String> dateStrings;
    LeadDatabaseHelper dbHelper;

    private HashMap<Integer, ArrayList<CalendarEvent>> eventsByMonth;


    OnEventsLoadedListener listener;

    /**
     * The given calendar is not copied, so setting day 1 below also changes the caller's object.
     * today is cloned before that change, so todayString keeps the day that was passed in.
     */
    public CalendarAdapter(Context context, GregorianCalendar gregorianCalendar,
                           ArrayList<CalendarEvent> allEvents, OnEventsLoadedListener listener) {
        this.eventList = allEvents; // Initialize the unified list
        dateStrings = new ArrayList<>();
        dbHelper = LeadDatabaseHelper.getInstance(context);
        Locale.setDefault(Locale.US);
        this.currentMonth = gregorianCalendar;  // The displayed month
        today = (GregorianCalendar) currentMonth.clone();
        this.context = context;
        currentMonth.set(GregorianCalendar.DAY_OF_MONTH, 1);
        this.listener = listener;
        dayBuffer = new ArrayList<>();
        // Used for comparison with the date format "yyyy-MM-dd"
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        todayString = dateFormat.format(today.getTime());
        buildDates();
    }

    /**
     * Moves prevMonth back one month and returns that month's length. prevMonth is a copy of
     * currentMonth on day 1, so lowering the month cannot spill into the next month the way a day
     * 31 would.
     */
    private int getPreviousMonthDays() {
        // Check if the currentMonth is January (0-based index for January is 0)
        if (currentMonth.get(Calendar.MONTH) == currentMonth.getActualMinimum(Calendar.MONTH)) {
            // If it's January, set it to December of the previous year
            prevMonth.set(currentMonth.get(Calendar.YEAR) - 1, currentMonth.getActualMaximum(Calendar.MONTH), 1);
        } else {
            // Otherwise, just decrement the month
            prevMonth.set(GregorianCalendar.MONTH, currentMonth.get(GregorianCalendar.MONTH) - 1);
        }

        // Return the number of days in the previous month
        return prevMonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * Reads the whole month-keyed map on every call. "previous" looks up prevMonth's month plus
     * one, wrapped by modulo 12, so December (11) gives key 0. "next" looks up currentMonth's
     * month. Any other monthType, a missing key or a null map passes null to the listener.
     */
    public void switchMonth( String monthType ) {
        String posCode = AppUtils.getStringPref( Constants.POSITION_CODE,"",context );
        eventsByMonth = dbHelper.getMeetingCalendar( posCode );
        ArrayList<CalendarEvent> eventArrayList = null;
        if ( eventsByMonth != null ) {

            if ( monthType.equalsIgnoreCase( "previous" ) ) {
                int currentMonth = prevMonth.get(Calendar.MONTH);
                eventArrayList = eventsByMonth.get((currentMonth + 1) % 12);
            } else if ( monthType.equalsIgnoreCase( "next" ) ) {
                int currentMonth = this.currentMonth.get(Calendar.MONTH);
                eventArrayList = eventsByMonth.get(currentMonth );
            }
        }
        listener.onEventsLoaded( eventArrayList );
    }

    public void buildDates() {
        dayBuffer.clear();
        dateStrings.clear();
        Locale.setDefault(Locale.US);
        prevMonth = (GregorianCalendar) currentMonth.clone();

        // Get the weekday of the first day of the month (1-7, where Sunday = 1 and Saturday = 7)
        firstWeekday = currentMonth.get(GregorianCalendar.DAY_OF_WEEK);

        // Number of weeks in the month
        weekCount = currentMonth.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);

        // Calculate the number of cells needed
        cellCount = weekCount * 7;

        // Calculate the start day for the calendar grid
        prevMonthDays = getPreviousMonthDays();
        // Example: a month that starts on Wednesday (firstWeekday 4) after a 31-day month gives 31
        // - 3 = 28, so the grid opens on the 29th and the 1st falls in the fourth column. A month
        // that starts on Sunday gives 31, and day 32 below rolls over to the 1st of the current
        // month.
        gridStartDay = prevMonthDays - (firstWeekday - 1);

        // Initialize the grid calendar
        gridCalendar = (GregorianCalendar) prevMonth.clone();
        gridCalendar.set(GregorianCalendar.DAY_OF_MONTH, gridStartDay + 1);

        // Each cell takes the current date and then moves forward one day, so a five-week month
        // gives 35 strings and gridCalendar ends one day past the last cell.
        for (int i = 0; i < cellCount; i++) {
            // Format the date in the specified format
            currentDateString = dateFormat.format(gridCalendar.getTime());
            gridCalendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
            dateStrings.add(currentDateString);
        }
    }

    /**
     * Checks every event against this cell's date by exact string match. A match swaps the
     * background and turns the text black, even over today's blue. The size check protects
     * positions past the built grid.
     */
    public void highlightEvents( View view, int position, TextView dateTextView ) {
        for ( int index = 0; index< Constants.arr_events.size(); index++ ) {
            String eventStartDate = Constants.arr_events.get( index ).date;
            if (dateStrings.size() > position && dateStrings.get( position ).equals( eventStartDate ) ) {
                view.setBackgroundResource( R.drawable.event_selected );
                dateTextView.setTextColor(Color.BLACK);

            }
        }
    }

    public View markSelected(View view, int position ) {

        if ( dateStrings.size() > position ) {
            if (!dateStrings.get( position ).equals(todayString)) {
                highlightedView = view;
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        return dateStrings.size();
    }

    @Override
    public Object getItem(int position) {
        return dateStrings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView( int position, View view, ViewGroup parent) {
        if ( view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cal_item, null);
        }
        TextView dateTextView = (TextView) view.findViewById(R.id.date);
        String[] separatedDate = dateStrings.get( position ).split("-");
        // Resets the background of a recycled cell, which may still carry an event drawable from
        // another position.
        view.setBackgroundColor(Color.WHITE);
        String dayNumber = separatedDate[2].replaceFirst("^0*", "");

        // Greys and disables cells whose day is above 1 before firstWeekday, or below 7 past
        // position 28; these are the days of the neighbouring months at each end of the grid.
        if ((Integer.parseInt( dayNumber )> 1) && (position < firstWeekday )
                || ( Integer.parseInt( dayNumber ) < 7) && (position > 28)) {
            dateTextView.setTextColor( Color.LTGRAY);
            view.setClickable( false );
            view.setFocusable( false );
        } else {
            dateTextView.setTextColor(Color.BLACK);
        }
        if ( dateStrings.get( position ).equals(todayString)) {
            dateTextView.setTextColor(Color.BLUE);
        }
        dateTextView.setText( dayNumber );

        String monthString;
        String date = dateStrings.get(position); // Format: "yyyy-MM-dd"
        if (date.length() == 1) {
            date = "0" + date;
        }
        monthString = "" + (currentMonth.get(GregorianCalendar.MONTH) + 1);
        if (monthString.length() == 1) {
            monthString = "0" + monthString;
        }
        // Each cell gets a seventh of the screen width minus 10%. On a 1080-pixel screen w is 154,
        // p is 15 and the square is 139 pixels.
        int w = AppUtils.getScreenWidth() * 1/7;
        int p = w* 10/100;

        view.setLayoutParams(new AbsListView.LayoutParams(w - p, w - p ));
        highlightEvents(view, position, dateTextView );
        return view;
    }
}

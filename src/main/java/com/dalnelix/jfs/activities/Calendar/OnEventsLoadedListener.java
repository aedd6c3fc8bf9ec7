/*
 * Callback that receives one month's event list, which may be null.
 */
package com.dalnelix.jfs.activities.Calendar;

import java.util.ArrayList;

public interface OnEventsLoadedListener {
    void onEventsLoaded(ArrayList<CalendarEvent> events);
}

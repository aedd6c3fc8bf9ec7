/*
 * Covers a set of AppUtils helpers, one behaviour per test. The helpers are: date strings used as
 * month-to-date bounds, preferences kept in the main file and in named files, the daily sync
 * state, day headers in the notification list, a regex input filter, and the session-timeout
 * dialog. Because the main preference file's name is fixed by the static block, the test can open
 * that file directly and check what AppUtils wrote. message builds a DateTimeMessage at a given
 * hour whose day string is in dd MMM yyyy form.
 */
package com.dalnelix.jfs.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.content.SharedPreferences;
import android.text.SpannedString;

import com.dalnelix.jfs.pojo.DateTimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    static {
        // a made-up name for the app's preferences file, set before Constants loads
        System.setProperty("api-keys.getSPrefKey", "test_app_prefs");
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void monthToDateBoundsTakeInTodaysRowsAsText() {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The first day is the current year and month followed by 01. Tomorrow is today plus one
        // day in yyyy-MM-dd form.
        String first = AppUtils.getFirstDayOfMonth();
        String tomorrow = AppUtils.getTomorrowDate();

        assertEquals(new SimpleDateFormat("yyyy-MM-").format(now.getTime()) + "01", first);
        now.add(Calendar.DATE, 1);
        assertEquals(day.format(now.getTime()), tomorrow);

        // modified_date is stored as "yyyy-MM-dd HH:mm:ss" and compared with BETWEEN as text
        String stored = AppUtils.getCurrentDateTime();
        assertTrue(stored.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // A stamp taken today sorts at or after the first-day string and before tomorrow, because
        // comparison goes character by character.
        assertTrue(stored.compareTo(first) >= 0 && stored.compareTo(tomorrow) <= 0);
        // A stamp on tomorrow's date shares the bare tomorrow string as a prefix and is longer, so
        // it sorts after it. A BETWEEN ending at tomorrow therefore leaves out every time on that
        // day.
        assertTrue((tomorrow + " 00:00:00").compareTo(tomorrow) > 0);
    }

    @Test
    public void preferencesRoundTripEachInItsOwnFile() {
        AppUtils.saveString("position code", "P100", context);
        AppUtils.saveBoolean("is_registered", true, context);
        // saveStringToFile writes into a separately named preference file, not the main one.
        AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "Coming_from", "manage", context);

        assertEquals("P100", AppUtils.getStringPref("position code", "", context));
        // getPreference reads the same main-file key that getStringPref reads.
        assertEquals("P100", AppUtils.getPreference("position code", "", context));
        assertTrue(AppUtils.getBooleanPref("is_registered", false, context));
        assertEquals("manage", AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "Coming_from", "", context));
        // the main file is the one Constants.FILE names, and the two files do not mix
        assertEquals("P100", context.getSharedPreferences("test_app_prefs", 0).getString("position code", ""));
        // A key saved only in the named file is missing from the main file, so the default ""
        // comes back.
        assertEquals("", AppUtils.getStringPref("Coming_from", "", context));

        // clearPreferences empties only the named file, and the main file's position code is still
        // there afterwards.
        AppUtils.clearPreferences("Spref_Assets_or_NonAssets", context);
        assertEquals("", AppUtils.getStringFromFile("Spref_Assets_or_NonAssets", "Coming_from", "", context));
        assertEquals("P100", AppUtils.getStringPref("position code", "", context));

        AppUtils.saveString("EMPLOYEE_ROLE", "JFS Level 2", context);
        // UserPrefs.getUserLevel returns the EMPLOYEE_ROLE value that saveString stored in the
        // main file.
        assertEquals("JFS Level 2", UserPrefs.getUserLevel(context));
    }

    @Test
    public void dailySyncStateIsWhereTheDashboardReadsIt() {
        // saveDateState writes to its own file, DateSharedPref, under the keys Date and
        // ActivateOrNot.
        AppUtils.saveDateState("31-Dec-2026", true, context);
        SharedPreferences state = context.getSharedPreferences("DateSharedPref", 0);
        assertEquals("31-Dec-2026", state.getString("Date", ""));
        assertTrue(state.getBoolean("ActivateOrNot", false));

        // isDateAfter is true only when the second date is strictly later than the first, here
        // across a year boundary. Equal dates and the reversed order both give false.
        assertTrue(AppUtils.isDateAfter("31-Dec-2026", "01-Jan-2027"));
        assertFalse(AppUtils.isDateAfter("31-Dec-2026", "31-Dec-2026"));
        assertFalse(AppUtils.isDateAfter("01-Jan-2027", "31-Dec-2026"));
    }

    @Test
    public void notificationsGetOneHeaderPerDay() {
        ArrayList<DateTimeMessage> list = new ArrayList<>();
        // Three messages over two days, given newest first.
        list.add(message(2026, Calendar.DECEMBER, 16, 18));
        list.add(message(2026, Calendar.DECEMBER, 16, 9));
        list.add(message(2026, Calendar.DECEMBER, 15, 23));

        ArrayList<DateTimeMessage> rows = AppUtils.addDateSeparators(list);

        // Three messages plus two headers make five rows: a header, the two rows of the later day,
        // a header, then the earlier day's row. A header carries the same date-time as the row
        // that follows it.
        assertEquals(5, rows.size());
        assertTrue(rows.get(0).isHeaderType());
        assertFalse(rows.get(1).isHeaderType());
        assertFalse(rows.get(2).isHeaderType());
        assertTrue(rows.get(3).isHeaderType());
        assertEquals(rows.get(4).getDateTime(), rows.get(3).getDateTime());
    }

    @Test
    public void patternFilterDropsCharactersOutsideThePattern() {
        // When some characters are dropped, filter returns only the kept ones, "123". When every
        // character matches it returns null, which an InputFilter uses to mean the input is
        // accepted unchanged.
        CharSequence kept = AppUtils.createPatternFilter("[0-9]")
                .filter("12a3", 0, 4, new SpannedString(""), 0, 0);
        assertEquals("123", kept.toString());
        assertEquals(null, AppUtils.createPatternFilter("[0-9]")
                .filter("42", 0, 2, new SpannedString(""), 0, 0));
    }

    @Test
    public void sessionTimeoutOkLeadsToTheLoginScreenOnAFreshTask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.showSessionTimeoutDialog(activity);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that any work the OK click posted runs before the started
        // activity is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalnelix.jfs.activities.login_process.LoginActivity", next.getComponent().getClassName());
        // The login intent carries FLAG_ACTIVITY_CLEAR_TASK, so the screens before it are removed
        // from the task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private static DateTimeMessage message(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set leaves the milliseconds from getInstance in place. Messages at different
        // hours still order correctly, and only hour, day and date string matter here.
        calendar.set(year, month, day, hour, 0, 0);
        Date date = calendar.getTime();
        DateTimeMessage message = new DateTimeMessage();
        message.setDateTime(date);
        message.setStrDateTime(new SimpleDateFormat("dd MMM yyyy").format(date));
        message.setMessage("m");
        return message;
    }
}

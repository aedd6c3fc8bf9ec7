package com.dalnelix.jfs.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnelix.jfs.activities.login_process.LoginActivity;
import com.dalnelix.jfs.callbacks.ResponseCallback;
import com.dalnelix.jfs.pojo.DateTimeMessage;
import com.dalnelix.jfs.session.LanroliaSessionService;
import com.lanrolia.platwareclient.utilities.PwClientUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The app's shared static helpers: preferences, dates in the formats the stored rows use, dialogs,
 * toasts, the keyboard and the device checks the screens make.
 */
public class AppUtils {

    /** The one progress dialog of showProgressDialog/dismissProgressDialog. */
    private static ProgressDialog progressDialog;

    // ---- preferences -------------------------------------------------------------------------

    /**
     * The app's own preferences live in the file whose name the native library hands out as
     * Constants.FILE (the "preference key").
     */
    private static SharedPreferences appPrefs(Context context) {
        return context.getSharedPreferences(Constants.FILE, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value, Context context) {
        appPrefs(context).edit().putString(key, value).commit();
    }

    public static String getStringPref(String key, String defValue, Context context) {
        return appPrefs(context).getString(key, defValue);
    }

    public static String getPreference(String key, String defValue, Context context) {
        return getStringPref(key, defValue, context);
    }

    public static void saveBoolean(String key, boolean value, Context context) {
        appPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanPref(String key, boolean defValue, Context context) {
        return appPrefs(context).getBoolean(key, defValue);
    }

    /** Writes into the named preferences file, e.g. "Spref_Assets_or_NonAssets". */
    public static void saveStringToFile(String fileName, String key, String value, Context context) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getStringFromFile(String fileName, String key, String defValue, Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void clearPreferences(String fileName, Context context) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Records the daily sync state the dashboard reads back from "DateSharedPref": the day
     * ("dd-MMM-yyyy") and whether that day's evening sync has run.
     */
    public static void saveDateState(String date, boolean activated, Context context) {
        context.getSharedPreferences("DateSharedPref", Context.MODE_PRIVATE).edit()
                .putString("Date", date)
                .putBoolean("ActivateOrNot", activated)
                .commit();
    }

    // ---- dates -------------------------------------------------------------------------------

    /** The 1st of this month as "yyyy-MM-dd", the lower bound of the month's lead counts. */
    public static String getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Tomorrow as "yyyy-MM-dd". As an upper bound compared as text with "yyyy-MM-dd HH:mm:ss"
     * values it takes in all of today.
     */
    public static String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the format of created_date and modified_date. */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** True when current is a later day than stored; both are "dd-MMM-yyyy". */
    public static boolean isDateAfter(String stored, String current) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            return format.parse(current).after(format.parse(stored));
        } catch (ParseException e) {
            return false;
        }
    }

    /** The evening sync is due from 17:00 on. */
    public static boolean isEveningTime() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 17;
    }

    /**
     * Puts a header row (isHeaderType) before each run of messages of the same day; the list is
     * already in display order.
     */
    public static ArrayList<DateTimeMessage> addDateSeparators(ArrayList<DateTimeMessage> messages) {
        ArrayList<DateTimeMessage> rows = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String lastDay = null;
        for (DateTimeMessage message : messages) {
            String thisDay = day.format(message.getDateTime());
            if (!thisDay.equals(lastDay)) {
                DateTimeMessage header = new DateTimeMessage();
                header.setHeaderType(true);
                header.setDateTime(message.getDateTime());
                header.setStrDateTime(message.getStrDateTime());
                rows.add(header);
                lastDay = thisDay;
            }
            rows.add(message);
        }
        return rows;
    }

    // ---- ids, numbers, sizes -----------------------------------------------------------------

    /** A new unique id for a lead or opportunity created on the device. */
    public static String generateTransactionId() {
        return UUID.randomUUID().toString();
    }

    public static boolean isNumeric(String text) {
        return text.matches("-?\\d+(\\.\\d+)?");
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Drops every typed character that does not match regex (a one-character pattern). */
    public static InputFilter createPatternFilter(final String regex) {
        final Pattern pattern = Pattern.compile(regex);
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder(end - start);
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (pattern.matcher(String.valueOf(c)).matches()) {
                        kept.append(c);
                    }
                }
                // null keeps the source as typed
                return kept.length() == end - start ? null : kept.toString();
            }
        };
    }

    public static InputFilter createInputFilter(String regex) {
        return createPatternFilter(regex);
    }

    // ---- device ------------------------------------------------------------------------------

    public static boolean isNetworkAvailable(Context context) {
        return new PwClientUtils(context).isNetworkAvailable();
    }

    /** The app's versionName, or "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        return new PwClientUtils(context).getAppVersion();
    }

    /** Asks the user to switch GPS on when it is off, by opening the location settings. */
    public static void promptGpsIfDisabled(final Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog.Builder(activity)
                    .setMessage("GPS is disabled. Please enable it to continue.")
                    .setCancelable(false)
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    public static void enableHomeUp(Context context) {
        ((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static void hideKeyboard(Context context) {
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** Hides the floating card of the list screens, which only the dashboard uses. */
    public static void emptyView(View view) {
        view.setVisibility(View.GONE);
    }

    // ---- messages and dialogs ----------------------------------------------------------------

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A toast, so it stays on screen when the caller finishes right after. */
    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessageDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showAlert(Context context, String message) {
        showMessageDialog(context, message);
    }

    /** Asks the user to confirm; OK leads to the login screen. */
    public static void showConfirmDialog(Context context, String message) {
        loginAgainDialog(context, message).setNegativeButton("Cancel", null).show();
    }

    public static void showSessionTimeoutDialog(Context context) {
        showLoginAgainDialog(context, "Your session has expired. Please login again.");
    }

    public static void handleSessionExpired(Context context) {
        showSessionTimeoutDialog(context);
    }

    public static void showMultipleSessionDialog(Context context) {
        showLoginAgainDialog(context, "You have logged in on another device. Please login again.");
    }

    public static void showMaxSessionsDialog(Context context) {
        showLoginAgainDialog(context, "The limit of sessions for this user is reached. Please login again.");
    }

    /**
     * The server refused a new session because of the others; Yes ends all of them, after which
     * the user can log in again.
     */
    public static void showKillSessionDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("You are already logged in on another device. Do you want to end all other sessions?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new LanroliaSessionService(context).killAllSessions(context,
                                new ResponseCallback() {
                                    @Override
                                    public void onSuccess(Object successData) {
                                        // killAllSessions has told the user; they log in again
                                    }

                                    @Override
                                    public void onFailure(Object errorData) {
                                        showMessageDialog(context, errorData.toString());
                                    }
                                });
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    private static void showLoginAgainDialog(Context context, String message) {
        loginAgainDialog(context, message).show();
    }

    /** A message whose OK leads to the login screen. */
    private static AlertDialog.Builder loginAgainDialog(final Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openLogin(context);
                    }
                });
    }

    /** Opens the login screen on a fresh task, so back cannot return to the screens behind it. */
    private static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Shows the shared progress dialog, themed by themedContext (the action bar's context). */
    public static void showProgressDialog(Context context, String message, Context themedContext) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(themedContext);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** Kept for the screens that call it first thing; the helpers hold no state to set up. */
    public static void initialize(Context context) {
    }
}

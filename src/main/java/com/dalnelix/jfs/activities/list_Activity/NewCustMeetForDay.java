/*
 * Builds a lead-entry form at run time from the field definitions of form 11 in the local
 * database, with spinner choices taken from stored Bean_Lov rows, and saves the entry locally on
 * submit. onCreate sorts the definitions, seeds formValues with "" per field and adds a view per
 * visible field, placed by sequence through viewPositions. A spinner selection stores its value
 * code, removes fields tied to the old value and re-adds the changed field's children. Submit
 * copies the form's views into formValues by tag, validates, inserts the lead with a JSON payload,
 * then opens the success screen and starts sync.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.create_lead.LeadAddSucessfullyActivity;
import com.dalnelix.jfs.adapter.LovSpinnerAdapter;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.fragments.DatePickerFragment;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.pojo.Bean_Webon;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.dalnelix.jfs.utilities.DebugLogger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.businessobjects.ResultDataBO;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.sync.SyncApi;
import com.lanrolia.platwareclient.utilities.GpsTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCustMeetForDay extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, ResponseCallback {
    private LinearLayout formLayout;
    private RelativeLayout mainLayout;
    private ScrollView scrollView;
    private Button submitButton;
    /**
     * Last text produced by the amount-formatting watcher in addTextField; that watcher writes
     * this same text back into its field.
     */
    private CharSequence formattedAmount;
    private Context context;
    /**
     * Filled by loadLocation with latitude, longitude and altitude strings from the last GPS fix,
     * or "0.0" for each when there is no fix.
     */
    private HashMap<String, String> locationValues;
    private final CharSequence gpsMessage = "GPS is not enabled.";
    /**
     * Current form data keyed by each field's JSON name, which is also the tag of its view;
     * initFormValues puts "" for every definition. Iterating a ConcurrentHashMap's key set
     * tolerates the removals and puts that normalizeFormKeys makes while looping. The map holds no
     * null values, so a put of null throws.
     */
    private ConcurrentHashMap<String, String> formValues;
    /**
     * Set by updateLocation on each resume and copied into the payload as x_latitude, x_longitude
     * and x_address; they stay "" until a fix is read.
     */
    private String latitude = "";
    private String longitude = "";
    private String address = "";
    /**
     * Replaced with a new tracker on every updateLocation call.
     */
    GpsTracker locationHelper;
    /**
     * Kept so updateLocation can tell whether the GPS dialog is already showing.
     */
    AlertDialog gpsDialog;
    /**
     * Holds each substatus option keyed by itself, filled in populateSpinner.
     */
    LinkedHashMap<Bean_Lov, Bean_Lov> lovMap = new LinkedHashMap<>();
    /**
     * Takes the substatus list whenever that list has more entries than the one held now.
     */
    ArrayList<Bean_Lov> filteredLovs = new ArrayList<>();

    /**
     * When true, the add methods replace the form child whose tag equals currentTag instead of
     * inserting at the index from findInsertIndex; refreshDependents sets it for fields already on
     * the form and clears it before adding new ones.
     */
    private boolean rebuilding;
    /**
     * Tag of the field being rebuilt. It is static, so every instance of this activity shares it.
     */
    private static String currentTag = "";
    /**
     * All field definitions for this form, sorted by numeric sequence in loadWebons; form loops
     * look up a view's definition here by JSON name, ignoring case.
     */
    private ArrayList<Bean_Webon> webons;
    /**
     * Every Bean_Lov row from the database, loaded once in onCreate and filtered per spinner.
     */
    private ArrayList<Bean_Lov> allLovs;
    /**
     * The substatus list as last shown, including the placeholder row when one was added.
     */
    ArrayList<Bean_Lov> substatusLovs;

    /**
     * Shown while the flag request runs and dismissed in onResult; startLogoutSync skips a new
     * request while it is showing.
     */
    ProgressDialog progressDialog;
    LeadDatabaseHelper database;
    /**
     * Holds the flag request tasks; runSubmitFlagCheck replaces the list on every call.
     */
    ArrayList<AsyncTask> asyncTasks;
    /**
     * Result of the last database insert.
     */
    private boolean submitted;
    /**
     * Blocks a second insert from repeated taps; it stays true after a successful insert.
     */
    private boolean submitInProgress;

    /**
     * Adapter, spinner and definition of the substatus field, stored when populateSpinner builds
     * it.
     */
    LovSpinnerAdapter lovAdapter = null;
    Spinner lovSpinner;
    Bean_Webon selectedWebon;
    /**
     * Descriptions of the last chosen offering category, variant and name; onItemSelected saves
     * them to preferences and tests them together.
     */
    String offeringCategory = "";
    String offeringVariant = "";
    String offeringName = "";

    /**
     * Scratch list refilled by loadDependentLovs with the rows whose parent property is the parent
     * field, then read by filterLovsByKey.
     */
    private ArrayList<Bean_Lov> dependentLovs = new ArrayList<>();

    private String extraText;
    /**
     * Sequences of the fields placed by findInsertIndex, kept in ascending order so that a
     * sequence's index here is the child index it gets in formLayout; removeDependentViews drops
     * the sequences of removed fields.
     */
    ArrayList<Integer> viewPositions;
    private String auxText;
    /**
     * Lead reference built as "M" + position code + timestampPrefix, set in onCreate and rebuilt
     * on each submit.
     */
    private String lrn;
    /**
     * Transaction id for the lead, generated at construction and again on each submit.
     */
    private String oppId;
    private String timestamp;
    /**
     * timestamp without its last character. "SS" prints the full millisecond count, so timestamp
     * has 16 or 17 characters; at 123 ms it ends in "123" and the prefix keeps "12".
     */
    private String timestampPrefix;
    private String positionCode;


    private String cachedValue = "";

    /**
     * Ids are set at construction so onCreate can build lrn from timestampPrefix before any
     * submit; onClick regenerates oppId, timestamp and the prefix for each insert.
     */
    public NewCustMeetForDay() {
        this.viewPositions = new ArrayList<>();
        this.extraText = "";
        this.auxText = "";
        this.oppId = AppUtils.generateTransactionId();
        this.timestamp = new SimpleDateFormat("yyyyMMddHHmmssSS").format(Calendar.getInstance().getTime());
        this.timestampPrefix = timestamp.substring(0, timestamp.length() - 1);
    }

    /**
     * Stores a value under the view's tag. A view without a tag, or a null value, throws inside
     * the try, and the value is then simply absent from formValues with only a printed trace.
     */
    private void storeViewValue(String str, View view) {
        try {
            String view_tag = view.getTag().toString();
            formValues.put(view_tag, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the system says a rationale should be shown, only a toast appears and no request is
     * made; otherwise fine location is requested with code 1, which onRequestPermissionsResult
     * checks.
     */
    private void requestGpsPermission() {
        boolean requestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION");
        if (requestPermission) {
            Toast.makeText(context, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
        }
    }

    /**
     * Adds a checkbox inside a bordered RelativeLayout; both carry the field's JSON name, and
     * collectFormValues and validateForm find the box as the container's first child. The box
     * starts checked, so it yields "Y" unless the user clears it. A non-numeric sequence throws in
     * parseInt and the field is skipped.
     */
    private void addCheckBoxField(Bean_Webon webon) {
        try {
            RelativeLayout rl_checkBox = new RelativeLayout(context);
            LinearLayout.LayoutParams params_rl_checkBox = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Math.round(AppUtils.dpToPx(50, context)));
            params_rl_checkBox.setMargins(5, 5, 5, 10);
            rl_checkBox.setLayoutParams(params_rl_checkBox);
            rl_checkBox.setPadding(10, 10, 10, 10);
            rl_checkBox.setTag(webon.getJsonName());
            rl_checkBox.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_bg));
            LinearLayout.LayoutParams params = new AppBarLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    Math.round(AppUtils.dpToPx(50, context)));
            params.setMargins(5, 5, 5, 10);
            CheckBox checkBox = new CheckBox(context);
            checkBox.setLayoutParams(params);
            checkBox.setTag(webon.getJsonName());
            checkBox.setText(webon.getParamName());
            checkBox.setTextColor(getResources().getColor(R.color.colorPrimary));
            checkBox.setChecked(true);
            rl_checkBox.addView(checkBox);
            // Normal adds go to the sequence position; during a rebuild the view with the same tag
            // is swapped in at its current index, so the form order holds and viewPositions is
            // left as it is.
            if (!rebuilding) {
                int insertIndex = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
                formLayout.addView(rl_checkBox, insertIndex);
            } else {
                for (int i = 0; i < formLayout.getChildCount(); i++) {
                    if (currentTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                        formLayout.removeViewAt(i);
                        formLayout.addView(rl_checkBox, i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an EditText inside a TextInputLayout for every data type that addFieldByType does not
     * build itself; str is that data type as given. A mandatory value of "1" adds "*" to the hint,
     * and an enabled value of "N" greys the field and blocks editing.
     */
    private void addTextField(Bean_Webon webon, String str) {
        TextInputLayout textInputLayout = new TextInputLayout(context);
        final EditText editText = new EditText(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(AppUtils.dpToPx(50, context)));
        params.setMargins(5, 5, 5, 10);
        editText.setLayoutParams(params);
        editText.setPadding(10, 10, 10, 10);
        editText.setHint(webon.getMandatory().equalsIgnoreCase("1") ? webon.getParamName()+"*" : webon.getParamName());
        editText.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        editText.setTextColor(getResources().getColor(R.color.colorPrimary));
        editText.setSingleLine(true);
        if (webon.getIsEnabled().equalsIgnoreCase("N")) {
            editText.setFocusableInTouchMode(false);
            editText.setEnabled(false);
            editText.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        // Slot 0 limits length (500 when no max length is set) and slot 1 holds a pattern filter.
        // setFilters is called in the cases that fill slot 1, and "text" gets slot 0 alone, so
        // only unknown types get no length limit.
        InputFilter[] allFilters = new InputFilter[2];
        // A non-numeric max length throws here; this method has no catch, so the exception reaches
        // addFieldIfVisible, which then drops the field before it is added.
        if (!webon.getMaxLength().isEmpty()) {
            allFilters[0] = new InputFilter.LengthFilter(Integer.parseInt(webon.getMaxLength()));
        } else {
            allFilters[0] = new InputFilter.LengthFilter(500);
        }
        if (str.toLowerCase().equalsIgnoreCase("formatnumber")) {
            editText.addTextChangedListener(new TextWatcher() {
                private String formatted = "";

                public void afterTextChanged(Editable editable) {
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                // Runs once the text, commas included, is longer than three characters. The
                // watcher detaches itself before setText so its own change does not call it again,
                // then reattaches. Worked: "1234" keeps "4" aside, groups "123" from the right as
                // "1,23" and shows "1,234"; "123456" becomes "1,23,456"; typing 7 after that gives
                // "12,34,567".
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    if (charSequence.length() > 3) {
                        editText.removeTextChangedListener(this);
                        String cleanString = charSequence.toString().replace(",", "");
                        char dec = cleanString.charAt(cleanString.length() - 1);
                        int len = cleanString.length() - 1;
                        int j = 0;
                        String new_str = "";
                        // Group the digits before the last one in pairs, separated by commas
                        for (int i4 = len - 1; i4 >= 0; i4--) {
                            new_str = cleanString.charAt(i4) + new_str;
                            j++;
                            if ((j % 2) == 0) {
                                if (i4 > 0) {
                                    new_str = "," + new_str;
                                }
                            }
                        }
                        formattedAmount = new_str + dec;
                        DebugLogger.logVerbose("amount **", "" + formattedAmount);
                        editText.setText(formattedAmount);
                        // setText moves the cursor, so it is put back at the end for further
                        // typing.
                        editText.setSelection(formattedAmount.length());
                        editText.addTextChangedListener(this);
                    }
                }
            });
        }
        // Matching here ignores case and surrounding spaces; each pattern filter is built from a
        // string resource.
        switch (str.toLowerCase().trim()) {
            case "formatnumber":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                allFilters[1] = AppUtils.createPatternFilter(getString(R.string.number_formatter));
                editText.setFilters(allFilters);
                break;
            case "text":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                editText.setFilters(new InputFilter[]{allFilters[0]});
                break;
            case "alpha":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                allFilters[1] = AppUtils.createPatternFilter(getString(R.string.alpha));
                editText.setFilters(allFilters);
                break;
            case "alphaspace":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                allFilters[1] = AppUtils.createPatternFilter(getString(R.string.alphaspace));
                editText.setFilters(allFilters);
                break;
            case "number":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                allFilters[1] = AppUtils.createPatternFilter(getString(R.string.number));
                editText.setFilters(allFilters);
                break;
            case "alphanumeric":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                allFilters[1] = AppUtils.createPatternFilter(getString(R.string.alphanumeric));
                editText.setFilters(allFilters);
                break;
        }
        // Both views carry the JSON name: form-wide loops read the TextInputLayout's tag, and
        // fillLocationField reads the EditText's.
        editText.setTag(webon.getJsonName());
        textInputLayout.setTag(webon.getJsonName());
        // A datetime field takes no typing; a touch opens a date picker and, after a date is set,
        // a 24-hour time picker.
        if ("datetime".equalsIgnoreCase(str)) {
            editText.setHint(webon.getMandatory().equalsIgnoreCase("1") ? "Select"+webon.getParamName()+"*" : "Select"+webon.getParamName());
            editText.setFocusableInTouchMode(false);
            // x_sales_dt starts with the current time as "yyyy-MM-dd HH:mm", without seconds,
            // while a picked value includes seconds.
            if (webon.getJsonName().equals("x_sales_dt")) {
                final Calendar myCalendar = Calendar.getInstance();
                String myFormat = "yyyy-MM-dd HH:mm";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                String date_formatedS = sdf.format(myCalendar.getTime());


                editText.setText(date_formatedS);
            }

            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN opens the dialogs and is consumed; other events return
                    // false and reach the view. Both pickers start at the current date, hour and
                    // minute, the last two held in mm and ss.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        final Calendar myCalendar = Calendar.getInstance();

                        int year = myCalendar.get(Calendar.YEAR);
                        int month = myCalendar.get(Calendar.MONTH);
                        int day = myCalendar.get(Calendar.DAY_OF_MONTH);
                        int mm = myCalendar.get(Calendar.HOUR_OF_DAY);
                        int ss = myCalendar.get(Calendar.MINUTE);

                        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {

                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, monthOfYear);
                                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                String myFormat = "yyyy-MM-dd";
                                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);


                                TimePickerDialog mTimePicker;
                                // A final copy of the formatter so the anonymous time listener can
                                // use it.
                                SimpleDateFormat finalSdf = sdf;
                                mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                        // Pads hour and minute to two digits and appends ":00"
                                        // seconds: 7 and 5 give "07:05:00", 14 and 0 give
                                        // "14:00:00". The field text is the picked date in
                                        // "yyyy-MM-dd", a space, then this.
                                        String ampm;
                                        if (selectedHour > 9) {
                                            ampm = String.valueOf(selectedHour);
                                        } else {
                                            ampm = "0" + selectedHour;
                                        }
                                        if (selectedMinute == 0) {
                                            ampm = ampm + ":00:00";
                                        } else if (selectedMinute > 9) {
                                            ampm = ampm + ":" + selectedMinute + ":00";
                                        } else {
                                            ampm = ampm + ":0" + selectedMinute + ":00";
                                        }

                                        String selectedC = finalSdf.format(myCalendar.getTime()) + " " + ampm;
                                        editText.setText(selectedC);
                                    }
                                }, mm, ss, true);

                                mTimePicker.setTitle("Select Time");
                                mTimePicker.show();
                            }


                        }, year, month, day);
                        // One second before now is the earliest allowed moment, so today can still
                        // be picked but earlier days cannot.
                        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                        dialog.setTitle("Select date");
                        dialog.show();

                        return true;
                    }
                    return false;
                }
            });
        }
        textInputLayout.addView(editText);
        if (!rebuilding) {
            int insertIndex = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
            formLayout.addView(textInputLayout, insertIndex);
        } else {
            for (int i = 0; i < formLayout.getChildCount(); i++) {
                if (currentTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                    formLayout.removeViewAt(i);
                    formLayout.addView(textInputLayout, i);
                }
            }
        }
        // Runs after the view is added, because fillLocationField searches formLayout for the
        // EditText with this tag; it fills x_latitude, x_longitude or x_altitude from stored
        // preferences.
        if (webon.getFetchPos().equalsIgnoreCase("y")) {
            fillLocationField(editText.getTag().toString(), textInputLayout);
        }
    }

    /**
     * The spinner reaches the form only through populateSpinner, so a definition that
     * loadSpinnerItems does not accept adds no field. Exceptions while filling it are printed and
     * the field is skipped.
     */
    private void addSpinnerField(Bean_Webon webon) {
        if (webon != null) {
            try {
                Spinner spinner = new Spinner(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(AppUtils.dpToPx(50, context)));
                params.setMargins(5, 5, 5, 10);
                spinner.setLayoutParams(params);
                spinner.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.spinner_background));
                loadSpinnerItems(webon, spinner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Submit clicks go to onClick, which dispatches on the view id.
     */
    private void setupSubmitButton() {
        submitButton.setOnClickListener(this);
    }

    /**
     * Reads every form child into formValues under its tag; it must run before validateForm, whose
     * spinner check reads formValues rather than the spinner. Text fields give trimmed text,
     * checkboxes "Y" or "N", spinners the selected value code ("" for the placeholder), and date
     * fields their trimmed text; other children are skipped.
     */
    private void collectFormValues() {
        View f_v;
        String editString;
        for (int i = 0; i < formLayout.getChildCount(); i++) {
            f_v = formLayout.getChildAt(i);
            // The branch order matters: an EditText is a TextView but sits inside a
            // TextInputLayout, and a CheckBox sits inside a RelativeLayout, so the bare TextView
            // branch only meets date fields.
            if (f_v instanceof TextInputLayout) {

                editString = ((TextInputLayout) formLayout.getChildAt(i)).getEditText().getText().toString();
                editString = editString.trim();

            } else if (f_v instanceof RelativeLayout) {
                RelativeLayout rlLayout = (RelativeLayout) f_v;
                TextView view = (TextView) rlLayout.getChildAt(0);
                if (view instanceof TextView) {
                    if (view instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) view;
                        editString = checkBox.isChecked() ? "Y" : "N";
                    } else {
                        editString = ((TextView) f_v).getText().toString();
                        editString = editString.trim();
                    }
                } else {
                    continue;
                }
            } else if (f_v instanceof Spinner) {

                editString = ((Bean_Lov)((Spinner) f_v).getSelectedItem()).getValueCode();
            } else if (f_v instanceof TextView) {
                // date fields are plain TextViews holding the picked "yyyy-MM-dd"
                editString = ((TextView) f_v).getText().toString().trim();
            } else {
                continue;
            }
            storeViewValue(editString, f_v);
        }
    }

    /**
     * Chooses the builder by data type, ignoring case: "select", "cb" and "date" have their own
     * builders, and every other type, "datetime" included, becomes a text field that receives the
     * type as given.
     */
    private void addFieldByType(String str1, Bean_Webon webon) {
        String str = str1.toLowerCase();
        switch (str) {
            case "select":
               addSpinnerField(webon);
               break;
            case "cb":
                 addCheckBoxField(webon);
                 break;
            case "date":
                addDateField(webon);
                break;

            default:
                addTextField(webon, str1);
                break;
        }
    }

    /**
     * Opens a date picker fragment at today and writes the picked date as "yyyy-MM-dd"; unlike the
     * datetime field, this picker sets no earliest date.
     */
    private void showDatePicker(final TextView tv) {
        DatePickerFragment fragment = new DatePickerFragment();
        final Calendar calendar = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putInt("month", calendar.get(Calendar.MONTH));
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        fragment.setArguments(args);
        fragment.setDateSetListener(new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                calendar.set(i, i2, i3);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                tv.setText(sdf.format(calendar.getTime()));
               tv.setFocusable(true);
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Applies two filters over dependentLovs: rows whose parent code equals the parent field's
     * current value, then, of those, rows whose property equals str, both ignoring case. An empty
     * dependentLovs or no match gives an empty list; an exception gives null.
     */
    private ArrayList<Bean_Lov> filterLovsByKey(String str, String keyValue_str) {
        try {
            ArrayList<Bean_Lov> arrayList = new ArrayList();
            ArrayList<Bean_Lov> arrayList_filtered = new ArrayList();
            for (int i = 0; i < dependentLovs.size(); i++) {
                Bean_Lov bean_lov = dependentLovs.get(i);
                if (bean_lov.getParentCode().equalsIgnoreCase(keyValue_str)) {
                    arrayList.add(bean_lov);
                }
            }
            if (arrayList.size() > 0) {
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    if (((Bean_Lov) arrayList.get(i2)).getProperty().equalsIgnoreCase(str)) {
                        arrayList_filtered.add((Bean_Lov) arrayList.get(i2));
                    }
                }
            }
            return arrayList_filtered;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the chosen offering category and variant to the server through CallPlatProTask on the
     * serial executor, behind a progress dialog that cannot be cancelled. The request holds one
     * JSON object in an array, with the request name set as its status message. The reply arrives
     * in onResult, which dismisses the dialog and stores the returned flag.
     */
    private void runSubmitFlagCheck(LanroliaProperties lanroliaProperties, String str) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please hold on while we getting flag for Submit Lead to FOS..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        asyncTasks = new ArrayList<AsyncTask>();
        ResultDataBO input = new ResultDataBO();
        JSONArray jsonArray = new JSONArray();
        JSONObject dbObj = new JSONObject();

        try {
            getSharedPreferences("SubmitLeadToFOS", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        try {
            // These are value codes, written by onLovSelected when each offering spinner changed
            // and again by collectFormValues.
            dbObj.put("x_offering_category", formValues.get("x_offeringcategory"));
            dbObj.put("x_offering_variant", formValues.get("x_offeringvariant"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        jsonArray.put(dbObj);

        input.setStatusMessage("AVAILFOSDROPDOWN");
        input.setJsonData(jsonArray);
        CallPlatProTask callPlatproTask = new CallPlatProTask(this, this);
        asyncTasks.add(callPlatproTask);
        callPlatproTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, input);
    }

    /**
     * Fills a spinner only when its fixed value is "lov_property_id" in any case and its reload
     * process id is non-empty; any other definition returns with no items, and the spinner is
     * never added. With a parent field the choices are rows tied to that parent's current value;
     * without one, every row whose property equals the reload process id.
     */
    private void loadSpinnerItems(Bean_Webon webon, Spinner spinner) {
        if (webon != null) {
            try {
                String paramId = webon.getFixedValue();
                String cgReloadId = webon.getCgReloadProcessId();
                if (!(paramId.isEmpty()) && !(cgReloadId.isEmpty()) && paramId.equalsIgnoreCase("lov_property_id")) {
                    ArrayList<Bean_Lov> dependentLovs_filtered;
                    String key = webon.getParentControlId();
                    if (!key.equalsIgnoreCase("")) {
                        dependentLovs_filtered = loadDependentLovs(key, cgReloadId);
                    } else {
                        String control_weboncdction_value = webon.getCgReloadProcessId();
                        if (control_weboncdction_value == null) {
                            return;
                        }
                        dependentLovs_filtered = filterLovsByGroup(control_weboncdction_value, webon);
                    }
                    populateSpinner(dependentLovs_filtered, spinner, webon);
                    return;
                }
                if (paramId.isEmpty()) {
                    if (!(cgReloadId.isEmpty())) {
                        return;
                    } else {
                        return;
                    }

                }
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
    }

    /**
     * Adds a field unless a parent rule hides it. An empty form action always adds it, any action
     * other than "hide" never does, and "hide" adds it only when the parent's current value is
     * non-empty and appears, ignoring case, inside the parent param value. With param value
     * "Interested,Follow Up" and the parent at "follow up", the field is added.
     */
    private void addFieldIfVisible(Bean_Webon webon) {
        if (webon != null) {
            try {
                String control_type = webon.getDataType();
                String controlaction = webon.getParentFormAction();
                String paramValue = webon.getParentParamVal();
                String key = webon.getParentControlId();
                if (!controlaction.equalsIgnoreCase("")) {
                    if (!controlaction.equalsIgnoreCase("hide")) {
                        return;
                    }
                    String keyValue_str = getFormValue(key);
                    if (TextUtils.isEmpty(keyValue_str) || paramValue == null || !paramValue.toLowerCase().contains(keyValue_str.toLowerCase())) {
                        return;
                    }
                }
                addFieldByType(control_type, webon);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Rebuilds the given child fields of a changed field. A child already on the form is taken off
     * the list and re-added in place with rebuilding set, so its view is swapped at the same
     * index. The children left in the list are not yet on the form and are added normally once
     * rebuilding is cleared.
     */
    private void refreshDependents(ArrayList<Bean_Webon> arrayList) {
        if (arrayList != null) {
            for (int i = 0; i < formLayout.getChildCount(); i++) {
                String controlactionidTag_v = formLayout.getChildAt(i).getTag().toString();
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    Bean_Webon bean_webon = arrayList.get(i2);
                    if (bean_webon.getJsonName().equalsIgnoreCase(controlactionidTag_v)) {
                        arrayList.remove(i2);
                        rebuilding = true;
                        currentTag = bean_webon.getJsonName();
                        addFieldIfVisible(bean_webon);
                    }
                }
            }
            rebuilding = false;
            addFields(arrayList);
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    /**
     * Reads the fix and the address through GpsTracker, storing a null address as "". When no
     * location can be had, the GPS settings dialog is shown unless one is already up, so repeated
     * resumes do not stack dialogs.
     */
    private void updateLocation() {
        locationHelper = new GpsTracker(context);
        if (locationHelper.canGetLocation()) {
            double latitude = locationHelper.getLatitude();
            double longitude = locationHelper.getLongitude();
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
            String strAdd = locationHelper.getAddress(this);
            if (strAdd == null) {
                strAdd = "";
            }
            address = strAdd;
        } else {
            if (gpsDialog == null || !gpsDialog.isShowing()) {
                showGpsDialog();
            }
        }
    }

    /**
     * Checks the form as it stands after collectFormValues. It first lists, in form order, the
     * definitions of the fields now shown, then checks each child by type and stops at the first
     * failure, showing its message. Any exception, such as a non-numeric min length, makes the
     * form invalid.
     */
    private Boolean validateForm() {
        ArrayList<Bean_Webon> arrayList = new ArrayList();
        Bean_Webon bean_webon = new Bean_Webon();
        // Becomes true once a selection, date or check field has passed its checks
        boolean isValid = false;
        try {
            for (int i3 = 0; i3 < formLayout.getChildCount(); i3++) {
                String strAccountId = formLayout.getChildAt(i3).getTag().toString();
                for (int i4 = 0; i4 < webons.size(); i4++) {
                    Bean_Webon bean_webon_two = (Bean_Webon) webons.get(i4);
                    if (bean_webon_two.getJsonName().equalsIgnoreCase(strAccountId)) {
                        arrayList.add(bean_webon_two);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
        try {
            for (int i2 = 0; i2 < formLayout.getChildCount(); i2++) {
                String strAccountId2 = formLayout.getChildAt(i2).getTag().toString();
                if (formLayout.getChildAt(i2) instanceof TextInputLayout) {
                    TextInputLayout textInputLayout = (TextInputLayout) formLayout.getChildAt(i2);
                    EditText editText = textInputLayout.getEditText();
                    if (textInputLayout.getError() != null) {
                        textInputLayout.setError("");
                    }
                    for (int i5 = 0; i5 < arrayList.size(); i5++) {
                        Bean_Webon candidate = (Bean_Webon) arrayList.get(i5);
                        if (candidate.getJsonName().equalsIgnoreCase(strAccountId2)) {
                            bean_webon = candidate;
                            break;
                        }
                    }

                    if (bean_webon == null) {
                        continue;
                    }
                    // A mandatory text field with a min length fails when its trimmed text is
                    // shorter; with min length "3", "ab" fails. x_followup_date reports through a
                    // dialog, other fields through the field's error.
                    if (bean_webon.getMandatory().equalsIgnoreCase("1") && !TextUtils.isEmpty(bean_webon.getMinLength()) && editText.getText().toString().trim().length() < Integer.parseInt(bean_webon.getMinLength().trim())) {

                        if (bean_webon.getJsonName().equals("x_followup_date")) {
                            AppUtils.showMessageDialog(context, "Please Select" + bean_webon.getParamName());
                        } else {
                            textInputLayout.getEditText().setError("Please enter " + bean_webon.getParamName());
                        }
                        textInputLayout.getEditText().requestFocus();
                        return Boolean.FALSE;

                    } else if ((("mobile".equalsIgnoreCase(bean_webon.getDataType())&&editText.getText().toString().trim().length()>0) || (bean_webon.getJsonName().equals("x_mobile_number")&&editText.getText().toString().trim().length()>0))) {
                        String strNumber = editText.getText().toString();
                        if (!TextUtils.isEmpty(strNumber)) {
                            if (!strNumber.startsWith("9") && !strNumber.startsWith("8") && !strNumber.startsWith("7") && !strNumber.startsWith("6")) {
                                textInputLayout.getEditText().setError("Please enter correct " + bean_webon.getParamName());
                                textInputLayout.requestFocus();
                                if (TextUtils.isEmpty("")) {
                                    String strMessage = "Please enter correct " + bean_webon.getParamName();
                                }
                                return Boolean.FALSE;
                            }
                        }
                    }

                } else if (formLayout.getChildAt(i2) instanceof Spinner) {
                    for (int i16 = 0; i16 < arrayList.size(); i16++) {
                        Bean_Webon candidate = (Bean_Webon) arrayList.get(i16);
                        if (candidate.getJsonName().equalsIgnoreCase(strAccountId2)) {
                            bean_webon = candidate;
                            break;
                        }
                    }
                    if (bean_webon == null) {
                        continue;
                    }
                    // The spinner's value is read from formValues, so a mandatory spinner left on
                    // the placeholder holds "" and fails.
                    if (bean_webon.getMandatory().equalsIgnoreCase("1")) {
                        for (String key : formValues.keySet()) {
                            if (key.equalsIgnoreCase(strAccountId2) && formValues.get(key).isEmpty()) {
                                AppUtils.showMessageDialog(context, "Please Select " + bean_webon.getParamName());
                                return Boolean.FALSE;
                            }
                        }
                    }
                    // When substatus contains "Meeting Fixed" and x_preferred_meeting_time is
                    // present but "", the form fails; this check runs for each spinner child, with
                    // the same outcome every time.
                    if (formValues.get("x_substatus")!=null) {
                        if (formValues.get("x_substatus").contains("Meeting Fixed") && (formValues.get("x_preferred_meeting_time") != null && formValues.get("x_preferred_meeting_time").equals(""))) {
                            AppUtils.showMessageDialog(context, "Please select Preferred Meeting Time");
                            return Boolean.FALSE;
                        }
                    }
                    isValid = true;

                } else if (formLayout.getChildAt(i2) instanceof TextView) {
                    for (int i16 = 0; i16 < arrayList.size(); i16++) {
                        Bean_Webon candidate = (Bean_Webon) arrayList.get(i16);
                        if (candidate.getJsonName().equalsIgnoreCase(strAccountId2)) {
                            bean_webon = candidate;
                            break;
                        }
                    }

                    TextView tv = (TextView) formLayout.getChildAt(i2);
                    if (bean_webon == null) {
                        continue;
                    }
                    // Here the comparison is "<=", so a min length of "0" still needs one
                    // character. An empty min length counts as "0"; a non-numeric one throws.
                    if (bean_webon.getMandatory().equalsIgnoreCase("1") && tv.getText().toString().trim().length() <= (TextUtils.isEmpty(bean_webon.getMinLength()) ? 0 : Integer.parseInt(bean_webon.getMinLength()))) {

                        tv.setError("Please enter " + bean_webon.getParamName());
                        tv.requestFocus();
                        return Boolean.FALSE;
                    }
                    isValid = true;

                } else if (formLayout.getChildAt(i2) instanceof RelativeLayout && ((RelativeLayout) formLayout.getChildAt(i2)).getChildAt(0) instanceof CheckBox) {
                    for (int i16 = 0; i16 < arrayList.size(); i16++) {
                        Bean_Webon candidate = (Bean_Webon) arrayList.get(i16);
                        if (candidate.getJsonName().equalsIgnoreCase(strAccountId2)) {
                            bean_webon = candidate;
                            break;
                        }
                    }

                    CheckBox checkBox = (CheckBox) ((RelativeLayout) formLayout.getChildAt(i2)).getChildAt(0);
                    if (bean_webon == null) {
                        continue;
                    }
                    // A mandatory checkbox must be checked; a failure is shown as a toast rather
                    // than a dialog.
                    if (bean_webon.getMandatory().equalsIgnoreCase("1")) {
                        if (!checkBox.isChecked()) {
                            AppUtils.showToast(context, "Please Check " + bean_webon.getParamName());
                            return Boolean.FALSE;
                        }
                    }
                    isValid = true;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
        return Boolean.valueOf(isValid);
    }

    /**
     * Below API 23 location permission is granted at install, so no run-time request is needed.
     */
    private void requestLocation() {
        if (Build.VERSION.SDK_INT < 23 || hasLocationPermission()) {
            loadLocation();
        } else {
            requestGpsPermission();
        }
    }



    /**
     * Maps a field's sequence to a child index by keeping viewPositions sorted. With [10, 30], 20
     * is inserted and returns 1, giving [10, 20, 30]; 40 is appended and returns 2. A sequence
     * already present returns the list size without being recorded, so the view goes at the index
     * equal to the number of tracked sequences.
     */
    private int findInsertIndex(int index) {
        int i = 0;
        while (i < viewPositions.size()) {
            if (viewPositions.get(i) < index) {
                i++;
            } else if (viewPositions.get(i) == index) {
                return viewPositions.size();
            } else {
                viewPositions.add(i, index);
                return i;
            }
        }
        viewPositions.add(index);
        return viewPositions.indexOf(index);
    }

    /**
     * Collects every definition whose parent control id equals this field's JSON name, ignoring
     * case, and rebuilds those children.
     */
    private void refreshChildFields(Bean_Webon webon) {
        ArrayList<Bean_Webon> arrayList_filteredChildrenWebons = new ArrayList();
        if (webon != null) {
            String tag = webon.getJsonName();
            for (int i2 = 0; i2 < webons.size(); i2++) {
                Bean_Webon childbean_webon = (Bean_Webon) webons.get(i2);
                if (childbean_webon.getParentControlId().equalsIgnoreCase(tag)) {
                    arrayList_filteredChildrenWebons.add(childbean_webon);
                }
            }
            refreshDependents(arrayList_filteredChildrenWebons);
        }
    }

    /**
     * Uses the GPS provider's last known fix without waiting for a new one. Without fine or coarse
     * permission it returns and leaves locationValues as it was.
     */
    private void loadLocation() {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return;
        }
        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        locationValues = new HashMap<>();
        if (location != null) {
            locationValues.put("x_latitude", String.valueOf(location.getLatitude()));
            locationValues.put("x_longitude", String.valueOf(location.getLongitude()));
            locationValues.put("x_altitude", String.valueOf(location.getAltitude()));
            return;
        }
        locationValues.put("x_latitude", String.valueOf(0.0d));
        locationValues.put("x_longitude", String.valueOf(0.0d));
        locationValues.put("x_altitude", String.valueOf(0.0d));
    }

    /**
     * Creates the database helper only if it does not exist yet; onCreate normally creates it
     * first.
     */
    private void loadLovs() {
        if (database == null) {
            database = new LeadDatabaseHelper(context);
        }
        allLovs = database.getAllLovs();
    }

    /**
     * Looks up formValues by a key that matches ignoring case; when several keys match, the last
     * one in iteration order wins, and no match gives "".
     */
    private String getFormValue(String key) {
        String str = "";
        for (String _key : formValues.keySet()) {
            String value;
            if (_key.equalsIgnoreCase(key)) {
                value = formValues.get(_key);
            } else {
                value = str;
            }
            str = value;
        }
        return str;
    }

    /**
     * Loads the definitions of form 11. For the contact-centre roles read from the EMPLOYEE_ROLE
     * preference, the x_self field is removed. The list is then sorted by numeric sequence, which
     * sets the order in which fields are added; a non-numeric sequence throws out of this method.
     */
    private void loadWebons() {
        webons = database.loadWebonParams(11);
        if (webons != null) {
            String emp_role = AppUtils.getStringPref("EMPLOYEE_ROLE","",context);
            if(emp_role.equalsIgnoreCase("Contact Center User") || emp_role.equalsIgnoreCase("Contact Center Admin") || emp_role.equalsIgnoreCase("cc")){
                Iterator<Bean_Webon> iterator = webons.iterator();
                while (iterator.hasNext()) {
                    if(iterator.next().getJsonName().equals("x_self")){
                        iterator.remove();
                    }
                }
            }

            Collections.sort(webons, new Comparator<Bean_Webon>() {
                @Override
                public int compare(Bean_Webon lhs, Bean_Webon rhs) {
                    int lhsinitialValue = Integer.parseInt(lhs.getParamSeq());
                    int rhsinitialValue = Integer.parseInt(rhs.getParamSeq());
                    return Integer.valueOf(lhsinitialValue).compareTo((rhsinitialValue));
                }
            });
        }
    }

    private void bindViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        formLayout = (LinearLayout) findViewById(R.id.ll_hard);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * Reads the IS_SubmitLeadToFOS flag, false by default, then attaches the list to the spinner
     * and places it. A one-item list gets no placeholder, so that item is selected at once; other
     * lists, empty ones included, get a placeholder with value code "" at index 0. Setting the
     * listener also sends the first selection to onItemSelected after layout.
     */
    private void populateSpinner(ArrayList<Bean_Lov> arrayList1, Spinner spinner, Bean_Webon webon) {
        if (spinner != null) {
            String spinnerTag = webon.getJsonName();
            boolean analyticsbooleansubmitLeadToFosFlag = false;
            SharedPreferences sharedPref = getSharedPreferences("SubmitLeadToFOS",Context.MODE_PRIVATE);
            analyticsbooleansubmitLeadToFosFlag = sharedPref.getBoolean("IS_SubmitLeadToFOS",false);

            LovSpinnerAdapter adapter;
            if (arrayList1.size() == 1) {
                adapter = new LovSpinnerAdapter(context, arrayList1);
            } else {
                Bean_Lov bean_lov = new Bean_Lov();
                bean_lov.setValueCode("");
                bean_lov.setValueDesc(webon.getMandatory().equalsIgnoreCase("1") ? "Select "+webon.getParamName()+"*" : "Select "+webon.getParamName());

                arrayList1.add(0, bean_lov);
                adapter = new LovSpinnerAdapter(context, arrayList1);

            }

            // While the flag is false, the substatus option whose description is exactly "Submit
            // Lead to FOS" is dropped before the list is shown; each row seen is first put in
            // lovMap.
            if(spinnerTag.equals("x_substatus") && arrayList1.size()>0 && !analyticsbooleansubmitLeadToFosFlag){
                for(int ii=0;ii<arrayList1.size();ii++){
                    lovMap.put(arrayList1.get(ii), arrayList1.get(ii));
                    if(arrayList1.get(ii).getValueDesc().equals("Submit Lead to FOS"))
                        arrayList1.remove(ii);
                }

            }
            spinner.setPadding(10,10,10,10);
            spinner.setTag(webon.getJsonName());
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(this);
            if(spinnerTag.equals("x_substatus")){
                for(int ii=0;ii<arrayList1.size();ii++)
                    lovMap.put(arrayList1.get(ii), arrayList1.get(ii));
                lovAdapter = adapter;
                lovSpinner = spinner;
                substatusLovs = arrayList1;
                selectedWebon = webon;
                if(filteredLovs.size()<arrayList1.size())
                    filteredLovs = arrayList1;
            }

            // Same placement rule as the other field builders: sequence position normally,
            // in-place swap during a rebuild.
            if (!rebuilding) {
                int insertIndex = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
                formLayout.addView(spinner, insertIndex);
            } else {
                for (int i = 0; i < formLayout.getChildCount(); i++) {
                    if (currentTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                        formLayout.removeViewAt(i);
                        formLayout.addView(spinner, i);
                    }
                }
            }
        }
    }

    /**
     * Each definition goes through the visibility rules in list order; addFieldIfVisible catches
     * its own errors, so one bad definition does not stop the rest.
     */
    private void addFields(ArrayList<Bean_Webon> arrayList) {
        if (arrayList != null) {
            try {
                for (int i = 0; i < arrayList.size(); i++) {
                    addFieldIfVisible(arrayList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeds "" for every definition so getFormValue and the parent-value checks see an empty value
     * before a field is shown or chosen. webons must already be loaded.
     */
    private void initFormValues() {
        formValues = new ConcurrentHashMap<>();
        for (int i = 0; i < webons.size(); i++) {
            String tag = webons.get(i).getJsonName();
            formValues.put(tag, "");
        }
    }

    /**
     * Moves each non-empty value stored under a key containing "~" to the part of the key before
     * the first "~", overwriting any value there: "x_remarks~2" holding "ok" becomes "x_remarks"
     * holding "ok". Empty values stay under their "~" key. The change remains in formValues after
     * the payload is built.
     */
    private void normalizeFormKeys() {
        for (String key : formValues.keySet()) {
            String value = formValues.get(key);
            if (value != null && !value.isEmpty() && key.contains("~")) {
                formValues.remove(key);
                String[] stringArray = key.split("~");
                formValues.put(stringArray[0], value);
            }
        }
    }

    /**
     * Normalizes the keys, then copies every formValues entry into a JSON object and adds
     * location, lrn, oppId and x_access. x_access is "R" when x_status is exactly "Not Interested"
     * and "W" for any other status. Any exception, a missing x_status included, returns null.
     */
    private JSONObject buildPayload() {
        normalizeFormKeys();
        try{


            if (formValues != null) {
                JSONObject obj = new JSONObject();
                for (String key : formValues.keySet()) {
                    obj.put(key, formValues.get(key));
                    }
                obj.put("x_latitude", latitude);
                obj.put("x_longitude", longitude);
                obj.put("x_address", address);
                obj.put("x_lrn", lrn);
                obj.put("x_opp_id", oppId);
                String x_access = "W";
                if(formValues.get("x_status").equals("Not Interested")){
                    x_access = "R";
                }
                obj.put("x_access", x_access);



                return obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes fields that depended on the old value of the spinner named by
     * Constants.variable_tag, which onItemSelected sets just before this runs. dependentWebons is
     * built in form order, one entry per child that matches a definition, and j is then used as
     * the child index.
     */
    private void removeDependentViews(String  value) {
        int i2;
        int j = 0;
        ArrayList<Bean_Webon> dependentWebons = new ArrayList();
        ArrayList<Integer> arrayList = new ArrayList();
        ArrayList<String> arrayList2 = new ArrayList();
        if (value != null) {
            try {
                for (i2 = 0; i2 < formLayout.getChildCount(); i2++) {
                    String strAccountId = formLayout.getChildAt(i2).getTag().toString();
                    for (int i4 = 0; i4 < webons.size(); i4++) {
                        Bean_Webon bean_webon = (Bean_Webon) webons.get(i4);
                        if (bean_webon.getJsonName().equalsIgnoreCase(strAccountId)) {
                            dependentWebons.add(bean_webon);
                            break;
                        }
                    }
                }
                while (j < dependentWebons.size()) {
                    Bean_Webon bean_webon2 = (Bean_Webon) dependentWebons.get(j);
                    // A field is removed when its parent is the changed spinner and its action
                    // value contains the old selection, case-insensitively. It is also removed
                    // when its parent was removed earlier
                    // in this pass, so a parent listed before its children takes them down with
                    // it. Each removed field's value is reset to "" and its sequence is dropped
                    // from viewPositions.
                    if ((bean_webon2.getParentControlId().equalsIgnoreCase(Constants.variable_tag) && bean_webon2.getParentParamVal() != null && bean_webon2.getParentParamVal().toLowerCase().contains(value.toLowerCase())) || arrayList2.contains(bean_webon2.getParentControlId())) {
                        arrayList.add(j);
                        arrayList2.add(bean_webon2.getJsonName());
                        formValues.put(bean_webon2.getJsonName(), "");
                        viewPositions.remove(Integer.valueOf(Integer.parseInt(bean_webon2.getParamSeq())));
                    }
                    j++;
                }
                // Removes from the highest index down so earlier removals do not shift the indexes
                // still waiting; children 2 and 5 are removed as 5, then 2.
                for (i2 = arrayList.size() - 1; i2 >= 0; i2--) {
                    formLayout.removeViewAt(((Integer) arrayList.get(i2)).intValue());
                }
                formLayout.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The old value is read before it is overwritten, because removeDependentViews needs it to
     * find the fields shown for it. The new value code must be in formValues before
     * refreshChildFields runs, since the children's visibility and choice lists read the parent's
     * value from there. The description also goes to Constants.selected_item.
     */
    private void onLovSelected(Bean_Webon webon, Bean_Lov bean_lov) {
        try {
            String cacheValue_str = formValues.get(webon.getJsonName());
            formValues.put(webon.getJsonName(), bean_lov.getValueCode());
            if (!TextUtils.isEmpty(cacheValue_str)) {
                removeDependentViews(cacheValue_str);
            }
            Constants.selected_item = bean_lov.getValueDesc();
            refreshChildFields(webon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a date field as a plain, unfocusable TextView that opens showDatePicker on click;
     * validateForm and collectFormValues treat any bare TextView child as such a field.
     */
    private void addDateField(final Bean_Webon webon) {
        try {
            final TextView tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(AppUtils.dpToPx(50, context)));
            params.setMargins(5, 5, 5, 10);
            tv.setLayoutParams(params);
            tv.setPadding(10, 10, 10, 10);
            tv.setHint("Select "+ webon.getParamName());
            tv.setTextSize(16);
            tv.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            tv.setSingleLine(true);
            tv.setTag(webon.getJsonName());
            tv.setFocusable(false);
            tv.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_bg));
            int i = 0;
            if (!rebuilding) {
                int insertIndex = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
                formLayout.addView(tv, insertIndex);
            } else {
                for (; i < formLayout.getChildCount(); i++) {
                    if (currentTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                        formLayout.removeViewAt(i);
                        formLayout.addView(tv, i);
                    }
                }
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(tv);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored row whose property equals cgReloadId, ignoring case; a null definition
     * gives an empty list.
     */
    private ArrayList<Bean_Lov> filterLovsByGroup(String cgReloadId, Bean_Webon bean_webon) {
        String control_cdction_property = cgReloadId;
        ArrayList<Bean_Lov> arrayList_filtered = new ArrayList();
        if (bean_webon != null) {
            for (int j = 0; j < allLovs.size(); j++) {
                Bean_Lov lov = (Bean_Lov) allLovs.get(j);
                String strpropertysourcecode = lov.getProperty();
                if (strpropertysourcecode.equalsIgnoreCase(control_cdction_property)) {
                    arrayList_filtered.add(lov);
                }
            }
        }
        return arrayList_filtered;
    }

    /**
     * Refills dependentLovs with the rows whose parent property equals the parent field id, then
     * narrows them to the parent's current value and the reload process id. For parent x_status at
     * "Interested", a row survives only if its parent property is x_status, its parent code is
     * "Interested" and its property matches cgReloadId. A null id or an exception returns null.
     */
    private ArrayList<Bean_Lov> loadDependentLovs(String paramId, String cgReloadId) {
        if (paramId != null) {
            try {
                if (dependentLovs.size() > 0) {
                    dependentLovs.clear();
                }
                for (int i = 0; i < allLovs.size(); i++) {
                    Bean_Lov lov = (Bean_Lov) allLovs.get(i);
                    if (lov.getParentProperty().equalsIgnoreCase(paramId)) {
                        dependentLovs.add(lov);
                    }
                }
                return filterLovsByKey(cgReloadId, getFormValue(paramId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Finds the TextInputLayout whose EditText tag equals locationField and, for x_latitude,
     * x_longitude or x_altitude, fills the passed layout's EditText from the "lat", "lng" or "alt"
     * preference. Any other name leaves the text unchanged, and the search stops at the first
     * match.
     */
    private void fillLocationField(String locationField, TextInputLayout tl) {
        try {
            int intLocationField = -1;

            for (int i = 0; i < formLayout.getChildCount(); i++) {
                View child = formLayout.getChildAt(i);

                if (child instanceof TextInputLayout) {
                    TextInputLayout childtl = (TextInputLayout) child;
                    String loc_field = childtl.getEditText().getTag().toString();

                    if (loc_field.equalsIgnoreCase(locationField)) {
                        switch (locationField.toLowerCase()) {
                            case "x_latitude":
                                intLocationField = 0;
                                break;
                            case "x_longitude":
                                intLocationField = 1;
                                break;
                            case "x_altitude":
                                intLocationField = 2;
                                break;

                        }

                            switch (intLocationField) {
                                case 0:

                                    tl.getEditText().setText(AppUtils.getStringPref("lat", "", context));
                                    break;
                                case 1:
                                    tl.getEditText().setText(AppUtils.getStringPref("lng", "", context));
                                    break;
                                case 2:
                                    tl.getEditText().setText(AppUtils.getStringPref("alt", "", context));
                                    break;
                                default:
                                    break;
                            }
                            return;


                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back presses and outside taps do not close this dialog; its only button opens location
     * settings, and the next onResume checks the location again.
     */
    public void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS is setting");
        builder.setCancelable(false);
        builder.setMessage((CharSequence) gpsMessage);
        builder.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        dialog.cancel();
                    }
                });

        gpsDialog = builder.show();
    }

    public void onGpsStateChanged(int gpsState) {


    }

    /**
     * Starts the flag request only when the network is available and no progress dialog is
     * showing, so requests do not overlap.
     */
    public void startLogoutSync() {
        if(progressDialog==null) {
            if (!AppUtils.isNetworkAvailable(this))
                return;
        }else {
            if (progressDialog.isShowing() || !AppUtils.isNetworkAvailable(this))
                return;
        }
        LanroliaProperties pf = new PropertiesStore(context).getProperties();
        if (pf == null)
            pf = null;

        runSubmitFlagCheck(pf, "LOGOUT");

    }

    @Override
    public void onError(Exception ex) {

    }

    /**
     * Dismisses the progress dialog first, so it closes even when parsing fails. The first
     * result's raw data must be a JSON array whose first object has "flag"; "Y" stores true and
     * any other value false, committed at once. An error leaves the stored flag unchanged, and
     * populateSpinner reads it the next time it builds the substatus list.
     */
    @Override
    public void onResult(boolean success, ArrayList<ProcessResultBO> result, ResponseCallback callback, CallPlatProTask task, String flag) {
        try {
            progressDialog.dismiss();
            ArrayList<String> arrayList = new ArrayList<String>();
            ProcessResultBO mainResult = result.get(0);
            String str_c = mainResult.getRawData();

            if (str_c != null) {

                JSONArray jsonArray = new JSONArray(str_c);
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);

                String flag_value = jsonObject.get("flag").toString();
                SharedPreferences sharedPref = getSharedPreferences("SubmitLeadToFOS",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                if(flag_value.equals("Y")){
                    editor.putBoolean("IS_SubmitLeadToFOS",true);
                    editor.commit();
                    onGpsStateChanged(0);
                }else{
                    editor.putBoolean("IS_SubmitLeadToFOS",false);
                    editor.commit();
                    onGpsStateChanged(1);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Submit runs collect, validate, then insert. Each insert gets a fresh oppId, timestamp and
     * lrn; with position code "P1", lrn is "M", then "P1", then the timestamp less its last
     * character.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                collectFormValues();
                if (validateForm()) {
                    if (submitInProgress) {
                        return;
                    }

                    // Set before the insert so repeated taps cannot insert twice. It is cleared
                    // again when the insert fails.
                    submitInProgress = true;

                    oppId = AppUtils.generateTransactionId();
                    positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
                    timestamp = new SimpleDateFormat("yyyyMMddHHmmssSS").format(Calendar.getInstance().getTime());
                    timestampPrefix = timestamp.substring(0, timestamp.length() - 1);
                    lrn = "M" + positionCode + timestampPrefix;


                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String submission_date = sdf.format(Calendar.getInstance().getTime());


                    // The employee id is looked up by position code in the local database.
                    String emp_id = database.getEmpIdByPosition(positionCode);
                    String login_id = AppUtils.getStringPref("login_id", "", NewCustMeetForDay.this);
                    String position_code = positionCode;

                    String type_of_call = "";
                    String company_name = "";
                    String joint_body_name = "";
                    String remarks = "";
                    String contact_person = "";
                    if(formValues.containsKey("x_type_of_call"))
                    type_of_call = formValues.get("x_type_of_call");
                    if(formValues.containsKey("x_company_name_and_organization"))
                    company_name = formValues.get("x_company_name_and_organization");
                    if(formValues.containsKey("x_joint_body_name"))
                     joint_body_name = formValues.get("x_joint_body_name");
                    if(formValues.containsKey("x_remarks"))
                    remarks = formValues.get("x_remarks");
                    contact_person = formValues.get("x_contact_person");



                    // Java evaluates these arguments left to right, so every value read before
                    // buildPayload() comes from formValues before normalizeFormKeys moves any "~"
                    // keys.
                    submitted = database.insertDsrLead(
                           formValues.get("x_sales_dt"),
                            formValues.get("x_client_name"),
                            formValues.get("x_segment"),
                            formValues.get("x_mobile_number"),
                            formValues.get("x_turnover_amount"),
                            formValues.get("x_product_pitched"),


                            formValues.get("x_status"),
                            formValues.get("x_followup_date"),


                            oppId,
                           buildPayload().toString(),
                            "insert",
                            "mobile",
                            login_id,
                            "N",
                            "Y",
                            submission_date,
                            "",
                          company_name,
                           joint_body_name,
                            type_of_call,
                          remarks,
                            position_code,
                            "",
                            submission_date,
                            submission_date,
                            contact_person);
                    submitInProgress = submitted;

                    // On success the success screen opens with the LRN, this activity finishes
                    // 1900 ms later, and the sync groups named for outbound and inbound processing
                    // start.
                    if (submitted) {
                        Intent in = new Intent(context, LeadAddSucessfullyActivity.class);
                        in.putExtra("LRN", lrn);
                        in.putExtra("FROM", "NewCustMeetForDay");
                        startActivity(in);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 1900);
                        SyncApi syncApi = new SyncApi(context);
                        ArrayList<SyncGroupBO> syncGroups = new ArrayList<>();
                        syncGroups.add(syncApi.findSyncGroup("Outbound Process"));
                        syncGroups.add(syncApi.findSyncGroup("Inbound Process"));

                        syncApi.runSyncGroups(syncGroups, true);
                    }


                }
                break;
        }
    }

    /**
     * The order here matters: context and database are set before the loaders use them, lrn uses
     * the constructor's timestampPrefix, and formValues is seeded before addFields because the
     * visibility rules read parent values from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_offering);
        context = this;
        positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
        lrn = "M" + positionCode + timestampPrefix;
        database = new LeadDatabaseHelper(context);
        AppUtils.enableHomeUp(context);
        bindViews();
        setupSubmitButton();
        loadWebons();
        loadLovs();
        requestLocation();
        initFormValues();
        addFields(webons);
    }



    /**
     * Finds the changed spinner's definition by tag, falling back to an empty Bean_Webon when none
     * matches, and records the tag in Constants.variable_tag for removeDependentViews.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getTag() != null) {
            Bean_Webon webon = new Bean_Webon();
            for (int i = 0; i < webons.size(); i++) {
                Bean_Webon webon2 = webons.get(i);
                if (parent.getTag().toString().equalsIgnoreCase(webon2.getJsonName())) {
                    webon = webon2;
                    break;
                }
            }
            Constants.variable_tag = parent.getTag().toString();
           Bean_Lov bean_lov = (Bean_Lov) parent.getSelectedItem();
            SharedPreferences pref = getSharedPreferences("SubmitLeadToFOS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            if (Constants.variable_tag.equals("x_offeringcategory")) {
                offeringCategory = bean_lov.getValueDesc();
            }
            if (Constants.variable_tag.equals("x_offeringvariant")) {
                offeringVariant = bean_lov.getValueDesc();
            }
            if (Constants.variable_tag.equals("x_offeringname")) {
                offeringName= bean_lov.getValueDesc();
            }
            // All three descriptions are saved on each selection, each holding its last chosen
            // value. The flag becomes true for one listed combination of category, variant and
            // name, or for one category alone, and false otherwise.
            editor.putString("x_offeringcategory", offeringCategory);
            editor.putString("x_offeringvariant", offeringVariant);
            editor.putString("x_offeringname", offeringName);
            editor.commit();
            if((offeringCategory.equals("Assets_EFS") && offeringVariant.equals("Business First") && offeringName.equals("Jana Business First")) || offeringCategory.equals("Liabilities")){
                editor.putBoolean("IS_SubmitLeadToFOS", true);
                editor.commit();
                onGpsStateChanged(0);
            }else{
                editor.putBoolean("IS_SubmitLeadToFOS", false);
                editor.commit();
                onGpsStateChanged(1);
            }
            // Choosing an offering name also starts the server flag request, whose reply in
            // onResult may overwrite the flag just stored.
            if(Constants.variable_tag.equals("x_offeringname")) {

                startLogoutSync();

            }
            onLovSelected(webon, (Bean_Lov) parent.getSelectedItem());
        }
    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The toolbar's home arrow acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Handles only request code 1 from requestGpsPermission; 0 in grantResults is
     * PERMISSION_GRANTED, and a grant loads the last fix at once.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
        } else if (grantResults.length <= 0 || grantResults[0] != 0) {
            AppUtils.showToast(context, "Permission Denied, You cannot access location data.");
        } else {
            AppUtils.showToast(context, "Permission Granted, Now you can access location data.");
            loadLocation();
        }
    }

    /**
     * Location is refreshed on every resume, including the return from the GPS settings screen.
     */
    public void onResume() {
        super.onResume();
        updateLocation();
    }
}

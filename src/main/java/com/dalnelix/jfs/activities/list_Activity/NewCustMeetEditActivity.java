/*
 * Shows an editable form for one stored lead record, built at run time from field definitions
 * (Bean_Webon) read from LeadDatabaseHelper, and writes the edited values back to that database
 * before starting sync. onCreate loads and sorts the definitions, seeds fieldValues with one empty
 * entry per json name and fills it from the lead's stored JSON. It then turns each definition into
 * a spinner, date, time or text view, inserted into fieldContainer at an index derived from its
 * paramSeq through insertPositions. A field tied to a parent spinner appears only while the
 * parent's value is contained in its parentParamVal. A new selection removes the children tied to
 * the old value and rebuilds the rest in place, using isRefreshing and currentFieldTag. On submit
 * the views are read back into fieldValues, checked against mandatory and minimum-length rules,
 * serialised to JSON and stored with an "update" action.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.SpinnerAdapter;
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
import com.dalnelix.jfs.pojo.Bean_Dsr_Lead;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.pojo.Bean_Webon;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;
import com.dalnelix.jfs.utilities.DebugLogger;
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

/**
 * Receives three kinds of events: selections from every generated spinner (onItemSelected), taps
 * on the submit button (onClick), and the result of the flag request run by CallPlatProTask
 * (onResult).
 */
public class NewCustMeetEditActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, ResponseCallback {
    /**
     * Json name of the field being rebuilt while isRefreshing is true. The add methods look for
     * the child with this tag and swap the new view into its index. Being static, it is shared by
     * all instances of the activity.
     */
    private static String currentFieldTag = "";
    /**
     * Parsed from the stored lead information in loadExistingLead. It is read for the read-only
     * "R" access check and, on submit, for x_opp_id and x_lrn.
     */
    private JSONObject leadJson;
    /**
     * Recreated on each flag request and holds the CallPlatProTask started for it.
     */
    ArrayList<AsyncTask> pendingTasks;
    /**
     * Set to the x_substatus definition when that spinner's adapter is built.
     */
    Bean_Webon preferredWebon;
    Spinner substatusSpinner;
    ArrayList<Bean_Lov> substatusLovs;
    Bean_Webon substatusWebon;
    ProgressDialog progressDialog;
    GpsTracker gpsTracker;
    private boolean isRefreshing;
    private Context context;
    /**
     * Form state keyed by json name. It starts with "" for every definition, is then overwritten
     * from the stored lead JSON, from spinner selections and from collectFormValues. Validation
     * and the saved JSON both read from it.
     */
    private ConcurrentHashMap<String, String> fieldValues;
    private ConcurrentHashMap<String, String> savedValues;
    private ScrollView scrollView;
    private RelativeLayout rootLayout;
    private LinearLayout fieldContainer;
    private ArrayList<Bean_Webon> webonList;
    LeadDatabaseHelper dataAccess;
    /**
     * Filled by fetchLastKnownLocation with x_latitude, x_longitude and x_altitude; all three are
     * "0.0" when there is no last fix.
     */
    private HashMap<String, String> locationMap;
    private ArrayList<Bean_Lov> allLovs;
    private TextView timeLabel;
    private TextView timeField;
    private Button submitButton;
    private Spinner jointBodySpinner;
    /**
     * Captured from the x_preferred_jc_for_tagging entry while populateFormFields runs.
     */
    private String preferredJcValue = "";
    String jointBodyName = "";

    String preferredJcKey = "x_preferred_jc_for_tagging";
    String statusKey = "x_status";
    String offeringCategoryKey = "x_offeringcategory";
    String opportunityId = "";
    private String latitude = "";
    private String longitude = "";
    private String address = "";
    /**
     * Each substatus Bean_Lov is mapped to itself. The linked map keeps the order in which the
     * entries were first added.
     */
    LinkedHashMap<Bean_Lov, Bean_Lov> lovMap = new LinkedHashMap<Bean_Lov, Bean_Lov>();
    /**
     * Holds the largest substatus list seen so far; setupSpinnerAdapter replaces it only when a
     * longer list arrives.
     */
    ArrayList<Bean_Lov> lovList = new ArrayList<Bean_Lov>();
    LovSpinnerAdapter lovAdapter = null;

    /**
     * Last chosen descriptions of the three offering spinners. Each keeps its value until its own
     * spinner changes, and all three are written to preferences on every selection.
     */
    String offeringCategory = "", offeringVariant = "", offeringName = "";

    private String formMode = "";

    private final CharSequence gpsDisabledMessage = "GPS is not enabled.";
    AlertDialog gpsDialog;
    /**
     * Scratch list shared by getLovsForProperty, which clears and refills it, and
     * filterLovsByValue, which reads it. Those two must run in that order.
     */
    private ArrayList<Bean_Lov> filteredLovs = new ArrayList<Bean_Lov>();
    private String currentFilter = "";

    /**
     * Ascending paramSeq values of the fields currently placed in fieldContainer. The index of a
     * value in this list is the child index of its view, as long as views are only added through
     * getInsertIndex and removed together with their value.
     */
    ArrayList<Integer> insertPositions = new ArrayList<Integer>();
    private String pendingValue = "";
    private String pendingLabel = "";
    private String oppId = "";

    private String positionCode;
    /**
     * Built once, when the activity is constructed. The "SS" part prints milliseconds with at
     * least two digits, so the length is not fixed; shortTimestamp just drops the last character.
     */
    private String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSS").format(Calendar.getInstance().getTime());
    private String shortTimestamp = timestamp.substring(0, timestamp.length() - 1);
    /**
     * Result of insertDsrLead on the last submit; it gates the success screen and the sync run.
     */
    private boolean submitSucceeded;
    private String lrn = "";
    private Bean_Dsr_Lead leadDetails;
    private ArrayList<Bean_Webon> visibleWebons;
    private CharSequence formattedAmount;


    /**
     * Runs after loadWebonList and before loadExistingLead, because loadExistingLead only fills
     * keys already present here. Duplicate json names collapse into one key.
     */
    private void initFieldValues() {
        fieldValues = new ConcurrentHashMap<String, String>();

        if (webonList != null) {
            for (int i = 0; i < webonList.size(); i++) {
                String fieldKey = webonList.get(i).getJsonName();
                fieldValues.put(fieldKey, "");
            }
        }
    }

    /**
     * Rewrites keys of the form "base~suffix" that carry a non-empty value to "base". For example
     * "x_city~2"="abc" becomes "x_city"="abc" and overwrites any existing x_city entry. Empty
     * tilde keys are left as they are. ConcurrentHashMap iterators tolerate removal and insertion
     * during the loop; a base key added mid-loop has no "~", so visiting it again changes nothing.
     */
    private void normalizeKeys() {
        for (String key : fieldValues.keySet()) {
            String value = fieldValues.get(key);
            if (value != null && !value.isEmpty()) {
                if (key.contains("~")) {
                    fieldValues.remove(key);

                    String[] parts = key.split("~");
                    String baseKey = parts[0];

                    fieldValues.put(baseKey, value);
                }
            }
        }
    }

    /**
     * Turns the normalised map into the JSON saved with the lead and adds the record ids. If the
     * map has no x_status entry, the equals call throws, the catch logs it and null is returned.
     */
    private JSONObject buildLeadJson() {
        normalizeKeys();
        try {
            if (fieldValues != null) {
                JSONObject jsonObject = new JSONObject();
                for (String key : fieldValues.keySet()) {
                    jsonObject.put(key, fieldValues.get(key));
                }

                jsonObject.put("x_lrn", lrn);
                jsonObject.put("x_opp_id", oppId);
                // "Not Interested" gives "R" and any other status, including "", gives "W".
                // loadExistingLead and populateFormFields treat "R" as read-only and disable the
                // form when the record is reopened.
                jsonObject.put("x_access", fieldValues.get(statusKey).equals("Not Interested") ? "R" : "W");

                return jsonObject;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dispatches on the data type without regard to case. Only "select", "date" and "time" have
     * their own builders; every other type, such as text, number or datetime, goes to
     * addTextField, which decides the input handling from the same string.
     */
    private void renderField(String dataType, Bean_Webon element) {
        switch (dataType.toLowerCase()) {
            case "select":
                // Kept so the substatus definition can be found later without searching webonList.
                if (element.getJsonName().equals("x_substatus")) {
                    substatusWebon = element;
                }
                addSpinnerField(element);
                break;
            case "date":
                addDateField(element);
                break;
            case "time":
                addTimeField(element);
                break;
            default:
                addTextField(element, dataType);
                break;
        }
    }


    /**
     * Called with a parent spinner's previous value to take away the fields that value had
     * revealed. The first loop lists the definition of each child in child order. Positions in
     * that list are then used as child indexes, which holds while every child tag has a matching
     * definition.
     */
    private void removeFilteredViews(String filterValue) {
        ArrayList<Bean_Webon> localWebonList = new ArrayList<Bean_Webon>();
        ArrayList<Integer> positionList = new ArrayList<Integer>();
        ArrayList<String> tagList = new ArrayList<String>();

        if (filterValue != null) {
            try {
                for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                    View view = fieldContainer.getChildAt(i);
                    String tag = view.getTag().toString();

                    for (int j = 0; j < webonList.size(); j++) {
                        Bean_Webon element = webonList.get(j);
                        if (element.getJsonName().equalsIgnoreCase(tag)) {
                            localWebonList.add(element);
                            break;
                        }
                    }
                }

                // A field is removed when its parent is the spinner just changed
                // (Constants.variable_tag) and its parentParamVal contains the old value. Any
                // field whose parent was removed earlier in this loop is removed too. For example,
                // with x_status changing away from "Open", a child with parentParamVal
                // "Open,Closed" is removed, and so is a grandchild listed after it whose parent is
                // that child.
                for (int i = 0; i < localWebonList.size(); i++) {
                    Bean_Webon element = localWebonList.get(i);

                    if ((element.getParentParamVal() != null && element.getParentControlId().equalsIgnoreCase(Constants.variable_tag) && element.getParentParamVal().toLowerCase().contains(filterValue.toLowerCase())) || tagList.contains(element.getParentControlId())) {
                        positionList.add(i);
                        tagList.add(element.getJsonName());

                        // Clearing the value keeps the removed field out of the parent-value
                        // checks and out of the saved JSON.
                        fieldValues.put(element.getJsonName(), "");


                        // Integer.valueOf forces remove(Object), so the paramSeq value itself is
                        // dropped rather than the entry at that index.
                        insertPositions.remove(Integer.valueOf(Integer.parseInt(element.getParamSeq())));
                    }
                }

                // Removing from the highest position down keeps the lower recorded positions
                // pointing at the same views.
                for (int i = positionList.size() - 1; i >= 0; i--) {
                    fieldContainer.removeViewAt(positionList.get(i));
                }

                fieldContainer.invalidate();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles a spinner change after onItemSelected has set Constants.variable_tag and updated the
     * offering flag.
     */
    private void onLovSelected(Bean_Webon element, Bean_Lov lovBO) {
        try {
            String fieldKey = element.getJsonName();

            String previousValue = fieldValues.get(fieldKey);

            String selectedValue = lovBO.getValueCode();

            // The new code must be stored before refreshChildFields, because the visibility checks
            // read the parent value through getFieldValue.
            fieldValues.put(fieldKey, selectedValue);

            // An empty previous value revealed nothing, so there is nothing to remove. That is the
            // case on the first selection after the form is built.
            if (!TextUtils.isEmpty(previousValue)) {
                removeFilteredViews(previousValue);
            }
            Constants.selected_item = lovBO.getValueDesc();
            // Rebuilds or adds the children of this spinner against its new value.
            refreshChildFields(element);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a date field as a non-focusable TextView that opens showDatePicker on tap. Fields
     * with isEnabled "N" are disabled and grey, so they never open the picker.
     */
    private void addDateField(Bean_Webon element) {
        try {
            final TextView textView = new TextView(context);
            if (element.getIsEnabled().toString().equals("N")) {
                textView.setEnabled(false);
                textView.setBackgroundColor(getResources().getColor(R.color.gray));
            }
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Math.round(AppUtils.dpToPx(50.0F, context)));
            textLayoutParams.setMargins(5, 5, 5, 10);
            textView.setLayoutParams(textLayoutParams);
            textView.setPadding(10, 10, 10, 10);
            textView.setHint("Select " + element.getParamName());
            textView.setTextSize(16);
            textView.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            textView.setSingleLine(true);

            textView.setTag(element.getJsonName());
            textView.setFocusable(false);
            textView.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            textView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_bg));


            // A normal build inserts the view at the index for its paramSeq. A refresh replaces,
            // at the same index, the child whose tag matches currentFieldTag, so its position does
            // not change.
            if (!isRefreshing) {
                int insertPosition = getInsertIndex(Integer.parseInt(element.getParamSeq()));
                fieldContainer.addView(textView, insertPosition);
            } else {
                for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                    if (currentFieldTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString())) {
                        fieldContainer.removeViewAt(i);
                        fieldContainer.addView(textView, i);
                    }
                }

            }
            // The listener is set after the view is placed, so it stays with the view whether it
            // was inserted or swapped in.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(textView);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a time field and stores it in timeField, which always refers to the most recently
     * built one. Its height is 50 raw pixels, while the other builders convert 50 dp.
     */
    private void addTimeField(Bean_Webon element) {
        try {
            timeField = new TextView(context);
            if (element.getIsEnabled().toString().equals("N")) {
                timeField.setEnabled(false);
                timeField.setBackgroundColor(getResources().getColor(R.color.gray));
            }
            // The text is set as hour, ":" and minute with no zero padding, so 9 hours 5 minutes
            // shows as "9:5".
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 50);
            textLayoutParams.setMargins(5, 5, 5, 10);
            timeField.setLayoutParams(textLayoutParams);
            timeField.setPadding(10, 10, 10, 10);
            timeField.setTextSize(14);
            timeField.setFocusable(false);
            timeField.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            timeField.setTextColor(getResources().getColor(R.color.colorPrimary));
            timeField.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_bg));
            timeField.setTag(element.getJsonName());
            timeField.setHint(element.getParamName());


            if (!isRefreshing) {
                int insertPosition = getInsertIndex(Integer.parseInt(element.getParamSeq()));
                fieldContainer.addView(timeField, insertPosition);
            } else {
                for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                    if (currentFieldTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString())) {
                        fieldContainer.removeViewAt(i);
                        fieldContainer.addView(timeField, i);
                    }
                }

            }
            timeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The picker opens at the current hour and minute in 24-hour mode.
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            ((TextView) v).setText(selectedHour + ":" + selectedMinute);
                        }
                    }, hour, minute, true);//Yes 24 hour time
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every Bean_Lov whose property equals the group name, ignoring case. The element
     * argument serves only as a null guard: a null element gives an empty list.
     */
    private ArrayList<Bean_Lov> filterLovsByGroup(String tblGrpDisplayNm, Bean_Webon element) {
        ArrayList<Bean_Lov> filteredLovList = new ArrayList<Bean_Lov>();
        if (element != null) {
            for (int i = 0; i < allLovs.size(); i++) {
                Bean_Lov lovBo = allLovs.get(i);
                if (lovBo.getProperty().equalsIgnoreCase(tblGrpDisplayNm)) {
                    filteredLovList.add(lovBo);
                }
            }

        }
        return filteredLovList;
    }

    /**
     * Builds the options of a spinner that depends on another field. First it collects into
     * filteredLovs every Bean_Lov whose parent property is the parent field s. It then keeps those
     * whose parent code equals the parent field's current value and whose property equals the
     * group s2. For example, with the parent set to "Liabilities", only entries whose parent code
     * is "Liabilities" remain. An empty parent value keeps only entries with an empty parent code.
     */
    private ArrayList<Bean_Lov> getLovsForProperty(String s, String s2) {
        try {
            if (s != null) {
                if (filteredLovs.size() > 0) {
                    filteredLovs.clear();
                }

                for (int i = 0; i < allLovs.size(); i++) {
                    Bean_Lov lovBo = allLovs.get(i);
                    if (lovBo.getParentProperty().equalsIgnoreCase(s)) {
                        filteredLovs.add(lovBo);
                    }
                }
                // The lookup ignores case and gives "" when the parent has no entry.
                String s3 = getFieldValue(s);
                ArrayList<Bean_Lov> lovList = filterLovsByValue(s2, s3);
                return lovList;
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills a location field from the stored "lat", "lng" and "alt" preferences. It searches the
     * container for a text field tagged fetchPrp, so it only works once the new layout has been
     * added, as addTextField does before calling it. Tags other than the three location names are
     * left unchanged.
     */
    private void fillLocationField(String fetchPrp, TextInputLayout textInputLayout) {
        try {
            for (int j = 0; j < fieldContainer.getChildCount(); j++) {
                View view = fieldContainer.getChildAt(j);
                if (view instanceof TextInputLayout) {
                    String tag = ((TextInputLayout) view).getEditText().getTag().toString();
                    if (tag.equalsIgnoreCase(fetchPrp)) {
                        switch (fetchPrp.toLowerCase()) {
                            case "x_latitude":
                                textInputLayout.getEditText().setText(AppUtils.getStringPref("lat", "", context));
                                break;
                            case "x_longitude":
                                textInputLayout.getEditText().setText(AppUtils.getStringPref("lng", "", context));
                                break;
                            case "x_altitude":
                                textInputLayout.getEditText().setText(AppUtils.getStringPref("alt", "", context));
                                break;
                        }

                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the value under the view's tag. A view without a tag throws on getTag().toString();
     * the catch logs it and the map is left unchanged.
     */
    private void storeViewValue(String value, View view) {

        try {
            String tag = view.getTag().toString();

            fieldValues.put(tag, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 must match the check in onRequestPermissionsResult, which fetches the
     * location once the permission is granted.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example, if the request has been denied previously.

            Toast.makeText(context, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();

        } else {
            // Location permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }

    private void bindSubmitButton() {
        submitButton.setOnClickListener(this);
    }

    /**
     * Selects the first adapter item whose toString() equals the value. Nothing happens when no
     * item matches.
     */
    private void selectSpinnerItem(final Spinner spinner, String value) {
        SpinnerAdapter spinnerAdapter = spinner.getAdapter();
        for (int i = 0; i < spinnerAdapter.getCount(); i++) {
            if (spinnerAdapter.getItem(i).toString().equals(value)) {

                final int position = i;
                // The selection is posted 100 ms later instead of being set at once, giving the
                // spinner time to finish setup. Passing true animates the change.
                android.os.Handler mHandler = new android.os.Handler();
                Runnable testRunnableEvent = new Runnable() {
                    @Override
                    public void run() {
                        spinner.setSelection(position, true);
                    }
                };
                mHandler.postDelayed(testRunnableEvent, 100);
                break;
            }
        }
    }

    /**
     * Reads every child view back into fieldValues under its tag, choosing how to read it by view
     * kind. Views of any other kind are skipped and keep the value they already had in the map.
     */
    private void collectFormValues() {
        for (int i = 0; i < fieldContainer.getChildCount(); i++) {
            View view = fieldContainer.getChildAt(i);
            String value = "";

            // Text fields are wrapped in TextInputLayout, so the text comes from the inner
            // EditText, trimmed.
            if (view instanceof TextInputLayout) {
                value = ((TextInputLayout) fieldContainer.getChildAt(i)).getEditText().getText().toString();
                value = value.trim();
            } else if (view instanceof RelativeLayout) {
                TextView textView = (TextView) ((RelativeLayout) view).getChildAt(0);
                if (textView instanceof TextView) {
                    if (textView instanceof CheckBox) {
                        value = ((CheckBox) textView).isChecked() ? "Y" : "N";
                    } else {
                        value = ((TextView) view).getText().toString();
                        value = value.trim();
                    }
                } else {
                    continue;
                }
            } else if (view instanceof Spinner) {
                // The code of the selected item is stored, not its description. The placeholder
                // row has code "", which the mandatory check later treats as no selection.
                value = ((Bean_Lov) ((Spinner) view).getSelectedItem()).getValueCode();
            } else if (view instanceof TextView) {
                // date fields are plain TextViews holding the picked "yyyy-MM-dd"
                value = ((TextView) view).getText().toString().trim();
            } else {
                continue;
            }

            storeViewValue(value, view);
        }
    }


    /**
     * Opens a DatePickerFragment that starts on today and cannot go earlier. The chosen date is
     * written as "yyyy-MM-dd".
     */
    private void showDatePicker(final TextView dateField) {
        DatePickerFragment dateDialog = new DatePickerFragment();
        final Calendar cal = Calendar.getInstance();
        Bundle extras = new Bundle();
        extras.putInt("year", cal.get(Calendar.YEAR));
        extras.putInt("month", cal.get(Calendar.MONTH));
        extras.putInt("day", cal.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current instant, so past dates cannot be picked.
        extras.putLong("minDate", cal.getTimeInMillis());
        dateDialog.setArguments(extras);
        dateDialog.setDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar months are zero-based, so a picked month index of 2 is formatted as
                // "-03-".
                cal.set(year, monthOfYear, dayOfMonth);
                String dateString = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(dateString);
                dateField.setText(sdf.format(cal.getTime()));
                dateField.setFocusable(true);
            }
        });
        dateDialog.show(getFragmentManager(), "");
    }

    /**
     * Keeps the entries of filteredLovs whose parent code equals the parent value, then those
     * whose property equals the group name; both tests ignore case. The result is empty when
     * nothing matches, and null only if an exception is caught.
     */
    private ArrayList<Bean_Lov> filterLovsByValue(String tblGrpDisplayNm, String ggUniqueRunId) {
        try {
            ArrayList<Bean_Lov> lovList = new ArrayList<Bean_Lov>();
            ArrayList<Bean_Lov> filteredLovsList = new ArrayList<Bean_Lov>();
            for (int j = 0; j < filteredLovs.size(); j++) {
                Bean_Lov bo = filteredLovs.get(j);
                if (bo.getParentCode().equalsIgnoreCase(ggUniqueRunId)) {
                    lovList.add(bo);
                }
            }

            if (lovList.size() > 0) {
                for (int j = 0; j < lovList.size(); j++) {
                    if (lovList.get(j).getProperty().equalsIgnoreCase(tblGrpDisplayNm)) {
                        filteredLovsList.add(lovList.get(j));
                    }
                }
            }

            return filteredLovsList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pushes the values into the views of the form after it is built. When the stored lead is "Not
     * Interested" with access "R", every child is disabled as well.
     */
    private void populateFormFields(ConcurrentHashMap<String, String> values) {

        boolean isNotInterested = false;
        try {
            // A JSON key missing from the stored lead makes get() throw. The empty catch then
            // leaves the form editable.
            if (leadJson != null && leadJson.get("x_status").equals("Not Interested") && (leadJson.get("x_access") != null && leadJson.get("x_access").equals("R"))) {
                isNotInterested = true;
            }
        } catch (Exception e) {

        }
        for (int i = 0; i < fieldContainer.getChildCount(); i++) {
            View view = fieldContainer.getChildAt(i);
            String propertyName = view.getTag().toString();
            String value = " ";
            if (isNotInterested == true) {
                view.setEnabled(false);
            }

            if (view instanceof TextView) {
                value = values.get(propertyName);
                // The literal string "null" and "0" are both shown as an empty field.
                if ("null".equalsIgnoreCase(value)) {
                    value = "";
                }

                if (propertyName.equalsIgnoreCase(preferredJcKey) && value != null) {
                    preferredJcValue = value;
                }
                TextView inputLayout = ((TextView) fieldContainer.getChildAt(i));
                if (value != null) {
                    // Date and time views are plain TextViews and are handled in this branch. Text
                    // fields are TextInputLayouts and reach the next branch.
                    if (value.equalsIgnoreCase("null") || value.equalsIgnoreCase("0")) {
                        value = "";
                    }
                    if (value.equalsIgnoreCase("null")) {
                        value = "";
                    }
                    ((TextView) inputLayout).setText(value);
                }


            }
            else if (view instanceof TextInputLayout) {
                value = values.get(propertyName);
                if ("null".equalsIgnoreCase(value)) {
                    value = "";
                }

                if (propertyName.equalsIgnoreCase(preferredJcKey) && value != null) {
                    preferredJcValue = value;
                }
                EditText editText = ((TextInputLayout) fieldContainer.getChildAt(i)).getEditText();
                if (value != null) {
                    if (value.equalsIgnoreCase("null") || value.equalsIgnoreCase("0")) {
                        value = "";
                    }
                    if (value.equalsIgnoreCase("null")) {
                        value = "";
                    }
                    editText.setText(value);

                }
            } else if (view instanceof Spinner) {
                Spinner spinner = (Spinner) fieldContainer.getChildAt(i);
                value = values.get(propertyName);
                if ("null".equalsIgnoreCase(value)) {
                    value = "";
                }

                if (propertyName.equalsIgnoreCase(preferredJcKey) && value != null) {
                    preferredJcValue = value;
                }
                // Copies the adapter items so the saved value can be added if the list lacks it.
                ArrayList<Bean_Lov> lovList = new ArrayList<>();
                int lovCount = spinner.getAdapter().getCount();
                if (lovCount > 0) {
                    for (int l = 0; l < lovCount; l++) {
                        lovList.add((Bean_Lov) spinner.getAdapter().getItem(l));
                    }
                    // In mode "E", the stored variant value is replaced by the category name the
                    // database returns for it before matching.
                    if (formMode.equalsIgnoreCase("E") && propertyName.equalsIgnoreCase("x_offeringvariant")) {
                        value = dataAccess.getProductCategoryName(value, context);
                    }
                    // When the saved value is not among the items, a Bean_Lov with that value as
                    // both code and description is appended, so the saved choice can still be
                    // shown.
                    if (value != null && !value.isEmpty()) {
                        Bean_Lov lovBo = new Bean_Lov();
                        lovBo.setValueDesc(value);
                        lovBo.setValueCode(value);
                        // contains() relies on Bean_Lov's equals to decide whether the saved value
                        // is already listed.
                        if (!lovList.contains(lovBo)) {
                            lovList.add(lovBo);
                            ((LovSpinnerAdapter) spinner.getAdapter()).setLovs(lovList);
                        }

                        // Matching is by description, ignoring case, while spinner values are
                        // stored as codes. A match is therefore an item whose description equals
                        // the code, or the entry added above.
                        for (int l = 0; l < lovList.size(); l++) {
                            if (lovList.get(l).getValueDesc().equalsIgnoreCase(value)) {
                                final int selectedPosition = l;

                                // Posting lets the selection run after the spinner has its adapter
                                // and layout, which fires onItemSelected for the restored value.
                                spinner.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        spinner.setSelection(selectedPosition);
                                    }
                                });
                                break;
                            }
                        }
                    }
                }


            }

        }
    }


    /**
     * Asks the server whether the chosen offering may be submitted. The progress dialog cannot be
     * cancelled; onResult dismisses it, and while it shows, refreshSubmitFlag starts no further
     * request.
     */
    private void submitFosFlagRequest(final LanroliaProperties properties, String requestType) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please hold on while we getting flag for Submit Lead to FOS..");

        progressDialog.setCancelable(false);
        progressDialog.show();

        pendingTasks = new ArrayList<>();
        ResultDataBO data = new ResultDataBO();
        JSONObject jsnflags = new JSONObject();
        try {
            SharedPreferences prefFlag = getSharedPreferences("SubmitLeadToFOS", Context.MODE_PRIVATE);
        } catch (Exception e) {

        }
        // The request carries only the offering category and variant codes from fieldValues; a
        // missing key adds no property.
        JSONObject jsnflag = new JSONObject();
        try {
            jsnflag.put("x_offering_category", fieldValues.get(offeringCategoryKey));

            jsnflag.put("x_offering_variant", fieldValues.get("x_offeringvariant"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray json = new JSONArray();
        json.put(jsnflag);
        // The status message carries the request name "AVAILFOSDROPDOWN".
        data.setStatusMessage("AVAILFOSDROPDOWN");
        data.setJsonData(json);
        CallPlatProTask callTask = new CallPlatProTask(this, this);
        pendingTasks.add(callTask);
        // On the serial executor, flag requests run one after another.
        callTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, data);
    }

    /**
     * Builds a text field as an EditText inside a TextInputLayout and tags both with the json
     * name. The type string decides the keyboard, the filters and any picker.
     */
    private void addTextField(Bean_Webon element, String dataType) {
        TextInputLayout textInputLayout = new TextInputLayout(context);
        EditText editText = new EditText(context);
        if (element.getIsEnabled().toString().equals("N")) {
            textInputLayout.setEnabled(false);
            editText.setEnabled(false);
            editText.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math.round(AppUtils.dpToPx(50.0F, context)));
        textLayoutParams.setMargins(5, 5, 5, 10);
        editText.setLayoutParams(textLayoutParams);
        editText.setPadding(10, 10, 10, 10);
        // A mandatory field ("1") gets an asterisk after its name in the hint.
        String hint = element.getMandatory().equalsIgnoreCase("1") ? element.getParamName() + "*" : element.getParamName();
        editText.setHint(hint);
        editText.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        editText.setTextColor(getResources().getColor(R.color.colorPrimary));
        editText.setSingleLine(true);
        if (element.getIsEnabled().equalsIgnoreCase("N")) {
            editText.setFocusableInTouchMode(false);
            editText.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        // Slot 0 is always a length filter: maxLength, or 500 when maxLength is empty. Slot 1 is
        // filled only by the pattern-filter types. "text" installs slot 0 alone, so the array
        // never contains a null filter.
        InputFilter[] inputFilters = new InputFilter[2];

        if (!element.getMaxLength().isEmpty()) {
            inputFilters[0] = new InputFilter.LengthFilter(Integer.parseInt(element.getMaxLength()));
        } else {
            inputFilters[0] = new InputFilter.LengthFilter(500);
        }

        // For "formatnumber" the text is re-grouped with commas on every change.
        if (dataType.toLowerCase().equalsIgnoreCase("formatnumber")) {
            editText.addTextChangedListener(new TextWatcher() {
                private String currentText = "";

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Above three characters, commas are stripped and the last digit is set aside.
                    // The rest is grouped in pairs from the right, and the last digit is put back.
                    // "1234" becomes "1,234", "12345" becomes "12,345" and "1234567" becomes
                    // "12,34,567".
                    if (charSequence.length() > 3) {
                        editText.removeTextChangedListener(this);
                        String text = charSequence.toString();
                        String str = text.replace(",", "");
                        char last = str.charAt(str.length() - 1);
                        str = str.substring(0, str.length() - 1);
                        // Group all but the last digit in pairs from the right
                        String grouped = "";
                        int count = 0;
                        for (int k = str.length() - 1; k >= 0; k--) {
                            char c = str.charAt(k);
                            grouped = c + grouped;
                            count++;
                            if (count % 2 == 0 && k > 0) {
                                grouped = "," + grouped;
                            }
                        }

                        // The listener is removed before setText and added back afterwards, so
                        // writing the formatted text does not trigger another round.
                        formattedAmount = grouped + last;
                        DebugLogger.logVerbose("amount **", "" + formattedAmount);
                        editText.setText(formattedAmount);
                        // The cursor moves to the end, because the text length changes when commas
                        // are added.
                        editText.setSelection(formattedAmount.length());
                        editText.addTextChangedListener(this);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // The alpha, number, alphanumeric and formatnumber types install filters, and "text" the
        // length filter alone. "datetime" and unknown types get no length limit.
        switch (dataType.toLowerCase().trim()) {

            case "alpha":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                inputFilters[1] = AppUtils.createPatternFilter(getString(R.string.alpha));
                editText.setFilters(inputFilters);
                break;

            case "number":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputFilters[1] = AppUtils.createPatternFilter(getString(R.string.number));
                editText.setFilters(inputFilters);
                break;

            case "alphanumeric":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                inputFilters[1] = AppUtils.createPatternFilter(getString(R.string.alphanumeric));
                editText.setFilters(inputFilters);
                break;

            case "text":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                editText.setFilters(new InputFilter[]{inputFilters[0]});
                break;
            case "formatnumber":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputFilters[1] = AppUtils.createPatternFilter(getString(R.string.number_formatter));
                editText.setFilters(inputFilters);
                break;

        }
        editText.setTag(element.getJsonName());
        textInputLayout.setTag(element.getJsonName());
        // A datetime field opens a date picker, then a time picker, on touch down and stores
        // "yyyy-MM-dd HH:mm:ss". Returning true consumes the touch, and the field cannot take
        // typing focus.
        if ("datetime".equalsIgnoreCase(dataType)) {
            editText.setHint("Select" + element.getParamName());
            editText.setFocusableInTouchMode(false);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        Calendar currentdate = Calendar.getInstance();

                        int year = currentdate.get(Calendar.YEAR);
                        int month = currentdate.get(Calendar.MONTH);
                        int day = currentdate.get(Calendar.DAY_OF_MONTH);
                        final int startHour = currentdate.get(Calendar.HOUR_OF_DAY);
                        int startMinute = currentdate.get(Calendar.MINUTE);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.YEAR, year);
                                cal.set(Calendar.MONTH, month);
                                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                String dateString = "yyyy-MM-dd";
                                SimpleDateFormat sdf = new SimpleDateFormat(dateString);
                                // The time picker starts at the hour and minute captured when the
                                // field was touched.
                                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                        String hour, min, sec, time;
                                        // Hours and minutes are zero-padded to two digits and
                                        // seconds are fixed at "00". For example, 7 hours 5
                                        // minutes gives "07:05:00".
                                        if (hourOfDay <= 9) {
                                            hour = "0" + hourOfDay;
                                        } else {
                                            hour = String.valueOf(hourOfDay);
                                        }

                                        if (minute == 0) {
                                            min = "00";
                                        } else if (minute <= 9) {
                                            min = "0" + minute;
                                        } else {
                                            min = String.valueOf(minute);
                                        }

                                        sec = "00";
                                        time = hour + ":" + min + ":" + sec;

                                        editText.setText(sdf.format(cal.getTime()) + " " + time);


                                    }
                                }, startHour, startMinute, true);
                                timePickerDialog.setTitle("Select Time");
                                timePickerDialog.show();

                            }
                        }, year, month, day);
                        // The minimum is one second before now, so today stays selectable.
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                        datePickerDialog.setTitle("Select date");
                        datePickerDialog.show();


                        return true;

                    }
                    return false;
                }
            });
        }
        textInputLayout.addView(editText);

        // Placement follows the same rules as the other builders: a normal build inserts by
        // paramSeq, and a refresh swaps into the slot tagged currentFieldTag.
        if (!isRefreshing) {
            int insertPosition = getInsertIndex(Integer.parseInt(element.getParamSeq()));
            fieldContainer.addView(textInputLayout, insertPosition);
        } else {
            for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                boolean isEq = currentFieldTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString());
                if (isEq) {
                    fieldContainer.removeViewAt(i);
                    fieldContainer.addView(textInputLayout, i);
                }
            }
        }
        // fetchPos "y" marks a location field that is prefilled from the stored coordinates.
        if (element.getFetchPos().equalsIgnoreCase("y")) {
            fillLocationField(editText.getTag().toString(), textInputLayout);
        }

    }

    /**
     * Gives the spinner its options and, through setupSpinnerAdapter, its place on the form. Only
     * fixedValue "lov_property_id" with a non-empty reload id builds anything. Any other
     * combination leaves the spinner off the form.
     */
    private void populateSpinner(Bean_Webon element, Spinner spinner) {
        if (element != null) {
            try {
                String quotepickup = element.getFixedValue();
                String cgReloadProcessId = element.getCgReloadProcessId();
                if (!quotepickup.isEmpty() && !cgReloadProcessId.isEmpty() && quotepickup.equalsIgnoreCase("lov_property_id")) {
                    ArrayList<Bean_Lov> lovsList;
                    String parentControlId = element.getParentControlId();
                    // A definition with a parent control takes the options filtered by the
                    // parent's current value; a definition without one takes the whole group named
                    // by its reload id.
                    if (!parentControlId.equalsIgnoreCase("")) {
                        lovsList = getLovsForProperty(parentControlId, cgReloadProcessId);
                    } else {
                        String value = element.getCgReloadProcessId();
                        if (value == null)
                            return;
                        lovsList = filterLovsByGroup(value, element);
                    }
                    setupSpinnerAdapter(lovsList, spinner, element);
                } else {
                    if (quotepickup.isEmpty()) {
                        if (!cgReloadProcessId.isEmpty()) {

                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the field only when its parent action rules allow it.
     */
    private void processWebonVisibility(Bean_Webon element) {
        if (element != null) {
            try {

                String actionType = element.getDataType();
                String hideFlag = element.getParentFormAction();

                String methodName = element.getParentParamVal();

                String parentKey = element.getParentControlId();

                // Only fields without an action, or hidden ones whose parent value matches, are shown
                if (!hideFlag.equalsIgnoreCase("")) {
                    if (!hideFlag.equalsIgnoreCase("hide")) {
                        return;
                    }
                    String parentViewValue = getFieldValue(parentKey);
                    // The parent test is a substring check that ignores case. A parentParamVal of
                    // "Open,Follow Up" reveals the field for a parent value of "open" or "Follow
                    // Up". An empty parent value never reveals it.
                    if (TextUtils.isEmpty(parentViewValue) || methodName == null
                            || !methodName.toLowerCase().contains(parentViewValue.toLowerCase())) {
                        return;
                    }
                }

                renderField(actionType, element);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the children of a changed spinner. Children already on screen are replaced in
     * place; those not yet shown are added by paramSeq.
     */
    private void refreshDependentFields(ArrayList<Bean_Webon> filteredList) {
        if (filteredList != null) {
            for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                String tag = fieldContainer.getChildAt(i).getTag().toString();
                for (int j = 0; j < filteredList.size(); j++) {
                    Bean_Webon element = filteredList.get(j);
                    if (element.getJsonName().equalsIgnoreCase(tag)) {
                        filteredList.remove(j);
                        // Each matched definition is taken out of the list, so the later pass adds
                        // only fields that had no view.
                        isRefreshing = true;
                        currentFieldTag = element.getJsonName();
                        processWebonVisibility(element);

                    }
                }
            }
            // Reset before the remaining fields are processed, so they go through getInsertIndex
            // instead of the swap path.
            isRefreshing = false;

            processWebonList(filteredList);
        }
    }

    //Check for location permission
    private boolean hasLocationPermission() {
        // Only fine location is checked here; fetchLastKnownLocation also accepts coarse location.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Applies the same parent-value test as processWebonVisibility and renders the field only when
     * it passes. There is no try block here; exceptions are caught by the builders it calls.
     */
    private void processHiddenField(Bean_Webon element) {
        if (element != null) {


            String hideFlag = element.getParentFormAction();
            String methodName = element.getParentParamVal();
            String parentKey = element.getParentControlId();
            String dataType = element.getDataType();

            if (!hideFlag.equalsIgnoreCase("")) {
                if (!hideFlag.equalsIgnoreCase("hide")) {
                    return;
                }
                String parentViewValue = getFieldValue(parentKey);
                if (TextUtils.isEmpty(parentViewValue) || methodName == null
                        || !methodName.toLowerCase().contains(parentViewValue.toLowerCase())) {
                    return;
                }
            }

            renderField(dataType, element);
        }

    }

    /**
     * A second pass after the first build. It retries every definition with a non-empty
     * parentParamVal that has no view yet, so a dependent field appears if its parent's value now
     * matches.
     */
    private void processVisibleFields() {
        if (webonList != null) {
            visibleWebons = new ArrayList<>();
            for (int i = 0; i < webonList.size(); i++) {
                Bean_Webon element = webonList.get(i);
                // findViewWithTag also searches descendants, so a text field counts as present
                // through either its layout or its EditText.
                if (!element.getParentParamVal().isEmpty() && fieldContainer.findViewWithTag(element.getJsonName()) == null) {
                    visibleWebons.add(element);
                }
            }
            processVisibleList(visibleWebons);
        }
    }

    /**
     * Runs on every resume, so the coordinates refresh after the user returns from the location
     * settings.
     */
    private void updateLocation() {
        gpsTracker = new GpsTracker(context);
        if (gpsTracker.canGetLocation()) {
            double myLatitude = gpsTracker.getLatitude();
            double myLongitude = gpsTracker.getLongitude();
            latitude = String.valueOf(myLatitude);
            longitude = String.valueOf(myLongitude);
            address = gpsTracker.getAddress(this);

        } else {
            // Keeping the dialog in gpsDialog stops repeated resumes from stacking copies of it.
            if (gpsDialog == null || !gpsDialog.isShowing()) {
                showGpsDisabledDialog();
            }

        }
    }

    /**
     * Gets the opportunity id from either entry path: the dashboard KPI path passes it directly,
     * the other path inside a serialized Bean_Dsr_Lead. If neither supplies one, opportunityId
     * stays "".
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The flag defaults to false, so an intent without it takes the LEAD_DETAILS path.
            if (intent.getBooleanExtra("FromDashBoardKPI", false)) {
                opportunityId = intent.getStringExtra("OpportunityId");
            } else {
                leadDetails = (Bean_Dsr_Lead) intent.getSerializableExtra("LEAD_DETAILS");
                if (leadDetails == null)
                    return;

                opportunityId = leadDetails.getOpportunity_id();
            }

        }
    }

    /**
     * Returns true only when no check failed and at least one child was checked. An empty
     * container therefore gives false. The first failure shows its message and stops.
     */
    private Boolean validateForm() {
        // Becomes true once any field has been checked; stays as it is if an error interrupts the checks
        boolean isValid = false;
        try {
            // Collects the definition of each on-screen field in child order, so each child can be
            // matched to its rules by tag.
            ArrayList<Bean_Webon> filteredlovList = new ArrayList<>();
            Bean_Webon element = new Bean_Webon();
            for (int i = 0; i < fieldContainer.getChildCount(); i++) {

                String tag = fieldContainer.getChildAt(i).getTag().toString();
                for (int j = 0; j < webonList.size(); j++) {
                    Bean_Webon lovBO = webonList.get(j);
                    if (lovBO.getJsonName().equalsIgnoreCase(tag)) {
                        filteredlovList.add(lovBO);
                        break;
                    }
                }


            }
            // Each child is checked according to its view kind, using the mandatory flag and
            // minimum length of its definition.
            for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                String tag = fieldContainer.getChildAt(i).getTag().toString();
                if (fieldContainer.getChildAt(i) instanceof TextInputLayout) {
                    TextInputLayout view = (TextInputLayout) fieldContainer.getChildAt(i);
                    EditText editText = view.getEditText();
                    if (view.getError() != null) {
                        view.setError("");
                    }

                    for (int j = 0; j < filteredlovList.size(); j++) {
                        Bean_Webon lovBO = filteredlovList.get(j);

                        if (lovBO.getJsonName().equalsIgnoreCase(tag)) {
                            element = lovBO;
                            break;
                        }
                    }

                    if (element == null) {
                        continue;
                    }


                    else if (element.getMandatory().equalsIgnoreCase("1")) {
                        // Text must reach at least minLength characters after trimming; for
                        // example, minLength 3 rejects "ab" and accepts "abc".
                        if (!TextUtils.isEmpty(element.getMinLength())) {
                            if (editText.getText().toString().trim().length() < Integer.parseInt(element.getMinLength().trim())) {
                                view.getEditText().setError("Please enter " + element.getParamName());
                                view.getEditText().requestFocus();
                                return false;
                            }
                        }

                    }


                } else if (fieldContainer.getChildAt(i) instanceof Spinner) {
                    for (int j = 0; j < filteredlovList.size(); j++) {

                        Bean_Webon lovBO = filteredlovList.get(j);

                        if (lovBO.getJsonName().equalsIgnoreCase(tag)) {
                            element = lovBO;
                            break;
                        }
                    }



                    if (element == null) {
                        continue;
                    }
                    if (element.getMandatory().equalsIgnoreCase("1")) {


                        // A mandatory spinner fails when its stored value is "", which is what the
                        // placeholder row leaves after collectFormValues.
                        for (String key : fieldValues.keySet()) {
                            if (key.equalsIgnoreCase(tag) && fieldValues.get(key).isEmpty()) {
                                AppUtils.showMessageDialog(context, "Please Select " + element.getParamName());
                                return false;
                            }
                        }


                    }
                    // A substatus containing "Meeting Fixed" also needs x_preferred_meeting_time.
                    // The check fails only when that key exists and holds "".
                    if(fieldValues.get("x_substatus")!=null) {
                        if (fieldValues.get("x_substatus")
                                .contains("Meeting Fixed")) {
                            if (fieldValues.get("x_preferred_meeting_time") != null && fieldValues.get("x_preferred_meeting_time").equals("")) {

                                AppUtils.showMessageDialog(context, "Please select Preferred Meeting Time");
                                return false;
                            }
                        }
                    }
                } else if (fieldContainer.getChildAt(i) instanceof TextView) {
                    for (int j = 0; j < filteredlovList.size(); j++) {

                        Bean_Webon lovBO = filteredlovList.get(j);

                        if (lovBO.getJsonName().equalsIgnoreCase(tag)) {
                            element = lovBO;
                            break;
                        }
                    }
                    TextView editText = (TextView) fieldContainer.getChildAt(i);
                    if (element == null) {
                        continue;
                    }
                    if (element.getMandatory().equalsIgnoreCase("1")) {
                        // For a plain TextView the test is "<=", so with minLength 1, "a" is
                        // rejected and "ab" accepted.
                        if (!TextUtils.isEmpty(element.getMinLength()) && editText.getText().toString().trim().length() <= Integer.parseInt(element.getMinLength().trim())) {
                            editText.setError("Please enter " + element.getParamName());
                            editText.requestFocus();
                            return false;
                        }
                    }


                }
                else if (fieldContainer.getChildAt(i) instanceof CheckBox) {
                    for (int j = 0; j < filteredlovList.size(); j++) {

                        Bean_Webon lovBO = filteredlovList.get(j);

                        if (lovBO.getJsonName().equalsIgnoreCase(tag)) {
                            element = lovBO;
                            break;
                        }
                    }
                    CheckBox checkBox = (CheckBox) fieldContainer.getChildAt(i);

                    if (element == null) {
                        continue;
                    }
                    if (element.getMandatory().equalsIgnoreCase("1")) {
                        if (!checkBox.isChecked()) {
                            AppUtils.showToast(context, "Please Check " + element.getParamName());

                            return false;
                        }
                    }


                } else {
                    continue;
                }
                // Reached only by a child whose checks all passed.
                isValid = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Before Android M, permissions are granted at install time, so the location is read directly.
     */
    private void requestLocationIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasLocationPermission()) {
                requestLocationPermission();
            } else {
                fetchLastKnownLocation();
            }
        } else {
            fetchLastKnownLocation();
        }
    }

    /**
     * Keeps insertPositions sorted and returns the child index for a paramSeq. With [10, 20, 40],
     * seq 30 is inserted at index 2 and 2 is returned. Seq 50 is appended and its index, 3, is
     * returned.
     */
    private int getInsertIndex(int paramSeq) {
        for (int i = 0; i < insertPositions.size(); i++) {
            if (insertPositions.get(i) < paramSeq) {
                continue;
            }
            // A seq already present returns the list size, which appends the view at the end
            // without recording the seq again. With [10, 20, 40], seq 20 returns 3.
            if (insertPositions.get(i).intValue() == paramSeq) {
                return insertPositions.size();
            }
            // Inserting before the first larger seq keeps the list ascending, so child order
            // follows paramSeq.
            insertPositions.add(i, paramSeq);
            return i;
        }
        // Reached when paramSeq is larger than every stored seq or the list is empty. The first
        // field therefore gets index 0.
        insertPositions.add(paramSeq);
        return insertPositions.indexOf(paramSeq);
    }

    /**
     * Collects every definition whose parent control id equals this field's json name, ignoring
     * case, and hands them to refreshDependentFields.
     */
    private void refreshChildFields(Bean_Webon element) {
        ArrayList<Bean_Webon> filteredList = new ArrayList<>();

        if (element != null) {
            String jsonname = element.getJsonName();
            for (int i = 0; i < webonList.size(); i++) {
                Bean_Webon paramElement = webonList.get(i);
                if (paramElement.getParentControlId().equalsIgnoreCase(jsonname)) {
                    filteredList.add(paramElement);
                }
            }
            refreshDependentFields(filteredList);

        }

    }

    /**
     * Reads the last fix from the GPS provider only, and only when fine or coarse permission is
     * held. Without a permission, locationMap is not replaced.
     */
    private void fetchLastKnownLocation() {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            locationMap = new HashMap<String, String>();
            if (lastKnownLocation != null) {
                locationMap.put("x_latitude", String.valueOf(lastKnownLocation.getLatitude()));
                locationMap.put("x_longitude", String.valueOf(lastKnownLocation.getLongitude()));
                locationMap.put("x_altitude", String.valueOf(lastKnownLocation.getAltitude()));
            } else {
                locationMap.put("x_latitude", String.valueOf(0.0));
                locationMap.put("x_longitude", String.valueOf(0.0));
                locationMap.put("x_altitude", String.valueOf(0.0));
            }
        }
    }

    /**
     * onCreate already creates the helper, so this mainly loads allLovs. It must run before any
     * spinner is built, because every option list is filtered from allLovs.
     */
    private void initDataAccess() {
        if (dataAccess == null) {
            dataAccess = new LeadDatabaseHelper(context);
        }
        allLovs = dataAccess.getAllLovs();
    }

    /**
     * Looks up a key ignoring case and returns "" when there is none. If several keys differ only
     * by case, the one iterated last wins.
     */
    private String getFieldValue(String key) {
        String returnVal = "";
        for (String k : fieldValues.keySet()) {
            if (k.equalsIgnoreCase(key)) {
                returnVal = fieldValues.get(k);
            }
        }
        return returnVal;
    }

    /**
     * Loads the stored lead for opportunityId and copies its JSON into fieldValues. Only keys that
     * initFieldValues created are filled.
     */
    private void loadExistingLead() {
        try {
            if (dataAccess != null) {
                leadDetails = dataAccess.getDsrLead(opportunityId);

                if (leadDetails != null) {
                    if (leadDetails.getDsr_lead_information() != null)
                        leadJson = new JSONObject(leadDetails.getDsr_lead_information());

                    try {
                        // A lead with access "R" locks the scroll view and the submit button. A
                        // missing x_access key throws and is ignored.
                        if (leadJson.get("x_access") != null && leadJson.get("x_access").equals("R")) {
                            scrollView.setEnabled(false);
                            submitButton.setEnabled(false);
                        }
                    } catch (Exception e) {

                    }

                    for (String key : fieldValues.keySet()) {
                        if (leadJson != null && leadJson.has(key)) {
                            fieldValues.put(key, leadJson.getString(key));
                        } else if (leadJson != null && key.equalsIgnoreCase("x_joint_body_name") && leadJson.has("x_joint_body")) {
                            fieldValues.put(key, leadJson.getString("x_joint_body"));
                        }
                    }

                }

                savedValues.putAll(fieldValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Loads the definitions for form 12 and sorts them by numeric paramSeq. The sort puts each
     * parent field before the fields that depend on it when its paramSeq is lower, which the
     * cascade in removeFilteredViews relies on. A non-numeric paramSeq makes parseInt throw.
     */
    private void loadWebonList() {
        webonList = dataAccess.loadWebonParams(12);
        if (webonList != null) {
            String FLD_ROLE = AppUtils.getStringPref("EMPLOYEE_ROLE", "", context);
            // For the contact centre roles, the x_self field is taken out of the form.
            if (FLD_ROLE.equalsIgnoreCase("Contact Center User") || FLD_ROLE.equalsIgnoreCase("Contact Center Admin") || FLD_ROLE.equalsIgnoreCase("cc")) {

                for (Iterator<Bean_Webon> iterator = webonList.iterator(); iterator.hasNext(); ) {
                    Bean_Webon value = iterator.next();
                    if (value.getJsonName().equals("x_self")) {
                        // Remove the current element from the iterator and the list.
                        iterator.remove();
                    }
                }
            }
            // The comparison is numeric, so "9" sorts before "10".
            Collections.sort(webonList, new Comparator<Bean_Webon>() {
                @Override
                public int compare(Bean_Webon o1, Bean_Webon o2) {
                    int i = Integer.parseInt(o1.getParamSeq());
                    int j = Integer.parseInt(o2.getParamSeq());
                    return Integer.valueOf(i).compareTo(j);
                }
            });
        }
    }

    /**
     * Must run before bindSubmitButton and loadExistingLead, which use submitButton and
     * scrollView.
     */
    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_main);
        fieldContainer = (LinearLayout) findViewById(R.id.ll_hard);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        submitButton = (Button) findViewById(R.id.btn_submit);

    }

    /**
     * Sets the adapter and listener, records the substatus spinner, and places the spinner in the
     * container; this is where spinners are added.
     */
    private void setupSpinnerAdapter(ArrayList<Bean_Lov> lovs, Spinner spinner, Bean_Webon element) {
        if (spinner != null) {
            LovSpinnerAdapter lovAdapter;
            String jsonName = element.getJsonName();

            SharedPreferences mAppPrefs;
            mAppPrefs = getSharedPreferences("SubmitLeadToFOS", Context.MODE_PRIVATE);
            Boolean inCase = mAppPrefs.getBoolean("IS_SubmitLeadToFOS", false);
            // A single option is shown alone and is selected at once. Zero or several options get
            // a "Select <name>" row with code "" at the top, with "*" when mandatory.
            if (lovs.size() == 1) {
                lovAdapter = new LovSpinnerAdapter(context, lovs);
            } else {
                Bean_Lov lovBO = new Bean_Lov();
                lovBO.setValueCode("");
                String displayName = element.getMandatory().equalsIgnoreCase("1") ? "Select " + element.getParamName() + "*" : "Select " + element.getParamName();
                lovBO.setValueDesc(displayName);
                lovs.add(0, lovBO);
                lovAdapter = new LovSpinnerAdapter(context, lovs);
            }

            // When IS_SubmitLeadToFOS is false, the "Submit Lead to FOS" entry is removed from the
            // substatus list.
            if (jsonName.equals("x_substatus")) {
                if (lovs.size() > 0) {
                    if (!inCase) {
                        for (int i = 0; i < lovs.size(); i++) {
                            lovMap.put(lovs.get(i), lovs.get(i));
                            if (lovs.get(i).getValueDesc().equals("Submit Lead to FOS")) {
                                lovs.remove(i);
                            }
                        }
                    }
                }
            }

            spinner.setPadding(10, 10, 10, 10);
            spinner.setTag(element.getJsonName());
            // The activity is the listener for every spinner, so each selection passes through
            // onItemSelected.
            spinner.setAdapter(lovAdapter);
            spinner.setOnItemSelectedListener(this);

            // Keeps the substatus adapter, spinner, list and definition so they can be reached
            // after the form is built.
            if (jsonName.equals("x_substatus")) {
                for (int i = 0; i < lovs.size(); i++) {
                    lovMap.put(lovs.get(i), lovs.get(i));
                }
                this.lovAdapter = lovAdapter;
                substatusSpinner = spinner;
                substatusLovs = lovs;
                preferredWebon = element;

                // lovList is replaced only by a longer list, so it keeps the longest substatus
                // list seen.
                if (lovList.size() < lovs.size()) {
                    lovList = lovs;
                }
            }

            // A normal build inserts by paramSeq; a refresh swaps into the slot tagged
            // currentFieldTag.
            if (!isRefreshing) {
                int insertPosition = getInsertIndex(Integer.parseInt(element.getParamSeq()));
                fieldContainer.addView(spinner, insertPosition);
            } else {
                for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                    boolean isEq = currentFieldTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString());


                    if (isEq) {
                        fieldContainer.removeViewAt(i);
                        fieldContainer.addView(spinner, i);
                    }
                }
            }
        }
    }

    /**
     * Passes each definition, in list order, to the visibility check, which renders those that
     * qualify.
     */
    private void processWebonList(ArrayList<Bean_Webon> webonList) {
        if (webonList != null) {

            try {
                for (int i = 0; i < webonList.size(); i++) {
                    Bean_Webon element = webonList.get(i);
                    processWebonVisibility(element);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Creates a spinner; populateSpinner fills it and places it on the form.
     */
    private void addSpinnerField(Bean_Webon element) {
        if (element != null) {
            try {
                Spinner field = new Spinner(this);
                if (element.getJsonName().equals("x_joint_body_name")) {
                    jointBodySpinner = field;
                }
                LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, Math.round(AppUtils.dpToPx(50.0F, context)));
                spinnerLayoutParams.setMargins(5, 5, 5, 10);
                field.setLayoutParams(spinnerLayoutParams);
                field.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.spinner_background));

                if (element.getIsEnabled().toString().equals("N")) {
                    field.setEnabled(false);
                    field.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.spinner_disable_background));
                }
                populateSpinner(element, field);
                // Once the joint body spinner exists and its selected text still contains
                // "Select", the stored x_joint_body_name is selected, or the earlier jointBodyName
                // if the stored value is empty. A spinner with no adapter has no selected item,
                // and the exception is caught.
                if (jointBodySpinner != null && jointBodySpinner.getSelectedItem().toString().contains("Select")) {
                    String s = fieldValues.get("x_joint_body_name");
                    jointBodyName = s.equalsIgnoreCase("") ? jointBodyName : s;
                    selectSpinnerItem(jointBodySpinner, jointBodyName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Runs the hidden-field test on each collected definition in order.
     */
    private void processVisibleList(ArrayList<Bean_Webon> visibleList) {
        if (visibleList.size() > 0) {
            for (int i = 0; i < visibleList.size(); i++) {
                Bean_Webon element = visibleList.get(i);
                processHiddenField(element);

            }

        }
    }


    /**
     * The dialog cannot be dismissed by back or outside taps; its only button opens the system
     * location settings.
     */
    public void showGpsDisabledDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("GPS is setting");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(gpsDisabledMessage);
        alertDialogBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent callGPSSettingIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(callGPSSettingIntent);
                dialog.cancel();
            }
        });

        // Kept so updateLocation can see whether the dialog is already showing.
        gpsDialog = alertDialogBuilder.show();

    }

    /**
     * Starts a flag request unless the device is offline or a flag request's progress dialog is
     * still showing.
     */
    public void refreshSubmitFlag() {
        LanroliaProperties properties = null;
        // No progress dialog exists before the first request, so only the network is checked.
        if (progressDialog == null) {

            if (!AppUtils.isNetworkAvailable(NewCustMeetEditActivity.this)) {
                return;
            } else {
                PropertiesStore store = new PropertiesStore(context);
                LanroliaProperties prop = store.getProperties();
                if (prop != null) {
                    properties = prop;
                }
            }
        } else if (progressDialog.isShowing()) {
            return;
        } else if (!AppUtils.isNetworkAvailable(NewCustMeetEditActivity.this)) {
            return;
        } else {
            PropertiesStore store = new PropertiesStore(context);
            LanroliaProperties prop = store.getProperties();
            if (prop != null) {
                properties = prop;
            }
        }

        // The request goes out even when no stored properties were found.
        submitFosFlagRequest(properties, "LOGOUT");
    }

    /**
     * Dismisses the progress dialog and reads "flag" from the first object of the first result's
     * raw JSON array. "Y" stores true and anything else stores false in IS_SubmitLeadToFOS,
     * replacing the value onItemSelected computed. Any parse error is swallowed.
     */
    @Override
    public void onResult(boolean b, ArrayList<ProcessResultBO> arrayList, ResponseCallback responseCallback, CallPlatProTask callPlatProTask, String s) {
        try {
            progressDialog.dismiss();
            String getRawdata = arrayList.get(0).getRawData();
            if (getRawdata != null) {
                new ArrayList<>();
                JSONObject serviceJsonObject;
                JSONArray jsonArr = new JSONArray(getRawdata);
                serviceJsonObject = (JSONObject) jsonArr.get(0);
                String sepJsnObj = serviceJsonObject.get("flag").toString();

                SharedPreferences prefFlag = getSharedPreferences("SubmitLeadToFOS", Context.MODE_PRIVATE);
                SharedPreferences.Editor mAppPrefEdit = prefFlag.edit();
                // commit() writes the preference synchronously, so the value is stored before
                // onFlagResult runs.
                if (sepJsnObj.equals("Y")) {
                    mAppPrefEdit.putBoolean("IS_SubmitLeadToFOS", true);
                    mAppPrefEdit.commit();
                    onFlagResult(0);


                } else {
                    mAppPrefEdit.putBoolean("IS_SubmitLeadToFOS", false);
                    mAppPrefEdit.commit();
                    onFlagResult(1);
                }


            }
        } catch (Exception e) {

        }
    }

    /**
     * Receives 0 when the flag is true and 1 when it is false; the body here is empty.
     */
    public void onFlagResult(int flag) {
    }

    @Override
    public void onError(Exception e) {

    }

    /**
     * Submit runs: network check, read the views, validate, save the record as "update", then open
     * the success screen and start sync.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (AppUtils.isNetworkAvailable(NewCustMeetEditActivity.this)) {
                // Values must be read from the views before validateForm, which checks spinner
                // values through fieldValues.
                collectFormValues();

                if (validateForm()) {
                    try {
                        // The ids come from the stored lead JSON. If a key is missing, the
                        // previous oppId and lrn are kept.
                        oppId = leadJson.get("x_opp_id").toString();
                        lrn = leadJson.get("x_lrn").toString();
                    } catch (Exception e) {

                    }


                    // One timestamp is used for both date arguments further down.
                    String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                    String loginId = AppUtils.getStringPref("login_id", "", NewCustMeetEditActivity.this);
                    String typeOfCall = fieldValues.containsKey("x_type_of_call") ? fieldValues.get("x_type_of_call") : "";
                    String companyName = fieldValues.containsKey("x_company_name_and_organization") ? fieldValues.get("x_company_name_and_organization") : "";
                    String jbd = fieldValues.containsKey("x_joint_body") ? fieldValues.get("x_joint_body") : "";
                    String jointBodyNameValue = fieldValues.containsKey("x_joint_body_name") ? fieldValues.get("x_joint_body_name") : jbd;
                    String remarks = fieldValues.containsKey("x_remarks") ? fieldValues.get("x_remarks") : "";
                    String userPositionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
                    String createdOn = leadDetails.getCreated_timestamp();
                    String contactPerson = fieldValues.get("x_contact_person");
                    // Arguments are evaluated left to right, so the fieldValues reads before
                    // buildLeadJson() see the map before normalizeKeys rewrites tilde keys;
                    // contactPerson was read even earlier.
                    submitSucceeded = dataAccess.insertDsrLead(fieldValues.get("x_sales_dt"),
                            fieldValues.get("x_client_name"),
                            fieldValues.get("x_segment"),
                            fieldValues.get("x_mobile_number"),
                            fieldValues.get("x_turnover_amount"),
                            fieldValues.get("x_product_pitched"),
                            fieldValues.get("x_status"),
                            fieldValues.get("x_followup_date"),
                            oppId,
                            buildLeadJson().toString(),
                            "update",
                            "mobile",
                            loginId,
                            "N",
                            "Y",
                            currentDate,
                            "",
                            companyName,
                            jointBodyNameValue,
                            typeOfCall,
                            remarks,
                            userPositionCode,
                            "",
                            createdOn,
                            currentDate,
                            contactPerson);

                    // After a successful save, the success screen opens with the lrn and this
                    // screen's name as its source.
                    if (submitSucceeded) {
                        Intent intent = new Intent(context, LeadAddSucessfullyActivity.class);
                        intent.putExtra("LRN", lrn);
                        intent.putExtra("FROM", "NewCustMeetEditActivity");
                        startActivity(intent);
                        android.os.Handler mHandler = new android.os.Handler();
                        Runnable testRunnableEvent = new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        };
                        // Finishing 1900 ms later leaves the success screen time to open first.
                        mHandler.postDelayed(testRunnableEvent, 1900);

                        //call sync services
                        SyncApi mSyncApi = new SyncApi(context);
                        // The outbound group is listed before the inbound group, so local changes
                        // are listed to go up before new data comes down.
                        ArrayList<SyncGroupBO> array = new ArrayList<>();
                        array.add(mSyncApi.findSyncGroup("Outbound Process"));
                        array.add(mSyncApi.findSyncGroup("Inbound Process"));
                        mSyncApi.runSyncGroups(array, true);
                    }

                }
            } else {
                AppUtils.showMessageDialog(this, "Please connect your network");
            }
        }
    }

    /**
     * The calls run in dependency order. Views are bound first; the definitions and allLovs are
     * loaded before the map is seeded. The map is seeded before the stored lead fills it, and the
     * form is built from those values before populateFormFields pushes them into the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_offering);
        context = this;
        positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
        dataAccess = new LeadDatabaseHelper(context);
        AppUtils.enableHomeUp(context);
        bindViews();
        bindSubmitButton();
        // opportunityId must be known before loadExistingLead reads the stored lead.
        readIntentExtras();
        loadWebonList();
        initDataAccess();
        requestLocationIfNeeded();
        // Must follow loadWebonList, which supplies the keys.
        initFieldValues();
        loadExistingLead();
        // Builds the first version of the form from the loaded values.
        processWebonList(webonList);
        // Retries dependent fields that the first build did not show.
        processVisibleFields();
        // Android calls onItemSelected when a spinner is first laid out, so filling the form can
        // also trigger the selection logic below.
        populateFormFields(fieldValues);
    }

    /**
     * Every selection rewrites the three offering values in preferences and recomputes
     * IS_SubmitLeadToFOS. The flag is true for Assets_EFS / Business First / Jana Business
     * First, or for any Liabilities category, and false otherwise. The offering fields keep their
     * last chosen descriptions across selections. A change of offering name also asks the server,
     * whose answer overwrites the flag.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Every generated spinner carries its json name as a tag; an untagged view is ignored.
        if (parent.getTag() != null) {


            Bean_Webon lovElement = new Bean_Webon();
            for (int i = 0; i < webonList.size(); i++) {
                Bean_Webon eleWebonBO = webonList.get(i);
                String jsonName = eleWebonBO.getJsonName();
                if (parent.getTag().toString().equalsIgnoreCase(jsonName)) {
                    lovElement = eleWebonBO;
                    break;
                }
            }
            // This global tells removeFilteredViews which spinner just changed.
            Constants.variable_tag = parent.getTag().toString();

            Bean_Lov lovBO = (Bean_Lov) parent.getSelectedItem();


            SharedPreferences mPrefs = getSharedPreferences("SubmitLeadToFOS", Context.MODE_PRIVATE);
            SharedPreferences.Editor mAppPrefEdit = mPrefs.edit();
            if (Constants.variable_tag.equals("x_offeringcategory")) {
                offeringCategory = lovBO.getValueDesc();
            }
            if (Constants.variable_tag.equals("x_offeringvariant")) {
                offeringVariant = lovBO.getValueDesc();
            }
            if (Constants.variable_tag.equals("x_offeringname")) {
                offeringName = lovBO.getValueDesc();
            }

            // All three values are rewritten on every selection, including those kept from earlier
            // selections.
            mAppPrefEdit.putString("x_offeringcategory", offeringCategory);
            mAppPrefEdit.putString("x_offeringvariant", offeringVariant);
            mAppPrefEdit.putString("x_offeringname", offeringName);

            mAppPrefEdit.commit();

            if ((offeringCategory.equals("Assets_EFS") && offeringVariant.equals("Business First") && offeringName.equals("Jana Business First"))
                    || (offeringCategory.equals("Liabilities"))) {

                mAppPrefEdit.putBoolean("IS_SubmitLeadToFOS", true);
                mAppPrefEdit.commit();
                onFlagResult(0);
            } else {
                mAppPrefEdit.putBoolean("IS_SubmitLeadToFOS", false);
                mAppPrefEdit.commit();
                onFlagResult(1);
            }
            // Only a change of offering name asks the server; its reply arrives later in onResult
            // and replaces the flag set just above.
            if (Constants.variable_tag.equals("x_offeringname")) {
                refreshSubmitFlag();
            }

            // Updates the value and the dependent fields after the flag, using the item selected
            // now.
            onLovSelected(lovElement, (Bean_Lov) parent.getSelectedItem());

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Handles the result of the location request made with code 1. A grant reads the last known
     * location at once; a denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location permission has been granted
                AppUtils.showToast(context, "Permission Granted, Now you can access location data.");
                fetchLastKnownLocation();
            } else {

                AppUtils.showToast(context, "Permission Denied, You cannot access location data.");
            }
        }
    }

    /**
     * updateLocation runs on every resume, including the first, right after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateLocation();
    }


}

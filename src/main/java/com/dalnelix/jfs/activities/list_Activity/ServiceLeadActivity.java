/*
 * Builds a lead form at run time from field definitions and option lists kept in the local lead
 * database, shows it in one container ordered by each field's sequence, and submits the entered
 * values as JSON through CallPlatProTask. Every generated view is tagged with its field's JSON
 * name. That tag links the view to its definition in webons and to its entry in formValues, which
 * is seeded with empty strings before the first views are built. When a spinner changes, its code
 * is stored, the dependent fields tied to the old value are dropped, and those tied to the new
 * value are added or rebuilt, with viewPositions kept in step with the container so later
 * insertions land in sequence order. On submit, collectFormValues copies the views into
 * formValues, validateForm checks them, and buildSubmitJson adds the location read in onResume;
 * onResult handles both that reply and the flag request sent when an offering name is chosen.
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
import android.util.Patterns;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalnelix.jfs.adapter.LovSpinnerAdapter;
import com.dalnelix.jfs.activities.create_lead.LeadAddSucessfullyActivity;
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
import com.lanrolia.platwareclient.datastore.PropertiesStore;
import com.lanrolia.platwareclient.utilities.GpsTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own spinner listener, click listener and CallPlatProTask callback, so the submit
 * reply and the flag reply both arrive in onResult on this activity.
 */
public class ServiceLeadActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, ResponseCallback {

    /**
     * Tag of the field being rebuilt in place; the add methods read it only while isRebuilding is
     * true. It is static, so its value is shared by every instance of this activity.
     */
    private static String currentTag = "";
    private Context context;
    /**
     * Maps each field's JSON name to its current value. Spinner picks store option codes here at
     * once, and other views are copied in only by collectFormValues. ConcurrentHashMap lets
     * normalizeFormKeys remove and put entries while iterating its key set without a
     * ConcurrentModificationException, and it stores no null values.
     */
    private ConcurrentHashMap<String, String> formValues;
    private RelativeLayout mainLayout;
    /**
     * Option list of the x_substatus spinner, set by fillSpinner.
     */
    ArrayList<Bean_Lov> lovs;
    Spinner spinner;
    private LinearLayout fieldContainer;
    private ScrollView scrollView;
    ProgressDialog progressDialog;
    /**
     * Every option row read from the database; the filter methods pick each spinner's options from
     * it.
     */
    private ArrayList<Bean_Lov> allLovs;
    /**
     * Field definitions sorted by numeric param sequence, or null when the database returns none.
     */
    private ArrayList<Bean_Webon> webons;
    private Button submitButton;
    private LinearLayout followUpLayout;
    /**
     * When true, the add methods replace the existing view tagged currentTag at its index instead
     * of inserting a new view by sequence.
     */
    private boolean isRebuilding;
    LeadDatabaseHelper leadDatabase;
    private HashMap<String, String> locationMap;
    /**
     * Last formatted text produced by the number-grouping watcher.
     */
    private CharSequence amountText;
    /**
     * Recreated for each request and holds only the task just started.
     */
    ArrayList<AsyncTask> pendingTasks;
    /**
     * Filled as strings in startLocationUpdates on each resume and written into the submit JSON;
     * they stay empty until a location is available.
     */
    private String latitude = "", longitude = "", address = "";
    AlertDialog gpsDialog;
    /**
     * Each x_substatus option maps to itself; fillSpinner adds the entries.
     */
    LinkedHashMap<Bean_Lov, Bean_Lov> selectedLovs = new LinkedHashMap<>();
    /**
     * Replaced only by a longer x_substatus list, so it keeps the fullest list seen so far.
     */
    ArrayList<Bean_Lov> previousLovs = new ArrayList<>();
    LovSpinnerAdapter spinnerAdapter = null;
    /**
     * Descriptions of the latest picks in the three offering spinners; onItemSelected persists all
     * three and uses them to set the submit flag.
     */
    String offeringCategory = "", offeringVariant = "", offeringName = "";
    private final CharSequence gpsMessage = "GPS is not enabled.";
    Bean_Webon currentWebon;
    /**
     * Options whose parent property matches the parent field. loadLovsForParent fills this list
     * and filterLovsByKeys narrows it, and it is cleared and reused on each call.
     */
    private ArrayList<Bean_Lov> filteredLovs = new ArrayList<>();
    private String parentValue = "";
    GpsTracker locationHelper;
    /**
     * Sorted sequence numbers of the shown fields, one per container child in the same order, so
     * an index here is also a container index.
     */
    ArrayList<Integer> viewPositions = new ArrayList<>();
    private String spareValue1 = "";
    private String spareValue2 = "";
    private String deviceId = AppUtils.generateTransactionId();
    private String positionCode;
    /**
     * SS prints milliseconds padded to at least two digits, so the string ends with two or three
     * millisecond digits. trimmedTimestamp drops the last one: 7 ms gives "07" and keeps "0",
     * while 345 ms gives "345" and keeps "34".
     */
    private String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSS").format(Calendar.getInstance().getTime());
    private String trimmedTimestamp = timestamp.substring(0, timestamp.length() - 1);
    /**
     * Set in onCreate to "M", then the stored position code, then the trimmed timestamp.
     */
    private String leadNumber;
    /**
     * Cleared when a submit request is sent and set back when it fails, so taps on submit send
     * nothing while a request is pending.
     */
    private boolean submitAllowed = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_lead_activity);
        context = ServiceLeadActivity.this;
        // The position code has to be read before leadNumber is built from it.
        positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
        leadNumber = ("M" + positionCode + trimmedTimestamp);
        // The database helper must exist before loadWebons and loadLovs read from it.
        leadDatabase = new LeadDatabaseHelper(context);
        AppUtils.enableHomeUp(context);
        bindViews();
        bindClickListeners();
        // Field definitions must be loaded and sorted before initFormValues seeds a key for each
        // of them.
        loadWebons();
        loadLovs();
        initLocation();
        // formValues has to exist before addWebonViews runs, because placing a field with a parent
        // looks up the parent's value in it.
        initFormValues();

        // Builds the initial form. Fields with an empty parent action are shown; "hide" fields
        // need a non-empty parent value, and at this point every seeded value is empty.
        addWebonViews(webons);
    }

    private void bindViews() {
        mainLayout = findViewById(R.id.rl_main);
        // Container that holds every generated field view; all placement, validation and
        // collection code walks its children.
        fieldContainer = findViewById(R.id.ll_hard);
        scrollView = findViewById(R.id.scrollView);
        submitButton = findViewById(R.id.btn_submit);
        followUpLayout = findViewById(R.id.ll_followUp_Tab);


    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        followUpLayout.setOnClickListener(this);
    }

    private void loadWebons() {

        // The assignment sits inside the test, so role filtering and sorting run only on a
        // non-null list.
        if ((webons = leadDatabase.loadWebonParams(16))!= null) {
            String roleNAme = AppUtils.getStringPref("EMPLOYEE_ROLE", "", context);
            // For the three contact-center role names, compared without case, the x_self field is
            // taken out. Iterator.remove is used so the list can shrink during the walk.
            if (roleNAme.equalsIgnoreCase("Contact Center User") || roleNAme.equalsIgnoreCase("Contact Center Admin") || roleNAme.equalsIgnoreCase("cc")) {
                Iterator<Bean_Webon> itr1 = webons.iterator();

                while (itr1.hasNext()) {
                    if (itr1.next().getJsonName().equals("x_self")) {
                        itr1.remove();
                    }
                }

            }

            // Sorts ascending by param sequence parsed as an int; each definition's sequence must
            // hold a plain integer or parseInt throws.
            Collections.sort(webons, new Comparator<Bean_Webon>() {
                @Override
                public int compare(Bean_Webon b1, Bean_Webon b2) {
                    int int1 = Integer.parseInt(b1.getParamSeq());
                    int int2 = Integer.parseInt(b2.getParamSeq());
                    // Compares the parsed ints directly, which avoids the overflow that
                    // subtracting them could cause.
                    return Integer.valueOf(int1).compareTo(int2);
                }

            });
        }
    }

    private void initFormValues() {
        formValues = new ConcurrentHashMap<>();

        // Seeds an empty value for every field name, so lookups and the mandatory spinner check
        // find an entry before any input. Duplicate JSON names collapse into a single key.
        for (int i = 0; i < webons.size(); i++) {
            String key = webons.get(i).getJsonName();
            formValues.put(key, "");
        }
    }

    private void initLocation() {

        // Below API 23 permissions are granted at install time, so the last known location is read
        // at once.
        if (Build.VERSION.SDK_INT >= 23 && !hasLocationPermission()) {
            requestLocationPermission();
        } else {
            loadLastKnownLocation();
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void loadLastKnownLocation() {

        LocationManager locationManager;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either fine or coarse permission passes this check, yet only the GPS provider is queried
        // below.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            Location currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The map is created only when permission is held; without a fix all three entries
            // become String.valueOf(0.00000), which is "0.0".
            locationMap = new HashMap<>();
            if (currentLocation != null) {
                locationMap.put("x_latitude", String.valueOf(currentLocation.getLatitude()));
                locationMap.put("x_longitude", String.valueOf(currentLocation.getLongitude()));
                locationMap.put("x_altitude", String.valueOf(currentLocation.getAltitude()));
            } else {
                locationMap.put("x_latitude", String.valueOf(0.00000));
                locationMap.put("x_longitude", String.valueOf(0.00000));
                locationMap.put("x_altitude", String.valueOf(0.00000));
            }
        }
    }

    private void requestLocationPermission() {
        // After an earlier denial a toast points to App Settings instead of prompting again;
        // otherwise the system prompt is shown with request code 1, answered in
        // onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(ServiceLeadActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(context, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.",
                    Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    private void fillSpinner(ArrayList<Bean_Lov> list, Spinner spinner, Bean_Webon webon) {

        // A null spinner leaves the form unchanged.
        if (spinner != null) {

            String fieldName = webon.getJsonName();

            LovSpinnerAdapter spinnerAdapter = null;
            // Flag written by onItemSelected from the offering picks; here it decides whether the
            // "Submit Lead to FOS" option stays in the substatus list.
            SharedPreferences flag = getSharedPreferences("SubmitLeadToFOS", Context.MODE_PRIVATE);
            boolean subToFos = flag.getBoolean("IS_SubmitLeadToFOS", false);

            // A single option gets no placeholder, so it is selected at once. Longer lists get a
            // placeholder at index 0 with an empty code, which a mandatory check later reads as
            // nothing chosen; for a mandatory field named Status its text reads "Select Status*".
            if (list.size() == 1) {
                spinnerAdapter = new LovSpinnerAdapter(context, list);
            } else {

                Bean_Lov lov = new Bean_Lov();
                lov.setValueCode("");
                lov.setValueDesc(webon.getMandatory().equalsIgnoreCase("1") ? "Select " + webon.getParamName() + "*" : "Select " + webon.getParamName());

                list.add(0, lov);

                spinnerAdapter = new LovSpinnerAdapter(context, list);

            }

            // While the flag is false, the option described "Submit Lead to FOS" is taken out of
            // the substatus list, and the options are also recorded in selectedLovs.
            if (fieldName.equals("x_substatus")) {
                if (list.size() > 0 && subToFos == false) {


                    for (int i = 0; i < list.size(); i++) {
                        selectedLovs.put(list.get(i), list.get(i));

                        if (list.get(i).getValueDesc().equals("Submit Lead to FOS")) {
                            list.remove(i);
                        }
                    }

                }
            }

            spinner.setPadding(10, 10, 10, 10);

            // The tag links the spinner to its definition and its formValues key; onItemSelected
            // ignores untagged spinners.
            spinner.setTag(webon.getJsonName());
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(this);

            // For x_substatus the spinner, adapter, option list and definition are kept in fields
            // for later use.
            if (fieldName.equals("x_substatus")) {

                for (int i = 0; i < list.size(); i++) {

                    selectedLovs.put(list.get(i), list.get(i));
                }
                this.spinnerAdapter = spinnerAdapter;
                this.spinner = spinner;
                lovs = list;
                currentWebon = webon;
                if (previousLovs.size() < list.size()) {
                    previousLovs = lovs;
                }

            }

            // Normal path: insert at the index that keeps sequence order. Rebuild path: replace,
            // at the same index, the child whose tag equals currentTag. Every child needs a tag,
            // and all generated views set one.
            if (!isRebuilding) {

                int sequence = Integer.parseInt(webon.getParamSeq());
                final int viewIndex = findInsertIndex(sequence);
                fieldContainer.addView(spinner, viewIndex);
            } else {
                for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                    if (currentTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString())) {
                        fieldContainer.removeViewAt(i);
                        fieldContainer.addView(spinner, i);
                    }
                }
            }
        }
    }

    // Keeps the sequences of shown fields sorted and returns the container index for a new one
    private int findInsertIndex(int sequence) {

        // Walks viewPositions until it meets a sequence not below the new one. With [2, 5, 9] and
        // sequence 7 the walk stops at index 2, the list becomes [2, 5, 7, 9], and the view goes
        // to container index 2.
        int spacing = 0;

        while (spacing < viewPositions.size()) {
            if (viewPositions.get(spacing) < sequence) {
                spacing = spacing + 1;
            } else if (viewPositions.get(spacing) == sequence) {
                // A sequence already present is not added again; the view is appended at index
                // size, so [2, 5] with sequence 5 returns 2.
                return viewPositions.size();
            } else {
                viewPositions.add(spacing, sequence);
                return spacing;
            }
        }

        // Larger than every stored sequence: appended at the end. Equal values return earlier, so
        // indexOf finds this single occurrence.
        viewPositions.add(sequence);
        return viewPositions.indexOf(sequence);
    }

    private void addWebonViews(ArrayList<Bean_Webon> webons) {

        if (webons != null) {
            try {
                // Definitions are handled in list order, which is sequence order after loadWebons
                // has sorted them.
                for (int i = 0; i < webons.size(); i++) {
                    Bean_Webon webon = webons.get(i);
                    addWebonField(webon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addWebonField(Bean_Webon webon) {

        if (webon != null) {
            try {
                String dataType = webon.getDataType();
                // The local parentControlId holds the parent form action, and parentParameterId
                // holds the parent's control id, which is the parent field's JSON name.
                String parentControlId = webon.getParentFormAction();
                String parentLovCode = webon.getParentParamVal();
                String parentParameterId = webon.getParentControlId();

                // No parent action: the field is always shown.
                if (parentControlId.equalsIgnoreCase("")) {
                    addFieldByType(dataType, webon);
                } else if (parentControlId.equalsIgnoreCase("hide")) {
                    String parentValue = getFormValueByKey(parentParameterId);

                    if (!TextUtils.isEmpty(parentValue)) {
                        if (parentLovCode != null) {

                            if (parentLovCode.toLowerCase().contains(parentValue.toLowerCase())) {
                                addFieldByType(dataType, webon);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void addFieldByType(String dataType, Bean_Webon webon) {

        // Lower-cased once. Every type without a case here, including datetime, email and mobile,
        // falls to the text input, which receives the original spelling.
        String dataTypeLower = dataType.toLowerCase();


        switch (dataTypeLower) {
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
                addEditTextField(webon, dataType);
                break;
        }
    }

    private void addSpinnerField(Bean_Webon webon) {

        if (webon != null) {
            try {
                Spinner spinner = new Spinner(this);
                // Height is 50 dp converted to pixels, while the margins are raw pixel values.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(AppUtils.dpToPx(50, context)));
                layoutParams1.setMargins(5, 5, 5, 10);

                spinner.setLayoutParams(layoutParams1);
                spinner.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.spinner_background));
                // The spinner enters the container only if populateSpinner reaches fillSpinner;
                // otherwise it is discarded.
                populateSpinner(webon, spinner);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void populateSpinner(Bean_Webon webon, Spinner spinner) {

        if (webon != null) {
            try {
                String fixedValue = webon.getFixedValue();
                String reloadProcessId = webon.getCgReloadProcessId();

                ArrayList<Bean_Lov> loadedLovs;

                // Only definitions with both a fixed value and a reload id, and a fixed value of
                // "lov_property_id", get options; every other spinner definition adds no view.
                if (!fixedValue.isEmpty() && !reloadProcessId.isEmpty()) {
                    if (fixedValue.equalsIgnoreCase("lov_property_id")) {

                        String parentControlId = webon.getParentControlId();

                        // With a parent, options depend on the parent's current value; without
                        // one, every option whose property equals the reload id is offered.
                        if (!parentControlId.equalsIgnoreCase("")) {
                            loadedLovs = loadLovsForParent(parentControlId, reloadProcessId);
                        } else {
                            String lovGroup = webon.getCgReloadProcessId();

                            if (lovGroup == null) {
                                return;
                            }

                            loadedLovs = filterLovsByGroup(lovGroup, webon);

                        }

                        // A null list from loadLovsForParent makes fillSpinner throw on its size
                        // check; the catch below absorbs it and no spinner is added.
                        fillSpinner(loadedLovs, spinner, webon);
                    }
                } else {
                    if (fixedValue.isEmpty()) {
                        if (reloadProcessId.isEmpty()) {

                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    private ArrayList<Bean_Lov> filterLovsByGroup(String lovGroup, Bean_Webon webon) {

        // Keeps database order and compares the property without case; the result is empty when
        // the definition is null.
        ArrayList<Bean_Lov> filteredLovs = new ArrayList<>();

        if (webon != null) {
            for (int i = 0; i < allLovs.size(); i++) {
                Bean_Lov lov = allLovs.get(i);

                if (lov.getProperty().equalsIgnoreCase(lovGroup)) {
                    filteredLovs.add(lov);
                }
            }
        }

        return filteredLovs;
    }

    private void loadLovs() {

        // onCreate normally creates the helper first; this covers a call made before that.
        if (leadDatabase == null) {
            leadDatabase = new LeadDatabaseHelper(context);
        }

        allLovs = leadDatabase.getAllLovs();
    }

    private String getFormValueByKey(String parentParameterId) {

        String parentValue = "";

        // Scans every key to match without case and returns "" when none matches. It never returns
        // null, because the map stores no null values; if two keys differ only in case, whichever
        // comes later in iteration wins.
        Set<String> keys = formValues.keySet();

        for (String key : keys) {
            if (key.equalsIgnoreCase(parentParameterId)) {
                parentValue = formValues.get(key);
            }
        }

        return parentValue;
    }

    private ArrayList<Bean_Lov> loadLovsForParent(String parentParameterId, String lovGroup) {

        if (parentParameterId == null) {
            return null;
        }

        try {

            ArrayList<Bean_Lov> lovs = new ArrayList<>();

            // The shared list is emptied so results from the previous parent do not carry over.
            if (filteredLovs.size() > 0) {
                filteredLovs.clear();
            }

            // First stage: options whose parent property names the parent field.
            for (int i = 0; i < allLovs.size(); i++) {
                Bean_Lov lov = allLovs.get(i);
                if (lov.getParentProperty().equalsIgnoreCase(parentParameterId)) {
                    filteredLovs.add(lov);
                }
            }

            // Second stage narrows by the parent's current value and the option group. With parent
            // x_product holding "P1", only rows with parent code "P1" and property equal to
            // lovGroup remain.
            lovs = filterLovsByKeys(lovGroup, getFormValueByKey(parentParameterId));

            return lovs;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached only after an exception; callers then receive null.
        return null;
    }

    private ArrayList<Bean_Lov> filterLovsByKeys(String fieldName, String key) {

        try {
            // This local list hides the field of the same name; the loop below reaches the field
            // through this.
            ArrayList<Bean_Lov> filteredLovs = new ArrayList<>();
            ArrayList<Bean_Lov> keyFilteredLovs = new ArrayList<>();

            for (int i = 0; i < this.filteredLovs.size(); i++) {
                Bean_Lov lov = this.filteredLovs.get(i);
                if (lov.getParentCode().equalsIgnoreCase(key)) {
                    filteredLovs.add(lov);
                }
            }

            // Options must match both the parent code and the property; an empty list is returned
            // when none do.
            if (filteredLovs.size() > 0) {
                for (int i = 0; i < filteredLovs.size(); i++) {
                    if (filteredLovs.get(i).getProperty().equalsIgnoreCase(fieldName)) {
                        keyFilteredLovs.add(filteredLovs.get(i));
                    }
                }
            }

            return keyFilteredLovs;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void addCheckBoxField(Bean_Webon webon) {
        try {

            // A checkbox field is a RelativeLayout tagged with the field name whose only child is
            // the CheckBox; validateForm and collectFormValues recognise checkbox fields by that
            // shape.
            RelativeLayout relativeLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.round(AppUtils.dpToPx(50, context)));
            layoutParams.setMargins(5, 5, 5, 10);
            relativeLayout.setLayoutParams(layoutParams);
            relativeLayout.setPadding(10, 10, 10, 10);
            relativeLayout.setTag(webon.getJsonName());
            relativeLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_bg));

            AppBarLayout.LayoutParams textView = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(AppUtils.dpToPx(50, context)));
            textView.setMargins(5, 5, 5, 10);
            CheckBox checkBox = new CheckBox(context);
            checkBox.setLayoutParams(textView);
            checkBox.setTag(webon.getJsonName());
            checkBox.setText(webon.getParamName());
            checkBox.setTextColor(getResources().getColor(R.color.colorPrimary));
            // Starts checked, so a mandatory checkbox passes validation unless the user unchecks
            // it.
            checkBox.setChecked(true);
            relativeLayout.addView(checkBox);

            // Same placement rule as fillSpinner: insert by sequence, or replace the child tagged
            // currentTag during a rebuild.
            if (!isRebuilding) {
                int seq = Integer.parseInt(webon.getParamSeq());
                int viewIndex = findInsertIndex(seq);
                fieldContainer.addView(relativeLayout, viewIndex);
            } else {
                for (int j = 0; j < fieldContainer.getChildCount(); j++) {
                    if (currentTag.equalsIgnoreCase(fieldContainer.getChildAt(j).getTag().toString())) {
                        fieldContainer.removeViewAt(j);
                        fieldContainer.addView(relativeLayout, j);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void addDateField(Bean_Webon paramData) {

        try {
            // A plain TextView holds the picked date as yyyy-MM-dd text; validateForm and
            // collectFormValues read that text.
            TextView dateView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.round(AppUtils.dpToPx(50, context)));
            layoutParams.setMargins(5, 5, 5, 10);
            dateView.setLayoutParams(layoutParams);
            dateView.setPadding(10, 10, 10, 10);
            dateView.setHint("Select " + paramData.getParamName());
            dateView.setTextSize(16);
            dateView.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            dateView.setSingleLine(true);
            dateView.setTag(paramData.getJsonName());
            // Not focusable, so a tap runs the click listener instead of giving focus.
            dateView.setFocusable(false);
            dateView.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            dateView.setTextColor(getResources().getColor(R.color.colorPrimary));
            dateView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_bg));

            if (!isRebuilding) {
                int sequence = Integer.parseInt(paramData.getParamSeq());
                final int viewIndex = findInsertIndex(sequence);
                fieldContainer.addView(dateView, viewIndex);
            } else {
                for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                    if (currentTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString())) {
                        fieldContainer.removeViewAt(i);
                        fieldContainer.addView(dateView, i);
                    }
                }
            }

            // Each tap opens a new picker bound to this view.
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(dateView);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showDatePicker(final TextView dateText) {

        DatePickerFragment picker = new DatePickerFragment();
        final Calendar new_date = Calendar.getInstance();
        Bundle args = new Bundle();
        // Seeds the picker with today. Calendar.MONTH is zero-based, the same base the date picker
        // uses.
        args.putInt("year", new_date.get(Calendar.YEAR));
        args.putInt("month", new_date.get(Calendar.MONTH));
        args.putInt("day", new_date.get(Calendar.DATE));
        picker.setArguments(args);

        picker.setDateSetListener(new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view2, int year2, int month2, int day2) {
                // The pick is written back into the same Calendar and formatted, so month index 2
                // and day 5 print as "-03-05".
                new_date.set(year2, month2, day2);

                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                dateText.setText(sdf.format(new_date.getTime()));
                // Made focusable only after a date is set.
                dateText.setFocusable(true);

            }
        });
        picker.show(getFragmentManager(), "");
    }

    private void addEditTextField(Bean_Webon paramData, String dataType) {

        TextInputLayout fieldLayout = new TextInputLayout(context);

        EditText editTextField = new EditText(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.round(AppUtils.dpToPx(50, context)));

        layoutParams.setMargins(5, 5, 5, 10);

        editTextField.setLayoutParams(layoutParams);

        editTextField.setPadding(10, 10, 10, 10);

        // Mandatory fields get a trailing "*" in the hint.
        editTextField.setHint(paramData.getMandatory().equalsIgnoreCase("1") ? paramData.getParamName() + "*" : paramData.getParamName());

        editTextField.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        editTextField.setTextColor(getResources().getColor(R.color.colorPrimary));

        editTextField.setSingleLine(true);

        // "N" stops focus by touch, so the user cannot tap into the field to type.
        if (paramData.getIsEnabled().equalsIgnoreCase("N")) {
            editTextField.setFocusableInTouchMode(false);
        }
        // Slot 0 always gets a length cap, 500 characters when no max length is given; maxLength
        // must otherwise parse as an int.
        InputFilter[] FilterArray = new InputFilter[2];

        if (paramData.getMaxLength().isEmpty()) {
            FilterArray[0] = new InputFilter.LengthFilter(500);
        } else {
            FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(paramData.getMaxLength()));
        }

        if (dataType.toLowerCase().equalsIgnoreCase("formatnumber")) {
            // Groups the digits before the last one in pairs separated by commas
            editTextField.addTextChangedListener(new TextWatcher() {
                private String lastValue = "";

                public void afterTextChanged(Editable arg0) {
                }

                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {

                    // Acts only once the text, commas included, is longer than 3 characters.
                    // Typing "123456" strips to "123456", keeps "6" apart, groups "12345" into
                    // "1,23,45" and sets "1,23,456"; "1234" becomes "1,234".
                    if (text.length() > 3) {
                        // The watcher is detached during setText so its own change does not call
                        // it again, and reattached after.
                        editTextField.removeTextChangedListener(this);
                        char k;

                        String value = text.toString().replace(",", "");

                        k = value.charAt(value.length() - 1);
                        value = value.substring(0, value.length() - 1);

                        int j = 0;
                        String str1 = "";
                        for (int i = value.length() - 1; i >= 0; i--) {
                            str1 = value.charAt(i) + str1;
                            j++;
                            if (((j % 2) == 0) && (i > 0)) {
                                str1 = "," + str1;
                            }
                        }
                        amountText = str1 + k;
                        DebugLogger.logVerbose("amount **", amountText + "");
                        editTextField.setText(amountText);
                        // Puts the cursor at the end, since setText would otherwise reset it.
                        editTextField.setSelection(amountText.length());
                        editTextField.addTextChangedListener(this);
                    }
                }
            });
        }

        // Slot 0 holds the length filter and slot 1 a pattern filter from string resources.
        // setFilters runs in the cases that fill slot 1, and "text" gets slot 0 alone.
        switch (dataType.toLowerCase().trim()) {
            case "alphaspace":

                editTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                FilterArray[1] = AppUtils.createPatternFilter(getString(R.string.alphaspace));
                editTextField.setFilters(FilterArray);
                break;

            case "alphanumeric":
                editTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                FilterArray[1] = AppUtils.createPatternFilter(getString(R.string.alphanumeric));
                editTextField.setFilters(FilterArray);
                break;

            case "number":
                editTextField.setInputType(InputType.TYPE_CLASS_NUMBER);
                FilterArray[1] = AppUtils.createPatternFilter(getString(R.string.number));
                editTextField.setFilters(FilterArray);

                break;
            // setText passes the grouped text through these filters, so this pattern has to accept
            // the commas the watcher inserts, and the length cap counts them too.
            case "formatnumber":
                editTextField.setInputType(InputType.TYPE_CLASS_NUMBER);
                FilterArray[1] = AppUtils.createPatternFilter(getString(R.string.number_formatter));
                editTextField.setFilters(FilterArray);

                break;
            case "alpha":
                editTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                FilterArray[1] = AppUtils.createPatternFilter(getString(R.string.alpha));
                editTextField.setFilters(FilterArray);

                break;
            // "text" gets the length cap alone; types with no case here, such as datetime, email
            // or mobile, get no filter and no length cap.
            case "text":
                editTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                editTextField.setFilters(new InputFilter[]{FilterArray[0]});
                break;
        }

        // Both views carry the name: container scans read the layout's tag, and fillLocationField
        // matches on the EditText's tag.
        editTextField.setTag(paramData.getJsonName());
        fieldLayout.setTag(paramData.getJsonName());

        // Date-time fields cannot be typed into; x_sales_dt starts with the current "yyyy-MM-dd
        // HH:mm", while a pick writes seconds as well.
        if ("datetime".equalsIgnoreCase(dataType)) {
            editTextField.setHint(paramData.getMandatory().equalsIgnoreCase("1") ? "Select " + paramData.getParamName() + "*" : "Select " + paramData.getParamName());

            editTextField.setFocusableInTouchMode(false);

            if (paramData.getJsonName().equals("x_sales_dt")) {

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                editTextField.setText(simpleDateFormat.format(cal.getTime()));
            }

            editTextField.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View am, MotionEvent event) {

                    // A press opens the date dialog, then the time dialog; returning true consumes
                    // the touch so the keyboard does not open.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR);
                        int mMonth = c.get(Calendar.MONTH);
                        int mDay = c.get(Calendar.DAY_OF_MONTH);
                        int hr = c.get(Calendar.HOUR_OF_DAY);
                        int min = c.get(Calendar.MINUTE);

                        DatePickerDialog pdDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view2, int year2, int month2, int day2) {

                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, year2);
                                calendar.set(Calendar.MONTH, month2);
                                calendar.set(Calendar.DAY_OF_MONTH, day2);

                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int i, int i1) {

                                        // Hour and minute are zero-padded and the seconds are
                                        // fixed at "00", so hour 7 and minute 5 give "07:05:00".
                                        String hrStr = i <= 9 ? "0" + i : String.valueOf(i);
                                        String minStr = i1 == 0 ? "00" : i1 <= 9 ? "0" + i1 : String.valueOf(i1);
                                        String secStr = "00";
                                        String formattedTime = hrStr + ":" + minStr + ":" + secStr;

                                        // Final text is the picked date, a space, and the time, as
                                        // "yyyy-MM-dd HH:mm:ss".
                                        editTextField.setText(dateFormat.format(calendar.getTime()) + " " + formattedTime);
                                    }
                                }, hr, min, true);
                                timePickerDialog.setTitle("Select Time");

                                timePickerDialog.show();

                            }

                        }, mYear, mMonth, mDay);
                        // One second before now, so earlier days cannot be picked while today
                        // still can.
                        pdDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                        pdDialog.setTitle("Select date");

                        pdDialog.show();

                        return true;

                    }
                    return false;
                }
            });
        }

        // The EditText must be inside the layout before placement, and the layout must be placed
        // before the fetchPos step, because fillLocationField scans container children.
        fieldLayout.addView(editTextField);

        if (!isRebuilding) {
            int sequence = Integer.parseInt(paramData.getParamSeq());
            final int viewIndex = findInsertIndex(sequence);
            fieldContainer.addView(fieldLayout, viewIndex);
        } else {
            for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                if (currentTag.equalsIgnoreCase(fieldContainer.getChildAt(i).getTag().toString())) {
                    fieldContainer.removeViewAt(i);
                    fieldContainer.addView(fieldLayout, i);
                }
            }
        }

        // "y" fills the field from stored location values once it is placed.
        if (paramData.getFetchPos().equalsIgnoreCase("y")) {

            fillLocationField(editTextField.getTag().toString(), fieldLayout);
        }
    }

    private void fillLocationField(String tag, TextInputLayout fieldLayout) {

        try {

            // Looks for the placed layout whose EditText carries this tag, then writes into the
            // new layout's EditText the stored value for latitude, longitude or altitude; other
            // tags change nothing and the scan stops at the first match.
            for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                View v = fieldContainer.getChildAt(i);

                if (v instanceof TextInputLayout) {
                    EditText editText = ((TextInputLayout) v).getEditText();
                    if (editText.getTag().toString().equalsIgnoreCase(tag)) {
                        switch (tag.toLowerCase()) {
                            case "x_latitude":
                                editText = fieldLayout.getEditText();
                                // Stored under "lat", "lng" and "alt"; an absent value gives "".
                                editText.setText(AppUtils.getStringPref("lat", "", context));
                                break;
                            case "x_longitude":
                                editText = fieldLayout.getEditText();
                                editText.setText(AppUtils.getStringPref("lng", "", context));
                                break;
                            case "x_altitude":
                                editText = fieldLayout.getEditText();
                                editText.setText(AppUtils.getStringPref("alt", "", context));
                                break;
                        }
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    private boolean validateForm() {

        // First pass lists the definitions of the shown fields in container order, so the second
        // pass checks only those.
        ArrayList<Bean_Webon> paramList = new ArrayList<>();
        // Holds the definition matched for the child being checked, and is reassigned in every
        // branch.
        Bean_Webon webon = new Bean_Webon();
        // Set once a spinner, date or checkbox field has passed its checks
        boolean valid = false;

        try {

            for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                String tag = fieldContainer.getChildAt(i).getTag().toString();
                for (int j = 0; j < webons.size(); j++) {
                    Bean_Webon param = webons.get(j);
                    if (param.getJsonName().equalsIgnoreCase(tag)) {
                        paramList.add(param);
                        break;
                    }
                }
            }


            // Second pass checks each child by view type. TextInputLayout and Spinner are tested
            // before TextView, so the TextView branch reaches only date fields.
            for (int i = 0; i < fieldContainer.getChildCount(); i++) {

                String tag = fieldContainer.getChildAt(i).getTag().toString();


                if (fieldContainer.getChildAt(i) instanceof TextInputLayout) {

                    TextInputLayout layout = ((TextInputLayout) fieldContainer.getChildAt(i));
                    EditText editText = layout.getEditText();
                    // Clears any error left by an earlier submit before checking again.
                    if (layout.getError() != null) {
                        layout.setError("");
                    }
                    for (int j = 0; j < paramList.size(); j++) {
                        Bean_Webon param = paramList.get(j);
                        if (param.getJsonName().equalsIgnoreCase(tag)) {
                            webon = param;

                            break;

                        }
                    }


                    if (webon != null) {

                        if (webon.getMandatory().equalsIgnoreCase("1")) {

                            if (!TextUtils.isEmpty(webon.getMinLength())) {
                                // Trimmed text shorter than the min length fails: a min length of
                                // "10" with 8 characters shows the error and focuses the field.
                                if (editText.getText().toString().trim().length() < Integer.parseInt(webon.getMinLength().trim())) {

                                    if (webon.getJsonName().equals("x_followup_date")) {
                                        AppUtils.showMessageDialog(context, "Please Select" + webon.getParamName());

                                    }
                                     if (webon.getJsonName().equals("x_preferred_meeting_time")) {

                                        AppUtils.showMessageDialog(context, "Please Select " + webon.getParamName());

                                    } else {
                                        layout.getEditText().setError("Please enter " + webon.getParamName());
                                    }
                                    layout.getEditText().requestFocus();
                                    return false;
                                }
                            } else {
                                // Without a min length, only x_preferred_meeting_time is checked
                                // for emptiness.
                                if (webon.getJsonName().equals("x_preferred_meeting_time") && editText.getText().toString().trim().length() == 0) {
                                    AppUtils.showMessageDialog(context, "Please Select " + webon.getParamName());
                                    return false;
                                }
                            }

                        }
                        // Email is checked only when not blank, against the platform's
                        // Patterns.EMAIL_ADDRESS.
                        if ("email".equalsIgnoreCase(webon.getDataType())) {

                            if (editText.getText().toString().trim().length() > 0) {
                                if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches()) {
                                    layout.getEditText().setError("Please enter correct " + webon.getParamName());
                                    layout.requestFocus();
                                    String emailError = "";
                                    if (TextUtils.isEmpty(emailError)) {
                                        emailError = "Please enter correct " + webon.getParamName();
                                    }

                                    return false;
                                }
                            }
                        }

                        // Applies to mobile fields and to x_mobile_number when not blank: the
                        // number must start with 6, 7, 8 or 9. Length is not checked here.
                        if (("mobile".equalsIgnoreCase(webon.getDataType()) && editText.getText().toString().trim().length() > 0) || (webon.getJsonName().equals("x_mobile_number") && editText.getText().toString().trim().length() > 0)) {
                            String mobileNumber = editText.getText().toString();

                            if (!TextUtils.isEmpty(mobileNumber)) {

                                if (!(mobileNumber.startsWith("9") || mobileNumber.startsWith("8") || mobileNumber.startsWith("7") || mobileNumber.startsWith("6"))) {
                                    layout.getEditText().setError("Please enter correct " + webon.getParamName());
                                    layout.requestFocus();
                                    String mobileError = "";
                                    if (TextUtils.isEmpty(mobileError)) {
                                        mobileError = "Please enter correct " + webon.getParamName();
                                    }

                                    return false;
                                }
                            }

                        }

                    }

                } else if (fieldContainer.getChildAt(i) instanceof Spinner) {
                    for (int j = 0; j < paramList.size(); j++) {
                        Bean_Webon param = paramList.get(j);
                        if (param.getJsonName().equalsIgnoreCase(tag)) {
                            webon = param;

                            break;

                        }

                    }

                    if (webon != null) {
                        // A mandatory spinner fails while its stored code is empty, which is the
                        // placeholder's code.
                        if (webon.getMandatory().equalsIgnoreCase("1")) {

                            for (String key : formValues.keySet()) {

                                if (key.equalsIgnoreCase(tag) && formValues.get(key).isEmpty()) {
                                    AppUtils.showMessageDialog(context, "Please Select " + webon.getParamName());
                                    return false;
                                }
                            }

                        }

                        // A substatus containing "Meeting Fixed" requires a preferred meeting time
                        // when that key exists with an empty value; this runs for every spinner
                        // child.
                        if (formValues.get("x_substatus") != null) {
                            if (formValues.get("x_substatus").contains("Meeting Fixed") && formValues.get("x_preferred_meeting_time") != null && formValues.get("x_preferred_meeting_time").equals("")) {
                                AppUtils.showMessageDialog(context, "Please select Preferred Meeting Time");
                                return false;
                            }

                        }

                        valid = true;
                    }

                } else if (fieldContainer.getChildAt(i) instanceof TextView) {

                    for (int j = 0; j < paramList.size(); j++) {
                        Bean_Webon param = paramList.get(j);
                        if (param.getJsonName().equalsIgnoreCase(tag)) {
                            webon = param;

                            break;

                        }
                    }

                    TextView textView = ((TextView) fieldContainer.getChildAt(i));

                    if (webon != null) {
                        if (webon.getMandatory().equalsIgnoreCase("1")) {

                            // The text must be longer than the min length, so with no min length
                            // any non-blank date passes.
                            if (textView.getText().toString().trim().length() <= (TextUtils.isEmpty(webon.getMinLength()) ? 0 : Integer.parseInt(webon.getMinLength().trim()))) {
                                textView.setError("Please enter " + webon.getParamName());
                                textView.requestFocus();
                                return false;
                            }
                        }

                        valid = true;
                    }


                } else if (fieldContainer.getChildAt(i) instanceof RelativeLayout && ((RelativeLayout) fieldContainer.getChildAt(i)).getChildAt(0) instanceof CheckBox) {

                    for (int j = 0; j < paramList.size(); j++) {
                        Bean_Webon param = paramList.get(j);
                        if (param.getJsonName().equalsIgnoreCase(tag)) {
                            webon = param;

                            break;

                        }
                    }
                    CheckBox checkBox = ((CheckBox) ((RelativeLayout) fieldContainer.getChildAt(i)).getChildAt(0));

                    if (webon != null) {
                        if (webon.getMandatory().equalsIgnoreCase("1")) {

                            // A mandatory checkbox must be checked; the message is a toast, not a
                            // dialog.
                            if (checkBox.isChecked() == false) {
                                AppUtils.showToast(context, "Please Check " + webon.getParamName());
                                return false;
                            }
                        }

                        valid = true;
                    }

                }

            }


            // False unless at least one spinner, date or checkbox field passed its checks.
            return valid;

        } catch (Exception ex) {
            // An exception, such as a min length that is not a number, ends the scan and returns
            // the flag as it stood.
            ex.printStackTrace();
        }

        return valid;
    }

    private void collectFormValues() {

        // Copies every container child's value into formValues under its tag; validateForm depends
        // on this running first.
        for (int i = 0; i < fieldContainer.getChildCount(); i++) {
            String value = "";
            View v = fieldContainer.getChildAt(i);


            if (v instanceof TextInputLayout) {
                TextInputLayout layout = (TextInputLayout) fieldContainer.getChildAt(i);
                // Text inputs are stored trimmed.
                value = layout.getEditText().getText().toString();
                value = value.trim();

            } else if (v instanceof RelativeLayout) {
                RelativeLayout relativeLayout = ((RelativeLayout) v);
                View view = relativeLayout.getChildAt(0);

                if (view instanceof TextView) {
                    if (view instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) view;
                        // Checkboxes are stored as "Y" or "N".
                        value = (checkBox.isChecked() ? "Y" : "N");
                    } else {
                        TextView textView = (TextView) v;

                        value = textView.getText().toString();
                        value = value.trim();
                    }
                } else {
                    // A RelativeLayout whose first child is not a TextView is left out.
                    continue;
                }

            } else if (v instanceof Spinner) {
                Spinner spinner = (Spinner) v;
                // Stores the selected option's code; the placeholder stores "".
                Bean_Lov lov = (Bean_Lov) spinner.getSelectedItem();
                value = lov.getValueCode();

            } else if (v instanceof TextView) {
                // date fields are plain TextViews holding the picked date
                value = ((TextView) v).getText().toString().trim();
            } else {
                continue;
            }

            saveFieldValue(value, v);

        }


    }

    private void saveFieldValue(String value, View view) {

        try {
            // A view without a tag throws here; the catch drops that one value.
            String key = view.getTag().toString();

            formValues.put(key, value);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow acts like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        // Android also calls this once after a spinner is first laid out, at position 0, so each
        // new spinner passes through here with its placeholder or single option.
        if (adapterView.getTag() != null) {

            // Falls back to an empty definition when no field name matches the tag.
            Bean_Webon currentWebon = new Bean_Webon();

            for (int i = 0; i < webons.size(); i++) {
                Bean_Webon webon = webons.get(i);
                if (adapterView.getTag().toString().equalsIgnoreCase(webon.getJsonName())) {
                    currentWebon = webon;

                    break;
                }
            }

            // Global holding the tag of the spinner just changed; removeDependentViews reads it,
            // so it must be set before onLovSelected runs.
            Constants.variable_tag = adapterView.getTag().toString();

            Bean_Lov lov = (Bean_Lov) adapterView.getSelectedItem();

            SharedPreferences flag = getSharedPreferences("SubmitLeadToFOS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = flag.edit();

            if (Constants.variable_tag.equals("x_offeringcategory")) {
                offeringCategory = lov.getValueDesc();
            }
            if (Constants.variable_tag.equals("x_offeringvariant")) {
                offeringVariant = lov.getValueDesc();
            }
            if (Constants.variable_tag.equals("x_offeringname")) {
                offeringName = lov.getValueDesc();
            }
            // All three offering descriptions are persisted on every selection, including those
            // kept from earlier picks.
            editor.putString("x_offeringcategory", offeringCategory);
            editor.putString("x_offeringvariant", offeringVariant);
            editor.putString("x_offeringname", offeringName);

            editor.commit();

            // The flag turns true for the "Liabilities" category, or for one exact category,
            // variant and name triple; any other mix stores false. fillSpinner reads it the next
            // time the substatus list is built.
            if ((offeringCategory.equals("Assets_EFS") && offeringVariant.equals("Business First") && offeringName.equals("Jana Business First"))
            ||  offeringCategory.equals("Liabilities")) {

                editor.putBoolean("IS_SubmitLeadToFOS", true);
                editor.commit();

                onFlagChanged(0);

            } else {


                editor.putBoolean("IS_SubmitLeadToFOS", false);
                editor.commit();
                onFlagChanged(1);

            }


            // Choosing an offering name calls logout(), which sends the flag request built in
            // fetchFosFlag.
            if (Constants.variable_tag.equals("x_offeringname")) {


                logout();

            }
            // Stores the new code and updates the dependent fields.
            onLovSelected(currentWebon, (Bean_Lov) adapterView.getSelectedItem());
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void onLovSelected(Bean_Webon webon, Bean_Lov selectedItem) {

        try {


            // The old value is read before it is overwritten; only a non-empty old value removes
            // the fields tied to it. Moving from "A" to "B" removes the fields whose parent list
            // contains "a", then adds those matching "B".
            String markerValue = formValues.get(webon.getJsonName());
            formValues.put(webon.getJsonName(), selectedItem.getValueCode());

            if (!TextUtils.isEmpty(markerValue)) {
                removeDependentViews(markerValue);
            }

            // Global holding the last picked description.
            Constants.selected_item = selectedItem.getValueDesc();

            addDependentFields(webon);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void removeDependentViews(String controlValue) {

        ArrayList<Bean_Webon> paramList = new ArrayList<>();
        ArrayList<Integer> indexes = new ArrayList<>();
        ArrayList<String> controlIds = new ArrayList<>();

        if (controlValue != null) {
            try {

                // The definitions are listed in container order, so index i below is also the
                // container index of that field; every generated view carries a matching tag.
                for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                    String tag = fieldContainer.getChildAt(i).getTag().toString();
                    for (int j = 0; j < webons.size(); j++) {
                        Bean_Webon param = webons.get(j);
                        if (param.getJsonName().equalsIgnoreCase(tag)) {
                            paramList.add(param);

                            break;

                        }
                    }
                }

                for (int i = 0; i < paramList.size(); i++) {
                    Bean_Webon param = paramList.get(i);

                    // A field is removed when its parent is the changed spinner and its parent value
                    // list contains the old value, or when its parent was already removed in
                    // this pass. The cascade only reaches descendants that come after their parent
                    // in container order.
                    if ((Constants.variable_tag.equalsIgnoreCase(param.getParentControlId()) && param.getParentParamVal() != null && param.getParentParamVal().toLowerCase().contains(controlValue.toLowerCase())) || controlIds.contains(param.getParentControlId())) {
                        indexes.add(i);
                        controlIds.add(param.getJsonName());
                        // A removed field's value is cleared so it stops feeding validation and
                        // the submit JSON.
                        formValues.put(param.getJsonName(), "");
                        // Integer.valueOf makes this remove(Object), dropping the sequence by
                        // value rather than by position, which keeps viewPositions parallel to the
                        // container.
                        viewPositions.remove(Integer.valueOf(Integer.parseInt(param.getParamSeq())));


                    }
                }

                // Removes from the highest index down, so each removal leaves the lower indexes in
                // place: indexes [2, 5] remove 5, then 2.
                for (int i = indexes.size() - 1; i >= 0; i--) {
                    fieldContainer.removeViewAt(indexes.get(i));

                }

                // Requests a redraw after the removals.
                fieldContainer.invalidate();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void addDependentFields(Bean_Webon webon) {

        ArrayList<Bean_Webon> filteredWebons = new ArrayList<>();

        if (webon != null) {

            String parameterId = webon.getJsonName();

            // Gathers every field whose parent is the changed field, whatever the parent value;
            // addWebonField then applies the "hide" rule to each.
            for (int i = 0; i < webons.size(); i++) {
                Bean_Webon param = webons.get(i);
                if (param.getParentControlId().equalsIgnoreCase(parameterId)) {
                    filteredWebons.add(param);
                }
            }

            placeDependentFields(filteredWebons);
        }
    }

    private void placeDependentFields(ArrayList<Bean_Webon> dependents) {

        if (dependents != null) {
            // Fields already shown are rebuilt in place through isRebuilding and currentTag, so a
            // dependent spinner gets options for the new parent value.
            for (int i = 0; i < fieldContainer.getChildCount(); i++) {
                String tag = fieldContainer.getChildAt(i).getTag().toString();
                for (int j = 0; j < dependents.size(); j++) {
                    Bean_Webon param = dependents.get(j);
                    if (param.getJsonName().equalsIgnoreCase(tag)) {
                        // Field already shown: rebuild it at its current position
                        dependents.remove(j);
                        // Set per match so the add methods replace the view at its current index.
                        isRebuilding = true;
                        currentTag = param.getJsonName();
                        addWebonField(param);
                    }
                }
            }

            // Reset before the remaining fields are inserted by sequence.
            isRebuilding = false;
            addWebonViews(dependents);
        }
    }

    private JSONObject buildSubmitJson() {


        // Runs first so entries with "~" in their key are sent under their base name.
        normalizeFormKeys();

        try {
            if (formValues != null) {
                JSONObject jsonObject = new JSONObject();
                Set<String> keys = formValues.keySet();

                // Every entry goes into the JSON, empty values included.
                for (String key : keys) {
                    String value = formValues.get(key);
                    jsonObject.put(key, value);
                }


                // These keys overwrite any form values with the same names, since JSONObject.put
                // replaces an existing mapping.
                jsonObject.put("x_latitude", latitude);
                jsonObject.put("x_longitude", longitude);
                // locationHelper is created in onResume, which runs before any tap on submit.
                address = locationHelper.getAddress(this);
                jsonObject.put("x_address", address);

                return jsonObject;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached only after an exception.
        return null;
    }

    private void normalizeFormKeys() {

        Set<String> keys = formValues.keySet();

        // For non-empty values whose key contains "~", the entry moves to the text before the
        // first "~": "x_name~2" holding "AB" becomes "x_name". Empty "~" entries stay unchanged.
        for (String key : keys) {
            String value = formValues.get(key);

            if (value != null) {
                if (!value.isEmpty()) {
                    if (key.contains("~")) {
                        formValues.remove(key);
                        String[] nameSplit = key.split("~");
                        String newKey = nameSplit[0];
                        formValues.put(newKey, value);
                    }
                }
            }
        }

    }

    private void submitServiceLead(LanroliaProperties props, String submitData, String impacted_module, String mobile) {

        // The non-cancellable dialog blocks the screen until onResult dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting Service Lead.....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        pendingTasks = new ArrayList<>();


        ResultDataBO data = new ResultDataBO();

        final JSONObject addressAdapter = new JSONObject();

        final JSONObject completeTransactionObj = new JSONObject();

        // The form JSON is sent as a string in p_object_data, not as a nested object, together
        // with the form type and platform.
        try {
            completeTransactionObj.put("p_object_data", submitData);

            completeTransactionObj.put("p_form_type", impacted_module);

            completeTransactionObj.put("p_platform", mobile);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONArray addressAdapterArr = new JSONArray();
        addressAdapterArr.put(completeTransactionObj);

        // The process id is set through setStatusMessage; onResult matches the reply by the same
        // id through getProcessId.
        data.setStatusMessage("SPINSERTASSETSDSRLEADS");
        data.setJsonData(addressAdapterArr);


        // The activity is both the context and the callback, so the reply comes back to onResult.
        CallPlatProTask callPlatProTask = new CallPlatProTask(this, this);
        pendingTasks.add(callPlatProTask);
        // SERIAL_EXECUTOR runs AsyncTasks one at a time across the process.
        callPlatProTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, data);
    }

    @Override
    public void onResult(boolean flag, ArrayList<ProcessResultBO> resultBO, ResponseCallback callback, CallPlatProTask
            task, final String DMLType) {

        // Dismissed for every reply, including the flag reply from fetchFosFlag.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {
            // An auth failure or session mismatch in the first result shows the session timeout
            // dialog; an empty list or a null message is ignored by the empty catch.
            if (resultBO.get(0).getErrorMessage().contains("USER_AUTH_FAIL") || resultBO.get(0).getErrorMessage().contains("Session Id mismatch")) {
                AppUtils.showSessionTimeoutDialog(context);
            }
        } catch (Exception ex) {

        }


        try {
            ProcessResultBO processResultBO = resultBO.get(0);
            String resultData = processResultBO.getRawData();

            if (resultData != null) {

                // Only the submit reply is parsed; the AVAILFOSDROPDOWN reply matches no branch
                // here.
                if (processResultBO.getProcessId().equals("SPINSERTASSETSDSRLEADS")) {

                    // Expects a JSON array whose first object has a "status" field.
                    final JSONArray jsonArray = new JSONArray(resultData);

                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);

                    if (jsonObject.get("status").toString().equals("success")) {

                        Intent intent1 = new Intent(context, LeadAddSucessfullyActivity.class);
                        intent1.putExtra("LRN", "");
                        intent1.putExtra("FROM", "ServiceLeadActivity");
                        // Success opens the confirmation screen with an empty LRN and this
                        // activity's name as FROM.
                        startActivity(intent1);

                        Handler handler = new Handler();
                        // This screen finishes 1900 ms after the next one is started.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1900);

                    } else {

                        // Any other status allows another submit and shows an error.
                        submitAllowed = true;
                        AppUtils.showMessageDialog(ServiceLeadActivity.this, "Error while submitting lead..");
                    }
                }
            }
        } catch (Exception ex) {
            // A parse failure shows the error only if a submit was pending, and then allows
            // another one.
            if (!submitAllowed) {
                submitAllowed = true;
                AppUtils.showMessageDialog(ServiceLeadActivity.this, "Error while submitting lead..");
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_followUp_Tab:
                Intent i = new Intent(ServiceLeadActivity.this, FollowUpActivity.class);
                // Stores an empty "Coming_from" value before FollowUpActivity opens.
                AppUtils.saveStringToFile("Spref_Assets_or_NonAssets", "Coming_from", "", context);
                startActivity(i);
                break;
            case R.id.btn_submit:
                // Values are copied from the views first, since validateForm checks spinners
                // through formValues.
                collectFormValues();
                // Validation still runs while a request is pending, but nothing more is sent.
                if (validateForm() && submitAllowed) {
                    if (AppUtils.isNetworkAvailable(ServiceLeadActivity.this)) {
                        // Cleared before the request and set back only when the submit fails, so
                        // at most one submit is in flight at a time.
                        submitAllowed = false;
                        String submitData = buildSubmitJson().toString();
                        LanroliaProperties storedProps = new PropertiesStore(context).getProperties();
                        // The form type is "Services" and the platform is "mobile".
                        submitServiceLead(storedProps != null ? storedProps : null, submitData, "Services", "mobile");
                    } else {
                        AppUtils.showMessageDialog(ServiceLeadActivity.this, "Please connect your network");
                    }


                }

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location is read again on every resume, including the return from the location settings
        // screen.
        startLocationUpdates();
    }

    private void startLocationUpdates() {
        locationHelper = new GpsTracker(context);
        // When a location is available its coordinates are kept as strings; otherwise the settings
        // dialog is shown.
        if (locationHelper.canGetLocation()) {
            double latitude1 = locationHelper.getLatitude();
            double longitude1 = locationHelper.getLongitude();
            latitude = String.valueOf(latitude1);
            longitude = String.valueOf(longitude1);

        } else {
            // Skips a second dialog while one is already on screen.
            if (gpsDialog == null || !gpsDialog.isShowing()) {
                showGpsSettingsDialog();
            }
        }
    }

    public void showGpsSettingsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("GPS is setting");
        // Not cancellable: the only way out is the Settings button, which opens the location
        // settings and closes the dialog; onResume checks again on return.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setMessage(gpsMessage).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(intent);
                paramDialogInterface.cancel();
            }
        });
        gpsDialog = alertDialogBuilder.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Matches request code 1 from requestLocationPermission; after a grant the last known
        // location is read.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.showToast(context, "Permission Granted, Now you can access location data.");

                loadLastKnownLocation();
            } else {
                AppUtils.showToast(context, "Permission Denied, You cannot access location data.");

            }
        }


    }

    public void onFlagChanged(int login) {

    }

    public void logout() {

        // Sends the flag request only when no progress dialog exists or the last one is no longer
        // showing, and the network is up; otherwise it returns without a message.
        if(progressDialog == null ){
            if (AppUtils.isNetworkAvailable(this)) {
                PropertiesStore propertiesStore = new PropertiesStore(context);

                LanroliaProperties lanroliaProperties = propertiesStore.getProperties();
                fetchFosFlag(lanroliaProperties != null ? lanroliaProperties : null, "LOGOUT");

            } else {
                return;

            }
        }else {
            if (progressDialog.isShowing()) {
                return;
            } else {
                if (AppUtils.isNetworkAvailable(this)) {
                    PropertiesStore propertiesStore = new PropertiesStore(context);

                    LanroliaProperties lanroliaProperties = propertiesStore.getProperties();
                    fetchFosFlag(lanroliaProperties != null ? lanroliaProperties : null, "LOGOUT");

                } else {
                    return;

                }
            }
        }



    }

    private void fetchFosFlag(LanroliaProperties props, String dmlType) {
        // Replaces the shared progressDialog field, so onResult dismisses this one.
        progressDialog = new ProgressDialog(ServiceLeadActivity.this);
        progressDialog.setMessage("Please hold on while we getting flag for Submit Lead to FOS..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        pendingTasks = new ArrayList<>();


        ResultDataBO data = new ResultDataBO();

        try {
            getSharedPreferences("SubmitLeadToFOS", Context.MODE_PRIVATE);
        } catch (Exception ex) {

        }

        final JSONObject jsonObject = new JSONObject();

        try {
            // Category and variant codes come from formValues. A missing key gives null, which
            // JSONObject.put treats as removal, so that field is absent from the request.
            jsonObject.put("x_offering_category", formValues.get("x_offeringcategory"));
            jsonObject.put("x_offering_variant", formValues.get("x_offeringvariant"));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        // The flag request uses process id AVAILFOSDROPDOWN.
        data.setStatusMessage("AVAILFOSDROPDOWN");
        data.setJsonData(jsonArray);


        CallPlatProTask callPlatProTask = new CallPlatProTask(this, this);
        pendingTasks.add(callPlatProTask);
        callPlatProTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, data);
    }


    @Override
    public void onError(Exception ex) {

    }
}

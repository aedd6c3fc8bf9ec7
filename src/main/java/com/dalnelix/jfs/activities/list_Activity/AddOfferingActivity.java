/*
 * Builds an offering-entry form at run time for the lead passed in the launching intent, using
 * field definitions and dropdown values read from the local lead database. Fields are rendered as
 * text inputs, date fields, checkboxes or spinners, in parameter-sequence order. Choosing a
 * spinner value removes dependent fields tied to the old value and adds those allowed by the new
 * one, so the visible form follows the current choices. A server call returns a flag that decides
 * which submit entries the sub-status spinner offers. On submit, the form is read into a key/value
 * map, validated, checked for duplicates, stored as JSON against the lead and synced before the
 * screen closes.
 */
package com.dalnelix.jfs.activities.list_Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;
import app.fos.ServerCallTask;
import app.init.callback.ListListener;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.LovSpinnerAdapter;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.fragments.DatePickerFragment;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.pojo.Bean_Webon;
import com.dalnelix.jfs.pojo.ProspectInfo;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-selected listener for every spinner it creates, the click listener for the
 * submit button, and the callback for the server flag request, so all three event paths meet in
 * this one instance.
 */
public class AddOfferingActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, ResponseCallback {

    /**
     * Assigned when the x_status spinner is bound; onItemSelected resets it to its first entry
     * whenever the offering category or name changes.
     */
    Spinner statusSpinner = null;
    ArrayList<Bean_Lov> pendingLovs = null;
    ArrayList<Bean_Lov> subStatusList;

    /**
     * Holds every sub-status entry that has been bound, in insertion order; updateSubStatusOptions
     * rebuilds the spinner's list from it, so submit entries removed from the adapter can be
     * restored.
     */
    LinkedHashMap<Bean_Lov, Bean_Lov> subStatusMap = new LinkedHashMap<>();
    /**
     * Keeps the longest sub-status list bound so far; it is replaced only when a later list has
     * more entries.
     */
    ArrayList<Bean_Lov> cachedSubStatus = new ArrayList<>();
    LovSpinnerAdapter subStatusAdapter = null;
    Spinner subStatusSpinner;
    String selectedCategory = "";
    String selectedVariant = "";
    String selectedOfferingName = "";
    private RelativeLayout mainLayout;
    private ScrollView formScrollView;
    private LinearLayout formLayout;
    /**
     * Field JSON name to current value; initFormValues seeds every defined field with an empty
     * string, and spinner selections, collectFormValues and the dependent-field removal all write
     * here.
     */
    private ConcurrentHashMap<String, String> formValues;

    private Context context;
    private Button submitButton;
    private ArrayList<Bean_Lov> allLovs;
    ProgressDialog progressDialog;
    private String mobile = "";
    private String customerName = "";
    private String latitude = "";
    private String longitude = "";
    private String address = "";
    GpsTracker locationHelper;
    AlertDialog gpsDialog;
    private final CharSequence gpsMessage = "GPS is not enabled.";
    private HashMap<String, String> gpsCoordinates;
    private CharSequence formattedAmount;
    /**
     * Tag of the child view being re-rendered in place while isReloading is true; each add method
     * searches the layout for a child with this tag to replace. It is static, so every instance of
     * the activity shares it.
     */
    private static String currentFieldTag = "";
    /**
     * Scratch list shared by loadLovsByParent and filterSubStatusLovs: the first fills it with
     * values for one parent field, and the second narrows it, so the second is only meaningful
     * right after the first.
     */
    private ArrayList<Bean_Lov> filteredLovs = new ArrayList<>();
    private ArrayList<Bean_Webon> webons;
    /**
     * Server-loaded dropdown values keyed by field JSON name, created lazily by parseLovs.
     */
    private HashMap<String, ArrayList<Bean_Lov>> lovCache;
    private String lrnNo = "";
    /**
     * When true, add methods replace the child tagged currentFieldTag instead of inserting a new
     * child by sequence.
     */
    private boolean isReloading;
    LeadDatabaseHelper dataStore;
    ArrayList<AsyncTask> runningTasks;
    /**
     * Sorted parameter sequences of the fields inserted so far; the index of a sequence in this
     * list is used as the child index in formLayout, so the two must change together.
     */
    ArrayList<Integer> positions = new ArrayList<>();
    Bean_Webon substatusWebon;
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;


    /**
     * Re-keys any entry whose key contains "~" and whose value is non-empty under the part before
     * the first "~"; for example "x_field~2"="A" becomes "x_field"="A" and overwrites any value
     * already stored there. Removing and putting while iterating is allowed because
     * ConcurrentHashMap iterators do not throw ConcurrentModificationException.
     */
    private void normalizeFieldKeys() {
        for (String s : formValues.keySet()) {
            String value = formValues.get(s);
            if(value==null || value.isEmpty()){
                continue;
            }
            else{
                if(s.contains("~")){
                    formValues.remove(s);
                    String[] a = s.split("~");
                    formValues.put(a[0],value);
                }
            }
        }
    }

    /**
     * Produces the JSON saved with the offering. It copies every normalized key and value, and
     * returns null if anything throws, so the insert then receives null.
     */
    private JSONObject buildFormJson(){
        normalizeFieldKeys();
        try{
            if(formValues==null){
                return null;
            }
            JSONObject f = new JSONObject();
            for(String s: formValues.keySet()){
                String value = formValues.get(s);
                f.put(s,value);
            }
            return f;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Clears the dependents of the spinner named by Constants.variable_tag, which onItemSelected
     * sets just before this runs, when that spinner's previous value is controllingValue. Each
     * matching field's value is reset to "", its sequence is dropped from positions, and its view
     * is removed.
     */
    private void removeFieldsMatching(String controllingValue){
        ArrayList<Bean_Webon> remove = new ArrayList<>();
        ArrayList<Integer> indexes = new ArrayList<>();
        ArrayList<String> fieldTags = new ArrayList<>();
        if(controllingValue!=null){
            try{
                // Builds the list of definitions for the children currently on screen, in child
                // order; any child whose tag matches no definition adds nothing.
                for(int i = 0; i < formLayout.getChildCount(); i++){
                    String childTag = formLayout.getChildAt(i).getTag().toString();
                    for(int j = 0; j < webons.size(); j++){
                        Bean_Webon webon = webons.get(j);
                        if(webon.getJsonName().equalsIgnoreCase(childTag)){
                            remove.add(webon);
                            break;
                        }
                    }
                }
                for(int i = 0; i < remove.size(); i++){
                    Bean_Webon webon = remove.get(i);
                    // Clears a field when its parent is the changed spinner and its filter contains
                    // the old parent value, case-insensitively, or when its own parent was cleared
                    // earlier in this pass.
                    // The cascade works because remove follows layout order, which is sequence
                    // order.
                    if((Constants.variable_tag.equalsIgnoreCase(webon.getParentControlId()) && webon.getParentParamVal()!=null && webon.getParentParamVal().toLowerCase().contains(controllingValue.toLowerCase())) || fieldTags.contains(webon.getParentControlId())){
                            indexes.add(i);
                            String str = webon.getJsonName();
                            fieldTags.add(str);
                            formValues.put(webon.getJsonName(),"");
                            // Integer.valueOf forces List.remove(Object), which removes the
                            // sequence value itself; passing a plain int would remove by index
                            // instead.
                            positions.remove(Integer.valueOf(Integer.parseInt(webon.getParamSeq())));
                    }
                }
                // Removes from the highest index down so each removal does not shift the indexes
                // still to be removed.
                for(int i = indexes.size()-1; i >=0; i--){
                    Integer position = indexes.get(i);
                    formLayout.removeViewAt(position);
                }
                formLayout.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the chosen value code first, then removes the fields that depended on the previous
     * value, and only then adds the fields allowed by the new one. Stale dependents are therefore
     * gone before any replacement is inserted. Nothing is removed when there was no previous
     * value, as on the first selection.
     */
    private void onLovSelected(Bean_Webon webon, Bean_Lov lov) {
        try{
            String previousValue = formValues.get(webon.getJsonName());
            String currParam = lov.getValueCode();
            formValues.put(webon.getJsonName(), currParam);
            // An empty previous value would match every filter through contains(""), so the
            // removal step is skipped in that case.
            if(!TextUtils.isEmpty(previousValue)){
                removeFieldsMatching(previousValue);
            }
            Constants.selected_item=lov.getValueDesc();
            refreshDependentFields(webon);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Renders a date field as a non-focusable TextView with the field's JSON name as its tag, so
     * collectFormValues and validateForm can match it back to its definition. Tapping it opens
     * showDatePicker.
     */
    private void addDateField(Bean_Webon webon){
        try{
            TextView textView = new TextView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.round((AppUtils.dpToPx(50, context))));
            layoutParams.setMargins(5, 5, 5, 10);

            textView.setLayoutParams(layoutParams);
            textView.setPadding(10,10,10,10);

            textView.setHint("Select " + webon.getParamName());

            textView.setTextSize(16);

            textView.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            textView.setSingleLine(true);
            textView.setTag(webon.getJsonName());
            textView.setFocusable(false);
            textView.setHintTextColor(getResources().getColor(R.color.colorPrimary));
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            textView.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.edittext_bg));
            // In a normal pass, findInsertIndex picks the child index from the sequence; while
            // reloading, the existing child with the same tag is swapped for the new view at the
            // same index.
            if(!isReloading){
                int i = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
                formLayout.addView(textView,i);
            } else{
                for (int i = 0; i < formLayout.getChildCount(); i++) {
                    if (currentFieldTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                        formLayout.removeViewAt(i);
                        formLayout.addView(textView,i);
                    }

                }
            }

            // Tapping the field opens the picker, which writes a yyyy-MM-dd string into this
            // TextView.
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
     * Returns every cached dropdown value whose property matches case-insensitively, except
     * GETOFFERCATEGORY entries whose description contains "Retail_Insurance". A null definition
     * yields an empty list.
     */
    private ArrayList<Bean_Lov> filterLovsByProperty(String property, Bean_Webon webon) {
        ArrayList<Bean_Lov> list = new ArrayList<>();
        if (webon != null) {
            for (int i = 0; i < allLovs.size(); i++) {
                Bean_Lov lov = allLovs.get(i);
                if ((lov.getProperty().equalsIgnoreCase(property))) {
                    System.out.println("PropertyOfSpinner: " + lov.getProperty());
                    // The exclusion is limited to GETOFFERCATEGORY, so values of other properties
                    // containing the same text are kept.
                    if(lov.getProperty().equalsIgnoreCase("GETOFFERCATEGORY") && lov.getValueDesc().contains("Retail_Insurance")){
                        continue;
                    }
                    list.add(lov);
                }
            }
        }
        return list;
    }

    /**
     * Picks the values for a child spinner. For example, with parent tag x_offeringcategory whose
     * current value is C1, it keeps the entries whose parent property is x_offeringcategory, whose
     * parent code is C1 and whose property equals the given one. It returns null when the parent
     * tag is null or a step throws.
     */
    private ArrayList<Bean_Lov> loadLovsByParent(String parentFieldTag, String property) {
        ArrayList<Bean_Lov> list = null;
        try {
            if (parentFieldTag != null) {
                if (filteredLovs.size() > 0) {
                    filteredLovs.clear();
                }
                for (int i = 0; i < allLovs.size(); i++) {
                    Bean_Lov lov = allLovs.get(i);
                    if (lov.getParentProperty().equalsIgnoreCase(parentFieldTag)) {
                        filteredLovs.add(lov);
                    }
                }
                // Reads the parent's current value from formValues, so a child spinner rendered
                // before its parent has a value gets an empty parent code and usually no entries.
                list = filterSubStatusLovs(property, getFieldValue(parentFieldTag));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Finds the form child whose inner EditText carries this tag and, when found, fills the given
     * layout's EditText from the stored "lat", "lng" or "alt" preference. It stops at the first
     * match. Tags other than the three location keys leave the text unchanged.
     */
    private void fillGpsField(String tag, TextInputLayout textInputLayout){
        try{
            for(int i = 0; i < formLayout.getChildCount(); i++){
                View child = formLayout.getChildAt(i);
                if(child instanceof TextInputLayout){
                    TextInputLayout childTextInputLayout = (TextInputLayout)child;
                    String childTag = childTextInputLayout.getEditText().getTag().toString();
                    if(childTag.equalsIgnoreCase(tag)){
                        switch(tag.toLowerCase()){
                            case "x_latitude":
                                textInputLayout.getEditText().setText(AppUtils.getStringPref("lat","",context));
                                break;
                            case "x_longitude":
                                textInputLayout.getEditText().setText(AppUtils.getStringPref("lng","",context));
                                break;
                            case "x_altitude":
                                textInputLayout.getEditText().setText(AppUtils.getStringPref("alt","",context));
                                break;
                        }
                        return;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view's tag is the field JSON name, so every value lands under the same key that
     * initFormValues seeded.
     */
    private void storeFieldValue(String value, View dataView) {
        try {
            String key = dataView.getTag().toString();
            formValues.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When the system says a rationale should be shown, only a toast is displayed and no request
     * is made. Otherwise the request uses code 1, which onRequestPermissionsResult checks.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(context, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.",
                    Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Wraps the checkbox in a tagged RelativeLayout; collectFormValues and validateForm detect
     * checkboxes through that wrapper type and its first child.
     */
    private void addCheckBox(Bean_Webon webon){
        try {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , Math.round((AppUtils.dpToPx(50, context))));
            relLayoutParams.setMargins(5, 5, 5, 10);
            relativeLayout.setLayoutParams(relLayoutParams);
            relativeLayout.setPadding(10,10,10,10);
            relativeLayout.setTag(webon.getJsonName());
            relativeLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.edittext_bg));


            AppBarLayout.LayoutParams lLayoutParams = new AppBarLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Math.round((AppUtils.dpToPx(50, context))));
            lLayoutParams.setMargins(5, 5, 5, 10);


            CheckBox cb = new CheckBox(context);
            cb.setLayoutParams(lLayoutParams);
            cb.setTag(webon.getJsonName());
            cb.setText(webon.getParamName());
            cb.setTextColor(getResources().getColor(R.color.colorPrimary));
            // Starts checked, so a mandatory checkbox passes validation unless the user unchecks
            // it.
            cb.setChecked(true);
            relativeLayout.addView(cb);
            if(!isReloading){
                int i = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
                formLayout.addView(relativeLayout,i);
            } else{
                for (int i = 0; i < formLayout.getChildCount(); i++) {
                    if (currentFieldTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                        formLayout.removeViewAt(i);
                        formLayout.addView(relativeLayout,i);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Renders a text input inside a TextInputLayout. The field's data type sets the input type and
     * character filter, datetime fields open pickers instead of the keyboard, and fields flagged
     * for position are prefilled from stored coordinates.
     */
    private void addTextField(Bean_Webon webon, String fieldType){
        TextInputLayout til = new TextInputLayout(context);
        EditText et = new EditText(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round((AppUtils.dpToPx(50, context))));

        llp.setMargins(5, 5, 5, 10);
        et.setLayoutParams(llp);
        et.setPadding(10,10,10,10);
        // A mandatory flag of "1" marks the hint with a trailing "*".
        et.setHint(webon.getMandatory().equalsIgnoreCase("1") ? webon.getParamName()+ "*" : webon.getParamName());
        et.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        et.setTextColor(getResources().getColor(R.color.colorPrimary));
        et.setSingleLine(true);
        // An enabled flag of "N" stops the field taking focus by touch, so it cannot be edited by
        // tapping.
        if (webon.getIsEnabled().equalsIgnoreCase("N")) {
            et.setFocusableInTouchMode(false);
        }
        InputFilter[] filters = new InputFilter[2];
        // An empty max_length falls back to 500. "text" gets slot 0 alone; unknown types never
        // call setFilters, so no length limit is applied to them.
        if (!webon.getMaxLength().isEmpty()) {
            filters[0] = new InputFilter.LengthFilter(Integer.parseInt(webon.getMaxLength()));
        } else {
            filters[0] = new InputFilter.LengthFilter(500);
        }

        if (fieldType.toLowerCase().equalsIgnoreCase("formatnumber")) {

            // Groups the digits before the last one in pairs separated by commas
            et.addTextChangedListener(new TextWatcher() {
                private String lastText = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 3) {
                        // The listener is detached while the text is rewritten; otherwise setText
                        // would call onTextChanged again and reformat its own output without end.
                        et.removeTextChangedListener(this);
                        String originalString = s.toString().replace(",", "");

                        String formattedString = "";

                        // For example "1234567": last is "7", the loop walks "123456" from the
                        // right and inserts a comma after every second digit unless at the start,
                        // giving "12,34,56", then "12,34,567". "12345" gives "12,345". Input of
                        // three characters or fewer is left alone.
                        char last = originalString.charAt(originalString.length() - 1);

                        int j = 0;

                        for (int i = originalString.length() - 1 - 1; i >= 0; i--) {
                            char char_str = originalString.charAt(i);
                            // current char
                            String part = Character.toString(char_str);

                            formattedString = part + formattedString;
                            j++;

                            if (((j % 2) == 0) && (i > 0)) {
                                String str1 = ",";

                                formattedString = str1 + formattedString;
                            }
                        }

                        formattedAmount = formattedString + last;
                        DebugLogger.logVerbose("amount **",""+formattedAmount);
                        et.setText(formattedAmount);
                        // Moves the cursor to the end, because setText would otherwise leave it at
                        // the start after every keystroke.
                        et.setSelection(formattedAmount.length());
                        et.addTextChangedListener(this);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Number and formatnumber fields use the numeric keyboard. Pattern filters come from
        // string resources and are paired with the length filter in slot 0.
        switch (fieldType.toLowerCase().trim()) {
            case "number":
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                filters[1] = AppUtils.createPatternFilter(getString(R.string.number));
                et.setFilters(filters);
                break;
            case "alpha":
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                filters[1] = AppUtils.createPatternFilter(getString(R.string.alpha));
                et.setFilters(filters);
                break;
            case "text":
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                et.setFilters(new InputFilter[]{filters[0]});
                break;
            case "alphanumeric":
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                filters[1] = AppUtils.createPatternFilter(getString(R.string.alphanumeric));
                et.setFilters(filters);
                break;
            case "formatnumber":
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                filters[1] = AppUtils.createPatternFilter(getString(R.string.number_formatter));
                et.setFilters(filters);
                break;
        }

        et.setTag(webon.getJsonName());
        til.setTag(webon.getJsonName());


        // A datetime field is not focusable by touch. A touch-down opens a date picker, then a
        // 24-hour time picker, and their results are written as one string; other touch actions
        // are not consumed.
        if("datetime".equalsIgnoreCase(fieldType))
        {
            et.setHint("Select" + webon.getParamName());
            et.setFocusableInTouchMode(false);
            et.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        final Calendar calendar = Calendar.getInstance();
                        final int year = calendar.get(Calendar.YEAR);
                        final int month = calendar.get(Calendar.MONTH);
                        final int day = calendar.get(Calendar.DATE);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        DatePickerDialog picker = new DatePickerDialog(
                                context,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker dt, int y, int m, int d) {
                                        Calendar selectedDate = Calendar.getInstance();
                                        selectedDate.set(Calendar.YEAR, y);
                                        selectedDate.set(Calendar.MONTH, m);
                                        selectedDate.set(Calendar.DATE, d);
                                        final SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd");

                                        TimePickerDialog tpd = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                            @Override
                                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                // Hour and minute are not zero-padded, so 9 hours
                                                // and 5 minutes are written as "9:5".
                                                String time = hourOfDay + ":" + minute;
                                                et.setText(dt1.format(selectedDate.getTime()) + " " + time);
                                            }
                                        }, hour, minute, true);
                                        tpd.setTitle("Select Time");
                                        tpd.show();
                                    }
                                }, year, month, day);
                        // Setting the minimum to now minus one second keeps today selectable while
                        // blocking earlier days.
                        picker.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
                        picker.setTitle("Select date");
                        picker.show();
                        return true;
                    }
                    return false;
                }
            });
        }
        til.addView(et);

            // The TextInputLayout, not the EditText, is placed in the form, and both carry the
            // JSON name as their tag.
            if(!isReloading){
                int i = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
                formLayout.addView(til,i);
            } else{
                for(int i = 0; i < formLayout.getChildCount(); i++){
                    if (currentFieldTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                        formLayout.removeViewAt(i);
                        formLayout.addView(til,i);
                    }
                }
            }

        // Runs after the field is in the layout, because fillGpsField finds the field by searching
        // formLayout's children.
        if(webon.getFetchPos().equalsIgnoreCase("y")){
            fillGpsField(et.getTag().toString(), til);
        }
    }

    /**
     * Creates the spinner view; populateSpinner decides where its entries come from and whether it
     * is placed in the form at all.
     */
    private void addSpinnerField(final Bean_Webon webon){
        if(webon!=null){
            try{
                Spinner s = new Spinner(this);
                LinearLayout.LayoutParams spinnerLP = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , Math.round((AppUtils.dpToPx(50, context))));
                spinnerLP.setMargins(5, 5, 5, 10);
                s.setLayoutParams(spinnerLP);
                s.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.spinner_background));
                populateSpinner(webon,s);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private void bindSubmitButton(){
        submitButton.setOnClickListener(this);
    }

    /**
     * Copies what is on screen into formValues under each view's tag. Text is trimmed, checkboxes
     * become "Y" or "N", and spinners give the selected value code, which is "" when the
     * placeholder is selected. Other view types are skipped.
     */
    private void collectFormValues() {
        for (int i = 0; i < formLayout.getChildCount(); i++) {
            String value = "";
            View view = formLayout.getChildAt(i);
            if (view instanceof TextInputLayout) { // EditTexts will be contained within text input layouts
                value = ((TextInputLayout) formLayout.getChildAt(i)).getEditText().getText().toString();
                value = value.trim();
            } else if (view instanceof RelativeLayout) {
                TextView checkbox = (TextView) ((RelativeLayout) view).getChildAt(0);
                if(checkbox instanceof TextView){
                    if(checkbox instanceof CheckBox){
                        CheckBox cb = (CheckBox)checkbox;
                        // A checkbox always stores a value, so a field is never left empty because
                        // it was unchecked.
                        if(cb.isChecked()){
                            value = "Y";
                        } else{
                            value = "N";
                        }
                    } else{
                        value = ((TextView) view).getText().toString();
                        value = value.trim();
                    }
                } else{
                    continue;
                }
            } else if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                value = ((Bean_Lov) spinner.getSelectedItem()).getValueCode();
            } else if (view instanceof TextView) {
                value = ((TextView) view).getText().toString();
                value = value.trim();
            } else {
                continue;
            }
            storeFieldValue(value, view);
        }
    }
    /**
     * Only "select", "cb" and "date" have their own renderers; every other type, including unknown
     * ones, goes to addTextField with the type passed through.
     */
    private void addFieldByType(String dataType, Bean_Webon webon){
        switch(dataType.toLowerCase()){
            case "select":
                addSpinnerField(webon);
                break;
            case "cb":
                addCheckBox(webon);
                break;
            case "date":
                addDateField(webon);
                break;
            default:
                addTextField(webon,dataType);
                break;
        }
    }

    /**
     * Opens the date picker preset to today. The chosen date is written as yyyy-MM-dd, and the
     * field then becomes focusable so setError in validateForm can focus it.
     */
    private void showDatePicker(final TextView dateField){
        DatePickerFragment datePicker = new DatePickerFragment();

        final Calendar c = Calendar.getInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("year",c.get(Calendar.YEAR));
        bundle.putInt("month",c.get(Calendar.MONTH));
        bundle.putInt("day",c.get(Calendar.DAY_OF_MONTH));
        datePicker.setArguments(bundle);
        datePicker.setDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                c.set(year, month, dayOfMonth);
                SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd");
                String startDate = dt1.format(c.getTime());
                dateField.setText(startDate);
                dateField.setFocusable(true);
            }
        });
        datePicker.show(getFragmentManager(), "");
    }

    /**
     * Narrows filteredLovs to entries whose parent code equals fieldValue and whose property
     * equals the given one, both case-insensitive. An empty result list is returned when nothing
     * matches, and null only if an entry throws.
     */
    private ArrayList<Bean_Lov> filterSubStatusLovs(String property, String fieldValue) {
        ArrayList<Bean_Lov> lovs;
        try {
            lovs = new ArrayList<>();
            ArrayList<Bean_Lov> list = new ArrayList<>();

            for (int i = 0; i < filteredLovs.size(); i++) {
                Bean_Lov lov = filteredLovs.get(i);
                if (lov.getParentCode().equalsIgnoreCase(fieldValue)) {
                    list.add(lov);
                }
            }
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getProperty().equalsIgnoreCase(property)) {
                        lovs.add(list.get(i));
                    }
                }
            }
            return lovs;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a non-cancelable progress dialog and sends the saved offering category and variant as
     * a single JSON object under the AVAILFOSDROPDOWN process. The reply arrives in onResult,
     * which dismisses the dialog.
     */
    private void fetchAvailableFosDropdown(LanroliaProperties appProperties, String flag)
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please hold on while we getting flag ..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The task list is replaced on each call, so it holds only the most recent request.
        runningTasks = new ArrayList<>();
        ResultDataBO r = new ResultDataBO();
         JSONObject parameters = new JSONObject();
        SharedPreferences pref1 = getSharedPreferences("SubmitLeadToFOS", 0);
        try {
            // The category and variant read here come from preferences that onItemSelected writes
            // on every spinner choice.
            pref1.getString("x_offeringcategory","");
            pref1.getString("x_offeringvariant","");
        } catch (Exception e){

        }

        JSONObject params = new JSONObject();
        try {
            params.put("x_offering_category", pref1.getString("x_offeringcategory",""));
            params.put("x_offering_variant", pref1.getString("x_offeringvariant",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray data = new JSONArray();
        data.put(params);
        r.setStatusMessage("AVAILFOSDROPDOWN");
        r.setJsonData(data);

        CallPlatProTask av = new CallPlatProTask(this, this);
        runningTasks.add(av);
        // The serial executor runs this request after any task already queued on it.
        av.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, r);

    }


    /**
     * Loads a spinner's entries from the server. It sends the process id as the status message
     * with one row holding the lead number, parses the returned value_code/value_desc array, and
     * binds it. An error result or failure only shows a toast, so the spinner is never added to
     * the form.
     */
    private void loadSpinnerOptions(String tagID, String lrn, final Spinner s, final Bean_Webon webon){
        final ProgressDialog wait = ProgressDialog.show(context, "", "Please wait a moment");
        ResultDataBO data = new ResultDataBO();
        data.setStatusMessage(tagID);
        ArrayList<ArrayList<String>> temp = new ArrayList<>();
        ArrayList<String> param = new ArrayList<>();
        param.add(lrn);
        temp.add(param);
        data.setRows(temp);

        ServerCallTask task = new ServerCallTask(getApplicationContext(), new ListListener() {

            @Override
            public void onFailure(Exception e, ArrayList<String> params) {
                Toast.makeText(context, "Exception", Toast.LENGTH_LONG).show();
                wait.dismiss();
            }

            @Override
            public void onListLoaded(ArrayList<ProcessResultBO> results, ListListener listener) {
                Log.v("RESPONSE...........", results.toString());
                wait.dismiss();
                try {
                    ProcessResultBO result = results.get(0);
                    if (result.isErrorOccured()) {
                        Toast.makeText(getApplicationContext(), result.getErrorMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        String r = result.getRawData();
                        // parseLovs returns null for bad JSON; bindSpinnerAdapter then throws on
                        // size(), which the catch below absorbs, and the spinner stays off screen.
                        ArrayList<Bean_Lov> lovs = parseLovs(r, webon);
                        bindSpinnerAdapter(lovs, s, webon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(data);
    }

    /**
     * Chooses the entry source. A fixed value of "lov_property_id" together with a process id uses
     * the local cache, by parent when the field has a parent control and by property otherwise. An
     * empty fixed value with a process id loads from the server. Any other combination binds
     * nothing, so the spinner never appears.
     */
    private void populateSpinner(Bean_Webon webon, Spinner s){
        if(webon==null){
            return;
        }
        try{
            String lov_property_param = webon.getFixedValue();
            String mProcessTagID = webon.getCgReloadProcessId();
            if (!lov_property_param.isEmpty() && !mProcessTagID.isEmpty() && lov_property_param.equalsIgnoreCase("lov_property_id")) {
                ArrayList<Bean_Lov> lovs;
                String parentTag = webon.getParentControlId();
                if (!parentTag.equalsIgnoreCase("")) {
                    lovs = loadLovsByParent(parentTag, mProcessTagID);
                } else {
                    String property = webon.getCgReloadProcessId();
                    if (property == null) {
                        return;
                    }
                    lovs = filterLovsByProperty(property, webon);
                }
                bindSpinnerAdapter(lovs, s, webon);
            } else if(lov_property_param.isEmpty() && !mProcessTagID.isEmpty()){
                loadSpinnerOptions(mProcessTagID, lrnNo, s, webon);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the lead's stored contacts hold no record matching the chosen
     * offering's category name, the customer name and the mobile, all case-insensitive. An empty
     * list counts as new. A missing data store, a null list or any exception returns false, which
     * submit reports as already existing.
     */
    private boolean isOfferingNew(){
        try{
            if (dataStore!=null) {
                ArrayList<ProspectInfo> offerings = dataStore.getLeadContacts(lrnNo);
                if (offerings!=null){
                    String tempOffering="";
                    for  (int i = 0; i <offerings.size(); i++) {

                        ProspectInfo offeringObj =offerings.get(i);

                        JSONObject offering = new JSONObject(offeringObj.getOfferingInformation());
                        String name = offeringObj.getName();
                        String no  = offeringObj.getMobileNumber();
                        String offeringName = offering.getString("x_offeringname");
                        if (dataStore!=null) {
                            // The chosen offering code is resolved to its category name before
                            // comparing, because stored records are compared on that name.
                            tempOffering = dataStore.getProductCategoryName(formValues.get("x_offeringname"), context);
                        }
                        if (offeringName.equalsIgnoreCase(tempOffering) && name.equalsIgnoreCase(customerName) && no.equalsIgnoreCase(mobile)){
                            return false;
                        }
                    }
                    return true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Decides whether a definition is shown. An empty action always adds the field; "hide" adds it
     * only when the parent's current value equals the filter, ignoring case; every other action
     * leaves it out.
     */
    private void applyVisibilityRule(Bean_Webon webon) {
        try{
            if(webon!=null){
                String dataType = webon.getDataType();
                String action = webon.getParentFormAction();
                String mFilter = webon.getParentParamVal();
                String parentTag = webon.getParentControlId();
                if (action.equalsIgnoreCase("")) {
                } else if (action.equalsIgnoreCase("hide")) {
                    String fieldValue = getFieldValue(parentTag);
                    if (!TextUtils.isEmpty(fieldValue) && mFilter != null && mFilter.toLowerCase().equalsIgnoreCase(fieldValue.toLowerCase())) {
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                addFieldByType(dataType,webon);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Walks the on-screen children. Each definition in the list whose tag is already displayed is
     * re-rendered in place and removed from the list. The definitions left over are then evaluated
     * and inserted by sequence. The list passed in is modified.
     */
    private void addRemainingFields(ArrayList<Bean_Webon> remWebons){
        if(remWebons!=null){
            for (int i = 0; i < formLayout.getChildCount(); i++) {
                String tag = formLayout.getChildAt(i).getTag().toString();
                for (int j = 0; j < remWebons.size(); j++) {
                    Bean_Webon webon = remWebons.get(j);
                        if (webon.getJsonName().equalsIgnoreCase(tag)) {
                            remWebons.remove(j);
                            // These two fields tell the add methods to replace the child tagged
                            // currentFieldTag rather than insert a new one.
                            isReloading = true;
                            currentFieldTag = webon.getJsonName();
                            applyVisibilityRule(webon);
                        }
                }
            }
            // Reset before the remaining definitions are handled, so they are inserted at their
            // sequence positions.
            isReloading = false;
            applyVisibilityRules(remWebons);
        }
    }


    /**
     * Only ACCESS_FINE_LOCATION is checked here; loadLastKnownLocation also accepts the coarse
     * permission.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Runs on every resume. If location is available, it fills latitude, longitude and address,
     * which submit saves with the offering. Otherwise it shows the settings dialog, unless one is
     * already showing.
     */
    private void initLocation(){
        locationHelper = new GpsTracker(context);
        if (locationHelper.canGetLocation()) {
            double latitudeD = locationHelper.getLatitude(); // returns latitude
            double longitudeD = locationHelper.getLongitude(); // returns longitude
            latitude  = String.valueOf(latitudeD);
            longitude = String.valueOf(longitudeD);
            address = locationHelper.getAddress(this);
        }
        else {
            // Checking the stored dialog stops a second settings dialog from stacking up when the
            // screen resumes while one is still open.
            if (gpsDialog == null || !gpsDialog.isShowing()) {
                showGpsSettingsDialog();
            }
        }
    }

    /**
     * The lead number, mobile and name drive the duplicate check, the spinner server loads and the
     * saved record.
     */
    private void readIntentExtras() {
             lrnNo = getIntent().getExtras().getString("LRN_NO");
             mobile = getIntent().getExtras().getString("MOBILE");
             customerName = getIntent().getExtras().getString("NAME");
    }

    /**
     * Relies on collectFormValues having run first, because spinner checks read formValues rather
     * than the spinner. It returns false at the first failure after marking it. It returns true
     * only when at least one child was checked, so an empty form fails.
     */
    private Boolean validateForm() {
        boolean success = false;
        ArrayList<Bean_Webon> w = new ArrayList<>();
        Bean_Webon webon = new Bean_Webon();
        try{
            // Collects the definitions for the children on screen in child order; the loop below
            // searches this shorter list.
            for (int i = 0; i < formLayout.getChildCount(); i++) {
                String tag = formLayout.getChildAt(i).getTag().toString();
                for (int j = 0; j < webons.size(); j++) {
                    Bean_Webon Webon = webons.get(j);
                        if (Webon.getJsonName().equalsIgnoreCase(tag)) {
                            w.add(Webon);
                            break;
                        }
                }
            }
            for (int i = 0; i < formLayout.getChildCount(); i++) {

                String tag = formLayout.getChildAt(i).getTag().toString();
                if (formLayout.getChildAt(i) instanceof TextInputLayout) {
                    TextInputLayout layout = (TextInputLayout) formLayout.getChildAt(i);
                    EditText et = layout.getEditText();
                    // Clears any error left on the layout from an earlier attempt.
                    if(layout.getError()!=null)
                    {
                        layout.setError("");
                    }
                    for (int j = 0; j < w.size(); j++) {
                        Bean_Webon Webon = w.get(j);
                        if (Webon.getJsonName().equalsIgnoreCase(tag)) {
                            webon = Webon;
                            break;
                        }
                    }
                    if(webon ==null){
                        continue;
                    }
                    // For example, a mandatory field with min length "3" and text "ab" fails
                    // because 2 < 3. Without a min length, a mandatory text field is not checked.
                    if (webon.getMandatory().equalsIgnoreCase("1") && !TextUtils.isEmpty(webon.getMinLength()) && et.getText().toString().trim().length() < Integer.parseInt(webon.getMinLength().trim())) {
                        layout.getEditText().setError("Please enter " + webon.getParamName());
                        layout.getEditText().requestFocus();
                        return false;
                    }
                }

                else if (formLayout.getChildAt(i) instanceof Spinner) {
                    for (int j = 0; j < w.size(); j++) {
                        Bean_Webon Webon = w.get(j);
                        if (Webon.getJsonName().equalsIgnoreCase(tag)) {
                            webon = Webon;
                            break;
                        }
                    }
                    if(webon ==null){
                        continue;
                    }
                    // The placeholder entry has an empty value code, so leaving it selected fails
                    // this check.
                    if (webon.getMandatory().equalsIgnoreCase("1")) {
                        for (Map.Entry<String, String> entry : formValues.entrySet()) {
                            if (entry.getKey().equalsIgnoreCase(tag) && entry.getValue().isEmpty()) {
                                AppUtils.showMessageDialog(context, "Please Select " + webon.getParamName());
                                return false;
                            }
                        }
                    }
                    // When the sub-status contains "Meeting Fixed", a preferred meeting time that
                    // is present but empty blocks submission.
                    if(formValues.get("x_substatus")!=null) {
                        if (formValues.get("x_substatus").contains("Meeting Fixed")) {
                            if(formValues.get("x_preferred_meeting_time")!=null) {
                                if (formValues.get("x_preferred_meeting_time").equals("")) {
                                    AppUtils.showMessageDialog(context, "Please select Preferred Meeting Time");
                                    return false;
                                }
                            }
                        }
                    }
                } else if(formLayout.getChildAt(i) instanceof TextView){

                    for (int j = 0; j < w.size(); j++) {
                        Bean_Webon Webon = w.get(j);
                        if (Webon.getJsonName().equalsIgnoreCase(tag)) {
                            webon = Webon;
                            break;
                        }
                    }
                    TextView tv = (TextView) formLayout.getChildAt(i);
                    if(webon ==null){
                        continue;
                    }
                    if (webon.getMandatory().equalsIgnoreCase("1")) {
                        // Date fields need more characters than the min length. With no min length
                        // the bound is 0, so an empty date fails.
                        if (tv.getText().toString().trim().length() <= (TextUtils.isEmpty(webon.getMinLength()) ? 0 : Integer.parseInt(webon.getMinLength().trim())) ) {
                            tv.setError("Please enter " + webon.getParamName());
                            tv.requestFocus();
                            return false;
                        }
                    }
                }
                else if( formLayout.getChildAt(i) instanceof RelativeLayout && ((RelativeLayout) formLayout.getChildAt(i)).getChildAt(0) instanceof CheckBox){
                    for (int j = 0; j < w.size(); j++) {
                        Bean_Webon Webon = w.get(j);
                        if (Webon.getJsonName().equalsIgnoreCase(tag)) {
                            webon = Webon;
                            break;
                        }
                    }
                    CheckBox cb = (CheckBox)(((RelativeLayout) formLayout.getChildAt(i)).getChildAt(0));
                    if(webon ==null){
                        continue;
                    }
                    if (webon.getMandatory().equalsIgnoreCase("1")) {
                        if(!cb.isChecked()){
                            AppUtils.showToast(context,"Please Check " + webon.getParamName());
                            return false;
                        }
                    }


                }
                // Reached after each child that passes, so a single checked child is enough to
                // make the result true.
                success = true;
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * From API 23 the permission is checked at run time and requested if missing. On older
     * versions it is granted at install, so the location is read directly.
     */
    private void loadLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasLocationPermission()) {
                requestLocationPermission();
            } else {
                loadLastKnownLocation();
            }
        } else {
            loadLastKnownLocation();
        }
    }

    // Returns the child index for a field with the given sequence, keeping positions sorted
    private int findInsertIndex(int position) {
        // Example: positions [1,3,5] and sequence 4 give the insert at list index 2, so the list
        // becomes [1,3,4,5] and 2 is returned. A sequence already present returns the list size,
        // which appends the view at the end of the form. An empty list gives index 0.
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i) < position) {
                continue;
            }
            else if (positions.get(i) == position) {
                return positions.size();
            }
            else {
                positions.add(i,position);
                return i;
            }
        }
        positions.add(position);
        return positions.indexOf(position);
    }

    /**
     * Collects every definition whose parent control is this field and hands them to
     * addRemainingFields, which re-renders those already shown and adds the rest.
     */
    private void refreshDependentFields(Bean_Webon webon){
        ArrayList<Bean_Webon> remWebons= new ArrayList<>();
        if(webon!=null){
            String tag = webon.getJsonName();
            for(int i = 0; i < webons.size(); i++){
                Bean_Webon currWebon = webons.get(i);
                if(currWebon.getParentControlId().equalsIgnoreCase(tag)){
                    remWebons.add(currWebon);
                }
            }
            addRemainingFields(remWebons);
        }
    }

    /**
     * Parses a JSON array such as [{"value_code":"A","value_desc":"Alpha"}] into entries, caching
     * them under the field's JSON name. Null input or malformed JSON returns null and caches
     * nothing.
     */
    private ArrayList<Bean_Lov> parseLovs(String input, Bean_Webon webon){
        ArrayList<Bean_Lov> lovs = new ArrayList<>();
        if (lovCache == null) {
            lovCache = new HashMap<>();
        }
        if(input!=null){
            try{
                JSONArray root = new JSONArray(input);
                for(int i = 0; i < root.length(); i++){
                    Bean_Lov lov = new Bean_Lov();
                    JSONObject jLov = root.getJSONObject(i);
                    lov.setValueCode(jLov.getString("value_code"));
                    lov.setValueDesc(jLov.getString("value_desc"));
                    lovs.add(lov);
                }
                lovCache.put(webon.getJsonName(), lovs);
                return lovs;
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Fills gpsCoordinates from the last GPS-provider fix. If there is no fix, each value is
     * "0.0". If neither location permission is granted, it returns without touching the map.
     */
    private void loadLastKnownLocation(){
        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastKnownLocation returns null when the provider has no cached fix, which is why the
        // else branch exists.
        Location lastKnownLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        gpsCoordinates = new HashMap<>();
        if(lastKnownLocation!=null){
            gpsCoordinates.put("x_latitude",String.valueOf(lastKnownLocation.getLatitude()));
            gpsCoordinates.put("x_longitude",String.valueOf(lastKnownLocation.getLongitude()));
            gpsCoordinates.put("x_altitude",String.valueOf(lastKnownLocation.getAltitude()));
        }
        else {
            gpsCoordinates.put("x_latitude",String.valueOf(0.0));
            gpsCoordinates.put("x_longitude",String.valueOf(0.0));
            gpsCoordinates.put("x_altitude",String.valueOf(0.0));
        }
    }

    /**
     * Loads every dropdown value once; the local spinner filters read from this list.
     */
    private void loadLovs(){
        if(dataStore==null){
            dataStore = new LeadDatabaseHelper(context);
        }
        allLovs = dataStore.getAllLovs();
    }

    /**
     * Converts the chosen offering code to its category name for the saved record. It returns ""
     * when nothing is chosen or there is no data store.
     */
    private String resolveOfferingName(){
        if(dataStore!=null){
            String offeringName = formValues.get("x_offeringname");
            if(!offeringName.isEmpty()){
                return dataStore.getProductCategoryName(offeringName, context);
            }
        }
        return "";
    }

    /**
     * Case-insensitive key lookup. It returns "" when no key matches, and the last match if
     * several keys differ only in case.
     */
    private String getFieldValue(String field){
        String value = "";
        for (String key : formValues.keySet()) {
            if (key.equalsIgnoreCase(field)) {
                value = formValues.get(key);
            }
        }
        return value;
    }

    /**
     * Loads the form's field definitions and sorts them by numeric sequence, so "10" comes after
     * "9". A sequence that does not parse as an int makes the sort throw.
     */
    private void loadWebons(){
        webons = dataStore.loadWebonParams(3);
        if (webons!=null) {
            String empRole = AppUtils.getStringPref("EMPLOYEE_ROLE", "", context);
            // Contact-center roles do not get the x_self field.
            if (empRole.equalsIgnoreCase("Contact Center User") || empRole.equalsIgnoreCase("Contact Center Admin") || empRole.equalsIgnoreCase("cc")) {
                Iterator<Bean_Webon> iterator = webons.iterator();
                while (iterator.hasNext()) {
                    Bean_Webon webon = iterator.next();
                    if (webon.getJsonName().equals("x_self")) {
                        iterator.remove();
                    }
                }
            }


            Collections.sort(webons, new Comparator<Bean_Webon>() {
                @Override
                public int compare(Bean_Webon w1, Bean_Webon w2) {
                    int i1 = Integer.parseInt(w1.getParamSeq());
                    int i2 = Integer.parseInt(w2.getParamSeq());
                    return Integer.valueOf(i1).compareTo(Integer.valueOf(i2));
                }
            });
        }
    }

    private void bindViews(){
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        formLayout = (LinearLayout) findViewById(R.id.ll_hard);
        formScrollView = (ScrollView) findViewById(R.id.scrollView);
        submitButton = (Button)findViewById(R.id.btn_submit);
    }

    /**
     * Gives the spinner its entries and places it in the form. Lists with several entries get a
     * leading placeholder with an empty code, marked "*" when mandatory. The sub-status spinner is
     * recorded for later updates, and the FOS entry is hidden unless the saved flag allows it.
     */
    private void bindSpinnerAdapter(ArrayList<Bean_Lov> lovs, Spinner s, Bean_Webon webon){
        if(s!=null) {
            String tag = webon.getJsonName();
            boolean isFos = false;
            SharedPreferences pref = getSharedPreferences("SubmitLeadToFOS", 0);
            isFos = pref.getBoolean("IS_SubmitLeadToFOS", false);
            LovSpinnerAdapter adapter;
            // A single entry is shown without a placeholder, so it is selected by default and
            // passes the mandatory check.
            if (lovs.size() == 1) {
                adapter = new LovSpinnerAdapter(context, lovs);

            } else {
                Bean_Lov sel = new Bean_Lov();
                sel.setValueCode("");
                sel.setValueDesc(webon.getMandatory().equalsIgnoreCase("1") ? "Select " + webon.getParamName() + "*" : "Select " + webon.getParamName());

                lovs.add(0, sel);
                // The category spinner drops the five named categories; the placeholder passes
                // this filter because its description begins with "Select".
                if (tag.equalsIgnoreCase("x_offeringcategory")) {
                    ArrayList<Bean_Lov> l = new ArrayList<>();
                    for (int i = 0; i < lovs.size(); i++) {
                        if (!lovs.get(i).getValueDesc().equalsIgnoreCase("Life Insurance") && !lovs.get(i).getValueDesc().equalsIgnoreCase("General Insurance") && !lovs.get(i).getValueDesc().equalsIgnoreCase("Covid Insurance") &&!lovs.get(i).getValueDesc().equalsIgnoreCase("Health Insurance") &&
                                !lovs.get(i).getValueDesc().equalsIgnoreCase("Demat")
                        ) {
                            l.add(lovs.get(i));
                        }
                    }
                    lovs = l;
               }
                adapter = new LovSpinnerAdapter(context, lovs);
            }
            // Every entry is recorded in subStatusMap before the FOS entry is removed, so
            // updateSubStatusOptions can add it back later.
            if (tag.equals("x_substatus") && lovs.size()>0 &&  !isFos ) {
                for (int i = 0; i < lovs.size(); i++) {
                    subStatusMap.put(lovs.get(i), lovs.get(i));
                    if(lovs.get(i).getValueDesc().equals("Submit Lead to FOS")){
                        lovs.remove(i);
                    }
                }
            }
            // The second submit entry is always removed here; only updateSubStatusOptions with
            // flag 2 adds it back.
            if (tag.equals("x_substatus") && lovs.size()>0) {
                for (int i = 0; i < lovs.size(); i++) {
                    if(lovs.get(i).getValueDesc().equals("Submit Lead to Balic")){
                        lovs.remove(i);
                        break;
                    }
                }
            }
            s.setPadding(10,10,10,10);
            s.setTag(webon.getJsonName());
            s.setAdapter(adapter);
            s.setOnItemSelectedListener(this);

            if(tag.equals("x_status"))
            {
                statusSpinner=s;
            }
            // Keeps the adapter, spinner, list and definition so updateSubStatusOptions and
            // removeSubmitOptions can change the sub-status entries after binding.
            if (tag.equals("x_substatus")) {
                for (int i = 0; i < lovs.size(); i++) {
                    subStatusMap.put(lovs.get(i), lovs.get(i));
                }
                subStatusAdapter=adapter;
                subStatusSpinner=s;
                subStatusList=lovs;
                substatusWebon=webon;
                if(cachedSubStatus.size()<lovs.size()){
                    cachedSubStatus=lovs;
                }
            }
            // A spinner whose tag is already on screen is replaced at its current index, so a
            // reloaded spinner keeps its place even outside a reload pass.
            if(!isReloading){
                int existing = -1;
                for(int i = 0; i < formLayout.getChildCount(); i++){
                    if (tag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                        existing = i;
                        break;
                    }
                }
                if(existing >= 0){
                    formLayout.removeViewAt(existing);
                    formLayout.addView(s,existing);
                } else {
                    int i = findInsertIndex(Integer.parseInt(webon.getParamSeq()));
                    formLayout.addView(s,i);
                }
            } else{
                for(int i = 0; i < formLayout.getChildCount(); i++){
                    if (currentFieldTag.equalsIgnoreCase(formLayout.getChildAt(i).getTag().toString())) {
                        formLayout.removeViewAt(i);
                        formLayout.addView(s,i);
                    }
                }
            }
        }
    }

    /**
     * Evaluates each definition in list order; since the list is sorted by sequence, parents come
     * before their children.
     */
    private void applyVisibilityRules(ArrayList<Bean_Webon> currWebons){
        if(currWebons!=null){
            try{
                for(int i = 0; i < currWebons.size(); i++){
                    applyVisibilityRule(currWebons.get(i));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }



    /**
     * Every key starts as "", because ConcurrentHashMap rejects null values and the validation and
     * lookups test for empty strings.
     */
    private void initFormValues() {
        formValues = new ConcurrentHashMap<>();
        for (int i = 0; i < webons.size(); i++) {
            Bean_Webon webon = webons.get(i);
            String key = webon.getJsonName();
            formValues.put(key,"");
        }
    }

    /**
     * Removes the first FOS entry and the first entry of the second submit option from the
     * sub-status adapter's list, then refreshes the spinner. It does nothing if the sub-status
     * spinner was never bound.
     */
    public void removeSubmitOptions(){
        if(subStatusAdapter == null){
            return;
        }
        ArrayList<Bean_Lov> temp = subStatusAdapter.getLovs();
        for(int i = 0; i < temp.size(); i++){
            if(temp.get(i).getValueDesc().equals("Submit Lead to FOS")){
                temp.remove(i);
                break;
            }
        }
        for(int i = 0; i < temp.size(); i++){
            if(temp.get(i).getValueDesc().equals("Submit Lead to Balic")){
                temp.remove(i);
                break;
            }
        }
        subStatusAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog cannot be dismissed by back or by tapping outside; its only button opens the
     * system location settings, and onResume checks again when the user returns.
     */
    public void showGpsSettingsDialog(){
        AlertDialog.Builder ad =
                new AlertDialog.Builder(AddOfferingActivity.this);
        ad.setTitle("GPS is setting");
        ad.setCancelable(false);
        ad.setMessage(gpsMessage);
        ad.setPositiveButton("Settings", (dialog, which) -> {
            Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(gpsOptionsIntent);
            dialog.cancel();
        });
        gpsDialog = ad.show();
    }

    /**
     * Adjusts the sub-status entries to the server flag: 0 allows FOS, 1 allows neither submit
     * option, and 2 allows only the second option. The spinner's adapter must already be bound,
     * because the list is changed in place through the adapter.
     */
    public void updateSubStatusOptions(int dontHaveFosServices){

        SpinnerAdapter arrayadapter = subStatusSpinner.getAdapter();
        ArrayList<Bean_Lov> l = new ArrayList<>();

        ArrayList<Bean_Lov> updatedList = new ArrayList<>();
        boolean selectAdded = false;
        Bean_Lov balic = null;Bean_Lov fos = null;Bean_Lov selectSubstatusObject = null;
        // Rebuilds the full entry list from subStatusMap with at most one placeholder, and
        // remembers which submit entries the flag allows.
        for(Map.Entry<Bean_Lov,Bean_Lov> entry : subStatusMap.entrySet()){
            Bean_Lov b = entry.getKey();
            if(b.getValueDesc().contains("Select Sub status")){
                if(!selectAdded){
                    selectSubstatusObject = entry.getKey();
                    updatedList.add(entry.getKey());
                    selectAdded = true;
                }
            } else{
                updatedList.add(entry.getKey());
            }
            if(b.getValueDesc().equals("Submit Lead to FOS") ){
                if(dontHaveFosServices != 2) {
                    fos = entry.getKey();
                }
            }
            if(b.getValueDesc().equals("Submit Lead to Balic") ){
                if(dontHaveFosServices == 2) {
                    balic = entry.getKey();
                }
            }
        }
        ArrayList<Bean_Lov> dList;
        dList=subStatusAdapter.getLovs();

        // A list with fewer than two entries is refilled from the full list before the flag rules
        // are applied.
        if(dList.size()< 2){
            dList.clear();
            for(int k =0;k<updatedList.size();k++){
                dList.add(updatedList.get(k));
            }
        }
        int fosPosition =0,balicPosition =0;

        boolean fosFound = false,balicFound = false;

        for(int i = 0;i<dList.size();i++)
        {
            if(dList.get(i).getValueDesc().equals("Submit Lead to FOS")){
                fosFound=true;
                fosPosition=i;
            }
            if(dList.get(i).getValueDesc().equals("Submit Lead to Balic")){
                balicFound=true;
                balicPosition=i;
            }
        }
        if(fosFound && dontHaveFosServices == 1) {

            dList.remove(fosPosition);
            if(balicFound) {
                // After the FOS entry is removed, any entry after it moves down by one. For
                // example, FOS at 2 and the second option at 4 means removing index 2 and then
                // index 3.
                dList.remove(balicPosition > fosPosition ? balicPosition - 1 : balicPosition);
            }

            subStatusAdapter.notifyDataSetChanged();
            subStatusSpinner.setAdapter(subStatusAdapter);
        }
        if(dList.size()>0){
            System.out.println("SubStatusTester" + dList + "   and Flag" + dontHaveFosServices);
        }

        // With flag 0 and no FOS entry shown, the second option is removed and the remembered FOS
        // entry is appended at the end.
        if (!fosFound&& dontHaveFosServices==0 ) {
            if(balicFound) {
                dList.remove(balicPosition);
            }

            if(fos != null){
                if(fos.getValueDesc().equals("Submit Lead to FOS")){
                    dList.add(fos);
                    subStatusAdapter.notifyDataSetChanged();
                    subStatusSpinner.setAdapter(subStatusAdapter);
                }
            }
        }
        // Flag 2 cuts the list to the placeholder and the second submit option only.
        if(dontHaveFosServices ==2) {
            if(balic != null) {
                if (balic.getValueDesc().equals("Submit Lead to Balic")) {
                    dList.clear();
                    dList.add(selectSubstatusObject);
                    dList.add(balic);
                    subStatusAdapter.notifyDataSetChanged();
                    subStatusSpinner.setAdapter(subStatusAdapter);
                }
            }
            }
    }

    @Override
    public void onError(Exception e) {

    }

     /**
      * Returns to the lead list with the filters saved in preferences, and finishes so this screen
      * is not on the back stack.
      */
     public void goBackToLeads() {
             SharedPreferences pref = context.getSharedPreferences("PutExtraOfTatalLead", 0);
             String str = pref.getString("Coming_from", "");
             String x_product_category = pref.getString("x_product_categoryGlobal", "");
             String flagCategoryName = pref.getString("flagCategoryNameGlobal", "");
             String form = pref.getString("formTypeDashboard", "");
             boolean isFromDashboardTopKPI = pref.getBoolean("fromDashboardTopKPI", false);
             String topKPINameAsset = pref.getString("topKPINameAsset", "");

             final Intent i = new Intent(context, TotalLeadListActivity.class);
             i.putExtra("Coming_from",str);
             i.putExtra("x_product_categoryGlobal",x_product_category);
             i.putExtra("flagCategoryNameGlobal",flagCategoryName);
             i.putExtra("formTypeDashboard",form);
             i.putExtra("fromDashboardTopKPI",isFromDashboardTopKPI);
             i.putExtra("topKPINameAsset",topKPINameAsset);
             startActivity(i);
             finish();
    }
    /**
     * Asks the server for the flag only when no progress dialog is showing and the network is up.
     * If a request is already showing its dialog, it returns. Offline, both submit entries are
     * removed.
     */
    public void refreshSubmitOptions(){
        if(progressDialog==null){
            if(AppUtils.isNetworkAvailable(AddOfferingActivity.this)){
                PropertiesStore p = new PropertiesStore(context);
                LanroliaProperties properties = p.getProperties();
                fetchAvailableFosDropdown(properties, "LOGOUT");
                return;
            }
        }else{
            if(progressDialog.isShowing()){
                return;
            }else{
                if(AppUtils.isNetworkAvailable(AddOfferingActivity.this)){
                    PropertiesStore p = new PropertiesStore(context);
                    LanroliaProperties properties = p.getProperties();
                    fetchAvailableFosDropdown(properties, "LOGOUT");
                    return;
                }
            }
        }
        removeSubmitOptions();
    }

    /**
     * Dismisses the progress dialog and reads "flag" from the first object of the first result.
     * "Y" allows FOS (code 0), "W" allows the second option (code 2), and any other value allows
     * neither (code 1). The choice is saved to preferences before the spinner is updated. Any
     * exception is swallowed.
     */
    @Override
    public void onResult(boolean hasDataToSync, ArrayList<ProcessResultBO> resultSet, ResponseCallback caller, CallPlatProTask task , String apiType) {
        try{
        progressDialog.dismiss();
        String rez = resultSet.get(0).getRawData();
        if(rez !=null)
        {
            ArrayList<String> listdata = new ArrayList<String>();

            JSONArray jArray = new JSONArray(rez);
            JSONObject obj = (JSONObject) jArray.get(0);
            int dontHaveFosService = 0;
            String availableFosServices = obj.get("flag").toString();
            SharedPreferences pref1 = getSharedPreferences("SubmitLeadToFOS",
                    0);
            SharedPreferences.Editor editor = pref1.edit();
            if(availableFosServices.equals("Y"))
            {

                // bindSpinnerAdapter reads IS_SubmitLeadToFOS, so later bindings of the sub-status
                // spinner follow this flag.
                editor.putBoolean("IS_SubmitLeadToFOS", true);
                editor.putBoolean("IS_SubmitLeadToBalic", false);
                editor.commit();
                updateSubStatusOptions(dontHaveFosService);

            }
            else {
                if (availableFosServices.equals("W")) {
                    editor.putBoolean("IS_SubmitLeadToFOS", false);
                    editor.putBoolean("IS_SubmitLeadToBalic", true);
                    editor.commit();
                    dontHaveFosService=2;
                    updateSubStatusOptions(dontHaveFosService);
                }
                else {
                    editor.putBoolean("IS_SubmitLeadToFOS", false);
                    editor.putBoolean("IS_SubmitLeadToBalic", false);
                    editor.commit();
                    updateSubStatusOptions(1);
                }
            }
        }}
        catch (Exception genericException) {}
    }

    @Override
    public void onBackPressed() {
        goBackToLeads();
    }

    /**
     * Submit runs collect, validate, the duplicate check, the lead lookup and then the insert. If
     * the lead number is empty or the lead is not found, nothing happens and no message is shown.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_submit){
                collectFormValues();
                if (validateForm()) {
                    if (isOfferingNew()) {
                        if (dataStore != null && !lrnNo.isEmpty()) {
                            ProspectInfo lead = dataStore.getLeadDetails(lrnNo);
                            if (lead != null) {
                                String posID = AppUtils.getStringPref(Constants.POSITION_CODE, "", this);
                                String eid = dataStore.getEmpIdByPosition(posID);
                                // The saved record carries the form JSON, the resolved category
                                // name, the employee id for the current position code and the
                                // location captured in initLocation.
                                if (dataStore.insertLead(context, buildFormJson(), lrnNo, lead, customerName, mobile, resolveOfferingName(), eid, latitude,longitude,address)) {
                                    AppUtils.showToast(context, "Offering is Added successfully");
                                    // The button is disabled and the screen finished straight
                                    // after the insert, so the same offering cannot be saved twice
                                    // from here.
                                    submitButton.setEnabled(false);
                                    SyncApi sync = new SyncApi(context);
                                    ArrayList<SyncGroupBO> groups = new ArrayList<>();
                                    groups.add(sync.findSyncGroup("Outbound Process"));
                                    groups.add(sync.findSyncGroup("Inbound Process"));
                                    // Outbound and inbound sync groups are started together, and
                                    // the screen closes without waiting for them.
                                    sync.runSyncGroups(groups, true);
                                    finish();
                                }
                            }
                        }
                    } else {
                        AppUtils.showToast(context, "Offering already exists");
                    }
                }
        }
    }

    /**
     * Setup order matters: the data store must exist before definitions load, definitions before
     * formValues is seeded, and dropdown values and formValues before the first render. The flag
     * request comes last because it updates the sub-status spinner that the render creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_offering);
        context = this;
        dataStore = new LeadDatabaseHelper(context);
        AppUtils.enableHomeUp(context);
        bindViews();
        bindSubmitButton();
        readIntentExtras();
        loadWebons();
        loadLovs();
        loadLocation();
        initFormValues();
        // The first render uses the full definition list; only the definitions that pass
        // applyVisibilityRule appear.
        addRemainingFields(webons);
        if(AppUtils.isNetworkAvailable(AddOfferingActivity.this)){
            PropertiesStore p = new PropertiesStore(context);
            LanroliaProperties properties = p.getProperties();
            fetchAvailableFosDropdown(properties,"LOGOUT");
        }

    }

    /**
     * Every spinner reports here. It finds the spinner's definition by tag, records the tag, saves
     * the chosen category, variant and name descriptions, applies the status and submit-option
     * rules, and then applies the dependent-field changes.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if(adapterView.getTag()!=null){
            Bean_Webon selectedWebon = new Bean_Webon();

            for(int j = 0; j < webons.size(); j++){
                Bean_Webon webon = webons.get(j);
                if(adapterView.getTag().toString().equalsIgnoreCase(webon.getJsonName())){
                    selectedWebon = webon;
                    break;
                }
            }

            // removeFieldsMatching reads this tag to know which spinner changed, so it must be set
            // before onLovSelected runs.
            Constants.variable_tag=adapterView.getTag().toString();
            Bean_Lov x = (Bean_Lov) adapterView.getSelectedItem();
            SharedPreferences pref2   = getSharedPreferences("SubmitLeadToFOS",
                    0);
            SharedPreferences.Editor editor = pref2.edit();
            if(Constants.variable_tag.equals("x_offeringcategory")){

                selectedCategory=x.getValueDesc();
            }
            if(Constants.variable_tag.equals("x_offeringvariant")){

                selectedVariant=x.getValueDesc();
            }
            if(Constants.variable_tag.equals("x_offeringname")){

                selectedOfferingName=x.getValueDesc();
            }
            // All three values are rewritten on every selection, and fetchAvailableFosDropdown
            // reads category and variant from these preferences.
            editor.putString("x_offeringcategory",selectedCategory);
            editor.putString("x_offeringvariant",selectedVariant);
            editor.putString("x_offeringname",selectedOfferingName);
            editor.commit();

            if(Constants.variable_tag.equals("x_offeringname") ||Constants.variable_tag.equals("x_offeringcategory") ){
                statusSpinner.setSelection(0);
            }
            // && binds tighter than ||, so a variant change always refreshes, while a status
            // change refreshes only for the two assigned statuses.
            if(Constants.variable_tag.equals("x_offeringvariant") ||Constants.variable_tag.equals("x_status")&&(x.getValueDesc().equals("Prospect Assigned-L2") ||x.getValueDesc().equals("Prospect Assigned-L1") ))
            {
                AddOfferingActivity.this.refreshSubmitOptions();

            }
            onLovSelected(selectedWebon,(Bean_Lov)adapterView.getSelectedItem());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
          goBackToLeads();
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only request code 1 is handled; a grant reads the last known location at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.showToast(context, "Permission Granted, Now you can access location data.");
                loadLastKnownLocation();
            } else {
                AppUtils.showToast(context, "Permission Denied, You cannot access location data.");
            }
        }
    }

    /**
     * Location is re-read on each resume, so returning from the settings screen picks up a newly
     * enabled GPS.
     */
    @Override
    public void onResume(){
        super.onResume();
        initLocation();
    }
}
